// Plain stand-in of the Minecraft server API, written for this plugin; a real server build takes the 1.21 server API in its place.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

/** A player taking the result of a recipe from a crafting grid. */
public class CraftItemEvent extends Event {
    private final Recipe recipe;
    private final Player whoClicked;

    public CraftItemEvent(Recipe recipe, Player whoClicked) {
        this.recipe = recipe;
        this.whoClicked = whoClicked;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    /** The item in the result slot. */
    public ItemStack getCurrentItem() {
        return recipe.getResult();
    }

    public Player getWhoClicked() {
        return whoClicked;
    }
}
