package org.bukkit.craftbukkit.v1_8_R3;

/**
 * A server of a version that the plug-in has no Protocol for.
 */
public class CraftServer extends org.bukkit.craftbukkit.v26_3_R1.CraftServer
{
}
