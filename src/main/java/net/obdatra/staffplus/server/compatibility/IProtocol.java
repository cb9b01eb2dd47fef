/*
 * StaffPlus loads one implementation by reflection, named after the server package's version. It
 * calls inject on every join and uninject on every quit, and uninject for each online player on
 * disable.
 */
package net.obdatra.staffplus.server.compatibility;

import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The calls that differ between server versions; one Protocol_<version> implements them for each.
 */
public interface IProtocol
{
    ItemStack addNbtString(ItemStack item, String value);

    String getNbtString(ItemStack item);

    void registerCommand(String match, Command command);

    void listVanish(Player player, boolean shouldEnable);

    void sendHoverableJsonMessage(Set<Player> players, String message, String hoverMessage);

    String getSound(Object object);

    void inject(Player player);

    void uninject(Player player);
}
