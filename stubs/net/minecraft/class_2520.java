// Stand-in for Minecraft 1.20.1's NbtElement (net.minecraft.class_2520): a value a compound can hold.
package net.minecraft;

public interface class_2520 {
    /** copy */
    class_2520 method_10707();
}
