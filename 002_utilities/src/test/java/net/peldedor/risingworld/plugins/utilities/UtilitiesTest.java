/*
 * Unit tests for the utilities library: each captures System.out, where console lines and messages
 * to players are printed, a player's name in brackets, and compares what the cache, time
 * formatting, JSON files, message printing, debug switch, timers and UI helpers produce. The
 * plugin prefix is set before each test, and stopping the server afterwards forgets players joined
 * with Server.play, so one test's broadcasts never reach another test's players.
 */
package net.peldedor.risingworld.plugins.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.peldedor.risingworld.plugins.utilities.CacheUtils.CacheModelType;
import net.peldedor.risingworld.plugins.utilities.PrintUtils.PrintType;
import net.risingworld.api.Server;
import net.risingworld.api.Timer;
import net.risingworld.api.objects.Player;
import net.risingworld.api.ui.UIElement;
import net.risingworld.api.ui.style.Style.Length;
import net.risingworld.api.ui.style.Unit;

class UtilitiesTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream console;

	@BeforeEach
	void captureConsole() {
		console = System.out;
		System.setOut(new PrintStream(out, true));
		// The expected strings below contain this prefix.
		PrintUtils.PLUGIN_PREFIX = "Test";
	}

	@AfterEach
	void restoreConsole() {
		Server.stop();
		System.setOut(console);
	}

	/**
	 * Returns what was printed since the last call and empties the buffer, so each check sees only
	 * new output.
	 */
	private String printed() {
		String text = out.toString();
		out.reset();
		return text;
	}

	@Test
	void cacheKeepsDataAndTimePerKindUntilDeleted() {
		// Ten seconds old: past a 5 s limit, within a 60 s one.
		long time = System.currentTimeMillis() - 10000;
		CacheUtils.setCache(CacheModelType.PLAYERMODEL, "1", new ArrayList<>(List.of(time, "data")));
		assertEquals("data", CacheUtils.getCachedData(CacheModelType.PLAYERMODEL, "1"));
		assertEquals(time, CacheUtils.getCachedTime(CacheModelType.PLAYERMODEL, "1"));
		assertTrue(CacheUtils.isCachedTimeExpired(CacheModelType.PLAYERMODEL, "1", 5000));
		assertFalse(CacheUtils.isCachedTimeExpired(CacheModelType.PLAYERMODEL, "1", 60000));

		// A missing key gives -1 as its time and null as its data; each kind is looked up on its
		// own, so key 1 stored as PLAYERMODEL is not found under other kinds.
		assertEquals(-1, CacheUtils.getCachedTime(CacheModelType.PLAYERMODEL, "2"));
		assertNull(CacheUtils.getCachedData(CacheModelType.PLAYERMODEL, "2"));
		assertNull(CacheUtils.getCachedData(CacheModelType.REWARDMODEL, "1"));
		assertFalse(CacheUtils.cacheExists(CacheModelType.PLAYERREWARDMODEL, "1"));

		CacheUtils.deleteCache(CacheModelType.PLAYERMODEL, "1");
		assertFalse(CacheUtils.cacheExists(CacheModelType.PLAYERMODEL, "1"));
	}

	@Test
	void timeIsFormattedWithItsLargestUnitFirst() {
		Duration time = Duration.ofSeconds(4);
		assertEquals("04s", TimeUtils.getFormatedTime(time));
		// time is reassigned inside these calls, so each line adds one larger unit to the last;
		// the final two both add days to 02h 03min 04s, giving 1 and 45 days.
		assertEquals("03min 04s", TimeUtils.getFormatedTime(time = time.plusMinutes(3)));
		assertEquals("02h 03min 04s", TimeUtils.getFormatedTime(time = time.plusHours(2)));
		assertEquals("01days 02h 03min 04s", TimeUtils.getFormatedTime(time.plusDays(1)));
		assertEquals("45days 02h 03min 04s", TimeUtils.getFormatedTime(time.plusDays(45)));

		assertEquals("NOW", TimeUtils.getFormatedRemainingTime(null, System.currentTimeMillis() - 1000));
		// 65 s ahead prints 01min 04s or 05s, depending on how much time passes before formatting.
		assertTrue(TimeUtils.getFormatedRemainingTime(null, System.currentTimeMillis() + 65000).matches("01min 0[45]s"));
	}

	@Test
	void jsonFilesAreCreatedOnceWrittenAndRead(@TempDir Path folder) {
		JsonUtils.FILE_PATH = folder + "/";
		assertTrue(JsonUtils.initFile("data/a.json", "data"));
		// A second init of an existing file returns false, and a freshly created file reads as
		// null.
		assertFalse(JsonUtils.initFile("data/a.json", "data"));
		assertNull(JsonUtils.readFile("data/a.json"));

		JsonObject json = new JsonObject();
		json.addProperty("homes", 3);
		JsonUtils.writeFile("data/a.json", json);
		assertEquals(json, JsonUtils.readFile("data/a.json"));
		assertEquals("config.old", JsonUtils.removeExtension("config.old.json"));
	}

	@Test
	void messagesCarryTheTypesPrefixAndColours() {
		// Not joined: messagePlayer prints for any Player object, while broadcasts reach only
		// players joined through Server.play.
		Player bob = new Player("1", "Bob", false);
		PrintUtils.messagePlayer(bob, PrintType.INFO, "hi");
		PrintUtils.messagePlayer(bob, "plain");
		PrintUtils.printConsole(PrintType.ERROR, "bad");
		PrintUtils.printConsole(PrintType.DEFAULT, "plain");
		// Typed messages get a type tag and a message colour, untyped ones only the default
		// colour; console lines carry no colours and no space before the type tag.
		assertEquals(String.join(System.lineSeparator(),
				"[Bob] <color=#c4ed78>[Test]</color> <color=#218fd4>[INFO] </color><color=#5cb1e6>hi",
				"[Bob] <color=#c4ed78>[Test]</color> <color=#7aaf18>plain",
				"[Test][ERROR] bad",
				"[Test] plain", ""), printed());

		// Both players are now online, so the broadcast prints one line for each.
		Server.play("join 1 Bob");
		Server.play("join 2 Ann");
		PrintUtils.broadcastMessage(PrintType.WARNING, "all");
		String all = printed();
		assertTrue(all.contains("[Bob] <color=#c4ed78>[Test]</color> <color=#B83280>[WARNING] </color>all"), all);
		assertTrue(all.contains("[Ann] <color=#c4ed78>[Test]</color> <color=#B83280>[WARNING] </color>all"), all);
		assertEquals("<color=#e7b840>5</color>", PrintUtils.markText(5));
	}

	@Test
	void debugMessagesOnlyWhileDebugIsOn() {
		Player bob = new Player("1", "Bob", false);
		// Only the second player joins, so debug broadcasts reach that player, while the first is
		// reached only by playerMessage.
		Server.play("join 2 Ann");
		DebugUtils.consoleMessage("off");
		DebugUtils.playerMessage(bob, "off");
		DebugUtils.broadcastMessage("off");
		// With debug off, none of the three calls prints anything.
		assertEquals("", printed());

		assertTrue(DebugUtils.toggleDebug());
		try {
			DebugUtils.consoleMessage("on");
			DebugUtils.playerMessage(bob, "on");
			DebugUtils.broadcastMessage("on");
			String on = printed();
			assertTrue(on.contains("[Test][DEBUG] on"), on);
			assertTrue(on.contains("[Bob] <color=#c4ed78>[Test]</color> <color=#ff6529>[DEBUG] </color><color=#e57143>on"), on);
			assertTrue(on.contains("[Ann] <color=#c4ed78>[Test]</color> <color=#ff6529>[DEBUG] </color><color=#e57143>on"), on);
		} finally {
			// Debug state is static; toggling back in finally keeps later tests from seeing it on,
			// and checks the toggle returns false.
			assertFalse(DebugUtils.toggleDebug());
		}
	}

	@Test
	void timersRunTheirTaskAndStopWhenReplacedKilledOrCleared() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		CountDownLatch done = new CountDownLatch(3);
		TimerUtils.createTimer("count", true, 0.01f, 0, 3, () -> {
			runs.incrementAndGet();
			done.countDown();
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// A further 100 ms lets a fourth run, if the timer failed to stop, show up in the count.
		Thread.sleep(100);
		assertEquals(3, runs.get());
		assertFalse(TimerUtils.getTimer("count").isActive());

		TimerUtils.createTimer("t", true, 60, 60, 1, runs::incrementAndGet);
		Timer old = TimerUtils.getTimer("t");
		// Creating a timer under a name already in use kills the old timer and stores a new one.
		TimerUtils.createTimer("t", true, 60, 60, 1, runs::incrementAndGet);
		assertFalse(old.isActive());
		assertNotSame(old, TimerUtils.getTimer("t"));

		Timer killed = TimerUtils.getTimer("t");
		TimerUtils.killTimer("t");
		assertFalse(killed.isActive());
		assertFalse(TimerUtils.timerExists("t"));

		TimerUtils.createTimer("u", false, 60, 60, 1, runs::incrementAndGet);
		Timer cleared = TimerUtils.getTimer("u");
		// clearAll kills each timer and forgets its name.
		TimerUtils.clearAll();
		assertFalse(cleared.isActive());
		assertFalse(TimerUtils.timerExists("u"));
	}

	private static void assertSides(float value, Unit unit, Length... sides) {
		for (Length side : sides) {
			assertEquals(value, side.value);
			assertEquals(unit, side.unit);
		}
	}

	@Test
	void marginAndPaddingGoToAllFourSides() {
		UIElement element = new UIElement();
		// The first value goes to top and bottom, the second to left and right.
		UIUtils.setMargin(element, 2, 3, Unit.Pixel);
		assertSides(2, Unit.Pixel, element.style.marginTop, element.style.marginBottom);
		assertSides(3, Unit.Pixel, element.style.marginLeft, element.style.marginRight);

		// Given no unit, setPadding uses percent on all four sides.
		UIUtils.setPadding(element, 4);
		assertSides(4, Unit.Percent, element.style.paddingTop, element.style.paddingBottom,
				element.style.paddingLeft, element.style.paddingRight);
	}
}
