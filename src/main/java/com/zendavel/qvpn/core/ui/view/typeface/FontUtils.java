/*
 * Public entry point that returns a typeface for a numeric font code by delegating to the
 * package-private Fonts cache.
 */
package com.zendavel.qvpn.core.ui.view.typeface;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    public static Typeface getFont(int font, Context context){
        return Fonts.getTypeFace(font, context);
    }

}
