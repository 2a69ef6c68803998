package net.peldedor.risingworld.plugins.simplehome.core;

import net.peldedor.risingworld.plugins.simplehome.config.Config;
import net.peldedor.risingworld.plugins.simplehome.model.HomeModel;
import net.peldedor.risingworld.plugins.utilities.PrintUtils;
import net.peldedor.risingworld.plugins.utilities.TimeUtils;
import net.risingworld.api.objects.Player;
import net.risingworld.api.utils.Vector3f;

/**
 * Contains utils /systems to be used in the plugin.
 */
public final class HomeSystem {

    private static String plyAttribute = "shCanTeleport";
    
    private HomeSystem() { }
    
    /**
     * Correct parsed string seperator, parse from ',' to '.'.
     * @param data
     * @return String with overwritted seperators
     */
    public static String getCorrectSeperator(String data) {
        // ** Ovewrite locale numeric arrays seperators
        return data.replace(",", ".");
    }
    
    /**
     * Converts passed string to its vec3f value.
     * @param data
     * @return Vector3f
     */
    public static Vector3f strToVec3f(String data) {

        // ** Split passed string, this contains the x, y, z positions.
        // ** See "vec3fToStr" to see how this string is built
        String[] splitData = getCorrectSeperator(data).split(";");
        
        try {
            float x = Float.parseFloat(splitData[0]),
                  y = Float.parseFloat(splitData[1]),
                  z = Float.parseFloat(splitData[2]);

            return new Vector3f(x, y, z);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Converts passed vec3f into its string value.
     * @param data
     * @return String with three vec3f values 'xpos;ypos;zpos'.
     */
    public static String vec3fToStr(Vector3f data) {
        try {
            return String.format("%f;%f;%f", data.x, data.y, data.z);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Teleport player to the passed home position and apply
     * cooldown to the player's teleport.
     * @param ply
     * @param home
     */
    public static void teleportPly(Player ply, HomeModel.HomeModelRecord home) {
        // ** Teleport player to position
        Vector3f pos = strToVec3f(home.pos());
        
        if (pos == null) return;

        // ** Set teleport cooldown
        long tpCooldown = Config.getTeleportCooldown(ply);
        ply.setAttribute(plyAttribute, System.currentTimeMillis() + (tpCooldown * 1000));
        
        ply.setPosition(pos);
    }

    /**
     * Teleport player only if he haven't been teleported recently.
     * The cooldown value can be updated on the configuration file.
     * 
     * @see Config
     * @param ply
     * @return false if requesting listener system/function should break
     * @see teleportPly
     */
    public static boolean canTeleport(Player ply) {
        
        if (!ply.hasAttribute(plyAttribute)) return true;

        long cooldownMs = (long) ply.getAttribute(plyAttribute);
        long difTime = cooldownMs - System.currentTimeMillis();

        // ** Check if cooldown already elapsed
        boolean isCooldownElapsed = difTime <= 0;
        
        if (!isCooldownElapsed) {
            PrintUtils.messagePlayer(ply, PrintUtils.PrintType.INFO, 
            "Teleport canceled! You have a cooldown: " 
                    + PrintUtils.markText(TimeUtils.getFormatedTimeSystem(cooldownMs)));
        } 
        
        return isCooldownElapsed;
    }
    
}
