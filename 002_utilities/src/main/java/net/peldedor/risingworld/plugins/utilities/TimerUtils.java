package net.peldedor.risingworld.plugins.utilities;

import java.util.HashMap;
import java.util.Map;

import net.risingworld.api.Timer;

public class TimerUtils {
	private static Map<String, Timer> timers = new HashMap<>();

	public static Timer getTimer(String id) {
		if (!timerExists(id)) {
			return null;
		}

		return timers.get(id);
	}

	public static boolean timerExists(String id) {
		return timers.containsKey(id);
	}

	/**
	 * Create a timer under the given ID, replacing any existing timer with that ID
	 * @param id Timer's ID
	 * @param startTimer Start timer?
	 * @param interval Time interval
	 * @param delay Delay
	 * @param repetitions Number of repeats
	 * @param task Task to be accomplished by timer
	 */
	public static void createTimer(String id, boolean startTimer, float interval, float delay, int repetitions, Runnable task) {
		if (timerExists(id)) {
			clearTimer(id);
		}

		Timer t = new Timer(interval, delay, repetitions, task);

		if (startTimer) {
			t.start();
		}

		timers.put(id, t);
	}

	public static void killTimer(String id) {
		if (!timerExists(id)) {
			return;
		}

		getTimer(id).kill();
		timers.remove(id);
	}
	
	public static void clearAll() {
		if (timers == null || timers.isEmpty()) {
			return;
		}
		
		timers.values().stream().forEach(timer -> {
			if (timer.isActive()) {
				timer.kill();
			}
		});
		timers.clear();
	}

	public static void clearTimer(String id) {
		if (!timerExists(id)) {
			return;
		}

		getTimer(id).kill();
		timers.remove(id);
	}
}
