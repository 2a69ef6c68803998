// Stand-in for the Rising World plugin API (see README.md): only what the plugins call.
package net.risingworld.api;

import java.util.TimerTask;

/**
 * Once started, runs the task after delay seconds, then every interval seconds, repetitions times.
 * Its thread does not keep the program from ending.
 */
public class Timer {
	private final long intervalMillis;
	private final long delayMillis;
	private final Runnable task;
	private int runsLeft;
	private boolean killed;
	private java.util.Timer clock;

	public Timer(float interval, float delay, int repetitions, Runnable task) {
		this.intervalMillis = (long) (interval * 1000);
		this.delayMillis = (long) (delay * 1000);
		this.runsLeft = repetitions;
		this.task = task;
	}

	public synchronized void start() {
		clock = new java.util.Timer(true);
		clock.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnce();
			}
		}, delayMillis, Math.max(intervalMillis, 1));
	}

	private synchronized void runOnce() {
		if (!isActive()) {
			clock.cancel();
			return;
		}
		runsLeft--;
		task.run();
	}

	public synchronized void kill() {
		killed = true;
		if (clock != null) {
			clock.cancel();
		}
	}

	/**
	 * Active while it has runs left and is not killed
	 */
	public synchronized boolean isActive() {
		return !killed && runsLeft > 0;
	}
}
