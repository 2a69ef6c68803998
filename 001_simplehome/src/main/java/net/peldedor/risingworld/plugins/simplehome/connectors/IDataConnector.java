/*
 * Defines a one-method contract for data connectors to set up their database.
 */
package net.peldedor.risingworld.plugins.simplehome.connectors;

public interface IDataConnector {
    void initDatabase();
}
