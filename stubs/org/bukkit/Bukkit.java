/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/**
 * Static front for the one running server.
 */
public final class Bukkit
{
    private static Server server;

    private Bukkit()
    {
    }

    public static Server getServer()
    {
        return server;
    }

    public static void setServer(Server server)
    {
        Bukkit.server = server;
    }

    public static Logger getLogger()
    {
        return server.getLogger();
    }

    public static PluginManager getPluginManager()
    {
        return server.getPluginManager();
    }

    public static ServicesManager getServicesManager()
    {
        return server.getServicesManager();
    }

    public static Collection<? extends Player> getOnlinePlayers()
    {
        return server.getOnlinePlayers();
    }
}
