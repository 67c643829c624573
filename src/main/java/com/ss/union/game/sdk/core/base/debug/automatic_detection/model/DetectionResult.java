package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

/**
 * The server's verdict on a detect call, as the JSON text of its data object (null without one).
 */
public class DetectionResult {
    /**
     * Kept as text; readers parse it themselves and must allow for null.
     */
    private String data;

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
