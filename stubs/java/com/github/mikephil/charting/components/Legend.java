/* Stand-in for MPAndroidChart (not served here): the legend's settings; no legend is drawn. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
