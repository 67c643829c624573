/*
 * Read and write store for a float view's window x and y, in pixels.
 */
package com.ss.union.game.sdk.common.ui.floatview;

public interface FloatPosition {
    int getX();

    void setX(int x);

    int getY();

    void setY(int y);
}
