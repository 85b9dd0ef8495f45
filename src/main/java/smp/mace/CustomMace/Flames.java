/*
 * Defines the Flame Mace (custom model data 1234) and its powers. handleAbility launches a volley
 * of four fireballs and then starts a 90-second cooldown stored under "flameMace" in the shared
 * CooldownManager. onFireballCollide makes player-shot fireballs hit half again as hard on players
 * who carry no wind charge. A repeating task started by the constructor keeps endless Fire
 * Resistance on every online player holding the mace.
 */
package smp.mace.CustomMace;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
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

public class Flames implements Listener {
    private final CooldownManager cooldown;
    private JavaPlugin plugin;

    /**
     * The fire-resistance timer starts at construction, so each Flames instance runs its own copy
     * of it.
     */
    public Flames(CooldownManager cooldown, JavaPlugin plugin){
        this.cooldown = cooldown;
        this.plugin = plugin;
        startFireResCheck();
    }

    /**
     * Returns a new mace on each call; the 1234 set here must match the value startFireResCheck
     * passes to hasItem.
     */
    public ItemStack createFlameMace(){
        ItemStack flameMace = new ItemStack(Material.MACE);

        ItemMeta meta = flameMace.getItemMeta();
        if(meta != null){
            meta.setDisplayName(ChatColor.RED + "Flame Mace");
            meta.setCustomModelData(1234);
            meta.setMaxStackSize(1);
            meta.setUnbreakable(true);
            meta.setFireResistant(true);
            meta.addEnchant(Enchantment.BREACH, 5, false);
            meta.addEnchant(Enchantment.WIND_BURST, 1, false);

            flameMace.setItemMeta(meta);
        }
        return flameMace;
    }

    /**
     * All four fireballs are launched in the same direction, and the cooldown starts only after
     * they are out. Example: with 89,500 ms left, the message shows 89 seconds, because the
     * integer division drops the remainder.
     */
    public void handleAbility(Player player) {
        if (!cooldown.isOnCooldown(player, "flameMace")) {
            // Shoot 4 exploding fireballs
            shootFireball(player);
            shootFireball(player);
            shootFireball(player);
            shootFireball(player);

            // Start the 90-second cooldown
            cooldown.startCooldown(player, "flameMace", 90 * 1000);
        } else {
            long remainingTime = cooldown.getCooldown(player, "flameMace");
            player.sendMessage("Flame Mace is on cooldown for " + (remainingTime / 1000) + " more seconds!");
        }
    }

    // Helper method to shoot fireball
    public void shootFireball(Player player) {
        // Create a fireball projectile
        Fireball fireball = player.launchProjectile(Fireball.class);

        // Set the fireball's velocity based on the player's direction
        fireball.setVelocity(player.getLocation().getDirection().multiply(2));

        // Set fireball properties
        fireball.setIsIncendiary(true);
        fireball.setYield(2.0f);
    }

    /**
     * Only damage whose direct source is a fireball and whose victim is a player is changed.
     * Carrying a wind charge in any slot cancels the bonus. Otherwise a player-shot fireball's
     * damage is multiplied by 1.5, so 8 damage becomes 12. Fireballs with a non-player shooter
     * keep their normal damage.
     */
    @EventHandler
    public void onFireballCollide(EntityDamageByEntityEvent event){
        if(event.getDamager() instanceof Fireball fireball){
            if(event.getEntity() instanceof Player target){

                // Check if player has the wind_charge in their inventory
                if(hasWindCharge(target)){
                    return; // Do nothing if they have wind_charge
                }

                // Raise player-shot fireball damage by half if they do not have a wind_charge
                if(fireball.getShooter() instanceof Player){
                    event.setDamage(event.getDamage() * 1.5);
                }
            }
        }
    }

    /**
     * A wind charge in any slot counts, whatever the stack size.
     */
    private boolean hasWindCharge(Player player){
        for(ItemStack item : player.getInventory().getContents()){
            if(item != null && item.getType() == Material.WIND_CHARGE){
                return true;
            }
        }
        return false;
    }

    private LivingEntity getNearestTarget(Player player, double radius) {
        Location playerLoc = player.getLocation();
        LivingEntity nearest = null;
        double closestDistance = radius;

        for (Entity entity : player.getNearbyEntities(radius, radius, radius)) {
            if (entity instanceof LivingEntity target) {
                if (target instanceof Player targetPlayer && isTeammate(player, targetPlayer)) {
                    continue; // Skip teammates
                }
                double distance = playerLoc.distanceSquared(target.getLocation());
                if (distance < closestDistance) {
                    closestDistance = distance;
                    nearest = target;
                }
            }
        }
        return nearest;
    }

    //Helper method to check team
    private boolean isTeammate(Player player, Player target) {
        return player.getScoreboard().getEntryTeam(player.getName()) != null &&
                player.getScoreboard().getEntryTeam(player.getName())
                        .equals(target.getScoreboard().getEntryTeam(target.getName()));
    }

    /**
     * Runs every 100 ticks, which is 5 seconds at 20 ticks per second, starting at once. Carrying
     * the mace grants endless Fire Resistance I. Without the mace, only an endless effect is
     * removed, so a timed one from a potion runs out normally. After the mace is dropped, the
     * effect can last up to 5 seconds more.
     */
    public void startFireResCheck(){
        new BukkitRunnable() {

            @Override
            public void run(){
                for(Player player : Bukkit.getOnlinePlayers()){
                    if(hasItem(player, Material.MACE, 1234)){
                        player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, -1, 0));
                    } else {
                        PotionEffect fireResEffect = player.getPotionEffect(PotionEffectType.FIRE_RESISTANCE);
                        if (fireResEffect != null && fireResEffect.getDuration() == -1) {
                            player.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 100L);
    }

    /**
     * This is the same inventory scan as in the other mace classes: it stops at the first item of
     * the material whose custom model data equals modelData, and skips null slots.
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
