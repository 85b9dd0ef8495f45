/*
 * Makes the Light Mace a one-time craft across the server. On construction it registers a
 * shapeless recipe and then reads a crafted flag from the plugin config. The craft listener uses
 * that flag to act in one of two ways. If the mace was already crafted, it cancels the craft. On
 * the first craft, it sets and saves the flag, unregisters the recipe, and starts a countdown boss
 * bar. That bar shows the crafter their own block position every second.
 */
package smp.mace.Cores;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import smp.mace.CustomMace.Light;
import smp.mace.Util.CooldownManager;

public class LightCore implements Listener {
    private Light light;
    /**
     * A fresh manager made per LightCore and handed only to the Light instance built in the
     * constructor.
     */
    private CooldownManager cooldownManager = new CooldownManager();
    private JavaPlugin plugin;
    /**
     * True once the mace has been crafted; it is mirrored in config under lightMaceCrafted so it
     * survives restarts.
     */
    private boolean lightMace;
    /**
     * Gates showCraftingBossBar so at most one countdown runs per LightCore instance; it is never
     * saved, so each new instance starts with it set.
     */
    private boolean bossbar = true;

    public LightCore(JavaPlugin plugin) {
        this.plugin = plugin;
        this.light = new Light(cooldownManager, plugin);
        // The recipe is registered even when the flag loads as true; in that case lightMaceCraft
        // cancels each craft rather than the recipe being absent.
        lightMaceRecipe();
        loadCraftingStatus(); // Load saved crafting status
    }

    // Creates a Light Core item with custom model data
    public ItemStack createLightCore() {
        ItemStack lightCore = new ItemStack(Material.HEAVY_CORE);
        ItemMeta coreMeta = lightCore.getItemMeta();

        if (coreMeta != null) {
            // ExactChoice in the recipe compares the whole item including meta, so only a heavy
            // core carrying this model data value is accepted.
            coreMeta.setCustomModelData(6);
            lightCore.setItemMeta(coreMeta);
        }

        return lightCore;
    }

    // Defines a shapeless recipe to craft the Light Mace
    public void lightMaceRecipe() {
        ShapelessRecipe lightMaceRecipe = new ShapelessRecipe(new NamespacedKey(plugin, "light_mace"),
                light.createLightMace());
        lightMaceRecipe.addIngredient(new RecipeChoice.ExactChoice(createLightCore()));
        // The exact core plus one breeze rod, placed anywhere in the grid since the recipe is
        // shapeless.
        lightMaceRecipe.addIngredient(1, Material.BREEZE_ROD);
        Bukkit.addRecipe(lightMaceRecipe);
    }

    // Loads whether the Light Mace has been crafted
    private void loadCraftingStatus() {
        lightMace = plugin.getConfig().getBoolean("lightMaceCrafted", false);
    }

    // Saves to config once crafted
    private void saveCraftingStatus() {
        plugin.getConfig().set("lightMaceCrafted", lightMace);
        plugin.saveConfig();
    }

    // Checks if Light Mace is crafted and cancels further crafting if it is
    @EventHandler
    public void lightMaceCraft(CraftItemEvent event) {
        // Compares against a freshly built mace, so only results equal to createLightMace output
        // are handled; every other craft passes through unchanged.
        if (event.getCurrentItem().equals(light.createLightMace())) {
            if (lightMace) {
                event.setCancelled(true);
                event.getWhoClicked().sendMessage("Sorry, too slow. It's already crafted. ;) ");
            } else {
                // The flag is set and saved before the recipe is removed, so after a restart, when
                // the constructor re-adds the recipe, crafting is still refused.
                lightMace = true;
                saveCraftingStatus();
                Bukkit.removeRecipe(new NamespacedKey(plugin, "light_mace"));
                Player player = (Player) event.getWhoClicked();
                showCraftingBossBar(player);
            }
        }
    }

    // Displays a boss bar while the Light Mace is being crafted
    private void showCraftingBossBar(Player player) {
        if (bossbar) {
            new BukkitRunnable() {
                double progress = 1.0;
                // Worked example: each run subtracts 1 / (36000 / 20) = 1/1800 and runs every 20
                // ticks, so the bar drains in about 1800 runs, or 36000 ticks.
                int craftingDuration = 36000;
                final BossBar bossBar = Bukkit.createBossBar("Crafting Light Mace...", BarColor.RED,
                        BarStyle.SEGMENTED_20);

                @Override
                public void run() {
                    // Checked before updating, so the first run that finds progress at or below
                    // zero hides the bar and stops the timer.
                    if (progress <= 0.0) {
                        bossBar.removeAll();
                        cancel();
                        return;
                    }

                    // Update location in the boss bar title
                    Location updatedLocation = player.getLocation();
                    bossBar.setTitle("Light Mace is being crafted at (" +
                            updatedLocation.getBlockX() + ", " +
                            updatedLocation.getBlockY() + ", " +
                            updatedLocation.getBlockZ() + ")");

                    bossBar.addPlayer(player);
                    progress -= 1.0 / (craftingDuration / 20.0);
                    // Clamped because repeated floating-point subtraction can land slightly below
                    // zero, and Bukkit rejects boss bar progress outside 0 to 1.
                    bossBar.setProgress(Math.max(0.0, progress));
                }
            }.runTaskTimer(plugin, 0, 20);
            // Cleared only after scheduling, so any later successful craft on this instance gets
            // no bar.
            bossbar = false;
        }
    }
}
