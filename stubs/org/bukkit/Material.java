/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit;

/**
 * Item types; AIR is the one that carries no meta.
 */
public enum Material
{
    AIR,
    STONE
}
