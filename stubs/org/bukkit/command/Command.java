/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit.command;

public abstract class Command
{
    private final String name;

    protected Command(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
