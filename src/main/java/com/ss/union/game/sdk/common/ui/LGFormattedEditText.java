/*
 * Regroups the text of an EditText to fit a mask after every change. A TextWatcher strips spaces,
 * puts them back where the mask has spaces, and writes the result into the Editable. The
 * formatting flag guards that write-back, because replacing the Editable fires afterTextChanged
 * again.
 */
package com.ss.union.game.sdk.common.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 按格式分组显示的输入框，如手机号 138 0000 0000
 */
public class LGFormattedEditText extends EditText {
    /**
     * Mask: a space is a separator, any other character holds one input character. Input longer
     * than the mask is kept unformatted.
     */
    private String formatStyle = "000 0000 0000";
    /**
     * True only while afterTextChanged is rewriting the text, so the nested callback from
     * s.replace returns at once instead of recursing.
     */
    private boolean formatting;

    public LGFormattedEditText(Context context) {
        this(context, null);
    }

    public LGFormattedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                formatting = true;
                String formatted = format(s.toString());
                if (!formatted.equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
                formatting = false;
            }
        });
    }

    public void setFormatStyle(String formatStyle) {
        this.formatStyle = formatStyle;
        // Setting the current text again runs the watcher, so the existing content is regrouped
        // under the new mask.
        setText(getText());
    }

    /**
     * With the default mask, "13800000000" becomes "138 0000 0000". A mask space is written only
     * while input remains: "138" stays "138", but "1380" becomes "138 0".
     */
    private String format(String text) {
        String raw = text.replace(" ", "");
        StringBuilder out = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < formatStyle.length() && pos < raw.length(); i++) {
            out.append(formatStyle.charAt(i) == ' ' ? ' ' : raw.charAt(pos++));
        }
        // Characters beyond the mask are appended ungrouped. For example, 12 digits give "138 0000
        // 00000".
        return out.append(raw.substring(pos)).toString();
    }
}
