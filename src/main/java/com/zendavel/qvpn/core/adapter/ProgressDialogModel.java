/*
 * Immutable pair of a string resource and a colour resource for a loading row in a list.
 */
package com.zendavel.qvpn.core.adapter;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

import com.zendavel.qvpn.R;

public class ProgressDialogModel
{
    private final int mErrorId;
    private final int mTextColor;


    /**
     * The constructor is public as well, and the factories add no checks, so both paths yield the
     * same kind of object.
     */
    public ProgressDialogModel(int errorId, int textColor)
    {
        this.mErrorId = errorId;
        this.mTextColor = textColor;
    }


    public static ProgressDialogModel newInstance(@StringRes int errorText)
    {
        // Without a colour argument, it uses the same fixed colour resource as ListErrorModel's
        // factories.
        return new ProgressDialogModel(errorText, R.color.c10_valencia);
    }

    public static ProgressDialogModel newInstance(@StringRes int errorText, @ColorRes int textColor)
    {
        return new ProgressDialogModel(errorText, textColor);
    }

    public int getErrorId()
    {
        return mErrorId;
    }

    public int getTextColor()
    {
        return mTextColor;
    }

}
