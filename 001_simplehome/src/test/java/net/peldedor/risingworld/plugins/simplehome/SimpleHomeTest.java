/*
 * Drives the SimpleHome plugin end to end through the Server class: each test starts the server on
 * one shared folder, which enables the plugin, then feeds it player lines such as join, move and
 * type. It checks the text captured from System.out, where player messages and position reports
 * land. The folder and its SQLite database outlive each test, so every test joins with a fresh
 * UID, and the test that edits the config deletes it afterwards.
 */
package net.peldedor.risingworld.plugins.simplehome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.peldedor.risingworld.plugins.simplehome.commands.Command;
import net.peldedor.risingworld.plugins.simplehome.connectors.SQLiteConnector;
import net.peldedor.risingworld.plugins.utilities.CacheUtils;
import net.risingworld.api.Server;

/**
 * SimpleHome as the stand-in server enables it and delivers what players do.
 * One server folder for the whole class: SQLiteConnector keeps the database file of the first enable.
 */
class SimpleHomeTest {
    /**
     * Static, so JUnit creates one folder for all tests of the class; the plugins folder and the
     * database inside it carry over from test to test.
     */
    @TempDir
    static Path server;
    /**
     * Last UID handed out; join pre-increments it, so the first player is this value plus one and
     * no two tests share a player row or its homes.
     */
    private static long lastUid = 76561198000000000L;

    /**
     * Collects everything printed while a test runs; play resets it so each call returns only the
     * output of its own lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream console;

    @BeforeEach
    void start() throws Exception {
        // Keep the real console so stop can restore it; the PrintStream autoflushes, so output is
        // in the buffer as soon as it is printed.
        console = System.out;
        System.setOut(new PrintStream(out, true));
        // Loads each plugin.yml on the classpath and enables its plugin with the folder
        // plugins/<name> under the shared directory; the world name World is what the stored rows
        // are matched on.
        Server.start(server, "World");
    }

    @AfterEach
    void stop() {
        // Disabling before restoring the console keeps onDisable's output in the buffer; stop also
        // forgets every joined player.
        Server.stop();
        System.setOut(console);
    }

    /**
     * Runs the lines in order through Server.play and returns their combined output; a line the
     * server can't parse prints "Not understood" instead of failing.
     */
    private String play(String... lines) {
        out.reset();
        for (String line : lines) {
            Server.play(line);
        }
        return out.toString();
    }

    private String join(boolean admin) {
        String uid = String.valueOf(++lastUid);
        // For uid N the line is "join N PN", plus " admin" for an admin; Server.play reads the
        // word after the name as the admin flag and delivers a spawn event.
        play("join " + uid + " P" + uid + (admin ? " admin" : ""));
        return uid;
    }

    private static int cooldownSeconds(String answer) {
        // Takes the whole seconds from the cooldown message; if the pattern is absent the
        // assertion fails and shows the full answer.
        Matcher seconds = Pattern.compile("cooldown: <color=#e7b840>(\\d+)s").matcher(answer);
        assertTrue(seconds.find(), answer);
        return Integer.parseInt(seconds.group(1));
    }

    @Test
    void enableWritesDefaultConfigAndReadsAnEditedOne() throws Exception {
        Path config = server.resolve("plugins/SimpleHome/config.json");
        JsonObject json = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
        // The keys must come in this order; the list copies the key set in the order Gson keeps
        // from the file.
        assertEquals(List.of("defaultMaxHomes", "adminMaxHomes", "defaultTeleportCooldown", "adminTeleportCooldown"),
                new ArrayList<>(json.keySet()));
        assertEquals(30, json.getAsJsonObject("defaultTeleportCooldown").get("value").getAsInt());

        // Replaces only the first "value": 1 in the file, which is the players' home limit of 1,
        // raising it to 2.
        String edited = Files.readString(config).replaceFirst("\"value\": 1", "\"value\": 2");
        Files.writeString(config, edited);
        try {
            // Restart so the plugin reads the edited file; the equality check proves enable kept
            // the edit rather than writing defaults over it.
            Server.stop();
            Server.start(server, "World");
            assertEquals(edited, Files.readString(config));
            String uid = join(false);
            // Three sethome calls against a limit of 2: the second reports 2 of 2 and the third is
            // refused.
            String answer = play("type " + uid + " /sh sethome a", "type " + uid + " /sh sethome b", "type " + uid + " /sh sethome c");
            assertTrue(answer.contains("You created <color=#e7b840>2</color> of <color=#e7b840>2</color> homes"), answer);
            assertTrue(answer.contains("You reached the max. amount of homes (<color=#e7b840>2</color>)"), answer);
        } finally {
            // Delete the edited file so later enables in the shared folder do not start with a
            // limit of 2.
            Files.delete(config);
        }
    }

