/*
 * Registers the plugin's "/sh" subcommands and sends each player command to the matching one. The
 * constructor fills a shared static map from command name to a five-element list (flags, parameter
 * count, usage text, description, callback), and the static getters read that list back by
 * position. When a command event arrives, onPlayerCommand hands it to handleEvent, which splits
 * the text on spaces and checks the first word. handleCommand then checks that the subcommand
 * exists, that the argument count matches exactly and that flag requirements such as admin status
 * hold, and only then runs the stored callback. The help text is built once from the map and
 * cached.
 */
package net.peldedor.risingworld.plugins.simplehome.commands;

import static net.peldedor.risingworld.plugins.utilities.PrintUtils.markText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import net.peldedor.risingworld.plugins.simplehome.config.Config;
import net.peldedor.risingworld.plugins.simplehome.core.HomeSystem;
import net.peldedor.risingworld.plugins.simplehome.model.HomeModel;
import net.peldedor.risingworld.plugins.simplehome.model.HomeModel.HomeModelRecord;
import net.peldedor.risingworld.plugins.simplehome.model.PlayerModel;
import net.peldedor.risingworld.plugins.utilities.PrintUtils;
import net.peldedor.risingworld.plugins.utilities.PrintUtils.PrintType;
import net.risingworld.api.callbacks.Callback;
import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerChatEvent;
import net.risingworld.api.events.player.PlayerCommandEvent;
import net.risingworld.api.events.player.PlayerEvent;
import net.risingworld.api.objects.Player;

public class Command implements Listener {
  /**
   * Per-command permission flags; each constant's reason is what toString returns, and
   * checkCommandFlags puts it after "Reason:" when a player is denied.
   */
  public enum CommandFlags {
    DEFAULT(""), ADMIN_ONLY("Not an admin");
    private final String reason;

    private CommandFlags(String reason) {
      this.reason = reason;
    }

    @Override
    public String toString() {
      return this.reason;
    }

    public static final EnumSet<CommandFlags> ALL_OPTS = EnumSet.allOf(CommandFlags.class);
  }

  /**
   * Each value list must keep the order that createCommand passes to Arrays.asList, because the
   * getters cast by index 0 to 4. Because this is a HashMap, the help list comes out in hash
   * order, not in registration order.
   */
  private static final Map<String, ArrayList> COMMANDSLIST = new HashMap<>();
  // config options
  private static final String COMMAND_PREFIX = "sh";
  private static final String CHAT_PREFIX = ".";
  private static final boolean ALLOW_CHAT = false;
  /**
   * Filled on the first help request and reused after that, so commands registered after that
   * point do not appear in help.
   */
  private static ArrayList<String> commandListCache = new ArrayList<String>();

