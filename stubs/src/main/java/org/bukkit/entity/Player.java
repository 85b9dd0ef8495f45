// Plain stand-in of the Minecraft server API, written for this plugin; a real server build takes the 1.21 server API in its place.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

/** A player: name, inventory, sneaking and blocking, item cooldowns and the messages sent to them. */
public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);
    private boolean sneaking;
    private boolean blocking;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /** The messages sent so far, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public int getCooldown(Material material) {
        return cooldowns.getOrDefault(material, 0);
    }

    public void setCooldown(Material material, int ticks) {
        cooldowns.put(material, ticks);
    }

    public Scoreboard getScoreboard() {
        return Bukkit.getServer().getMainScoreboard();
    }

    /** Launches a fireball from the player's eyes along the way they face; it joins the world. */
    public <T extends Fireball> T launchProjectile(Class<T> type) {
        Location eyes = getLocation().add(0, 1.62, 0);
        T projectile = type.cast(getWorld().spawnEntity(eyes,
                type == SmallFireball.class ? EntityType.SMALL_FIREBALL : EntityType.FIREBALL));
        projectile.setShooter(this);
        projectile.setVelocity(eyes.getDirection());
        return projectile;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }
}
