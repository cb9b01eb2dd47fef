/*
 * Stand-in of the server itself, for building and trying the plug-in without a server.
 */
package org.bukkit.craftbukkit.v26_3_R1;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v26_3_R1.entity.CraftPlayer;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/**
 * The running server; its package names the server version. Making one makes it the server that
 * Bukkit fronts.
 */
public class CraftServer implements Server
{
    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final Map<UUID, CraftPlayer> players = new LinkedHashMap<>();

    public CraftServer()
    {
        Bukkit.setServer(this);
    }

    @Override
    public Logger getLogger()
    {
        return logger;
    }

    @Override
    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager()
    {
        return servicesManager;
    }

    @Override
    public Collection<CraftPlayer> getOnlinePlayers()
    {
        return Collections.unmodifiableCollection(players.values());
    }

    public SimpleCommandMap getCommandMap()
    {
        return commandMap;
    }

    /**
     * A player connects: it is online when the join event fires.
     */
    public CraftPlayer join(String name)
    {
        CraftPlayer player = new CraftPlayer(name);
        players.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * The quit event fires while the player is still online; then the player's channel runs what
     * was handed to its event loop.
     */
    public void quit(CraftPlayer player)
    {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
        player.getChannel().runPendingTasks();
    }
}
