/*
 * Wraps a SpannableStringBuilder made from the given text and attaches spans over character
 * ranges. Each method returns this, so calls chain. build returns the builder itself, so spans set
 * after build still show in the returned text.
 */
package com.ss.union.game.sdk.common.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/** Chained spans over a SpannableStringBuilder. */
public class SpanBuilder {

    private final SpannableStringBuilder builder;

    private SpanBuilder(CharSequence text) {
        builder = new SpannableStringBuilder(text);
    }

    public static SpanBuilder create(CharSequence text) {
        return new SpanBuilder(text);
    }

    public SpanBuilder foregroundColor(int color, int start, int end) {
        return setSpan(new ForegroundColorSpan(color), start, end);
    }

    public SpanBuilder clickable(ClickableSpan span, int start, int end) {
        return setSpan(span, start, end);
    }

    /** The SDK's orange link colour. */
    public SpanBuilder highlight(int start, int end) {
        // Parsed on every call. The string has no alpha, so the colour is opaque.
        return foregroundColor(Color.parseColor("#FF8A00"), start, end);
    }

    public SpanBuilder setSpan(Object span, int start, int end) {
        // Exclusive-exclusive: text inserted right at start or end is not covered. start and end
        // must lie within the text with start <= end, or setSpan throws.
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
