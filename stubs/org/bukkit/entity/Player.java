/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit.entity;

import java.util.UUID;

public interface Player
{
    UUID getUniqueId();

    String getName();

    void sendMessage(String message);
}
