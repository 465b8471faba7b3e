// Stand-in for the Bukkit server: it is its own plugin manager, scheduler and scoreboard manager, and
// its console loads the plugin jars named as arguments and then takes typed commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

public class Server {

	private final File folder;
	private final PrintStream out;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private final List<long[]> due = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private long tick;

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		File[] jars = new File[args.length];
		for (int i = 0; i < args.length; i++) {
			jars[i] = new File(args[i]);
		}
		run(new File("."), System.in, new PrintStream(System.out, true, "UTF-8"), jars);
	}

	/** Loads and enables the plugins, then runs commands from in until "stop" or its end. */
	public static void run(File folder, InputStream in, PrintStream out, File... jars) throws Exception {
		Server server = new Server(folder, out);
		for (File jar : jars) {
			JavaPlugin.load(server, jar);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.command(line.trim());
			} catch (RuntimeException e) {
				out.println("error: " + e);
			}
		}
	}

	private void command(String line) {
		String[] words = line.split(" +");
		Player player = players.get(words.length > 1 ? words[1] : "");
		switch (words[0]) {
		case "join":
			player = new Player(words[1], out);
			players.put(words[1], player);
			for (int i = 2; i < words.length; i++) {
				player.addPermission(words[i]);
			}
			callEvent(new PlayerJoinEvent(player));
			break;
		case "quit":
			// Leaving only drops the name from the online map, whereas Bukkit would also fire
			// PlayerQuitEvent, which no listener gets here.
			players.remove(words[1]);
			break;
		case "perm":
			player.addPermission(words[2]);
			break;
		case "chat":
			chat(player, line.split(" +", 3)[2]);
			break;
		case "tick":
			for (long n = words.length > 1 ? Long.parseLong(words[1]) : 1; n > 0; n--) {
				tick();
			}
			break;
		case "list":
			List<String> rows = new ArrayList<>();
			for (Player each : players.values()) {
				Scoreboard.Team team = each.getScoreboard() == null ? null : each.getScoreboard().getPlayerTeam(each);
				rows.add(team == null ? "- |  | " + each.getDisplayName()
						: team.getName() + " | " + team.getPrefix() + " | " + each.getDisplayName());
			}
			Collections.sort(rows);
			rows.forEach(out::println);
			break;
		default:
			out.println("commands: join NAME [NODE...], quit NAME, perm NAME NODE, chat NAME TEXT..., tick [N], list, stop");
		}
	}

	private void chat(Player player, String message) {
		AsyncPlayerChatEvent first = new AsyncPlayerChatEvent(player, message, "<%1$s> %2$s");
		callEvent(first);
		PlayerChatEvent second = new PlayerChatEvent(player, first.getMessage(), first.getFormat());
		callEvent(second);
		String line = String.format(second.getFormat(), player.getDisplayName(), second.getMessage());
		// Every online player gets the line here, while Bukkit sends it to the chat event's
		// recipients, a set that listeners may change.
		for (Player each : players.values()) {
			each.sendMessage(line);
		}
	}

	private void tick() {
		tick++;
		for (int i = 0; i < tasks.size(); i++) {
			long[] when = due.get(i);
			if (when[0] == tick) {
				tasks.get(i).run();
				when[0] = when[1] > 0 ? tick + when[1] : -1;
			}
		}
	}

	public File getFolder() {
		return folder;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Server getPluginManager() {
		return this;
	}

	/** Each @EventHandler method of the listener gets the events of its parameter's type. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Object[] { listener, method });
			}
		}
	}

	private void callEvent(Object event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (InvocationTargetException e) {
					// A handler's exception ends the whole command here, while Bukkit logs it and
					// goes on with the other handlers.
					throw new IllegalStateException(e.getCause());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/**
	 * Runs the task once delay ticks have passed (0: on the next tick), then every period ticks if period > 0;
	 * setting the first element of the returned due tick to -1 cancels it.
	 */
	public long[] schedule(Runnable task, long delay, long period) {
		tasks.add(task);
		due.add(new long[] { tick + Math.max(delay, 1), period });
		return due.get(due.size() - 1);
	}

	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
}
