package com.zendavel.qvpn.coach_marks;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BaseActivity;
import com.zendavel.qvpn.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay over the dashboard that repeats its icons at the screen positions passed by
 * DashboardCoachMarkIntentHelper, each with an arrow and help text. Icons without a position
 * (-1) are left out. A tap anywhere closes it; a configuration change closes it with RESULT_OK so
 * the dashboard opens it again with new positions.
 */
public class DashboardCoachMarksActivity extends BaseActivity implements View.OnClickListener {

    private static final int ARROW_TYPE = 4;

    private FrameLayout mRoot;
    private final List<View[]> mMarks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_coach_marks);
        mRoot = (FrameLayout) findViewById(R.id.fl_coach_marks_root);
        mRoot.setOnClickListener(this);
        findViewById(R.id.close_button).setOnClickListener(this);

        addMark("speedGraphIcon", R.drawable.side_menu_ic_speed_graph, 0, R.string.coach_marks_speed_graph);
        addMark("connectionLogsIcon", R.drawable.side_menu_ic_connection_logs, 0, R.string.coach_marks_connection_logs);
        addMark("editDashboardIcon", R.drawable.dashboard_edit_icon, 0, R.string.coach_marks_edit_nas);
        addMark("surroundingNasIcon", R.drawable.surrounding_nas_icon, 0, R.string.coach_marks_surrounding_nas);
        // The helper writes the map button while the map text is visible, the apps button otherwise.
        if (getIntent().getBooleanExtra("mapIsVisible", false)) {
            addMark("mapButton", 0, R.string.dashboard_map, R.string.coach_marks_map);
        } else {
            addMark("appsButton", 0, R.string.dashboard_apps, R.string.coach_marks_apps);
        }
        setupLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The positions belong to the old layout, so the dashboard relaunches this screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    /**
     * Adds the copy of one dashboard control (an icon, or a label when iconRes is 0), its arrow
     * and its help text, when the intent holds both coordinates under keyPrefix + "X"/"Y".
     */
    private void addMark(String keyPrefix, @DrawableRes int iconRes, @StringRes int labelRes,
                         @StringRes int helpRes) {
        if (!CoachMarksUtil.isIntentDataEligibleFor(getIntent(), keyPrefix + "X", keyPrefix + "Y")) {
            return;
        }
        TextView icon = new TextView(this);
        icon.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        if (labelRes != 0) {
            icon.setText(labelRes);
            icon.setTextColor(ResUtils.getColor(this, R.color.c1_medium_turquoise));
        }
        icon.setTag(new int[]{getIntent().getIntExtra(keyPrefix + "X", -1),
                getIntent().getIntExtra(keyPrefix + "Y", -1)});
        ImageView arrow = new ImageView(this);
        arrow.setImageResource(R.drawable.coach_marks_arrow);
        TextView help = new TextView(this);
        help.setText(helpRes);
        help.setTextColor(ResUtils.getColor(this, android.R.color.white));
        help.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 2 / 3);
        for (View view : new View[]{icon, arrow, help}) {
            mRoot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mMarks.add(new View[]{icon, arrow, help});
    }

    private void setupLayout() {
        // Pre-draw runs after layout, so sizes are known. Screen positions become positions in
        // this window by taking off the root's own screen position.
        mRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] origin = new int[2];
                mRoot.getLocationOnScreen(origin);
                List<View> placed = new ArrayList<>();
                for (View[] mark : mMarks) {
                    View icon = mark[0];
                    View arrow = mark[1];
                    TextView help = (TextView) mark[2];
                    int[] xy = (int[]) icon.getTag();
                    icon.setX(xy[0] - origin[0]);
                    icon.setY(xy[1] - origin[1]);
                    // Controls in the lower half get their text above them, the others below.
                    boolean textOnTop = icon.getY() > mRoot.getHeight() / 2;
                    if (textOnTop) {
                        arrow.setX(CoachMarksUtil.getArrowXWithTextOnTop(icon, arrow, ARROW_TYPE));
                        arrow.setY(CoachMarksUtil.getArrowYWithTextOnTop(icon, arrow, ARROW_TYPE));
                        help.setX(CoachMarksUtil.getDescriptionXWithArrowOnBottom(icon, arrow, help, ARROW_TYPE));
                        help.setY(CoachMarksUtil.getDescriptionYWithArrowOnBottom(icon, arrow, help, ARROW_TYPE));
                    } else {
                        arrow.setX(CoachMarksUtil.getArrowXWithTextOnBottom(icon, arrow, ARROW_TYPE));
                        arrow.setY(CoachMarksUtil.getArrowYWithTextOnBottom(icon, arrow, ARROW_TYPE));
                        help.setX(CoachMarksUtil.getDescriptionXWithArrowOnTop(icon, arrow, help, ARROW_TYPE));
                        help.setY(CoachMarksUtil.getDescriptionYWithArrowOnTop(icon, arrow, help, ARROW_TYPE));
                    }
                    // Keeps text near the screen edges fully on screen.
                    help.setX(Math.max(0, Math.min(help.getX(), mRoot.getWidth() - help.getWidth())));
                    // Icons side by side would put their texts over each other: this text moves on,
                    // away from its icon, past each text placed before it that it overlaps.
                    for (int i = 0; i < placed.size(); i++) {
                        View other = placed.get(i);
                        if (help.getX() < other.getX() + other.getWidth() && other.getX() < help.getX() + help.getWidth()
                                && help.getY() < other.getY() + other.getHeight() && other.getY() < help.getY() + help.getHeight()) {
                            help.setY(textOnTop ? other.getY() - help.getHeight() : other.getY() + other.getHeight());
                            i = -1;
                        }
                    }
                    placed.add(help);
                }
                // Returning false skips this frame so the next one draws the new positions.
                return false;
            }
        });
    }
}
