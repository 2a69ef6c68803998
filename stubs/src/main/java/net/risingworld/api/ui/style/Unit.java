// Stand-in for the Rising World plugin API (see README.md): only what the plugins call.
package net.risingworld.api.ui.style;

public enum Unit {
	Pixel, Percent
}
