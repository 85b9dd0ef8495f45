package smp.mace.CustomMace;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

import smp.mace.Util.CooldownManager;

public class Ocean implements Listener{
    private final CooldownManager cooldown;
    private JavaPlugin plugin;

    public Ocean(CooldownManager cooldown,  JavaPlugin plugin){
        this.cooldown = cooldown;
        this.plugin = plugin;
        startOceanCheck();
        startResistanceCheck();
    }

    public ItemStack createOceanMace(){
        ItemStack oceanMace = new ItemStack(Material.MACE);
        ItemMeta meta = oceanMace.getItemMeta();

        if(meta != null){
            meta.setDisplayName(ChatColor.BLUE + "Ocean Mace");
            meta.setCustomModelData(1235);
            meta.setMaxStackSize(1);
            meta.setUnbreakable(true);
            meta.setFireResistant(true);
            meta.addEnchant(Enchantment.BREACH, 5, false);
            meta.addEnchant(Enchantment.WIND_BURST, 1, false);

            oceanMace.setItemMeta(meta);
        }
        return oceanMace;
    }

    /**
     * 120 * 1000 = 120,000 ms, or two minutes. The cooldown starts even when spawnWaterAtFeet
     * places nothing: in the Nether, without the mace, or when the target block is not air.
     */
    public void handleAbility(Player player){
        if(!cooldown.isOnCooldown(player, "ocean_mace")){
            spawnWaterAtFeet(player);

            cooldown.startCooldown(player, "ocean_mace", 120 * 1000);
        } else {
            long remainingTime = cooldown.getCooldown(player, "ocean_mace");
            player.sendMessage("Ocean Mace is on cooldown for " + (remainingTime / 1000) + " more seconds!");
        }
    }

    /**
     * Amplifier 2 makes both effects level III. They are added again every 20 ticks while the mace
     * is held.
     */
    public void startOceanCheck(){
        new BukkitRunnable(){

            @Override
            public void run(){
                for(Player player : Bukkit.getOnlinePlayers()){
                    if(hasItem(player, Material.MACE, 1235)){
                        player.addPotionEffect(new PotionEffect(PotionEffectType.DOLPHINS_GRACE, -1, 2));
                        player.addPotionEffect(new PotionEffect(PotionEffectType.CONDUIT_POWER, -1, 2));
                    } else {
                        removeEndlessEffect(player, PotionEffectType.DOLPHINS_GRACE);
                        removeEndlessEffect(player, PotionEffectType.CONDUIT_POWER);
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    /**
     * Tests the block below the feet, so a player floating with water beneath qualifies and a
     * player standing on land does not. The effect clears within a second after the condition
     * fails.
     */
    public void startResistanceCheck(){
        new BukkitRunnable(){
            @Override
            public void run(){
                for(Player player : Bukkit.getOnlinePlayers()){
                    if(hasItem(player, Material.MACE, 1235) && isStandingOnBlock(player, Material.WATER)){
                        player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, -1, 0));
                    } else {
                        removeEndlessEffect(player, PotionEffectType.RESISTANCE);
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    /**
     * Checks for the mace again on its own before acting. The water goes in the block two above
     * the feet: feet at y 64 put it at y 66, just over a standing player's head.
     */
    public void spawnWaterAtFeet(Player player){
        if(!hasItem(player, Material.MACE, 1235)){
            return;
        }

        World world = player.getWorld();

        if(world.getEnvironment() == World.Environment.NETHER){
            player.sendMessage("§cThis ability does not work in the Nether!");
            return;
        }

        Block block = player.getLocation().add(0, 2, 0).getBlock();

        // Only an empty block turns to water, so nothing built there is replaced.
        if(block.getType() == Material.AIR){
            block.setType(Material.WATER);
        }

    }

    // Only the endless effects the mace gave are removed; timed ones from potions, conduits or
    // dolphins run out.
    private void removeEndlessEffect(Player player, PotionEffectType type) {
        PotionEffect effect = player.getPotionEffect(type);
        if (effect != null && effect.getDuration() == -1) {
            player.removePotionEffect(type);
        }
    }

    /**
     * Example: feet at y 64.0 test the block at y 63.
     */
    private boolean isStandingOnBlock(Player player, Material blockType) {
        return player.getLocation().subtract(0, 1, 0).getBlock().getType() == blockType;
    }

    /**
     * Stops at the first slot with the material and matching custom model data; null slots are
     * skipped.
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
