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
    
    public record HomeModelRecord(String playerID, String name, String pos) { }
    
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

            if (result.next()) {
                return result.getBoolean(1);
            }
            
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        
        return false;
    }
    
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
            ResultSet result;
            result = statement.executeQuery();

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
    
    public static ArrayList<HomeModelRecord> getModelAllSQL(String plyID) {
        ArrayList<HomeModelRecord> recordOutput = new ArrayList<>();
        
        try (
                Connection connection = SQLiteConnector.getConnection();
                Statement statement = connection.createStatement()
            ) {
            ResultSet result;
            result = statement.executeQuery(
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
    
    public static void transmitModelSQL(boolean addHome, HomeModelRecord mdl) {
        String id = mdl.playerID();
        String name = mdl.name();
        String pos = mdl.pos();
        String updateHomeAmount = (addHome) ? "+1" : "-1";
        
        String sql1 = addHome ? "REPLACE INTO home(player_id, name, world_name, pos)" +
                                " VALUES(?,?,'" + SimpleHome.getWorldName() + "',?);" :
                    "DELETE FROM home WHERE player_id = ? and name = ? and world_name = '" + SimpleHome.getWorldName() + "'";
        
        String sql2 = "REPLACE INTO player(id, name, world_name, homes_amount)" +
                      " VALUES(?, (SELECT coalesce(name, '') FROM player WHERE id = ? and world_name = '" + SimpleHome.getWorldName() + "')," +
                            " '" + SimpleHome.getWorldName() + "'," +
                            " (SELECT coalesce(homes_amount, 0) FROM player WHERE id = ? and world_name = '" + SimpleHome.getWorldName() + "')" + updateHomeAmount + ");"; // TODO: Get home amount from homeSystem
        
        // Se declaran fuera porque en el finally necesita tener acceso a ellos
        ResultSet rs = null;
        Connection conn = null;
        PreparedStatement pstmt1 = null;
        PreparedStatement pstmt2 = null;

        try {

            // 1. Obtener conexion
            conn = SQLiteConnector.getConnection();

            if (conn != null) {

                // 2. Iniciar transaccion
                conn.setAutoCommit(false);

                // 3. Crear la primera consulta (home) con parametros seguros por los "?"
                pstmt1 = conn.prepareStatement(sql1, Statement.RETURN_GENERATED_KEYS);
                
                // If we want to add a home
                if (addHome) {
                    pstmt1.setString(1, id);   // Primer "?"
                    pstmt1.setString(2, name); // Segundo "?"
                    pstmt1.setString(3, pos);   // Tercer "?"
                } else { // If we want to delete an already registered home
                    pstmt1.setString(1, id);   // Primer "?"
                    pstmt1.setString(2, name); // Segundo "?"
                }

                // 4. Executar consulta
                pstmt1.executeUpdate();

                // 5. Crear la segunda consulta (player) con parametros seguros por los "?"
                pstmt2 = conn.prepareStatement(sql2);
                pstmt2.setString(1, id);
                pstmt2.setString(2, id);
                pstmt2.setString(3, id);

                // 6. Executar consulta 
                pstmt2.executeUpdate();

                // 7. Confirmar transacion
                conn.commit();
            }
        } catch (SQLException e) {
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
            try {
                // 9. Cerrar todo
                if (rs != null) {
                    rs.close();
                }
                if (pstmt1 != null) {
                    pstmt1.close();
                }
                if (pstmt2 != null) {
                    pstmt2.close();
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
