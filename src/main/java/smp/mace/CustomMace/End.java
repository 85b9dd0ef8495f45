/*
 * Defines the End Mace, a Breach V and Wind Burst mace tagged with custom model data 1237, and the
 * perks given to anyone carrying one anywhere in their inventory. Endermen cannot target them, and
 * using an ender pearl gives back one pearl a tick later if none are left. handleAbility toggles
 * endless Levitation per player and keeps the on/off choice in levitationState, keyed by UUID.
 * Each perk checks the inventory again with hasItem when its event fires.
 */
package smp.mace.CustomMace;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import smp.mace.Util.CooldownManager;

public class End implements Listener {
    private final CooldownManager cooldown;
    private final Map<UUID, Boolean> levitationState = new HashMap<>();
    private JavaPlugin plugin;
    private boolean newState;

    public End(CooldownManager cooldown, JavaPlugin plugin){
        this.cooldown = cooldown;
        this.plugin = plugin;
    }

    /**
     * Builds a new mace on each call; hasItem checks elsewhere look for the model data 1237 set
     * here, so the two must change together. If the item has no meta, a plain mace is returned.
     */
    public ItemStack createEndMace(){
        ItemStack endMace = new ItemStack(Material.MACE);
        ItemMeta meta = endMace.getItemMeta();

        if(meta != null) {
            meta.setDisplayName(ChatColor.GOLD + "End Mace");
            meta.setCustomModelData(1237);
            meta.setMaxStackSize(1);
            meta.setUnbreakable(true);
            meta.setFireResistant(true);
            meta.addEnchant(Enchantment.BREACH, 5, false);
            meta.addEnchant(Enchantment.WIND_BURST, 1, false);

            endMace.setItemMeta(meta);
        }
        return endMace;
    }

    /**
     * No cooldown applies here. Example: on the first use there is no map entry, so the default
     * false is negated to true and endless Levitation II (amplifier 1) is added. On a second use,
     * with the effect still on, false is stored and the effect is removed.
     */
    public void handleAbility(Player player){
        // Levitation lost meanwhile (death, milk) counts as off, so one use turns it on again.
        newState = !levitationState.getOrDefault(player.getUniqueId(), false) || player.getPotionEffect(PotionEffectType.LEVITATION) == null;
        levitationState.put(player.getUniqueId(), newState);

        if(newState) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, -1, 1));
        } else {
            player.removePotionEffect(PotionEffectType.LEVITATION);
        }
    }

    /**
     * Fires on any interaction while an End Mace is carried, but acts only when the held item is
     * an ender pearl. The refill waits one tick so that the scan runs after the interaction has
     * been handled. It adds at most one pearl, and only when no pearl is left in any slot.
     */
    @EventHandler
    public void refillEP(PlayerInteractEvent event){
        if(hasItem(event.getPlayer(), Material.MACE, 1237)){
            Player player = event.getPlayer();
            ItemStack item = event.getItem();

            if(item != null && item.getType() == Material.ENDER_PEARL && item.getItemMeta() != null) {
                Bukkit.getScheduler().runTaskLater(plugin, () -> {
                    boolean hasEP = false;
                    for(ItemStack i : player.getInventory().getContents()) {
                        if(i != null && i.getType() == Material.ENDER_PEARL) {
                            hasEP = true;
                            break;
                        }
                    }
                    if (!hasEP){
                        player.getInventory().addItem(new ItemStack(Material.ENDER_PEARL, 1));
                    }
                }, 1L);
            }
        }
    }

    @EventHandler
    public void onEndermanTarget(EntityTargetEvent event) {
        Entity entity = event.getEntity();

        if(entity.getType() == EntityType.ENDERMAN) {
            if (event.getTarget() instanceof Player player) {
                if (!hasItem(player, Material.MACE, 1237)) {
                    return;
                }

                event.setCancelled(true);
            }
        }
    }

    /**
     * Scans every slot getContents returns and skips empty (null) slots. It stops at the first
     * item of the given material whose custom model data equals modelData.
     */
    public boolean hasItem(Player player, Material material, int modelData){
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == material && hasSpecificMace(item, modelData)) {
                return true;
            }
        }
        return false;
    }

    public Boolean hasSpecificMace(ItemStack item, int modelData){
        return item != null && item.hasItemMeta() &&
                item.getItemMeta().hasCustomModelData() &&
                item.getItemMeta().getCustomModelData() == modelData;
    }
}
