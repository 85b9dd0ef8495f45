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

import smp.mace.CustomMace.Ocean;
import smp.mace.Util.CooldownManager;

/**
 * Handles the crafting and functionality of the Ocean Core and Ocean Mace.
 */
public class OceanCore implements Listener {
    private Ocean ocean;
    private CooldownManager cooldownManager = new CooldownManager();
    private JavaPlugin plugin;
    /**
     * Mirrors "oceanMaceCrafted" in the config; once true, every later Ocean Mace craft is
     * cancelled.
     */
    private boolean oceanMace;
    private boolean bossbar = true;

    /**
     * Constructor for OceanCore. Initializes the Ocean Mace and its recipe, and
     * loads crafting status.
     *
     * @param plugin The JavaPlugin instance this class is associated with.
     */
    public OceanCore(JavaPlugin plugin) {
        this.plugin = plugin;
        this.ocean = new Ocean(cooldownManager, plugin);
        // Registered even when already crafted; oceanMaceCraft then rejects the result.
        oceanMaceRecipe();
        loadCraftingStatus(); // Load saved crafting status
    }

    /**
     * Creates an Ocean Core item with custom model data.
     *
     * @return The crafted Ocean Core ItemStack.
     */
    public ItemStack createOceanCore() {
        ItemStack oceanCore = new ItemStack(Material.HEAVY_CORE);
        ItemMeta coreMeta = oceanCore.getItemMeta();

        if (coreMeta != null) {
            // Model data 7 is what ExactChoice in the recipe checks, so it keeps this core apart
            // from the other heavy cores.
            coreMeta.setCustomModelData(7);
            oceanCore.setItemMeta(coreMeta);
        }

        return oceanCore;
    }

    /**
     * Defines a shapeless recipe to craft the Ocean Mace.
     */
    public void oceanMaceRecipe() {
        ShapelessRecipe oceanMaceRecipe = new ShapelessRecipe(new NamespacedKey(plugin, "ocean_mace"),
                ocean.createOceanMace());
        // Only a heavy core matching createOceanCore() exactly is accepted.
        oceanMaceRecipe.addIngredient(new RecipeChoice.ExactChoice(createOceanCore()));
        oceanMaceRecipe.addIngredient(1, Material.BREEZE_ROD);
        Bukkit.addRecipe(oceanMaceRecipe);
    }

    /**
     * Loads the crafting status of the Ocean Mace from the config.
     */
    private void loadCraftingStatus() {
        oceanMace = plugin.getConfig().getBoolean("oceanMaceCrafted", false);
    }

    /**
     * Saves the crafting status of the Ocean Mace to the config.
     */
    private void saveCraftingStatus() {
        plugin.getConfig().set("oceanMaceCrafted", oceanMace);
        plugin.saveConfig();
    }

    /**
     * Checks if the Ocean Mace is crafted and cancels further crafting if it is.
     *
     * @param event The CraftItemEvent.
     */
    @EventHandler
    public void oceanMaceCraft(CraftItemEvent event) {
        // Matches by equality with a newly created Ocean Mace, so edits to createOceanMace() alter
        // which crafts are caught.
        if (event.getCurrentItem().equals(ocean.createOceanMace())) {
            if (oceanMace) {
                event.setCancelled(true);
                event.getWhoClicked().sendMessage("Sorry, too slow. It's already crafted. ;) ");
            } else {
                // Flag and config are written before the recipe goes away, so the block holds
                // across restarts.
                oceanMace = true;
                saveCraftingStatus();
                Bukkit.removeRecipe(new NamespacedKey(plugin, "ocean_mace"));
                Player player = (Player) event.getWhoClicked();
                showCraftingBossBar(player);
            }
        }
    }

    /**
     * Displays a boss bar while the Ocean Mace is being crafted.
     *
     * @param player The player who is crafting the Ocean Mace.
     */
    private void showCraftingBossBar(Player player) {
        if (bossbar) {
            new BukkitRunnable() {
                double progress = 1.0;
                // With one run per 20 ticks, each run removes 1 / (36000 / 20) = 1/1800 of the
                // bar, so it lasts about 1800 seconds.
                int craftingDuration = 36000;
                final BossBar bossBar = Bukkit.createBossBar("Crafting Ocean Mace...", BarColor.RED,
                        BarStyle.SEGMENTED_20);

                @Override
                public void run() {
                    // Checked before decrementing, so removal happens one run after progress hits
                    // zero.
                    if (progress <= 0.0) {
                        bossBar.removeAll();
                        cancel();
                        return;
                    }

                    // Update location in the boss bar title
                    Location updatedLocation = player.getLocation();
                    bossBar.setTitle("Ocean Mace is being crafted at (" +
                            updatedLocation.getBlockX() + ", " +
                            updatedLocation.getBlockY() + ", " +
                            updatedLocation.getBlockZ() + ")");

                    bossBar.addPlayer(player);
                    progress -= 1.0 / (craftingDuration / 20.0);
                    // Clamped because setProgress rejects values below 0.0.
                    bossBar.setProgress(Math.max(0.0, progress));
                }
            }.runTaskTimer(plugin, 0, 20);
            // Prevents a second bar from this instance, even if another craft gets past the flag.
            bossbar = false;
        }
    }
}
