// The client half of the stand-in host: starts what the client code registered, and renders, ticks and asks for tooltips as the client would.
package standin.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.function.Supplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1011;
import net.minecraft.class_1044;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2396;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3887;
import net.minecraft.class_437;
import net.minecraft.class_4002;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_5599;
import net.minecraft.class_5601;
import net.minecraft.class_5602;
import net.minecraft.class_5605;
import net.minecraft.class_5607;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_5819;
import net.minecraft.class_583;
import net.minecraft.class_600;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;
import net.minecraft.class_746;
import net.minecraft.class_756;
import net.minecraft.class_7764;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_897;
import net.minecraft.class_922;

import standin.SpawnedParticle;

public final class ClientHost {
    private static final class_2960 MISSING = new class_2960("minecraft", "missingno");
    private static final Map<class_1299<?>, class_897<?>> RENDERERS = new LinkedHashMap<>();
    private static final Map<class_2396<?>, class_707<?>> PARTICLE_FACTORIES = new LinkedHashMap<>();
    private static final List<class_703> PARTICLES = new ArrayList<>();
    private static final Random RANDOM = new Random();
    private static final Event<ModelModifier.AfterBake> AFTER_BAKE = EventFactory.createArrayBacked(ModelModifier.AfterBake.class, modifiers -> (model, context) -> {
        for (ModelModifier.AfterBake modifier : modifiers) model = modifier.modifyModelAfterBake(model, context);
        return model;
    });
    private static class_638 world;
    private static PlayerRenderer playerRenderer;
    private static class_756 builtinItemRenderer;

    private ClientHost() {}

    /** Loads models and renderers, runs the model plugins, hooks particles, then joins with player "Player". */
    public static void start() {
        class_310 client = class_310.method_1551();
        world = new class_638();
        client.field_1724 = new class_746(world, "Player");

        Map<class_5601, class_5607> layers = new LinkedHashMap<>();
        layers.put(class_5602.field_27595, class_600.getTexturedModelData());
        EntityModelLayerRegistry.layers().forEach((layer, provider) -> layers.put(layer, provider.createModelData()));
        client.entityModelLoader = new class_5599(layers);
        class_5617.class_5618 context = new class_5617.class_5618(client.entityModelLoader);
        EntityRendererRegistry.factories().forEach((type, factory) -> RENDERERS.put(type, factory.create(context)));
        playerRenderer = new PlayerRenderer(context);
        @SuppressWarnings("unchecked")
        class_1299<? extends class_1309> playerType = (class_1299<? extends class_1309>) client.field_1724.method_5864();
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(playerType, playerRenderer, new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public <T extends class_1309> void register(class_3887<T, ? extends class_583<T>> featureRenderer) {
                playerRenderer.addFeature((class_3887) featureRenderer);
            }
        }, context);
        builtinItemRenderer = new class_756(client.entityModelLoader);

        for (ModelLoadingPlugin plugin : ModelLoadingPlugin.registered()) plugin.onInitializeModelLoader(() -> AFTER_BAKE);

        ParticleFactoryRegistry.getInstance().factories().forEach((type, pending) ->
                PARTICLE_FACTORIES.put(type, pending.create(spriteProvider(class_7923.field_41180.method_10221(type)))));
        SpawnedParticle.LISTENERS.add(ClientHost::addParticles);

