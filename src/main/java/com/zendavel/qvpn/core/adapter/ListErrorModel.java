/*
 * Immutable settings for an error row in a list: a string resource, a text colour resource,
 * whether to wrap or fill, an icon drawable and whether to hide it. The constructor is private, so
 * instances come only from the three static factories.
 */
package com.zendavel.qvpn.core.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.zendavel.qvpn.R;

public class ListErrorModel
{
    private final int mErrorId;
    private final int mTextColor;
    private final boolean mIsWrapContent;
    private final int mDrawableIconId;
    private final boolean mHideIcon;

    private ListErrorModel(int errorId, int textColor, boolean isWrapContent,@DrawableRes int drawableIconId,boolean hideIcon)
    {
        this.mErrorId = errorId;
        this.mTextColor = textColor;
        this.mIsWrapContent = isWrapContent;
        this.mDrawableIconId = drawableIconId;
        this.mHideIcon = hideIcon;
    }

    public static ListErrorModel newInstanceWithDefaultIcon(@StringRes int errorId, boolean toWrap,boolean toHideIcon)
    {
        // Uses a fixed colour resource and the error_icon drawable; only the text, sizing and hide
        // flag vary.
        return new ListErrorModel(errorId, R.color.c10_valencia,toWrap, R.drawable.error_icon,toHideIcon);
    }

    public static ListErrorModel newInstance(@StringRes int errorId, int textColor, boolean isWrapContent,@DrawableRes int drawableIconId,boolean hideIcon)
    {
        return new ListErrorModel(errorId, textColor,isWrapContent,drawableIconId,hideIcon);
    }


    public static ListErrorModel newInstanceWithTextOnly(@StringRes int errorId,  boolean isWrapContent)
    {
        // Icon id 0 with hide set to true, so ListErrorView collapses the image instead of showing
        // a picture.
        return new ListErrorModel(errorId, R.color.c10_valencia,isWrapContent,0,true);
    }

    public int getErrorId()
    {
        return mErrorId;
    }

    public int getTextColor()
    {
        return mTextColor;
    }

    public boolean isWrapContent()
    {
        return mIsWrapContent;
    }

    public int getDrawableIconId()
    {
        return mDrawableIconId;
    }

    /**
     * Package-private; ListErrorView reads it when configuring the icon.
     */
    boolean isHideIcon()
    {
        return mHideIcon;
    }
}
