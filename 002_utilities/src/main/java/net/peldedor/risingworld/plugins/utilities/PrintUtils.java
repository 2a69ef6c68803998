/*
 * Builds plugin messages for the console and for in-game chat, each starting with the bracketed
 * plugin name and a label for the message type. Chat versions add color tags from PrintType, while
 * console versions use the plain label. The send methods build the string and pass it to a player,
 * to the server broadcast, or to standard output. PLUGIN_PREFIX is mutable static state that is
 * read on every build, so until it is set, messages show "<NameMissing>".
 */
package net.peldedor.risingworld.plugins.utilities;

import net.risingworld.api.Server;
import net.risingworld.api.objects.Player;

/**
 * Utility class
 *
 */
public final class PrintUtils {
	private PrintUtils() {
		// static class
	}
	
	/**
	 * Message type
	 *
	 */
	public enum PrintType {
		DEBUG("#ff6529", "[DEBUG]", "#e57143"), ADMIN("#596338", "[COMMAND]", "#23a8e1"), DEFAULT("", "", "#7aaf18"),
		SUCCESS("#2fa617", "[SUCCESS]", "#4ee331"),
		INFO("#218fd4", "[INFO]", "#5cb1e6"), WARNING("#B83280", "[WARNING]", ""), ERROR("#ce1c1c", "[ERROR]", "#e33535");
		
		private final String prefixColor;
		private final String prefixText;
	    private final String textColor;
	    
	    private PrintType(String prefixColor, String prefixText, String textColor) {
	    	this.prefixColor = prefixColor;
	    	this.prefixText = prefixText;
	    	this.textColor = textColor;
	    }

	     /**
	      * Wraps the label in its prefix color, with a trailing space inside the tag. It then
	      * opens the body color and leaves that tag unclosed, so the message text appended after
	      * it takes that color. A blank color skips its tag: WARNING gets no body color, and
	      * DEFAULT gives only the body tag.
	      */
	     public String toStringColors() {
	         String output = prefixText;
	         
	         if (!prefixColor.isBlank()) {
	        	 output = "<color=" + prefixColor + ">" + output + " </color>";
	         }
	         
	         if (!textColor.isBlank()) {
	        	 output += "<color=" + textColor + ">";
	         }
	         
	         return output;
	     }
	     
	     @Override
	     public String toString() {
	         // Returns one space when there is no label, which keeps the message apart from the
	         // plugin prefix; for example, INFO gives "[INFO] ".
	         return prefixText.isBlank() ? " " : String.format("%s ", prefixText);
	     }
	}
	
	public static String PLUGIN_PREFIX = "<NameMissing>";
	private static final String PLUGIN_COLOR = "#c4ed78";
	private static final String MARK_COLOR = "#e7b840";
	
	private static String getPrefix() {
		return String.format("[%s]", PLUGIN_PREFIX);
	}
	
	private static String getPrefixColors() {
		return String.format("<color=%s>[%s]</color> ", PLUGIN_COLOR, PLUGIN_PREFIX);
	}
	
	public static String buildConsoleMessage(PrintType type, String msg) {
		return getPrefix() + type.toString() + msg;
	}
	
	public static String buildChatMessage(PrintType type, String msg) {
		return getPrefixColors() + type.toStringColors() + msg;
	}
	
	public static void messagePlayer(Player ply, PrintType type, String msg) {
		String output = buildChatMessage(type, msg);
		ply.sendTextMessage(output);
	}
	
	public static void messagePlayer(Player ply, String msg) {
		messagePlayer(ply, PrintType.DEFAULT, msg);
	}
	
	public static void broadcastMessage(PrintType type, String msg) {
		Server.broadcastTextMessage(buildChatMessage(type, msg));
	}
	
	public static void printConsole(PrintType type, String msg) {
		String output = buildConsoleMessage(type, msg);
		System.out.println(output);
	}
	
	public static String markText(String text, String color) {
		return "<color="+color+">" + text + "</color>";
	}
	
	public static String markText(String text) {
		return markText(text, MARK_COLOR);
	}
	
	public static String markText(int text) {
		return markText("" + text);
	}

}
