/*
 * Adds a shapeless recipe that turns the Dense core and a breeze rod into the Dense mace, and
 * allows only one craft of it across restarts. The constructor registers the recipe and reads
 * denseMaceCrafted from the plugin config. The listener cancels crafts once the flag is set. On
 * the first craft it writes the flag to disk, unregisters the recipe and runs a one-time boss bar
 * countdown for the crafter.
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

import smp.mace.CustomMace.Dense;
import smp.mace.Util.CooldownManager;

public class DenseCore implements Listener {

    private JavaPlugin plugin;
    private CooldownManager cooldownManager = new CooldownManager();
    private Dense dense;
    /**
     * Saved to config. The recipe is registered again on every construction, so only this flag
     * stops a second craft after a restart.
     */
    private boolean denseMace;
    /**
     * Cleared after the first bar starts and never saved.
     */
    private boolean bossbar = true;

    public DenseCore(JavaPlugin plugin) {
        this.plugin = plugin;
        this.dense = new Dense(cooldownManager, plugin);
        DenseMaceRecipe();
        loadCraftingStatus();
    }

    public ItemStack createDenseCore() {
        ItemStack denseCore = new ItemStack(Material.HEAVY_CORE);
        ItemMeta coreMeta = denseCore.getItemMeta();
        if (coreMeta != null) {
            // Model data 2 is the only thing that tells this heavy core apart from the other
            // cores.
            coreMeta.setCustomModelData(2);
            denseCore.setItemMeta(coreMeta);
        }
        return denseCore;
    }

    public void DenseMaceRecipe() {
        ShapelessRecipe denseMaceRecipe = new ShapelessRecipe(new NamespacedKey(plugin, "dense_mace"), dense.createDenseMace());
        // Only an exact copy of createDenseCore's item fits, so plain heavy cores are refused.
        denseMaceRecipe.addIngredient(new RecipeChoice.ExactChoice(createDenseCore()));
        denseMaceRecipe.addIngredient(1, Material.BREEZE_ROD);
        Bukkit.addRecipe(denseMaceRecipe);
    }

    private void loadCraftingStatus() {
        // A missing key reads as false, meaning the mace has not yet been crafted.
        denseMace = plugin.getConfig().getBoolean("denseMaceCrafted", false);
    }

    private void saveCraftingStatus() {
        plugin.getConfig().set("denseMaceCrafted", denseMace);
        // The config file is written on every first craft, so the flag survives a restart.
        plugin.saveConfig();
    }

    @EventHandler
    public void DenseMaceCraft(CraftItemEvent event) {
        // ItemStack.equals compares against a freshly built Dense mace, so createDenseMace must
        // build identical items each time.
        if (event.getCurrentItem().equals(dense.createDenseMace())) {
            if (denseMace) {
                event.setCancelled(true);
                event.getWhoClicked().sendMessage("Sorry too slow, It's already crafted ;) ");
            } else {
                denseMace = true;
                saveCraftingStatus();
                // This lasts only until the plugin constructs this class again.
                Bukkit.removeRecipe(new NamespacedKey(plugin, "dense_mace"));
                Player player = (Player) event.getWhoClicked();
                showCraftingBossBar(player);
            }
        }
    }

    private void showCraftingBossBar(Player player) {
        if (bossbar) {
            new BukkitRunnable() {
                // Starting at 1.0 and losing 1/1800 per run (36000 / 20 = 1800), the bar empties
                // after about 1800 runs at 20 ticks each, roughly 30 minutes.
                double progress = 1.0;
                int craftingDuration = 36000;
                final BossBar bossBar = Bukkit.createBossBar("Crafting Dense Mace...", BarColor.RED, BarStyle.SEGMENTED_20);

                @Override
                public void run() {
                    // Tested before updating, so cleanup happens on the run after progress drops
                    // to zero or below.
                    if (progress <= 0.0) {
                        bossBar.removeAll();
                        cancel();
                        return;
                    }

                    Location updatedLocation = player.getLocation();
                    bossBar.setTitle("Dense Mace is being crafted at (" + updatedLocation.getBlockX() + ", " + updatedLocation.getBlockY() + ", " + updatedLocation.getBlockZ() + ")");
                    bossBar.addPlayer(player);

                    progress -= 1.0 / (craftingDuration / 20.0);
                    // The clamp stops tiny negative rounding from reaching setProgress, which
                    // takes only 0.0 to 1.0.
                    bossBar.setProgress(Math.max(0.0, progress));
                }
            }.runTaskTimer(plugin, 0L, 20L);
            bossbar = false;
        }
    }
}
