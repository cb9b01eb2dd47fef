/*
 * Netty packet hook for one player that drops outgoing sound packets while the StaffPlus user for
 * the inherited player is vanished, and passes all other packets through. onSend returns true to
 * let a packet go and false to drop it; onReceive lets every incoming message through.
 */
package net.obdatra.staffplus.server.compatibility.v26_2_R1;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import net.obdatra.staffplus.IStaffPlus;
import net.obdatra.staffplus.server.compatibility.AbstractPacketHandler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public final class PacketHandler_v26_2_R1 extends AbstractPacketHandler
{
    public PacketHandler_v26_2_R1(Player player)
    {
        super(player);
    }

    @Override
    public boolean onSend(ChannelHandlerContext context, Object packet, ChannelPromise promise) throws Exception
    {
        // Any exception from the class lookup, the service lookup or the user check is caught
        // below and the packet is let through, so a failed lookup never blocks traffic.
        try
        {
            // Sound packets are dropped while this handler's player is vanished
            Class<?> packetClass = Class.forName("net.minecraft.network.protocol.game.ClientboundSoundPacket");

            if (!packetClass.isInstance(packet))
            {
                return true;
            }

            RegisteredServiceProvider<IStaffPlus> provider =
                    Bukkit.getServicesManager().getRegistration(IStaffPlus.class);

            // With no registered StaffPlus service there is no user state to check, so the sound
            // packet passes.
            if (provider == null)
            {
                return true;
            }

            IStaffPlus api = provider.getProvider();
            if (api.getUserManager().get(player.getUniqueId()).isVanished())
            {
                return false; // Cancel the sound packet
            }
        }
        catch (Exception e)
        {
            return true;
        }
        return true;
    }

    @Override
    public boolean onReceive(ChannelHandlerContext context, Object message) throws Exception
    {
        return true;
    }
}
