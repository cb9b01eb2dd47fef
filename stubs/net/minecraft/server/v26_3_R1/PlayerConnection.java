/*
 * Stand-in of the server internals, for building and trying the plug-in without a server.
 */
package net.minecraft.server.v26_3_R1;

/**
 * A player's game connection; leads to its network manager.
 */
public class PlayerConnection
{
    public final NetworkManager connection;

    public PlayerConnection(NetworkManager connection)
    {
        this.connection = connection;
    }
}
