/*
 * Shows a fixed HTML help page from a string resource, with a back arrow in the top bar.
 */
package com.zendavel.qvpn.about;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BackIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;

/**
 * A page that explains the app's features.
 */
public class FeatureTutorialsActivity extends TopBarActivity {

    /**
     * Filled by the ButterKnife binding from the view with id feature_tutorial; this class never
     * assigns it.
     */
    @BindView(R.id.feature_tutorial)
    WebTextView mFeatureTutTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_feature_tutorials);
        setLeftIcon(R.drawable.left_arrow, BackIconClickListener.newInstance(this));
        updateTitle(R.string.feature_tutorials_title);
        mFeatureTutTv.setHtml(R.string.feature_tutorials_html);
    }
}
