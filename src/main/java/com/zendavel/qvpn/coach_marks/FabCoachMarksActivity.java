/*
 * Shows a coach-mark overlay with its floating action menu held open, placing arrows and help
 * texts beside the two action buttons. onCreate inflates the layout and finds views before
 * setupLayout registers a one-shot pre-draw listener, where button sizes are known; arrow and text
 * positions come from CoachMarksUtil with arrow types 2 and 3, then the texts are capped, filled
 * and right-aligned to their arrows. The close button finishes the screen, and a configuration
 * change finishes it with RESULT_OK rather than recomputing positions.
 */
package com.zendavel.qvpn.coach_marks;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.floatingactionbutton.FloatingActionButton;
import com.zendavel.floatingactionbutton.FloatingActionMenu;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BaseActivity;
import com.zendavel.qvpn.utils.ResUtils;

public class FabCoachMarksActivity extends BaseActivity implements View.OnClickListener {

    private Button closeButton;
    private FloatingActionButton fabAddManually;
    private FloatingActionButton fabImportFromCloud;
    private ImageView importFromCloudArrow;
    private ImageView addManuallyArrow;
    private TextView importFromCloudText;
    private TextView addManuallyText;

    private FloatingActionMenu fabMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fab_coach_marks);

        findViews();
        setupLayout();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Set before finish so the caller receives RESULT_OK; the close button path sets no
        // result, which leaves the default canceled result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Registered only on closeButton, so any click here is the close action.
        finish();
    }

    private void findViews() {
        fabMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fabImportFromCloud = (FloatingActionButton) findViewById(R.id.fab_importcloud);
        fabAddManually = (FloatingActionButton) findViewById(R.id.fab_manually);

        importFromCloudText = (TextView) findViewById(R.id.tv_import_from_cloud);
        addManuallyText = (TextView) findViewById(R.id.tv_add_manually);
        importFromCloudArrow = (ImageView) findViewById(R.id.import_from_cloud_arrow);
        addManuallyArrow = (ImageView) findViewById(R.id.add_manually_arrow);
        closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        fabMenu.open(false);
        // Keep the menu open: clicks on the menu button are ignored.
        fabMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        fabMenu.clearBackgroundColor();
    }

    private void setupLayout() {
        // Pre-draw runs after layout, so button, arrow and text sizes are available for the
        // position math.
        fabMenu.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Set X and Y for arrows and descriptions.
                importFromCloudArrow.setX(CoachMarksUtil.getArrowXWithTextOnLeft(fabImportFromCloud, importFromCloudArrow, 2));
                importFromCloudArrow.setY(CoachMarksUtil.getArrowYWithTextOnLeft(fabImportFromCloud, importFromCloudArrow, 2));
                // Only Y is set for each text here; its X depends on the final width, known only
                // after the text is set and laid out below.
                importFromCloudText.setY(CoachMarksUtil.getDescriptionYWithArrowOnRight(fabImportFromCloud, importFromCloudArrow, importFromCloudText, 2));

                addManuallyArrow.setX(CoachMarksUtil.getArrowXWithTextOnLeft(fabAddManually, addManuallyArrow, 3));
                addManuallyArrow.setY(CoachMarksUtil.getArrowYWithTextOnLeft(fabAddManually, addManuallyArrow, 3));
                addManuallyText.setY(CoachMarksUtil.getDescriptionYWithArrowOnRight(fabAddManually, addManuallyArrow, addManuallyText, 3));
                // Removed before the text changes, which cause another layout and pre-draw;
                // without this the block would run again on later frames.
                fabMenu.getViewTreeObserver().removeOnPreDrawListener(this);

                // Limit the text view width to the space left of the arrow.
                importFromCloudText.setMaxWidth((int) importFromCloudArrow.getX());
                // Add the text and display text view.
                importFromCloudText.setText(ResUtils.getString(FabCoachMarksActivity.this, R.string.import_help_coach_marks));
                // Set the text view location based on its actual width.
                importFromCloudText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // Right-aligns the text to the arrow's left edge: arrow X 238 and text
                        // width 200 give 38. The listener stays registered, so it repeats on every
                        // later layout.
                        importFromCloudText.setX(importFromCloudArrow.getX() - importFromCloudText.getWidth());
                    }
                });

                // Limit the text view width to the space left of the arrow.
                addManuallyText.setMaxWidth((int) addManuallyArrow.getX());
                // Add the text and display text view.
                addManuallyText.setText(ResUtils.getString(FabCoachMarksActivity.this, R.string.add_nas_manually_help_coach_marks));
                // Set the text view location based on its actual width.
                addManuallyText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // Same right-alignment for the manual-add text, tracking its width after
                        // each layout.
                        addManuallyText.setX(addManuallyArrow.getX() - addManuallyText.getWidth());
                    }
                });

                // Returning false cancels this draw, so the first frame shown already uses the new
                // positions.
                return false;
            }
        });
    }

}
