/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit.command;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The server's commands by label.
 */
public class SimpleCommandMap
{
    private final Map<String, Command> knownCommands = new HashMap<>();

    /**
     * Files the command under "prefix:name", and under its plain name unless another command
     * already holds it; returns whether it got the plain name.
     */
    public boolean register(String fallbackPrefix, Command command)
    {
        String label = command.getName().toLowerCase(Locale.ROOT);
        knownCommands.put(fallbackPrefix.toLowerCase(Locale.ROOT) + ":" + label, command);
        return knownCommands.putIfAbsent(label, command) == null;
    }

    public Command getCommand(String label)
    {
        return knownCommands.get(label.toLowerCase(Locale.ROOT));
    }
}
