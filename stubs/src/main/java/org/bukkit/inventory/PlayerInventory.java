// Plain stand-in of the Minecraft server API, written for this plugin; a real server build takes the 1.21 server API in its place.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * A player's 41 slots: 0 to 35 storage (slot 0 held in the main hand), 36 to 39 armour, 40 the
 * off hand. Empty slots hold null.
 */
public class PlayerInventory {
    private static final int STORAGE = 36;
    private static final int OFF_HAND = 40;
    private final ItemStack[] contents = new ItemStack[41];

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public ItemStack getItemInMainHand() {
        return inSlot(0);
    }

    public void setItemInMainHand(ItemStack item) {
        contents[0] = slotItem(item);
    }

    public ItemStack getItemInOffHand() {
        return inSlot(OFF_HAND);
    }

    private ItemStack inSlot(int slot) {
        return contents[slot] == null ? new ItemStack(Material.AIR) : contents[slot];
    }

    public void setItemInOffHand(ItemStack item) {
        contents[OFF_HAND] = slotItem(item);
    }

    private static ItemStack slotItem(ItemStack item) {
        return item == null || item.getType() == Material.AIR ? null : item;
    }

    /**
     * Adds the items to the storage slots, first onto similar stacks, then into empty slots, and
     * hands back by argument index what did not fit.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int amount = item.getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < STORAGE && amount > 0; slot++) {
                    ItemStack stack = contents[slot];
                    if (pass == 0 ? item.isSimilar(stack) : stack == null) {
                        if (stack == null) {
                            stack = contents[slot] = item.clone();
                            stack.setAmount(0);
                        }
                        int moved = Math.max(0, Math.min(amount, item.getMaxStackSize() - stack.getAmount()));
                        stack.setAmount(stack.getAmount() + moved);
                        amount -= moved;
                    }
                }
            }
            if (amount > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(amount);
                leftOver.put(i, rest);
            }
        }
        return leftOver;
    }
}
