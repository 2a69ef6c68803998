package net.peldedor.risingworld.plugins.utilities;

import net.risingworld.api.Plugin;

/**
 *  Main plugin class to trigger onEnable and onDisable actions
 *
 */
public class Main extends Plugin {
	
	@Override
	public void onEnable() {
	}
	
	@Override
	public void onDisable() {
		
	}
}
