/*
 * Stand-in of the server itself, for building and trying the plug-in without a server.
 */
package org.bukkit.craftbukkit.v26_3_R1.entity;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.minecraft.server.v26_3_R1.EntityPlayer;
import net.minecraft.server.v26_3_R1.NetworkManager;
import net.minecraft.server.v26_3_R1.PlayerConnection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * An online player. Its connection is an in-memory Netty channel whose pipeline holds the
 * server's "packet_handler"; what is written to it ends in the channel's outbound queue.
 */
public class CraftPlayer implements Player
{
    private final UUID uuid = UUID.randomUUID();
    private final String name;
    private final EntityPlayer handle;
    private final Map<UUID, Set<Plugin>> hiddenBy = new HashMap<>();
    private final List<Object> messages = new ArrayList<>();

    public CraftPlayer(String name)
    {
        this.name = name;
        EmbeddedChannel channel = new EmbeddedChannel();
        channel.pipeline().addLast("packet_handler", new ChannelDuplexHandler());
        this.handle = new EntityPlayer(new PlayerConnection(new NetworkManager(channel)));
    }

    @Override
    public UUID getUniqueId()
    {
        return uuid;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public EntityPlayer getHandle()
    {
        return handle;
    }

    public EmbeddedChannel getChannel()
    {
        return handle.connection.connection.channel;
    }

    /**
     * A player stays hidden from this one until every plug-in that hid it shows it again.
     */
    public void hidePlayer(Plugin plugin, Player player)
    {
        Objects.requireNonNull(plugin, "plugin");
        hiddenBy.computeIfAbsent(player.getUniqueId(), k -> new HashSet<>()).add(plugin);
    }

    public void showPlayer(Plugin plugin, Player player)
    {
        Objects.requireNonNull(plugin, "plugin");
        Set<Plugin> plugins = hiddenBy.get(player.getUniqueId());
        if (plugins != null && plugins.remove(plugin) && plugins.isEmpty()) hiddenBy.remove(player.getUniqueId());
    }

    public boolean canSee(Player player)
    {
        return !hiddenBy.containsKey(player.getUniqueId());
    }

    @Override
    public void sendMessage(String message)
    {
        messages.add(message);
    }

    public void sendMessage(Component message)
    {
        messages.add(message);
    }

    /**
     * Everything this player was sent, plain strings and components, in order.
     */
    public List<Object> getMessages()
    {
        return messages;
    }
}
