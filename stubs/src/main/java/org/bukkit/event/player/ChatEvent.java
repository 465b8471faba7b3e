// Stand-in for the Bukkit API: a chat line; its format takes display name and message.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public abstract class ChatEvent extends PlayerEvent {

	private final String message;
	private String format;

	protected ChatEvent(Player player, String message, String format) {
		super(player);
		this.message = message;
		this.format = format;
	}

	public String getMessage() {
		return message;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * Unchecked here. Bukkit rejects an invalid format.
	 */
	public void setFormat(String format) {
		this.format = format;
	}
}
