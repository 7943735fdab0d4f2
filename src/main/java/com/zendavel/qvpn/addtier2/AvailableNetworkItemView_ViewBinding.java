/*
 * Binds the views of an AvailableNetworkItemView row to its fields and sends clicks on the enabled
 * label and on the overflow frame to the same onOptionsClicked handler. The constructor looks up
 * each view by id in the source view, casts it and stores it on the target. It also keeps the two
 * clickable views so that unbind can detach their listeners. unbind clears the target's fields and
 * those listeners; a second call throws.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.CheckBoxTF;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class AvailableNetworkItemView_ViewBinding implements Unbinder {
    private AvailableNetworkItemView target;

    /**
     * Kept only so that unbind can remove the click listeners attached in the constructor.
     */
    private View tvIsEnabledView;
    private View flOverflowView;

    @UiThread
    public AvailableNetworkItemView_ViewBinding(AvailableNetworkItemView target) {
        // Uses the item view itself as the root to search, for a row that inflates its own layout.
        this(target, target);
    }

    @UiThread
    public AvailableNetworkItemView_ViewBinding(final AvailableNetworkItemView target, View source) {
        this.target = target;

        target.mProfileName = Utils.findRequiredViewAsType(source, R.id.tv_select_tunnel_profile_name, "field 'mProfileName'", TextviewTF.class);
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error message.
        View view = Utils.findRequiredView(source, R.id.tv_select_tunnel_is_enabled, "field 'mTvIsEnabled' and method 'onOptionsClicked'");
        target.mTvIsEnabled = Utils.castView(view, R.id.tv_select_tunnel_is_enabled, "field 'mTvIsEnabled'", TextviewTF.class);
        tvIsEnabledView = view;
        // The debouncing listener drops repeated clicks that come in quick succession, so a fast
        // double tap reaches onOptionsClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionsClicked(p0);
            }
        });
        target.mCountryImage = Utils.findRequiredViewAsType(source, R.id.iv_select_tunnel_country_flag, "field 'mCountryImage'", ImageView.class);
        target.mNasRowItemViewOptionsIcon = Utils.findRequiredViewAsType(source, R.id.iv_select_tunnel_overflow_icon, "field 'mNasRowItemViewOptionsIcon'", ImageView.class);
        target.mAvailableNetworkRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_select_tunnel, "field 'mAvailableNetworkRadioButton'", CheckBoxTF.class);
        view = Utils.findRequiredView(source, R.id.fl_select_tunnel_overflow_layout, "field 'mFlOverflow' and method 'onOptionsClicked'");
        target.mFlOverflow = Utils.castView(view, R.id.fl_select_tunnel_overflow_layout, "field 'mFlOverflow'", FrameLayout.class);
        flOverflowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionsClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AvailableNetworkItemView target = this.target;
        // Nulling target first marks the binding as spent, so a second unbind fails here instead
        // of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProfileName = null;
        target.mTvIsEnabled = null;
        target.mCountryImage = null;
        target.mNasRowItemViewOptionsIcon = null;
        target.mAvailableNetworkRadioButton = null;
        target.mFlOverflow = null;

        tvIsEnabledView.setOnClickListener(null);
        tvIsEnabledView = null;
        flOverflowView.setOnClickListener(null);
        flOverflowView = null;
    }
}
