/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit.plugin;

/**
 * This stand-in knows one priority; services keep the order they were registered in.
 */
public enum ServicePriority
{
    Normal
}
