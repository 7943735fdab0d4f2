/*
 * Connects FeatureTutorialsActivity's tutorial text field to its view in the layout and clears it
 * again later. The one-argument constructor searches the activity window's decor view, and a
 * missing view or a view of the wrong type makes the lookup fail during construction. unbind may
 * run once, since it nulls the target and a second call throws.
 */
package com.zendavel.qvpn.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;

public class FeatureTutorialsActivity_ViewBinding implements Unbinder {
    private FeatureTutorialsActivity target;

    @UiThread
    public FeatureTutorialsActivity_ViewBinding(FeatureTutorialsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeatureTutorialsActivity_ViewBinding(FeatureTutorialsActivity target, View source) {
        this.target = target;

        target.mFeatureTutTv = Utils.findRequiredViewAsType(source, R.id.feature_tutorial, "field 'mFeatureTutTv'", WebTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureTutorialsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFeatureTutTv = null;
    }
}
