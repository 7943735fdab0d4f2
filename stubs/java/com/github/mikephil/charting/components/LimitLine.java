/* Stand-in for MPAndroidChart (not served here): a marked axis value with a label; kept, not drawn. */
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    private final float limit;
    private final String label;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;
    private int lineColor = 0xFFED5B5B;
    private float lineWidth = 2f;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public String getLabel() { return label; }
    public void setLabelPosition(LimitLabelPosition position) { labelPosition = position; }
    public void setLineColor(int color) { lineColor = color; }
    public void setLineWidth(float width) { lineWidth = width; }
}
