package net.obdatra.staffplus.user;

/**
 * What the plug-in keeps of one online player.
 */
public class User
{
    private boolean vanished;

    public boolean isVanished()
    {
        return vanished;
    }

    public void setVanished(boolean vanished)
    {
        this.vanished = vanished;
    }
}
