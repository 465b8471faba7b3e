// Stand-in for the Bukkit API: the same chat line, fired after AsyncPlayerChatEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChatEvent extends ChatEvent {

	public PlayerChatEvent(Player player, String message, String format) {
		super(player, message, format);
	}
}
