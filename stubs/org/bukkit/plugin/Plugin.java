/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit.plugin;

public interface Plugin
{
    String getName();

    boolean isEnabled();
}
