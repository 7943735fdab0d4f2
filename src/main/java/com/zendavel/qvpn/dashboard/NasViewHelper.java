/*
 * Provides static helpers for NAS screens. Three overloads put a NAS icon into an ImageView: by
 * database id, by NasEntry through a bundled drawable resource with a fallback, or by image path
 * through the async ImageLoader. Further helpers check and read a NAS id from fragment or activity
 * arguments, and map model names to drawable ids.
 */
package com.zendavel.qvpn.dashboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.zalrorel.discovery.others.QBW_ServerDisplayHelper;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.imageloader.ImageLoader;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.database.tables.NasEntry;

public final class NasViewHelper {
    /**
     * Looks up the entry by id and delegates. An id with no stored entry yields null and ends in
     * the IllegalArgumentException below.
     */
    public static void loadImageIntoNas(@NonNull ImageView imageView, int nasId) {
        NasEntry nasEntry = NasEntryDbManager.getNasRealmResultsById(nasId);
        loadImageIntoNas(imageView, nasEntry);
    }

    public static void loadImageIntoNas(@NonNull ImageView imageView, @Nullable NasEntry nasEntry) {
        if (nasEntry == null) {
            throw new IllegalArgumentException("nas for this nas id does not exist");
        }
        // A result of 0 means no drawable matches the icon path, so the generic NAS icon is shown
        // instead.
        int drawableRes = ResUtils.getDrawableResFromImagePath(nasEntry.getIconPath());
        if (drawableRes == 0) {
            drawableRes = R.drawable.no_nas_icon;
        }
        imageView.setImageResource(drawableRes);
    }

    /**
     * Unlike the overloads above, this one loads asynchronously from a path, with the generic icon
     * shown while loading and on error.
     */
    public static void loadImageIntoNas(@NonNull ImageView nasImgView, @NonNull String nasIconPath) {
        ImageLoader.newBuilder()
                .withErrorImage(R.drawable.no_nas_icon)
                .withPlaceHolder(R.drawable.no_nas_icon)
                .withImagePath(nasIconPath)
                .withImageView(nasImgView)
                .build()
                .load();
    }

    /**
     * Passes only when the bundle is non-null, holds the key, and the int stored under it differs
     * from discardValue. For example, with discardValue -1 a stored -1 throws. A value of another
     * type also throws, because getInt then returns the default, which is discardValue.
     */
    public static void throwIfCorrectNasIdIsNotProvided(@Nullable Bundle bundle, @NonNull String nasIdKey, int discardValue) throws IllegalArgumentException {
        boolean throwException = true;
        if (bundle != null && bundle.containsKey(nasIdKey)) {
            int nasId = bundle.getInt(nasIdKey, discardValue);
            if (nasId != discardValue) {
                throwException = false;
            }
        }
        if (throwException) {
            throw new IllegalArgumentException("illegal argument exception");
        }
    }

    /**
     * Bundle.getInt returns 0 when the key is missing, so callers run
     * throwIfCorrectNasIdIsNotProvided first.
     */
    public static int getNasIdFromArg(@NonNull Bundle bundle, @NonNull String nasIdKey) {
        return bundle.getInt(nasIdKey);
    }

    /**
     * Returns null when no string is stored under the given key.
     */
    public static String getNasNameFromArg(@NonNull Bundle bundle, @NonNull String nasIdKey) {
        return bundle.getString(nasIdKey);
    }

    /**
     * @return res id for the model name
     */
    public static int getDrawableResId(String modelName, String displayModelName) {
        return QBW_ServerDisplayHelper.getDrawableResId(modelName, displayModelName);
    }
}
