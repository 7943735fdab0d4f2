/*
 * Adds the same gap to the right of each item of a horizontal RecyclerView, including the last
 * one; the gap's size comes from a dimension resource.
 */
package com.zendavel.qvpn.qnapcloud;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendavel.qvpn.utils.ResUtils;

/**
 * Horizontal space after every item of a horizontal list.
 */
public class HorizontalSpaceItemDecorator extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public HorizontalSpaceItemDecorator(Context context, @DimenRes int spaceDimenResId) {
        // Read once here, so every item gets the same offset; only the right edge is set.
        mSpace = ResUtils.getDimen(context, spaceDimenResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = mSpace;
    }
}