  public Command() {
    createCommand("help", "Displays a list of commands", (PlayerCommandEvent e) -> {
      printAvailableCommands(e.getPlayer());
    });

    // The name is the third token ("/sh", "sethome", name); checkCommandParams has already made
    // sure there are exactly three tokens. The duplicate-name check runs before the limit check,
    // so a duplicate name is reported even when the player is at the limit.
    createCommand("sethome", 1, "<name>", "Set a home to your current position", (PlayerCommandEvent e) -> {
      Player ply = e.getPlayer();
      String plyID = ply.getUID();
      String name = e.getCommand().split(" ")[2];

      if (HomeModel.checkHomeExistsSQL(plyID, name)) {
        PrintUtils.messagePlayer(ply, PrintType.ERROR, "Home \"" + markText(name) + "\" already exists!");
        return;
      }

      int maxHomes = Config.getMaxHomes(ply);
      int plyHomeAmount = PlayerModel.getPlayerModelSQL(ply).homesAmount();

      if (plyHomeAmount >= maxHomes) {
        PrintUtils.messagePlayer(ply, PrintType.ERROR, "You reached the max. amount of homes (" + markText(maxHomes) + ")");
        return;
      }

      // The flag is true here and false in removehome, where the position is null.
      HomeModel.transmitModelSQL(true, new HomeModelRecord(plyID, name, HomeSystem.vec3fToStr(ply.getPosition())));

      PrintUtils.messagePlayer(ply, PrintType.SUCCESS, "Home \"" + markText(name) + "\" created!");
      // The count is taken before the insert, so it adds one; for example, 2 existing homes with a
      // limit of 5 prints "3 of 5".
      PrintUtils.messagePlayer(ply, PrintType.INFO, String.format("You created %s of %s homes", markText(plyHomeAmount + 1), markText(maxHomes)));
    });

    createCommand("removehome", 1, "<name>", "Remove a home", (PlayerCommandEvent e) -> {
      Player ply = e.getPlayer();
      String plyID = ply.getUID();
      String name = e.getCommand().split(" ")[2];

      if (!HomeModel.checkHomeExistsSQL(plyID, name)) {
        PrintUtils.messagePlayer(ply, PrintType.ERROR, "Home \"" + markText(name) + "\" does not exists!");
        return;
      }

      HomeModel.transmitModelSQL(false, new HomeModelRecord(plyID, name, null));

      PrintUtils.messagePlayer(ply, PrintType.SUCCESS, "Home \"" + markText(name) + "\" removed!");
    });

    createCommand("home", 1, "<name>", "Teleport to your home", (PlayerCommandEvent e) -> {
      Player ply = e.getPlayer();
      // canTeleport is checked before the home lookup, so a refused teleport costs no database
      // query.
      if (!HomeSystem.canTeleport(ply))
        return;

      String name = e.getCommand().split(" ")[2];

      HomeModelRecord plyHome = HomeModel.getModelSQL(ply.getUID(), name);

      // A null record means the player has no home with this name.
      if (plyHome == null) {
        PrintUtils.messagePlayer(ply, PrintType.ERROR, "Home \"" + markText(name) + "\" does not exists");
        return;
      }

      HomeSystem.teleportPly(ply, plyHome);
    });

    createCommand("homes", "Displays a list of your homes", (PlayerCommandEvent e) -> {
      Player ply = e.getPlayer();

      ArrayList<HomeModelRecord> plyHomes = HomeModel.getModelAllSQL(ply.getUID());
      if (plyHomes.isEmpty()) {
        PrintUtils.messagePlayer(ply, PrintType.ERROR, "You don't have any homes");
      } else {
        for (String msg : getFormatedHomeList(plyHomes))
          PrintUtils.messagePlayer(ply, msg);
      }
    });

    createCommand("credits", "Display contributors", (PlayerCommandEvent e) -> {
      Player ply = e.getPlayer();

      PrintUtils.messagePlayer(ply, PrintType.INFO, "Plugin made by " + markText("Oakwright"));
    });
  }

  /**
   * Index getters: get(id) returns null for an unregistered name, which would throw here, so
   * callers must check containsKey first, as handleCommand does.
   */
  public static EnumSet<CommandFlags> getCommandFlags(final String id) {
    return (EnumSet<CommandFlags>) COMMANDSLIST.get(id).get(0);
  }

  public static int getCommandParams(final String id) {
    return (int) COMMANDSLIST.get(id).get(1);
  }

  public static String getCommandUsage(final String id) {
    return (String) COMMANDSLIST.get(id).get(2);
  }

  public String getCommandDescription(final String id) {
    return (String) COMMANDSLIST.get(id).get(3);
  }

  public static Callback getCommandCallback(final String id) {
    return (Callback) COMMANDSLIST.get(id).get(4);
  }

