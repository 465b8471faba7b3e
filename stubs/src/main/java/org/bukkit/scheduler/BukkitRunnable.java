// Stand-in for the Bukkit API: a task that schedules itself on the stand-in server.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	/** Runs once after delay ticks; the stand-in runs it on the tick. */
	public void runTaskLaterAsynchronously(JavaPlugin plugin, long delay) {
		Bukkit.getScheduler().schedule(this, delay, 0);
	}
}
