/*
 * Builds a mace item tagged with custom model data 1238, runs a cooldown-gated ranged strike with
 * it, and keeps a Strength effect on anyone carrying it. handleAbility picks the nearest
 * non-teammate living entity within 15 blocks and starts the cooldown at once. One second later it
 * damages the target, knocks it back and draws a particle line toward it. The constructor starts a
 * repeating task that gives infinite Strength to online players holding a mace with that model
 * data and strips infinite Strength from those who don't.
 */
package smp.mace.CustomMace;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import smp.mace.Util.CooldownManager;

public class Warden implements Listener {
    private final CooldownManager cooldown;
    private final JavaPlugin plugin;

    /**
     * Each constructed instance schedules its own repeating strength task.
     */
    public Warden(CooldownManager cooldown, JavaPlugin plugin) {
        this.cooldown = cooldown;
        this.plugin = plugin;
        startStrengthCheck();
    }


    public ItemStack createWardenMace() {
            ItemStack wardenMace = new ItemStack(Material.MACE);
            ItemMeta meta = wardenMace.getItemMeta();

            if (meta != null) {
                meta.setDisplayName(ChatColor.DARK_PURPLE + "Warden Mace");
                // The same 1238 is passed to hasItem by startStrengthCheck, so changing one
                // without the other stops the Strength effect.
                meta.setCustomModelData(1238);
                meta.setMaxStackSize(1);
                meta.setUnbreakable(true);
                meta.setFireResistant(true);
                meta.addEnchant(Enchantment.BREACH, 5, false);
                meta.addEnchant(Enchantment.WIND_BURST, 1, false);

                wardenMace.setItemMeta(meta);
            }

            return wardenMace;
        }

    public void handleAbility(Player player) {
        // The cooldown key "warden_mace" must match the one used in startCooldown and getCooldown
        // below.
        if (!cooldown.isOnCooldown(player, "warden_mace")) {
            LivingEntity target = getNearestTarget(player, 15.0);

            if (target == null) {
                player.sendMessage("§cNo One Found!");
                return;
            }

            // The charge sound is played only to the user, while the boom is later played into the
            // world for everyone nearby.
            player.playSound(player.getLocation(), Sound.ENTITY_WARDEN_SONIC_CHARGE, 1.0f, 1.0f);

            // The hit lands 20 ticks (about one second) after activation, using the target
            // captured now, which may have moved in the meantime.
            new BukkitRunnable() {
                @Override
                public void run() {
                    target.damage(50.0, player);

                    // This gives the unit direction from user to target before the Y component is
                    // replaced. For a target 3 blocks east: (1,0,0) times 2 is (2,0,0), then Y set
                    // to 0.5 gives (2,0.5,0).
                    Vector knockback = target.getLocation().toVector().subtract(player.getLocation().toVector()).normalize();
                    knockback.multiply(2).setY(0.5);
                    target.setVelocity(knockback);

                    player.getWorld().playSound(player.getLocation(), Sound.ENTITY_WARDEN_SONIC_BOOM, 2.0f, 1.0f);

                    showSonicBoomEffect(player.getLocation(), target.getLocation());

                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            target.getWorld().playSound(target.getLocation(), Sound.ENTITY_WARDEN_DEATH, 1.0f, 1.0f);
                        }
                    }.runTaskLater(plugin, 10L);
                }
            }.runTaskLater(plugin, 20L);

            // The 120000 ms (two minute) cooldown starts as soon as a target is found, before the
            // delayed hit runs.
            cooldown.startCooldown(player, "warden_mace", 120000);

        } else {
            long remainingTime = cooldown.getCooldown(player, "warden_mace");
            // Integer division truncates, so 119500 ms remaining is shown as 119 seconds.
            player.sendMessage("Warden Mace is on cooldown for " + (remainingTime / 1000) + " more seconds!");
        }
    }

    private LivingEntity getNearestTarget(Player player, double radius) {
        Location playerLoc = player.getLocation();
        LivingEntity nearest = null;
        // Compared against squared distances below
        double closestDistance = radius * radius;

        // getNearbyEntities returns a box, and the squared-distance check trims it to a sphere.
        // The strict less-than excludes an entity exactly 15 blocks away.
        for (Entity entity : player.getNearbyEntities(radius, radius, radius)) {
            if (entity instanceof LivingEntity target) {
                // Only same-team players are skipped; other players and mobs can be picked.
                if (target instanceof Player targetPlayer && isTeammate(player, targetPlayer)) continue;

                double distance = playerLoc.distanceSquared(target.getLocation());
                if (distance < closestDistance) {
                    closestDistance = distance;
                    nearest = target;
                }
            }
        }

        return nearest;
    }

    private boolean isTeammate(Player player, Player target) {
        // A user with no team gets false, so unteamed players are never treated as teammates. Each
        // player's team is looked up on their own scoreboard.
        return player.getScoreboard().getEntryTeam(player.getName()) != null &&
                player.getScoreboard().getEntryTeam(player.getName()).equals(
                        target.getScoreboard().getEntryTeam(target.getName()));
    }

    private void showSonicBoomEffect(Location start, Location end) {
        if (start.getWorld() == null || !start.getWorld().equals(end.getWorld())) {
            System.out.println("Error: Start and End locations are in different worlds!");
            return;
        }

        Vector direction = end.toVector().subtract(start.toVector()).normalize();
        double distance = start.distance(end);

        if (distance < 0.5) return;

        // The line advances half a block per tick. For a distance of 3.2, i runs 0 to 3.0, giving
        // 7 steps with the last particle 3.5 blocks out.
        new BukkitRunnable() {
            final Location current = start.clone();
            double i = 0;

            @Override
            public void run() {
                if (i >= distance) {
                    cancel();
                    return;
                }

                current.add(direction.clone().multiply(0.5));
                current.getWorld().spawnParticle(Particle.SONIC_BOOM, current, 1, 0, 0, 0, 0);
                current.getWorld().playSound(current, Sound.ENTITY_WARDEN_SONIC_BOOM, 1.0f, 1.2f);

                i += 0.5;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    /**
     * Runs from tick 0 every 10 ticks, about twice a second.
     */
    public void startStrengthCheck() {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (hasItem(player, Material.MACE, 1238)) {
                        // A duration of -1 makes the effect infinite, and amplifier 0 is Strength
                        // I. It is re-applied on every cycle while the mace is held.
                        player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, -1, 0));
                    } else {
                        PotionEffect strengthEffect = player.getPotionEffect(PotionEffectType.STRENGTH);
                        // Only infinite Strength is removed, so timed Strength from potions
                        // survives.
                        if (strengthEffect != null && strengthEffect.getDuration() == -1) {
                            player.removePotionEffect(PotionEffectType.STRENGTH);
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 10L);
    }

    public boolean hasItem(Player player, Material material, int modelData) {
        // The whole inventory is scanned, not just the held slot, so carrying the mace anywhere
        // counts.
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
     * The whole expression evaluates to a boolean, so the boxed result is never null.
     */
    public Boolean hasSpecificMace(ItemStack item, int modelData) {
        return item != null &&
                item.hasItemMeta() &&
                item.getItemMeta().hasCustomModelData() &&
                item.getItemMeta().getCustomModelData() == modelData;
    }


}
