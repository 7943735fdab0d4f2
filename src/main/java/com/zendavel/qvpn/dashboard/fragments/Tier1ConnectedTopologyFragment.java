/*
 * Shows a single tier-one NAS in its connected state. The middle slot holds the NAS looked up by
 * the id passed to createFragment, and the left and right slots get dimmed arc backgrounds.
 * createFragment stores the three listeners in static fields and the id in the argument bundle.
 * onViewCreated reads the id back, loads the entry from the database, styles the views and then
 * arranges a one-time callback for just before the middle image is first drawn. Clicks on three
 * views go through one handler that forwards each to the activity or to a stored listener.
 */
package com.zendavel.qvpn.dashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.fragment.BaseFragment;
import com.zendavel.qvpn.dashboard.NasBackgroundArcDrawable;
import com.zendavel.qvpn.dashboard.NasViewHelper;
import com.zendavel.qvpn.dashboard.TierOneEditListener;
import com.zendavel.qvpn.dashboard.TierTwoClickListener;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.database.tables.NasEntry;

public class Tier1ConnectedTopologyFragment extends BaseFragment implements NetworkTopologyFragment {
    /**
     * Bundle key under which createFragment stores the NAS id and onViewCreated reads it back.
     */
    private static final String KEY_NAS_TIER_1_ID = "key_nas_tier_1_id";

    @BindView(R.id.ll_left_nas_background)
    LinearLayout mLlLeftNasBackground;
    @BindView(R.id.ll_right_nas_background)
    LinearLayout mLlRightNasBackground;
    @BindView(R.id.iv_middle_nas)
    ImageView mIvMiddleNas;
    @BindView(R.id.iv_hort_line_right)
    ImageView mIvDottedLine;

    /**
     * These are static, so every instance shares them and each createFragment call replaces them.
     * The click handler and the pre-draw callback read these shared values, not anything held by a
     * single instance.
     */
    private static TierOneEditListener sTierOneEditListener;
    private static TierTwoClickListener sTierTwoClickListener;
    private static TierOneUiCreatedCallback sUicreatedcallback;
    @BindView(R.id.ll_middle_nas)
    LinearLayout mLlMiddleNas;
    @BindView(R.id.tv_middle_nas_name)
    TextView mTvMiddleNasName;
    @BindView(R.id.tv_right_nas_name)
    TextView mTvRightNasName;

    public Tier1ConnectedTopologyFragment() {
        // Required default constructor for fragment.
    }

    /**
     * Creates the fragment for the given NAS id.
     * uiCreatedcallback is notified through onTier1ConnectedUiCreated once the
     * middle NAS view is about to be drawn.
     */
    public static Fragment createFragment(int nasTier1Id, TierOneEditListener tierOneEditListener
            , TierTwoClickListener tierTwoClickListener, TierOneUiCreatedCallback uiCreatedcallback) {
        sTierOneEditListener = tierOneEditListener;
        sTierTwoClickListener = tierTwoClickListener;
        sUicreatedcallback = uiCreatedcallback;
        Fragment fragment = new Tier1ConnectedTopologyFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_NAS_TIER_1_ID, nasTier1Id);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.network_topology_tier_one_only_conn_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws the dotted line view on a software layer instead of a hardware one.
        mIvDottedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        NasViewHelper.throwIfCorrectNasIdIsNotProvided(getArguments(), KEY_NAS_TIER_1_ID, -1);
        int nasId = NasViewHelper.getNasIdFromArg(getArguments(), KEY_NAS_TIER_1_ID);

        // The entry found for this id supplies both the image loaded into the middle NAS and the
        // name shown under it.
        NasEntry nasEntry = NasEntryDbManager.getNasRealmResultsById(nasId);

        NasViewHelper.loadImageIntoNas(mIvMiddleNas, nasEntry);

        mLlLeftNasBackground.setBackground(new NasBackgroundArcDrawable(mContext, false,
                R.color.white_opacity_30));

        // Always the selected NAS should be displayed in highlighted color.
        mLlMiddleNas.setBackground(ResUtils.getDrawable(mContext,
                R.drawable.dashboard_left_right_nas_selected_icon));

        mLlRightNasBackground.setBackground(new NasBackgroundArcDrawable(mContext, false,
                R.color.white_opacity_30));

        mTvMiddleNasName.setText(nasEntry.getName());

        // Called last, after every view is styled, so the callback is arranged for the fully
        // set-up layout.
        sendCallbackOnUiCreation();
    }

    /**
     * Registers a pre-draw listener on the middle image that removes itself on its first run, so
     * onTier1ConnectedUiCreated fires once per registration, just before the first frame is drawn.
     * Returning true lets that frame go ahead. The inner null check covers bound views that were
     * cleared before the frame arrived.
     */
    private void sendCallbackOnUiCreation() {
        if( mIvMiddleNas != null) {
            mIvMiddleNas.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if( mIvMiddleNas != null) {
                        mIvMiddleNas.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    if (sUicreatedcallback != null) {
                        sUicreatedcallback.onTier1ConnectedUiCreated();
                    }
                    return true;
                }
            });
        }
    }


    /**
     * One handler serves three views, told apart by id. The surrounding-NAS icon goes to the host
     * activity only if it implements DashboardActionListener, the edit icon goes to the stored
     * TierOneEditListener, and the right NAS goes to the stored TierTwoClickListener. A null
     * listener, or a host that is not a DashboardActionListener, makes the click do nothing.
     */
    @OnClick({R.id.iv_surrounding_nas_icon,R.id.iv_dashboard_tier_one_edit, R.id.iv_right_nas})
    public void onClickSurroundingNas(View v){
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_surrounding_nas_icon:
                if (mActivity instanceof DashboardActionListener) {
                    ((DashboardActionListener) mActivity).onGetTier1SurroundingClicked();
                }
                break;
            case R.id.iv_dashboard_tier_one_edit:
                if (sTierOneEditListener != null) {
                    sTierOneEditListener.onClickTierOneEdit();
                }
                break;
            case R.id.iv_right_nas:
                if (sTierTwoClickListener != null) {
                    sTierTwoClickListener.onClickTierTwo();
                }
                break;
            default:
                // do nothing.
        }
    }
}
