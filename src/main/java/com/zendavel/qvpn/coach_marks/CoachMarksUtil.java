/*
 * Computes on-screen X and Y positions for a coach-mark arrow image and its description text from
 * a target icon's current position and size. Arrow methods work from the icon alone, and
 * description methods call the matching arrow method and then add arrow and description sizes, so
 * each description lands next to its arrow. The int arrowType picks a shape-specific fraction: 1
 * to 3 are handled by the side placements and 4 by top and bottom; an unhandled type leaves most
 * results at 0. It also supplies fixed bar offsets and a check that an intent carries a coordinate
 * pair.
 */
package com.zendavel.qvpn.coach_marks;

import android.content.Intent;
import android.view.View;

/**
 * A helper class for coach marks utilities.
 */

public class CoachMarksUtil {

    /**
     * Arrow-shape selectors: the left and right methods handle 1 to 3, the top and bottom methods
     * only 4.
     */
    private static final int ARROW1 = 1;
    private static final int ARROW2 = 2;
    private static final int ARROW3 = 3;
    private static final int ARROW4 = 4;

    /**
     * Needs no arrowType, since every arrow for right-side text starts at the icon's right edge;
     * icon x 300 with width 56 gives 356.
     */
    public static float getArrowXWithTextOnRight(View icon) {
        float arrowX;

        arrowX = (icon.getX() + icon.getWidth());

        return arrowX;
    }

    /**
     * Centres on the icon's vertical middle, then moves up by a per-type fraction of arrow height;
     * heights are ints, so halves and fractions truncate. ARROW1 with icon y 100, height 40 and
     * arrow height 50: 100 + 20 - 40 = 80.
     */
    public static float getArrowYWithTextOnRight(View icon, View arrow, int arrowType) {
        float arrowY = 0;

        switch (arrowType) {
            case ARROW1:
                arrowY = (icon.getY() + icon.getHeight() / 2 - (arrow.getHeight() * 4 / 5));
                break;

            case ARROW2:
                arrowY = (icon.getY() + icon.getHeight() / 2 - (arrow.getHeight() / 5));
                break;

            case ARROW3:
                arrowY = (icon.getY() + icon.getHeight() / 2 - (arrow.getHeight() / 3));
                break;
        }

        return arrowY;
    }

    /**
     * Puts the arrow left of the icon, overlapping toward its middle for types 1 and 2. ARROW2
     * with icon x 300, width 56 and arrow width 100: 300 - 90 + 28 = 238. ARROW3 ends exactly at
     * the icon's left edge.
     */
    public static float getArrowXWithTextOnLeft(View icon, View arrow, int arrowType) {
        float arrowX = 0;

        switch (arrowType) {
            case ARROW1:
                arrowX = (icon.getX() - (arrow.getWidth() * 12 / 13) + icon.getWidth() / 2);
                break;

            case ARROW2:
                arrowX = (icon.getX() - (arrow.getWidth() * 9 / 10) + icon.getWidth() / 2);
                break;

            case ARROW3:
                arrowX = (icon.getX() - arrow.getWidth());
                break;
        }

        return arrowX;
    }

    /**
     * ARROW1 places the arrow just below the icon, ARROW2 just above it, ARROW3 near the icon's
     * vertical middle.
     */
    public static float getArrowYWithTextOnLeft(View icon, View arrow, int arrowType) {
        float arrowY = 0;

        switch (arrowType) {
            case ARROW1:
                arrowY = (icon.getY() + icon.getHeight());
                break;

            case ARROW2:
                arrowY = (icon.getY() - arrow.getHeight());
                break;

            case ARROW3:
                arrowY = (icon.getY() + icon.getHeight() / 2 - (arrow.getHeight() * 2 / 3));
                break;
        }

        return arrowY;
    }

    /**
     * Only ARROW4 is handled; any other type returns 0.
     */
    public static float getArrowXWithTextOnTop(View icon, View arrow, int arrowType) {
        float arrowX = 0;

        switch (arrowType) {
            case ARROW4:
                arrowX = (icon.getX() + icon.getWidth() / 2 - (arrow.getWidth() / 3));
                break;
        }

        return arrowX;
    }

    public static float getArrowYWithTextOnTop(View icon, View arrow, int arrowType) {
        float arrowY = 0;

        switch (arrowType) {
            case ARROW4:
                arrowY = (icon.getY() - arrow.getHeight());
                break;
        }

        return arrowY;
    }

    /**
     * Only ARROW4 is handled; the arrow is shifted left by two thirds of its width from the icon's
     * centre.
     */
    public static float getArrowXWithTextOnBottom(View icon, View arrow, int arrowType) {
        float arrowX = 0;

        switch (arrowType) {
            case ARROW4:
                arrowX = (icon.getX() + icon.getWidth() / 2 - (arrow.getWidth() * 2 / 3));
                break;
        }

        return arrowX;
    }

    public static float getArrowYWithTextOnBottom(View icon, View arrow, int arrowType) {
        float arrowY = 0;

        switch (arrowType) {
            case ARROW4:
                arrowY = (icon.getY() + icon.getHeight());
                break;
        }

        return arrowY;
    }

    /**
     * Puts the description's right edge at the arrow's left edge; ARROW2 arrow at 238 with
     * description width 150 gives 88. An unhandled type yields minus the description width, not 0.
     */
    public static float getDescriptionXWithArrowOnRight(View icon, View arrow, View description, int arrowType) {
        float descriptionX;

        descriptionX = (getArrowXWithTextOnLeft(icon, arrow, arrowType) - description.getWidth());

        return descriptionX;
    }

