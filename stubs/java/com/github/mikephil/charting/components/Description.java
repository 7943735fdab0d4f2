/* Stand-in for MPAndroidChart (not served here): the description text's settings; it is not drawn. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";

    public void setText(String value) { text = value; }
    public String getText() { return text; }
}
