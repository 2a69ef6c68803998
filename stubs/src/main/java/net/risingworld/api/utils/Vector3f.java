// Stand-in for the Rising World plugin API (see README.md): only what the plugins call.
package net.risingworld.api.utils;

public class Vector3f {
	public float x;
	public float y;
	public float z;

	public Vector3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