    /**
     * Centres the description on the arrow Y from getArrowYWithTextOnLeft plus the same fraction
     * the right-side arrow methods subtract. ARROW2 with icon y 500, arrow height 50, description
     * height 60: 450 - 30 + 10 = 430.
     */
    public static float getDescriptionYWithArrowOnRight(View icon, View arrow, View description, int arrowType) {
        float descriptionY = 0;

        switch (arrowType) {
            case ARROW1:
                descriptionY = ((getArrowYWithTextOnLeft(icon, arrow, arrowType) - description.getHeight() / 2) + (arrow.getHeight() * 4 / 5));
                break;

            case ARROW2:
                descriptionY = ((getArrowYWithTextOnLeft(icon, arrow, arrowType) - description.getHeight() / 2) + (arrow.getHeight() / 5));
                break;

            case ARROW3:
                descriptionY = ((getArrowYWithTextOnLeft(icon, arrow, arrowType) - description.getHeight() / 2) + (arrow.getHeight() / 3));
                break;
        }

        return descriptionY;
    }

    /**
     * Starts at the icon's right edge plus the arrow-width fraction; types 1 and 2 then pull left
     * by a third of the description width, while ARROW3 starts the description right after the
     * arrow.
     */
    public static float getDescriptionXWithArrowOnLeft(View icon, View arrow, View description, int arrowType) {
        float descriptionX = 0;

        switch (arrowType) {
            case ARROW1:
                descriptionX = ((getArrowXWithTextOnRight(icon) + (arrow.getWidth() * 12 / 13)) - description.getWidth() / 3);
                break;

            case ARROW2:
                descriptionX = ((getArrowXWithTextOnRight(icon) + (arrow.getWidth() * 9 / 10)) - (description.getWidth() / 3));
                break;

            case ARROW3:
                descriptionX = (getArrowXWithTextOnRight(icon) + arrow.getWidth());
                break;
        }

        return descriptionX;
    }

    /**
     * Builds on getArrowYWithTextOnRight: ARROW1 puts the description above the arrow, ARROW2
     * below it, ARROW3 near the arrow's lower third.
     */
    public static float getDescriptionYWithArrowOnLeft(View icon, View arrow, View description, int arrowType) {
        float descriptionY = 0;

        switch (arrowType) {
            case ARROW1:
                descriptionY = (getArrowYWithTextOnRight(icon, arrow, arrowType) - description.getHeight());
                break;

            case ARROW2:
                descriptionY = (getArrowYWithTextOnRight(icon, arrow, arrowType) + arrow.getHeight());
                break;

            case ARROW3:
                descriptionY = (getArrowYWithTextOnRight(icon, arrow, arrowType) + (arrow.getHeight() * 2 / 3) - description.getHeight() / 3);
                break;
        }

        return descriptionY;
    }

    /**
     * Centres the description horizontally on a point two thirds across the arrow, and stacks it
     * above the arrow in the method below.
     */
    public static float getDescriptionXWithArrowOnBottom(View icon, View arrow, View description, int arrowType) {
        float descriptionX = 0;

        switch (arrowType) {
            case ARROW4:
                descriptionX = ((getArrowXWithTextOnTop(icon, arrow, arrowType) + (arrow.getWidth() * 2 / 3)) - description.getWidth() / 2);
                break;
        }

        return descriptionX;
    }

    public static float getDescriptionYWithArrowOnBottom(View icon, View arrow, View description, int arrowType) {
        float descriptionY = 0;

        switch (arrowType) {
            case ARROW4:
                descriptionY = (getArrowYWithTextOnTop(icon, arrow, arrowType) - description.getHeight());
                break;
        }

        return descriptionY;
    }

    /**
     * Centres the description horizontally a third across the arrow; the Y method below places it
     * under the arrow.
     */
    public static float getDescriptionXWithArrowOnTop(View icon, View arrow, View description, int arrowType) {
        float descriptionX = 0;

        switch (arrowType) {
            case ARROW4:
                descriptionX = ((getArrowXWithTextOnBottom(icon, arrow, arrowType) + (arrow.getWidth() / 3)) - description.getWidth() / 2);
                break;
        }

        return descriptionX;
    }

    public static float getDescriptionYWithArrowOnTop(View icon, View arrow, View description, int arrowType) {
        float descriptionY = 0;

        switch (arrowType) {
            case ARROW4:
                descriptionY = (getArrowYWithTextOnBottom(icon, arrow, arrowType) + arrow.getHeight());
                break;
        }

        return descriptionY;
    }


    // Return status bar offset.
    private static int getStatusBarOffset() {
        return 5;
    }

    // Return action bar (tool bar) offset.
    private static int getToolBarOffset() {
        return 50;
    }

    /**
     * Returns 5 when isOnToolbar is true, otherwise 5 + 50 = 55.
     */
    public static int getTotalOffset(boolean isOnToolbar) {
        int totalOffset;

        if (isOnToolbar) {
            totalOffset = getStatusBarOffset();
        } else {
            totalOffset = getStatusBarOffset() + getToolBarOffset();
        }
        return totalOffset;
    }

    // True if the intent carries both coordinates (missing ones read as -1).
    public static boolean isIntentDataEligibleFor(Intent intentPassedFromDashboard, String keyX, String keyY) {
        // A real coordinate equal to -1 is also read as missing, and a null intent gives false.
        return intentPassedFromDashboard != null &&
                intentPassedFromDashboard.getIntExtra(keyX, -1) != -1 &&
                intentPassedFromDashboard.getIntExtra(keyY, -1) != -1;

    }

}
