/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/**
 * Base of a plug-in's main class; the plug-in manager makes it and turns it on and off.
 */
public abstract class JavaPlugin implements Plugin
{
    private Server server;
    private String name;
    private Logger logger;
    private boolean enabled;

    public final void init(Server server, String name)
    {
        this.server = server;
        this.name = name;
        this.logger = Logger.getLogger(name);
    }

    @Override
    public final String getName()
    {
        return name;
    }

    public final Server getServer()
    {
        return server;
    }

    public Logger getLogger()
    {
        return logger;
    }

    @Override
    public final boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Runs onEnable or onDisable when the state changes.
     */
    public final void setEnabled(boolean enabled)
    {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }
}
