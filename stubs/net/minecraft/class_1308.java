// Stand-in for Minecraft 1.20.1's MobEntity (net.minecraft.class_1308): a mob with navigation and a target.
package net.minecraft;

public class class_1308 extends class_1309 {
    private final class_1408 navigation = new class_1408();
    private class_1309 target;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    /**
     * Runs no AI here, unlike Minecraft, where ticking drives goals and navigation.
     */
    @Override
    public void method_5773() {
        super.method_5773();
    }

    @Override
    protected void method_5652(class_2487 nbt) { super.method_5652(nbt); }

    @Override
    protected void method_5749(class_2487 nbt) { super.method_5749(nbt); }

    public class_1408 method_5942() { return navigation; }
    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }
}
