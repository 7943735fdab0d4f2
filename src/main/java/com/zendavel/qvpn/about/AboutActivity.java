/*
 * Shows the installed version name and opens one of two further screens from its two tappable text
 * views.
 */
package com.zendavel.qvpn.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.SideMenuActivity;
import com.zendavel.qvpn.debugtools.QnapLog;

/**
 * The app's version, with links to the feature tutorials and the feedback form.
 */
public class AboutActivity extends SideMenuActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_about);
        updateTitle(R.string.about_title);

        // Looks up this app's own package. A NameNotFoundException is only logged, and the version
        // view keeps whatever text the layout gave it.
        try {
            ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version,
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            QnapLog.e(e);
        }
        findViewById(R.id.tv_about_feature_tutorials).setOnClickListener(this);
        findViewById(R.id.tv_about_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves both views. The feedback view opens FeedbackActivity, and any other
        // id opens FeatureTutorialsActivity; only the tutorials view is registered besides
        // feedback.
        startActivity(new Intent(this, view.getId() == R.id.tv_about_feedback
                ? FeedbackActivity.class : FeatureTutorialsActivity.class));
    }
}
