// Plain stand-in of the Minecraft server API, written for this plugin; a real server build takes the 1.21 server API in its place.
package org.bukkit;

/** Item and block types, with how many of each fit in one stack. */
public enum Material {
    AIR(0), BREEZE_ROD(64), COBWEB(64), DRAGON_BREATH(64), DRAGON_EGG(64), ENDER_PEARL(16), HEAVY_CORE(64), ICE(64),
    MACE(1), SHIELD(1), SHULKER_SHELL(64), STONE(64), WATER(0), WIND_CHARGE(64);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
