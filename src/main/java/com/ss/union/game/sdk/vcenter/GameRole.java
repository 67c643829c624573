package com.ss.union.game.sdk.vcenter;

/**
 * The game role the player chose on the game-center page, as the page sent it (JSON).
 */
public class GameRole {
    /**
     * May be null; kept exactly as read from the parcel and never parsed here.
     */
    public final String json;

    public GameRole(String json) {
        this.json = json;
    }
}
