/*
 * Gives a chosen player one of eight core items through a command, in the same way that SummonMace
 * gives maces. The sender names a player and a digit from 1 to 8, the digit picks the core object
 * whose create method builds the item, and the item is added to that player's inventory. The core
 * objects are supplied once through the constructor in the order breeze, dense, boxed, flame,
 * frozen, light, ocean, warden, and each command call reuses them.
 */
package smp.mace.Commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import smp.mace.Cores.BoxedCore;
import smp.mace.Cores.BreezeCore;
import smp.mace.Cores.DenseCore;
import smp.mace.Cores.FlameCore;
import smp.mace.Cores.FrozenCore;
import smp.mace.Cores.LightCore;
import smp.mace.Cores.OceanCore;
import smp.mace.Cores.WardenCore;

/**
 * Executor that only picks which core object to call; each item is built by its own core class.
 */
public class giveCore implements CommandExecutor {

    /**
     * One field per core kind, each used only by its matching case below.
     */
    private final BreezeCore breezy;
    private final DenseCore dense;
    private final BoxedCore boxed;
    private final FlameCore flame;
    private final FrozenCore frozen;

    private final LightCore light;
    private final OceanCore ocean;

    private final WardenCore warden;


    /**
     * Stores the shared core instances; Mace passes the same ones it registers as listeners, so
     * commands and events see the same objects.
     */
    public giveCore(BreezeCore breezy, DenseCore dense, BoxedCore boxed, FlameCore flame, FrozenCore frozen,LightCore light,OceanCore ocean,WardenCore warden) {
        this.breezy = breezy;
        this.dense = dense;
        this.boxed = boxed;
        this.flame = flame;
        this.frozen = frozen;
        this.light = light;
        this.ocean = ocean;
        this.warden = warden;
    }

    /**
     * A wrong argument count or a missing player returns false, which makes Bukkit print the
     * usage; an unknown number still returns true.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 2) {
            String playerName = args[0];
            String coreNumber = args[1];

            // A null result means no online player matched the name; a prefix of a name may also
            // match.
            Player target = Bukkit.getPlayer(playerName);
            if (target != null && target.isOnline()) {
                // Matches the exact string, so "3" gives the Boxed core while "3.0" or "03"
                // reaches default.
                switch (coreNumber) {
                    case "1":
                        target.getInventory().addItem(breezy.createBreezeCore());
                        target.sendMessage("You have been given a Breezy Core!");
                        break;
                    case "2":
                        target.getInventory().addItem(dense.createDenseCore());
                        target.sendMessage("You have been given a Dense Core!");
                        break;
                    case "3":
                        // Slot 3 is the boxed core here, where the mace command uses slot 3 for
                        // End, so the two numberings differ at this digit.
                        target.getInventory().addItem(boxed.createBoxedCore());
                        target.sendMessage("You have been given a Boxed Core");
                        break;
                    case "4":
                        target.getInventory().addItem(flame.createFlameCore());
                        target.sendMessage("You have been given a Flame Core");
                        break;
                    case "5":
                        target.getInventory().addItem(frozen.createFrozenCore());
                        target.sendMessage("You have been given a Frozen Core");
                        break;
                    case "6":
                        target.getInventory().addItem(light.createLightCore());
                        target.sendMessage("You have been given a Light Core");
                        break;
                    case "7":
                        target.getInventory().addItem(ocean.createOceanCore());
                        target.sendMessage("You got the Ocean Core");
                        break;
                    case "8":
                        target.getInventory().addItem(warden.createWardenCore());
                        target.sendMessage("You got the Warden Core");
                        break;
                    default:
                        // Sent to the sender, not the target, and the method still returns true
                        // afterwards.
                        sender.sendMessage("Invalid sword number");
                        break;
                }
                return true;
            } else {
                sender.sendMessage("Player not found or offline.");
                return false;
            }
        } else {
            // Reached whenever there are not exactly two arguments, including none.
            sender.sendMessage("Usage: /give <player> <core_number>");
            return false;
        }

    }
}
