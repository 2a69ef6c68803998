// Stand-in for the Rising World plugin API (see README.md): only what the plugins call.
package net.risingworld.api.events;

/**
 * A class whose @EventMethod methods the server delivers events to.
 */
public interface Listener {
}
