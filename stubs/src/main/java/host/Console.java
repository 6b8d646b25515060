// Stand-in for the NeoForge loader and the Minecraft launcher: loads the mod as NeoForge does and plays an integrated game from typed lines.
package host;

import com.calvera.coinconverter.coinconverter;
import com.calvera.coinconverter.coinconverterClient;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.suggestion.Suggestions;

import dev.ithundxr.createnumismatics.Numismatics;
import dev.ithundxr.createnumismatics.content.backend.BankAccount;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Console {

    /** The mod's @EventBusSubscriber classes, as NeoForge finds them by their annotation. */
    private static final String[] SUBSCRIBERS = {
            "com.calvera.coinconverter.ReloadEvents",
            "com.calvera.coinconverter.ClientGameEvents",
            "com.calvera.coinconverter.coinconverterClient",
            "com.calvera.coinconverter.client.ClientTooltipEvents",
            "com.calvera.coinconverter.command.BountyCommand",
            "com.calvera.coinconverter.command.InventoryValueCommand",
            "com.calvera.coinconverter.command.ShopCommand",
            "com.calvera.coinconverter.command.SpinCommand",
            "com.calvera.coinconverter.plush.PlushEventHandler",
    };
    private static final int GLFW_PRESS = 1;

    private static Console instance;

    public final ModContainer container = new ModContainer(coinconverter.MODID);
    public final IEventBus modBus = BusBuilder.builder().build();
    private final MinecraftServer.WorldSave save = new MinecraftServer.WorldSave();
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    public MinecraftServer server;
    private ServerPlayer acting;

    private Console() {}

    public static void main(String[] args) throws IOException {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Console console = load();
        System.out.println("Ready. Type a line, or quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) console.run(line);
        }
        console.server.stop();
    }

    /** Loads the mod and starts the server, once a process. */
    public static synchronized Console load() {
        if (instance != null) return instance;
        // The event bus logs through log4j-api, whose own fallback logger serves here: no notice about it.
        System.setProperty("org.apache.logging.log4j.simplelog.StatusLogger.level", "OFF");
        instance = new Console();
        instance.loadMod();
        instance.startServer();
        return instance;
    }

    private void loadMod() {
        Bootstrap.bootStrap();
        Numismatics.init();
        new coinconverter(modBus);
        new coinconverterClient(modBus, container);
        // In this one-process game every subscriber hears both buses, so each handler gets its
        // event whichever bus posts it.
        for (String name : SUBSCRIBERS) {
            try {
                Class<?> subscriber = Class.forName(name);
                modBus.register(subscriber);
                NeoForge.EVENT_BUS.register(subscriber);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing subscriber " + name, e);
            }
        }
        // Only these five registries get a RegisterEvent here, while NeoForge posts one for every
        // registry, so anything the mod registers elsewhere is never added.
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.MENU)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        // Vanilla binds each of its menu types to a screen; this host binds only the 4-row chest
        // type before the mod's own screens.
        MenuScreens.register(MenuType.GENERIC_9x4, ContainerScreen::new);
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new FMLClientSetupEvent());
        // Only the Functional Blocks tab is built; NeoForge posts this event for every creative
        // tab, so entries the mod adds to other tabs are not seen here.
        BuildCreativeModeTabContentsEvent tab = modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        List<String> entries = new ArrayList<>();
        for (ItemStack stack : tab.getEntries()) entries.add(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        System.out.println("Functional Blocks tab: " + String.join(", ", entries));
    }

    private void startServer() {
        server = new MinecraftServer(save);
        server.start();
    }

    public ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** Carries out one typed line; what it causes prints as it happens. */
    public void run(String line) {
        line = line.stripLeading();
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "login" -> login(w[1], w.length > 2 && w[2].equals("op"));
                case "logout" -> logout(w[1]);
                case "as" -> acting = player(w[1]);
                case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.substring(7).trim());
                case "tab" -> suggest(line.substring(3).stripLeading());
                case "give" -> give(w);
                case "select" -> acting().getInventory().selected = Integer.parseInt(w[1]);
                case "inv" -> printInventory(acting().getInventory());
                case "bank" -> bank(w[1], Integer.parseInt(w[2]));
                case "use" -> use(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])),
                        Direction.valueOf(w[4].toUpperCase(Locale.ROOT)));
                case "useitem" -> acting().getMainHandItem().getItem().use(acting().level(), acting(), InteractionHand.MAIN_HAND);
                case "break" -> breakBlock(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
                case "sneak" -> acting().setShiftKeyDown(w[1].equals("on"));
                case "kill" -> kill(player(w[1]), w.length > 3 ? player(w[3]) : null);
                case "pickup" -> pickup(acting());
                case "tick" -> {
                    for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                        server.tickServer();
                        minecraft().tick();
                    }
                }
                case "restart" -> restart();
                case "mods" -> {
                    // In the game, shift and ctrl are read from GLFW key state; here they are only
                    // these two flags, which stay set until the next mods line.
                    minecraft().keyboardHandler.shiftDown = w[1].contains("shift");
                    minecraft().keyboardHandler.controlDown = w[1].contains("ctrl");
                }
                case "move" -> move(w);
                case "click" -> {
                    move(w);
                    if (minecraft().screen != null) minecraft().screen.mouseClicked(minecraft().mouseX, minecraft().mouseY, w.length > 3 ? 1 : 0);
                }
                case "scroll" -> {
                    move(w);
                    if (minecraft().screen != null) minecraft().screen.mouseScrolled(minecraft().mouseX, minecraft().mouseY, 0, Double.parseDouble(w[3]));
                }
                case "key" -> key(Character.toUpperCase(w[1].charAt(0)));
                case "close" -> {
                    if (minecraft().screen != null) minecraft().screen.onClose();
                }
                case "screen" -> printFrame(minecraft().renderFrame());
                case "frames" -> {
                    for (int i = Integer.parseInt(w[1]); i > 0; i--) minecraft().renderFrame();
                }
                case "tooltip" -> printTooltip(acting().getInventory().getItem(Integer.parseInt(w[1])));
                case "config" -> container.getCustomExtension(IConfigScreenFactory.class)
                        .ifPresent(factory -> minecraft().setScreen(factory.createScreen(container, minecraft().screen)));
                default -> {
                    if (w[0].startsWith("/")) {
                        server.getCommands().performPrefixedCommand(acting().createCommandSourceStack(), line.trim());
                    } else {
                        System.out.println("Unknown line: " + line);
                    }
                }
            }
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
    }

    private static Minecraft minecraft() { return Minecraft.getInstance(); }

    private boolean actingOnline() {
        return acting != null && server.getPlayerList().getPlayer(acting.getUUID()) != null;
    }

    private ServerPlayer acting() {
        if (!actingOnline()) throw new IllegalStateException("nobody is acting: login first, or 'as NAME'");
        return acting;
    }

    /** A player who logs in again keeps inventory and persistent data. */
    public void login(String name, boolean op) {
        ServerPlayer player = players.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new ServerPlayer(server.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name)));
        player.setPermissionLevel(op ? 4 : 0);
        server.getPlayerList().placeNewPlayer(player);
        if (!actingOnline()) acting = player;
    }

    public void logout(String name) {
        server.getPlayerList().remove(player(name));
    }

    private void suggest(String partial) {
        CommandSourceStack source = actingOnline() ? acting.createCommandSourceStack() : server.createCommandSourceStack();
        String input = partial.startsWith("/") ? partial.substring(1) : partial;
        Suggestions suggestions = server.getCommands().getDispatcher().getCompletionSuggestions(input, source).join();
        System.out.println("suggestions: " + String.join(", ", suggestions.getList()));
    }

    private void give(String[] w) {
        Item item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(w[1]))
                .orElseThrow(() -> new IllegalArgumentException("Unknown item " + w[1]));
        ItemStack stack = new ItemStack(item, w.length > 2 ? Integer.parseInt(w[2]) : 1);
        if (w.length > 3) {
            acting().getInventory().setItem(Integer.parseInt(w[3]), stack);
        } else if (!acting().addItem(stack)) {
            acting().drop(stack, false);
        }
    }

    private static void printInventory(Inventory inventory) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (!inventory.getItem(i).isEmpty()) System.out.println("  " + i + ": " + inventory.getItem(i));
        }
        System.out.println("  (slot " + inventory.selected + " in hand)");
    }

    private void bank(String name, int amount) {
        ServerPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        if (player == null) throw new IllegalArgumentException("Unknown player " + name);
        Numismatics.BANK.getOrCreateAccount(player.getUUID(), BankAccount.Type.PLAYER).setBalance(amount);
        System.out.println("bank: " + name + " has " + amount + " ¤");
    }

    /** The block's own use first, and when it passes, the held item's use on it, then its use in the air. */
    private void use(BlockPos pos, Direction face) {
        ServerPlayer player = acting();
        Level level = player.level();
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), face, pos, false);
        // Unlike vanilla, a sneaking player holding an item still gets the block's use, and the
        // block's item-aware useItemOn is never tried.
        if (level.getBlockState(pos).useWithoutItem(level, player, hit).consumesAction()) return;
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) return;
        InteractionResult result = held.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        if (result == InteractionResult.PASS) held.getItem().use(level, player, InteractionHand.MAIN_HAND);
    }

    private void breakBlock(BlockPos pos) {
        ServerPlayer player = acting();
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return;
        state.getBlock().playerWillDestroy(level, pos, state, player);
        // Vanilla breaking also calls the block's playerDestroy, which drops its loot; here
        // nothing drops, because destroyBlock is told not to.
        level.destroyBlock(pos, false);
    }

    private void kill(ServerPlayer victim, ServerPlayer killer) {
        // The posted event's cancellation is not read, and the inventory drops whatever
        // keepInventory says; in the game, a cancelled LivingDeathEvent stops the death.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(victim, new DamageSource(killer)));
        server.getPlayerList().broadcastSystemMessage(Component.literal(victim.getScoreboardName()
                + (killer == null ? " died" : " was slain by " + killer.getScoreboardName())), false);
        victim.getInventory().dropAll();
    }

    /** Picks up what lies on the ground, as far as it fits. */
    private void pickup(ServerPlayer player) {
        Iterator<ItemStack> ground = player.level().getGroundItems().iterator();
        List<ItemStack> picked = new ArrayList<>();
        while (ground.hasNext()) {
            ItemStack stack = ground.next();
            ItemStack before = stack.copy();
            player.getInventory().add(stack);
            if (stack.getCount() < before.getCount()) picked.add(before);
            if (stack.isEmpty()) ground.remove();
        }
        for (ItemStack stack : picked) {
            System.out.println(player.getScoreboardName() + " picked up " + stack);
            NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(player));
        }
    }

    /** Stops the server, saving the world, and starts it again with the same players. */
    public void restart() {
        List<String> online = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // The client's player joins first again, so the client stays theirs.
            online.add(player == minecraft().player ? 0 : online.size(), player.getScoreboardName() + (player.hasPermissions(4) ? " op" : ""));
        }
        server.stop();
        startServer();
        for (String player : online) {
            String[] parts = player.split(" ");
            login(parts[0], parts.length > 1);
        }
    }

    private static void move(String[] w) {
        minecraft().mouseX = Integer.parseInt(w[1]);
        minecraft().mouseY = Integer.parseInt(w[2]);
    }

    /** A key press; GLFW numbers the letter keys by their capital letter. */
    private static void key(char letter) {
        NeoForge.EVENT_BUS.post(new InputEvent.Key(letter, GLFW_PRESS));
    }

    private static void printFrame(GuiGraphics frame) {
        if (frame == null) {
            System.out.println("no screen");
            return;
        }
        System.out.println("screen: " + minecraft().screen.getClass().getSimpleName() + " \"" + minecraft().screen.getTitle().getString() + "\"");
        for (String drawn : frame.getDrawn()) System.out.println("  " + drawn);
    }

    private void printTooltip(ItemStack stack) {
        for (Component line : stack.getTooltipLines(Item.TooltipContext.EMPTY, acting(), TooltipFlag.NORMAL)) {
            System.out.println("  " + line.getString());
        }
    }
}
