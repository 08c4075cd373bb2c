// Stand-in for Minecraft 1.20.1's TypeFilter (net.minecraft.class_5575): picks the objects of one kind.
package net.minecraft;

public interface class_5575<B, T extends B> {
    /** downcast: the object as T, or null. */
    T method_31796(B object);
}
