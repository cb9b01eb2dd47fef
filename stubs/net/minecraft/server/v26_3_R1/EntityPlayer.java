/*
 * Stand-in of the server internals, for building and trying the plug-in without a server.
 */
package net.minecraft.server.v26_3_R1;

/**
 * The server's side of a player; leads to its connection.
 */
public class EntityPlayer
{
    public final PlayerConnection connection;

    public EntityPlayer(PlayerConnection connection)
    {
        this.connection = connection;
    }
}
