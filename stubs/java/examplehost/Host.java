// The example host: a stand-in for Minecraft 1.21.1 with NeoForge, PMWeather and PMWeatherAPI.
// It loads the mod as NeoForge does, holds one level and its players, and turns console lines
// (see README) into player actions, printing what the player would see.
package examplehost;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.protomanly.pmweather.block.RadarBlock;
import dev.protomanly.pmweather.block.entity.RadarBlockEntity;
import dev.protomanly.pmweather.event.GameBusClientEvents;
import dev.protomanly.pmweather.event.GameBusEvents;
import dev.protomanly.pmweather.render.RadarRenderer;
import dev.protomanly.pmweather.weather.DebrisParticle;
import dev.protomanly.pmweather.weather.Storm;
import dev.protomanly.pmweather.weather.StormType;
import dev.protomanly.pmweather.weather.WeatherHandler;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Host {
    /** Each radar pixel becomes a square of this many image pixels. */
    public static final int IMAGE_SCALE = 8;

    private static Host instance;

    public final IEventBus modBus = BusBuilder.builder().build();
    public final ServerLevel level = new ServerLevel();
    public final Level clientLevel = Level.clientView(level);
    public final MinecraftServer server = new MinecraftServer(level);
    public final ServerPlayer player = new ServerPlayer(level, "Player");
    public final Player clientPlayer = new Player(clientLevel, "Player");
    public final WeatherHandler serverWeather = new WeatherHandler();
    public final WeatherHandler clientWeather = new WeatherHandler();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> renderers = new HashMap<>();
    /** The picture of the last render line. */
    public BufferedImage lastImage;
    private long nextStormId = 1;

    public static synchronized Host get() {
        if (instance == null) instance = new Host();
        return instance;
    }

    private Host() {
        ModList.setLoaded(loadedMods());
        registerGameContent();
        GameBusEvents.MANAGERS.put(Level.OVERWORLD, serverWeather);
        GameBusClientEvents.weatherHandler = clientWeather;
        ServerLifecycleHooks.setCurrentServer(server);
        Minecraft.getInstance().level = clientLevel;
        loadMods();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        login(player);
        Minecraft.getInstance().runTasks();
    }

    public static void main(String[] args) throws IOException {
        Host host = get();
        System.out.println("Example host ready: type a line (see README), or quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // Trailing spaces stay: after "tab" they start a new word.
            if (!line.isBlank()) host.execute(line.stripLeading());
        }
    }

    /** Runs one line and returns what it printed (also printed as usual). */
    public synchronized String run(String line) {
        PrintStream console = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            execute(line);
        } finally {
            System.setOut(console);
        }
        String printed = captured.toString(StandardCharsets.UTF_8);
        console.print(printed);
        return printed;
    }

    /** PMWeatherAPI counts as loaded unless -Dhost.pmweatherapi=false. */
    private static Set<String> loadedMods() {
        Set<String> mods = new HashSet<>(Set.of("minecraft", "neoforge", "pmweather", "pmwure"));
        if (Boolean.parseBoolean(System.getProperty("host.pmweatherapi", "true"))) mods.add("pmweatherapi");
        return mods;
    }

    /** The vanilla and PMWeather entries the lines can name, registered before any mod's. */
    private static void registerGameContent() {
        for (String id : List.of("stone", "dirt", "cobblestone", "oak_leaves", "oak_planks", "bricks", "iron_block", "obsidian")) {
            registerBlock(ResourceLocation.withDefaultNamespace(id), new Block(BlockBehaviour.Properties.of()));
        }
        registerBlock(ResourceLocation.fromNamespaceAndPath("pmweather", "radar"), new RadarBlock(BlockBehaviour.Properties.of()));
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("pmweather", "radar"), RadarBlockEntity.TYPE);
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace("stick"), new Item(new Item.Properties()));
    }

    private static void registerBlock(ResourceLocation id, Block block) {
        BuiltInRegistries.BLOCK.register(id, block);
        BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
    }

    /**
     * As NeoForge does: constructs each @Mod class with the mod bus, registers the client's
     * @EventBusSubscriber classes, then posts registration, payload and renderer events.
     */
    private void loadMods() {
        try {
            List<String> annotated = annotatedModClasses();
            for (String name : annotated) {
                Class<?> type = Class.forName(name);
                // Only a constructor taking exactly an IEventBus is looked up, so a @Mod class
                // without one fails to load here. NeoForge also accepts constructors that take a
                // ModContainer or Dist, in any combination.
                if (type.isAnnotationPresent(Mod.class)) type.getConstructor(IEventBus.class).newInstance(modBus);
            }
            for (String name : annotated) {
                EventBusSubscriber subscriber = Class.forName(name).getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(Class.forName(name));
                }
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
        // NeoForge fires RegisterEvent once for every registry. Here only these four get one, in
        // this fixed order.
        for (ResourceKey<? extends Registry<?>> key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.CREATIVE_MODE_TAB)) {
            modBus.post(new RegisterEvent(key, BuiltInRegistries.REGISTRIES.get(key)));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        renderers.put(RadarBlockEntity.TYPE, RadarRenderer::new);
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
    }

    /**
     * The classes marked @Mod or @EventBusSubscriber in the mod's folder (the one holding its
     * META-INF/neoforge.mods.toml), read with ASM so that none loads early.
     */
    private static List<String> annotatedModClasses() throws IOException, URISyntaxException {
        Path root = Path.of(Host.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        List<String> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                ClassNode node = new ClassNode();
                try (InputStream in = Files.newInputStream(file)) {
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                }
                List<AnnotationNode> annotations = node.visibleAnnotations == null ? List.of() : node.visibleAnnotations;
                if (annotations.stream().anyMatch(a -> a.desc.equals("Lnet/neoforged/fml/common/Mod;") || a.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;"))) {
                    found.add(node.name.replace('/', '.'));
                }
            }
        }
        return found;
    }

    private void login(ServerPlayer joining) {
        server.getPlayers().add(joining);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joining));
    }

    public void execute(String line) {
        System.out.println("> " + line);
        Minecraft mc = Minecraft.getInstance();
        Screen before = mc.screen;
        String[] words = line.trim().split("\\s+");
        boolean sneak = words[0].equals("sneak");
        String[] a = sneak ? Arrays.copyOfRange(words, 1, words.length) : words;
        String action = a.length > 0 ? a[0] : "";
        try {
            if (line.startsWith("/")) {
                command(line.strip().substring(1));
            } else {
                switch (action) {
                    case "hold" -> hold(a[1]);
                    case "use" -> interact(sneak, p -> new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND));
                    case "rightclick" -> interact(sneak, p -> new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, pos(a, 1)));
                    case "click" -> click(line.substring(line.indexOf("click") + 6).trim());
                    case "esc" -> {
                        if (mc.screen != null) mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
                    }
                    case "place" -> place(a[1], pos(a, 2));
                    case "storm" -> storm(a);
                    case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                    case "render" -> render(pos(a, 1), a[4]);
                    case "tab" -> tab(line.substring(line.indexOf("tab") + 3).stripLeading());
                    case "creative" -> creative();
                    case "join" -> login(new ServerPlayer(level, "Player" + (server.getPlayers().size() + 1)));
                    default -> System.out.println("unknown line: " + line);
                }
            }
        } catch (RuntimeException | IOException e) {
            System.out.println("error: " + e);
        }
        mc.runTasks();
        if (mc.screen != before || (mc.screen != null && (action.equals("click") || action.equals("esc")))) printScreen(mc.screen);
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private void command(String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack(player, 2));
        } catch (CommandSyntaxException e) {
            player.sendSystemMessage(Component.literal("(error) " + e.getMessage()));
        }
    }

    /** What Tab in chat offers at the end of the typed text, one completion a line. */
    private void tab(String typed) {
        String input = typed.startsWith("/") ? typed.substring(1) : typed;
        dispatcher.getCompletionSuggestions(input, new CommandSourceStack(player, 2)).join().getList().forEach(System.out::println);
    }

    /** Each registered creative tab: its title (the key, as the host keeps no language tables), icon and items. */
    private static void creative() {
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            System.out.println("creative tab " + id + ": title " + tab.getDisplayName().getString() + ", icon " + tab.getIconItem() + ", items " + tab.getDisplayItems());
        }
    }

    private void hold(String id) {
        Item item = id.equals("empty") ? null : BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null && !id.equals("empty")) {
            System.out.println("unknown item: " + id);
            return;
        }
        ItemStack stack = item == null ? ItemStack.EMPTY : new ItemStack(item);
        player.setMainHandItem(stack);
        clientPlayer.setMainHandItem(stack);
        System.out.println("holding " + stack);
    }

    /** A right-click: the event is posted on the client, then on the server. */
    private void interact(boolean sneak, Function<Player, Event> event) {
        player.setShiftKeyDown(sneak);
        clientPlayer.setShiftKeyDown(sneak);
        for (Player side : List.of(clientPlayer, player)) {
            Event posted = NeoForge.EVENT_BUS.post(event.apply(side));
            if (posted instanceof ICancellableEvent c && c.isCanceled()) System.out.println("(" + (side == player ? "server" : "client") + " click handled by the mod)");
        }
        player.setShiftKeyDown(false);
        clientPlayer.setShiftKeyDown(false);
    }

    /** Presses the button whose text is given, with or without the "> … <" marker. */
    private void click(String text) {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) {
            System.out.println("no screen is open");
            return;
        }
        for (Button button : List.copyOf(screen.children())) {
            String label = button.getMessage().getString();
            if (label.equals(text) || label.equals("> " + text + " <")) {
                button.onPress();
                return;
            }
        }
        System.out.println("no button \"" + text + "\" on this screen");
    }

    private static void printScreen(Screen screen) {
        if (screen == null) {
            System.out.println("[screen] closed");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        System.out.println("[screen] " + screen.getTitle().getString());
        graphics.lines().forEach(l -> System.out.println("    " + l));
    }

    private void place(String id, BlockPos pos) {
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        if (block == null) {
            System.out.println("unknown block: " + id);
            return;
        }
        // The player looks north.
        level.setBlockAndUpdate(pos, block.getStateForPlacement(new BlockPlaceContext(Direction.NORTH)));
        System.out.println("placed " + level.getBlockState(pos) + " at " + pos);
    }

    /**
     * storm <type> <stage> <energy> <windspeed> <x> <z> [<count> <block id>]...: the storm goes
     * into both weather handlers; its debris, spread around the centre, into the client's.
     */
    private void storm(String[] a) {
        StormType type = StormType.valueOf(a[1].toUpperCase());
        int stage = Integer.parseInt(a[2]), energy = Integer.parseInt(a[3]), windspeed = Integer.parseInt(a[4]);
        Vec3 at = new Vec3(Double.parseDouble(a[5]), 0, Double.parseDouble(a[6]));
        long id = nextStormId++;
        serverWeather.getStorms().add(new Storm(id, type, stage, energy, windspeed, at));
        Storm client = new Storm(id, type, stage, energy, windspeed, at);
        for (int k = 7; k + 1 < a.length; k += 2) {
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(a[k + 1]));
            for (int n = 0; n < Integer.parseInt(a[k]); n++) {
                double angle = n * 2.4, r = 5 + n % 20 * 2;
                client.listParticleDebris.add(new DebrisParticle(at.x + r * Math.cos(angle), at.z + r * Math.sin(angle), block.defaultBlockState()));
            }
        }
        clientWeather.getStorms().add(client);
        System.out.println("storm " + id + ": " + type + " stage " + stage + " at " + at.x + " " + at.z + " with " + client.listParticleDebris.size() + " debris");
    }

    /** Server ticks: time, weather and radars step, then ServerTickEvent.Post. */
    private void tick(int count) {
        for (int n = 0; n < count; n++) {
            level.advanceTime();
            serverWeather.tick();
            for (BlockEntity be : level.blockEntities()) {
                if (be instanceof RadarBlockEntity radar) radar.tick();
            }
            // Only ServerTickEvent.Post is posted here, after time, weather and radars step.
            // NeoForge also posts ServerTickEvent.Pre at the start of each server tick.
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
        System.out.println("ticked " + count + " (game time " + level.getGameTime() + ")");
    }

    /**
     * One client frame of the block entity at pos, after a client tick of a radar, drawn with
     * its registered renderer into a PNG.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render(BlockPos pos, String file) throws IOException {
        BlockEntity be = clientLevel.getBlockEntity(pos);
        if (be == null || !renderers.containsKey(be.getType())) {
            System.out.println("nothing to render at " + pos);
            return;
        }
        // The radar's tickCount steps once per render line, standing in for the client tick, so
        // each render finds lastUpdate behind tickCount until the renderer catches up.
        if (be instanceof RadarBlockEntity radar) radar.tick();
        List<Vector3f> vertices = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        VertexConsumer consumer = new VertexConsumer() {
            public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                vertices.add(pose.pose().transformPosition(new Vector3f(x, y, z)));
                colors.add(0);
                return this;
            }

            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                colors.set(colors.size() - 1, (red << 16) | (green << 8) | blue);
                return this;
            }
        };
        BlockEntityRenderer renderer = renderers.get(be.getType()).create(new BlockEntityRendererProvider.Context());
        // Every render type gets the same capturing consumer, where Minecraft gives each its own
        // buffer. Partial ticks are zero and packed light is full brightness.
        renderer.render(be, 0.0f, new PoseStack(), type -> consumer, 0xF000F0, 0);
        lastImage = rasterize(vertices, colors);
        ImageIO.write(lastImage, "png", new File(file));
        System.out.println("rendered " + level.getBlockState(pos) + " to " + file + " (" + lastImage.getWidth() / IMAGE_SCALE + "x" + lastImage.getHeight() / IMAGE_SCALE + " pixels)");
    }

    /**
     * Lays the drawn quads, which lie in one plane, out as an image: the plane's two spread axes
     * become columns and rows (height upward), one radar pixel to IMAGE_SCALE image pixels.
     */
    private static BufferedImage rasterize(List<Vector3f> vertices, List<Integer> colors) {
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE}, max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (Vector3f v : vertices) {
            for (int k = 0; k < 3; k++) {
                min[k] = Math.min(min[k], v.get(k));
                max[k] = Math.max(max[k], v.get(k));
            }
        }
        int flat = 0;
        for (int k = 1; k < 3; k++) if (max[k] - min[k] < max[flat] - min[flat]) flat = k;
        int col = flat == 0 ? 2 : 0, row = flat == 1 ? 2 : 1;
        float cellCol = quadSpan(vertices, col), cellRow = quadSpan(vertices, row);
        int width = Math.round((max[col] - min[col]) / cellCol), height = Math.round((max[row] - min[row]) / cellRow);
        BufferedImage image = new BufferedImage(width * IMAGE_SCALE, height * IMAGE_SCALE, BufferedImage.TYPE_INT_RGB);
        for (int q = 0; q + 3 < vertices.size(); q += 4) {
            List<Vector3f> quad = vertices.subList(q, q + 4);
            int x = Math.round((quad.stream().map(v -> v.get(col)).min(Float::compare).get() - min[col]) / cellCol);
            int y = Math.round((quad.stream().map(v -> v.get(row)).min(Float::compare).get() - min[row]) / cellRow);
            if (row == 1) y = height - 1 - y;
            for (int dx = 0; dx < IMAGE_SCALE; dx++) {
                for (int dy = 0; dy < IMAGE_SCALE; dy++) image.setRGB(x * IMAGE_SCALE + dx, y * IMAGE_SCALE + dy, colors.get(q));
            }
        }
        return image;
    }

    private static float quadSpan(List<Vector3f> vertices, int axis) {
        float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
        for (Vector3f v : vertices.subList(0, 4)) {
            lo = Math.min(lo, v.get(axis));
            hi = Math.max(hi, v.get(axis));
        }
        return hi - lo;
    }
}
