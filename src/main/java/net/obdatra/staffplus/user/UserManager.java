package net.obdatra.staffplus.user;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The users of the online players, by UUID. Packet handlers read it from the channels' threads.
 */
public class UserManager
{
    private final Map<UUID, User> users = new ConcurrentHashMap<>();

    /**
     * Returns the user, or null for a UUID that has none.
     */
    public User get(UUID uuid)
    {
        return users.get(uuid);
    }

    public void add(UUID uuid)
    {
        users.put(uuid, new User());
    }

    public void remove(UUID uuid)
    {
        users.remove(uuid);
    }
}
