// Stand-in for the Bukkit API, written for this project: only what the whowason plug-ins call.
package org.bukkit.entity;

public class Player {
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
