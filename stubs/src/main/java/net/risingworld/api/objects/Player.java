// Stand-in for the Rising World plugin API (see README.md): only what the plugins call.
package net.risingworld.api.objects;

import java.util.HashMap;
import java.util.Map;

import net.risingworld.api.utils.Vector3f;

/**
 * A player on the server. There is no game client: what the player is told,
 * and where the player is put, is printed, marked with the player's name.
 */
public class Player {
	private final String uid;
	private final String name;
	private final boolean admin;
	private final Map<String, Object> attributes = new HashMap<>();
	private Vector3f position = new Vector3f(0, 0, 0);

	public Player(String uid, String name, boolean admin) {
		this.uid = uid;
		this.name = name;
		this.admin = admin;
	}

	public String getUID() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public boolean isAdmin() {
		return admin;
	}

	public Vector3f getPosition() {
		return position;
	}

	public void setPosition(Vector3f position) {
		this.position = position;
		System.out.println("[" + name + "] stands at " + position.x + " " + position.y + " " + position.z);
	}

	public void sendTextMessage(String text) {
		System.out.println("[" + name + "] " + text);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public boolean hasAttribute(String key) {
		return attributes.containsKey(key);
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}
}
