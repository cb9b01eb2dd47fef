/*
 * Picks a version-specific IProtocol by reflection from the server's package name when the plug-in
 * is enabled. Only if one is found does the plug-in register itself as the IStaffPlus service and
 * as its own listener. Each join then adds a User to the shared UserManager and injects the
 * player's handler. Each quit uninjects the handler and drops the User, and disable uninjects
 * every online player.
 */
package net.obdatra.staffplus;

import net.obdatra.staffplus.server.compatibility.IProtocol;
import net.obdatra.staffplus.user.UserManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: picks the Protocol for the running server and puts a packet handler into
 * each online player's pipeline.
 */
public class StaffPlus extends JavaPlugin implements IStaffPlus, Listener
{
    /**
     * Made anew on each enable and handed out through getUserManager; the Protocol reaches it
     * through the IStaffPlus it was built with.
     */
    private UserManager userManager;
    private IProtocol protocol;

    @Override
    public void onEnable()
    {
        userManager = new UserManager();

        // The server class's package ends in the server version, as in org.bukkit.craftbukkit.v26_3_R1.
        String serverPackage = getServer().getClass().getPackage().getName();
        // For the package org.bukkit.craftbukkit.v26_3_R1 this gives v26_3_R1, so the class loaded
        // below is net.obdatra.staffplus.server.compatibility.v26_3_R1.Protocol_v26_3_R1, built
        // with this plug-in as its IStaffPlus.
        String version = serverPackage.substring(serverPackage.lastIndexOf('.') + 1);
        try
        {
            protocol = (IProtocol) Class.forName("net.obdatra.staffplus.server.compatibility." + version + ".Protocol_" + version)
                    .getConstructor(IStaffPlus.class).newInstance(this);
        }
        catch (ReflectiveOperationException e)
        {
            // Covers both a missing class for the version and a missing or failing IStaffPlus
            // constructor. Returning here skips the service and listener registration below, so
            // neither exists for an unsupported server.
            getLogger().severe("No protocol for server version " + version + "; disabling.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        getServer().getServicesManager().register(IStaffPlus.class, this, this, ServicePriority.Normal);
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable()
    {
        // protocol stays null when enable found no Protocol, and then no handler was ever
        // injected.
        if (protocol == null) return;

        for (Player player : getServer().getOnlinePlayers())
        {
            protocol.uninject(player);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event)
    {
        Player player = event.getPlayer();
        // The User is added first so that it already exists by the time the injected handler
        // starts looking it up.
        userManager.add(player.getUniqueId());
        protocol.inject(player);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event)
    {
        Player player = event.getPlayer();
        protocol.uninject(player);
        userManager.remove(player.getUniqueId());
    }

    @Override
    public UserManager getUserManager()
    {
        return userManager;
    }

    public IProtocol getProtocol()
    {
        return protocol;
    }
}
