/*
 * Base for each version's Protocol; keeps the IStaffPlus it was built with for subclasses.
 */
package net.obdatra.staffplus.server.compatibility;

import net.obdatra.staffplus.IStaffPlus;

public abstract class AbstractProtocol
{
    protected final IStaffPlus staffPlus;

    protected AbstractProtocol(IStaffPlus staffPlus)
    {
        this.staffPlus = staffPlus;
    }
}
