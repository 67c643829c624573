/*
 * Decoding runs on a shared pool of two worker threads, and the result is handed to
 * ThreadUtils.post, where the bitmap is set only if the view's tag still equals the requested
 * path. decode reads the whole stream into memory and reads the bounds first. It then decodes
 * again with a power-of-two sample size.
 */
package com.ss.union.game.sdk.feedback.picture.select;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.util.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a local file path or an http(s) url into an ImageView off the main thread, down-sampled.
 * The view is tagged with the path, so a late result for an older path is dropped.
 */
public class ImageLoader {
    /**
     * Longest side, in pixels, that the sample-size loop brings the image down to or below.
     */
    private static final int MAX_SIZE = 720;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    public static void load(final ImageView imageView, final String path) {
        if (imageView == null || TextUtils.isEmpty(path)) {
            return;
        }
        // The tag is set before the work starts, so a later load on the same view overwrites it
        // and the check in the posted runnable drops the older result.
        imageView.setTag(path);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap from a failed decode leaves the view as it was.
                        if (bitmap != null && path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        try (InputStream in = path.startsWith("http://") || path.startsWith("https://")
                ? new URL(path).openStream() : new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reading stops when read returns 0 or -1. Everything is buffered because the bytes
            // are decoded twice.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            byte[] bytes = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            options.inSampleSize = 1;
            // Doubles until the longest side divided by the sample size is at most 720, e.g. for
            // 3000x2000 the values are 3000/1=3000, /2=1500, /4=750, /8=375, so inSampleSize ends
            // at 8.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Throwable t) {
            return null;
        }
    }
}
