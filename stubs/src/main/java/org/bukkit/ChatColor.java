// Plain stand-in of the Minecraft server API, written for this plugin; a real server build takes the 1.21 server API in its place.
package org.bukkit;

/** Chat colours; each prints as the section sign and its code. */
public enum ChatColor {
    GREEN('a'), BLUE('9'), DARK_GRAY('8'), DARK_PURPLE('5'), GOLD('6'), LIGHT_PURPLE('d'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
