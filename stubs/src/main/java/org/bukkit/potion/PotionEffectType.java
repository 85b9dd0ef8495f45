// Plain stand-in of the Minecraft server API, written for this plugin; a real server build takes the 1.21 server API in its place.
package org.bukkit.potion;

public enum PotionEffectType {
    CONDUIT_POWER, DOLPHINS_GRACE, FIRE_RESISTANCE, JUMP_BOOST, LEVITATION, RESISTANCE, SLOWNESS, SPEED, STRENGTH
}
