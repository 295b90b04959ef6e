// Stand-in for Bukkit's Location: a world and a height.
package org.bukkit;

public class Location {
	private final World world;
	private final double y;

	public Location(World world, double y) {
		this.world = world;
		this.y = y;
	}

	public World getWorld() {
		return world;
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}
}
