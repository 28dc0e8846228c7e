// Stand-in for the Bukkit API, written for this project: only what the whowason plug-ins call.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
