/*
 * Routes the plugin's command to a subcommand handler chosen by the first argument,
 * case-insensitively: "getplayer" goes to GetPlayer and "getlast" to GetLast, each given the
 * sender, command, label and argument array unchanged. Any other input returns false, which lets
 * Bukkit show the command's usage text.
 */
package io.github.tormebex.whowason;

import io.github.tormebex.whowason.commands.GetLast;
import io.github.tormebex.whowason.commands.GetPlayer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class commandRegistrar implements CommandExecutor {
    private final whowason plugin;

    public commandRegistrar(whowason whowasonPlugin){
        this.plugin = whowasonPlugin;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // commandPrefix is assigned in onEnable before this executor is attached, so it is set
        // when any command arrives here.
        if (cmd.getName().equalsIgnoreCase(whowason.commandPrefix)){
            if (args.length >= 1){
                if (args[0].equalsIgnoreCase("getplayer")){
                    GetPlayer.runCommand(sender, cmd, label, args);
                    // Returns true whatever the handler returns, so Bukkit's usage text never
                    // follows a subcommand's own error message.
                    return true;
                }
                if (args[0].equalsIgnoreCase("getlast")){
                    GetLast.runCommand(sender, cmd, label, args);
                    return true;
                }
            }
        }
        return false;
    }

}
