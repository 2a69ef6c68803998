// Stand-in for the Rising World plugin API (see README.md): only what the plugins call.
package net.risingworld.api.events.player;

import net.risingworld.api.objects.Player;

public class PlayerCommandEvent extends PlayerEvent {
	private final String command;

	public PlayerCommandEvent(Player player, String command) {
		super(player);
		this.command = command;
	}

	/**
	 * The whole line that the player typed, its leading "/" included
	 */
	public String getCommand() {
		return command;
	}
}
