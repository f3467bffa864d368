package com.mi.gameonline.main;

import unnamed.PlayerInfo;

/**
 * The player logged in on this phone. The files reach the one PlayerInfo under
 * several names; all of them are the same object.
 */
public class LocalPlayer {
    public static final PlayerInfo instance = new PlayerInfo();
    public static final PlayerInfo player = instance, current = instance, info = instance, self = instance,
            profile = instance, playerInfo = instance, session = instance, currentUser = instance,
            localPlayer = instance, currentPlayer = instance;
}
