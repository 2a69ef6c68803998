// Stand-in for the Rising World plugin API (see README.md): only what the plugins call.
package net.risingworld.api;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import net.risingworld.api.events.Listener;

/**
 * A plugin's main class: the server creates it, gives it its folder and calls onEnable.
 */
public abstract class Plugin {
	String path;

	public abstract void onEnable();

	public abstract void onDisable();

	/**
	 * The plugin's own folder, as the server assigns it
	 */
	public String getPath() {
		return path;
	}

	/**
	 * A SQLite database in the given file
	 */
	public SQLiteDatabase getSQLiteConnection(String file) {
		return new SQLiteDatabase(file);
	}

	public void registerEventListener(Listener listener) {
		Server.listeners.add(listener);
	}

	public void unregisterEventListener(Listener listener) {
		Server.listeners.remove(listener);
	}

	public record SQLiteDatabase(String file) {
		/**
		 * Opens a new connection on the file through sqlite-jdbc, creating missing folders
		 */
		public Connection getConnection() {
			try {
				Files.createDirectories(Paths.get(file).toAbsolutePath().getParent());
				return DriverManager.getConnection("jdbc:sqlite:" + file);
			} catch (IOException | SQLException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
