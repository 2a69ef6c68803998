package net.peldedor.risingworld.plugins.simplehome.connectors;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.peldedor.risingworld.plugins.simplehome.SimpleHome;
import net.risingworld.api.objects.Player;

/**
 * Connector adapter.
 */
public class SQLiteConnector implements IDataConnector {
    
    // ** Object variables
    private Map plyDataCache = new HashMap<>(); // Cached players data
    
    // ** Constants variables
    private static final String DB_NAME = "database.db";
    /**
     * Computed once when the class loads, so SimpleHome.getPlugin() must already return the plugin
     * before anything touches this class.
     */
    private final static String DB_FILE = SimpleHome.getPlugin().getPath() + "/database/" + DB_NAME;
    
    /**
     * Creating the connector creates the tables, so later queries can rely on them existing.
     */
    public SQLiteConnector() {
        initDatabase();
    }
    
    public static Connection getConnection() {
        return SimpleHome.getPlugin().getSQLiteConnection(DB_FILE).getConnection();
    }
    
    public boolean checkPlayerExists(Connection connection, Player ply) throws SQLException {
        // ** Make sure player exists in the db
        String plyUID = ply.getUID();
        Statement statement = connection.createStatement();
        ResultSet plyExistsResult = statement.executeQuery(
                "SELECT EXISTS(" +
                        "SELECT id FROM player WHERE id='" + 
                        plyUID + 
                        "') AS plyExists;");

        return plyExistsResult.getBoolean("plyExists");
    }
    
    /**
     * Opens and closes its own connection for each call. Failures are only printed and never reach
     * the caller.
     */
    public static void execute(String sql) {
                
        try (
                Connection connection = getConnection()
        ) {
            Statement statement = connection.createStatement();
            statement.execute(sql);
        } catch (SQLException err) {
            err.printStackTrace();
        }
    }

    /**
     * Execute SQLite statement.
     * @param connection
     * @param sql
     */
    public static void executeStatement(Connection connection, String sql) {
        // The caller keeps ownership of the connection. Only the statement is closed here.
        try (
                Statement statement = connection.createStatement();
        ) {
            statement.execute(sql);
        } catch (SQLException err) {
            err.printStackTrace();
        }
    }

    /**
     * Prepared statement variables handler.
     * Handle the prepared variables asignation / insertion into
     * parsed sql statement.
     * @param pStatement
     * @param index
     * @param parameter 
     */
    private static void handlePreparedStatementParameters(PreparedStatement pStatement, int index, Object parameter) throws SQLException {

        // Only Integer, String and Long are bound. A parameter of any other type, including null,
        // leaves its placeholder unset.
        if (parameter instanceof Integer) pStatement.setInt(index, (int) parameter);

        if (parameter instanceof String) pStatement.setString(index, (String) parameter);
        
        if (parameter instanceof Long) pStatement.setLong(index, (long) parameter);
    }
    
    /**
     * Prepared statement executer.
     * Initializes the prepared statement assignation to
     * parameters to be executed.
     * Make sure function is called inside a try{} catch.
     * @param connection
     * @param sql
     * @param parameters parameters in the order of the statement placeholders
     */
    public static void executePreparedStatement(Connection connection, String sql, ArrayList parameters) throws SQLException {
        PreparedStatement pStatement = connection.prepareStatement(sql);

        // ** Asign valuest to the right index in the prepared statement
        int counter = 0;
        // JDBC placeholders start at 1, so the counter is raised before use and the first element
        // binds to index 1.
        for (Object param:parameters) {
            counter++;
            handlePreparedStatementParameters(pStatement, counter, param);
        }

        pStatement.executeUpdate();
        pStatement.close();
    }
    
    /**
     * Batch executer.
     * Execute all passed statements on the current connection, all statements
     * are added as a batch and are executed together.
     * @param connection
     * @param sqls 
     */
    public static void executeBatchStatement(Connection connection, String... sqls) {

        // ** Dont bother go on if no statement to execute
        if (sqls.length == 0) return;

        try (
                Statement statement = connection.createStatement();
            ) {
            // ** Add all batch statements into one
            for (String sql:sqls) {
                // Blank strings are left out of the batch. If every entry is blank, an empty batch
                // runs.
                if (!sql.isBlank()) statement.addBatch(sql);
            }

            // ** Execute added sql statements as a batch
            statement.executeBatch();
        } catch (SQLException e) {
            // Errors are printed and swallowed, so callers cannot tell whether the statements ran.
            e.printStackTrace();
        }
    }
    
    /**
     * Init required db tables.
     * @param connection
     */
    private void initTables(Connection connection) {
        
        // Player rows are keyed per world, so one UID may have one row for each world_name.
        String playerSQL = "CREATE TABLE IF NOT EXISTS player (" +

        // ** Columns
        "id TEXT NOT NULL," + // Player's UID
        "name TEXT NOT NULL," + // Player's Name
        "world_name TEXT NOT NULL," + // World name
        "homes_amount INTEGER DEFAULT 0," + // Home amount per player
        
        // ** Table constraints
        "CONSTRAINT PK_player PRIMARY KEY (id, world_name)" +

        ")";

        // A player may reuse a home name in another world, but not twice in the same world.
        String homeSQL = "CREATE TABLE IF NOT EXISTS home (" +
        "player_id TEXT NOT NULL," +
        "name TEXT NOT NULL," +
        "world_name TEXT NOT NULL," +
        "pos TEXT NOT NULL DEFAULT 0," +
        "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP," +

        // ** Constraints
        "CONSTRAINT FK_player FOREIGN KEY (player_id) REFERENCES player(id) ON DELETE CASCADE," +
        "CONSTRAINT PK_player_home PRIMARY KEY (player_id, name, world_name)" + // TODO: should allow to do this?

        ")";
        
        // ** Init & create db tables
        executeBatchStatement(connection, playerSQL, homeSQL);
    }
    
    @Override
    public void initDatabase() {
        
        // ** Get a database connection instance
        try (
                Connection connection = getConnection();
            ) {
            // ** Generate tables on current connection
            
            initTables(connection);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
}
