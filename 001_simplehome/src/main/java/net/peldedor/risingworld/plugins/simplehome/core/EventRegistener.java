package net.peldedor.risingworld.plugins.simplehome.core;

import java.util.ArrayList;

import net.peldedor.risingworld.plugins.simplehome.SimpleHome;
import net.peldedor.risingworld.plugins.simplehome.commands.Command;
import net.risingworld.api.events.Listener;

/**
 * Simple Event util to load / unload plugin listeners.
 * @see Command
 */
public final class EventRegistener {

    // ** Events listener storage
    private static ArrayList<Listener> eventsListener = new ArrayList<>();
    
    private EventRegistener() { }
    
    /**
     * Register all listeners.
     */
    public static void registerAll() {

        // ** Plugin event listeners
        eventsListener.add(new LoginListener());
        eventsListener.add(new Command());

        // ** Register all created listeners
        eventsListener.stream().forEach(listener -> {
        
            SimpleHome.getPlugin().registerEventListener(listener);
        });
    }

    /**
     * Remove stored listeners.
     */
    public static void unregisterAll() {
        
        if (eventsListener.isEmpty()) return;

        eventsListener.stream().forEach(listener -> {

            SimpleHome.getPlugin().unregisterEventListener(listener);
        });
        
        eventsListener.clear();
    }
}
