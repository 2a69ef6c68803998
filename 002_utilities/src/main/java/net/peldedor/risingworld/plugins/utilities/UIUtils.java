package net.peldedor.risingworld.plugins.utilities;

import net.risingworld.api.ui.UIElement;
import net.risingworld.api.ui.style.Unit;

/**
 * UI Element utility class
 *
 */
public final class UIUtils {
	private UIUtils() {
		// static class
	}
	
	/**
	 * UI Element Margin styling facilitator
	 * @param element UIElement to style
	 * @param topBottom Top and bottom value to set
	 * @param leftRight Left and right value to set
	 * @param unit Unit based on Unit enum
	 */
	public static void setMargin(UIElement element, float topBottom, float leftRight, Unit unit) {
		element.style.marginTop.set(topBottom, unit);
		element.style.marginBottom.set(topBottom, unit);
		element.style.marginLeft.set(leftRight, unit);
		element.style.marginRight.set(leftRight, unit);
		element.updateStyle();
	}
	
	/**
	 * UI Element Margin styling facilitator. Based on default % values
	 * @param element UIElement to style
	 * @param topBottom Top and bottom % value to set
	 * @param leftRight Left and right % value to set
	 */
	public static void setMargin(UIElement element, float topBottom, float leftRight) {
		setMargin(element, topBottom, leftRight, Unit.Percent);
	}
	
	/**
	 * UI Element Margin styling facilitator
	 * @param element UIElement to style
	 * @param value Margin to apply on all sides
	 * @param unit Unit based on Unit enum
	 */
	public static void setMargin(UIElement element, float value, Unit unit) {
		setMargin(element, value, value, unit);
	}
	
	/**
	 * UI Element Margin styling facilitator. Based on default % values
	 * @param element UIElement to style
	 * @param value Margin to apply on all sides
	 */
	public static void setMargin(UIElement element, float value) {
		setMargin(element, value, value, Unit.Percent);
	}
	
	/**
	 * UI Element Padding styling facilitator
	 * @param element UIElement to style
	 * @param topBottom Top and bottom value to set
	 * @param leftRight Left and right value to set
	 * @param unit Unit based on Unit enum
	 */
	public static void setPadding(UIElement element, float topBottom, float leftRight, Unit unit) {
		element.style.paddingTop.set(topBottom, unit);
		element.style.paddingBottom.set(topBottom, unit);
		element.style.paddingLeft.set(leftRight, unit);
		element.style.paddingRight.set(leftRight, unit);
		element.updateStyle();
	}
	
	/**
	 * UI Element Padding styling facilitator. Based on default % values
	 * @param element UIElement to style
	 * @param topBottom Top and bottom % value to set
	 * @param leftRight Left and right % value to set
	 */
	public static void setPadding(UIElement element, float topBottom, float leftRight) {
		setPadding(element, topBottom, leftRight, Unit.Percent);
	}
	
	/**
	 * UI Element Padding styling facilitator
	 * @param element UIElement to style
	 * @param value Padding to apply on all sides
	 * @param unit Unit based on Unit enum
	 */
	public static void setPadding(UIElement element, float value, Unit unit) {
		setPadding(element, value, value, unit);
	}
	
	/**
	 * UI Element Padding styling facilitator. Based on default % values
	 * @param element UIElement to style
	 * @param value Padding to apply on all sides
	 */
	public static void setPadding(UIElement element, float value) {
		setPadding(element, value, value, Unit.Percent);
	}
}
