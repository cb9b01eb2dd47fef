/*
 * Stand-in of the server internals, for building and trying the plug-in without a server.
 */
package net.minecraft.server.v26_3_R1;

import io.netty.channel.embedded.EmbeddedChannel;

/**
 * Holds the Netty channel of one connection.
 */
public class NetworkManager
{
    public final EmbeddedChannel channel;

    public NetworkManager(EmbeddedChannel channel)
    {
        this.channel = channel;
    }
}
