/*
 * Each test starts from a fresh server with the plug-in loaded from plugin.yml and enabled. The
 * tests check enabling on a supported and an unsupported version, and injection on join and quit.
 * For each of four versions they also check the Protocol's sound filtering, item tagging, command
 * registration, vanishing, hover messages and repeated injection. Non-native versions are built
 * through protocol(version) with the plug-in as IStaffPlus, so every Protocol shares the plug-in's
 * UserManager.
 */
package net.obdatra.staffplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.obdatra.staffplus.server.compatibility.IProtocol;
import net.obdatra.staffplus.server.compatibility.v26_3_R1.PacketHandler_v26_3_R1;
import net.obdatra.staffplus.user.User;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.craftbukkit.v26_3_R1.CraftServer;
import org.bukkit.craftbukkit.v26_3_R1.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The plug-in as the stand-in server loads it from plugin.yml, and each version's Protocol given
 * that plug-in.
 */
class StaffPlusTest
{
    private CraftServer server;
    private StaffPlus plugin;

    @BeforeEach
    void start() throws Exception
    {
        // Constructing the server makes it the one Bukkit fronts, so no test sees a previous
        // test's server or players.
        server = new CraftServer();
        // loadPlugin instantiates plugin.yml's main class, so the cast holds only while main names
        // StaffPlus.
        plugin = (StaffPlus) server.getPluginManager().loadPlugin();
        server.getPluginManager().enablePlugin(plugin);
    }

    /**
     * The plug-in's own Protocol for the server's version; another version's made the same way.
     */
    private IProtocol protocol(String version) throws ReflectiveOperationException
    {
        // The server's own version reuses the Protocol that onEnable already chose instead of
        // building a second one.
        if (version.equals("v26_3_R1")) return plugin.getProtocol();
        return (IProtocol) Class.forName("net.obdatra.staffplus.server.compatibility." + version + ".Protocol_" + version)
                .getConstructor(IStaffPlus.class).newInstance(plugin);
    }

    @Test
    void startInjectsJoiningPlayersAndUninjectsOnQuit()
    {
        assertTrue(plugin.isEnabled());
        assertSame(plugin, server.getServicesManager().getRegistration(IStaffPlus.class).getProvider());

        CraftPlayer player = server.join("Alice");
        String name = player.getUniqueId().toString();
        List<String> names = player.getChannel().pipeline().names();
        // The handler is named by the player's UUID and must sit directly before the server's
        // packet_handler. For example, if packet_handler is at index 1, the handler must be at
        // index 0.
        assertEquals(names.indexOf("packet_handler") - 1, names.indexOf(name));
        assertInstanceOf(PacketHandler_v26_3_R1.class, player.getChannel().pipeline().get(name));

        // quit fires the quit event and then runs the channel's pending tasks, so a removal handed
        // to the event loop has finished before the asserts.
        server.quit(player);
        assertNull(player.getChannel().pipeline().get(name));
        assertNull(plugin.getUserManager().get(player.getUniqueId()));
    }

    @Test
    void serverVersionWithoutProtocolDisablesThePlugin() throws Exception
    {
        // This server's package ends in v1_8_R3, for which no Protocol class loads, so onEnable
        // takes its failure path.
        server = new org.bukkit.craftbukkit.v1_8_R3.CraftServer();
        Plugin plugin = server.getPluginManager().loadPlugin();
        server.getPluginManager().enablePlugin(plugin);

        assertFalse(plugin.isEnabled());
        // The failure path returns before registering the service, so no registration exists.
        assertNull(server.getServicesManager().getRegistration(IStaffPlus.class));
    }

