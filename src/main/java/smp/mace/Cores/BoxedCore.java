/*
 * Registers a shaped recipe for a special heavy core and a shapeless recipe that turns that core
 * and a breeze rod into the End mace, then lets each be crafted only once per server. The
 * constructor adds both recipes and loads two flags from the plugin config. The craft listeners
 * cancel repeat crafts. On a first craft they set and save the flag, remove the recipe and start a
 * countdown boss bar for the crafter.
 */
package smp.mace.Cores;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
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
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import smp.mace.CustomMace.End;
import smp.mace.Util.CooldownManager;

public class BoxedCore implements Listener {
    private JavaPlugin plugin;
    private End end;
    private CooldownManager cooldownManager = new CooldownManager();
    /**
     * Persisted under a config key of the same name. The constructor re-adds both recipes on every
     * start, so after a restart these flags are what block a second craft.
     */
    private boolean boxedCoreCrafted;
    private boolean endMaceCrafted;
    /**
     * Not saved to config, so it is true again after a restart.
     */
    private boolean bossbar = true;

    public BoxedCore(JavaPlugin plugin) {
        this.plugin = plugin;
        this.end = new End(cooldownManager, plugin);
        addBoxedCoreRecipe();
        loadCraftingStatus();
    }

    /**
     * isBoxedCore tests for this same material and model data, so a change here must be mirrored
     * there.
     */
    public ItemStack createBoxedCore() {
        ItemStack boxedCore = new ItemStack(Material.HEAVY_CORE);
        ItemMeta coreMeta = boxedCore.getItemMeta();
        if (coreMeta != null) {
            coreMeta.setCustomModelData(3);
            boxedCore.setItemMeta(coreMeta);
        }
        return boxedCore;
    }

    public void addBoxedCoreRecipe() {
        // The result is the core itself: shulker shells fill the top and bottom rows, dragon
        // breath sits on either side, and the dragon egg goes in the centre.
        ShapedRecipe boxedRecipe = new ShapedRecipe(new NamespacedKey(plugin, "boxed_recipe"), createBoxedCore());
        boxedRecipe.shape("aaa", "bcb", "aaa");
        boxedRecipe.setIngredient('a', Material.SHULKER_SHELL);
        boxedRecipe.setIngredient('b', Material.DRAGON_BREATH);
        boxedRecipe.setIngredient('c', Material.DRAGON_EGG);
        Bukkit.addRecipe(boxedRecipe);

        ShapelessRecipe endMaceRecipe = new ShapelessRecipe(new NamespacedKey(plugin, "end_mace"), end.createEndMace());
        // ExactChoice accepts only an item equal to createBoxedCore's output, so a plain heavy
        // core does not fit.
        endMaceRecipe.addIngredient(new RecipeChoice.ExactChoice(createBoxedCore()));
        endMaceRecipe.addIngredient(1, Material.BREEZE_ROD);
        Bukkit.addRecipe(endMaceRecipe);
    }

    private void loadCraftingStatus() {
        // A missing key defaults to false, so a fresh config allows one craft of each item.
        boxedCoreCrafted = plugin.getConfig().getBoolean("boxedCoreCrafted", false);
        endMaceCrafted = plugin.getConfig().getBoolean("endMaceCrafted", false);
    }

    private void saveCraftingStatus() {
        plugin.getConfig().set("boxedCoreCrafted", boxedCoreCrafted);
        plugin.getConfig().set("endMaceCrafted", endMaceCrafted);
        plugin.saveConfig();
    }

    @EventHandler
    public void BoxedCoreCraft(CraftItemEvent event) {
        ItemStack craftedItem = event.getCurrentItem();
        if (isBoxedCore(craftedItem)) {
            if (boxedCoreCrafted) {
                event.setCancelled(true);
                event.getWhoClicked().sendMessage("Sorry too slow, it's already crafted ;) ");
            } else {
                boxedCoreCrafted = true;
                saveCraftingStatus();
                // The recipe stays removed only until the constructor runs again and re-adds it.
                Bukkit.removeRecipe(new NamespacedKey(plugin, "boxed_recipe"));
                Player player = (Player) event.getWhoClicked();
                player.sendMessage("Congrats, now go craft the Mace");
                showCraftingBossBar(player);
            }
        }
    }

    @EventHandler
    public void EndMaceCraft(CraftItemEvent event) {
        // This matches only when the result equals a freshly built End mace, so createEndMace must
        // build an identical item on every call.
        if (event.getCurrentItem().equals(end.createEndMace())) {
            if (endMaceCrafted) {
                event.setCancelled(true);
                event.getWhoClicked().sendMessage("Sorry too slow, it's already crafted ;) ");
            } else {
                endMaceCrafted = true;
                saveCraftingStatus();
                Bukkit.removeRecipe(new NamespacedKey(plugin, "end_mace"));
                Player player = (Player) event.getWhoClicked();
                player.sendMessage(ChatColor.DARK_PURPLE + "Congrats");
                Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + player.getName() + " Has Crafted The End Mace");
                showCraftingBossBar(player);
            }
        }
    }

    private boolean isBoxedCore(ItemStack item) {
        if (item == null || item.getType() != Material.HEAVY_CORE) {
            return false;
        }
        ItemMeta meta = item.getItemMeta();
        return meta != null && meta.getCustomModelData() == 3;
    }

    private void showCraftingBossBar(Player player) {
        if (bossbar) {
            new BukkitRunnable() {
                // Each run subtracts 1/(36000/20) = 1/1800. With a 20-tick period the bar empties
                // after about 1800 runs, roughly 30 minutes at 20 ticks per second.
                double progress = 1.0;
                int craftingDuration = 36000;
                final BossBar bossBar = Bukkit.createBossBar("Crafting End Mace...", BarColor.RED, BarStyle.SEGMENTED_20);

                @Override
                public void run() {
                    // The check comes before the update, so the bar is cleared on the run after
                    // progress reaches zero.
                    if (progress <= 0.0) {
                        bossBar.removeAll();
                        cancel();
                        return;
                    }

                    Location updatedLocation = player.getLocation();
                    bossBar.setTitle("End Mace is being crafted at (" + updatedLocation.getBlockX() + ", " + updatedLocation.getBlockY() + ", " + updatedLocation.getBlockZ() + ")");
                    bossBar.addPlayer(player);

                    progress -= 1.0 / (craftingDuration / 20.0);
                    // Floating-point steps can end slightly below zero, and the clamp keeps the
                    // value inside setProgress's 0.0 to 1.0 range.
                    bossBar.setProgress(Math.max(0.0, progress));
                }
            }.runTaskTimer(plugin, 0L, 20L);
            // Set after scheduling, so later calls on this instance start no second bar.
            bossbar = false;
        }
    }
}
