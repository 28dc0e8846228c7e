/*
 * Answers "getplayer <player> [-e]" by reporting how long a player has been offline. It reads the
 * shared playerleave map, which holds millisecond timestamps keyed by lowercase name. A currently
 * online player is reported as online instead. Without -e, it reports one rounded-down unit chosen
 * by thresholds; with -e, it reports a breakdown into weeks, days, hours and minutes. A name
 * missing from the map gets a not-in-logs message.
 */
package io.github.tormebex.whowason.commands;

import io.github.tormebex.whowason.whowason;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class GetPlayer extends CommandFramework {
    public static boolean runCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length >= 2 && args[1] != null) {
            // The name is lowercased to match the map keys, which are always stored in lowercase.
            String thePlayer = args[1].toLowerCase();
            if (whowason.playerleave.get(thePlayer) != null) {
                boolean exactValue = false;
                if (args.length >= 3 && args[2].equalsIgnoreCase("-e")) exactValue = true;
                // This is elapsed seconds; each timestamp is divided by 1000 first, truncating.
                // For example, now 10,000,500 ms and a leave time of 9,880,000 ms give 10000 -
                // 9880 = 120 s.
                long lastOn = (System.currentTimeMillis() / 1000L) - (whowason.playerleave.get(thePlayer) / 1000L);
                String msg = null;
                if (exactValue){

                    // Online is checked first because onLogin sets the leave time to the login
                    // time + 1 while the player is online, so lastOn would otherwise count time
                    // since login.
                    if (Bukkit.getPlayerExact(thePlayer) != null) {
                        msg = thePlayer + " is currently " + ChatColor.AQUA + "online.";
                    }else {
                        // The divisions are long integer divisions, so floor changes nothing. Each
                        // field removes the whole count of the next larger unit. For lastOn =
                        // 700,000: weeks 1, days 8 - 7 = 1, hours 194 - 192 = 2, minutes 11666 -
                        // 11640 = 26.
                        double weeks = java.lang.Math.floor(lastOn / 604800L);
                        double days = (java.lang.Math.floor(lastOn / 86400L) - (java.lang.Math.floor(lastOn / 604800L) * 7));
                        double hours = (java.lang.Math.floor(lastOn / 3600L) - (java.lang.Math.floor(lastOn / 86400L) * 24));
                        double minutes = (java.lang.Math.floor(lastOn / 60L) - (java.lang.Math.floor(lastOn / 3600L)) * 60);
                        msg = thePlayer + " has been offline for " + ChatColor.RED+ (int) weeks + " week(s), " + ChatColor.YELLOW + (int) days + " day(s), " + ChatColor.GREEN + (int) hours + " hour(s) and " + ChatColor.AQUA + (int) minutes + " minute(s).";

                    }

                }else{
                    if (Bukkit.getPlayerExact(thePlayer) != null) {
                        msg = thePlayer + " is currently " + ChatColor.AQUA + "online.";
                    }else if (lastOn <= 3600) {
                        int lastOnMins = (int) java.lang.Math.floor(lastOn / 60L);
                        msg = thePlayer + " has been offline for " + ChatColor.AQUA + lastOnMins + " minute(s).";
                    } else if (lastOn <= 86400) {
                        int lastOnHours = (int) java.lang.Math.floor(lastOn / 3600L);
                        msg = thePlayer + " has been offline for " + ChatColor.GREEN +lastOnHours + " hour(s).";
                    } else if (lastOn <= 604800){
                        int lastOnDays = (int) java.lang.Math.floor(lastOn / 86400L);
                        msg = thePlayer + " has been offline for " + ChatColor.YELLOW + lastOnDays + " day(s).";
                    } else if (lastOn > 604800) {
                        int lastOnWeeks = (int) java.lang.Math.floor(lastOn / 604800L);
                        // For example, 1,300,000 s / 604,800 gives 2 week(s).
                        msg = thePlayer + " has been offline for " + ChatColor.RED + lastOnWeeks + " week(s).";
                    } else {
                        msg = "Status on player " + thePlayer + " is unknown.";
                    }
                }
                sendMessageToPlayer(sender, msg);
                return true;
            } else {
                sendMessageToPlayer(sender, thePlayer + " is not in our logs. You may have misspelled his/her name.");
                return false;
            }
        } else {
            // The usage line is sent with override, so it has no "WhoWasOn - " tag.
            sendMessageToPlayer(sender, ChatColor.RED + "/" + whowason.commandPrefix + " getplayer <player>", true);
            return false;
        }
    }
}
