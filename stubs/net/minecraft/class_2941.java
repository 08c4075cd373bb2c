// Stand-in for Minecraft 1.20.1's TrackedDataHandler (net.minecraft.class_2941): the kind of a tracked value.
package net.minecraft;

public final class class_2941<T> {
}
