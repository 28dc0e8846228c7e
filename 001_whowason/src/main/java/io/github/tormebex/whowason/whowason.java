package io.github.tormebex.whowason;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

//Handles "main" operations, such as when the server starts, shuts down,
//Log players on and logout, and also the beginning of whenever we handle
//commands.
public final class whowason extends JavaPlugin implements Listener, CommandExecutor 
{

	//Map (Key/Value list) to track and modify user data (when they logged in/logged out),
	//kept across server restarts through the config.
	//
	//Note that PlayerHistory contains the user's name and when they were last on
	//as a Unix Epoch (Milliseconds). 
	private static Map<String, Long> PlayerHistory = new HashMap<String, Long>();
	
	
	@Override
	public void onEnable() 
	{
		getServer().getPluginManager().registerEvents(this, this); //Register events
		getLogger().info("I'm ready to log player visits for you!"); //log to the console that we're awake and ready to serve
		if((getConfig().getList("playerhistory")) == null)
		{
			// This makes sure the playerhistory section exists, so the loop below does not get
			// null. The init key is then read back like a player entry with value 0.
			getConfig().set("playerhistory.init", 0); //Some settings are required to init playerhistory
		}
		for(String player : getConfig().getConfigurationSection("playerhistory").getKeys(false))
		{ //Iterate through the config, searching for saved playerhistory
			// YAML gives Integer or Long depending on size, hence going through Number.
			Number tmp = (Number)getConfig().get("playerhistory."+ player);
			Long tmp2 = tmp.longValue();
			//We have to do castings here, because any number in the config is Object type
			//and in Number form.
			PlayerHistory.put(player, tmp2); //Pop our saved entry value into playerhistory
		} // End For
		getCommand("getplayerhistory").setExecutor(new commandRegistrar(this)); //Add commands to be handled
		BukkitScheduler scheduler = this.getServer().getScheduler(); //Grab the Scheduler, used to set future tasks to occur
		// Players already connected at enable time fire no login event. 100 ticks is about five
		// seconds at 20 ticks per second.
		scheduler.scheduleSyncDelayedTask(this, new Runnable() //Shortly after enabling, mark every known player who is online as seen now
		{
		    public void run() 
		    {
		    	// Only names already in the history are refreshed. Replacing a value under an
		    	// existing key during keySet iteration is not a structural change, so no
		    	// ConcurrentModificationException is thrown.
		    	for(String player : PlayerHistory.keySet())
				{
					if(Bukkit.getPlayerExact(player) != null)
					{
						PlayerHistory.put(player, System.currentTimeMillis()); //Player is online, record the current time
					}
				}
		    }
		}, 100L); //Wait 100 Ticks
	} //End Startup

	@Override
	public void onDisable() 
	{
		for(String player : PlayerHistory.keySet()) 
		{
			//Write whowason's data to the yml file
			//for later use on Server Load
			getConfig().set("playerhistory."+ player, PlayerHistory.get(player));
			saveConfig(); //Force the data to be saved
		}
		getLogger().info("I can't log any more visits today, I gtg!"); //Log to the console whowason is done processing player login/logoffs
	} //End onDisable

	//Handles updates for player's history when they log in
	@EventHandler(priority = EventPriority.MONITOR)
	public void onLogin(PlayerLoginEvent event)
	{
		// MONITOR runs after the other handlers, and the time is stored whatever the login result.
		PlayerHistory.put(event.getPlayer().getName(), System.currentTimeMillis()); //We now see player with the current data/time
	}
	
	//Handles updates for player's history when they logout
	@EventHandler(priority = EventPriority.MONITOR)
	public void onLogout(PlayerQuitEvent event)
	{
		// This overwrites the login time, so for an offline player the value is the logout time.
		PlayerHistory.put(event.getPlayer().getName(), System.currentTimeMillis()); //Save the last logout
	}

	//This grabs the playerHistory and passes it back to the caller
	public static Map<String, Long> grabPlayerHistory()
	{
		return PlayerHistory;
	}
	
} // End main class
