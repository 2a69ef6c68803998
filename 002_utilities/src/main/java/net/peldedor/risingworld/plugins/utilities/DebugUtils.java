package net.peldedor.risingworld.plugins.utilities;

import net.peldedor.risingworld.plugins.utilities.PrintUtils.PrintType;
import net.risingworld.api.objects.Player;

/**
 * Utility class
 *
 */
public final class DebugUtils {	
	private DebugUtils() {
		// static class
	}
	
	// defaults to false
	public static boolean DEBUG = false;
	
	
	/**
	 * Print debugging message in the local server console  
	 * @param type Print type
	 * @param msg Actual message
	 */
	public static void consoleMessage(PrintType type, String msg) {
		if (!DEBUG) {
			return;
		}
		
		PrintUtils.printConsole(type, msg);
	}

	/**
	 * Print debugging message in the local server console as PrintType.DEBUG 
	 * @param msg Actual message
	 */
	public static void consoleMessage(String msg) {
		consoleMessage(PrintType.DEBUG, msg);
	}

	/**
	 * Send debugging message to the chat on a concrete player  
	 * @param ply Player to message
	 * @param type Print type
	 * @param msg Actual message
	 */
	public static void playerMessage(Player ply, PrintType type, String msg) {
		if (!DEBUG) {
			return;
		}
		
		PrintUtils.messagePlayer(ply, type, msg);
	}
	
	/**
	 * Send debugging message to the chat on a concrete player (Default: PrintType.DEBUG)  
	 * @param ply Player to message
	 * @param msg Actual message
	 */
	public static void playerMessage(Player ply, String msg) {
		playerMessage(ply, PrintType.DEBUG, msg);
	}

	/**
	 * Toggle the debugging status. Returns the new status
	 */
	public static boolean toggleDebug() {
		DEBUG = !DEBUG;
		return DEBUG;
	}

	/**
	 * Debugging status
	 * @return boolean
	 */
	public static boolean getDebugStatus() {
		return DEBUG;
	}
	
	/**
	 * Broadcast debugging message on chat  
	 * @param text Actual message 
	 */
	public static void broadcastMessage(String text) {
		if (!DEBUG) {
			return;
		}
		
		PrintUtils.broadcastMessage(PrintType.DEBUG, text);
	}
}
