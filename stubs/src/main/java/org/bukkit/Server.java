// Stand-in for a Minecraft server, written for this project: it loads one plug-in jar from its plugin.yml,
// keeps the online players, ticks the scheduler and takes console lines (login, quit, stop, commands).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Path pluginsFolder;
    private final PrintStream out;
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private JavaPlugin plugin;

    /** Plug-ins keep their data in pluginsFolder/name; the console's messages and the log go to out. */
    public Server(Path pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        console = out::println;
        Bukkit.server = this;
    }

    /** Usage: java -jar stubs.jar plugin.jar; the data goes to ./plugins. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(Path.of("plugins"), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread serverThread = new Thread(task, "Server thread");
            serverThread.setDaemon(true);
            return serverThread;
        });
        thread.submit(() -> server.load(Path.of(args[0]))).get();
        thread.scheduleAtFixedRate(server.scheduler::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            String command = line;
            thread.execute(() -> server.dispatch(command));
        }
        thread.submit(server::stop).get();
    }

    /** Loads the plug-in at path, a jar or a classes folder, in its own class loader, and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(Path path) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {path.toUri().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((command, properties) -> commands.put(command.toLowerCase(),
                new PluginCommand(command, properties == null ? "" : String.valueOf(properties.getOrDefault("usage", "")))));
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, pluginsFolder.resolve(name), loader.findResource("config.yml"), logger);
        plugin.onEnable();
        return plugin;
    }

    /** Takes one console line: {@code login <name>}, {@code quit <name>}, or a command run by the console. */
    public void dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length == 2 && words[0].equals("login")) {
            Player player = new Player(words[1]);
            // The player is in the online map before PlayerLoginEvent fires, so getPlayerExact
            // already finds them in login handlers; on a Bukkit server that event comes before the
            // player joins the online list.
            players.put(words[1].toLowerCase(), player);
            pluginManager.callEvent(new PlayerLoginEvent(player));
        } else if (words.length == 2 && words[0].equals("quit")) {
            // The player leaves the online map before PlayerQuitEvent fires; on a Bukkit server
            // the quitting player is still online while that event runs.
            Player player = players.remove(words[1].toLowerCase());
            if (player == null) {
                out.println(words[1] + " is not online.");
            } else {
                pluginManager.callEvent(new PlayerQuitEvent(player));
            }
        } else if (!words[0].isEmpty()) {
            String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
            PluginCommand command = getPluginCommand(label);
            if (command == null) {
                out.println("Unknown command: " + label);
            } else {
                command.execute(console, label, Arrays.copyOfRange(words, 1, words.length));
            }
        }
    }

    /** Disables the plug-in. */
    public void stop() {
        plugin.onDisable();
    }

    /** The online player whose name matches ignoring case, or null. */
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
