package com.ss.union.game.sdk.feedback.picture.wall;

import java.util.ArrayList;

/**
 * What the picture wall shows: the pictures, the one shown first, and whether they can be deleted.
 */
public class PictureWallParams {
    /**
     * When built by PictureWallFragment, paths is non-empty and currentPosition lies within it.
     */
    public ArrayList<String> paths;
    public int currentPosition;
    public boolean editable;
}
