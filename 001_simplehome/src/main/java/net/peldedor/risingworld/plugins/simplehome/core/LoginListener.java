package net.peldedor.risingworld.plugins.simplehome.core;

import net.peldedor.risingworld.plugins.simplehome.model.PlayerModel;
import net.peldedor.risingworld.plugins.utilities.CacheUtils;
import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerDisconnectEvent;
import net.risingworld.api.events.player.PlayerSpawnEvent;
import net.risingworld.api.objects.Player;

/**
 * Login listener management handler.
 */
public class LoginListener implements Listener {
    @EventMethod
    public void onPlayerSpawn(PlayerSpawnEvent e) {

        Player ply = e.getPlayer();

        // ** Register player on his first spawn / creation if not exists
        PlayerModel.getPlayerModelSQL(ply);
    }
    
    @EventMethod
    public void onPlayerDisconnect(PlayerDisconnectEvent e) {
        Player ply = e.getPlayer();
        
        // ** Delete cache collection matching playerModel cached keys
        CacheUtils.deleteCache(CacheUtils.CacheModelType.PLAYERMODEL, ply.getUID());
    }
}
