// Stand-in for the Bukkit API: a plugin, loaded from its jar by plugin.yml and enabled.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

	private static final Map<Class<?>, JavaPlugin> enabled = new HashMap<>();

	private Server server;
	private URL defaultConfig;
	private File configFile;
	private FileConfiguration config;

	/** Loads the plugin in a jar (or class folder) by its plugin.yml, with plugins/NAME/ as its folder, and enables it. */
	public static void load(Server server, File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.server = server;
		plugin.defaultConfig = loader.findResource("config.yml");
		plugin.configFile = new File(server.getFolder(), "plugins/" + description.get("name") + "/config.yml");
		plugin.onEnable();
		// In this stub getPlugin finds the plugin only once onEnable returns, while Bukkit knows
		// it from its construction.
		enabled.put(plugin.getClass(), plugin);
	}

	public void onEnable() {
	}

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		try {
			if (config == null) {
				config = new FileConfiguration(defaultConfig, configFile);
			}
			return config;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			// Bukkit's saveConfig logs a failed save instead of throwing.
			throw new UncheckedIOException(e);
		}
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		return type.cast(enabled.get(type));
	}
}
