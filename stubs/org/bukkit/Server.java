// Stand-in for a Minecraft server and Bukkit's Server: loads the plug-in, runs its commands, events and ticks.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	final CommandSender console = new CommandSender("CONSOLE", null);
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server(File plugins) throws ReflectiveOperationException {
		Bukkit.server = this;
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(plugins, (String) yml.get("name")));
		Map<String, Map<String, Object>> described = (Map<String, Map<String, Object>>) yml.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : described.entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey());
			commands.put(entry.getKey().toLowerCase(), command);
			for (Object alias : (List<Object>) entry.getValue().getOrDefault("aliases", new ArrayList<>())) {
				commands.put(alias.toString().toLowerCase(), command);
			}
		}
		pluginManager.enablePlugin(plugin);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		// Prints an issued-command line for every sender, console included, before running it;
		// Bukkit's dispatchCommand does not log like this.
		System.out.println(sender.getName() + " issued server command: /" + line);
		String[] words = line.split(" ");
		PluginCommand command = getPluginCommand(words[0]);
		return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * Tasks run only when this is called, once per call, whereas Bukkit's scheduler ticks by
	 * itself about twenty times a second.
	 */
	public void tick() {
		for (BukkitRunnable task : new ArrayList<>(tasks)) {
			task.tick();
		}
	}

	public void console(String line) {
		String[] words = line.split(" ");
		switch (words[0]) {
		case "join":
			players.put(words[1], new Player(words[1], new HashSet<>(Arrays.asList(words).subList(4, words.length)),
					new Location(new World(words[2]), Double.parseDouble(words[3]))));
			break;
		case "as":
			dispatchCommand(players.get(words[1]), line.substring(words[1].length() + 4));
			break;
		case "move":
			Player player = players.get(words[1]);
			player.setLocation(new Location(new World(words[2]), Double.parseDouble(words[3])));
			pluginManager.callEvent(new PlayerMoveEvent(player));
			break;
		case "damage":
			EntityDamageEvent event = new EntityDamageEvent(players.get(words[1]));
			pluginManager.callEvent(event);
			System.out.println(words[1] + (event.isCancelled() ? ": damage cancelled" : ": damaged"));
			break;
		case "":
			break;
		case "stop":
			pluginManager.disablePlugin(plugin);
			break;
		default:
			dispatchCommand(console, line);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			Scanner in = new Scanner(System.in);
			while (in.hasNextLine()) {
				lines.add(in.nextLine().trim());
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long next = System.currentTimeMillis() + 50;
		for (String line = ""; !line.equals("stop");) {
			line = lines.poll(Math.max(0, next - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (line == null) {
				server.tick();
				next += 50;
				line = "";
			} else {
				try {
					server.console(line);
				} catch (RuntimeException e) {
					System.out.println(e);
				}
			}
		}
	}
}
