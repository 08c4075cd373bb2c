// Build-time mixin weaver of the stand-in host: applies the mod's mixins to the compiled classes in target/classes.
package standin.weave;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Weaver {
    // Mixin marks every member it merges into a target with this annotation: such a class is woven already.
    private static final String MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";

    public static void main(String[] args) throws Exception {
        Path classes = Path.of(args[0]);
        MixinBootstrap.init();
        List<String> mixinPackages = new ArrayList<>();
        for (JsonElement entry : readJson("fabric.mod.json").getAsJsonArray("mixins")) {
            JsonObject object = entry.isJsonObject() ? entry.getAsJsonObject() : null;
            String config = object != null ? object.get("config").getAsString() : entry.getAsString();
            if (object != null && object.has("environment") && object.get("environment").getAsString().equals("server")) {
                continue; // the host is a client holding its own server: dedicated-server mixins do not apply
            }
            Mixins.addConfiguration(config);
            mixinPackages.add(readJson(config).get("package").getAsString().replace('.', '/') + "/");
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // getSideName() is final in MixinServiceAbstract and answers UNKNOWN without platform agents.
        MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        IMixinTransformer transformer = WeaveService.factory.createTransformer();

        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : files) {
            String path = classes.relativize(file).toString().replace('\\', '/');
            String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
            byte[] bytes = Files.readAllBytes(file);
            // A mixin's synthetic inner class (an enum switch's map) goes through: Mixin makes it public for its target.
            boolean synthetic = (new ClassReader(bytes).getAccess() & Opcodes.ACC_SYNTHETIC) != 0;
            if (name.endsWith("module-info") || name.endsWith("package-info")
                    || (mixinPackages.stream().anyMatch(path::startsWith) && !synthetic)
                    || new String(bytes, StandardCharsets.ISO_8859_1).contains(MERGED)) {
                continue;
            }
            byte[] woven = transformer.transformClassBytes(name, name, bytes);
            if (woven != null && !Arrays.equals(woven, bytes)) {
                Files.write(file, woven);
            }
        }
    }

    private static JsonObject readJson(String resource) throws Exception {
        try (Reader reader = new InputStreamReader(Weaver.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
