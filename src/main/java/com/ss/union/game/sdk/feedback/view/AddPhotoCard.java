/*
 * Keeps the list of local picture paths that the feedback form uploads and rebuilds its thumbnail
 * row from that list after every change. New pictures come from the system content picker and are
 * copied into the app cache. They are added only while fewer than three are held. Tapping a
 * thumbnail opens the picture wall on a copy of the list, and the wall reports deletions back
 * through onPicturesChanged, which replaces the list. The add tile shows only while there is room
 * for another picture.
 */
package com.ss.union.game.sdk.feedback.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.ss.union.game.sdk.common.activityresult.ActivityResult;
import com.ss.union.game.sdk.common.activityresult.ActivityResultManager;
import com.ss.union.game.sdk.common.activityresult.listener.ResultCallback;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.view.CardView;
import com.ss.union.game.sdk.feedback.picture.select.ImageLoader;
import com.ss.union.game.sdk.feedback.picture.wall.PictureWallFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Editable strip of up to three picked pictures and an add button that opens the system picker.
 * Tapping a picture opens the picture wall, where it can be deleted. View fields have no
 * initializers: initView runs inside the super constructor.
 */
@Keep
public class AddPhotoCard extends CardView implements PictureWallFragment.Callback {
    /**
     * Upper bound enforced both by addPath and by leaving out the add tile once it is reached.
     */
    private static final int MAX_COUNT = 3;

    protected LinearLayout mllContainer;
    private ArrayList<String> mPhotoPaths;

    public AddPhotoCard(Context context) {
        this(context, null);
    }

    public AddPhotoCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddPhotoCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        mllContainer = findViewById(ResourceUtils.getId("lg_feedback_photo_container"));
        // The list is created before refresh because refresh reads it.
        mPhotoPaths = new ArrayList<>();
        refresh();
    }

    @Override
    public String getLayoutName() {
        return "lg_feedback_add_photo";
    }

    /**
     * 已选图片的本地路径
     */
    public ArrayList<String> getPaths() {
        // Returns the list itself, not a copy.
        return mPhotoPaths;
    }

    /**
     * Adds beyond three are ignored without notice, so a picked picture is dropped when the card
     * is full.
     */
    public void addPath(String path) {
        if (mPhotoPaths.size() < MAX_COUNT) {
            mPhotoPaths.add(path);
            refresh();
        }
    }

    public void clear() {
        mPhotoPaths.clear();
        refresh();
    }

    @Override
    public void onPicturesChanged(ArrayList<String> paths) {
        // Replaces rather than merges, since the wall sends the full remaining list. That list is
        // the wall's own copy, so clearing mPhotoPaths first does not empty paths.
        mPhotoPaths.clear();
        mPhotoPaths.addAll(paths);
        refresh();
    }

    private void refresh() {
        // Every call rebuilds all views, so thumbnails and listeners always match the current
        // list, e.g. two paths give two thumbnails and then the add tile.
        mllContainer.removeAllViews();
        for (int i = 0; i < mPhotoPaths.size(); i++) {
            // position is captured per thumbnail, so the wall opens on the tapped picture.
            final int position = i;
            ImageView imageView = getImageView(getContext(), true);
            imageView.setOnClickListener(antiShake(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A copy goes to the wall; this card's list changes only through
                    // onPicturesChanged.
                    PictureWallFragment.show(true, position, new ArrayList<>(mPhotoPaths), AddPhotoCard.this);
                }
            }));
            ImageLoader.load(imageView, mPhotoPaths.get(i));
            // Margins go only between items, e.g. 8 dp before the second and third thumbnails but
            // not before the first.
            if (i > 0) {
                setMarginStart(imageView, 8);
            }
            mllContainer.addView(imageView);
        }
        // With three paths the add tile is not built, so no more pictures can be picked from the
        // row.
        if (mPhotoPaths.size() < MAX_COUNT) {
            TextView add = new TextView(getContext());
            int size = DensityUtils.dp2px(64);
            add.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            add.setGravity(android.view.Gravity.CENTER);
            add.setText(ResourceUtils.getString("lg_feedback_add_photo"));
            add.setBackgroundColor(ResourceUtils.getColorValue("lg_feedback_photo_placeholder"));
            add.setOnClickListener(antiShake(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickPicture();
                }
            }));
            // The tile gets the gap only when thumbnails sit before it.
            if (!mPhotoPaths.isEmpty()) {
                setMarginStart(add, 8);
            }
            mllContainer.addView(add);
        }
    }

    private void pickPicture() {
        Activity activity = AppExitHelper.findActivity(getContext());
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ActivityResultManager.startForResult(activity, intent, new ResultCallback() {
            @Override
            public void onSuccess(ActivityResult result) {
                // A missing intent or uri, or a failed copy, adds nothing; onFailure ignores the
                // result.
                Uri uri = result.getData() == null ? null : result.getData().getData();
                String path = uri == null ? null : copyToCache(uri);
                if (path != null) {
                    addPath(path);
                }
            }

            @Override
            public void onFailure(ActivityResult result) {
            }
        });
    }

    /**
     * The upload needs a File, so the picked content is copied into the cache folder.
     */
    private String copyToCache(Uri uri) {
        // nanoTime makes each copy's name differ; the .jpg suffix is fixed whatever type was
        // picked.
        File file = new File(getContext().getCacheDir(), "lg_feedback_" + System.nanoTime() + ".jpg");
        // try-with-resources closes both streams. On any error null is returned and the caller
        // adds nothing.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A thumbnail. A picture from the network gets a placeholder colour, so its slot shows
     * even when it cannot be loaded.
     */
    protected ImageView getImageView(Context context, boolean isLocal) {
        // refresh always passes true, so its thumbnails get no placeholder colour.
        ImageView imageView = new ImageView(context);
        int size = DensityUtils.dp2px(64);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!isLocal) {
            imageView.setBackgroundColor(ResourceUtils.getColorValue("lg_feedback_photo_placeholder"));
        }
        return imageView;
    }

    protected void setMarginStart(View view, int dp) {
        // The cast needs LinearLayout params, which both callers' views already carry from their
        // own setup.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.setMarginStart(DensityUtils.dp2px(dp));
        view.setLayoutParams(params);
    }
}
