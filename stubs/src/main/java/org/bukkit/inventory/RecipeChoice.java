// Plain stand-in of the Minecraft server API, written for this plugin; a real server build takes the 1.21 server API in its place.
package org.bukkit.inventory;

import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Material;

/** What one slot of a recipe accepts. */
public interface RecipeChoice extends Predicate<ItemStack> {

    /** Any item of the given type. */
    record MaterialChoice(Material choice) implements RecipeChoice {
        @Override
        public boolean test(ItemStack item) {
            return item != null && item.getType() == choice;
        }
    }

    /** Only an item similar to one of the given items: type and meta alike. */
    class ExactChoice implements RecipeChoice {
        private final List<ItemStack> choices;

        public ExactChoice(ItemStack... choices) {
            this.choices = List.of(choices);
        }

        @Override
        public boolean test(ItemStack item) {
            return choices.stream().anyMatch(choice -> choice.isSimilar(item));
        }
    }
}
