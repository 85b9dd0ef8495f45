package smp.mace.CustomMace;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

import smp.mace.Util.CooldownManager;

/**
 * Breezy mace
 *
 * Ability: Right click to gain elevation
 */
public class Breezy implements Listener {
    private final CooldownManager cooldown;
    private JavaPlugin plugin;

    /**
     * Initialization
     */
    public Breezy(CooldownManager cooldown, JavaPlugin plugin) {
        this.cooldown = cooldown;
        this.plugin = plugin;
    }

    /**
     * Creates an ItemStack of type MACE with specified attributes:
     * - Display Name "Breezy Mace"
     * - Custom Model Data: 1233
     * - Max Stack Size: 1
     * - Unbreakable
     * - Fire Resistant
     * - Enchantments: Breach V and Wind Burst I
     */
    public ItemStack createBreezyMace() {
        ItemStack breezyMace = new ItemStack(Material.MACE);
        ItemMeta meta = breezyMace.getItemMeta();

        if (meta != null) {
            meta.setDisplayName(ChatColor.WHITE + "Breezy Mace");
            meta.setCustomModelData(1233);
            meta.setMaxStackSize(1);
            meta.setUnbreakable(true);
            meta.setFireResistant(true);
            meta.addEnchant(Enchantment.BREACH, 5, false);
            meta.addEnchant(Enchantment.WIND_BURST, 1, false);

            breezyMace.setItemMeta(meta);
        }

        return breezyMace;
    }

    /**
     * Handles the "Breezy Mace" ability when right-clicked by a player.
     * If the player is not on cooldown, it launches the player upward
     * and sets a 60-second cooldown.
     *
     * @param player The player using the Breezy Mace
     */
    public void handleAbility(Player player) {
        // The cooldown key "breeze" is per player and separate from other maces' keys.
        if (!cooldown.isOnCooldown(player, "breeze")) {
            Vector velocity = player.getVelocity();
            // Only the Y component is replaced; horizontal momentum is kept.
            velocity.setY(3.5); // Launch upwards with a velocity of 3.5
            player.setVelocity(velocity);
            cooldown.startCooldown(player, "breeze", 60000); // 60 seconds
        } else {
            long remainingTime = cooldown.getCooldown(player, "breeze");
            // Integer division rounds down: 1500 ms left shows as 1 second.
            player.sendMessage("Breezy Mace is on cooldown for " + (remainingTime / 1000) + " more seconds!");
        }
    }

    /**
     * Refills wind charges for players carrying the Breezy Mace once the last one is used.
     *
     * @param event The player interaction event
     */
    @EventHandler
    public void refillWC(PlayerInteractEvent event) {
        // The mace only has to be somewhere in the inventory, not in hand.
        if (hasItem(event.getPlayer(), Material.MACE, 1233)) {
            Player player = event.getPlayer();
            ItemStack item = event.getItem();

            if (item != null && item.getType() == Material.WIND_CHARGE && item.getItemMeta() != null) {
                // Delayed one tick so the charge just used has left the inventory; scanning at
                // once would still find it.
                Bukkit.getScheduler().runTaskLater(plugin, () -> {
                    boolean hasWindCharge = false;
                    for (ItemStack i : player.getInventory().getContents()) {
                        if (i != null && i.getType() == Material.WIND_CHARGE) {
                            hasWindCharge = true;
                            break;
                        }
                    }
                    if (!hasWindCharge) {
                        // Adds a single charge, and only when none is left anywhere in the
                        // inventory.
                        player.getInventory().addItem(new ItemStack(Material.WIND_CHARGE, 1));
                    }
                }, 1L); // 1-tick delay
            }
        }
    }

    /**
     * Cancels fall damage for players carrying the Breezy Mace.
     *
     * @param event The entity damage event
     */
    @EventHandler
    public void cancelFallDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player player) {
            // Any fall damage is cancelled while the mace is anywhere in the inventory.
            if (hasItem(player, Material.MACE, 1233) && event.getCause() == EntityDamageEvent.DamageCause.FALL) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Checks if a player has a specific item in their inventory.
     *
     * @param player The player to check
     * @param material The material of the item
     * @param modelData The custom model data of the item
     * @return true if the player has the item, false otherwise
     */
    public boolean hasItem(Player player, Material material, int modelData) {
        // Scans every slot getContents returns; empty slots come back as null.
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == material) {
                if (hasSpecificMace(item, modelData)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if an item is a specific Mace based on custom model data.
     *
     * @param item The item to check
     * @param modelData The custom model data of the item
     * @return true if the item is the specific Mace, false otherwise
     */
    public Boolean hasSpecificMace(ItemStack item, int modelData) {
        // The meta checks run in order, so model data is only read when meta and custom model data
        // exist; the item itself must not be null.
        return item.hasItemMeta() && item.getItemMeta().hasCustomModelData() && item.getItemMeta().getCustomModelData() == modelData;
    }
}
