/*
 * Loads an image into a view, first asking ResUtils whether the path names a drawable id. A
 * nonzero id is set directly, a path ResUtils cannot parse or an empty path gets the error image,
 * and any other path is decoded on a two-thread pool and passed back through a main-looper
 * Handler. The static sRequestedPaths map ties each view to the path it asked for last, so a
 * decode that finishes after a newer request for that view is dropped. Builder gathers the
 * settings and build requires the view; load touches the map and the view directly, so it must run
 * on the main thread.
 */
package com.zendavel.qvpn.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.zendavel.qvpn.utils.ResUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image into an ImageView from "drawable://&lt;id&gt;" (see ResUtils.getImagePathFromDrawableRes),
 * a file path or an http(s) URL. Files and URLs are read off the main thread; the placeholder shows
 * meanwhile and the error image on failure. Build and load on the main thread.
 */
public class ImageLoader {
    /**
     * Used for both the connect and the read timeout, so each of those waits is capped at 15 s.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only two decodes run at once; further loads wait in the pool's queue.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);
    /**
     * Last path asked for each view, so a recycled row shows only its latest image. Main thread only.
     */
    private static final Map<ImageView, String> sRequestedPaths = new WeakHashMap<>();

    private final int mErrorImage;
    private final int mPlaceHolder;
    private final String mImagePath;
    private final ImageView mImageView;

    private ImageLoader(Builder builder) {
        mErrorImage = builder.mErrorImage;
        mPlaceHolder = builder.mPlaceHolder;
        mImagePath = builder.mImagePath;
        mImageView = builder.mImageView;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void load() {
        // Clearing the entry first means any earlier background request for this view is ignored
        // when it completes, even if this load ends with a drawable or the error image.
        sRequestedPaths.remove(mImageView);
        int drawableRes;
        try {
            // A parse failure is shown as the error image; a result of 0 sends the path on to the
            // file or URL branch.
            drawableRes = ResUtils.getDrawableResFromImagePath(mImagePath);
        } catch (NumberFormatException e) {
            setImage(mErrorImage);
            return;
        }
        if (drawableRes != 0) {
            // Ids stored by an older build may no longer exist.
            try {
                mImageView.setImageDrawable(ResUtils.getDrawable(mImageView.getContext(), drawableRes));
            } catch (Resources.NotFoundException e) {
                setImage(mErrorImage);
            }
            return;
        }
        if (mImagePath == null || mImagePath.isEmpty()) {
            setImage(mErrorImage);
            return;
        }
        // The placeholder stays until the decode result is posted back.
        setImage(mPlaceHolder);
        // Registered before the task is queued, so the check on the main thread finds this path.
        sRequestedPaths.put(mImageView, mImagePath);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(mImagePath);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dropped when a later load removed or replaced this view's entry. With
                        // two loads of the same path, whichever result arrives first is shown and
                        // removes the entry, so the other is ignored.
                        if (!mImagePath.equals(sRequestedPaths.get(mImageView))) {
                            return;
                        }
                        sRequestedPaths.remove(mImageView);
                        if (bitmap != null) {
                            mImageView.setImageBitmap(bitmap);
                        } else {
                            setImage(mErrorImage);
                        }
                    }
                });
            }
        });
    }

    /**
     * An image id left at 0 in the builder sets nothing, so the view keeps whatever it showed
     * before.
     */
    private void setImage(@DrawableRes int resId) {
        if (resId != 0) {
            mImageView.setImageResource(resId);
        }
    }

    /**
     * Returns null when the file or URL cannot be read or is not an image.
     */
    private static Bitmap decode(String path) {
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return BitmapFactory.decodeFile(path);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // try-with-resources closes the stream and finally disconnects. An HTTP error status
            // makes getInputStream throw IOException, which yields null and so the error image.
            try (InputStream inputStream = connection.getInputStream()) {
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class Builder {
        private int mErrorImage;
        private int mPlaceHolder;
        private String mImagePath;
        private ImageView mImageView;

        private Builder() {
        }

        public Builder withErrorImage(@DrawableRes int errorImage) {
            mErrorImage = errorImage;
            return this;
        }

        public Builder withPlaceHolder(@DrawableRes int placeHolder) {
            mPlaceHolder = placeHolder;
            return this;
        }

        public Builder withImagePath(String imagePath) {
            mImagePath = imagePath;
            return this;
        }

        public Builder withImageView(ImageView imageView) {
            mImageView = imageView;
            return this;
        }

        /**
         * Only the view is required: a missing path ends in the error image at load time, and
         * missing image ids show nothing.
         */
        public ImageLoader build() {
            if (mImageView == null) {
                throw new IllegalStateException("withImageView is required");
            }
            return new ImageLoader(this);
        }
    }
}
