/*
 * Builds rank-prefixed tab list entries and display names for players on a Bukkit server. When the
 * plugin is enabled it reads prefix texts from the config and creates one team per rank on a
 * single shared scoreboard. Each join starts a repeating task that calls setPrefix for that
 * player. setPrefix picks the player's team from permissions and sets their display name. It also
 * pushes the shared scoreboard to everyone online.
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
	 * Created in onEnable and read by setPrefix, so setPrefix depends on onEnable having run;
	 * every online player is given this same board.
	 */
	Scoreboard sb;

	@Override
	public void onEnable(){
		// Copying defaults and then saving fills keys missing from the saved config before the
		// Tablist values below are read.
		getConfig().options().copyDefaults(true);
		saveConfig();
		this.getServer().getPluginManager().registerEvents(this, this);
		this.getServer().getPluginManager().registerEvents(new Chat(), this); 
		
		sb = Bukkit.getScoreboardManager().getNewScoreboard();
		
		// Translating '&' codes lets the config write colors such as "&c" for red instead of
		// section-sign codes.
		String Owner = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Tablist.Owner"));
		String Admin = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Tablist.Admin"));
		String Developer = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Tablist.Developer"));
		String Moderator = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Tablist.Moderator"));
		String Supporter = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Tablist.Supporter"));
		String Builder = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Tablist.Builder"));
		String Youtuber = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Tablist.Youtuber"));
		// The Tablist.PremiumPlus key becomes the prefix of the 08legit team.
		String Legit = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Tablist.PremiumPlus"));
		String Premium = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Tablist.Premium"));
		String Spieler = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Tablist.Spieler"));
		
		// Team names are numbered so the tab list sorts by rank
		sb.registerNewTeam("01owner");
		sb.registerNewTeam("02admin");
		sb.registerNewTeam("03dev");
		sb.registerNewTeam("04mod");
		sb.registerNewTeam("05sup");
		sb.registerNewTeam("06builder");
		sb.registerNewTeam("07yt");
		sb.registerNewTeam("08legit");
		sb.registerNewTeam("09premium");
		sb.registerNewTeam("10default");

		sb.getTeam("01owner").setPrefix(Owner);
		sb.getTeam("02admin").setPrefix(Admin);
		sb.getTeam("03dev").setPrefix(Developer);
		sb.getTeam("04mod").setPrefix(Moderator);
		sb.getTeam("05sup").setPrefix(Supporter);
		sb.getTeam("06builder").setPrefix(Builder);
		sb.getTeam("07yt").setPrefix(Youtuber);
		sb.getTeam("08legit").setPrefix(Legit);
		sb.getTeam("09premium").setPrefix(Premium);
		sb.getTeam("10default").setPrefix(Spieler);
	}

	

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Repeats every 15 ticks from tick 0, so permission changes show up within a tick period;
		// the task ends once its player has left, so a rejoin leaves one task for that player.
		new BukkitRunnable() {

			public void run() {
				if(!e.getPlayer().isOnline()) {
					cancel();
					return;
				}
				setPrefix(e.getPlayer());
			}
		}.runTaskTimer(this, 0, 15);
	}

	/**
	 * Permissions are checked from highest rank down and the first match wins, so a player holding
	 * both system.moderator and system.premium lands in 04mod; with none of them the player falls
	 * to 10default.
	 */
	public void setPrefix(Player p) {
		
		String team = "";
		
		if(p.hasPermission("System.owner")) {
		    team = "01owner";
		} else if (p.hasPermission("system.administrator")) {
		    team = "02admin";
		} else if (p.hasPermission("system.developer")) {
		    team = "03dev";
		} else if (p.hasPermission("system.moderator")){
		    team = "04mod";
		} else if (p.hasPermission("system.supporter")){
		    team = "05sup";
		} else if (p.hasPermission("system.builder")){
		    team = "06builder";
		} else if (p.hasPermission("system.youtuber")){
		    team = "07yt";
		} else if (p.hasPermission("system.premiumplus")){
		    team = "08legit";
		} else if (p.hasPermission("system.premium")){
		    team = "09premium";
		} else {
		    team = "10default";
		}
		sb.getTeam(team).addPlayer(p);
		// The display name is rebuilt from prefix plus plain name on each call, so the repeating
		// task never stacks prefixes.
		p.setDisplayName(sb.getTeam(team).getPrefix() + p.getName());
		// Every call reassigns the shared scoreboard to all online players.
		for (Player all : Bukkit.getOnlinePlayers()) {
			all.setScoreboard(sb);
		}
	}
	/**
	 * Returns the plugin instance the server loaded, looked up by class.
	 */
	public static main getPlugin() {
		return getPlugin(main.class);
	}
	
	
}
