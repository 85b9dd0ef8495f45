/*
 * Checks plugin startup and its two give commands. The first test reads the server log, the
 * captured standard output and the config file after enable. It also confirms both command
 * executors and all nine recipes are registered, then restarts and disables. The other tests run
 * summonMace and giveCore from the console for each number 1 to 8 and with bad arguments.
 */
package smp.mace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import smp.mace.Commands.SummonMace;
import smp.mace.Commands.giveCore;

class StartAndCommandsTest extends PluginTestBase {

    @Test
    void startWritesTheDefaultConfigAndRegistersCommandsAndRecipesThenStops() throws Exception {
        // The log holds messages sent through the server logger, while out holds what the plugin
        // printed to standard output during the last load.
        assertTrue(log.contains("Welcome To Corvin's Mace SMP Plugin Enjoy!"));
        assertTrue(out.toString().contains("DEBUG: Config.yml was created!"));
        String config = Files.readString(folder.resolve("plugins/Mace/config.yml"));
        for (String flag : List.of("boxedCoreCrafted", "endMaceCrafted", "breezeMaceCrafted", "denseMaceCrafted",
                "flameMaceCrafted", "frozenMaceCrafted", "lightMaceCrafted", "oceanMaceCrafted", "wardenMaceCrafted")) {
            // Each crafted flag starts out false in the written config.
            assertTrue(config.contains(flag + ": false"), flag);
        }
        assertInstanceOf(SummonMace.class, server.getPluginCommand("summonMace").getExecutor());
        assertInstanceOf(giveCore.class, server.getPluginCommand("giveCore").getExecutor());
        for (String key : List.of("boxed_recipe", "end_mace", "breeze_mace", "dense_mace", "flame_mace", "frozen_mace",
                "light_mace", "ocean_mace", "warden_mace")) {
            assertNotNull(Bukkit.getRecipe(new NamespacedKey(plugin, key)), key);
        }

        restart();
        // After the restart, out holds only the second load, so it shows the config was found
        // instead of made.
        assertTrue(out.toString().contains("DEBUG: Config.yml already exists!"));
        server.disablePlugins();
        assertTrue(log.contains("Plugin HAS ENDED!!! BY: Corvin77"));
    }

    @Test
    void summonMaceGivesEachOfTheEightMaces() {
        List<String> names = List.of("Breezy", "Dense", "End", "Flame", "Frozen", "Light", "Ocean", "Warden");
        List<Integer> modelData = List.of(1233, 1231, 1237, 1234, 1236, 1232, 1235, 1238);
        for (int number = 1; number <= 8; number++) {
            console("summonMace Steve " + number);
            // Each summon fills the next empty slot, so mace number n lands in slot n - 1.
            ItemStack mace = steve.getInventory().getContents()[number - 1];
            assertEquals(Material.MACE, mace.getType());
            // Custom model data does not follow mace number order; the values 1231 to 1238 are
            // spread across the eight maces.
            assertEquals(modelData.get(number - 1), mace.getItemMeta().getCustomModelData());
            assertTrue(mace.getItemMeta().getDisplayName().endsWith(names.get(number - 1) + " Mace"));
            assertTrue(steve.getMessages().get(number - 1).toLowerCase().contains(names.get(number - 1).toLowerCase() + " mace"));
        }
    }

    @Test
    void giveCoreGivesEachOfTheEightCores() {
        List<String> names = List.of("Breezy", "Dense", "Boxed", "Flame", "Frozen", "Light", "Ocean", "Warden");
        // Core model data skips 8: core number 8, Warden, uses 9.
        List<Integer> modelData = List.of(1, 2, 3, 4, 5, 6, 7, 9);
        for (int number = 1; number <= 8; number++) {
            console("giveCore Steve " + number);
            ItemStack core = steve.getInventory().getContents()[number - 1];
            assertEquals(Material.HEAVY_CORE, core.getType());
            assertEquals(modelData.get(number - 1), core.getItemMeta().getCustomModelData());
            assertTrue(steve.getMessages().get(number - 1).contains(names.get(number - 1) + " Core"));
        }
    }

    @Test
    void badArgumentsAreReportedToTheSenderAndGiveNothing() {
        assertEquals(List.of("Usage: /give <player> <mace_number>", "/summonMace <player> <mace_number>"),
                console("summonMace Steve"));
        assertEquals(List.of("Usage: /give <player> <core_number>", "/giveCore <player> <core_number>"),
                console("giveCore Steve 1 2"));
        assertEquals(List.of("Player not found or offline.", "/summonMace <player> <mace_number>"),
                console("summonMace Alex 1"));
        assertEquals(List.of("Player not found or offline.", "/giveCore <player> <core_number>"),
                console("giveCore Alex 1"));
        // Numbers outside 1 to 8 are refused by both commands with the same message.
        assertEquals(List.of("Invalid sword number"), console("summonMace Steve 9"));
        assertEquals(List.of("Invalid sword number"), console("giveCore Steve 0"));
        // No bad command puts anything in Steve's inventory or sends him a message.
        assertTrue(Arrays.stream(steve.getInventory().getContents()).allMatch(Objects::isNull));
        assertTrue(steve.getMessages().isEmpty());
    }
}
