package smp.mace.CustomMace;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.SmallFireball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import smp.mace.Util.CooldownManager;

/**
 * Class to handle the creation and functionality of the Dense Mace.
 */
public class Dense implements Listener {
    private final CooldownManager cooldown;
    private final JavaPlugin plugin;
    /**
     * Players currently under a shield lock; a repeat activation during the lock neither stacks
     * nor extends it.
     */
    private final Set<Player> disabledShields = new HashSet<>();

    /**
     * Initialization
     */
    public Dense(CooldownManager cooldown, JavaPlugin plugin) {
        this.cooldown = cooldown;
        this.plugin = plugin;
    }

    /**
     * Creates an ItemStack of type MACE with specified attributes:
     * - Custom Model Data: 1231
     * - Max Stack Size: 1
     * - Unbreakable
     * - Fire Resistant
     * - Enchantments: Breach V and Wind Burst I
     *
     * @return The created Dense Mace item
     */
    public ItemStack createDenseMace() {
        ItemStack denseMace = new ItemStack(Material.MACE);
        ItemMeta meta = denseMace.getItemMeta();

        if (meta != null) {
            meta.setDisplayName(ChatColor.DARK_GRAY + "Dense Mace");
            meta.setCustomModelData(1231);
            meta.setMaxStackSize(1);
            meta.setUnbreakable(true);
            meta.setFireResistant(true);
            meta.addEnchant(Enchantment.BREACH, 5, false);
            meta.addEnchant(Enchantment.WIND_BURST, 1, false);

            denseMace.setItemMeta(meta);
        }

        return denseMace;
    }

    /**
     * Handles the ability triggered by the player.
     *
     * @param player The player triggering the ability
     */
    public void handleAbility(Player player) {
        if (!cooldown.isOnCooldown(player, "dense_mace")) {
            // Radius 20 blocks; 20 * 20 = 400 ticks, 20 seconds of shield lock.
            disableShieldNearbyPlayers(player, 20, 20 * 20); // Disable nearby players' shields
            // 120000 ms, so the remaining-time message starts at 120 seconds.
            cooldown.startCooldown(player, "dense_mace", 120000); // 120 seconds cooldown
        } else {
            long remainingTime = cooldown.getCooldown(player, "dense_mace");
            player.sendMessage("Dense Mace is on cooldown for " + (remainingTime / 1000) + " more seconds!");
        }
    }

