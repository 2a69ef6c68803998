package net.peldedor.risingworld.plugins.utilities;

import java.time.Duration;

import net.risingworld.api.objects.Player;

/**
 * Utility class
 *
 */
public final class TimeUtils {
	private TimeUtils() {
		// static class
	}
	
	/**
	 * Return the number of millis since the stored time. Future times will be returned as positive
	 * @param millis Stored timestamp in millis
	 * @return Time difference in millis
	 */
	public static long getTimeDifMillis(long millis) {
		// Because of abs, a timestamp 5000 ms ahead gives 5000, the same as one 5000 ms ago.
		return Math.abs(System.currentTimeMillis() - millis);
	}
	
	public static long getRemainingTimeMillis(long millis) {
		// Clamped at 0 so past timestamps never give a negative value.
		return Math.max(millis - System.currentTimeMillis(), 0);
	}
	
	/**
	 * Return the number of seconds since the stored time. Future times will be returned as positive
	 * @param millis Stored timestamp in millis
	 * @return Time difference in seconds
	 */
	public static long getTimeDifSeconds(long millis) {
		// Integer division truncates, so 1999 ms gives 1 s.
		return getTimeDifMillis(millis) / 1000;
	}
	
	/**
	 * Build a formated time string like 01h 47min 10s
	 * @param duration Duration
	 * @return String
	 */
	public static String getFormatedTime(Duration duration) {
		long dd = duration.toDays();
        // Each unit is the remainder within the next larger unit: 90061 s gives "01days 01h 01min
        // 01s".
        long hh = duration.toHours() % 24;
        long mm = duration.toMinutes() % 60;
        long ss = duration.toSeconds() % 60;
		
        
        // Larger units that are zero are dropped, but inner zeros stay: 3605 s gives "01h 00min
        // 05s". Anything under one second gives "00s".
        if (dd > 0) {
        	// needs to show days
        	return String.format("%02ddays %02dh %02dmin %02ds", dd, hh, mm, ss);
        } 
        
        if (hh > 0) {
        	// needs to show hours
        	return String.format("%02dh %02dmin %02ds", hh, mm, ss);
        } 
        
        if (mm > 0) {
        	// needs to show minutes
        	return String.format("%02dmin %02ds", mm, ss);
        } 
        
        // needs to show seconds
        return String.format("%02ds", ss);
	}
	
	/**
	 * Get the the formated remaining time between now and a timestamp (millis). Works with future times only
	 * @param ply Player
	 * @param millis Timestamp
	 * @return Formated time string
	 */
	public static String getFormatedRemainingTime(Player ply, long millis) {
		long timeDifMillis = TimeUtils.getRemainingTimeMillis(millis);
		// Any timestamp at or before now shows "NOW".
		return timeDifMillis == 0 ? "NOW" : TimeUtils.getFormatedTime(Duration.ofMillis(timeDifMillis));
	}
	
	/**
	 * Get system formated time difference between now and past/future
	 * @param millis Past time millis
	 * @return Formated time string
	 */
	public static String getFormatedTimeSystem(long millis) {
		long timeDifMillis = TimeUtils.getTimeDifMillis(millis);
		return TimeUtils.getFormatedTime(Duration.ofMillis(timeDifMillis));
	}
	

}
