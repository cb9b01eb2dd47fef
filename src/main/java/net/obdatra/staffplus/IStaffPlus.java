package net.obdatra.staffplus;

import net.obdatra.staffplus.user.UserManager;

/**
 * The plug-in as its compatibility layer sees it; registered in the services manager on enable.
 */
public interface IStaffPlus
{
    UserManager getUserManager();
}
