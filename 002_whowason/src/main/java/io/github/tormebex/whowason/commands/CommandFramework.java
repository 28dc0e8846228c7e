/*
 * Provides chat helpers shared by the subcommand classes, plus a fallback runCommand. A subclass
 * that declares no static runCommand resolves to this one, which tells the sender the subcommand
 * is empty and returns false.
 */
package io.github.tormebex.whowason.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CommandFramework {
    protected static void sendMessageToPlayer(CommandSender plr, String msg, boolean override){
        String msg2 = msg;
        // With override true, the text is sent exactly as given; otherwise it gets the red
        // "WhoWasOn - " tag and a white body.
        if (!override) msg2 = (ChatColor.RED + "WhoWasOn - " + ChatColor.WHITE + msg);
        plr.sendMessage(msg2);
    }
    protected static void sendMessageToPlayer(CommandSender plr, String msg){
        plr.sendMessage(ChatColor.RED + "WhoWasOn - " + ChatColor.WHITE + msg);
    }
    public static boolean runCommand(CommandSender sender, Command cmd, String label, String[] args){
        // Reads args[0] without a length check; the router only calls in after confirming at least
        // one argument.
        sendMessageToPlayer(sender, "" + ChatColor.RED + "/" + cmd.getName() + " " + args[0] + " is an empty command. Please notify your server owner.", true);
        return false;
    }
}
