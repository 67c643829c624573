/*
 * Holds the title, content, two button texts and three visibility flags that
 * StandardFragmentDialog reads in initData. The setters return this so a caller can chain them.
 * Serializable lets show pass the object inside the argument Bundle.
 */
package com.ss.union.game.sdk.core.base.dialog.params;

import java.io.Serializable;

/**
 * Unset strings stay null. Unset flags stay false, so back, close and the weaknessButton are
 * hidden unless turned on.
 */
public class DialogParams implements Serializable {

    private String title;
    private String content;
    private String weaknessText;
    private String enhanceText;
    private boolean showWeakness;//是否显示弱化按钮
    private boolean showBack;//是否显示返回
    private boolean showClose;//是否显示关闭按钮

    /**
     * Returns the same instance so settings can be chained before passing the object to
     * StandardFragmentDialog.show.
     */
    public DialogParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogParams setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogParams setWeaknessText(String weaknessText) {
        this.weaknessText = weaknessText;
        return this;
    }

    public DialogParams setEnhanceText(String enhanceText) {
        this.enhanceText = enhanceText;
        return this;
    }

    public DialogParams setShowWeakness(boolean showWeakness) {
        this.showWeakness = showWeakness;
        return this;
    }

    public DialogParams setShowBack(boolean showBack) {
        this.showBack = showBack;
        return this;
    }

    public DialogParams setShowClose(boolean showClose) {
        this.showClose = showClose;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getEnhanceText() {
        return enhanceText;
    }

    public String getWeaknessText() {
        return weaknessText;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public boolean isShowWeakness() {
        return showWeakness;
    }
}
