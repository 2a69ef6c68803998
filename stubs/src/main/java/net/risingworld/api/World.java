// Stand-in for the Rising World plugin API (see README.md): only what the plugins call.
package net.risingworld.api;

/**
 * The world that the server runs; its name is a setting of the server's start.
 */
public final class World {
	static String name = "World";

	private World() {
	}

	public static String getName() {
		return name;
	}
}
