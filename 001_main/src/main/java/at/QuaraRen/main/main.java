/*
 * Plugin entry point that builds one shared scoreboard whose teams show rank prefixes in the tab
 * list. On enable it merges default config values, registers itself and Chat as listeners, and
 * creates ten teams. Each team's prefix comes from a Tablist config entry, with '&' color codes
 * translated. Each join starts a repeating task that puts the player into the team for their
 * highest rank permission and gives the scoreboard to everyone online. That task only works once
 * onEnable has registered the teams.
 */
package at.QuaraRen.main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;

public class main extends JavaPlugin implements Listener{

	
	/**
	 * Set once in onEnable and shared by all players; setPrefix dereferences it, so it must not
	 * run before enable.
	 */
	Scoreboard sb;
	
	public void onEnable() {
		
		// Copies default values into the loaded config and writes them to the file, so missing
		// Tablist keys are filled in.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getPluginManager().registerEvents(new Chat(), this);
	
		sb = Bukkit.getScoreboardManager().getNewScoreboard();
		
		String Owner = getConfig().getString("Tablist.Owner");
		// An '&' before a valid color code becomes the section sign form, so "&cAdmin " becomes
		// "§cAdmin ".
		Owner = ChatColor.translateAlternateColorCodes('&', Owner);
		String Admin = getConfig().getString("Tablist.Admin");
		Admin = ChatColor.translateAlternateColorCodes('&', Admin);
		String Developer = getConfig().getString("Tablist.Developer");
		Developer = ChatColor.translateAlternateColorCodes('&', Developer);
		String Moderator = getConfig().getString("Tablist.Moderator");
		Moderator = ChatColor.translateAlternateColorCodes('&', Moderator);
		String Supporter = getConfig().getString("Tablist.Supporter");
		Supporter = ChatColor.translateAlternateColorCodes('&', Supporter);
		String Builder = getConfig().getString("Tablist.Builder");
		Builder = ChatColor.translateAlternateColorCodes('&', Builder);
		String YouTuber = getConfig().getString("Tablist.Youtuber");
		YouTuber = ChatColor.translateAlternateColorCodes('&', YouTuber);
		String PremiumPlus = getConfig().getString("Tablist.Premiumplus");
		PremiumPlus = ChatColor.translateAlternateColorCodes('&', PremiumPlus);
		String Premium = getConfig().getString("Tablist.Premium");
		Premium = ChatColor.translateAlternateColorCodes('&', Premium);
		String Spieler = getConfig().getString("Tablist.Spieler");
		Spieler = ChatColor.translateAlternateColorCodes('&', Spieler);
		
		
		// The two-digit numbers keep the names in rank order when sorted. Each name is new on this
		// fresh scoreboard, so no registration clashes.
		sb.registerNewTeam("01owner");
		sb.registerNewTeam("02admin");
		sb.registerNewTeam("03dev");
		sb.registerNewTeam("04mod");
		sb.registerNewTeam("05sup");
		sb.registerNewTeam("06builder");
		sb.registerNewTeam("07yt");
		sb.registerNewTeam("08premiumplus");
		sb.registerNewTeam("09premium");
		sb.registerNewTeam("10default");
		
		// This must come after registration, because getTeam returns null for a name that is not
		// registered.
		sb.getTeam("01owner").setPrefix(Owner);
		sb.getTeam("02admin").setPrefix(Admin);
		sb.getTeam("03dev").setPrefix(Developer);
		sb.getTeam("04mod").setPrefix(Moderator);
		sb.getTeam("05sup").setPrefix(Supporter);
		sb.getTeam("06builder").setPrefix(Builder);
		sb.getTeam("07yt").setPrefix(YouTuber);
		sb.getTeam("08premiumplus").setPrefix(PremiumPlus);
		sb.getTeam("09premium").setPrefix(Premium);
		sb.getTeam("10default").setPrefix(Spieler);
		
		
		
		
		
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		
		
		// Runs on the next tick and then every 15 ticks, so a rank change while online shows up
		// within about 0.75 seconds at 20 ticks per second.
		new BukkitRunnable() {
			
			@Override
			public void run() {
				// Without this, the task would keep running after the player leaves.
				if(!e.getPlayer().isOnline()) {
					cancel();
					return;
				}
				setPrefix(e.getPlayer());
			}
		}.runTaskTimer(this, 0, 15);
		
		
		
	}
	
	public void setPrefix(Player p) {
		
		
		// Same permission order as Chat.onChat, so the tab list rank matches the chat rank.
		String team = "";
		if(p.hasPermission("system.owner")) {
			
			team = "01owner";
			
		}
		
		else if(p.hasPermission("system.administrator")) {
			
			team = "02admin";
		}
		else if(p.hasPermission("system.developer")) {
			
			team = "03dev";
			
		}
		else if(p.hasPermission("system.moderator")) {
			
			team = "04mod";
			
		}
		else if(p.hasPermission("system.supporter")) {
			
			team = "05sup";
			
		}
		else if(p.hasPermission("system.builder")) {
			
			team = "06builder";
			
		}
		else if(p.hasPermission("system.youtuber")) {
			
			team = "07yt";
			
		}
		else if(p.hasPermission("system.premiumplus")) {
			
			team = "08premiumplus";
			
		}
		else if(p.hasPermission("system.premium")) {
			
			team = "09premium";
			
		}
		else {
			
			team = "10default";
			
		}
		
		// A player can be in only one team per scoreboard, so this also moves them out of their
		// old team. For example, prefix "§cAdmin " gives the display name "§cAdmin Name".
		sb.getTeam(team).addPlayer(p);
		p.setDisplayName(sb.getTeam(team).getPrefix()+p.getName());
		
		
		// Setting the scoreboard again for everyone online means players who joined earlier also
		// see the new member's team.
		for(Player all : Bukkit.getOnlinePlayers()) {
			
			all.setScoreboard(sb);
		}
		
		
	}
	
	/**
	 * Returns the instance the server loaded, for code without a reference to it.
	 */
	public static main getPlugin() {
		return JavaPlugin.getPlugin(main.class);
	}
	
}
