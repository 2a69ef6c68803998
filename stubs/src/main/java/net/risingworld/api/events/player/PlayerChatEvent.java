// Stand-in for the Rising World plugin API (see README.md): only what the plugins call.
package net.risingworld.api.events.player;

import net.risingworld.api.objects.Player;

public class PlayerChatEvent extends PlayerEvent {
	public PlayerChatEvent(Player player) {
		super(player);
	}
}
