// Stand-in for the Rising World plugin API (see README.md): only what the plugins call.
package net.risingworld.api.callbacks;

public interface Callback<T> {
	void onCall(T value);
}
