/*
 * Drives each mace's active and passive abilities by firing the events a server would. Helpers
 * mimic what the server does next: swap trades the hands unless the event is cancelled,
 * useLastFromOffHand empties the off hand after use, and ticks let scheduled work run. A sneaking
 * hand swap with a mace in the main hand triggers its ability, so ability summons the numbered
 * mace into Steve's empty main hand, sets him sneaking and swaps. Results are read from
 * velocities, potion effects, blocks, entities, item cooldowns and the messages each player
 * receives.
 */
package smp.mace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class MaceAbilitiesTest extends PluginTestBase {

    /**
     * Fires the event through the plugin manager and returns it, so a test can check cancellation
     * or changed damage.
     */
    private <T extends Event> T call(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    /** A hand swap as the server makes it: unless cancelled, the two hands trade items. */
    private PlayerSwapHandItemsEvent swap(Player player) {
        // The event is built with the off hand item as the new main hand item and the main hand
        // item as the new off hand item, so applying both trades the two hands.
        PlayerSwapHandItemsEvent event = call(new PlayerSwapHandItemsEvent(player,
                player.getInventory().getItemInOffHand(), player.getInventory().getItemInMainHand()));
        if (!event.isCancelled()) {
            player.getInventory().setItemInMainHand(event.getMainHandItem());
            player.getInventory().setItemInOffHand(event.getOffHandItem());
        }
        return event;
    }

    /** Summons mace number n into Steve's empty main hand and uses its ability. */
    private PlayerSwapHandItemsEvent ability(int mace) {
        // Mace numbers follow summonMace: 1 Breezy, 2 Dense, 3 End, 4 Flame, 5 Frozen, 6 Light, 7
        // Ocean, 8 Warden.
        give("summonMace Steve " + mace);
        steve.setSneaking(true);
        return swap(steve);
    }

    private EntityDamageByEntityEvent hit(Entity damager, Entity target, double damage) {
        return call(new EntityDamageByEntityEvent(damager, target, DamageCause.ENTITY_ATTACK, damage));
    }

    /** Steve uses the last item of a kind from his off hand, which the server then takes away. */
    private void useLastFromOffHand(Material item) {
        steve.getInventory().setItemInOffHand(new ItemStack(item));
        call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, steve.getInventory().getItemInOffHand()));
        // Clearing the hand after the event mimics the server using up the last item, so any
        // refill by the plugin shows as a new item in the inventory.
        steve.getInventory().setItemInOffHand(null);
        // One tick lets a scheduled refill run before the test looks for it.
        server.tick(1);
    }

    private boolean holds(Player player, Material type) {
        // Slots that were never filled are null, so they are skipped before the type check.
        return Arrays.stream(player.getInventory().getContents()).anyMatch(i -> i != null && i.getType() == type);
    }

    private void assertEndless(PotionEffectType type, int amplifier, Player player) {
        PotionEffect effect = player.getPotionEffect(type);
        assertNotNull(effect, type.name());
        // A duration of -1 marks an endless effect, which the mace passives give; the amplifier
        // counts from 0 for level I.
        assertEquals(-1, effect.getDuration());
        assertEquals(amplifier, effect.getAmplifier());
    }

    @Test
    void sneakingSwapWithAMaceRunsItsAbilityAndTheCooldownHoldsASecondUse() {
        // The Breezy Mace's ability pushes Steve up at 3.5 and cancels the swap, so the mace stays
        // in the main hand.
        assertTrue(ability(1).isCancelled());
        assertEquals(3.5, steve.getVelocity().getY());

        steve.setVelocity(steve.getVelocity().setY(0));
        // The second use falls inside the cooldown, so the swap is still cancelled but the push
        // does not happen again.
        assertTrue(swap(steve).isCancelled());
        assertEquals(0, steve.getVelocity().getY());
        // Message 0 is the summon notice. The seconds are worked out from the milliseconds left,
        // so 59 or 60 depends on whether a millisecond passed since the first use.
        assertTrue(steve.getMessages().get(1).matches("Breezy Mace is on cooldown for (59|60) more seconds!"));
    }

    @Test
    void swapGoesAheadWhenNotSneakingOrWithAnotherItem() {
        ItemStack mace = give("summonMace Steve 1");
        // Without sneaking, the swap goes ahead and the mace moves to the off hand with no launch.
        assertFalse(swap(steve).isCancelled());
        assertEquals(mace, steve.getInventory().getItemInOffHand());
        assertEquals(0, steve.getVelocity().getY());

        steve.getInventory().setItemInMainHand(new ItemStack(Material.STONE));
        steve.setSneaking(true);
        // Sneaking with a non-mace item in the main hand also leaves the swap alone.
        assertFalse(swap(steve).isCancelled());
        assertEquals(0, steve.getVelocity().getY());
    }

    @Test
    void breezyMaceRefillsTheLastWindChargeAndStopsFallDamage() {
        give("summonMace Steve 1");
        useLastFromOffHand(Material.WIND_CHARGE);
        assertTrue(holds(steve, Material.WIND_CHARGE));
        // A 6-point fall hit is cancelled while the Breezy Mace is carried.
        assertTrue(call(new EntityDamageEvent(steve, DamageCause.FALL, 6)).isCancelled());
    }

    @Test
    void denseMaceLocksNearbyShieldsDoublesHitsAndWeakensSmallFireballs() {
        Player alex = server.addPlayer("Alex");
        alex.getInventory().setItemInOffHand(new ItemStack(Material.SHIELD));
        alex.setBlocking(true);
        Player far = server.addPlayer("Far");
        // Far stands 21 blocks along x, out of the ability's reach, while Alex stays close.
        far.teleport(new Location(server.getWorld("world"), 21, 64, 0.5));

        ability(2);
        // 400 ticks at 20 per second are the 20 seconds named in the message; the far player and
        // the user of the ability get no shield cooldown.
        assertEquals(400, alex.getCooldown(Material.SHIELD));
        assertTrue(alex.getMessages().contains("§cYou cannot use your shield for 20 seconds!"));
        // The shield is taken from the blocking player's off hand and comes back after 50 ticks,
        // well before the cooldown ends at 400.
        assertEquals(Material.AIR, alex.getInventory().getItemInOffHand().getType());
        assertEquals(0, far.getCooldown(Material.SHIELD));
        assertEquals(0, steve.getCooldown(Material.SHIELD));
        server.tick(50);
        assertEquals(Material.SHIELD, alex.getInventory().getItemInOffHand().getType());
        // 50 plus 350 ticks reach the 400-tick cooldown, when it is lifted and the player is told.
        server.tick(350);
        assertEquals(0, alex.getCooldown(Material.SHIELD));
        assertTrue(alex.getMessages().contains("§aYour shield is now re-enabled!"));

        // Doubled here, then halved as every mace hit is by MaceReducer.
        assertEquals(10, hit(steve, alex, 10).getDamage());
        Entity smallFireball = steve.getWorld().spawnEntity(new Location(steve.getWorld(), 0, 65, 0), EntityType.SMALL_FIREBALL);
        // A small fireball's 5 damage against the player is cut to 0.1.
        assertEquals(0.1, hit(smallFireball, alex, 5).getDamage());

        // Using the shield again takes it from the off hand again, starting the next return that
        // is checked below.
        call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, alex.getInventory().getItemInOffHand()));
        assertEquals(Material.AIR, alex.getInventory().getItemInOffHand().getType());
        // A hand filled while the shield was away keeps its item; the shield goes to the inventory.
        alex.getInventory().setItemInOffHand(new ItemStack(Material.STONE));
        server.tick(50);
        assertEquals(Material.STONE, alex.getInventory().getItemInOffHand().getType());
        assertTrue(holds(alex, Material.SHIELD));
        // With the inventory full as well, the shield is dropped at the player's feet.
        call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, alex.getInventory().getItemInMainHand()));
        for (int slot = 0; slot < 36; slot++) {
            alex.getInventory().addItem(new ItemStack(Material.STONE, 64));
        }
        server.tick(50);
        // A dropped shield shows up as an Item entity in the world.
        assertTrue(alex.getWorld().getEntities().stream()
                .anyMatch(entity -> entity instanceof Item item && item.getItemStack().getType() == Material.SHIELD));
    }

    @Test
    void endMaceTogglesLevitationRefillsPearlsAndKeepsEndermenAway() {
        ability(3);
        // The End Mace's ability gives endless Levitation II, amplifier 1, and a second sneaking
        // swap turns it off again.
        assertEndless(PotionEffectType.LEVITATION, 1, steve);
        swap(steve);
        assertNull(steve.getPotionEffect(PotionEffectType.LEVITATION));

        useLastFromOffHand(Material.ENDER_PEARL);
        assertTrue(holds(steve, Material.ENDER_PEARL));
        Entity enderman = steve.getWorld().spawnEntity(new Location(steve.getWorld(), 3, 64, 0), EntityType.ENDERMAN);
        // An enderman trying to target the End Mace holder has its target event cancelled.
        assertTrue(call(new EntityTargetEvent(enderman, steve)).isCancelled());
    }

    @Test
    void flameMaceLaunchesFireballsGivesFireResistanceAndStrengthensPlayerFireballs() {
        ability(4);
        List<Fireball> fireballs = steve.getWorld().getEntities().stream()
                .filter(Fireball.class::isInstance).map(Fireball.class::cast).toList();
        // One use launches four fireballs, each shot by Steve, with yield 2 and fire.
        assertEquals(4, fireballs.size());
        for (Fireball fireball : fireballs) {
            assertEquals(steve, fireball.getShooter());
            assertEquals(2.0f, fireball.getYield());
            assertTrue(fireball.isIncendiary());
            // A z velocity of 2 matches speed 2 along the direction for yaw 0 and pitch 0, which
            // getDirection gives as (0, 0, 1).
            assertEquals(2, fireball.getVelocity().getZ(), 1e-9);
        }
        // Fire Resistance is a passive, so it is read only after a tick.
        server.tick(1);
        assertEndless(PotionEffectType.FIRE_RESISTANCE, 0, steve);

        Player alex = server.addPlayer("Alex");
        // A player fireball's 4 damage against Alex becomes 6, half as much again.
        assertEquals(6, hit(fireballs.get(0), alex, 4).getDamage());
        alex.getInventory().addItem(new ItemStack(Material.WIND_CHARGE));
        // Once Alex carries a wind charge the same hit stays at 4, so the boost depends on what
        // the target holds.
        assertEquals(4, hit(fireballs.get(0), alex, 4).getDamage());
    }

    @Test
    void frozenMaceSlowsTheNextPlayerHitOnceAndSpeedsUpOnIce() {
        Player alex = server.addPlayer("Alex");
        ability(5);
        hit(steve, alex, 4);
        PotionEffect slowness = alex.getPotionEffect(PotionEffectType.SLOWNESS);
        // 200 ticks are 10 seconds, and amplifier 9 is the Slowness 10 named in both messages.
        assertEquals(200, slowness.getDuration());
        assertEquals(9, slowness.getAmplifier());
        assertTrue(steve.getMessages().contains("§cYou inflicted Slowness 10 on Alex!"));
        assertTrue(alex.getMessages().contains("§cYou have been hit and received Slowness 10!"));
        alex.removePotionEffect(PotionEffectType.SLOWNESS);
        // The first hit used up the ability, so the second hit gives no Slowness.
        hit(steve, alex, 4);
        assertNull(alex.getPotionEffect(PotionEffectType.SLOWNESS));

        // Ice below Steve's feet turns on endless Speed III, amplifier 2, within a tick, and
        // putting stone back removes it a tick later.
        steve.getLocation().subtract(0, 1, 0).getBlock().setType(Material.ICE);
        server.tick(1);
        assertEndless(PotionEffectType.SPEED, 2, steve);
        steve.getLocation().subtract(0, 1, 0).getBlock().setType(Material.STONE);
        server.tick(1);
        assertNull(steve.getPotionEffect(PotionEffectType.SPEED));
    }

    @Test
    void lightMaceWebsTheNextPlayerHitOnceAndGivesJumpBoost() {
        Player alex = server.addPlayer("Alex");
        ability(6);
        hit(steve, alex, 4);
        // The web goes in the block at Alex's head height, one above the feet, and is cleared
        // again within 100 ticks.
        assertEquals(Material.COBWEB, alex.getLocation().add(0, 1, 0).getBlock().getType());
        server.tick(100);
        assertEquals(Material.AIR, alex.getLocation().add(0, 1, 0).getBlock().getType());
        hit(steve, alex, 4);
        assertEquals(Material.AIR, alex.getLocation().add(0, 1, 0).getBlock().getType());
        // Jump Boost V, amplifier 4, is the Light Mace's passive.
        assertEndless(PotionEffectType.JUMP_BOOST, 4, steve);
    }

    @Test
    void oceanMacePlacesWaterOutsideTheNetherAndGivesSeaEffects() {
        ability(7);
        // The ability fills the block two above Steve's feet with water.
        assertEquals(Material.WATER, steve.getLocation().add(0, 2, 0).getBlock().getType());
        steve.getLocation().subtract(0, 1, 0).getBlock().setType(Material.WATER);
        // Water underfoot gives the three sea effects within 20 ticks; Resistance ends once the
        // block is stone again.
        server.tick(20);
        assertEndless(PotionEffectType.DOLPHINS_GRACE, 2, steve);
        assertEndless(PotionEffectType.CONDUIT_POWER, 2, steve);
        assertEndless(PotionEffectType.RESISTANCE, 0, steve);
        steve.getLocation().subtract(0, 1, 0).getBlock().setType(Material.STONE);
        server.tick(20);
        assertNull(steve.getPotionEffect(PotionEffectType.RESISTANCE));

        Player alex = server.addPlayer("Alex");
        alex.teleport(new Location(server.getWorld("world_nether"), 0.5, 64, 0.5));
        // Alex gets Steve's Ocean Mace and tries the ability from the Nether.
        alex.getInventory().addItem(steve.getInventory().getItemInMainHand());
        alex.setSneaking(true);
        swap(alex);
        // In the Nether the refusal is the only message Alex gets, and no water is placed.
        assertEquals(List.of("§cThis ability does not work in the Nether!"), alex.getMessages());
        assertEquals(Material.AIR, alex.getLocation().add(0, 2, 0).getBlock().getType());

        // A block already there is left as it is.
        Player bob = server.addPlayer("Bob");
        bob.teleport(new Location(steve.getWorld(), 5.5, 64, 0.5));
        // Bob's target block already holds stone, which the ability must leave in place.
        bob.getLocation().add(0, 2, 0).getBlock().setType(Material.STONE);
        bob.getInventory().addItem(steve.getInventory().getItemInMainHand());
        bob.setSneaking(true);
        swap(bob);
        assertEquals(Material.STONE, bob.getLocation().add(0, 2, 0).getBlock().getType());
    }

    @Test
    void wardenMaceStrikesTheNearestNonTeammateAndGivesStrength() {
        Player alex = server.addPlayer("Alex");
        // Alex is put on Steve's team, which leaves him out as a target, so the first use finds no
        // one.
        steve.getScoreboard().registerNewTeam("crew").addEntry("Steve");
        steve.getScoreboard().getEntryTeam("Steve").addEntry("Alex");
        ability(8);
        // Entry 0 is the summon message, so the refusal is entry 1.
        assertEquals(List.of("§cNo One Found!"), steve.getMessages().subList(1, 2));

        LivingEntity zombie = (LivingEntity) steve.getWorld().spawnEntity(new Location(steve.getWorld(), 0.5, 64, 10.5), EntityType.ZOMBIE);
        // Two zombies stand 10 and 16 blocks along z; only the nearer one is struck.
        steve.getWorld().spawnEntity(new Location(steve.getWorld(), 0.5, 64, 16.5), EntityType.ZOMBIE);
        swap(steve);
        // The strike lands after exactly 20 ticks: nothing has happened after 19, and at 20 the
        // zombie takes 50 damage, which kills it.
        server.tick(19);
        assertEquals(0, zombie.getLastDamage());
        server.tick(1);
        assertEquals(50, zombie.getLastDamage());
        assertEquals(0, zombie.getHealth());
        assertEquals(0, alex.getLastDamage());
        // The struck zombie is knocked along z at 2 and upward at 0.5.
        assertEquals(2, zombie.getVelocity().getZ(), 1e-9);
        assertEquals(0.5, zombie.getVelocity().getY());
        assertEndless(PotionEffectType.STRENGTH, 0, steve);
    }

    @Test
    void passiveEffectsEndOnceTheMaceIsNoLongerCarriedAndTimedEffectsStay() {
        // Each listed mace number maps to the passive effects it grants; only maces 4 to 8 are
        // covered here.
        Map<Integer, List<PotionEffectType>> effects = Map.of(4, List.of(PotionEffectType.FIRE_RESISTANCE),
                5, List.of(PotionEffectType.SPEED), 6, List.of(PotionEffectType.JUMP_BOOST),
                7, List.of(PotionEffectType.DOLPHINS_GRACE, PotionEffectType.CONDUIT_POWER, PotionEffectType.RESISTANCE),
                8, List.of(PotionEffectType.STRENGTH));
        // The Frozen Mace's Speed needs ice underfoot and the Ocean Mace's Resistance water; it stays underfoot.
        Map<Integer, Material> ground = Map.of(5, Material.ICE, 7, Material.WATER);
        Player alex = server.addPlayer("Alex");
        effects.forEach((mace, types) -> {
            // The ground block is reset each round, so ice or water is underfoot only for the mace
            // that needs it.
            steve.getLocation().subtract(0, 1, 0).getBlock().setType(ground.getOrDefault(mace, Material.STONE));
            give("summonMace Steve " + mace);
            // Alex, who carries no mace, has the same effects from potions.
            types.forEach(type -> alex.addPotionEffect(new PotionEffect(type, 6000, 0)));
            // 100 ticks let the passives apply; another 100 after the hand is cleared let them be
            // removed.
            server.tick(100);
            types.forEach(type -> assertNotNull(steve.getPotionEffect(type), type.name()));
            steve.getInventory().setItemInMainHand(null);
            server.tick(100);
            types.forEach(type -> assertNull(steve.getPotionEffect(type), type.name()));
            // Alex's timed potion effects of the same types survive, so clearing the passives
            // leaves other effects in place.
            types.forEach(type -> assertNotNull(alex.getPotionEffect(type), type.name()));
        });
    }

    @Test
    void maceReducerHalvesOnlyHitsWithAMaceInTheMainHand() {
        Player alex = server.addPlayer("Alex");
        // With no mace in Steve's hand the hit keeps its 10 damage; with one it is halved to 5.
        assertEquals(10, hit(steve, alex, 10).getDamage());
        give("summonMace Steve 1");
        assertEquals(5, hit(steve, alex, 10).getDamage());
        assertTrue(Arrays.stream(alex.getInventory().getContents()).allMatch(Objects::isNull));
    }
}
