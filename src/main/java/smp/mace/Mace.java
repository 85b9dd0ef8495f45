/*
 * Plugin entry point that builds every mace and core object once, wires them to the two give
 * commands, and registers them as event listeners. onEnable first creates one CooldownManager and
 * hands it to all eight maces, then creates the eight cores, then gives the commands executors
 * holding those same instances, and only then registers listeners, so no handler runs before the
 * fields are set. Its own listener turns a sneaking swap-hands press on a recognised mace into
 * that mace's ability. It also makes sure config.yml exists in the data folder.
 */
package smp.mace;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import smp.mace.Commands.SummonMace;
import smp.mace.Commands.giveCore;
import smp.mace.Cores.BoxedCore;
import smp.mace.Cores.BreezeCore;
import smp.mace.Cores.DenseCore;
import smp.mace.Cores.FlameCore;
import smp.mace.Cores.FrozenCore;
import smp.mace.Cores.LightCore;
import smp.mace.Cores.OceanCore;
import smp.mace.Cores.WardenCore;
import smp.mace.CustomMace.Breezy;
import smp.mace.CustomMace.Dense;
import smp.mace.CustomMace.End;
import smp.mace.CustomMace.Flames;
import smp.mace.CustomMace.Frozen;
import smp.mace.CustomMace.Light;
import smp.mace.CustomMace.Ocean;
import smp.mace.CustomMace.Warden;
import smp.mace.Util.CooldownManager;
import smp.mace.Util.MaceReducer;

/**
 * Plugin main class and listener; the swap-hands handler below reads the mace fields set in
 * onEnable.
 */
public final class Mace extends JavaPlugin implements Listener {

    /**
     * Null until onEnable runs; every mace field is assigned before any listener is registered.
     */
    private Breezy breezy;
    private Dense dense;
    private End end;
    private Flames flames;
    private Frozen frozen;
    private Light light;
    private Ocean ocean;
    private Warden warden;
    /**
     * A single instance given to every mace, so any cooldown state it keeps is shared across all
     * of them.
     */
    private CooldownManager cooldownManager;

    //map cores
    private BoxedCore boxedCore;
    /**
     * Core instances, each used both by the giveCore executor and as its own event listener.
     */
    private BreezeCore breezeCore;
    private DenseCore denseCore;
    private FlameCore flameCore;
    private FrozenCore frozenCore;
    private LightCore lightCore;
    private OceanCore oceanCore;
    private WardenCore wardenCore;


