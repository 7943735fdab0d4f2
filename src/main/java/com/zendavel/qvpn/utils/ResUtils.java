package com.zendavel.qvpn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.BaseApplication;

import java.util.Locale;

/**
 * Utility class to get easy access of resources.
 * <p>
 * Note : Call init() method from Application class.
 */
public class ResUtils {

    /**
     * Set once by init and read by the overloads that take no Context.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * getDimensionPixelOffset truncates to whole pixels, for example 10.7 px gives 10.
     */
    public static final int getDimen(Context context, @DimenRes int resourceId) {
        return context.getResources().getDimensionPixelOffset(resourceId);
    }

    public static final int getDimen(@DimenRes int resourceId) {
        if (sContext == null) {
            throw new NullPointerException("app context not initialized");
        }
        return sContext.getResources().getDimensionPixelOffset(resourceId);
    }

    public static final int getColor(Context context, @ColorRes int resourceId) {
        return context.getResources().getColor(resourceId);
    }

    public static final int getColor(@ColorRes int resourceId) {
        if (sContext == null) {
            throw new NullPointerException("app context not initialized");
        }
        return sContext.getResources().getColor(resourceId);
    }

    public static final String getString(Context context, @StringRes int resourceId) {
        return context.getResources().getString(resourceId);
    }

    public static final Drawable getDrawable(Context context, @DrawableRes int resourceId) {
        return context.getResources().getDrawable(resourceId);
    }

    public static final Drawable getDrawable(@DrawableRes int resourceId) {
        return sContext.getResources().getDrawable(resourceId);
    }


    public static final String getString(@StringRes int resourceId) {
        if (sContext == null) {
            throw new NullPointerException("app context not initialized");
        }
        return sContext.getResources().getString(resourceId);
    }

    public static final String getString(Context context, @StringRes int resourceId, Object... params) {
       return context.getResources().getString(resourceId, params);
    }

    public static final String getString(@StringRes int resourceId, Object... params) {
        return BaseApplication.mContext.getResources().getString(resourceId, params);
    }

    public static final boolean getBoolean(Context context, int id) {
        return context.getResources().getBoolean(id);
    }

    /**
     * getDimensionPixelSize rounds and keeps a nonzero size at least 1 px, so it can differ from
     * getDimen; for example 10.7 px gives 11.
     */
    public static final int getDimensInPixels(Context context, @DimenRes int resourceId) {
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    private static final String DRAWABLE_MATCHER = "drawable://";

    public static final String getImagePathFromDrawableRes(@DrawableRes int drawableResource) {
       String imagePath = DRAWABLE_MATCHER + drawableResource;
       return imagePath;
    }

    public static final int getDrawableResFromImagePath(String imagePath) {
        int drawableResId = 0;
        if (imagePath != null && imagePath.startsWith(DRAWABLE_MATCHER)) {
            drawableResId = Integer.parseInt(imagePath.substring(DRAWABLE_MATCHER.length()));
        }
       return drawableResId;
    }

    @NonNull
    public static final Point getDeviceDimens(Activity activity) {
        Point deviceSize = new Point();
        // Fills x with the display width and y with its height, in pixels.
        activity.getWindowManager().getDefaultDisplay().getSize(deviceSize);
        return deviceSize;
    }

    public static Locale getLocale() {
        Configuration config = BaseApplication.mContext.getResources().getConfiguration();
        // From API 24 on, the first entry of the locale list is used; older versions read the
        // single locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    public static void closeKeyboard(Activity activity){
        // The window token comes from the focused view, so with nothing focused the keyboard is
        // left alone.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static boolean isTablet(){
        // The value comes from the bool resource isTablet, so it follows the resource qualifiers
        // the app picks for the device.
        return getBoolean(BaseApplication.mContext, R.bool.isTablet);
    }
}
