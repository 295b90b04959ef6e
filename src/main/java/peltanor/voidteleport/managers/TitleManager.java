package peltanor.voidteleport.managers;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import peltanor.voidteleport.Main;

public class TitleManager {
	/**
	 * Shows the title and subtitle, and clears them again after the given ticks.
	 */
	public static void sendTitle(final Player p, String title, String subtitle, int ticks) {
		p.sendTitle(title, subtitle);
		new BukkitRunnable() {
			public void run() {
				p.resetTitle();
			}
		}.runTaskLater(Main.getPlugin(), ticks);
	}
}
