/*
 * Gives a chosen player one of eight custom mace items through a command. The sender names a
 * player and a digit from 1 to 8, and the digit picks which injected mace object builds the item
 * that goes into that player's inventory. The eight mace objects are handed over once through the
 * constructor, so every call of the command reuses the same instances.
 */
package smp.mace.Commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import smp.mace.CustomMace.Breezy;
import smp.mace.CustomMace.Dense;
import smp.mace.CustomMace.End;
import smp.mace.CustomMace.Flames;
import smp.mace.CustomMace.Frozen;
import smp.mace.CustomMace.Light;
import smp.mace.CustomMace.Ocean;
import smp.mace.CustomMace.Warden;

/**
 * Command executor that only dispatches; building each item is left to the mace object it holds.
 */
public class SummonMace implements CommandExecutor {

    /**
     * One field per mace kind, each read only by its own case in onCommand.
     */
    private final Breezy breezy;
    private final Dense dense;
    private final End end;
    private final Flames flame;
    private final Frozen frozen;

    private final Light light;
    private final Ocean ocean;

    private final Warden warden;


    /**
     * Keeps the instances passed in; none is checked for null, so a null one would only fail when
     * its case runs.
     */
    public SummonMace(Breezy breezy, Dense dense, End end, Flames flame, Frozen frozen,Light light,Ocean ocean,Warden warden) {
        this.breezy = breezy;
        this.dense = dense;
        this.end = end;
        this.flame = flame;
        this.frozen = frozen;
        this.light = light;
        this.ocean = ocean;
        this.warden = warden;
    }

    /**
     * Returns false for a wrong argument count or a missing player, which makes Bukkit show the
     * command's usage text; an unknown number still returns true after messaging the sender.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 2) {
            String playerName = args[0];
            String maceNumber = args[1];

            // Bukkit.getPlayer looks up online players by name and can match a name prefix, so
            // "Ste" may find a player named "Steve"; null means no online match.
            Player target = Bukkit.getPlayer(playerName);
            if (target != null && target.isOnline()) {
                // Compares the raw string, so "01" or " 1" falls to default; for example
                // "/summonMace <player> 4" reaches case "4" and gives the Flames item.
                switch (maceNumber) {
                    case "1":
                        // addItem fills a free or stackable slot; the message below is sent
                        // whatever addItem returns.
                        target.getInventory().addItem(breezy.createBreezyMace());
                        target.sendMessage("You have been given a Breezy mace!");
                        break;
                    case "2":
                        target.getInventory().addItem(dense.createDenseMace());
                        target.sendMessage("You have been given a Dense Mace!");
                        break;
                    case "3":
                        target.getInventory().addItem(end.createEndMace());
                        target.sendMessage("You have been given a End Mace");
                        break;
                    case "4":
                        target.getInventory().addItem(flame.createFlameMace());
                        target.sendMessage("You have been given a Flame Mace");
                        break;
                    case "5":
                        target.getInventory().addItem(frozen.createFrozenMace());
                        target.sendMessage("You have been given a Frozen Mace");
                        break;
                    case "6":
                        target.getInventory().addItem(light.createLightMace());
                        target.sendMessage("You have been given a Light Mace");
                        break;
                    case "7":
                        target.getInventory().addItem(ocean.createOceanMace());
                        target.sendMessage("You got the Ocean Mace");
                        break;
                    case "8":
                        target.getInventory().addItem(warden.createWardenMace());
                        target.sendMessage("You got the Warden Mace");
                        break;
                    default:
                        // Goes to the sender rather than the target, and the method still returns
                        // true, so no usage text is shown.
                        sender.sendMessage("Invalid sword number");
                        break;
                }
                return true;
            } else {
                sender.sendMessage("Player not found or offline.");
                return false;
            }
        } else {
            sender.sendMessage("Usage: /give <player> <mace_number>");
            return false;
        }
    }
}
