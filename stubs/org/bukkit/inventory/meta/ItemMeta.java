/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit.inventory.meta;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable
{
    private PersistentDataContainer container = new PersistentDataContainer();

    public PersistentDataContainer getPersistentDataContainer()
    {
        return container;
    }

    @Override
    public ItemMeta clone()
    {
        ItemMeta copy = new ItemMeta();
        copy.container = new PersistentDataContainer(container);
        return copy;
    }
}
