/*
 * Loads three Lato typefaces from assets once and hands them out by a numeric code, given directly
 * or read from a TextView's XML attribute. Every static entry point goes through getInstance,
 * which builds the singleton lazily from the first context it receives and ignores later contexts.
 * The private getTypeFace(int) does the mapping from code to typeface for both paths.
 */
package com.zendavel.qvpn.core.ui.view.typeface;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zendavel.qvpn.R;

class Fonts {
    private final Typeface sLatoLight;
    private final Typeface sLatoRegular;
    private final Typeface sLatoBold;
    /**
     * Set once by getInstance and never cleared, so the loaded typefaces stay for the life of the
     * process.
     */
    private static Fonts sFont;

    private Fonts(Context context) {
        // Only the asset manager is used; the context itself is not stored.
        AssetManager assetManager = context.getResources().getAssets();
        sLatoLight = Typeface.createFromAsset(assetManager, "fonts/lato_light.ttf");
        sLatoRegular = Typeface.createFromAsset(assetManager, "fonts/lato_regular.ttf");
        sLatoBold = Typeface.createFromAsset(assetManager, "fonts/lato_bold.ttf");

    }

    static Fonts getInstance(Context context) {
        if (sFont == null) {
            sFont = new Fonts(context);
        }
        return sFont;
    }

    Typeface getTypeFace(Context context, AttributeSet attributeSet) {
        // If the TTF attribute is absent, the default 0 falls through to regular. The TypedArray
        // must be recycled after reading, which happens before the mapping.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.font_and_style, 0, 0);
        int fonts = a.getInt(R.styleable.font_and_style_TTF, 0);
        a.recycle();
        return getTypeFace(fonts);
    }

    // 1 = bold, 2 = light, anything else = regular
    private Typeface getTypeFace(int fonts) {
        Typeface typeface;
        switch (fonts) {
            case 1:
                typeface = sLatoBold;
                break;
            case 2:
                typeface = sLatoLight;
                break;
            default:
                typeface = sLatoRegular;
        }
        return typeface;
    }

    static void setTypeface(TextView textView, AttributeSet attributeSet) {
        Context context = textView.getContext();
        // For example, a TextView declared with TTF set to 1 in XML gets the bold face.
        textView.setTypeface(getInstance(context).getTypeFace(context, attributeSet));
    }

    static void setTypeface(TextView textView, int fontType) {
        Context context = textView.getContext();
        // For example, passing 2 applies the light face, and 0 or any unknown code applies
        // regular.
        textView.setTypeface(getTypeFace(fontType, context));
    }

    static Typeface getTypeFace(int font, Context context) {
        Fonts fonts = getInstance(context);
        return fonts.getTypeFace(font);
    }
}
