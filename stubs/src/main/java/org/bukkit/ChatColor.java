// Stand-in for the Bukkit API, written for this project: only what the whowason plug-ins call.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), GREEN('a'), YELLOW('e'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** The formatting code that a chat client reads: the section sign and the colour's letter. */
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
