/*
 * A Netty duplex handler that passes every outbound write to onSend and every inbound read to
 * onReceive. A true answer hands the message on through the context unchanged. A false answer
 * stops it at this handler, so the rest of the pipeline never sees it.
 */
package net.obdatra.staffplus.server.compatibility;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import org.bukkit.entity.Player;

/**
 * Sits in one player's pipeline; a packet goes on only when onSend or onReceive lets it.
 */
public abstract class AbstractPacketHandler extends ChannelDuplexHandler
{
    /**
     * The player this handler was made for, fixed at construction.
     */
    protected final Player player;

    protected AbstractPacketHandler(Player player)
    {
        this.player = player;
    }

    @Override
    public void write(ChannelHandlerContext context, Object msg, ChannelPromise promise) throws Exception
    {
        if (onSend(context, msg, promise))
        {
            super.write(context, msg, promise);
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext context, Object msg) throws Exception
    {
        if (onReceive(context, msg))
        {
            super.channelRead(context, msg);
        }
    }

    public abstract boolean onSend(ChannelHandlerContext context, Object packet, ChannelPromise promise) throws Exception;

    public abstract boolean onReceive(ChannelHandlerContext context, Object message) throws Exception;
}
