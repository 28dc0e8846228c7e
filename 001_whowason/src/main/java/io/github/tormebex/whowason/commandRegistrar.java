package io.github.tormebex.whowason;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

//This class handles any commands registered
public class commandRegistrar implements CommandExecutor
{

	private final whowason plugin;
	
	public commandRegistrar(whowason plugin)
	{
		this.plugin = plugin;  
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) 
	{
		if(cmd.getName().equalsIgnoreCase("getplayerhistory")) //Command: /getplayerhistory
		{
			if(args.length == 1 && args[0] != null)
			{
				Map<String, Long> PlayerHistory = whowason.grabPlayerHistory();
				// The lookup needs an exact, case-sensitive match on the name as typed.
				if(PlayerHistory.get(args[0]) != null) //Check if Player Exists
				{
					// Seconds since the last recorded time, with each side cut to whole seconds
					// first. For example, a stored 3,600,000 ms and a current 7,200,000 ms give
					// 3600 s, which still lands in the minutes branch as 60 minute(s).
					long lastOn = ((System.currentTimeMillis()/1000) - (PlayerHistory.get(args[0])/1000));
					String msg = null; //Message to pass as output to the client
					
					// This is checked first because login also stores the time, so an online
					// player's value would read as a short absence.
					if(Bukkit.getPlayerExact(args[0]) != null) //They're online
					{
						msg = args[0] + " is currently " + ChatColor.AQUA + "online."; //shows it in aqua (Minecraft Color Code) 
					}
					else if(lastOn <= 3600) //last online at most an hour ago
					{
						msg = args[0] + " has been offline for " + ChatColor.AQUA + ((int)Math.floor(lastOn/60)) + " minute(s)."; //Shows it in Aqua (Minecraft Color Code)
					}
					else if(lastOn <= 86400) //last online at most 24 hours ago
					{
						msg = args[0] + " has been offline for " + ChatColor.GREEN + ((int)Math.floor(lastOn/3600)) + " hour(s)."; //Shows it in Green (Minecraft Color Code)
					}
					else if(lastOn <= 604800) //last online at most a week ago
					{
						msg = args[0] + " has been offline for " + ChatColor.YELLOW + ((int)Math.floor(lastOn/86400)) + " day(s)."; //Shows it in Yellow (Minecraft Color Code)
					}
					else if(lastOn > 604800) //last online more than a week ago
					{
						msg = args[0] + " has been offline for " + ChatColor.RED + ((int)Math.floor(lastOn/604800)) + " week(s)."; //Shows it in Red (Minecraft Color Code)
					}
					else
					{
						msg = "Status on player " + args[0] + " is unknown."; //Status is unknown
					}
					sender.sendMessage(msg); //Send message to client
				}
				else
				{
					sender.sendMessage("Player does not exist (or is not in our logs)");
				}
			}
			else
			{
				sender.sendMessage("/getplayerhistory <player>");
			}
			// Returning true tells Bukkit the command was handled, so it does not echo the
			// plugin.yml usage.
			return true;
		}
		return false;
	}

}
