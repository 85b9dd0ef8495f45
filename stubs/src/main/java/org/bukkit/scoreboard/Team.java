// Plain stand-in of the Minecraft server API, written for this plugin; a real server build takes the 1.21 server API in its place.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

/** A team of entries (player names). */
public class Team {
    private final String name;
    private final Set<String> entries = new HashSet<>();

    public Team(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addEntry(String entry) {
        entries.add(entry);
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }
}
