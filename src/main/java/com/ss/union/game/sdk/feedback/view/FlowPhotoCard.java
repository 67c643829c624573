/*
 * A read-only strip of up to three photos. setData copies the first three paths into mPaths and
 * rebuilds the container with one image per path, and the card hides itself when no path remains.
 * Tapping an image opens PictureWallFragment in non-editable mode at that image's index, handing
 * it the mPaths list object.
 */
package com.ss.union.game.sdk.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.feedback.picture.select.ImageLoader;
import com.ss.union.game.sdk.feedback.picture.wall.PictureWallFragment;
import com.ss.union.game.sdk.feedback.picture.wall.PictureWallParams;

import java.util.ArrayList;
import java.util.List;

@Keep
public class FlowPhotoCard extends AddPhotoCard {

    /**
     * The paths on screen, never more than three; this same list object is what jumpToDetail
     * passes to PictureWallFragment.show.
     */
    private ArrayList<String> mPaths = new ArrayList<>();

    public FlowPhotoCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public FlowPhotoCard(Context context) {
        this(context, null);
    }

    public FlowPhotoCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    @Override
    public void initView() {
        // Unlike the header view it does not call super.initView, so only the container is looked
        // up here.
        mllContainer = findViewById(ResourceUtils.getId("lg_feedback_photo_container"));
    }

    /**
     * 更新数据
     */
    public void setData(List<String> list) {
        // Clearing first makes each call replace the shown photos rather than append. addAll
        // copies the elements, so later edits to the caller's list do not reach mPaths.
        mPaths.clear();
        List<String> clippedList = clipData(list);
        if (clippedList != null) {
            mPaths.addAll(clippedList);
        }
        updateData(mPaths);
    }


    /**
     * 最多展示三张
     */
    public List<String> clipData(List<String> lists) {
        // Null or empty input is returned as is; setData then leaves mPaths empty.
        if (lists == null || lists.isEmpty()) {
            return lists;
        }
        if (lists.size() <= 3) {
            return lists;
        } else {
            // For five paths this returns a view of indices 0, 1 and 2, backed by the caller's
            // list.
            return lists.subList(0, 3);
        }
    }

    private void updateData(List<String> lists) {
        // An empty list clears old images and takes the card out of the layout with GONE.
        if (lists == null || lists.isEmpty()) {
            mllContainer.removeAllViews();
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mllContainer.removeAllViews();
        for (int i = 0; i < lists.size(); i++) {
            String filePath = lists.get(i);
            ImageView imageView = getImageView(getContext(), false);
            // A per-iteration copy of i, so each click listener opens the index of its own image.
            int position = i;
            imageView.setOnClickListener(antiShake(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpToDetail(position);
                }
            }));
            //加载图片
            ImageLoader.load(imageView, filePath);
            if (i == 0) {
                //第一个不设置margin
            } else {
                // Every image after the first gets a start margin of 8, which spaces the images
                // apart.
                setMarginStart(imageView, 8);
            }
            mllContainer.addView(imageView);
        }
    }

    private void jumpToDetail(int currentPosition) {
        PictureWallParams params = new PictureWallParams();
        params.paths = mPaths;
        params.currentPosition = currentPosition;
        params.editable = false;
        // The picture wall opens only when an Activity can be found from this view's context;
        // otherwise the tap does nothing.
        if (AppExitHelper.findActivity(getContext()) != null) {
            PictureWallFragment.show(params.editable, params.currentPosition, params.paths, this);
        }
    }

}
