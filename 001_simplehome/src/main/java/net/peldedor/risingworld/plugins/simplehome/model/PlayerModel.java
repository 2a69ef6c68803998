package net.peldedor.risingworld.plugins.simplehome.model;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import net.peldedor.risingworld.plugins.simplehome.SimpleHome;
import net.peldedor.risingworld.plugins.simplehome.connectors.SQLiteConnector;
import net.risingworld.api.objects.Player;

/**
 * Home owner model.
 * Records the player's homes data structure.
 */
public final class PlayerModel {
    
    /**
     * homesAmount mirrors the homes_amount column, which HomeModel.transmitModelSQL keeps up to
     * date.
     */
    public record PlayerModelRecord(String id, String name, int homesAmount) { }
    
    /**
     * Try to register a new player if not already exists.
     * Throws SQLException on database errors.
     * @param connection SQLite connection
     * @param mdl player data
     */
    public static void insertOrIgnorePlayerModelSQL(Connection connection, PlayerModelRecord mdl) throws SQLException {
        // ** Try to insert player into db
        String sql = "INSERT OR IGNORE INTO player(id, name, world_name, homes_amount)"
                + " VALUES(?,?,?,?);";

        // ** Statement parameters from the player model
        ArrayList<Object> param = new ArrayList<>();
        // The order must match the placeholders: id, name, world_name, homes_amount. The world
        // always comes from SimpleHome, not from the record.
        param.add(mdl.id());
        param.add(mdl.name());
        param.add(SimpleHome.getWorldName());
        // The int is boxed to Integer, so it is bound with setInt.
        param.add(mdl.homesAmount());

        SQLiteConnector.executePreparedStatement(connection, sql, param);
    }
    
    /**
     * Inserts first so a new player gets a row with 0 homes. INSERT OR IGNORE leaves an existing
     * row and its count untouched.
     */
    public static PlayerModelRecord getPlayerModelSQL(Player ply) {
        PlayerModelRecord recordOutput = null;
        
        try (
                Connection connection = SQLiteConnector.getConnection()
            ) {
            // ** Try to insert player data into player table.
            insertOrIgnorePlayerModelSQL(connection, new PlayerModelRecord(ply.getUID(), ply.getName(), 0));
            
            try (
                    Statement statement = connection.createStatement()
                ) {
                ResultSet result = statement.executeQuery(
                        "SELECT * FROM player" +
                        " WHERE id = " + ply.getUID() +
                        " and world_name = '" + SimpleHome.getWorldName() + "';");

                // There is at most one row per (id, world_name). Returns null when none is found.
                while (result.next()) {
                    // ** Get current row data           
                    String id = result.getString("id");
                    String name = result.getString("name");
                    int homeAmount = result.getInt("homes_amount");
        
                    // ** Store model data
                    recordOutput = new PlayerModelRecord(id, name, homeAmount);
                }
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        
        return recordOutput;
    }
}
