// Stand-in for the Bukkit API, written for this project: only what the whowason plug-ins call.
package org.bukkit.event;

public enum EventPriority {
    MONITOR
}
