// Stand-in for the Rising World plugin API (see README.md): only what the plugins call.
package net.risingworld.api.ui.style;

public class Style {
	public final Length marginTop = new Length();
	public final Length marginBottom = new Length();
	public final Length marginLeft = new Length();
	public final Length marginRight = new Length();
	public final Length paddingTop = new Length();
	public final Length paddingBottom = new Length();
	public final Length paddingLeft = new Length();
	public final Length paddingRight = new Length();

	public static class Length {
		public float value;
		public Unit unit;

		public void set(float value, Unit unit) {
			this.value = value;
			this.unit = unit;
		}
	}
}
