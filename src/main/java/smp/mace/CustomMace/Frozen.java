/*
 * Defines the Frozen Mace (custom model data 1236). handleAbility arms a single slowing hit,
 * tracked by UUID in slownessAttackers, and starts a five-minute cooldown. onPlayerHit spends that
 * charge on the next player the armed player hits directly. A task started by the constructor
 * checks every online player each tick and grants endless Speed III while they hold the mace and
 * stand on ice.
 */
package smp.mace.CustomMace;

import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

import smp.mace.Util.CooldownManager;

public class Frozen implements Listener {
    private final CooldownManager cooldown;
    /**
     * Holds the players whose next direct hit on a player applies Slowness; an entry is added on
     * use and removed once the charge is spent.
     */
    private final HashSet<UUID> slownessAttackers = new HashSet<>();
    private JavaPlugin plugin;

    public Frozen(CooldownManager cooldown, JavaPlugin plugin){
        this.cooldown = cooldown;
        this.plugin = plugin;
        startBlockCheck();
    }

    public ItemStack createFrozenMace(){
        ItemStack frozenMace = new ItemStack(Material.MACE);
        ItemMeta meta = frozenMace.getItemMeta();

        if(meta != null){
            meta.setDisplayName(ChatColor.BLUE + "Frozen Mace");
            meta.setCustomModelData(1236);
            meta.setMaxStackSize(1);
            meta.setUnbreakable(true);
            meta.setFireResistant(true);
            meta.addEnchant(Enchantment.BREACH, 5, false);
            meta.addEnchant(Enchantment.WIND_BURST, 1, false);

            frozenMace.setItemMeta(meta);
        }
        return frozenMace;
    }

    /**
     * 300 * 1000 = 300,000 ms, or five minutes. The cooldown starts when the hit is armed, not
     * when it lands. An armed hit stays ready until it is used, even after the cooldown ends.
     */
    public void handleAbility(Player player){
        if(!cooldown.isOnCooldown(player, "frozen_mace")){
            slownessAttackers.add(player.getUniqueId());

            cooldown.startCooldown(player, "frozen_mace", 300*1000);
        } else {
            long remainingTime = cooldown.getCooldown(player, "frozen_mace");
            player.sendMessage("Frozen Mace is on cooldown for " + (remainingTime / 1000) + " more seconds!");
        }
    }

    /**
     * Acts only when the damager is the player entity itself, so projectiles shot by an armed
     * player do not spend the charge, and neither does hitting a mob.
     */
    @EventHandler
    public void onPlayerHit(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player attacker) {
            if (event.getEntity() instanceof Player target) {
                // Check if the attacker has the slowness hit readied
                if (hadSlowness(attacker)) {
                    // Apply Slowness 10 to the target for 10 seconds
                    target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 200, 9));
                    attacker.sendMessage("§cYou inflicted Slowness 10 on " + target.getName() + "!");
                    target.sendMessage("§cYou have been hit and received Slowness 10!");

                    // Clear the slowness flag
                    removeSlowness(attacker);
                }
            }
        }
    }

    public boolean hadSlowness(Player player) {
        return slownessAttackers.contains(player.getUniqueId());
    }


    public void removeSlowness(Player player) {
        slownessAttackers.remove(player.getUniqueId());
    }


    /**
     * Runs every tick, so Speed starts and stops almost as soon as the player steps on or off ice.
     * Only the ICE material counts; packed ice and blue ice do not match. Amplifier 2 is Speed
     * III.
     */
    public void startBlockCheck(){
        new BukkitRunnable() {

            @Override
            public void run() {
                for(Player player : Bukkit.getOnlinePlayers()) {
                    // Check if the player is standing on ice with the mace
                    if (hasItem(player, Material.MACE, 1236) && isStandingOnBlock(player, Material.ICE)) {
                        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, -1, 2));
                    } else {
                        // Off the ice or without the mace, only the endless Speed it gave is removed.
                        PotionEffect speedEffect = player.getPotionEffect(PotionEffectType.SPEED);
                        if ((speedEffect != null) && (speedEffect.getDuration() == -1)) {
                            player.removePotionEffect(PotionEffectType.SPEED);
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }


    /**
     * Reads the block one below the player's feet position: feet at y 64.0 check the block at y
     * 63. On a top slab at y 63, the feet are at 63.5, so y 62 is checked.
     */
    private boolean isStandingOnBlock(Player player, Material blockType) {
        return player.getLocation().subtract(0, 1, 0).getBlock().getType() == blockType;
    }

    /**
     * Returns true at the first slot holding the material with matching custom model data.
     */
    public boolean hasItem(Player player, Material material, int modelData){
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == material && hasSpecificMace(item, modelData)) {
                return true;
            }
        }
        return false;
    }

    public Boolean hasSpecificMace(ItemStack item, int modelData){
        return item != null && item.hasItemMeta() &&
                item.getItemMeta().hasCustomModelData() &&
                item.getItemMeta().getCustomModelData() == modelData;
    }
}
