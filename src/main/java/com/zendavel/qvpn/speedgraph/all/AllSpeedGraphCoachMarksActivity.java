/*
 * Shows a coach-mark overlay for the speed graph screen: a copy of its dropdown row and hint
 * panels, placed at screen positions passed in by the caller. createIntent packs the dropdown
 * row's top and bottom y coordinates, a bar-help flag and the two selected labels into extras, and
 * the getters read them back with defaults. setupUi fills a disabled one-item time spinner. Each
 * view then positions or shows itself once, just before its first draw, from those extras. Tapping
 * the got-it button closes the overlay.
 */
package com.zendavel.qvpn.speedgraph.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class AllSpeedGraphCoachMarksActivity extends TopBarActivity {

    /**
     * Marks a missing coordinate; a bottom value equal to this hides the dropdown row and its
     * coach marks.
     */
    static final int DEFAULT_COORD = -1;
    private static final String KEY_BOTTOM_Y_POS_OF_DROPDOWNS = "KEY_BOTTOM_Y_POS_OF_DROPDOWNS";
    private static final String KEY_TO_SHOW_BAR_INFO = "KEY_TO_SHOW_BAR_INFO";
    private static String KEY_TOP_Y_POS_OF_DROPDOWNS = "KEY_TOP_Y_POS_OF_DROPDOWNS";
    private static String KEY_SELECTED_NAS = "KEY_SELECTED_NAS";
    private static String KEY_SELECTED_TIME_PERIOD = "KEY_SELECTED_TIME_PERIOD";

    @BindView(R.id.ll_vpn_time_container) LinearLayout mLlDropdowns;
    @BindView(R.id.spn_conn_log_time_type) Spinner mSpnConnLogTimeType;
    @BindView(R.id.vpn_spinner_container) ViewGroup mVpnSpinnerContainer;
    @BindView(R.id.all_speed_graph_dropdown_coach_marks_container)
    LinearLayout mAllSpeedGraphDropdownCoachMarksContainer;
    @BindView(R.id.all_speed_graph_bar_help_coach_textview)
    TextviewTF mAllSpeedGraphBarHelpCoachTextview;

    /**
     * Callers pass the top and bottom y of the dropdown row; passing DEFAULT_COORD as bottom hides
     * the dropdown hints.
     */
    public static Intent createIntent(Context context, int topYCoordOfDropdown,
                                      int bottomYCoordOfDropdown,
                                      boolean toShowBarInfo,
                                      String currentSelectedNas,
                                      String selectedTimePeriod) {

        Intent intent = new Intent(context,
                AllSpeedGraphCoachMarksActivity.class);
        intent.putExtra(KEY_TOP_Y_POS_OF_DROPDOWNS, topYCoordOfDropdown);
        intent.putExtra(KEY_BOTTOM_Y_POS_OF_DROPDOWNS, bottomYCoordOfDropdown);
        intent.putExtra(KEY_TO_SHOW_BAR_INFO, toShowBarInfo);
        intent.putExtra(KEY_SELECTED_NAS, currentSelectedNas);
        intent.putExtra(KEY_SELECTED_TIME_PERIOD, selectedTimePeriod);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.all_speed_graph_coach_marks_activity);
        // INVISIBLE keeps the toolbar's space in the layout while hiding it, whereas the VPN
        // spinner container below is removed from layout with GONE.
        setVisibilityOfToolbar(View.INVISIBLE);
        mVpnSpinnerContainer.setVisibility(View.GONE);
        setupUi();
    }

    /**
     * The spinner only shows the caller's current choice: it has one item and is disabled, so it
     * cannot be opened or changed.
     */
    private void setUpTimePeriodSpinner(String selectedTimePeriod) {
        //Time spinner Adapter
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(this, R.layout.spinner_row,
                                                                    new String[]{selectedTimePeriod});
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnConnLogTimeType.setAdapter(dataAdapter2);
        mSpnConnLogTimeType.setEnabled(false);

    }

    private void setUpNasSpinner(String selectedNas) {
        //NAS spinner Adapter
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(this, R.layout.spinner_row, new String[]{selectedNas});
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    private void setupUi() {
        setUpTimePeriodSpinner(getSelectedTimePeriod());
        setUpNasSpinner(getSelectedNas());
        // Positioning waits for a pre-draw pass, when layout has run; each listener removes itself
        // first so it acts only once.
        mLlDropdowns.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mLlDropdowns.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Only the bottom coordinate decides visibility; a missing top coordinate
                        // alone still shows the row, placed at y = -1.
                        mLlDropdowns.setVisibility(isDefaultYPositionPassed()
                                                    ? View.GONE : View.VISIBLE);
                        // For example, with top 300 and bottom 420, the row is moved to y 300 and
                        // the coach-mark container below it to y 420.
                        mLlDropdowns.setY(getTopYCoordOfDropdown());
                        // Returning false cancels this draw, so the next frame shows the views
                        // already moved rather than at their layout positions first.
                        return false;
                    }
                });
        mAllSpeedGraphDropdownCoachMarksContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mAllSpeedGraphDropdownCoachMarksContainer.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        mAllSpeedGraphDropdownCoachMarksContainer.setVisibility(isDefaultYPositionPassed()
                                ? View.GONE : View.VISIBLE);
                        mAllSpeedGraphDropdownCoachMarksContainer.setY(getBottomYCoordOfDropdown());
                        return false;
                    }
                });

        mAllSpeedGraphBarHelpCoachTextview.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mAllSpeedGraphBarHelpCoachTextview.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        // Bar help appears only when the intent asked for it; without the extra it
                        // stays gone.
                        mAllSpeedGraphBarHelpCoachTextview.setVisibility(toShowBarHelp()
                                                                                ? View.VISIBLE : View.GONE);
                        return false;
                    }
                });
    }

    private boolean toShowBarHelp() {
        return getIntent().getBooleanExtra(KEY_TO_SHOW_BAR_INFO, false);
    }

    /**
     * Holds true when the bottom extra is absent or was passed as DEFAULT_COORD. For example, an
     * intent built without coordinates gives -1, and both dropdown views are hidden.
     */
    private boolean isDefaultYPositionPassed() {
        return getBottomYCoordOfDropdown() == DEFAULT_COORD;

    }


    private int getBottomYCoordOfDropdown() {
        return getIntent().getIntExtra(KEY_BOTTOM_Y_POS_OF_DROPDOWNS, DEFAULT_COORD);
    }

    private int getTopYCoordOfDropdown() {
        return getIntent().getIntExtra(KEY_TOP_Y_POS_OF_DROPDOWNS, DEFAULT_COORD);
    }

    /**
     * Null when the extra is missing.
     */
    private String getSelectedNas() {
        return getIntent().getStringExtra(KEY_SELECTED_NAS);
    }

    private String getSelectedTimePeriod() {
        return getIntent().getStringExtra(KEY_SELECTED_TIME_PERIOD);
    }

    /**
     * Closes the overlay; no result is set for the caller.
     */
    @OnClick(R.id.speed_graph_got_it_button)
    public void onViewClicked() {
        finish();
    }
}
