// Stand-in for the Bukkit API: an online player; what he gets is printed as "[NAME] text".
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.scoreboard.Scoreboard;

public class Player {

	private final String name;
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<>();
	private String displayName;
	private Scoreboard scoreboard;

	public Player(String name, PrintStream out) {
		this.name = name;
		this.out = out;
		this.displayName = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** Permission nodes are checked without regard to case, as on the real server. */
	public boolean hasPermission(String node) {
		return permissions.contains(node.toLowerCase(Locale.ROOT));
	}

	public void addPermission(String node) {
		permissions.add(node.toLowerCase(Locale.ROOT));
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public boolean isOnline() {
		return Bukkit.getOnlinePlayers().contains(this);
	}

	public Location getLocation() {
		return new Location();
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// Only the sound name is printed and location, volume and pitch are ignored, where Bukkit
		// plays the sound at that location with them.
		out.println("[" + name + "] sound " + sound);
	}
}
