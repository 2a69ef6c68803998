// Stand-in for the Rising World plugin API (see README.md): only what the plugins call.
package net.risingworld.api.ui;

import net.risingworld.api.ui.style.Style;

public class UIElement {
	public final Style style = new Style();

	/**
	 * Sends the style to the player's client: there is no renderer here, so it sends nowhere
	 */
	public void updateStyle() {
	}
}
