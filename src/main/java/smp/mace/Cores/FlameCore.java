/*
 * Registers a shapeless recipe combining the Flame core with a breeze rod into the Flame mace, and
 * restricts it to a single craft per server. Construction adds the recipe and loads the
 * flameMaceCrafted flag from config. The craft listener refuses any later craft. On the first
 * craft it persists the flag, drops the recipe and starts a countdown bar that follows the
 * crafter's position for about half an hour.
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

import smp.mace.CustomMace.Flames;
import smp.mace.Util.CooldownManager;

public class FlameCore implements Listener {
    private Flames flames;
    private CooldownManager cooldownManager = new CooldownManager();
    private JavaPlugin plugin;
    /**
     * Persisted under flameMaceCrafted. After a restart the recipe exists again, so this flag
     * alone blocks the craft.
     */
    private boolean flameMace;
    /**
     * Lives only in memory, so one bar per instance at most.
     */
    private boolean bossbar = true;

    public FlameCore(JavaPlugin plugin) {
        this.plugin = plugin;
        this.flames = new Flames(cooldownManager, plugin);
        FlameMaceRecipe();
        loadCraftingStatus();
    }

    public ItemStack createFlameCore() {
        ItemStack flameCore = new ItemStack(Material.HEAVY_CORE);
        ItemMeta coreMeta = flameCore.getItemMeta();
        if (coreMeta != null) {
            // Model data 4 is the only thing that tells this heavy core apart from the other
            // cores.
            coreMeta.setCustomModelData(4);
            flameCore.setItemMeta(coreMeta);
        }
        return flameCore;
    }

    public void FlameMaceRecipe() {
        ShapelessRecipe flameMaceRecipe = new ShapelessRecipe(new NamespacedKey(plugin, "flame_mace"), flames.createFlameMace());
        // ExactChoice matches only an item equal to createFlameCore's output, not an ordinary
        // heavy core.
        flameMaceRecipe.addIngredient(new RecipeChoice.ExactChoice(createFlameCore()));
        flameMaceRecipe.addIngredient(1, Material.BREEZE_ROD);
        Bukkit.addRecipe(flameMaceRecipe);
    }

    private void loadCraftingStatus() {
        // Defaults to false if the config has no such key.
        flameMace = plugin.getConfig().getBoolean("flameMaceCrafted", false);
    }

    private void saveCraftingStatus() {
        plugin.getConfig().set("flameMaceCrafted", flameMace);
        plugin.saveConfig();
    }

    @EventHandler
    public void FlameMaceCraft(CraftItemEvent event) {
        // The result is compared with a freshly built Flame mace, so createFlameMace must produce
        // an identical item on every call.
        if (event.getCurrentItem().equals(flames.createFlameMace())) {
            if (flameMace) {
                // Cancelling stops the result from being taken.
                event.setCancelled(true);
                event.getWhoClicked().sendMessage("Sorry, too slow, it's already crafted ;) ");
            } else {
                flameMace = true;
                saveCraftingStatus();
                // Removed only for the current session, because the constructor registers it
                // again.
                Bukkit.removeRecipe(new NamespacedKey(plugin, "flame_mace"));
                Player player = (Player) event.getWhoClicked();
                showCraftingBossBar(player);
            }
        }
    }

    private void showCraftingBossBar(Player player) {
        if (bossbar) {
            new BukkitRunnable() {
                // Each run takes 1/1800 off (36000 / 20 = 1800). With runs every 20 ticks, the bar
                // lasts about 1800 seconds.
                double progress = 1.0;
                int craftingDuration = 36000;
                final BossBar bossBar = Bukkit.createBossBar("Crafting Flame Mace...", BarColor.RED, BarStyle.SEGMENTED_20);

                @Override
                public void run() {
                    if (progress <= 0.0) {
                        bossBar.removeAll();
                        cancel();
                        return;
                    }

                    Location updatedLocation = player.getLocation();
                    bossBar.setTitle("Flame Mace is being crafted at (" + updatedLocation.getBlockX() + ", " + updatedLocation.getBlockY() + ", " + updatedLocation.getBlockZ() + ")");
                    // The bar is shown only to the crafter, with a title refreshed each run from
                    // their block coordinates.
                    bossBar.addPlayer(player);

                    progress -= 1.0 / (craftingDuration / 20.0);
                    // Repeated subtraction may end just below zero, and the clamp keeps
                    // setProgress inside 0.0 to 1.0.
                    bossBar.setProgress(Math.max(0.0, progress));
                }
            }.runTaskTimer(plugin, 0L, 20L);
            bossbar = false;
        }
    }
}
