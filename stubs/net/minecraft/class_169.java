// Stand-in for Minecraft 1.20.1's LootContextParameter (net.minecraft.class_169): names one loot parameter.
package net.minecraft;

public record class_169<T>(class_2960 id) {
}
