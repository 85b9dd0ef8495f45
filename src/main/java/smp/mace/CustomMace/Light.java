/*
 * Defines the Light Mace (custom model data 1232). handleAbility arms a one-shot hit, stored by
 * UUID in lightMaceUsers, and starts a 90-second cooldown. The next time that player directly hits
 * another player, onPlayerHit clears the flag and headCob puts a cobweb at the victim's head for 5
 * seconds. A one-second repeating task started by the constructor grants endless Jump Boost V to
 * every online player holding the mace.
 */
package smp.mace.CustomMace;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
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

public class Light implements Listener {
    private final CooldownManager cooldown;
    private final JavaPlugin plugin;
    private final Set<UUID> lightMaceUsers = new HashSet<>();

    public Light(CooldownManager cooldown, JavaPlugin plugin){
        this.cooldown = cooldown;
        this.plugin = plugin;
        startJumpCheck();
    }

    /**
     * Returns a new mace on each call; startJumpCheck looks for the 1232 set here.
     */
    public ItemStack createLightMace(){
        ItemStack lightMace = new ItemStack(Material.MACE);
        ItemMeta meta = lightMace.getItemMeta();

        if(meta != null){
            meta.setDisplayName(ChatColor.GREEN + "Light Mace");
            meta.setCustomModelData(1232);
            meta.setMaxStackSize(1);
            meta.setUnbreakable(true);
            meta.setFireResistant(true);
            meta.addEnchant(Enchantment.BREACH, 5, false);
            meta.addEnchant(Enchantment.WIND_BURST, 1, false);

            lightMace.setItemMeta(meta);
        }
        return lightMace;
    }

    /**
     * 1500 * 60 = 90,000 ms, so the cooldown is 90 seconds. It starts when the hit is armed, not
     * when it lands.
     */
    public void handleAbility(Player player){
        if (!cooldown.isOnCooldown(player, "light_mace")) {
            lightMaceUsers.add(player.getUniqueId());

            cooldown.startCooldown(player, "light_mace", 1500*60);
        } else {
            long remainingTime = cooldown.getCooldown(player, "light_mace");
            player.sendMessage("Light Mace is on cooldown for " + (remainingTime / 1000) + " more seconds!");
        }
    }

    /**
     * The flag is removed before headCob runs, so each use of the ability webs one victim. Hits on
     * mobs and hits from projectiles leave the charge armed.
     */
    @EventHandler
    public void onPlayerHit(EntityDamageByEntityEvent event){
        if (event.getDamager() instanceof Player attacker) {
            if (event.getEntity() instanceof Player target) {
                if (lightMaceUsers.contains(attacker.getUniqueId())) {
                    lightMaceUsers.remove(attacker.getUniqueId());

                    headCob(event);

                }
            }
        }
    }

    /**
     * Checks the damager and victim types again itself. The cobweb goes in the block one above the
     * victim's feet, and only if that block is plain AIR, so existing blocks are not replaced.
     * After 5 * 20 = 100 ticks (5 seconds), the block is cleared only if it is a cobweb at that
     * moment. Any other block placed there in the meantime stays.
     */
    public void headCob(EntityDamageByEntityEvent event){
        if (event.getDamager() instanceof Player attacker) {
            if (event.getEntity() instanceof Player target) {
                Block headBlock = target.getLocation().add(0, 1, 0).getBlock();

                if(headBlock.getType() == Material.AIR){
                    headBlock.setType(Material.COBWEB);
                }
                new BukkitRunnable() {

                    @Override
                    public void run(){
                        if(headBlock.getType() == Material.COBWEB){
                            headBlock.setType(Material.AIR);
                        }
                    }
                }.runTaskLater(plugin, 5*20L);
            }
        }
    }

    /**
     * Checks every 20 ticks, which is one second. Amplifier 4 is Jump Boost V.
     */
    public void startJumpCheck(){
        new BukkitRunnable(){

            @Override
            public void run(){
                for(Player player : Bukkit.getOnlinePlayers()){
                    if(hasItem(player, Material.MACE, 1232)){
                        player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP_BOOST, -1, 4));
                    } else {
                        // Only the endless Jump Boost the mace gave is removed; timed ones run out.
                        PotionEffect jumpEffect = player.getPotionEffect(PotionEffectType.JUMP_BOOST);
                        if (jumpEffect != null && jumpEffect.getDuration() == -1) {
                            player.removePotionEffect(PotionEffectType.JUMP_BOOST);
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    /**
     * Stops at the first slot whose item has the material and the matching custom model data.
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
