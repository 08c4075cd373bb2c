// Stand-in for Minecraft 1.20.1's PotionEntity (net.minecraft.class_1686): a thrown splash water bottle that splashes where it lands.
package net.minecraft;

public class class_1686 extends class_3857 {
    public class_1686(class_1299<? extends class_1686> type, class_1937 world) { super(type, world); }

    @Override
    public void method_5773() {
        super.method_5773();
        fall(0.05);
        if (method_24828()) {
            method_7500();
            method_31472();
        }
    }

    /** applyWater: puts out burning entities nearby. */
    public void method_7500() {
        for (class_1309 entity : method_37908().method_8390(class_1309.class, method_5829().method_1009(4.0, 2.0, 4.0), e -> true)) {
            entity.method_33572(false);
        }
    }
}
