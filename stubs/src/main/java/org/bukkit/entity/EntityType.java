// Plain stand-in of the Minecraft server API, written for this plugin; a real server build takes the 1.21 server API in its place.
package org.bukkit.entity;

public enum EntityType {
    ENDERMAN, FIREBALL, ITEM, PLAYER, SMALL_FIREBALL, ZOMBIE
}
