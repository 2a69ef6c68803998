package net.peldedor.risingworld.plugins.utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * Data caching system
 */
public final class CacheUtils {
	private CacheUtils() {
		// static class
	}

	/**
	 * Different data caching topics/contexts
	 */
	public enum CacheModelType {
		PLAYERMODEL, REWARDMODEL, PLAYERREWARDMODEL
	}

	/**
	 * Each cache maps an id to a list whose index 0 is the timestamp in millis and index 1 onward
	 * is the data. These maps are static and shared by every caller.
	 */
	private static Map<String, ArrayList> playerModelCache = new HashMap<>();
	private static Map<String, ArrayList> rewardModelCache = new HashMap<>();
	private static Map<String, ArrayList> playerRewardModelCache = new HashMap<>();

	private static Map<String, ArrayList> getMap(CacheModelType type) {
		switch (type) {
			case PLAYERMODEL:
				return playerModelCache;
			case REWARDMODEL:
				return rewardModelCache;
			case PLAYERREWARDMODEL:
				return playerRewardModelCache;
			default:
				return null;
		}
	}

	/**
	 * Get the timestamp of when the data was set
	 * @param type Caching type (category, topic)
	 * @param id ID of the data. UUID, in most cases
	 * @return Time in millis, or -1 if nothing is cached
	 */
	public static long getCachedTime(CacheModelType type, String id) {
		Map<String, ArrayList> map = getMap(type);

		if (!map.containsKey(id)) {
			return -1;
		}

		// This unboxes index 0, so the list must hold a Long timestamp there.
		return (long) map.get(id).get(0);
	}

	/**
	 * Get the time difference on millis since the data was set 
	 */
	public static long getCachedTimeDif(CacheModelType type, String id) {
		long time = getCachedTime(type, id);
		return TimeUtils.getTimeDifMillis(time);
	}

	/**
	 * Expired cached data check (System time-based)
	 */
	public static boolean isCachedTimeExpired(CacheModelType type, String id, long timeout) {
		// With nothing cached the time is -1, so the difference is roughly the current time in
		// millis and counts as expired for any realistic timeout.
		return getCachedTimeDif(type, id) > timeout;
	}

	/**
	 * Set cache
	 * @param type Content classification
	 * @param id Unique data ID (usually UUID btw)
	 * @param data ArrayList with 1 position (timestamp) + 1 or more (data)
	 */
	public static void setCache(CacheModelType type, String id, ArrayList data) {
		Map<String, ArrayList> map = getMap(type);
		map.put(id, data);
	}

	/**
	 * Get cache data list
	 * @param type Content classification
	 * @param id Unique data ID (usually UUID)
	 * @return ArrayList with 1 position (timestamp) + 1 or more (data). If null, returns null
	 */
	public static ArrayList getCache(CacheModelType type, String id) {
		Map<String, ArrayList> map = getMap(type);
		// A missing id gives null, as does an id stored with a null list.
		return map.containsKey(id) ? map.get(id) : null;
	}

	/**
	 * Get second array element (data) of the cached data
	 */
	public static Object getCachedData(CacheModelType type, String id) {
		ArrayList cachedArr = getCache(type, id);
		// Only index 1 is returned; use getCache to reach any further data elements.
		return cachedArr != null ? cachedArr.get(1) : null;
	}

	/**
	 * Check if cache exists
	 */
	public static boolean cacheExists(CacheModelType type, String id) {
		Map<String, ArrayList> map = getMap(type);
		return map.containsKey(id);
	}

	/**
	 * Delete cache data
	 */
	public static void deleteCache(CacheModelType type, String id) {
		if (cacheExists(type, id)) {
			getMap(type).remove(id);
		}
	}

}