    @Override
    public void onEnable() {
        Bukkit.getLogger().info("Welcome To Corvin's Mace SMP Plugin Enjoy!");
        // Created first because every mace constructor takes it.
        cooldownManager = new CooldownManager();
        breezy = new Breezy(cooldownManager, this);
        dense = new Dense(cooldownManager, this);
        end = new End(cooldownManager, this);
        flames = new Flames(cooldownManager, this);
        frozen = new Frozen(cooldownManager, this);
        light = new Light(cooldownManager, this);
        ocean = new Ocean(cooldownManager, this);
        warden = new Warden(cooldownManager, this);

        //cores creation
        boxedCore = new BoxedCore(this);
        // Cores take only the plugin, not the cooldown manager.
        breezeCore = new BreezeCore(this);
        denseCore = new DenseCore(this);
        flameCore = new FlameCore(this);
        frozenCore = new FrozenCore(this);
        lightCore = new LightCore(this);
        oceanCore = new OceanCore(this);
        wardenCore = new WardenCore(this);

        // getCommand returns null for a command not declared in plugin.yml, which would throw here
        // and stop the rest of onEnable.
        getCommand("summonMace").setExecutor(new SummonMace(breezy, dense, end, flames, frozen, light, ocean, warden));
        getCommand("giveCore").setExecutor(new giveCore(breezeCore, denseCore, boxedCore, flameCore, frozenCore, lightCore, oceanCore, wardenCore));
        // Registering this class activates activateAbility; every field it reads is already
        // assigned at this point.
        getServer().getPluginManager().registerEvents(this, this);
        getServer().getPluginManager().registerEvents(breezy, this);
        getServer().getPluginManager().registerEvents(dense, this);
        getServer().getPluginManager().registerEvents(end, this);
        getServer().getPluginManager().registerEvents(flames,this);
        getServer().getPluginManager().registerEvents(frozen, this);
        getServer().getPluginManager().registerEvents(ocean,this);
        getServer().getPluginManager().registerEvents(warden,this);
        getServer().getPluginManager().registerEvents(light,this);

        //cores
        getServer().getPluginManager().registerEvents(boxedCore, this);
        getServer().getPluginManager().registerEvents(breezeCore, this);
        getServer().getPluginManager().registerEvents(denseCore, this);
        getServer().getPluginManager().registerEvents(flameCore, this);
        getServer().getPluginManager().registerEvents(frozenCore, this);
        getServer().getPluginManager().registerEvents(lightCore, this);
        getServer().getPluginManager().registerEvents(oceanCore, this);
        getServer().getPluginManager().registerEvents(wardenCore, this);


        // MaceReducer is created inline and no reference to it is kept.
        getServer().getPluginManager().registerEvents(new MaceReducer(),this);
        // With no config.yml yet, the bundled defaults are copied in and written out;
        // saveDefaultConfig afterwards never overwrites an existing file, so a second start keeps
        // the values already saved.
        File configFile = new File(this.getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            getConfig().options().copyDefaults(true);
            saveConfig();
            System.out.println("DEBUG: Config.yml was created!");
        } else {
            System.out.println("DEBUG: Config.yml already exists!");
        }
        saveDefaultConfig();
    }

    @EventHandler
    public void activateAbility(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        // the item moving into the off hand is the one that was held in the main hand
        ItemStack mainHandItem = event.getOffHandItem();
        // Each mace object tests the item against its own constant, and the dispatch below repeats
        // the same object and constant pairs, so a change to one pair has to be made in both
        // places.
        if (mainHandItem != null && (breezy.hasSpecificMace(mainHandItem, 1233) || dense.hasSpecificMace(mainHandItem, 1231) || end.hasSpecificMace(mainHandItem, 1237) || flames.hasSpecificMace(mainHandItem, 1234) || frozen.hasSpecificMace(mainHandItem, 1236) || light.hasSpecificMace(mainHandItem, 1232) || ocean.hasSpecificMace(mainHandItem,1235) || warden.hasSpecificMace(mainHandItem,1238))) {
            // Only a sneaking swap counts as an ability; a plain swap goes ahead and moves the
            // item as usual.
            if (player.isSneaking()) {
                // Cancelling keeps the mace in the main hand instead of letting it move to the off
                // hand.
                event.setCancelled(true);
                // At most one ability runs; if an item passed several checks, the first one in
                // this order would win.
                if (breezy.hasSpecificMace(mainHandItem, 1233)) {
                    breezy.handleAbility(player);
                } else if (dense.hasSpecificMace(mainHandItem, 1231)) {
                    dense.handleAbility(player);
                } else if (end.hasSpecificMace(mainHandItem, 1237)) {
                    end.handleAbility(player);
                }else if (flames.hasSpecificMace(mainHandItem,1234)){
                    flames.handleAbility(player);
                }else if (frozen.hasSpecificMace(mainHandItem, 1236)){
                    frozen.handleAbility(player);
                }else if (light.hasSpecificMace(mainHandItem,1232)){
                    light.handleAbility(player);
                }else if (ocean.hasSpecificMace(mainHandItem,1235)){
                    ocean.handleAbility(player);
                }else if (warden.hasSpecificMace(mainHandItem,1238)){
                    warden.handleAbility(player);
                }
            }
        }
    }

    @Override
    public void onDisable() {
        Bukkit.getLogger().info("Plugin HAS ENDED!!! BY: Corvin77");
    }
}
