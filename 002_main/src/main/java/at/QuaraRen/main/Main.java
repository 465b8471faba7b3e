/*
 * Gives each player a rank from the first permission they hold, in order from owner down to a
 * default rank. That rank sets three things: a coloured prefix on a scoreboard team, the player's
 * display name and the format of their chat lines. onEnable reads the prefix text from the plugin
 * config and builds one shared scoreboard with ten teams. When a player joins, that player is put
 * on a team. onChat reads the same config prefixes again for every message.
 */
package at.QuaraRen.main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;

public class Main extends JavaPlugin implements Listener {

	/**
	 * One scoreboard shared by all players. It is created in onEnable, and setPrefix expects its
	 * teams to exist already.
	 */
	Scoreboard sb;

	@Override
	public void onEnable() {
		// Copies any default values the bundled config lacks into the loaded config, then writes
		// the result to disk, so the Prefix.* keys read below are present in the saved file.
		getConfig().options().copyDefaults(true);
		this.saveConfig();
		
		Bukkit.getPluginManager().registerEvents(this, this);
		
		sb = Bukkit.getScoreboardManager().getNewScoreboard();
		
		// The names start with a two-digit number so that, compared as strings, they sort in rank
		// order (the zero makes "09premium" come before "10default"). Setting a prefix below, or
		// calling getTeam in setPrefix, only works with these exact names.
		sb.registerNewTeam("01owner");
		sb.registerNewTeam("02admin");
		sb.registerNewTeam("03dev");
		sb.registerNewTeam("04mod");
		sb.registerNewTeam("05sup");
		sb.registerNewTeam("06builder");
		sb.registerNewTeam("07yt");
		sb.registerNewTeam("08extra");
		sb.registerNewTeam("09premium");
		sb.registerNewTeam("10default");
		
		// The '&' codes in the config are turned into the '§' colour codes Minecraft uses. For
		// example, "&4Owner " becomes "§4Owner ".
		String ownerCode = getConfig().getString("Prefix.Owner");
		String Owner = ChatColor.translateAlternateColorCodes('&', ownerCode);
		
		String adminCode = getConfig().getString("Prefix.Admin");
		String Admin = ChatColor.translateAlternateColorCodes('&', adminCode);
		
		String developerCode = getConfig().getString("Prefix.Developer");
		String Developer = ChatColor.translateAlternateColorCodes('&', developerCode);
				
		String moderatorCode = getConfig().getString("Prefix.Moderator");
		String Moderator = ChatColor.translateAlternateColorCodes('&', moderatorCode);
				
		String supporterCode = getConfig().getString("Prefix.Supporter");
		String Supporter = ChatColor.translateAlternateColorCodes('&', supporterCode);

		String builderCode = getConfig().getString("Prefix.Builder");
		String Builder = ChatColor.translateAlternateColorCodes('&', builderCode);
				
		String youtuberCode = getConfig().getString("Prefix.Youtuber");
		String Youtuber = ChatColor.translateAlternateColorCodes('&', youtuberCode);

		String extraCode = getConfig().getString("Prefix.Extra");
		String Extra = ChatColor.translateAlternateColorCodes('&', extraCode);

		String premiumCode = getConfig().getString("Prefix.Premium");
		String Premium = ChatColor.translateAlternateColorCodes('&', premiumCode);

		String spielerCode = getConfig().getString("Prefix.Spieler");
		String Spieler = ChatColor.translateAlternateColorCodes('&', spielerCode);
				
		// Each team stores its prefix once, when the plugin is enabled. Later changes to the
		// config only reach chat, which reads the config again for every message, and never reach
		// these teams.
		sb.getTeam("01owner").setPrefix(Owner);
		sb.getTeam("02admin").setPrefix(Admin);
		sb.getTeam("03dev").setPrefix(Developer);
		sb.getTeam("04mod").setPrefix(Moderator);
		sb.getTeam("05sup").setPrefix(Supporter);
		sb.getTeam("06builder").setPrefix(Builder);
		sb.getTeam("07yt").setPrefix(Youtuber);
		sb.getTeam("08extra").setPrefix(Extra);
		sb.getTeam("09premium").setPrefix(Premium);
		sb.getTeam("10default").setPrefix(Spieler);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Runs setPrefix one server tick (delay 1) after the join event, not during it, so the
		// team is set after the join has been handled.
		new BukkitRunnable() {
			
			@Override
			public void run() {
				setPrefix(e.getPlayer());
			}
		}.runTaskLater(this, 1);
	}
	
