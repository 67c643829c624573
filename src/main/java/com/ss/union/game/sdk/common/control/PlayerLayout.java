package com.ss.union.game.sdk.common.control;

/**
 * Layout parameters of the player control; AudioPlayer.setLayout takes it.
 */
public class PlayerLayout {
}
