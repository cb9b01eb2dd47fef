/*
 * Stand-in of the server internals, for building and trying the plug-in without a server.
 */
package net.minecraft.network.protocol.game;

/**
 * The packet that plays a named sound to a player, under its name from v26_1_R1 on.
 */
public class ClientboundSoundPacket
{
}
