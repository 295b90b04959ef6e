/*
 * Plugin entry point that publishes its own instance through a static field and wires up the
 * /voidteleport executor and the void listener. It also writes the bundled config.yml to the data
 * folder when none exists there.
 */
package peltanor.voidteleport;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import peltanor.voidteleport.listeners.VoidTeleport;

public class Main extends JavaPlugin {
	public static Main plugin;
	
	
	public static Main getPlugin() {
		return plugin;
	}
	
	public void onEnable() {
		// Must run before the Commands and VoidTeleport constructors, because their field
		// initializers fetch the config through getPlugin.
		plugin = this;
		reloadConfig();
		Bukkit.getConsoleSender().sendMessage("§5[§dVoidTeleport§5] §aPlugin started successfully!");
		getCommand("voidteleport").setExecutor(new Commands());
		getServer().getPluginManager().registerEvents(new VoidTeleport(), this);
		File checkconfig = new File(getDataFolder(),"config.yml");
		if(!checkconfig.exists()){
			saveResource("config.yml", false);
			File renameto = new File(getDataFolder(), "config.yml");
			renameto.renameTo(new File(getDataFolder(), "config.yml"));
			Bukkit.getConsoleSender().sendMessage("§5[§dVoidTeleport§5] §aConfig.yml created!");
		}
	}
	
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage("[VoidTeleport] Plugin disabled");
	}
}
