package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

import android.text.TextUtils;

/**
 * One named fact; items are equal when their names are.
 */
public class DetectionItem {
    public String name;
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The value, as the server reads it in ad_rit.
     */
    public Object toJson() {
        // The raw value string, which is null if it was never set.
        return value;
    }

    /**
     * Only name counts, so items with different values are equal and collapse in sets.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DetectionItem && TextUtils.equals(name, ((DetectionItem) o).name);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }
}
