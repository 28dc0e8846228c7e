/*
 * Plugin main class that tracks player visits. Five static maps, keyed by lowercase name and
 * holding millisecond values, store first join, last join, last leave, last session length and
 * total playtime. The command classes read these maps. onEnable converts the legacy
 * "playerhistory" section, loads each config section into its map, fills lastPlayers and attaches
 * commandRegistrar to "who". Login and quit listeners keep the maps current, and onDisable writes
 * them back to the config.
 */
package io.github.tormebex.whowason;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandExecutor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class whowason extends JavaPlugin implements Listener, CommandExecutor {
    /**
     * Length of the latest completed session in ms; a new player starts at 0.
     */
    public static Map<String, Long> sessionplayed = new HashMap<>();
    /**
     * Total ms over all completed sessions, added to on each quit.
     */
    public static Map<String, Long> timeplayed = new HashMap<>();
    /**
     * Time of the first login this plugin recorded.
     */
    public static Map<String, Long> playerfirstjoin = new HashMap<>();
    /**
     * Time of the most recent login.
     */
    public static Map<String, Long> playerjoin = new HashMap<>();
    /**
     * Time of the last quit. While a player is online, or after legacy conversion, it holds the
     * join time + 1.
     */
    public static Map<String, Long> playerleave = new HashMap<>();
    public static String commandPrefix;
    /**
     * Holds the names from playerjoin in HashMap iteration order; lastPlayersCount is the next
     * free index.
     */
    public static String[] lastPlayers;
    int lastPlayersCount = 0;

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("Loading config file, this may take awhile..");
        getLogger().info("Checking for old config files...");
        // Convert the legacy "playerhistory" section into the separate per-player sections
        if (getConfig().getConfigurationSection("playerhistory") != null) {
            getLogger().info("Old config file found. Updating to new format.");
            for (String player : getConfig().getConfigurationSection("playerhistory").getKeys(false)) {
                // Cast to Number because the YAML value may load as an Integer or a Long. The
                // legacy value becomes the join and first-join time, with the leave time one ms
                // later and both playtimes set to zero.
                Number tmp = (Number) getConfig().get("playerhistory." + player);
                Long tmp2 = tmp.longValue();
                getConfig().set("playerjoin." + player, tmp2);
                getConfig().set("playerleave." + player, tmp2 + 1);
                getConfig().set("sessionplayed." + player, 0);
                getConfig().set("timeplayed." + player, 0);
                getConfig().set("playerfirstjoin." + player, tmp2);
                getConfig().set("playerhistory." + player, null);
                this.saveConfig();
            }
        }
        // One slot per playerjoin key, so the fill loop below has room for every player.
        lastPlayers = new String[getConfig().getConfigurationSection("playerjoin").getKeys(false).size()];
        for (String player : getConfig().getConfigurationSection("sessionplayed").getKeys(false)) {
            Number tmp = (Number) getConfig().get("sessionplayed." + player);
            Long tmp2 = tmp.longValue();
            // Keys are lowercased so that config names in any case match the lookups in the
            // listeners and GetPlayer. Two keys differing only in case collapse into one entry,
            // and the last one read wins.
            player = player.toLowerCase();
            sessionplayed.put(player, tmp2);
        }
        for (String player : getConfig().getConfigurationSection("timeplayed").getKeys(false)) {
            Number tmp = (Number) getConfig().get("timeplayed." + player);
            Long tmp2 = tmp.longValue();
            player = player.toLowerCase();
            timeplayed.put(player, tmp2);
        }
        for (String player : getConfig().getConfigurationSection("playerfirstjoin").getKeys(false)) {
            Number tmp = (Number) getConfig().get("playerfirstjoin." + player);
            Long tmp2 = tmp.longValue();
            player = player.toLowerCase();
            playerfirstjoin.put(player, tmp2);
        }
        for (String player : getConfig().getConfigurationSection("playerjoin").getKeys(false)) {
            Number tmp = (Number) getConfig().get("playerjoin." + player);
            Long tmp2 = tmp.longValue();
            player = player.toLowerCase();
            playerjoin.put(player, tmp2);
        }
        for (String player : getConfig().getConfigurationSection("playerleave").getKeys(false)) {
            Number tmp = (Number) getConfig().get("playerleave." + player);
            Long tmp2 = tmp.longValue();
            player = player.toLowerCase();
            playerleave.put(player, tmp2);
        }
        commandPrefix = "who";
        // playerjoin can have fewer keys than the config section after case collapsing, leaving
        // trailing null slots in lastPlayers.
        for(String player: playerjoin.keySet()){
            lastPlayers[lastPlayersCount] = player;
            lastPlayersCount++;
        }
        getLogger().info("Config file loaded.");
        this.getCommand("who").setExecutor(new commandRegistrar(this));
    }

    @Override
    public void onDisable() {
        // Each map is written back under its own section, and the config is saved after each
        // section.
        for (String player : sessionplayed.keySet()) {
            player = player.toLowerCase();
            getConfig().set("sessionplayed." + player, sessionplayed.get(player));
        }
        this.saveConfig();
        for (String player : timeplayed.keySet()) {
            player = player.toLowerCase();
            getConfig().set("timeplayed." + player, timeplayed.get(player));
        }
        this.saveConfig();
        for (String player : playerfirstjoin.keySet()) {
            player = player.toLowerCase();
            getConfig().set("playerfirstjoin." + player, playerfirstjoin.get(player));
        }
        this.saveConfig();
        for (String player : playerjoin.keySet()) {
            player = player.toLowerCase();
            getConfig().set("playerjoin." + player, playerjoin.get(player));
        }
        this.saveConfig();
        for (String player : playerleave.keySet()) {
            player = player.toLowerCase();
            getConfig().set("playerleave." + player, playerleave.get(player));
        }
        this.saveConfig();
        getLogger().info("I can't log any more visits today, I gtg!");
    }

    /**
     * MONITOR priority runs this handler after handlers of every other priority.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onLogin(PlayerLoginEvent event) {
        // A player absent from playerjoin is treated as new. The other maps are seeded with values
        // here so that the arithmetic in onLogout finds an entry for every key it reads.
        if (playerjoin.get(event.getPlayer().getName().toLowerCase()) == null) {
            playerfirstjoin.put(event.getPlayer().getName().toLowerCase(), System.currentTimeMillis());
            sessionplayed.put(event.getPlayer().getName().toLowerCase(), 0L);
            timeplayed.put(event.getPlayer().getName().toLowerCase(), 0L);
            playerleave.put(event.getPlayer().getName().toLowerCase(), System.currentTimeMillis() + 1);
        }
        playerjoin.put(event.getPlayer().getName().toLowerCase(), System.currentTimeMillis());
        // The leave time is set one ms after the join, marking the player as online for
        // GetPlayer's threshold logic.
        playerleave.put(event.getPlayer().getName().toLowerCase(), System.currentTimeMillis() + 1);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onLogout(PlayerQuitEvent event) {
        // The leave time must be stored first, because the next two lines compute the session as
        // leave - join. For example, join 1,000,000 and quit 1,090,000 give a session of 90,000
        // ms, and the same 90,000 ms is added to timeplayed.
        playerleave.put(event.getPlayer().getName().toLowerCase(), System.currentTimeMillis());
        timeplayed.put(event.getPlayer().getName().toLowerCase(), timeplayed.get(event.getPlayer().getName().toLowerCase()) + (playerleave.get(event.getPlayer().getName().toLowerCase()) - playerjoin.get(event.getPlayer().getName().toLowerCase())));
        sessionplayed.put(event.getPlayer().getName().toLowerCase(), playerleave.get(event.getPlayer().getName().toLowerCase()) - playerjoin.get(event.getPlayer().getName().toLowerCase()));
    }



}
