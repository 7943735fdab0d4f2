package com.zendavel.qvpn.about;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

/**
 * Text view that shows a page of HTML text (headings, paragraphs, lists, links), with links that
 * open when tapped.
 */
public class WebTextView extends TextviewTF {

    public WebTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setHtml(@StringRes int htmlResId) {
        setText(Html.fromHtml(getContext().getString(htmlResId)));
    }
}
