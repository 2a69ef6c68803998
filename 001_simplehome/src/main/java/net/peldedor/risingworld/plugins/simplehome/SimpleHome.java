/*
 * Plugin entry point. On enable it stores itself for static access, sets the print prefix and JSON
 * base path, adds an SQLite connector, creates config.json and registers events. On disable it
 * unregisters them.
 */
package net.peldedor.risingworld.plugins.simplehome;

import java.util.EnumSet;

import net.peldedor.risingworld.plugins.simplehome.config.Config;
import net.peldedor.risingworld.plugins.simplehome.core.EventRegistener;
import net.peldedor.risingworld.plugins.utilities.JsonUtils;
import net.peldedor.risingworld.plugins.utilities.PrintUtils;
import net.risingworld.api.Plugin;
import net.risingworld.api.World;

public class SimpleHome extends Plugin {
  private static SimpleHome plugin;

  public void onEnable() {
    plugin = this;
    PrintUtils.PLUGIN_PREFIX = SimpleHome.class.getSimpleName();
    // The trailing slash lets a bare file name such as "config.json" be appended directly.
    JsonUtils.FILE_PATH = getPath() + "/";

    GlobalConfig.initConnections(EnumSet.of(GlobalConfig.ConnectionType.SQLITE));
    Config.createConfig("config.json");
    EventRegistener.registerAll();
  }

  public void onDisable() {
    EventRegistener.unregisterAll();
  }

  /**
   * Returns null until onEnable has run.
   */
  public static SimpleHome getPlugin() {
    return plugin;
  }

  public static String getWorldName() {
    return World.getName();
  }
}
