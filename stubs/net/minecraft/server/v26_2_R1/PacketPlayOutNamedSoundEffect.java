/*
 * Stand-in of the server internals, for building and trying the plug-in without a server.
 */
package net.minecraft.server.v26_2_R1;

/**
 * The packet that plays a named sound to a player.
 */
public class PacketPlayOutNamedSoundEffect
{
}