    /**
     * Doubles the damage dealt when hitting with the Dense Mace.
     *
     * @param event The entity damage event
     */
    @EventHandler
    public void onMaceHit(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player player) {
            ItemStack item = player.getInventory().getItemInMainHand();
            // Only the main-hand item counts; a Dense Mace in the off hand or elsewhere does not
            // double damage.
            if (!hasSpecificMace(item, 1231)) {
                return;
            }

            // Double the damage
            event.setDamage(event.getDamage() * 2);
        }
    }

    /**
     * Sets the damage for small fireballs that hit a player.
     *
     * @param event The entity damage event
     */
    @EventHandler
    public void onWindChargeCollide(EntityDamageByEntityEvent event) {
        // Every small fireball that hits a player deals 0.1, whatever shot it.
        if (event.getDamager() instanceof SmallFireball) {
            if (event.getEntity() instanceof Player) {
                event.setDamage(0.1);
            }
        }
    }

    /**
     * Disables the shields of nearby players within a certain radius.
     *
     * @param activator     The player activating the ability
     * @param radius        The radius to affect nearby players
     * @param durationTicks The duration of the shield disable effect in ticks
     */
    private void disableShieldNearbyPlayers(Player activator, double radius, int durationTicks) {
        for (Player target : Bukkit.getOnlinePlayers()) {
            if (target.equals(activator)) continue;
            // Players in other worlds are never nearby
            if (!target.getWorld().equals(activator.getWorld())) continue;

            // distance() throws for locations in different worlds, so the world check above must
            // come first.
            if (target.getLocation().distance(activator.getLocation()) <= radius) {
                // The shield is lowered first, then the cooldown keeps it from being raised again.
                forceLowerShield(target);
                disableShield(target, durationTicks);
            }
        }
    }

    /**
     * Forces a player to lower their shield.
     *
     * @param player The player to lower the shield for
     */
    private void forceLowerShield(Player player) {
        // Does nothing unless the player is actively blocking with a shield in either hand.
        if (player.isBlocking() && (player.getInventory().getItemInOffHand().getType() == Material.SHIELD ||
                player.getInventory().getItemInMainHand().getType() == Material.SHIELD)) {
            // Stacks are captured before the slots are cleared, so the same shields can be put
            // back.
            ItemStack offhandItem = player.getInventory().getItemInOffHand();
            ItemStack mainhandItem = player.getInventory().getItemInMainHand();

            if (mainhandItem.getType() == Material.SHIELD) {
                player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
            }
            if (offhandItem.getType() == Material.SHIELD) {
                player.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
            }

            // Bukkit scheduler to re-add shields after 50 ticks
            new BukkitRunnable() {
                @Override
                public void run() {
                    // A shield goes back to its hand only while that hand is still empty; else it
                    // is given back without overwriting what the player holds now.
                    if (mainhandItem.getType() == Material.SHIELD) {
                        if (player.getInventory().getItemInMainHand().getType() == Material.AIR) {
                            player.getInventory().setItemInMainHand(mainhandItem);
                        } else {
                            giveBack(player, mainhandItem);
                        }
                    }
                    if (offhandItem.getType() == Material.SHIELD) {
                        if (player.getInventory().getItemInOffHand().getType() == Material.AIR) {
                            player.getInventory().setItemInOffHand(offhandItem);
                        } else {
                            giveBack(player, offhandItem);
                        }
                    }
                    // Send message to player once they can use shield again
                    player.sendMessage("§aYour shield is re-enabled! You need to right-click to block again.");
                }
            }.runTaskLater(plugin, 50); // delay of 50 ticks (2.5 seconds)
        }
    }

    /**
     * Puts an item into the player's inventory, dropping it at their feet when the inventory is full.
     */
    private void giveBack(Player player, ItemStack item) {
        for (ItemStack left : player.getInventory().addItem(item).values()) {
            player.getWorld().dropItemNaturally(player.getLocation(), left);
        }
    }

    /**
     * Disables a player's shield for a specified duration.
     *
     * @param player        The player to disable the shield for
     * @param durationTicks The duration of the shield disable effect in ticks
     */
    private void disableShield(Player player, int durationTicks) {
        // Already locked players are skipped; the lock is not reset.
        if (disabledShields.contains(player)) return;

        disabledShields.add(player);
        // A material cooldown locks every shield the player holds, not one stack.
        player.setCooldown(Material.SHIELD, durationTicks);
        // 400 ticks / 20 = 20 seconds.
        player.sendMessage("§cYou cannot use your shield for " + (durationTicks / 20) + " seconds!");

        new BukkitRunnable() {
            @Override
            public void run() {
                disabledShields.remove(player);
                // The cooldown is cleared explicitly when the lock ends.
                player.setCooldown(Material.SHIELD, 0);
                player.sendMessage("§aYour shield is now re-enabled!");
            }
        }.runTaskLater(plugin, durationTicks);
    }

    /**
     * Handles player interactions to lower shields when right-clicking.
     *
     * @param event The player interaction event
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        // Matching the text catches both RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK.
        if (event.getAction().toString().contains("RIGHT_CLICK")) {
            if (player.getInventory().getItemInOffHand().getType() == Material.SHIELD ||
                    player.getInventory().getItemInMainHand().getType() == Material.SHIELD) {
                // Any right-click while already blocking with a shield lowers it for 50 ticks.
                forceLowerShield(player);
            }
        }
    }

    /**
     * Checks if a specific item is the Dense Mace based on custom model data.
     *
     * @param item      The item to check
     * @param modelData The custom model data of the item
     * @return true if the item is the specific Mace, false otherwise
     */
    public Boolean hasSpecificMace(ItemStack item, int modelData) {
        // Null is checked first, so any item can be passed in.
        return item != null && item.hasItemMeta() && item.getItemMeta().hasCustomModelData() &&
                item.getItemMeta().getCustomModelData() == modelData;
    }
}
