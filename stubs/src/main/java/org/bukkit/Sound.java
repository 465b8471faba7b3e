// Stand-in for the Bukkit API: the sounds that the plugins play.
package org.bukkit;

public enum Sound {
	ORB_PICKUP
}