        // Join listeners receive null for the network handler and the packet sender, where Fabric
        // passes the live ones.
        join();
    }

    /** The client joins the world: fires the join event (again, for a rejoin). */
    public static void join() { ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, class_310.method_1551()); }

    public static class_638 world() { return world; }

    /** The tooltip: the stack's name, then what the listeners add, with Shift held or not. */
    public static List<class_2561> tooltip(class_1799 stack, boolean shiftDown) {
        List<class_2561> lines = new ArrayList<>();
        // Only the stack's name comes before the listeners here, while Minecraft's own tooltip
        // also adds lines such as lore, enchantments and attribute modifiers before the Fabric
        // callback runs.
        lines.add(stack.method_7964());
        // Shift is only a flag set for this call and cleared in the finally block, whereas
        // Minecraft's Screen.hasShiftDown reads the live keyboard state.
        class_437.shiftDown = shiftDown;
        try {
            // Listeners always get the basic tooltip context, whereas the real client passes the
            // advanced one when advanced tooltips are switched on.
            ItemTooltipCallback.EVENT.invoker().getTooltip(stack, class_1836.BASIC, lines);
        } finally {
            class_437.shiftDown = false;
        }
        return lines;
    }

    /** The item's model from assets/<ns>/textures/item/<path>.png (else the missing texture), after the model modifiers. */
    public static class_1087 itemModel(class_1799 stack) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        // The model is built straight from the item's texture file and ignores any models/item
        // JSON, unlike Minecraft, which bakes the item's model file.
        class_1087 model = new ItemModel(sprite(new class_2960(id.method_12836(), "textures/item/" + id.method_12832() + ".png")));
        class_2960 modelId = new class_2960(id.method_12836(), "item/" + id.method_12832());
        return AFTER_BAKE.invoker().modifyModelAfterBake(model, () -> modelId);
    }

    /** The quads the item's model emits for the stack. */
    public static List<QuadRecorder.Quad> renderItem(class_1799 stack) {
        QuadRecorder emitter = new QuadRecorder();
        itemModel(stack).emitItemQuads(stack, () -> class_5819.method_43049(42L), () -> emitter);
        return emitter.quads();
    }

    /** Draws the entity through its renderer (players through the player renderer and its features). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Draws renderEntity(class_1297 entity, float tickDelta, int light) {
        class_897 renderer = entity instanceof class_1657 ? playerRenderer : RENDERERS.get(entity.method_5864());
        if (renderer == null) throw new IllegalArgumentException("No renderer for " + entity.method_5864());
        Draws draws = new Draws();
        // Only the renderer itself draws here, while Minecraft's entity render dispatcher also
        // adds the shadow and the burning fire around this call.
        renderer.method_3936(entity, entity.method_36454(), tickDelta, new class_4587(), draws, light);
        return draws;
    }

    /** Draws the stack as the built-in item renderer does (the shield). */
    public static Draws renderBuiltinItem(class_1799 stack, int light) {
        Draws draws = new Draws();
        builtinItemRenderer.method_3166(stack, class_811.GUI, new class_4587(), draws, light, class_4608.field_21444);
        return draws;
    }

    /** The client particles alive now. */
    public static List<class_703> particles() { return Collections.unmodifiableList(PARTICLES); }

    /** Ticks every client particle and drops the dead. */
    public static void tickParticles() {
        for (class_703 particle : PARTICLES) particle.method_3070();
        PARTICLES.removeIf(particle -> !particle.isAlive());
    }

    /** The textures the texture manager holds, by id. */
    public static Map<class_2960, class_1044> textures() { return class_310.method_1551().method_1531().textures(); }

    /** As the client does with a particle packet: count 0 gives one particle moving (dx, dy, dz) * speed, else count spread ones. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void addParticles(SpawnedParticle spawned) {
        class_707 factory = PARTICLE_FACTORIES.get(spawned.effect().method_10295());
        if (factory == null) return;
        if (spawned.count() == 0) {
            add(factory.method_3090(spawned.effect(), world, spawned.x(), spawned.y(), spawned.z(),
                    spawned.dx() * spawned.speed(), spawned.dy() * spawned.speed(), spawned.dz() * spawned.speed()));
            return;
        }
        for (int i = 0; i < spawned.count(); i++) {
            add(factory.method_3090(spawned.effect(), world,
                    spawned.x() + RANDOM.nextGaussian() * spawned.dx(), spawned.y() + RANDOM.nextGaussian() * spawned.dy(), spawned.z() + RANDOM.nextGaussian() * spawned.dz(),
                    RANDOM.nextGaussian() * spawned.speed(), RANDOM.nextGaussian() * spawned.speed(), RANDOM.nextGaussian() * spawned.speed()));
        }
    }

    private static void add(class_703 particle) {
        if (particle != null) PARTICLES.add(particle);
    }

    /** The sprites named by assets/<ns>/particles/<path>.json, each from textures/particle/; the missing one without that file. */
    private static class_4002 spriteProvider(class_2960 particleId) {
        List<class_1058> sprites = new ArrayList<>();
        Optional<class_3298> json = class_310.method_1551().method_1478().method_14486(new class_2960(particleId.method_12836(), "particles/" + particleId.method_12832() + ".json"));
        if (json.isPresent()) {
            try (Reader reader = new InputStreamReader(json.get().method_14482(), StandardCharsets.UTF_8)) {
                for (JsonElement texture : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                    class_2960 id = new class_2960(texture.getAsString());
                    sprites.add(sprite(new class_2960(id.method_12836(), "textures/particle/" + id.method_12832() + ".png")));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (sprites.isEmpty()) sprites.add(sprite(MISSING));
        return random -> sprites.get(random.method_43048(sprites.size()));
    }

    /** A sprite covering its own texture, read from the class path; Minecraft's 16x16 missing texture when absent. */
    private static class_1058 sprite(class_2960 file) {
        Optional<class_3298> resource = class_310.method_1551().method_1478().method_14486(file);
        if (resource.isEmpty()) return new class_1058(new class_7764(MISSING, missingImage()), 0, 1, 0, 1);
        try (InputStream stream = resource.get().method_14482()) {
            return new class_1058(new class_7764(file, class_1011.method_4309(stream)), 0, 1, 0, 1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Opaque magenta and black in 8x8 squares (ABGR). */
    private static class_1011 missingImage() {
        class_1011 image = new class_1011(16, 16, false);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) image.method_4305(x, y, (x < 8) == (y < 8) ? 0xFFF800F8 : 0xFF000000);
        }
        return image;
    }

    /** A generated item model: the sprite as a front quad facing +z and a back quad facing -z. */
    private record ItemModel(class_1058 sprite) implements class_1087 {
        @Override public boolean method_4713() { return false; }

        @Override public class_1058 method_4711() { return sprite; }

        @Override
        public void emitItemQuads(class_1799 stack, Supplier<class_5819> randomSupplier, RenderContext context) {
            QuadEmitter emitter = context.getEmitter();
            float[][] front = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
            float[][] back = {{1, 0}, {0, 0}, {0, 1}, {1, 1}};
            for (int side = 0; side < 2; side++) {
                float[][] corners = side == 0 ? front : back;
                float z = side == 0 ? 8.5F / 16.0F : 7.5F / 16.0F;
                for (int i = 0; i < 4; i++) {
                    float x = corners[i][0], y = corners[i][1];
                    emitter.pos(i, x, y, z).uv(i, sprite.method_4580(x * 16), sprite.method_4570((1 - y) * 16)).normal(i, 0, 0, side == 0 ? 1 : -1);
                }
                emitter.emit();
            }
        }
    }

    /** The player renderer: a biped model with the player's texture. */
    private static final class PlayerRenderer extends class_922<class_1657, class_572<class_1657>> {
        private static final class_2960 TEXTURE = new class_2960("textures/entity/player/wide/steve.png");

        PlayerRenderer(class_5617.class_5618 context) {
            // The player renderer uses a plain biped model and adds no built-in feature layers
            // such as armor or held items, so the only features it gets are those that mods
            // register in start.
            super(context, new class_572<>(class_5607.method_32110(class_572.method_32011(new class_5605(0.0F), 0.0F), 64, 64).createModel()), 0.5F);
        }

        /**
         * Every player gets the same fixed wide Steve texture, unlike Minecraft's player renderer,
         * which returns that player's own skin.
         */
        @Override
        public class_2960 method_3931(class_1657 player) { return TEXTURE; }
    }
}
