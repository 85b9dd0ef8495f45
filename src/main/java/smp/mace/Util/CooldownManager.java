package smp.mace.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Ability cooldowns, per player and per key: each entry keeps the time (in milliseconds) at which
 * the cooldown ends.
 */
public class CooldownManager {
    private final Map<UUID, Map<String, Long>> cooldowns = new HashMap<>();

    public void startCooldown(Player player, String key, long millis) {
        cooldowns.computeIfAbsent(player.getUniqueId(), id -> new HashMap<>()).put(key, System.currentTimeMillis() + millis);
    }

    public boolean isOnCooldown(Player player, String key) {
        return getCooldown(player, key) > 0;
    }

    /**
     * Milliseconds left on the cooldown, or 0 when there is none.
     */
    public long getCooldown(Player player, String key) {
        Long end = cooldowns.getOrDefault(player.getUniqueId(), Map.of()).get(key);
        return end == null ? 0 : Math.max(0, end - System.currentTimeMillis());
    }
}
