/*
 * Adds the same gap below each item of a RecyclerView list or grid; the gap's size comes from a
 * dimension resource.
 */
package com.zendavel.qvpn.qnapcloud;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendavel.qvpn.utils.ResUtils;

/**
 * Vertical space below every item of a list or grid.
 */
public class SpaceItemDecorator extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpaceItemDecorator(Context context, @DimenRes int spaceDimenResId) {
        // Read once here, so every item gets the same bottom offset; only the bottom edge is set.
        mSpace = ResUtils.getDimen(context, spaceDimenResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mSpace;
    }
}
