/*
 * Implements the plugin's protocol operations for one server version, using the Bukkit API and
 * reflection. It stores string tags on items in the persistent data container and registers
 * commands through the server's command map. It hides or shows a player to others, sends
 * hover-text chat through Adventure with a plain-text fallback, and hooks a per-player packet
 * handler into the player's Netty channel. inject and uninject both name the handler by the
 * player's UUID string, so removal finds what injection added. getChannel walks from the server
 * player to its connection, then its network manager, then the channel, trying several field names
 * at each hop through getFieldValue.
 */
package net.obdatra.staffplus.server.compatibility.v1_21_R1;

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

public class Protocol_v1_21_R1 extends AbstractProtocol implements IProtocol {
    /**
     * addNbtString and getNbtString share this one key, so each item holds at most one tag string.
     * Changing the key makes items tagged earlier read back as "".
     */
    private static final NamespacedKey NBT_KEY = new NamespacedKey("staffplus", "staffplus");

    public Protocol_v1_21_R1(IStaffPlus staffPlus) {
        super(staffPlus);
    }

    @Override
    public ItemStack addNbtString(ItemStack itemStack, String data) {
        if (itemStack == null)
            return itemStack;

        // The tag is written to a copy, leaving the caller's stack untouched. When the copy has no
        // meta, the original is returned without a tag.
        ItemStack clone = itemStack.clone();
        ItemMeta meta = clone.getItemMeta();
        if (meta == null)
            return itemStack;

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        pdc.set(NBT_KEY, PersistentDataType.STRING, data);
        // getItemMeta hands back a copy, so the new tag reaches the clone only after the meta is
        // written back.
        clone.setItemMeta(meta);
        return clone;
    }

