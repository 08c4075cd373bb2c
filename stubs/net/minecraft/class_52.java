// Stand-in for Minecraft 1.20.1's LootTable (net.minecraft.class_52): a fixed list of stacks, dealt into random empty slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class class_52 {
    private final List<class_1799> entries;

    public class_52(List<class_1799> entries) { this.entries = entries; }

    /** supplyInventory: each entry goes, copied, into an empty slot picked with the seed. */
    public void method_329(class_1263 inventory, class_8567 parameters, long seed) {
        Random random = new Random(seed);
        List<Integer> empty = new ArrayList<>();
        for (int i = 0; i < inventory.method_5439(); i++) if (inventory.method_5438(i).method_7960()) empty.add(i);
        for (class_1799 entry : entries) {
            if (empty.isEmpty()) return;
            inventory.method_5447(empty.remove(random.nextInt(empty.size())), entry.method_7972());
        }
    }
}
