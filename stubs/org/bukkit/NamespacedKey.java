/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit;

/**
 * A key under a namespace; equal keys find the same stored value.
 */
public record NamespacedKey(String namespace, String key)
{
}
