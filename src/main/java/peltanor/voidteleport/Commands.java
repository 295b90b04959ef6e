/*
 * Handles the /voidteleport command and picks a reply from the argument count and the first
 * argument. With no arguments, or with a first argument other than options or reload, it shows the
 * help text. "options" prints the current config switches and "reload" restarts the plugin, while
 * either of these with extra arguments only gets a usage hint. Each reply is gated by its own
 * admin permission and sends a refusal otherwise. The config is reached through the instance
 * Main.getPlugin returns, so Main must have set it before this class is built.
 */
package peltanor.voidteleport;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import peltanor.voidteleport.managers.TitleManager;

public class Commands implements CommandExecutor {
	/**
	 * Both fields are set once, when the executor is built. A reload replaces this executor with a
	 * new one made in onEnable, so the config held here is the one loaded at that time.
	 */
	private Main plugin = Main.getPlugin();
	FileConfiguration config = plugin.getConfig();

	/**
	 * The four checks on args.length use no else, but their conditions split the cases so each
	 * call sends one reply. For example, "/vt reload now" has two arguments and gets the usage
	 * hint from the length-over-one block. It skips the help block because its first argument is
	 * reload. Always returns true, so Bukkit never prints the usage line from plugin.yml.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {
		if (cmd.getName().equalsIgnoreCase("voidteleport")) {
			if (args.length == 0) {
				if (sender.hasPermission("voidteleport.admin.help")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							"&d-------------------------------\n&dVoidTeleport &5- &aCommands\n &5- &d/vt &5- &7See all the commands\n &5- &d/vt reload &5- &7Reload config.yml\n &5- &d/vt options &5- &7See all the options\n&d-------------------------------"));
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permisson for this"));
				}
			}
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("options")) {
					if (sender.hasPermission("voidteleport.admin.options")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&d-------------------------------\n&dVoidTeleport &5- &aOptions"));
						// Each switch is shown green when it reads true and red otherwise,
						// followed by its raw text. A missing key reads as false, and its text
						// concatenates as "null".
						if (config.getBoolean("Options.NoKillAfterTeleported")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a " + config.getString("Options.NoKillAfterTeleported") + " &6NoKillAfterTeleported"));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c " + config.getString("Options.NoKillAfterTeleported") + " &6NoKillAfterTeleported"));
						}
						if (config.getBoolean("Options.UseMultiverse-Core")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a " + config.getString("Options.UseMultiverse-Core") + " &6UseMultiverse-Core"));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c " + config.getString("Options.UseMultiverse-Core") + " &6UseMultiverse-Core"));
						}
						if (config.getBoolean("Options.SendMessageOnTeleport")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a " + config.getString("Options.SendMessageOnTeleport") + " &6SendMessageOnTeleport"));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c " + config.getString("Options.SendMessageOnTeleport") + " &6SendMessageOnTeleport"));
						}
						if (config.getBoolean("Options.UseOtherCommand")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a " + config.getString("Options.UseOtherCommand") + " &6UseOtherCommand"));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c " + config.getString("Options.UseOtherCommand") + " &6UseOtherCommand"));
						}
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								" &7MessageOnTeleport: &r" + config.getString("Messages.MessageOnTeleport")));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &7OtherCommand: &7" + config.getString("Options.OtherCommand")));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cChange in config.yml"));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&d-------------------------------"));
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permisson for this"));
					}
				}
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("voidteleport.admin.reload")) {
						if (sender instanceof Player) {
							Player p = (Player) sender;
							// Disabling and then enabling the same plugin runs onDisable and
							// onEnable, which rereads config.yml and registers fresh command and
							// listener objects. The player and console branches differ only in how
							// success is reported.
							Bukkit.getPluginManager().disablePlugin(plugin);
							Bukkit.getPluginManager().enablePlugin(plugin);
							TitleManager.sendTitle(p, "§5VoidTeleport", "§dYou reloaded the configuration plugin successfully!", 60);
							p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
						} else {
							Bukkit.getPluginManager().disablePlugin(plugin);
							Bukkit.getPluginManager().enablePlugin(plugin);
							Bukkit.getConsoleSender().sendMessage(
									"§5[§dVoidTeleport§5] §7You reloaded the configuration plugin sucessfully!");
						}
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permisson for this"));
					}
				}
			}
			if (args.length > 1) {
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("voidteleport.admin.reload")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&d[&5VoidTeleport&d] &7You have put many arguments! use &a/vt reload"));
		
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permisson for this"));
					}
				}
				if (args[0].equalsIgnoreCase("options")) {
					if (sender.hasPermission("voidteleport.admin.options")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&d[&5VoidTeleport&d] &7You have put many arguments! use &a/vt options"));
		
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permisson for this"));
					}
				}
			}
			// Catches an unknown first argument at any length, so "/vt foo bar" shows the same
			// help text as bare /vt.
			if (args.length >= 1) {
				if (!args[0].equalsIgnoreCase("options") && !args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("voidteleport.admin.help")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&d-------------------------------\n&dVoidTeleport &5- &aCommands\n &5- &d/vt &5- &7See all the commands\n &5- &d/vt reload &5- &7Reload config.yml\n &5- &d/vt options &5- &7See all the options\n&d-------------------------------"));
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permisson for this"));
					}
				}
			}	
		}
		return true;
	}

	/**
	 * Reports whether s parses as a base-ten int. "42" and "-7" give true, while "4.2",
	 * "3000000000" (beyond int range) and null all raise NumberFormatException and give false.
	 */
	public static boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}
}
