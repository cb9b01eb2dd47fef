/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit.persistence;

/**
 * P is the type stored, C the type the caller sees.
 */
public interface PersistentDataType<P, C>
{
    PersistentDataType<String, String> STRING = new PersistentDataType<>()
    {
    };
}
