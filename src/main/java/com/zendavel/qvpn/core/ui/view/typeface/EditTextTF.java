package com.zendavel.qvpn.core.ui.view.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that applies the Lato face chosen by the TTF attribute of font_and_style (regular by default).
 */
public class EditTextTF extends EditText {
    public EditTextTF(Context context) {
        super(context);
        Fonts.setTypeface(this, 0);
    }

    public EditTextTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        Fonts.setTypeface(this, attrs);
    }

    public EditTextTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Fonts.setTypeface(this, attrs);
    }
}
