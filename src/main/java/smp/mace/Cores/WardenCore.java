/*
 * Limits the Warden Mace to a single craft, tracked by a boolean stored in the plugin config. The
 * constructor builds the mace through Warden and registers a recipe for it. The recipe takes a
 * heavy core tagged with custom model data 9 and one breeze rod. The constructor then loads the
 * flag. On the first matching craft, WardenMaceCraft saves the flag and removes the recipe by key.
 * It then runs a timer that shows the crafter a boss bar with their coordinates for 36000 ticks.
 * Later matching crafts are cancelled and the crafter is told why.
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

import smp.mace.CustomMace.Warden;
import smp.mace.Util.CooldownManager;

public class WardenCore implements Listener {
    private Warden warden;
    /**
     * Created per WardenCore and passed to the Warden built in the constructor, not shared with
     * other cores.
     */
    private CooldownManager cooldownManager = new CooldownManager();
    private JavaPlugin plugin;
    private boolean wardenMace;
    /**
     * Lets showCraftingBossBar start its timer only once per instance; this value lives in memory
     * only.
     */
    private boolean bossbar = true;

    public WardenCore(JavaPlugin plugin) {
        this.plugin = plugin;
        this.warden = new Warden(cooldownManager, plugin);
        // Registration happens before the flag is loaded and does not depend on it, so a server
        // restart always re-adds the recipe.
        wardenMaceRecipe();
        loadCraftingStatus(); // Load saved crafting status
    }

    // Creates a Warden Core item with custom model data
    public ItemStack createWardenCore() {
        ItemStack wardenCore = new ItemStack(Material.HEAVY_CORE);
        ItemMeta coreMeta = wardenCore.getItemMeta();

        if (coreMeta != null) {
            // Distinguishes this core from a plain heavy core; the recipe's exact choice requires
            // this meta to match.
            coreMeta.setCustomModelData(9);
            wardenCore.setItemMeta(coreMeta);
        }

        return wardenCore;
    }

    // Defines a shapeless recipe to craft the Warden Mace
    public void wardenMaceRecipe() {
        ShapelessRecipe wardenMaceRecipe = new ShapelessRecipe(new NamespacedKey(plugin, "warden_mace"),
                warden.createWardenMace());
        wardenMaceRecipe.addIngredient(new RecipeChoice.ExactChoice(createWardenCore()));
        wardenMaceRecipe.addIngredient(1, Material.BREEZE_ROD);
        Bukkit.addRecipe(wardenMaceRecipe);
    }

    // Loads whether the Warden Mace has been crafted
    private void loadCraftingStatus() {
        // Defaults to false when the key is missing, so a fresh config allows exactly one craft.
        wardenMace = plugin.getConfig().getBoolean("wardenMaceCrafted", false);
    }

    // Saves after Warden Mace is crafted
    private void saveCraftingStatus() {
        plugin.getConfig().set("wardenMaceCrafted", wardenMace);
        plugin.saveConfig();
    }

    // Checks if Warden Mace is crafted and if so, prevents future crafting
    @EventHandler
    public void WardenMaceCraft(CraftItemEvent event) {
        // Equality with a newly built mace means only results whose item and meta match
        // createWardenMace are intercepted.
        if (event.getCurrentItem().equals(warden.createWardenMace())) {
            if (wardenMace) {
                event.setCancelled(true);
                event.getWhoClicked().sendMessage("Sorry, too slow. It's already crafted. ;) ");
            } else {
                // Marking, saving and removing the recipe together ensure that a second crafter is
                // refused, whether the recipe is still loaded or comes back after a restart.
                wardenMace = true;
                saveCraftingStatus();
                Bukkit.removeRecipe(new NamespacedKey(plugin, "warden_mace"));
                Player player = (Player) event.getWhoClicked();

                // Receives the crafter so the bar can track that player's location.
                showCraftingBossBar(player);
            }
        }
    }

    // Displays a boss bar while the Warden Mace is being crafted
    private void showCraftingBossBar(Player player) {
        if (bossbar) {
            new BukkitRunnable() {
                double progress = 1.0;
                // Measured in ticks: dividing by 20 gives 1800 timer runs at one run per 20 ticks,
                // so each run removes 1/1800 of the bar.
                int craftingDuration = 36000;
                final BossBar bossBar = Bukkit.createBossBar("Crafting Warden Mace...", BarColor.RED,
                        BarStyle.SEGMENTED_20);

                @Override
                public void run() {
                    // Stop condition is tested first, so once the bar reaches zero the next run
                    // removes all viewers and cancels the task.
                    if (progress <= 0.0) {
                        bossBar.removeAll();
                        cancel();
                        return;
                    }

                    // Update location in the boss bar title
                    Location updatedLocation = player.getLocation();
                    bossBar.setTitle("Warden Mace is being crafted at (" +
                            updatedLocation.getBlockX() + ", " +
                            updatedLocation.getBlockY() + ", " +
                            updatedLocation.getBlockZ() + ")");

                    // Called every run; the crafter is re-added to the bar each second while the
                    // title follows their current block position.
                    bossBar.addPlayer(player);
                    progress -= 1.0 / (craftingDuration / 20.0);
                    // Math.max keeps the value inside the 0 to 1 range that BossBar.setProgress
                    // accepts despite rounding in the subtraction.
                    bossBar.setProgress(Math.max(0.0, progress));
                }
            }.runTaskTimer(plugin, 0, 20);
            // Set after scheduling so later calls skip the block entirely.
            bossbar = false;
        }
    }
}
