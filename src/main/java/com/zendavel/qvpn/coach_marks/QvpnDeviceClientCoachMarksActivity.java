package com.zendavel.qvpn.coach_marks;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BaseActivity;

/**
 * Overlay over the NAS lists: a pointer and help text under the side-menu icon and, on the cloud
 * tab (extra "tab" 1), under the import icon. The icons' screen positions come as extras; a
 * missing one hides its mark.
 */
public class QvpnDeviceClientCoachMarksActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qvpn_device_client_coach_marks);
        findViewById(R.id.close_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_coach_marks_list_help)).setText(getIntent().getIntExtra("tab", 0) == 1
                ? R.string.coach_marks_cloud_list_help : R.string.coach_marks_saved_list_help);
        placeMark(R.id.navigation_pointer, R.id.tv_navigation_help, "navigationIconX", "navigationIconY", 0);
        placeMark(R.id.cloud_pointer, R.id.tv_cloud_help, "cloudIconX", "cloudIconY", R.id.tv_navigation_help);
    }

    /**
     * Puts the pointer just under the icon and the text under the pointer, kept inside the screen,
     * and below the text of clearOfId (placed before it) where the two would overlap.
     */
    private void placeMark(int pointerId, int textId, final String keyX, final String keyY, int clearOfId) {
        final View root = findViewById(R.id.coach_marks_root);
        final View pointer = findViewById(pointerId);
        final View text = findViewById(textId);
        final View other = clearOfId == 0 ? null : findViewById(clearOfId);
        if (!CoachMarksUtil.isIntentDataEligibleFor(getIntent(), keyX, keyY)) {
            pointer.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
            return;
        }
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] rootXY = new int[2];
                root.getLocationOnScreen(rootXY);
                float x = getIntent().getIntExtra(keyX, 0) - rootXY[0];
                float y = getIntent().getIntExtra(keyY, 0) - rootXY[1]
                        + getResources().getDimensionPixelSize(R.dimen.coach_marks_icon_size);
                pointer.setX(x);
                pointer.setY(y);
                text.setX(Math.max(0, Math.min(x, root.getWidth() - text.getWidth())));
                text.setY(y + pointer.getHeight());
                if (other != null && other.getVisibility() == View.VISIBLE
                        && text.getX() < other.getX() + other.getWidth() && other.getX() < text.getX() + text.getWidth()
                        && text.getY() < other.getY() + other.getHeight() && other.getY() < text.getY() + text.getHeight()) {
                    text.setY(other.getY() + other.getHeight());
                }
                // Returning false skips this frame so the next one draws the new positions.
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The icons move on a rotation; the caller relaunches the overlay on RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