  private ArrayList<String> getFormatedCommandList() {
    final ArrayList<String> output = new ArrayList<>();
    String cmdKey;
    String usage;
    String cmdPrefix;
    String cmdDesription;
    String msg;
    String cmd;
    EnumSet<CommandFlags> flags;
    boolean isAdminCmd;
    final String hyphen = "-";
    final int repeatString = 10;
    final String titleHyphens = hyphen.repeat(repeatString);
    // The closing line is five times the title padding, which gives 50 hyphens.
    final String closingHyphens = hyphen.repeat(repeatString * 5);

    // ALLOW_CHAT is a compile-time constant, so help always shows the slash form while it stays
    // false.
    if (ALLOW_CHAT)
      cmdPrefix = CHAT_PREFIX + COMMAND_PREFIX + " ";
    else
      cmdPrefix = "/" + COMMAND_PREFIX + " ";

    output.add(titleHyphens + "[Available Commands]" + titleHyphens);
    final String adminFlagText = markText("ADMIN", "#f00f0f");

    for (Map.Entry<String, ArrayList> entry : COMMANDSLIST.entrySet()) {
      cmdKey = entry.getKey();
      flags = getCommandFlags(cmdKey);
      isAdminCmd = flags.contains(CommandFlags.ADMIN_ONLY);
      usage = "";

      // Usage text is shown only for commands that take parameters; otherwise the line is just the
      // prefix and name.
      if (getCommandParams(cmdKey) != 0)
        usage = getCommandUsage(cmdKey);

      cmd = markText(cmdPrefix + cmdKey + " " + usage);
      cmdDesription = getCommandDescription(entry.getKey()) + (isAdminCmd ? (" (" + adminFlagText + ")") : "");

      msg = String.format("%s - %s", cmd, cmdDesription);

      output.add(msg);
    }

    output.add(closingHyphens);
    return output;
  }

  private ArrayList<String> getFormatedHomeList(ArrayList<HomeModelRecord> mdlArray) {
    final ArrayList<String> output = new ArrayList<>();
    final String hyphen = "-";
    final int repeatString = 30;
    final String titleHyphens = hyphen.repeat(repeatString);
    // The closing line is round(30 * 2.5) = 75 hyphens.
    final String closingHyphens = hyphen.repeat(Math.round(repeatString * 2.5f));

    output.add(titleHyphens + "[Homes]" + titleHyphens);
    for (HomeModelRecord mdl : mdlArray) {
      String home = markText(mdl.name());
      String pos = HomeSystem.getCorrectSeperator(mdl.pos());
      output.add(String.format("%s %s %s %s", "Name:", home, "| Pos:", pos));
    }
    output.add(closingHyphens);
    return output;
  }

  private void printAvailableCommands(Player ply) {
    if (commandListCache.isEmpty()) {
      commandListCache = getFormatedCommandList();
    }

    for (String msg : commandListCache) {
      PrintUtils.messagePlayer(ply, msg);
    }
  }

  /**
   * Registering a name that already exists replaces the earlier entry, because HashMap.put
   * overwrites it.
   */
  public static void createCommand(String cmd, EnumSet<CommandFlags> flags, int params, String usage, String description, Callback<PlayerCommandEvent> cb) {
    COMMANDSLIST.put(cmd, new ArrayList<>(Arrays.asList(flags, params, usage, description, cb)));
  }

  public static void createCommand(String cmd, int params, String usage, String description, Callback<PlayerCommandEvent> cb) {
    createCommand(cmd, EnumSet.of(CommandFlags.DEFAULT), params, usage, description, cb);
  }

  public static void createCommand(String cmd, String description, Callback<PlayerCommandEvent> cb) {
    createCommand(cmd, EnumSet.of(CommandFlags.DEFAULT), 0, "", description, cb);
  }

  /**
   * ANDs every condition together; if no conditions are passed the result is true and nothing is
   * returned. On failure it returns the flag's reason plus ", " so several reasons can be joined.
   */
  private String checkCommandFlagRequirement(Player ply, CommandFlags flag, boolean... conditions) {
    boolean conditionFilled = true;
    for (boolean req : conditions) {
      conditionFilled &= req;
    }
    return !conditionFilled ? flag.toString() + ", " : "";
  }

