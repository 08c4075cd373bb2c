// Stand-in for Minecraft 1.20.1's MutableText (net.minecraft.class_5250): literal text with its formatting.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String text;
    public final List<class_124> formatting = new ArrayList<>();

    class_5250(String text) { this.text = text; }

    /**
     * Formats just accumulate; Minecraft merges them into one style.
     */
    public class_5250 method_27692(class_124 format) { formatting.add(format); return this; }
    public class_5250 method_27695(class_124... formats) { formatting.addAll(List.of(formats)); return this; }

    @Override public String getString() { return text; }
    @Override public String toString() { return text; }
}
