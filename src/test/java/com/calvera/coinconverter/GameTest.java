package com.calvera.coinconverter;

import host.Console;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;

/**
 * Tests play the game through the console host, as a person would type it. The mod is loaded once
 * per test run, in the working directory Surefire gives (under target/); Alice, who logs in first,
 * is the client's player.
 */
abstract class GameTest {

    private static final Map<String, Integer> COIN_VALUES = Map.of("numismatics:spur", 1, "numismatics:bevel", 8,
            "numismatics:sprocket", 16, "numismatics:cog", 64, "numismatics:crown", 512, "numismatics:sun", 4096);

    protected static final Console GAME = start();

    /** Loads the mod into a game directory without configs, so the defaults are written afresh. */
    private static Console start() {
        try (Stream<Path> files = Files.exists(Path.of("config")) ? Files.walk(Path.of("config")) : Stream.empty()) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Console console = Console.load();
        console.run("login Alice");
        return console;
    }

    /** Alice acts, with no screen open, no keys held, nothing in her inventory and nothing on the ground. */
    @BeforeEach
    void resetAlice() {
        play("as Alice", "close", "mods none", "sneak off", "select 0");
        Inventory inventory = GAME.player("Alice").getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) inventory.setItem(i, ItemStack.EMPTY);
        GAME.server.overworld().getGroundItems().clear();
    }

    /** Runs the lines and returns what they printed. */
    protected static String play(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) GAME.run(line);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        out.print(text);
        return text;
    }

    protected static ServerPlayer player(String name) {
        return GAME.player(name);
    }

    /** The worth of the Numismatics coins the player carries. */
    protected static int coins(ServerPlayer player) {
        int total = 0;
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            total += COIN_VALUES.getOrDefault(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), 0) * stack.getCount();
        }
        return total;
    }

    /** How many of the item the player carries. */
    protected static int count(ServerPlayer player, String itemId) {
        int total = 0;
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (BuiltInRegistries.ITEM.getKey(inventory.getItem(i).getItem()).toString().equals(itemId)) {
                total += inventory.getItem(i).getCount();
            }
        }
        return total;
    }
}
