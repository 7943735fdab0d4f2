/*
 * Binds DashboardActivity's view fields and click handlers from a view tree, and unbind() reverses
 * that. Required views throw if missing. The pull-down, IP, time and map views may be absent and
 * are left null. All three clickable views send clicks to target.onViewClicked through a
 * debouncing listener. The clickable views are kept so unbind can detach their listeners.
 */
package com.zendavel.qvpn.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.ButtonTF;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class DashboardActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind then throws.
     */
    private DashboardActivity target;

    /**
     * These clickable views are kept only so unbind can clear their listeners.
     */
    private View btnConnectView;
    private View tvAppsPullDownView;
    private View tvMapView;

    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target) {
        // Uses the window's decor view as the search root, so the whole activity layout is
        // covered.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with this field description if the id is
        // not in the tree.
        view = Utils.findRequiredView(source, R.id.btn_connect, "field 'mBtnConnect'");
        target.mBtnConnect = Utils.castView(view, R.id.btn_connect, "field 'mBtnConnect'", ButtonTF.class);
        btnConnectView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
        // calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Plain findViewById may return null; castView passes null through, so the field may be
        // null and no listener is attached.
        view = source.findViewById(R.id.tv_apps_pull_down);
        target.mTvAppsPullDown = Utils.castView(view, R.id.tv_apps_pull_down, "field 'mTvAppsPullDown'", TextviewTF.class);
        if (view != null) {
            tvAppsPullDownView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
        // These lookups are required and throw if their views are missing from the layout.
        target.mRvNasApps = Utils.findRequiredViewAsType(source, R.id.rv_nas_apps, "field 'mRvNasApps'", RecyclerView.class);
        target.mTvAppsError = Utils.findRequiredViewAsType(source, R.id.tv_apps_error, "field 'mTvAppsError'", TextView.class);
        target.mSeperatorThree = Utils.findRequiredView(source, R.id.seperator_three, "field 'mSeperatorThree'");
        target.mTvAvailableAppsTitle = Utils.findRequiredViewAsType(source, R.id.tv_available_apps_title, "field 'mTvAvailableAppsTitle'", TextviewTF.class);
        // These are optional lookups: the fields are null when the layout lacks the views.
        target.mTvIpAddrValue = Utils.findOptionalViewAsType(source, R.id.tv_ip_addr_value, "field 'mTvIpAddrValue'", TextviewTF.class);
        target.mTvTimeConnValue = Utils.findOptionalViewAsType(source, R.id.tv_time_conn_value, "field 'mTvTimeConnValue'", TextviewTF.class);
        target.mFlMap = Utils.findRequiredViewAsType(source, R.id.fl_map, "field 'mFlMap'", FrameLayout.class);
        target.viewNasAppsItem = Utils.findRequiredView(source, R.id.nas_apps_item, "field 'viewNasAppsItem'");
        target.mFlAppsContainer = Utils.findRequiredViewAsType(source, R.id.fl_apps_container, "field 'mFlAppsContainer'", FrameLayout.class);
        // The map click is wired only when the view exists, and the view is not stored as a field
        // on the target.
        view = source.findViewById(R.id.tv_map);
        if (view != null) {
            tvMapView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        DashboardActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are released, so a reentrant or repeated unbind fails at the
        // check above.
        this.target = null;

        target.mBtnConnect = null;
        target.mTvAppsPullDown = null;
        target.mRvNasApps = null;
        target.mTvAppsError = null;
        target.mSeperatorThree = null;
        target.mTvAvailableAppsTitle = null;
        target.mTvIpAddrValue = null;
        target.mTvTimeConnValue = null;
        target.mFlMap = null;
        target.viewNasAppsItem = null;
        target.mFlAppsContainer = null;

        // The connect button was required, so it is never null here. Removing the listener drops
        // the callback's reference to the activity.
        btnConnectView.setOnClickListener(null);
        btnConnectView = null;
        // These null checks mirror the optional binding, since these views may never have been
        // found.
        if (tvAppsPullDownView != null) {
            tvAppsPullDownView.setOnClickListener(null);
            tvAppsPullDownView = null;
        }
        if (tvMapView != null) {
            tvMapView.setOnClickListener(null);
            tvMapView = null;
        }
    }
}
