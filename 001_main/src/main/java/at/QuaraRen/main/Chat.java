/*
 * Reacts to chat in two ways: it alerts each online player whose name appears in a message, and it
 * sets the chat line format from the sender's rank permission. The format checks go from owner
 * down to premium, and the first permission the sender holds wins. A sender with none of them gets
 * the plain gray format.
 */
package at.QuaraRen.main;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;

public class Chat implements Listener{

	
	@EventHandler
	public void onMention(PlayerChatEvent e) {
		
		String msg = e.getMessage();
		
		for(Player player : Bukkit.getOnlinePlayers()) {
			
		
		// This is a case-sensitive substring test, so a name found inside a longer word also
		// counts, and the sender is alerted when writing their own name.
		if(msg.contains(player.getName())) {
		
			player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1F, 1F);
			
			// The blank lines before and after set the alert apart from the chat around it.
			player.sendMessage("");
			player.sendMessage("§e§lDu wurdest im Chat erwähnt!");
			player.sendMessage("");
			
		}
		
			
			
		}
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
	
		
		Player p = e.getPlayer();
		

		// The message is inserted through the %2$s placeholder so that '%' in chat text is not parsed as a format
		if(p.hasPermission("system.owner")) {
			
			// The name is built into the format here, so the plain account name is shown rather
			// than the display name.
			e.setFormat("§4Owner §7"+p.getName()+" §4§l»§7 %2$s");
			
		}
		else if(p.hasPermission("system.administrator")) {
			
		
			
			e.setFormat("§cAdmin §7"+p.getName()+" §c§l»§7 %2$s");
			
		}
		else if(p.hasPermission("system.developer")) {
			
			
			e.setFormat("§bDeveloper §7"+p.getName()+" §b§l»§7 %2$s");
			
		}
		 else if(p.hasPermission("system.moderator")) {
			 
			
		
				e.setFormat("§cModerator §7"+p.getName()+" §c§l»§7 %2$s");
				
			}
			
		 else if(p.hasPermission("system.supporter")) {
			 
			
		
			e.setFormat("§1Supporter §7"+p.getName()+" §1§l»§7 %2$s");
			
		}
		 else if(p.hasPermission("system.builder")) {
			 
			
			
				e.setFormat("§aBuilder §7"+p.getName()+" §a§l»§7 %2$s");
				
			}
			
		 
		 else if(p.hasPermission("system.youtuber")) {
			 
		
			// From YouTuber down, no rank label is shown, only a colored name.
			e.setFormat("§5"+p.getName()+" §7» %2$s");
			
		}
		 else if(p.hasPermission("system.premiumplus")) {
			 
		
			e.setFormat("§e"+p.getName()+" §7» %2$s");
			
		}
		 
		 else if(p.hasPermission("system.premium")) {
			 
		
			e.setFormat("§6"+p.getName()+" §7» %2$s");
			
		}
		 
		 else {
			 
			 
				e.setFormat("§7"+p.getName()+" §7» %2$s");
				
			}
			
		
		
	}
}