    @Test
    void spawnGivesThePlayerARowForThisWorld() throws Exception {
        String uid = join(false);
        // Reads the plugin's database directly; the row is found by the player's UID together with
        // the world name given at start.
        try (Connection connection = SQLiteConnector.getConnection();
                ResultSet row = connection.createStatement().executeQuery(
                        "SELECT name, homes_amount FROM player WHERE id = '" + uid + "' and world_name = 'World'")) {
            assertTrue(row.next());
            assertEquals("P" + uid, row.getString("name"));
            assertEquals(0, row.getInt("homes_amount"));
        }
    }

    @Test
    void sethomeThenHomePutsThePlayerAtTheSavedPosition() {
        String uid = join(false);
        // Positions change only through move lines; sethome stores the position current when it
        // runs.
        String answer = play("move " + uid + " 10 64 -20.5", "type " + uid + " /sh sethome base");
        assertTrue(answer.contains("Home \"<color=#e7b840>base</color>\" created!"), answer);
        assertTrue(answer.contains("You created <color=#e7b840>1</color> of <color=#e7b840>1</color> homes"), answer);

        play("move " + uid + " 0 0 0");
        // Moving away first proves the teleport: the position report after home must be the saved
        // one and must be the last thing printed.
        assertTrue(play("type " + uid + " /sh home base").endsWith("stands at 10.0 64.0 -20.5" + System.lineSeparator()));
    }

    @Test
    void homesListsHomesWithPositionsOrSaysThereAreNone() {
        // An admin, because an ordinary player may own only one home and this test needs two.
        String uid = join(true);
        assertTrue(play("type " + uid + " /sh homes").contains("You don't have any homes"));

        String answer = play("move " + uid + " 1 2 3", "type " + uid + " /sh sethome a", "type " + uid + " /sh sethome b",
                "type " + uid + " /sh homes");
        assertTrue(answer.contains("[Homes]"), answer);
        // Home b, made last, must be listed before a, each with its position to six decimals.
        assertTrue(answer.indexOf("Name: <color=#e7b840>b</color> | Pos: 1.000000;2.000000;3.000000")
                < answer.indexOf("Name: <color=#e7b840>a</color> | Pos: 1.000000;2.000000;3.000000"), answer);
    }

    @Test
    void removehomeDeletesTheHomeAndFreesItsPlace() throws Exception {
        String uid = join(false);
        play("type " + uid + " /sh sethome base");
        assertTrue(play("type " + uid + " /sh removehome base").contains("Home \"<color=#e7b840>base</color>\" removed!"));
        assertTrue(play("type " + uid + " /sh homes").contains("You don't have any homes"));
        // The place freed by removing base lets this player, limited to one home, create another.
        assertTrue(play("type " + uid + " /sh sethome other").contains("created!"));

        try (Connection writer = SQLiteConnector.getConnection()) {
            // BEGIN IMMEDIATE on a second connection takes SQLite's write lock, so the plugin
            // cannot delete the row and must not report success; closing the connection rolls back
            // and frees the lock.
            writer.createStatement().execute("BEGIN IMMEDIATE");
            assertFalse(play("type " + uid + " /sh removehome other").contains("removed!"));
        }
        assertTrue(play("type " + uid + " /sh homes").contains("Name: <color=#e7b840>other</color>"));
    }

    @Test
    void helpAndCredits() {
        String uid = join(false);
        String help = play("type " + uid + " /sh help");
        assertTrue(help.contains("[Available Commands]"), help);
        for (String command : List.of("/sh help </color> - Displays a list of commands", "/sh sethome <name></color>",
                "/sh removehome <name></color>", "/sh home <name></color>", "/sh homes </color>", "/sh credits </color>")) {
            assertTrue(help.contains(command), command);
        }
        assertTrue(play("type " + uid + " /sh credits").contains("Plugin made by <color=#e7b840>Oakwright</color>"));
    }

    @Test
    void sethomeIsRefusedForAnExistingName() {
        // An admin, so the second sethome meets the duplicate-name check rather than the one-home
        // limit of ordinary players.
        String uid = join(true);
        play("type " + uid + " /sh sethome base");
        String answer = play("type " + uid + " /sh sethome base");
        assertTrue(answer.contains("Home \"<color=#e7b840>base</color>\" already exists!"), answer);
        assertFalse(answer.contains("created"), answer);
    }

    @Test
    void sethomeIsRefusedAtTheMostHomesForPlayersAndAdmins() {
        String player = join(false);
        String answer = play("type " + player + " /sh sethome a", "type " + player + " /sh sethome b");
        assertTrue(answer.contains("You reached the max. amount of homes (<color=#e7b840>1</color>)"), answer);

        String admin = join(true);
        answer = play("type " + admin + " /sh sethome a", "type " + admin + " /sh sethome b", "type " + admin + " /sh sethome c");
        assertFalse(answer.contains("max. amount"), answer);
        answer = play("type " + admin + " /sh sethome d");
        assertTrue(answer.contains("You reached the max. amount of homes (<color=#e7b840>3</color>)"), answer);
        // Splitting on "Name:" gives one piece before the list plus one per home, so 4 pieces
        // means exactly 3 homes were kept and d was not.
        assertTrue(play("type " + admin + " /sh homes").split("Name:").length == 4);
    }

