/*
 * EditText for a code of fixed length. applyConfig copies length, input type, text size, colour,
 * cursor visibility and letter spacing from a Config onto the view and caps input with a
 * LengthFilter. A TextWatcher calls the finish listener whenever the text length equals
 * codeLength. Config is a builder whose setters chain.
 */
package com.ss.union.game.sdk.common.ui.verifyCode;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * 验证码输入框：限定位数，输满时回调
 */
public class VerifyCodeEditText extends EditText {
    /**
     * Stays 4 until applyConfig replaces it. Before that, this class sets no LengthFilter, so
     * input is not capped by it.
     */
    private int codeLength = 4;
    private OnTextFinishListener onTextFinishListener;

    public interface OnTextFinishListener {
        void onTextFinish(String text);
    }

    public VerifyCodeEditText(Context context) {
        this(context, null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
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
                // Fires on every change that leaves exactly codeLength characters. Deleting and
                // retyping the last character therefore reports the code again. The empty text set
                // by clearCode fires only if codeLength is 0.
                if (s.length() == codeLength && onTextFinishListener != null) {
                    onTextFinishListener.onTextFinish(s.toString());
                }
            }
        });
    }

    public void applyConfig(Config config) {
        codeLength = config.codeLength;
        // Replaces any other input filters on the view with this single length cap.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        // An inputType of 0, which is the Config default, means numeric input.
        setInputType(config.inputType == 0 ? InputType.TYPE_CLASS_NUMBER : config.inputType);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
        setTextColor(config.textColor);
        setCursorVisible(config.showCursor);
        // Letter spacing is measured in ems, so spacing is divided by the text size. For example,
        // spacing 12 with textSize 24 gives 0.5. Math.max keeps the divisor at least 1, which
        // avoids division by zero.
        setLetterSpacing(config.spacing / Math.max(1f, config.textSize));
    }

    public void requestFocusInput() {
        requestFocus();
    }

    public void clearCode() {
        // Empty text passes through the watcher like any other change.
        setText("");
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.onTextFinishListener = listener;
    }

    /**
     * Settings read by applyConfig. Defaults are cursor shown, text size 24 sp, 4 characters,
     * colour 0xff333333 and input type 0, which applyConfig turns into numeric input.
     */
    public static class Config {
        boolean showCursor = true;
        boolean showUnderline;
        int cursorColor;
        int textSize = 24;
        int textColor = 0xff333333;
        int normalBorderColor;
        int focusBorderColor;
        int spacing;
        int codeLength = 4;
        int inputType;
        int borderWidth;
        int errorColor;

        public Config setShowCursor(boolean showCursor) {
            this.showCursor = showCursor;
            return this;
        }

        public Config setShowUnderline(boolean showUnderline) {
            this.showUnderline = showUnderline;
            return this;
        }

        public Config setCursorColor(int cursorColor) {
            this.cursorColor = cursorColor;
            return this;
        }

        public Config setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Config setNormalBorderColor(int normalBorderColor) {
            this.normalBorderColor = normalBorderColor;
            return this;
        }

        public Config setFocusBorderColor(int focusBorderColor) {
            this.focusBorderColor = focusBorderColor;
            return this;
        }

        public Config setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Config setCodeLength(int codeLength) {
            this.codeLength = codeLength;
            return this;
        }

        public Config setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Config setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public Config setErrorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }
    }
}
