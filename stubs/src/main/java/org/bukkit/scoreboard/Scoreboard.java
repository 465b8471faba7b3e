// Stand-in for the Bukkit API: a scoreboard with named teams; a player name is in one team of it at most,
// and stays there after the player has left.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Scoreboard {

	private final Map<String, Team> teams = new HashMap<>();
	private final Map<String, Team> members = new HashMap<>();

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name)) {
			throw new IllegalArgumentException("Team " + name + " already exists");
		}
		Team team = new Team(name);
		teams.put(name, team);
		return team;
	}

	public Team getTeam(String name) {
		return teams.get(name);
	}

	public Team getPlayerTeam(Player player) {
		return members.get(player.getName());
	}

	public class Team {

		private final String name;
		private String prefix = "";

		Team(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getPrefix() {
			return prefix;
		}

		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

		/** Takes the player out of any other team of this scoreboard. */
		public void addPlayer(Player player) {
			members.put(player.getName(), this);
		}
	}
}
