package me.clip.placeholderapi;

import org.bukkit.entity.Player;

/**
 * Minimal stand-in for PlaceholderAPI.
 */
public final class PlaceholderAPI {

    private PlaceholderAPI() {
        // utility class
    }

    /**
     * Fallback implementation: just returns the original string.
     */
    public static String setPlaceholders(Player player, String message) {
        // The player is ignored; message comes back as given, null included.
        return message;
    }
}
