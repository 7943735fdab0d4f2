/*
 * Binds the layout's views to the fragment's fields and wires up its click handling. The
 * constructor finds each view by ID in source and casts it to its field type. For the seven views
 * in the fragment's click list it attaches a DebouncingOnClickListener that forwards to
 * onClickSurroundingNas. It keeps those clickable views in its own fields, so unbind can clear the
 * fragment's view fields and then detach their listeners. Construct it once the layout is
 * inflated, and call unbind at most once.
 */
package com.zendavel.qvpn.dashboard.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;

public class Tier2ConnectedTopologyFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is null after unbind, which is how a second unbind is detected.
     */
    private Tier2ConnectedTopologyFragment target;

    /**
     * Views that got click listeners, including IDs with no fragment field. They are kept so
     * unbind can remove the listeners.
     */
    private View middleNasView;
    private View tier1SurroundingNasView;
    private View tier2SurroundingNasView;
    private View rightNasView;
    private View surroundingNasIconView;
    private View tierOneEditView;
    private View surroundingNasIconT2View;

    @UiThread
    public Tier2ConnectedTopologyFragment_ViewBinding(final Tier2ConnectedTopologyFragment target, View source) {
        this.target = target;


        View view;
        view = Utils.findRequiredView(source, R.id.ll_middle_nas, "field 'mLlMiddleNas' and method 'onClickSurroundingNas'");
        target.mLlMiddleNas = Utils.castView(view, R.id.ll_middle_nas, "field 'mLlMiddleNas'", LinearLayout.class);
        middleNasView = view;
        // The debouncing listener makes a quick double tap reach onClickSurroundingNas only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSurroundingNas(p0);
            }
        });
        target.mTvMiddleNasName = Utils.findRequiredViewAsType(source, R.id.tv_middle_nas_name, "field 'mTvMiddleNasName'", TextView.class);
        target.mLlLeftNasBackground = Utils.findRequiredViewAsType(source, R.id.ll_left_nas_background, "field 'mLlLeftNasBackground'", LinearLayout.class);
        target.mLlRightNasBackground = Utils.findRequiredViewAsType(source, R.id.ll_right_nas_background, "field 'mLlRightNasBackground'", LinearLayout.class);
        target.mIvMiddleNas = Utils.findRequiredViewAsType(source, R.id.iv_middle_nas, "field 'mIvMiddleNas'", ImageView.class);
        target.mTvRightNasName = Utils.findRequiredViewAsType(source, R.id.tv_right_nas_name, "field 'mTvRightNasName'", TextView.class);

        view = Utils.findRequiredView(source, R.id.surrounding_nas_item_imageview, "field 'IvTier1SurroundingNas' and method 'onClickSurroundingNas'");
        target.IvTier1SurroundingNas = Utils.castView(view, R.id.surrounding_nas_item_imageview, "field 'IvTier1SurroundingNas'", ImageView.class);
        tier1SurroundingNasView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSurroundingNas(p0);
            }
        });

        target.TvTier1SurroundingNas = Utils.findRequiredViewAsType(source, R.id.surrounding_nas_item_textview, "field 'TvTier1SurroundingNas'", TextView.class);

        view = Utils.findRequiredView(source, R.id.surrounding_nas_item_imageview_t2, "field 'IvTier2SurroundingNas' and method 'onClickSurroundingNas'");
        target.IvTier2SurroundingNas = Utils.castView(view, R.id.surrounding_nas_item_imageview_t2, "field 'IvTier2SurroundingNas'", ImageView.class);
        tier2SurroundingNasView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSurroundingNas(p0);
            }
        });

        target.TvTier2SurroundingNas = Utils.findRequiredViewAsType(source, R.id.surrounding_nas_item_textview_t2, "field 'TvTier2SurroundingNas'", TextView.class);
        target.mViewT2Line = Utils.findRequiredView(source, R.id.t2_surr_nas_line, "field 'mViewT2Line'");
        target.mViewT1Line = Utils.findRequiredView(source, R.id.t1_surr_nas_line, "field 'mViewT1Line'");
        target.mLlTierOneSurrNas = Utils.findRequiredViewAsType(source, R.id.ll_surrounding_nas_single, "field 'mLlTierOneSurrNas'", LinearLayout.class);
        target.mLlTierTwoSurrNas = Utils.findRequiredViewAsType(source, R.id.ll_surrounding_nas_single_t2, "field 'mLlTierTwoSurrNas'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.iv_right_nas, "field 'mIvRightNas' and method 'onClickSurroundingNas'");
        target.mIvRightNas = Utils.castView(view, R.id.iv_right_nas, "field 'mIvRightNas'", ImageView.class);
        rightNasView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSurroundingNas(p0);
            }
        });

        // This icon, the tier-one edit button and the tier-2 icon below have no fragment field.
        // Only a listener is attached, and the view is kept here for unbind.
        view = Utils.findRequiredView(source, R.id.iv_surrounding_nas_icon, "method 'onClickSurroundingNas'");
        surroundingNasIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSurroundingNas(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.iv_dashboard_tier_one_edit, "method 'onClickSurroundingNas'");
        tierOneEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSurroundingNas(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_surrounding_nas_icon_t2, "method 'onClickSurroundingNas'");
        surroundingNasIconT2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSurroundingNas(p0);
            }
        });
    }



    @CallSuper
    @Override
    public void unbind() {
        // target is copied and cleared first, so a repeated call throws instead of touching views
        // that were already released.
        Tier2ConnectedTopologyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fragment's fields releases the views and makes the null check in
        // updateTier2Image skip later updates.
        target.mLlMiddleNas = null;
        target.mTvMiddleNasName = null;
        target.mLlLeftNasBackground = null;
        target.mLlRightNasBackground = null;
        target.mIvMiddleNas = null;
        target.mTvRightNasName = null;
        target.IvTier1SurroundingNas = null;
        target.TvTier1SurroundingNas = null;
        target.IvTier2SurroundingNas = null;
        target.TvTier2SurroundingNas = null;
        target.mViewT2Line = null;
        target.mViewT1Line = null;
        target.mLlTierOneSurrNas = null;
        target.mLlTierTwoSurrNas = null;
        target.mIvRightNas = null;

        // Listeners are removed through the kept views, because the fragment fields can't reach
        // the three views that have no field.
        middleNasView.setOnClickListener(null);
        middleNasView = null;
        tier1SurroundingNasView.setOnClickListener(null);
        tier1SurroundingNasView = null;
        tier2SurroundingNasView.setOnClickListener(null);
        tier2SurroundingNasView = null;
        rightNasView.setOnClickListener(null);
        rightNasView = null;
        surroundingNasIconView.setOnClickListener(null);
        surroundingNasIconView = null;
        tierOneEditView.setOnClickListener(null);
        tierOneEditView = null;
        surroundingNasIconT2View.setOnClickListener(null);
        surroundingNasIconT2View = null;
    }
}
