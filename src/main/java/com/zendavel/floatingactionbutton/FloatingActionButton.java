package com.zendavel.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the library's floating action button; layouts use it inside a
 * FloatingActionMenu.
 */
public class FloatingActionButton extends com.github.clans.fab.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
