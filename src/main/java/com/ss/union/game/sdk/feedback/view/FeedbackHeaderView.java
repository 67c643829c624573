/*
 * A header bar for the feedback screens that supplies the layout name lg_feedback_header, looks up
 * its back icon, close text, record entry, red dot and title, and gives callers setters for click
 * handlers and for showing the record entry and its dot. The title text is read from the titleText
 * attribute in init, with a resource string as fallback when it is empty. init then sets that text
 * on the title view found by initView.
 */
package com.ss.union.game.sdk.feedback.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.core.base.view.CardView;

@Keep
public class FeedbackHeaderView extends CardView {
    /**
     * Filled in by initView and used by showRecordRedDot; no null check guards it there.
     */
    private View mRecordDot;
    private View mTvRecord;
    private ImageView mIvBack;
    private TextView mTvClose;
    private TextView mTvTitle;

    /**
     * Null until init reads it, and stays null when the view is built without an AttributeSet or
     * reading the attributes throws.
     */
    private String mTitleStr;


    public FeedbackHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public FeedbackHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    /**
     * The styleable array and index are looked up by name through ResourceUtils. Any exception is
     * printed and swallowed, so a bad attribute leaves the title at whatever mTitleStr holds. The
     * finally block recycles the TypedArray even on that path.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = null;
            try {

                typedArray = context.obtainStyledAttributes(attrs, ResourceUtils.getStyleableArray("styleable", "FeedbackHeaderView"), defStyleAttr, 0);

                mTitleStr = typedArray.getString(ResourceUtils.getStyleableIndex("styleable", "FeedbackHeaderView_titleText"));
                // The fallback applies only when attrs is non-null; a view made in code gets
                // setText(null), which TextView shows as empty text.
                if (TextUtils.isEmpty(mTitleStr)) {
                    mTitleStr = ResourceUtils.getString("lg_user_feedback_title");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
        // initView ran inside the super constructor, before mTitleStr was read.
        if (mTvTitle != null) mTvTitle.setText(mTitleStr);
    }

    @Override
    public void initView() {
        // Each id is resolved by name at runtime, so the layout must contain all five views;
        // mTvTitle, mTvRecord and mRecordDot are then used without null checks.
        super.initView();
        mIvBack = findViewById(ResourceUtils.getId("lg_user_feedback_back"));
        mTvClose = findViewById(ResourceUtils.getId("lg_user_feedback_close"));
        mTvRecord = findViewById(ResourceUtils.getId("lg_user_feedback_record"));
        mRecordDot = findViewById(ResourceUtils.getId("lg_user_feedback_record_reddot"));
        mTvTitle = findViewById(ResourceUtils.getId("lg_user_feedback_title"));


        // mTitleStr is still unset here; init() applies it after the super constructor.
        mTvTitle.setText(mTitleStr);
        //默认隐藏记录
        mTvRecord.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the space of the record entry and dot in the layout
        // while hidden.
        mRecordDot.setVisibility(View.INVISIBLE);

        // Widens the tappable area of the back icon beyond its drawn bounds.
        DensityUtils.expandTouchArea(mIvBack, 5);
    }

    @Override
    public String getLayoutName() {
        return "lg_feedback_header";
    }


    /**
     * Toggles between VISIBLE and INVISIBLE only, so the record entry never gives up its layout
     * space.
     */
    public void showRecord(boolean show) {
        if (show) {
            mTvRecord.setVisibility(View.VISIBLE);
        } else {
            mTvRecord.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示或隐藏小红点
     */
    public void showRecordRedDot(boolean show) {
        if (show) {
            mRecordDot.setVisibility(View.VISIBLE);
        } else {
            mRecordDot.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The listener is wrapped by antiShake before being set; the null check makes calls made
     * before initView has run do nothing.
     */
    public void listenBack(OnClickListener onClickListener) {
        if (mIvBack != null) {
            mIvBack.setOnClickListener(antiShake(onClickListener));
        }
    }

    public void listenClose(OnClickListener onClickListener) {
        if (mTvClose != null) {
            mTvClose.setOnClickListener(antiShake(onClickListener));
        }
    }

    public void listenJumpFeedbackRecord(OnClickListener onClickListener) {
        if (mTvRecord != null) {
            mTvRecord.setOnClickListener(antiShake(onClickListener));
        }

    }

}
