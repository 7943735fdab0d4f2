package com.zendavel.floatingactionbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The library's floating action menu, which can also drop the dimmed backdrop it paints while
 * open.
 */
public class FloatingActionMenu extends com.github.clans.fab.FloatingActionMenu {

    private boolean mBackgroundCleared;

    public FloatingActionMenu(Context context) {
        super(context);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the menu transparent from now on: the open and close animations set the backdrop
     * through setBackgroundColor.
     */
    public void clearBackgroundColor() {
        mBackgroundCleared = true;
        super.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(mBackgroundCleared ? Color.TRANSPARENT : color);
    }
}
