/*
 * Watches player movement and, once a player drops below the configured height in a listed world
 * or the SkyBlock islands world, sends them back by dispatching server commands chosen by config
 * switches. Optional protection puts the player in a shared list that cancels their damage until a
 * task removes them two ticks later.
 */
package peltanor.voidteleport.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitRunnable;

import peltanor.voidteleport.Main;

public class VoidTeleport implements Listener {
	private Main plugin = Main.getPlugin();
	FileConfiguration config = plugin.getConfig();
	/**
	 * Players currently protected from damage. Duplicates are allowed, and each scheduled task
	 * removes one entry.
	 */
	List<Player> invincibility = new ArrayList<Player>();

	@EventHandler
	public void onPlayerVoidTeleport(PlayerMoveEvent e) {
		int altura = config.getInt("Options.Height");
		if (e.getPlayer().getLocation().getBlockY() < altura) {
			if (e.getPlayer().hasPermission("voidteleport.bypass"))
				return;
			if (e.getPlayer().hasPermission("voidteleport.teleport")) {
			}
			teleport(e.getPlayer());
		}
	}

	public void teleport(Player p) {
		final Boolean mc = config.getBoolean("Options.UseMultiverse-Core");
		final Boolean nkat = config.getBoolean("Options.NoKillAfterTeleported");
		final Boolean smot = config.getBoolean("Options.SendMessageOnTeleport");
		final Boolean uoc = config.getBoolean("Options.UseOtherCommand");
		// A world may match both the Worlds list and the islands world, in which case both blocks
		// below run, and each adds and later removes the player.
		Boolean worlds = config.getStringList("Options.Worlds").contains(p.getLocation().getWorld().getName());
		Boolean skyblock = config.getString("SkyBlock.IslandsWorld").equalsIgnoreCase(p.getLocation().getWorld().getName());
		Boolean skyblockteleport = config.getBoolean("SkyBlock.SkyBlockVoidTeleport");
		if (worlds) {
			if (nkat)
				invincibility.add(p);
			if (smot)
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.MessageOnTeleport")));
			if (mc)
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "mvtp " + p.getName() + " " + p.getWorld().getName());
			if (uoc)
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), config.getString("Options.OtherCommand").replace("{PLAYER}", p.getName()).replace("{WORLD}", p.getWorld().getName()));
			// Repeats every two ticks but cancels itself on its first run, so the protection lasts
			// two ticks (0.1 seconds at 20 ticks per second).
			new BukkitRunnable() {
				public void run() {
					if (nkat)
						invincibility.remove(p);
					cancel();
				}

			}.runTaskTimer(plugin, 2L, 2L);
		}
		if (skyblock) {
			if (nkat)
				invincibility.add(p);
			if (smot)
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.MessageOnTeleport")));
			// With SkyBlockVoidTeleport on, the console moves the player to LobbyWorld; otherwise
			// the player runs "is" as themselves.
			if (skyblockteleport) {
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "mvtp " + p.getName() + " " + config.getString("SkyBlock.LobbyWorld"));
			} if (!skyblockteleport){
				Bukkit.getServer().dispatchCommand(p, "is");
			}
			new BukkitRunnable() {
				public void run() {
					if (nkat)
						invincibility.remove(p);
					cancel();
				}
			}.runTaskTimer(plugin, 2L, 2L);
		}
	}

	@EventHandler
	public void onPlayerIsInList(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player && invincibility.contains(e.getEntity())) {
			e.setCancelled(true);
		}
	}
}
