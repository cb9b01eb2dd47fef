/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * An item; its meta is only ever handed out and taken in as a copy.
 */
public class ItemStack implements Cloneable
{
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type)
    {
        this.type = type;
    }

    public boolean hasItemMeta()
    {
        return meta != null;
    }

    /**
     * A copy of the meta, a new empty one when none is set, or null for air.
     */
    public ItemMeta getItemMeta()
    {
        if (type == Material.AIR) return null;
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta)
    {
        if (type == Material.AIR) return false;
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    @Override
    public ItemStack clone()
    {
        ItemStack copy = new ItemStack(type);
        copy.meta = meta == null ? null : meta.clone();
        return copy;
    }
}