    @Test
    void homeAndRemovehomeAreRefusedForAMissingHome() {
        String uid = join(false);
        assertTrue(play("type " + uid + " /sh home nowhere").contains("Home \"<color=#e7b840>nowhere</color>\" does not exists"));
        assertTrue(play("type " + uid + " /sh removehome nowhere").contains("Home \"<color=#e7b840>nowhere</color>\" does not exists!"));
    }

    @Test
    void homeIsRefusedDuringTheCooldownOfPlayersAndAdmins() {
        String player = join(false);
        // The first teleport starts the cooldown; the next one is refused and reports the seconds
        // left.
        play("type " + player + " /sh sethome base", "type " + player + " /sh home base");
        String answer = play("type " + player + " /sh home base");
        assertFalse(answer.contains("stands at"), answer);
        int seconds = cooldownSeconds(answer);
        // The players' cooldown is 30 seconds; the range allows for time passing between the calls
        // and for rounding.
        assertTrue(seconds > 20 && seconds <= 30, answer);

        String admin = join(true);
        play("type " + admin + " /sh sethome base", "type " + admin + " /sh home base");
        answer = play("type " + admin + " /sh home base");
        assertFalse(answer.contains("stands at"), answer);
        // The admins' cooldown is a separate setting, here at most 5 seconds.
        assertTrue(cooldownSeconds(answer) <= 5, answer);
    }

    @Test
    void commandErrors() {
        String player = join(false);
        assertTrue(play("type " + player + " /sh").contains("Atleast a command is expected. Do <color=#e7b840>/sh help</color>"));
        assertTrue(play("type " + player + " /sh fly").contains("Command \"<color=#e7b840>fly</color>\" does not exist."));
        assertTrue(play("type " + player + " /sh sethome").contains("Wrong command usage! Usage: <color=#e7b840>/sh sethome <name></color>"));
        assertTrue(play("type " + player + " /sh home a b").contains("Wrong command usage!"));
        // Only lines starting with /sh belong to the plugin; anything else gets no answer at all.
        assertEquals("", play("type " + player + " /other help"));

        List<String> ran = new ArrayList<>();
        // Registers an extra command at run time; the recorded UIDs show whose calls actually
        // reached the handler.
        Command.createCommand("wipe", EnumSet.of(Command.CommandFlags.ADMIN_ONLY), 0, "", "Admins only",
                e -> ran.add(e.getPlayer().getUID()));
        String answer = play("type " + player + " /sh wipe");
        assertTrue(answer.contains("You are not allowed to use this command"), answer);
        assertTrue(answer.contains("Reason: Not an admin"), answer);
        String admin = join(true);
        // An allowed call to a handler that prints nothing gives empty output, and only the
        // admin's UID is recorded, so the refused call never ran.
        assertEquals("", play("type " + admin + " /sh wipe"));
        assertEquals(List.of(admin), ran);
    }

    @Test
    void disconnectDropsThePlayersCachedData() {
        String uid = join(false);
        // A cache entry is a list of the time it was stored followed by the data.
        CacheUtils.setCache(CacheUtils.CacheModelType.PLAYERMODEL, uid, new ArrayList<>(List.of(System.currentTimeMillis(), "data")));
        play("leave " + uid);
        assertFalse(CacheUtils.cacheExists(CacheUtils.CacheModelType.PLAYERMODEL, uid));
    }

    @Test
    void eachWorldKeepsItsOwnHomes() throws Exception {
        String uid = join(false);
        play("type " + uid + " /sh sethome base");
        // Same folder and so same database, but another world name; homes are stored per world.
        Server.stop();
        Server.start(server, "Other");
        // Stopping forgot every joined player, so the player must join again before commands are
        // accepted.
        play("join " + uid + " P" + uid);
        assertTrue(play("type " + uid + " /sh homes").contains("You don't have any homes"));
        assertTrue(play("type " + uid + " /sh sethome base").contains("created!"));
        Server.stop();
        Server.start(server, "World");
        play("join " + uid + " P" + uid);
        assertTrue(play("type " + uid + " /sh homes").contains("Name: <color=#e7b840>base</color>"));
    }

    @Test
    void afterDisableACommandGetsNoAnswer() {
        String uid = join(false);
        // Disabling directly leaves the server running and the player joined, so the empty output
        // comes from the plugin no longer answering.
        SimpleHome.getPlugin().onDisable();
        assertEquals("", play("type " + uid + " /sh help"));
    }
}
