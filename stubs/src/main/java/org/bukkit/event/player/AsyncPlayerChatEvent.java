// Stand-in for the Bukkit API: a chat line, fired first.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends ChatEvent {

	public AsyncPlayerChatEvent(Player player, String message, String format) {
		super(player, message, format);
	}
}
