/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit.plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads, enables and disables plug-ins, and hands events to their listeners.
 */
public class PluginManager
{
    private record Handler(Plugin plugin, Listener listener, Method method)
    {
    }

    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server)
    {
        this.server = server;
    }

    /**
     * Makes the plug-in that the plugin.yml on the classpath describes: its main class, under its
     * name.
     */
    public Plugin loadPlugin() throws IOException, ReflectiveOperationException
    {
        Map<String, String> description = new HashMap<>();
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("plugin.yml");
        if (in == null) throw new IOException("no plugin.yml on the classpath");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
        {
            for (String line; (line = reader.readLine()) != null; )
            {
                int colon = line.indexOf(':');
                if (colon > 0) description.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.init(server, description.get("name"));
        plugins.put(plugin.getName(), plugin);
        return plugin;
    }

    /**
     * The loaded plug-in of that name, or null.
     */
    public Plugin getPlugin(String name)
    {
        return plugins.get(name);
    }

    public void enablePlugin(Plugin plugin)
    {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    public void disablePlugin(Plugin plugin)
    {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    /**
     * Each public method of the listener that is marked @EventHandler and takes one event gets
     * the events of that type.
     */
    public void registerEvents(Listener listener, Plugin plugin)
    {
        for (Method method : listener.getClass().getMethods())
        {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0]))
            {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    /**
     * A listener that throws is logged; the others still get the event.
     */
    public void callEvent(Event event)
    {
        for (Handler handler : List.copyOf(handlers))
        {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try
            {
                handler.method().invoke(handler.listener(), event);
            }
            catch (InvocationTargetException | IllegalAccessException e)
            {
                server.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
                        + " to " + handler.plugin().getName(), e);
            }
        }
    }
}
