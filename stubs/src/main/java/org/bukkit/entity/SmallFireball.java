// Plain stand-in of the Minecraft server API, written for this plugin; a real server build takes the 1.21 server API in its place.
package org.bukkit.entity;

import org.bukkit.Location;

public class SmallFireball extends Fireball {
    public SmallFireball(EntityType type, Location location) {
        super(type, location);
    }
}