  private boolean checkCommandFlags(Player ply, final String cmd) {
    final EnumSet<CommandFlags> enumFlags = getCommandFlags(cmd);
    String errorMsgs = "";

    if (enumFlags.contains(CommandFlags.ADMIN_ONLY)) {
      errorMsgs += checkCommandFlagRequirement(ply, CommandFlags.ADMIN_ONLY, ply.isAdmin());
    }
    
    // isBlank is true only when no requirement added a reason.
    boolean isPlyAuthorzied = errorMsgs.isBlank();

    if (!isPlyAuthorzied) {
      PrintUtils.messagePlayer(ply, PrintType.ERROR, "You are not allowed to use this command");
      // Removes the trailing ", " left by the last reason; for example, "Not an admin, " becomes
      // "Not an admin".
      PrintUtils.messagePlayer(ply, PrintType.ERROR, "Reason: " + errorMsgs.substring(0, errorMsgs.length() - 2));
    }
    return isPlyAuthorzied;
  }

  private boolean checkCommandParams(Player ply, final String cmd, final int params) {
    int cmdParams = getCommandParams(cmd);
    // The count must match exactly, so extra arguments are rejected too; "/sh home a b" gives 2
    // parameters against the 1 expected.
    boolean output = params == cmdParams;

    if (!output) {
      // getCommand always builds the slash form, whichever prefix the player typed.
      String usage = getCommand(cmd) + " " + getCommandUsage(cmd);
      PrintUtils.messagePlayer(ply, PrintType.ERROR, "Wrong command usage! Usage: " + markText(usage));
    }

    return output;
  }

  private void handleCommand(PlayerEvent e, String[] subMessages) {
    Player ply = e.getPlayer();
    String cmdPrefix = ((e instanceof PlayerChatEvent) ? CHAT_PREFIX : "/") + COMMAND_PREFIX;

    // One token or fewer means only the prefix was typed, with no subcommand.
    if (subMessages.length <= 1) {
      PrintUtils.messagePlayer(ply, PrintType.ERROR, "Atleast a command is expected. Do " + markText(cmdPrefix + " help")
          + " for a list of commands");
      return;
    }

    String cmd = subMessages[1];
    if (!COMMANDSLIST.containsKey(cmd)) {
      PrintUtils.messagePlayer(ply, PrintType.ERROR, "Command \"" + markText(cmd) + "\" does not exist. Do "
          + markText(cmdPrefix + " help") + " for a list of commands");
      return;
    }

    // The parameter count is all tokens minus the prefix and the subcommand. It is checked before
    // the flags, so a non-admin who gives the wrong number of arguments sees the usage error
    // first.
    if (!checkCommandParams(ply, cmd, subMessages.length - 2)) {
      return;
    }

    if (!checkCommandFlags(ply, cmd)) {
      return;
    }

    // The callback runs only after existence, parameter and flag checks have all passed.
    getCommandCallback(cmd).onCall(e);
  }

  private boolean isCommand(String prefix, String[] subMessages) {
    // This is a prefix match, so a first token such as "/shx" also counts as a plugin command.
    return subMessages[0].startsWith(prefix + COMMAND_PREFIX);
  }

  private void handleEvent(PlayerCommandEvent e) {
    String msg = e.getCommand();
    // Splitting on single spaces turns repeated spaces into empty tokens, and those count as
    // parameters; trailing empty tokens are dropped by split.
    String[] subMessages = msg.split(" ");
    boolean isValidCmd = isCommand("/", subMessages);
    if (!isValidCmd)
      return;
    handleCommand(e, subMessages);
  }

  /**
   * Builds the slash form "/sh <cmd>" used in usage messages.
   */
  public static String getCommand(String cmd) {
    return "/" + COMMAND_PREFIX + " " + cmd;
  }

  @EventMethod
  public void onPlayerCommand(PlayerCommandEvent e) {
    handleEvent(e);
  }

}
