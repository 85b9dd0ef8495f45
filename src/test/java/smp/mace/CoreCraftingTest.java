/*
 * Checks the plugin's one-time crafting. Each recipe is looked up by key and crafted through a
 * CraftItemEvent sent to the registered listeners. The result is then checked against the config
 * file on disk, the recipe registry, player and console messages and the boss bars. Every test
 * starts from a fresh server and folder made by PluginTestBase, so a crafted flag only carries
 * over across the explicit restart in the last test.
 */
package smp.mace;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BossBar;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.junit.jupiter.api.Test;

class CoreCraftingTest extends PluginTestBase {

    /**
     * Looks the recipe up under the plugin's namespace; after a successful craft the tests expect
     * null here, because that recipe has been removed.
     */
    private Recipe recipe(String key) {
        return Bukkit.getRecipe(new NamespacedKey(plugin, key));
    }

    /** Steve takes the recipe's result, as the server passes it to the listeners. */
    private CraftItemEvent craft(Recipe recipe) {
        CraftItemEvent event = new CraftItemEvent(recipe, steve);
        // Only the plugin's listeners decide the outcome, so the returned event shows whether any
        // of them cancelled the craft.
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    private boolean saved(String flag) throws IOException {
        // Reads the file from disk rather than the plugin's memory, so a true here means the flag
        // was written out; it matches the YAML text "flag: true".
        return Files.readString(folder.resolve("plugins/Mace/config.yml")).contains(flag + ": true");
    }

    /** The recipe takes exactly the given core and one breeze rod. */
    private void assertCoreAndBreezeRod(Recipe recipe, ItemStack core) {
        List<RecipeChoice> choices = ((ShapelessRecipe) recipe).getChoiceList();
        assertEquals(2, choices.size());
        assertTrue(choices.get(0).test(core));
        // A plain heavy core must be refused, so the recipe tells cores apart by more than their
        // material.
        assertFalse(choices.get(0).test(new ItemStack(Material.HEAVY_CORE)));
        assertTrue(choices.get(1).test(new ItemStack(Material.BREEZE_ROD)));
    }

    @Test
    void boxedCoreAndEndMaceAreCraftedOnceWithABossBarAndABroadcast() throws IOException {
        ShapedRecipe boxed = (ShapedRecipe) recipe("boxed_recipe");
        assertArrayEquals(new String[] {"aaa", "bcb", "aaa"}, boxed.getShape());
        assertTrue(boxed.getChoiceMap().get('a').test(new ItemStack(Material.SHULKER_SHELL)));
        assertTrue(boxed.getChoiceMap().get('b').test(new ItemStack(Material.DRAGON_BREATH)));
        assertTrue(boxed.getChoiceMap().get('c').test(new ItemStack(Material.DRAGON_EGG)));
        ItemStack boxedCore = give("giveCore Steve 3");
        // The boxed recipe's result must equal what giveCore 3 hands out, so both paths make the
        // same item.
        assertEquals(boxedCore, boxed.getResult());

        assertFalse(craft(boxed).isCancelled());
        assertTrue(saved("boxedCoreCrafted"));
        assertNull(recipe("boxed_recipe"));
        assertTrue(steve.getMessages().contains("Congrats, now go craft the Mace"));
        // The bar is read only after one tick has run, so its setup may happen in a scheduled task
        // rather than during the craft itself.
        server.tick(1);
        BossBar bar = server.getBossBars().get(0);
        assertEquals("End Mace is being crafted at (0, 64, 0)", bar.getTitle());
        assertEquals(List.of(steve), bar.getPlayers());

        Recipe endMace = recipe("end_mace");
        assertCoreAndBreezeRod(endMace, boxedCore);
        assertFalse(craft(endMace).isCancelled());
        assertTrue(saved("endMaceCrafted"));
        assertNull(recipe("end_mace"));
        assertTrue(server.getConsoleSender().getMessages().contains("§dSteve Has Crafted The End Mace"));

        // Repeat crafts of either recipe are still cancelled when the event is fired directly with
        // the old recipe objects, so removing the keys is not the only guard.
        assertTrue(craft(boxed).isCancelled());
        assertTrue(craft(endMace).isCancelled());
        assertEquals("Sorry too slow, it's already crafted ;) ", steve.getMessages().get(steve.getMessages().size() - 1));

        // After 18001 ticks in all, the bar should be about half done, which puts its full run
        // near 36000 ticks; the tolerance of 1/1800 allows one step either way.
        server.tick(18000);
        assertEquals(0.5, bar.getProgress(), 1.0 / 1800);
        // Another 18040 ticks carry the bar past its end, when progress is 0 and no player sees
        // it.
        server.tick(18040);
        assertEquals(0, bar.getProgress());
        assertTrue(bar.getPlayers().isEmpty());
    }

    @Test
    void eachCoreWithABreezeRodMakesItsMaceOnce() throws IOException {
        // A TreeMap keeps the maces in number order; number 3 is absent because the boxed core
        // leads to the End Mace, which the first test covers.
        Map<Integer, String> names = new TreeMap<>(Map.of(1, "Breeze", 2, "Dense", 4, "Flame", 5, "Frozen",
                6, "Light", 7, "Ocean", 8, "Warden"));
        for (Map.Entry<Integer, String> entry : names.entrySet()) {
            int number = entry.getKey();
            String name = entry.getValue();
            String key = name.toLowerCase() + "_mace";
            Recipe recipe = recipe(key);
            assertCoreAndBreezeRod(recipe, give("giveCore Steve " + number));
            // Emptying the main hand before each give makes the next command's item land there,
            // which is where give reads it.
            steve.getInventory().setItemInMainHand(null);
            assertEquals(give("summonMace Steve " + number), recipe.getResult());
            steve.getInventory().setItemInMainHand(null);

            assertFalse(craft(recipe).isCancelled(), key);
            assertTrue(saved(name.toLowerCase() + "MaceCrafted"), key);
            assertNull(recipe(key), key);
            server.tick(1);
            // Each craft adds its own bar, so the newest is last in the list; the seven maces here
            // give the seven bars counted at the end.
            assertEquals(name + " Mace is being crafted at (0, 64, 0)", server.getBossBars().get(server.getBossBars().size() - 1).getTitle());

            assertTrue(craft(recipe).isCancelled(), key);
            assertTrue(steve.getMessages().get(steve.getMessages().size() - 1).startsWith("Sorry"), key);
        }
        assertEquals(7, server.getBossBars().size());
    }

    @Test
    void aCraftMadeBeforeARestartIsStillRefusedAfterIt() throws Exception {
        assertFalse(craft(recipe("breeze_mace")).isCancelled());
        // The restart disables the plugin and starts a new server on the same folder, so only the
        // saved config can carry the breeze flag across.
        restart();
        assertTrue(craft(recipe("breeze_mace")).isCancelled());
        // Dense Mace was never crafted, so its recipe still works: the refusal is per mace, not
        // for all crafting.
        assertFalse(craft(recipe("dense_mace")).isCancelled());
    }
}
