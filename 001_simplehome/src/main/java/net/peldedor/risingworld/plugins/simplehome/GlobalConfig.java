/*
 * Keeps one shared, mutable list of data connectors for the whole process, filled by
 * initConnections from the requested connection types. Only SQLITE adds a connector and FILE adds
 * none.
 */
package net.peldedor.risingworld.plugins.simplehome;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.peldedor.risingworld.plugins.simplehome.connectors.IDataConnector;
import net.peldedor.risingworld.plugins.simplehome.connectors.SQLiteConnector;

public final class GlobalConfig {
  public enum ConnectionType {
    SQLITE, FILE;
    public static final EnumSet<ConnectionType> ALL_OPTS = EnumSet.allOf(ConnectionType.class);
  }

  private static List<IDataConnector> connections = new ArrayList<>();

  public static List<IDataConnector> getConnections() {
    return connections;
  }

  /**
   * Each call appends without clearing, so calling it twice with SQLITE leaves two SQLiteConnector
   * entries.
   */
  public static void initConnections(EnumSet<ConnectionType> connectionFlag) {
    if (connectionFlag.contains(ConnectionType.SQLITE))
      connections.add(new SQLiteConnector());
  }
}
