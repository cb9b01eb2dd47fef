/*
 * Stand-in of the server internals, for building and trying the plug-in without a server.
 */
package net.minecraft.network.protocol.game;

/**
 * The packet that plays a named sound to a player, under its v1_21_R1 server name.
 */
public class PacketPlayOutNamedSoundEffect
{
}
