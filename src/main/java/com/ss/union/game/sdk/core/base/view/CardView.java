package com.ss.union.game.sdk.core.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.AntiShakeListener;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * A view made from a layout: the constructor inflates getLayoutName() into itself and then calls
 * initView(), so subclasses bind their views there (before their own field initializers run).
 */
public abstract class CardView extends FrameLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's root becomes a child of this FrameLayout.
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(getLayoutName()), this, true);
        // Runs during construction. A subclass field with an initializer is reassigned after this
        // returns, so anything stored in it here is lost.
        initView();
    }

    public void initView() {
    }

    public abstract String getLayoutName();

    protected View.OnClickListener antiShake(View.OnClickListener listener) {
        return new AntiShakeListener(listener);
    }
}
