package com.zendavel.qvpn.core.ui.view.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that applies the Lato face chosen by the TTF attribute of font_and_style (regular by default).
 */
public class TextviewTF extends TextView {
    public TextviewTF(Context context) {
        super(context);
        Fonts.setTypeface(this, 0);
    }

    public TextviewTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        Fonts.setTypeface(this, attrs);
    }

    public TextviewTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Fonts.setTypeface(this, attrs);
    }
}
