/*
 * Reads and writes player homes in the SQLite home table, always limited to the current world
 * name. Each method opens its own connection from SQLiteConnector and closes it before returning.
 * Any SQLException is rethrown as a RuntimeException. transmitModelSQL is the only writer: it
 * changes a home row and the matching player row's homes_amount together in one transaction.
 */
package net.peldedor.risingworld.plugins.simplehome.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import net.peldedor.risingworld.plugins.simplehome.SimpleHome;
import net.peldedor.risingworld.plugins.simplehome.connectors.SQLiteConnector;

/**
 * Home model.
 * Stores the player's home data structure.
 */
public final class HomeModel {
    
    /**
     * One home row: owner UID, home name, and position text in the "x;y;z" form read back by
     * HomeSystem.strToVec3f.
     */
    public record HomeModelRecord(String playerID, String name, String pos) { }
    
    /**
     * True when the player already has a home with this name in the current world.
     */
    public static boolean checkHomeExistsSQL(String plyID, String homeName) {
        try (
                Connection connection = SQLiteConnector.getConnection();
                PreparedStatement statement = connection.prepareStatement(
                    "SELECT (count(*) > 0)" +
                    " FROM home" +
                    " WHERE player_id = ?" +
                    " and name = ? and world_name = '" + SimpleHome.getWorldName() + "';")
            ) {
            statement.setString(1, plyID);
            statement.setString(2, homeName);
            ResultSet result = statement.executeQuery();

            // The count(*) aggregate yields a single row, so this reads that row's boolean column.
            if (result.next()) {
                return result.getBoolean(1);
            }
            
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        
        // Reached only if the query returned no row at all.
        return false;
    }
    
    /**
     * Returns the player's home with this name in the current world, or null when there is none.
     */
    public static HomeModelRecord getModelSQL(String plyID, String homeName) {
        HomeModelRecord recordOutput = null;
        
        try (
                Connection connection = SQLiteConnector.getConnection();
                PreparedStatement statement = connection.prepareStatement(
                    "SELECT * FROM home" +
                    " WHERE player_id = ?" + 
                    " and name = ?" + 
                    " and world_name ='" + SimpleHome.getWorldName() + 
                    "';")
            ) {
            statement.setString(1, plyID);
            statement.setString(2, homeName);
            ResultSet result = statement.executeQuery();

            // Each pass overwrites recordOutput, so the last row wins; the home table's primary
            // key (player_id, name, world_name) allows at most one match.
            while (result.next()) {

                String id = result.getString("player_id");
                String name = result.getString("name");
                String pos = result.getString("pos");

                recordOutput = new HomeModelRecord(id, name, pos);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        
        return recordOutput;
    }
    
    /**
     * Returns every home the player has in the current world, or an empty list when there are
     * none.
     */
    public static ArrayList<HomeModelRecord> getModelAllSQL(String plyID) {
        ArrayList<HomeModelRecord> recordOutput = new ArrayList<>();
        
        try (
                Connection connection = SQLiteConnector.getConnection();
                Statement statement = connection.createStatement()
            ) {
            // Rows come back sorted by name in descending order, so callers see "b" before "a".
            ResultSet result = statement.executeQuery(
                    "SELECT * FROM home" +
                    " WHERE player_id = " + plyID + 
                    " and world_name = '" + SimpleHome.getWorldName() + 
                    "' ORDER BY name DESC;");
    
            while (result.next()) {
                // ** Get current row data           
                String id = result.getString("player_id");
                String name = result.getString("name");
                String pos = result.getString("pos");
    
                // ** Store model data
                recordOutput.add(new HomeModelRecord(id, name, pos));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        
        return recordOutput;
    }
    
    /**
     * Adds (addHome true) or deletes (false) one home and moves the owner's homes_amount by one in
     * the same direction, in a single transaction.
     */
    public static void transmitModelSQL(boolean addHome, HomeModelRecord mdl) {
        String id = mdl.playerID();
        String name = mdl.name();
        String pos = mdl.pos();
        // Appended as plain text after the homes_amount subselect. For example, a stored value of
        // 2 with addHome true becomes "(SELECT ...)+1", which gives 3.
        String updateHomeAmount = (addHome) ? "+1" : "-1";
        
        // REPLACE overwrites an existing row that has the same player, name and world, so saving
        // under an existing name moves that home. The world name is written into the text, which
        // leaves three placeholders for an insert and two for a delete.
        String homeSQL = addHome ? "REPLACE INTO home(player_id, name, world_name, pos)" +
                                " VALUES(?,?,'" + SimpleHome.getWorldName() + "',?);" :
                    "DELETE FROM home WHERE player_id = ? and name = ? and world_name = '" + SimpleHome.getWorldName() + "'";
        
        // REPLACE rewrites the whole player row. The name is copied from the existing row through
        // a subselect so that it survives the rewrite.
        String playerSQL = "REPLACE INTO player(id, name, world_name, homes_amount)" +
                      " VALUES(?, (SELECT coalesce(name, '') FROM player WHERE id = ? and world_name = '" + SimpleHome.getWorldName() + "')," +
                            " '" + SimpleHome.getWorldName() + "'," +
                            " (SELECT coalesce(homes_amount, 0) FROM player WHERE id = ? and world_name = '" + SimpleHome.getWorldName() + "')" + updateHomeAmount + ");"; // TODO: Get home amount from homeSystem
        
        // Se declaran fuera porque en el finally necesita tener acceso a ellos
        Connection conn = null;
        PreparedStatement homeStatement = null;
        PreparedStatement playerStatement = null;

        try {

            // 1. Obtener conexion
            conn = SQLiteConnector.getConnection();

            // A null connection skips all the work without raising an error.
            if (conn != null) {

                // 2. Iniciar transaccion
                conn.setAutoCommit(false);

                // 3. Crear la primera consulta (home) con parametros seguros por los "?"
                homeStatement = conn.prepareStatement(homeSQL, Statement.RETURN_GENERATED_KEYS);
                
                // If we want to add a home
                if (addHome) {
                    homeStatement.setString(1, id);   // Primer "?"
                    homeStatement.setString(2, name); // Segundo "?"
                    homeStatement.setString(3, pos);   // Tercer "?"
                } else { // If we want to delete an already registered home
                    homeStatement.setString(1, id);   // Primer "?"
                    homeStatement.setString(2, name); // Segundo "?"
                }

                // 4. Executar consulta
                homeStatement.executeUpdate();

                // 5. Crear la segunda consulta (player) con parametros seguros por los "?"
                playerStatement = conn.prepareStatement(playerSQL);
                // All three placeholders take the same UID: the id column and the two subselects
                // that read the existing row.
                playerStatement.setString(1, id);
                playerStatement.setString(2, id);
                playerStatement.setString(3, id);

                // 6. Executar consulta 
                playerStatement.executeUpdate();

                // 7. Confirmar transacion
                conn.commit();
            }
        } catch (SQLException e) {
            // Rolling back undoes the home change if the player update fails, so the home count
            // stays in step with the home rows.
            try {
                if (conn != null) {
                    // 8. Hacer rollback en caso de error
                    conn.rollback();
                }
            } catch (SQLException exception) {
                System.out.println(exception.getMessage());
            }
            throw new RuntimeException(e);
        } finally {
            // Closes the statements before the connection. Errors while closing are only printed,
            // so they never hide the original exception.
            try {
                // 9. Cerrar todo
                if (homeStatement != null) {
                    homeStatement.close();
                }
                if (playerStatement != null) {
                    playerStatement.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException exception) {
                System.out.println(exception.getMessage());
            }
        }
    }
}