    @ParameterizedTest
    @CsvSource({"v1_21_R1, PacketPlayOutNamedSoundEffect", "v26_1_R1, ClientboundSoundPacket",
            "v26_2_R1, ClientboundSoundPacket", "v26_3_R1, ClientboundSoundPacket"})
    void namedSoundIsDroppedOnlyWhileTheUserIsVanished(String version, String soundPacket) throws Exception
    {
        CraftPlayer player = server.join("Alice");
        EmbeddedChannel channel = player.getChannel();
        // The plug-in's own handler is taken out first, and runPendingTasks completes the removal,
        // so only the handler of the version under test is left in the pipeline.
        plugin.getProtocol().uninject(player);
        channel.runPendingTasks();
        protocol(version).inject(player);
        // For example, v26_3_R1 must put in a PacketHandler_v26_3_R1.
        assertTrue(channel.pipeline().get(player.getUniqueId().toString()).getClass().getName().endsWith(version));
        // The sound packet's class name differs by version, so it is made by name with its
        // no-argument constructor.
        Object sound = Class.forName("net.minecraft.network.protocol.game." + soundPacket)
                .getConstructor().newInstance();
        User user = plugin.getUserManager().get(player.getUniqueId());

        user.setVanished(true);
        channel.writeOutbound(sound, "chat");
        assertEquals("chat", channel.readOutbound());
        // The second read being null shows the sound was dropped rather than reordered behind the
        // chat message.
        assertNull(channel.readOutbound());
        channel.writeInbound("move");
        // Inbound messages pass even while the player is vanished.
        assertEquals("move", channel.readInbound());

        user.setVanished(false);
        channel.writeOutbound(sound);
        assertSame(sound, channel.readOutbound());

        // A player without a user gets the sound.
        user.setVanished(true);
        // The User object still says vanished, so the sound passing shows the handler looks the
        // player up in the manager each time rather than holding the User.
        plugin.getUserManager().remove(player.getUniqueId());
        channel.writeOutbound(sound);
        assertSame(sound, channel.readOutbound());
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_21_R1", "v26_1_R1", "v26_2_R1", "v26_3_R1"})
    void taggedItemReadsBackAndTheOriginalStaysUntagged(String version) throws Exception
    {
        IProtocol protocol = protocol(version);
        ItemStack item = new ItemStack(Material.STONE);
        // The tagged result reads back its value, while the item passed in still reads the empty
        // string, so tagging must not alter the original.
        assertEquals("vanish-tool", protocol.getNbtString(protocol.addNbtString(item, "vanish-tool")));
        assertEquals("", protocol.getNbtString(item));

        ItemStack air = new ItemStack(Material.AIR);
        // Air takes no meta, so it is expected back as the same object and untagged. A null item
        // gives null back and reads the empty string.
        assertSame(air, protocol.addNbtString(air, "vanish-tool"));
        assertEquals("", protocol.getNbtString(air));
        assertNull(protocol.addNbtString(null, "vanish-tool"));
        assertEquals("", protocol.getNbtString(null));
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_21_R1", "v26_1_R1", "v26_2_R1", "v26_3_R1"})
    void registeredCommandIsFoundByNameAndPrefixedName(String version) throws Exception
    {
        // An empty anonymous subclass, because Command is abstract.
        Command command = new Command("freeze")
        {
        };
        protocol(version).registerCommand("staffplus", command);

        assertSame(command, server.getCommandMap().getCommand("freeze"));
        // The command map files it under both labels, lowercased. The plain label is free here
        // because each test has a fresh server.
        assertSame(command, server.getCommandMap().getCommand("staffplus:freeze"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_21_R1", "v26_1_R1", "v26_2_R1", "v26_3_R1"})
    void vanishedPlayerIsHiddenFromTheOthersUntilShown(String version) throws Exception
    {
        IProtocol protocol = protocol(version);
        CraftPlayer staff = server.join("Staff");
        CraftPlayer alice = server.join("Alice");
        CraftPlayer bob = server.join("Bob");

        protocol.listVanish(staff, true);
        assertFalse(alice.canSee(staff));
        assertFalse(bob.canSee(staff));
        // Hiding works one way: the others lose sight of the staff player, while the staff player
        // still sees them.
        assertTrue(staff.canSee(alice));
        assertTrue(staff.canSee(bob));

        protocol.listVanish(staff, false);
        // canSee turns true only once every plug-in that hid the player has shown it again; here
        // only one did.
        assertTrue(alice.canSee(staff));
        assertTrue(bob.canSee(staff));
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_21_R1", "v26_1_R1", "v26_2_R1", "v26_3_R1"})
    void hoverMessageReachesOnlyTheGivenPlayers(String version) throws Exception
    {
        CraftPlayer alice = server.join("Alice");
        CraftPlayer bob = server.join("Bob");
        CraftPlayer carol = server.join("Carol");

        protocol(version).sendHoverableJsonMessage(Set.of(alice, bob), "Alice was reported", "Reason: spam");

        for (CraftPlayer player : List.of(alice, bob))
        {
            // Each chosen player gets exactly one message: a TextComponent with the given text,
            // whose hover value equals Component.text of the hover message.
            assertEquals(1, player.getMessages().size());
            TextComponent message = (TextComponent) player.getMessages().get(0);
            assertEquals("Alice was reported", message.content());
            assertEquals(Component.text("Reason: spam"), message.hoverEvent().value());
        }
        // Carol was left out of the set, so nothing may reach her.
        assertTrue(carol.getMessages().isEmpty());
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_21_R1", "v26_1_R1", "v26_2_R1", "v26_3_R1"})
    void injectTwiceAddsOneHandlerAndUninjectTakesOutOnlyThat(String version) throws Exception
    {
        IProtocol protocol = protocol(version);
        // Made directly rather than through join, so no join event runs and the plug-in injects
        // nothing; the pipeline starts with only the server's handlers.
        CraftPlayer player = new CraftPlayer("Alice");
        EmbeddedChannel channel = player.getChannel();
        List<String> before = channel.pipeline().names();

        protocol.uninject(player);
        channel.runPendingTasks();
        // Uninjecting a player who has no handler must leave the pipeline as it was.
        assertEquals(before, channel.pipeline().names());

        protocol.inject(player);
        protocol.inject(player);
        // A second inject must not add a second handler, so the pipeline grows by exactly one.
        assertEquals(before.size() + 1, channel.pipeline().names().size());
        assertTrue(channel.pipeline().get(player.getUniqueId().toString()).getClass().getName().endsWith(version));

        protocol.uninject(player);
        channel.runPendingTasks();
        // After the pending removal runs, the pipeline's names equal the starting list again.
        assertEquals(before, channel.pipeline().names());
    }
}
