package smp.mace.Util;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Halves the damage of every hit made with a mace in the main hand.
 */
public class MaceReducer implements Listener {

    @EventHandler
    public void reduceMaceDamage(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player player && player.getInventory().getItemInMainHand().getType() == Material.MACE) {
            event.setDamage(event.getDamage() / 2);
        }
    }
}
