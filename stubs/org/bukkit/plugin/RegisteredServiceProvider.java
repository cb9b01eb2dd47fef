/*
 * Stand-in of the Bukkit server API, for building and trying the plug-in without a server.
 */
package org.bukkit.plugin;

public class RegisteredServiceProvider<T>
{
    private final T provider;

    public RegisteredServiceProvider(T provider)
    {
        this.provider = provider;
    }

    public T getProvider()
    {
        return provider;
    }
}
