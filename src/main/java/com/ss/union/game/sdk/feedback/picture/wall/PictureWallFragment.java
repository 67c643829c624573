/*
 * show packs a copy of the paths, the start position and the editable flag into the arguments.
 * initArgument returns false for a missing or empty list and clamps the position into range,
 * keeping all three in a PictureWallParams. loadData shows the starting picture, and each tap on
 * it advances cyclically. Delete removes the shown path from the fragment's own list and reports a
 * copy of the rest to the callback. The wall closes once no path remains.
 */
package com.ss.union.game.sdk.feedback.picture.wall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.feedback.picture.select.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen picture viewer: a tap on the picture shows the next one; when editable, the shown
 * picture can be deleted and the callback gets the remaining paths.
 */
public class PictureWallFragment extends BaseFragment<PictureWallFragment.Callback, BasePresenter> {
    private static final String KEY_EDITABLE = "editable";
    private static final String KEY_POSITION = "current_position";
    private static final String KEY_PATHS = "paths";

    public interface Callback {
        void onPicturesChanged(ArrayList<String> paths);
    }

    private PictureWallParams params;
    private ImageView mImage;
    private TextView mIndex;
    private View mDelete;
    private View mClose;

    public static void show(boolean editable, int currentPosition, ArrayList<String> paths, Callback callback) {
        PictureWallFragment fragment = new PictureWallFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_EDITABLE, editable);
        arguments.putInt(KEY_POSITION, currentPosition);
        // A copy is stored, so deletions inside the wall never change the caller's list; the
        // caller learns of them only through the callback.
        arguments.putStringArrayList(KEY_PATHS, new ArrayList<>(paths));
        fragment.setArguments(arguments);
        fragment.setCallback(callback);
        new DialogHelper(fragment).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_picture_wall";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Returns false for a null bundle or a missing or empty list, because every later step
        // indexes into a non-empty list.
        if (arguments == null || arguments.getStringArrayList(KEY_PATHS) == null
                || arguments.getStringArrayList(KEY_PATHS).isEmpty()) {
            return false;
        }
        params = new PictureWallParams();
        params.paths = arguments.getStringArrayList(KEY_PATHS);
        params.editable = arguments.getBoolean(KEY_EDITABLE);
        // Clamps into 0..size-1, e.g. position 5 with 3 paths becomes 2, and -1 becomes 0.
        params.currentPosition = Math.max(0, Math.min(arguments.getInt(KEY_POSITION), params.paths.size() - 1));
        return true;
    }

    @Override
    protected void initView() {
        mImage = findViewById("lg_picture_wall_image");
        mIndex = findViewById("lg_picture_wall_index");
        mDelete = findViewById("lg_picture_wall_delete");
        mClose = findViewById("lg_picture_wall_close");
        // Delete is visible only for an editable wall, and a GONE view gets no clicks, so its
        // handler runs only then.
        mDelete.setVisibility(params.editable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps around: with 3 paths, position 2 goes to (2+1)%3 = 0.
                params.currentPosition = (params.currentPosition + 1) % params.paths.size();
                showCurrent();
            }
        });
        mClose.setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        }));
        mDelete.setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentPosition is an int, so this is remove by index.
                params.paths.remove(params.currentPosition);
                if (getCallback() != null) {
                    // Each delete sends a new copy, so the callback can keep or change it without
                    // touching params.paths.
                    getCallback().onPicturesChanged(new ArrayList<>(params.paths));
                }
                // Deleting the last picture closes the wall instead of showing an empty one.
                if (params.paths.isEmpty()) {
                    close();
                } else {
                    // Only deleting the final entry needs the step back. With 3 paths at position
                    // 2, removal leaves 2 paths and the position becomes 1. At position 0 it stays
                    // 0 and now shows the former second picture.
                    params.currentPosition = Math.min(params.currentPosition, params.paths.size() - 1);
                    showCurrent();
                }
            }
        }));
    }

    @Override
    protected void loadData() {
        showCurrent();
    }

    @Override
    protected void initData() {
    }

    /**
     * The picture and the counter both come from currentPosition, and the counter is one-based,
     * e.g. position 0 of 3 reads 1/3.
     */
    private void showCurrent() {
        ImageLoader.load(mImage, params.paths.get(params.currentPosition));
        mIndex.setText((params.currentPosition + 1) + "/" + params.paths.size());
    }
}
