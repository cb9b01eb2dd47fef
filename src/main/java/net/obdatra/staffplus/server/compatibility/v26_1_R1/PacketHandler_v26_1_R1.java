/*
 * Netty pipeline handler built for one player that watches outgoing sound packets and asks the
 * registered plugin service whether that player is vanished. onSend returns false only for an
 * instance of the named sound packet class when the player is vanished. Every other path,
 * including a missing provider or any exception, returns true, and onReceive returns true for all
 * inbound messages.
 */
package net.obdatra.staffplus.server.compatibility.v26_1_R1;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import net.obdatra.staffplus.IStaffPlus;
import net.obdatra.staffplus.server.compatibility.AbstractPacketHandler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public final class PacketHandler_v26_1_R1 extends AbstractPacketHandler {
    public PacketHandler_v26_1_R1(Player player) {
        super(player);
    }

    @Override
    public boolean onSend(ChannelHandlerContext channelHandlerContext, Object packet, ChannelPromise channelPromise) throws Exception {
        try {
            // The class is looked up by name on each call. A failure to load it is caught and
            // treated like a non-sound packet.
            Class<?> soundPacketClass = Class.forName("net.minecraft.network.protocol.game.ClientboundSoundPacket");
            if (!soundPacketClass.isInstance(packet))
                return true;

            RegisteredServiceProvider<IStaffPlus> provider = Bukkit.getServicesManager().getRegistration(IStaffPlus.class);
            if (provider == null)
                return true;

            IStaffPlus api = provider.getProvider();
            // Checks the player passed at construction, whose connection carries this packet. A
            // null user from the manager throws and is turned into true by the catch.
            if (!api.getUserManager().get(player.getUniqueId()).isVanished())
                return true;
        } catch (Exception e) {
            return true;
        }

        return false;
    }

    @Override
    public boolean onReceive(ChannelHandlerContext channelHandlerContext, Object message) throws Exception {
        return true;
    }
}