	/**
	 * The checks run from the highest rank down, so the first permission that matches wins. A
	 * player with both system.administrator and system.moderator goes to "02admin", and a player
	 * with none of these permissions goes to "10default".
	 */
	public void setPrefix(Player p) {
		String team = "";
		if(p.hasPermission("System.owner")) 
			{
				team = ("01owner");
			}
		else if(p.hasPermission("system.administrator")) 
			{
				team = ("02admin");
			}
		else if(p.hasPermission("system.developer"))
			{	
				team = ("03dev");
			}
		else if(p.hasPermission("system.moderator")) 
			{
				team = ("04mod");
			}	
		else if(p.hasPermission("system.supporter")) 
			{
				team = ("05sup");
			}
		else if(p.hasPermission("system.builder")) 
			{
				team = ("06builder");
			}
		else if(p.hasPermission("system.youtuber")) 
			{
				team = ("07yt");
			}
		else if(p.hasPermission("system.extra")) 
			{
				team = ("08extra");
			}
		else if(p.hasPermission("system.premium")) 
			{
				team = ("09premium");
			}	
		else 
			{
				team = ("10default");
			}

				// The display name becomes the team prefix plus the player name, so a player named
				// Steve whose prefix is "§4Owner " shows as "§4Owner Steve".
				sb.getTeam(team).addPlayer(p);
				p.setDisplayName(sb.getTeam(team).getPrefix()+ p.getName());
				// Sets the shared scoreboard on every online player again, the new one included,
				// so each of them sees the team prefixes.
				for(Player all : Bukkit.getOnlinePlayers()) 
					{
						all.setScoreboard(sb);
					}
			}
	
	@EventHandler 
		public void onChat(AsyncPlayerChatEvent e) 
		{
			Player p = e.getPlayer();
		
		// The prefixes are built again from the config for each message and are not read from the
		// scoreboard teams. The order of checks below follows setPrefix, so chat rank and team
		// rank agree.
		String ownerCode = getConfig().getString("Prefix.Owner");
		String Owner = ChatColor.translateAlternateColorCodes('&', ownerCode);
		
		String adminCode = getConfig().getString("Prefix.Admin");
		String Admin = ChatColor.translateAlternateColorCodes('&', adminCode);
		
		String developerCode = getConfig().getString("Prefix.Developer");
		String Developer = ChatColor.translateAlternateColorCodes('&', developerCode);
				
		String moderatorCode = getConfig().getString("Prefix.Moderator");
		String Moderator = ChatColor.translateAlternateColorCodes('&', moderatorCode);
				
		String supporterCode = getConfig().getString("Prefix.Supporter");
		String Supporter = ChatColor.translateAlternateColorCodes('&', supporterCode);

		String builderCode = getConfig().getString("Prefix.Builder");
		String Builder = ChatColor.translateAlternateColorCodes('&', builderCode);
				
		String youtuberCode = getConfig().getString("Prefix.Youtuber");
		String Youtuber = ChatColor.translateAlternateColorCodes('&', youtuberCode);

		String extraCode = getConfig().getString("Prefix.Extra");
		String Extra = ChatColor.translateAlternateColorCodes('&', extraCode);

		String premiumCode = getConfig().getString("Prefix.Premium");
		String Premium = ChatColor.translateAlternateColorCodes('&', premiumCode);

		String spielerCode = getConfig().getString("Prefix.Spieler");
		String Spieler = ChatColor.translateAlternateColorCodes('&', spielerCode);
			
		// The message is passed as format argument %2$s so that '%' in chat text is not parsed as a format specifier
		if(p.hasPermission("system.owner"))
		{		
			// With an owner prefix of "§4Owner ", a player Steve gets the format "§4Owner Steve
			// §7» %2$s", and the server fills %2$s with the message.
			e.setFormat(Owner+ p.getName()+ " §7» " + "%2$s");
		}
		else if(p.hasPermission("system.administrator"))
		{
			e.setFormat(Admin+ p.getName()+ " §7» " + "%2$s");
		}
		else if(p.hasPermission("system.developer"))
		{
			e.setFormat(Developer+ p.getName()+ " §7» " + "%2$s");
		}
		else if(p.hasPermission("system.moderator"))
		{
			e.setFormat(Moderator+ p.getName()+ " §7» " + "%2$s");
		}
		else if (p.hasPermission("system.supporter"))
		{
			e.setFormat(Supporter+ p.getName()+ " §7» " + "%2$s");
		}
		else if (p.hasPermission("system.builder"))
		{
			e.setFormat(Builder+ p.getName()+ " §7» " + "%2$s");
		}
		else if (p.hasPermission("system.youtuber"))
		{
			e.setFormat(Youtuber+ p.getName()+ " §7» " + "%2$s");
		}
		else if (p.hasPermission("system.extra"))
		{
			e.setFormat(Extra+ p.getName()+ " §7» " + "%2$s");
		}
		else if (p.hasPermission("system.premium"))
		{
			e.setFormat(Premium+ p.getName()+ " §7» " + "%2$s");
		}
		else
		{
		   e.setFormat(Spieler+ p.getName()+ " §7» " + "%2$s");
		}
	}
}
