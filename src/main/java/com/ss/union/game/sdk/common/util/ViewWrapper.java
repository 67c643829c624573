/*
 * Wraps a possibly null view so click, underline and text setup can be chained, each step doing
 * nothing when the view does not support it.
 */
package com.ss.union.game.sdk.common.util;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

/** Chained setup of a view. */
public class ViewWrapper {

    private final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    public ViewWrapper setOnClickListener(View.OnClickListener listener) {
        // A null view is tolerated here, so a missing view in a layout does not break the chain.
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public ViewWrapper underline() {
        // Applies to any TextView subclass, such as a Button; other views are left unchanged.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // ORs the flag into the existing paint flags, so flags already set, such as
            // strike-through, are kept.
            tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        return this;
    }

    public ViewWrapper setText(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public View getView() {
        return view;
    }
}
