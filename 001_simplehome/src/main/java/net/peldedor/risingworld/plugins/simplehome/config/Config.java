package net.peldedor.risingworld.plugins.simplehome.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

import net.peldedor.risingworld.plugins.utilities.JsonUtils;
import net.peldedor.risingworld.plugins.utilities.PrintUtils;
import net.risingworld.api.objects.Player;

/**
 * Configuration module for SimpleHome module.
 * Here you can add more properties to the config file and also
 * add new methods to properly manage them.
 */
public final class Config {
    
    // ** STATIC variables
    private static JsonObject jsonRoot;

    private Config() {  }
    
    /**
     * Initialize plugin configuration file by generating a new one
     * if it doesnt exists.
     * @param fileName file name, must be .json extension.
     * @see generateDefaultConfig
     */
    public static void createConfig(String fileName) {

        // ** Create file if its not initializated, then generate a default config
        if (!JsonUtils.initFile(fileName)) {
            jsonRoot = JsonUtils.readFile(fileName);
            return;
        }

        generateDefaultConfig(fileName);
    }
    
    /**
     * Get matching plugin property in the config file.
     * @param property
     * @return 
     */
    public static JsonElement getProperty(String property) {
        
        // ** Check if passed property is correctly marked in the config file
        if (jsonRoot.has(property))
            
            return jsonRoot.getAsJsonObject(property).get("value");
        
        PrintUtils.printConsole(PrintUtils.PrintType.ERROR, "JSON property is missing!");
        return null;
    }
    
    /**
     * Properly initializate all the essential properties data.
     * @param root
     * @param property
     * @param data
     * @param comment 
     */
    private static void addPropertyComment(JsonObject root, String property, Object data, String comment) {
        JsonObject child = new JsonObject();
        
        child.addProperty("_comment", comment);
        
        Arrays.asList(
                "_default", "value"
                ).stream().forEach(propertyChild -> {
            
                    if (data instanceof Number) child.addProperty(propertyChild, (Integer) data);
                    if (data instanceof String) child.addProperty(propertyChild, (String) data);
                    if(data instanceof Boolean) child.addProperty(propertyChild, (Boolean) data);
                });
        
        root.add(property, child);
    }
    
    /**
     * Generate/Update plugin default configuration.
     * @param fileName 
     */
    private static void generateDefaultConfig(String fileName) {
        // ** Generate default parameters & save settings
        jsonRoot = new JsonObject();
                    
        addPropertyComment(jsonRoot, "defaultMaxHomes", 1, "Max amount of homes for regular users");
        addPropertyComment(jsonRoot, "adminMaxHomes", 3, "Max amount of homes for admins");
        addPropertyComment(jsonRoot, "defaultTeleportCooldown", 30, "Teleport cooldown for regular users in seconds");
        addPropertyComment(jsonRoot, "adminTeleportCooldown", 5, "Teleport cooldown for admins in seconds");
                    
        JsonUtils.writeFile(fileName, jsonRoot);
    }

    /**
     * Get max homes allowed to a player.
     * Default admin users will get "adminMaxHomes" and
     * users without admin permissions "defaultMaxHomes".
     *
     * If a player permission is not "admin" then is catched as
     * default user and catched skipping the check for this feature.
     * @param ply
     * @return max homes to be set for player
     */
    // TODO: Move this in controller.
    public static int getMaxHomes(Player ply) {

        // ** Get max house amount of current user depending of his permission.
        int output = ply.isAdmin() ? getProperty("adminMaxHomes").getAsInt() : 
                                     getProperty("defaultMaxHomes").getAsInt();
        
        output = Math.max(output, 0);
                
        return output;
    }

    /**
     * Get plugin teleport cooldown based of player admin/default permissions.
     * See "getMaxHomes" for more information about value assignment.
     * @param ply
     * @return cooldown for current player in seconds
     * @see getMaxHomes
     */
    // TODO: Move this in controller.
    public static long getTeleportCooldown(Player ply) {

        // ** Get teleport cooldown of current user depending of his permission.
        long output = ply.isAdmin() ? getProperty("adminTeleportCooldown").getAsLong() : 
                                     getProperty("defaultTeleportCooldown").getAsLong();
        
        output = Math.max(output, 0);

        return output;
    }
    
}
