// Stand-in for the Rising World server (see README.md): not the game. It loads the plugins
// on its classpath and feeds them what players do, read as lines from standard input.
package net.risingworld.api;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerCommandEvent;
import net.risingworld.api.events.player.PlayerDisconnectEvent;
import net.risingworld.api.events.player.PlayerSpawnEvent;
import net.risingworld.api.objects.Player;
import net.risingworld.api.utils.Vector3f;

public final class Server {
	static final List<Listener> listeners = new ArrayList<>();
	private static final List<Plugin> plugins = new ArrayList<>();
	private static final Map<String, Player> players = new HashMap<>();

	private Server() {
	}

	/**
	 * Sends the text to every player online
	 */
	public static void broadcastTextMessage(String text) {
		players.values().forEach(player -> player.sendTextMessage(text));
	}

	/**
	 * Arguments: the server's folder (default "server") and the world's name (default "World")
	 */
	public static void main(String[] args) throws Exception {
		start(Path.of(args.length > 0 ? args[0] : "server"), args.length > 1 ? args[1] : "World");
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			play(line);
		}
		stop();
	}

	/**
	 * Loads every plugin.yml on the classpath, creates its main class, gives it the folder
	 * plugins/&lt;name&gt; under the server's folder and enables it
	 */
	public static void start(Path folder, String worldName) throws Exception {
		World.name = worldName;
		Enumeration<URL> descriptions = Server.class.getClassLoader().getResources("plugin.yml");
		while (descriptions.hasMoreElements()) {
			Properties description = new Properties();
			try (InputStream in = descriptions.nextElement().openStream()) {
				description.load(in);
			}
			Plugin plugin = (Plugin) Class.forName(description.getProperty("main")).getDeclaredConstructor().newInstance();
			plugin.path = Files.createDirectories(folder.resolve("plugins").resolve(description.getProperty("name"))).toString();
			plugins.add(plugin);
			plugin.onEnable();
		}
	}

	/**
	 * One thing that a player does: "join UID NAME [admin]", "move UID X Y Z", "type UID LINE" or "leave UID"
	 */
	public static void play(String line) {
		String[] words = line.trim().split(" ", 3);
		boolean known = words.length > 1 && (words[0].equals("join") || players.containsKey(words[1]));
		if (!known || words.length < 3 && !words[0].equals("leave")) {
			System.out.println("Not understood: " + line);
			return;
		}
		switch (words[0]) {
			case "join" -> {
				String[] who = words[2].split(" ");
				Player player = new Player(words[1], who[0], who.length > 1 && who[1].equals("admin"));
				players.put(player.getUID(), player);
				deliver(new PlayerSpawnEvent(player));
			}
			case "move" -> {
				String[] xyz = words[2].split(" ");
				players.get(words[1]).setPosition(new Vector3f(Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2])));
			}
			case "type" -> deliver(new PlayerCommandEvent(players.get(words[1]), words[2]));
			case "leave" -> deliver(new PlayerDisconnectEvent(players.remove(words[1])));
			default -> System.out.println("Not understood: " + line);
		}
	}

	/**
	 * Disables every plugin; the players are gone
	 */
	public static void stop() {
		plugins.forEach(Plugin::onDisable);
		plugins.clear();
		players.clear();
	}

	/**
	 * Calls each registered listener's @EventMethod methods whose parameter takes the event
	 */
	private static void deliver(Object event) {
		for (Listener listener : new ArrayList<>(listeners)) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventMethod.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (IllegalAccessException | InvocationTargetException e) {
						// a listener's failure is logged; the server and the other listeners go on
						e.printStackTrace();
					}
				}
			}
		}
	}
}
