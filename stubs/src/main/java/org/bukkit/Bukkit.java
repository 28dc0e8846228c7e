// Stand-in for the Bukkit API, written for this project: only what the whowason plug-ins call.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    /** The online player whose name matches ignoring case, or null. */
    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }
}