    @Override
    public String getNbtString(ItemStack itemStack) {
        // Returns "" for a null stack, a stack without meta, or a missing key, so callers cannot
        // tell an absent tag from a stored empty string.
        if (itemStack == null || !itemStack.hasItemMeta())
            return "";

        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null)
            return "";

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        String value = pdc.get(NBT_KEY, PersistentDataType.STRING);
        return value != null ? value : "";
    }

    @Override
    public void registerCommand(String match, Command command) {
        try {
            // The command map is found by calling getCommandMap reflectively on the server's
            // runtime class. CommandMap.register treats its first argument as the fallback prefix.
            // For example, match "staffplus" with a command labelled "vanish" also makes
            // "staffplus:vanish" available.
            Object commandMap = Bukkit.getServer().getClass()
                    .getMethod("getCommandMap").invoke(Bukkit.getServer());
            commandMap.getClass()
                    .getMethod("register", String.class, Command.class)
                    .invoke(commandMap, match, command);
        } catch (Exception e) {
            // Failures are only logged, so a command that did not register leaves no other trace.
            Bukkit.getLogger().warning("[StaffPlus] Failed to register command '" + match + "': " + e.getMessage());
        }
    }

    @Override
    public void listVanish(Player player, boolean shouldEnable) {
        // Only players online at this moment are changed, and the target is skipped. The hiding
        // plugin is looked up by the name "StaffPlus".
        if (shouldEnable) {
            for (Player other : Bukkit.getOnlinePlayers()) {
                if (other.equals(player))
                    continue;

                // Each viewer gets its own try, so one failing call does not stop the rest of the
                // loop.
                try {
                    other.getClass().getMethod("hidePlayer", Plugin.class, Player.class)
                            .invoke(other, Bukkit.getPluginManager().getPlugin("StaffPlus"), player);
                } catch (Exception e) {
                    // ignore
                }
            }
        } else {
            // Undoes the hide for each online player, passing the same plugin lookup that
            // hidePlayer used.
            for (Player other : Bukkit.getOnlinePlayers()) {
                if (other.equals(player))
                    continue;

                try {
                    other.getClass().getMethod("showPlayer", Plugin.class, Player.class)
                            .invoke(other, Bukkit.getPluginManager().getPlugin("StaffPlus"), player);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    @Override
    public void sendHoverableJsonMessage(Set<Player> players, String message, String hoverMessage) {
        try {
            // The Adventure classes are loaded by name. If they are absent, the catch sends the
            // plain message instead.
            Class<?> componentClass = Class.forName("net.kyori.adventure.text.Component");
            Class<?> hoverEventClass = Class.forName("net.kyori.adventure.text.event.HoverEvent");

            Object hoverText = componentClass.getMethod("text", String.class).invoke(null, hoverMessage);
            Object hoverEvent = hoverEventClass.getMethod("showText", componentClass).invoke(null, hoverText);

            Object component = componentClass.getMethod("text", String.class).invoke(null, message);
            // hoverEvent is looked up on the component's runtime class with a HoverEventSource
            // parameter, and the HoverEvent built above is passed as that source.
            component = component.getClass().getMethod("hoverEvent", Class.forName("net.kyori.adventure.text.event.HoverEventSource"))
                    .invoke(component, hoverEvent);

            // The same component goes to every player. The catch also covers this loop, so a
            // failure for any player resends the plain text to the whole set.
            for (Player player : players) {
                player.getClass().getMethod("sendMessage", componentClass).invoke(player, component);
            }
        } catch (Exception e) {
            for (Player player : players)
                player.sendMessage(message);
        }
    }

    @Override
    public String getSound(Object object) {
        return null;
    }

    @Override
    public void inject(Player player) {
        try {
            // getHandle returns the server-side player object that holds the connection fields
            // getChannel reads.
            Object entityPlayer = player.getClass().getMethod("getHandle").invoke(player);
            Object channel = getChannel(entityPlayer);
            if (channel == null)
                return;

            Object pipeline = channel.getClass().getMethod("pipeline").invoke(channel);
            String handlerKey = player.getUniqueId().toString();
            // A new handler is built on every call.
            PacketHandler_v1_21_R1 handler = new PacketHandler_v1_21_R1(player);

            // The handler goes directly before the pipeline entry named "packet_handler", under
            // the player's UUID. If that entry is missing or the UUID name is already taken, Netty
            // throws and the error is ignored. A second inject therefore leaves the first handler
            // in place.
            pipeline.getClass()
                    .getMethod("addBefore", String.class, String.class, ChannelHandler.class)
                    .invoke(pipeline, "packet_handler", handlerKey, handler);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void uninject(Player player) {
        try {
            // Uses the same UUID key as inject so the matching handler is removed.
            Object entityPlayer = player.getClass().getMethod("getHandle").invoke(player);
            Object channel = getChannel(entityPlayer);
            if (channel == null)
                return;

            Object eventLoop = channel.getClass().getMethod("eventLoop").invoke(channel);
            String handlerKey = player.getUniqueId().toString();

            // Removal is submitted to the channel's own event loop, and this method returns
            // without waiting. Errors inside the task, such as no handler under that name, are
            // ignored.
            eventLoop.getClass()
                    .getMethod("submit", Callable.class)
                    .invoke(eventLoop, (Callable<Void>) () -> {
                        try {
                            Object pipeline = channel.getClass().getMethod("pipeline").invoke(channel);
                            pipeline.getClass().getMethod("remove", String.class).invoke(pipeline, handlerKey);
                        } catch (Exception e) {
                            // ignore
                        }
                        return null;
                    });
        } catch (Exception e) {
            // ignore
        }
    }

    private Object getChannel(Object entityPlayer) {
        try {
            // Each hop tries its names in order and keeps the first non-null value. A null target
            // makes getFieldValue throw, and the catch turns that into null.
            Object connection = getFieldValue(entityPlayer,
                    "connection",
                    "playerConnection",
                    "b"
            );
            if (connection == null)
                return null;

            Object networkManager = getFieldValue(connection,
                    "connection",
                    "networkManager",
                    "h",
                    "c"
            );
            if (networkManager == null)
                return null;

            return getFieldValue(networkManager,
                    "channel",
                    "k",
                    "m"
            );
        } catch (Exception e) {
            return null;
        }
    }

    // Returns the first non-null field value among the candidate names, searching up the class hierarchy.
    private Object getFieldValue(Object target, String... candidateNames) {
        // For each name, the search climbs superclasses only until some class declares that name.
        // If that field is null or cannot be read, the search moves to the next name rather than
        // climbing further. For example, with "connection" declared null in a subclass, a
        // superclass field "connection" is never examined.
        for (String name : candidateNames) {
            Class<?> clazz = target.getClass();
            while (clazz != null) {
                try {
                    Field f = clazz.getDeclaredField(name);
                    f.setAccessible(true);
                    Object value = f.get(target);
                    if (value != null)
                        return value;
                    break;
                } catch (NoSuchFieldException ignored) {
                    clazz = clazz.getSuperclass();
                    continue;
                } catch (Exception e) {
                    break;
                }
            }
        }
        return null;
    }
}
