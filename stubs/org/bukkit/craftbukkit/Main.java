/*
 * Stand-in of the server itself, for building and trying the plug-in without a server.
 */
package org.bukkit.craftbukkit;

import org.bukkit.craftbukkit.v26_3_R1.CraftServer;
import org.bukkit.craftbukkit.v26_3_R1.entity.CraftPlayer;
import org.bukkit.plugin.Plugin;

/**
 * Example: runs the plug-in on the stand-in server, with two players joining and one quitting.
 */
public final class Main
{
    public static void main(String[] args) throws Exception
    {
        CraftServer server = new CraftServer();
        Plugin plugin = server.getPluginManager().loadPlugin();
        server.getPluginManager().enablePlugin(plugin);
        System.out.println(plugin.getName() + " enabled: " + plugin.isEnabled());

        CraftPlayer alice = server.join("Alice");
        CraftPlayer bob = server.join("Bob");
        printPipelines(alice, bob);

        server.quit(bob);
        System.out.println("Bob quit");
        printPipelines(alice, bob);

        server.getPluginManager().disablePlugin(plugin);
    }

    private static void printPipelines(CraftPlayer... players)
    {
        for (CraftPlayer player : players)
        {
            System.out.println(player.getName() + " (" + player.getUniqueId() + "): " + player.getChannel().pipeline().names());
        }
    }
}
