/*
 * Holds what is needed to show a float view: the host activity, the view class to build, and
 * optional extras, display mode and x/y.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.app.Activity;
import android.os.Bundle;

public class FloatViewBuilder {
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_CUSTOM = 2;
    /**
     * BaseFloatView copies this in bindBuilder and later uses it for the window service and
     * lifecycle registration.
     */
    public Activity activity;

    /**
     * FloatViewManager builds this class and uses it as the key under which the view is stored.
     */
    public Class<? extends BaseFloatView> viewClass;
    public Bundle extras;
    public int displayMode = MODE_DEFAULT;
    public int x;
    public int y;

    public FloatViewBuilder(Activity activity, Class<? extends BaseFloatView> floatViewClass) {
        this.activity = activity;
        viewClass = floatViewClass;
    }

    /**
     * Each setter returns this, so calls can be chained.
     */
    public FloatViewBuilder setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public FloatViewBuilder setX(int x) {
        this.x = x;
        return this;
    }

    public FloatViewBuilder setY(int y) {
        this.y = y;
        return this;
    }
}
