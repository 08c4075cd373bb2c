// Stand-in for Minecraft 1.20.1's ToolItem (net.minecraft.class_1831): a weapon or tool with its attack damage.
package net.minecraft;

public class class_1831 extends class_1792 {
    public final float attackDamage;

    public class_1831(float attackDamage, class_1793 settings) {
        super(settings);
        this.attackDamage = attackDamage;
    }
}
