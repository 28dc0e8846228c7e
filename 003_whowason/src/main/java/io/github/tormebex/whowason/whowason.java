/*
 * Bukkit plugin that, as shown, only writes one message to the plugin logger when enabled and one
 * when disabled.
 */
package io.github.tormebex.whowason;

import org.bukkit.plugin.java.JavaPlugin;

public final class whowason extends JavaPlugin {

    @Override
    public void onEnable() {
        // Plugin startup logic
        getLogger().info("I'm ready to log player visits for you!");
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        getLogger().info("I can't log any more visits today, I gtg!");
    }
}
