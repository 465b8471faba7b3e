// Stand-in for the Bukkit API: a player's place, which the stand-in server does not track.
package org.bukkit;

public class Location {
}
