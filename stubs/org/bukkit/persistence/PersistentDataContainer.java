/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * Values stored on an item under namespaced keys.
 */
public class PersistentDataContainer
{
    private final Map<NamespacedKey, Object> values;

    public PersistentDataContainer()
    {
        values = new HashMap<>();
    }

    public PersistentDataContainer(PersistentDataContainer other)
    {
        values = new HashMap<>(other.values);
    }

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value)
    {
        values.put(key, value);
    }

    /**
     * The value under the key, or null when none is stored.
     */
    @SuppressWarnings("unchecked")
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type)
    {
        return (C) values.get(key);
    }
}
