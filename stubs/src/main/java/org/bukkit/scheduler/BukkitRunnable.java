// Stand-in for the Bukkit API: a task that schedules itself on the stand-in server.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	private long[] due;

	/** Runs once after delay ticks. */
	public void runTaskLater(JavaPlugin plugin, long delay) {
		due = Bukkit.getScheduler().schedule(this, delay, 0);
	}

	/** Runs after delay ticks, then every period ticks until cancelled. */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		due = Bukkit.getScheduler().schedule(this, delay, period);
	}

	public void cancel() {
		// Unscheduled, this throws NullPointerException. Bukkit throws IllegalStateException.
		due[0] = -1;
	}
}
