/*
 * Server-version adapter that carries out StaffPlus actions through the Bukkit API and reflection.
 * It tags items with a string and reads it back, registers commands, hides or shows a player for
 * everyone else online, sends hover messages with a plain-text fallback, and adds or removes a
 * per-player Netty handler. inject and uninject share getChannel and getFieldValue to reach the
 * player's channel, and both name the handler with the player's UUID string, so uninject removes
 * what inject added.
 */
package net.obdatra.staffplus.server.compatibility.v26_3_R1;

import io.netty.channel.ChannelHandler;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.Callable;

import net.obdatra.staffplus.IStaffPlus;
import net.obdatra.staffplus.server.compatibility.AbstractProtocol;
import net.obdatra.staffplus.server.compatibility.IProtocol;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public class Protocol_v26_3_R1 extends AbstractProtocol implements IProtocol
{
    // Namespaced key used to store NBT data on ItemStacks
    private static final NamespacedKey NBT_KEY =
            new NamespacedKey("staffplus", "staffplus");

    public Protocol_v26_3_R1(IStaffPlus staffPlus)
    {
        super(staffPlus);
    }

    @Override
    public ItemStack addNbtString(ItemStack item, String value)
    {
        if (item == null) return item;

        // Only the clone is written, so the caller's item is left unchanged; if the clone has no
        // meta, the original comes back untagged.
        ItemStack clone = item.clone();
        ItemMeta meta = clone.getItemMeta();
        if (meta == null) return item;

        // Store data in the item's persistent data container
        meta.getPersistentDataContainer().set(NBT_KEY, PersistentDataType.STRING, value);
        // getItemMeta hands back a copy, so the edit reaches the clone only through setItemMeta.
        clone.setItemMeta(meta);
        return clone;
    }

    @Override
    public String getNbtString(ItemStack item)
    {
        // A null item, missing meta or missing value all give the empty string, so callers never
        // receive null.
        if (item == null || !item.hasItemMeta()) return "";

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return "";

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        String value = pdc.get(NBT_KEY, PersistentDataType.STRING);
        return value != null ? value : "";
    }

    @Override
    public void registerCommand(String match, final Command command)
    {
        try
        {
            // getCommandMap is found on the runtime server class, then register is called with
            // match as its String argument and the command.
            Object commandMap = Bukkit.getServer().getClass().getMethod("getCommandMap").invoke(Bukkit.getServer());
            commandMap.getClass().getMethod("register", String.class, Command.class)
                    .invoke(commandMap, match, command);
        }
        catch (Exception e)
        {
            // Failure only logs a warning; the command stays unregistered and no exception reaches
            // the caller.
            Bukkit.getLogger().warning("[StaffPlus] Failed to register command '" + match + "': " + e.getMessage());
        }
    }

    @Override
    public void listVanish(Player player, boolean shouldEnable)
    {
        // Every online player except the target gets hidePlayer when enabling or showPlayer when
        // disabling, with the plugin found by name; with three players online, two calls are made.
        // Each call has its own catch, so one failure does not stop the loop.
        if (shouldEnable)
        {
            for (Player other : Bukkit.getOnlinePlayers())
            {
                if (!other.equals(player))
                {
                    try
                    {
                        other.getClass().getMethod("hidePlayer", Plugin.class, Player.class)
                                .invoke(other, Bukkit.getPluginManager().getPlugin("StaffPlus"), player);
                    }
                    catch (Exception ignored) {}
                }
            }
        }
        else
        {
            for (Player other : Bukkit.getOnlinePlayers())
            {
                if (!other.equals(player))
                {
                    try
                    {
                        other.getClass().getMethod("showPlayer", Plugin.class, Player.class)
                                .invoke(other, Bukkit.getPluginManager().getPlugin("StaffPlus"), player);
                    }
                    catch (Exception ignored) {}
                }
            }
        }
    }

    @Override
    public void sendHoverableJsonMessage(Set<Player> players, String message, String hoverMessage)
    {
        // Try to send a hover-action message using the Adventure API
        try
        {
            // Adventure classes are loaded by name, so a missing class sends the plain-text
            // fallback instead.
            Class<?> componentClass = Class.forName("net.kyori.adventure.text.Component");
            Class<?> hoverEventClass = Class.forName("net.kyori.adventure.text.event.HoverEvent");

            Object hoverText = componentClass.getMethod("text", String.class).invoke(null, hoverMessage);
            Object hoverEvent = hoverEventClass.getMethod("showText", componentClass).invoke(null, hoverText);
            Object component = componentClass.getMethod("text", String.class).invoke(null, message);
            // hoverEvent returns a new component, hence the reassignment.
            component = component.getClass().getMethod("hoverEvent", Class.forName("net.kyori.adventure.text.event.HoverEventSource")).invoke(component, hoverEvent);

            for (Player player : players)
            {
                player.getClass().getMethod("sendMessage", componentClass).invoke(player, component);
            }
        }
        catch (Exception e)
        {
            // Fallback: send the plain message without hover interaction
            for (Player player : players)
            {
                // The fallback covers every player in the set, whichever step failed, including a
                // failure part way through the loop above.
                player.sendMessage(message);
            }
        }
    }

    @Override
    public String getSound(Object object)
    {
        // Sound name extraction is not supported for this version.
        return null;
    }

    @Override
    public void inject(Player player)
    {
        try
        {
            // getHandle gives the server-side player object, from which getChannel walks to the
            // Netty channel.
            Object entityPlayer = player.getClass().getMethod("getHandle").invoke(player);
            Object channel = getChannel(entityPlayer);
            if (channel == null) return;

            Object pipeline = channel.getClass().getMethod("pipeline").invoke(channel);
            String handlerKey = player.getUniqueId().toString();

            // No check is made for a handler already stored under this UUID, so a repeat call
            // makes Netty reject the duplicate name, and the catch below swallows that.
            PacketHandler_v26_3_R1 packetHandler = new PacketHandler_v26_3_R1(player);
            // If no handler named packet_handler exists, Netty throws and the catch below ignores
            // it.
            pipeline.getClass().getMethod("addBefore", String.class, String.class, ChannelHandler.class)
                    .invoke(pipeline, "packet_handler", handlerKey, packetHandler);
        }
        catch (Exception e)
        {
            // Silently ignore injection errors
        }
    }

    @Override
    public void uninject(Player player)
    {
        try
        {
            Object entityPlayer = player.getClass().getMethod("getHandle").invoke(player);
            Object channel = getChannel(entityPlayer);
            if (channel == null) return;

            // The removal runs on the channel's event loop, so the pipeline is changed on the
            // channel's own thread; submit returns at once, so the handler may still be present
            // when uninject returns.
            Object eventLoop = channel.getClass().getMethod("eventLoop").invoke(channel);
            String handlerKey = player.getUniqueId().toString();

            Callable<Void> task = () -> {
                try
                {
                    Object pipeline = channel.getClass().getMethod("pipeline").invoke(channel);
                    // Removing a name absent from the pipeline throws, which is ignored, so
                    // uninject on a player who was never injected has no effect.
                    pipeline.getClass().getMethod("remove", String.class).invoke(pipeline, handlerKey);
                }
                catch (Exception ignored) {}
                return null;
            };

            eventLoop.getClass().getMethod("submit", Callable.class).invoke(eventLoop, task);
        }
        catch (Exception e)
        {
            // Silently ignore uninjection errors
        }
    }

    /**
     * Follows player, then connection, then network manager, then channel, trying candidate field
     * names in the order listed; a null at any step makes inject and uninject return early.
     */
    private Object getChannel(Object entityPlayer)
    {
        // Field names differ between server mappings; try several candidates.
        try
        {
            Object playerConnection = getFieldValue(entityPlayer, "connection", "playerConnection", "b");
            if (playerConnection == null) return null;

            Object networkManager = getFieldValue(playerConnection, "connection", "networkManager", "h", "c");
            if (networkManager == null) return null;

            return getFieldValue(networkManager, "channel", "k", "m");
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Returns the first non-null value, taking names in order; for each name the search starts at
     * the target's class and climbs superclasses until it finds the field. Example: with names
     * connection then b, a connection field that holds null ends that name's search and b is
     * tried.
     */
    private Object getFieldValue(Object target, String... names)
    {
        for (String name : names)
        {
            // Look for the field in the class and its superclasses
            Class<?> clazz = target.getClass();
            while (clazz != null)
            {
                try
                {
                    Field f = clazz.getDeclaredField(name);
                    f.setAccessible(true);
                    Object value = f.get(target);
                    if (value != null) return value;
                }
                catch (NoSuchFieldException ignored)
                {
                    clazz = clazz.getSuperclass();
                    continue;
                }
                catch (Exception ignored) {}
                // Reached when the field was found but was null or unreadable; the search moves to
                // the next name, not to the superclass.
                break;
            }
        }
        return null;
    }
}
