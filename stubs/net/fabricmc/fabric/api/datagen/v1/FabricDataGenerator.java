// Stand-in for Fabric API's FabricDataGenerator: makes packs writing to its output folder and records them.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricDataGenerator {
    private final Path output;
    private final List<Pack> packs = new ArrayList<>();

    public FabricDataGenerator(Path output) { this.output = output; }

    public Pack createPack() {
        Pack pack = new Pack(output);
        packs.add(pack);
        return pack;
    }

    public List<Pack> packs() { return Collections.unmodifiableList(packs); }

    public static final class Pack {
        public final Path output;

        private Pack(Path output) { this.output = output; }
    }
}
