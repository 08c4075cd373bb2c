// Stand-in for Minecraft 1.20.1's BlockView (net.minecraft.class_1922): reads block and fluid states.
package net.minecraft;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos);
    class_3610 method_8316(class_2338 pos);
}
