/*
 * Walks through the utilities as a plugin would use them: a cache entry stored two seconds in the
 * past and checked against two expiry limits, debug output before and after toggling, a repeating
 * timer the main thread waits on, a timer killed before it runs, margins and padding on a UI
 * element, and time and file-name formatting. Each result is printed for a reader to compare.
 */
package net.peldedor.risingworld.plugins.utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.peldedor.risingworld.plugins.utilities.CacheUtils.CacheModelType;
import net.risingworld.api.Server;
import net.risingworld.api.ui.UIElement;
import net.risingworld.api.ui.style.Unit;

/**
 * A plugin author's use of the library, as README.md runs it.
 */
public class UtilitiesExample {
	public static void main(String[] args) throws InterruptedException {
		// Set before anything prints so every message carries this prefix.
		PrintUtils.PLUGIN_PREFIX = "Example";

		// Two seconds old: expired against a 1000 ms limit, not against 60000 ms.
		long setAt = System.currentTimeMillis() - 2000;
		CacheUtils.setCache(CacheModelType.PLAYERMODEL, "76561198000000001", new ArrayList<>(List.of(setAt, "Alice's data")));
		System.out.println("cached data: " + CacheUtils.getCachedData(CacheModelType.PLAYERMODEL, "76561198000000001"));
		System.out.println("cached at: " + CacheUtils.getCachedTime(CacheModelType.PLAYERMODEL, "76561198000000001"));
		System.out.println("expired after 1 s: " + CacheUtils.isCachedTimeExpired(CacheModelType.PLAYERMODEL, "76561198000000001", 1000));
		System.out.println("expired after 60 s: " + CacheUtils.isCachedTimeExpired(CacheModelType.PLAYERMODEL, "76561198000000001", 60000));
		CacheUtils.deleteCache(CacheModelType.PLAYERMODEL, "76561198000000001");
		System.out.println("cached data after delete: " + CacheUtils.getCachedData(CacheModelType.PLAYERMODEL, "76561198000000001"));

		// No plugin is started, so the join only adds a player for the broadcast below to reach.
		Server.play("join 76561198000000001 Alice");
		DebugUtils.consoleMessage("not shown: debug is off");
		// Debug starts off, so the previous message prints nothing; toggleDebug returns the new
		// state.
		System.out.println("debug on: " + DebugUtils.toggleDebug());
		DebugUtils.consoleMessage("shown on the console");
		DebugUtils.broadcastMessage("shown to every player");

		CountDownLatch ticks = new CountDownLatch(3);
		TimerUtils.createTimer("ticker", true, 0.2f, 0.1f, 3, () -> {
			// The count goes 3, 2, 1 over the runs, so this prints tick 1, 2 and 3.
			System.out.println("timer tick " + (3 - ticks.getCount() + 1));
			ticks.countDown();
		});
		// The timer runs on a daemon thread, so without waiting main could end before the ticks.
		ticks.await();
		TimerUtils.createTimer("never", true, 60, 60, 1, () -> System.out.println("not shown"));
		TimerUtils.killTimer("never");
		System.out.println("timer killed, exists: " + TimerUtils.timerExists("never"));
		TimerUtils.clearAll();
		System.out.println("timers cleared, ticker exists: " + TimerUtils.timerExists("ticker"));

		UIElement panel = new UIElement();
		// 10 goes to top and bottom, 20 to left and right.
		UIUtils.setMargin(panel, 10, 20, Unit.Pixel);
		UIUtils.setPadding(panel, 5);
		System.out.println("margin top/left: " + panel.style.marginTop.value + " " + panel.style.marginTop.unit
				+ " / " + panel.style.marginLeft.value + " " + panel.style.marginLeft.unit);
		System.out.println("padding right: " + panel.style.paddingRight.value + " " + panel.style.paddingRight.unit);

		// The extra half second keeps the remaining time near 90 s, printed as minutes and
		// seconds; a time already past prints NOW.
		System.out.println("remaining of 90 s: " + TimeUtils.getFormatedRemainingTime(null, System.currentTimeMillis() + 90500));
		System.out.println("remaining of a past time: " + TimeUtils.getFormatedRemainingTime(null, setAt));
		System.out.println("config.json without extension: " + JsonUtils.removeExtension("config.json"));
	}
}
