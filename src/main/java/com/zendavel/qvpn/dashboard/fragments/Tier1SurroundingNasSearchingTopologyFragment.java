/*
 * A fragment for the network topology screen in its searching state. It names the layout it
 * inflates and declares the views it keeps from that layout, and adds no behaviour of its own. The
 * matching _ViewBinding constructor fills every @BindView field, and that binding's unbind sets
 * them all back to null. Outside that window the fields are null.
 */
package com.zendavel.qvpn.dashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.fragment.BaseFragment;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

/**
 * getLayoutIdToInflate is the only override with real content; it gives BaseFragment the layout
 * resource for this screen.
 */
public class Tier1SurroundingNasSearchingTopologyFragment extends BaseFragment implements NetworkTopologyFragment{

    @BindView(R.id.iv_middle_nas)
    ImageView mIvMiddleNas;

    @BindView(R.id.ll_middle_nas)
    LinearLayout mLlMiddleNas;

    @BindView(R.id.iv_left_nas)
    ImageView mIvLeftNas;

    @BindView(R.id.ll_left_nas_background)
    LinearLayout mLlLeftNasBackground;

    @BindView(R.id.ll_left_nas)
    LinearLayout mLlLeftNas;

    @BindView(R.id.iv_right_nas)
    ImageView mIvRightNas;

    @BindView(R.id.ll_right_nas_background)
    LinearLayout mLlRightNasBackground;

    @BindView(R.id.iv_add_network)
    ImageView mIvAddNetwork;

    @BindView(R.id.fl_right_nas)
    FrameLayout mFlRightNas;

    @BindView(R.id.iv_dashboard_tier_one_edit)
    ImageView mIvDashboardTierOneEdit;

    /**
     * Declared as plain View, so any widget class with this id will bind.
     */
    @BindView(R.id.view_dashboard_tier_one_edit)
    View mViewDashboardTierOneEdit;

    @BindView(R.id.rv_hort_line_left)
    RelativeLayout mRvHortLineLeft;

    @BindView(R.id.iv_dotted_line)
    ImageView mIvDottedLine;

    /**
     * The three name fields are TextviewTF, so the layout has to use that class for these ids for
     * the cast in the binding to succeed.
     */
    @BindView(R.id.tv_middle_nas_name)
    TextviewTF mTvMiddleNasName;

    @BindView(R.id.tv_left_nas_name)
    TextviewTF mTvLeftNasName;

    @BindView(R.id.tv_right_nas_name)
    TextviewTF mTvRightNasName;

    @BindView(R.id.vert_line_below_home)
    View mVertLineBelowHome;

    @BindView(R.id.iv_surrounding_nas_icon)
    ImageView mIvSurroundingNasIcon;

    @BindView(R.id.ll_surrounding_nas_single)
    LinearLayout mLlSurroundingNasSingle;

    /**
     * The field and id spelling is used as it stands; the binding refers to exactly these names.
     */
    @BindView(R.id.rv_surronding_nas)
    RecyclerView mRvSurrondingNas;

    @BindView(R.id.fl_surrounding_nas)
    FrameLayout mFlSurroundingNas;

    /**
     * Only calls the superclass; none of the bound views is configured here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.network_topology_tier_one_surrounding_nas_searching;
    }

}
