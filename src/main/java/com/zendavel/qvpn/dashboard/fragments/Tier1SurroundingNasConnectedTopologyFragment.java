/*
 * Shows the tier-one NAS in the middle slot alongside one surrounding NAS, and lets the user
 * choose which of the two is selected. createFragment stores three listeners in static fields and
 * puts the middle NAS id, the surrounding NAS name and its image resource in the argument bundle.
 * onViewCreated reads these back, loads the middle entry from the database and keeps both names in
 * fields. The click handler uses them to swap the selected highlight between the two NAS and
 * report the chosen one through SelectedNasListener. It forwards clicks on the right NAS, the edit
 * icon and the surrounding icon elsewhere.
 */
package com.zendavel.qvpn.dashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.fragment.BaseFragment;
import com.zendavel.qvpn.dashboard.NasBackgroundArcDrawable;
import com.zendavel.qvpn.dashboard.NasViewHelper;
import com.zendavel.qvpn.dashboard.SelectedNasEnum;
import com.zendavel.qvpn.dashboard.TierOneEditListener;
import com.zendavel.qvpn.dashboard.TierTwoClickListener;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.database.tables.NasEntry;

public class Tier1SurroundingNasConnectedTopologyFragment extends BaseFragment implements NetworkTopologyFragment {
    /**
     * The id under this key is looked up in the database and shown as the middle NAS. The name and
     * image resource under the next two keys describe the surrounding NAS directly, with no
     * lookup.
     */
    private static final String KEY_SURR_NAS_TIER_1_ID = "KEY_SURR_NAS_TIER_1_ID";
    private static final String KEY_SURR_NAS_TIER_1_NAME = "KEY_SURR_NAS_TIER_1_NAME";
    private static final String KEY_SURR_NAS_TIER_1_IMAGE_RES_ID = "KEY_SURR_NAS_TIER_1_IMAGE_RES_ID";
    @BindView(R.id.ll_left_nas_background)
    LinearLayout mLlLeftNasBackground;
    @BindView(R.id.ll_right_nas_background)
    LinearLayout mLlRightNasBackground;
    @BindView(R.id.iv_dotted_line)
    ImageView mIvDottedLine;
    @BindView(R.id.iv_middle_nas)
    ImageView mIvMiddleNas;
    @BindView(R.id.ll_middle_nas)
    LinearLayout mLlMiddleNas;
    @BindView(R.id.surrounding_nas_item_imageview)
    ImageView mIvSurroundingNasImage;
    @BindView(R.id.tv_middle_nas_name)
    TextView mTvMiddleNasName;
    @BindView(R.id.surrounding_nas_item_textview)
    TextView mTvSurroundingNasName;

    /**
     * These are static, so every instance shares them and each createFragment call replaces all
     * three.
     */
    private static TierOneEditListener mTierOneEditListener;
    private static TierTwoClickListener sTierTwoClickListener;
    private static SelectedNasListener sSelectedNasListener;

    /**
     * Null until onViewCreated has run.
     */
    private String mSurroundingNasName;
    private String mMiddleNasName;

    public Tier1SurroundingNasConnectedTopologyFragment() {
        // Required empty public constructor
    }

    public static Fragment createFragment(int nasId, String nasName, int nasImageResId,
                                          SelectedNasListener selectedNasListener, TierTwoClickListener tierTwoClickListener,
                                          TierOneEditListener tierOneEditListener) {
        sSelectedNasListener = selectedNasListener;
        sTierTwoClickListener = tierTwoClickListener;
        mTierOneEditListener = tierOneEditListener;
        Fragment fragment = new Tier1SurroundingNasConnectedTopologyFragment();


        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SURR_NAS_TIER_1_ID, nasId);
        bundle.putString(KEY_SURR_NAS_TIER_1_NAME, nasName);
        bundle.putInt(KEY_SURR_NAS_TIER_1_IMAGE_RES_ID, nasImageResId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.network_topology_tier_one_with_surrounding_nas;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvDottedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        NasViewHelper.throwIfCorrectNasIdIsNotProvided(getArguments(), KEY_SURR_NAS_TIER_1_ID, -1);

        int nasId = NasViewHelper.getNasIdFromArg(getArguments(), KEY_SURR_NAS_TIER_1_ID);
        String surroundingNasName = NasViewHelper.getNasNameFromArg(getArguments(), KEY_SURR_NAS_TIER_1_NAME);

        // Bundle.getInt returns 0 when the key is absent, and 0 is never a valid resource id. A
        // caller passing 0, or no value at all, gets the default nas_icon drawable.
        int nasImageResId = getArguments().getInt(KEY_SURR_NAS_TIER_1_IMAGE_RES_ID);
        mIvSurroundingNasImage.setImageResource(nasImageResId != 0 ? nasImageResId : R.drawable.nas_icon);

        NasEntry nasEntry = NasEntryDbManager.getNasRealmResultsById(nasId);

        NasViewHelper.loadImageIntoNas(mIvMiddleNas, nasEntry);

        mLlLeftNasBackground.setBackground(new NasBackgroundArcDrawable(mContext, false,
                R.color.white_opacity_30));

        // Always the selected NAS should be displayed in highlighted color.
        mLlMiddleNas.setBackground(new NasBackgroundArcDrawable(mContext, true,
                R.color.c1_medium_turquoise));

        mLlRightNasBackground.setBackground(new NasBackgroundArcDrawable(mContext, false,
                R.color.white_opacity_30));

        // Kept in fields because the click handler needs both names after this method returns.
        mSurroundingNasName = surroundingNasName;
        mMiddleNasName = nasEntry.getName();

        mTvMiddleNasName.setText(nasEntry.getName());
        mTvSurroundingNasName.setText(surroundingNasName);
    }

    /**
     * One handler serves five views, told apart by id. A null listener, or a host activity that is
     * not a DashboardActionListener, makes that click do nothing.
     */
    @OnClick({R.id.iv_surrounding_nas_icon, R.id.ll_middle_nas,  R.id.fl_right_nas
    ,R.id.surrounding_nas_item_imageview, R.id.iv_dashboard_tier_one_edit})
    public void onClickSurroundingNas(View v){
        int viewid = v.getId();
        switch (viewid) {
            case R.id.iv_surrounding_nas_icon:
                if (mActivity instanceof DashboardActionListener) {
                    ((DashboardActionListener) mActivity).onGetTier1SurroundingClicked();
                }
                break;

            // Selecting the middle NAS switches it to the selected-icon drawable and returns the
            // surrounding image to its plain icon background. Only then is the listener told, with
            // MIDDLE_NAS and the middle name.
            case R.id.ll_middle_nas:

                // change color of the selected NAS
                mLlMiddleNas.setBackground(ResUtils.getDrawable(mContext,
                        R.drawable.dashboard_left_right_nas_selected_icon));

                // Revert color of the selected NAS in surrounding list
                mIvSurroundingNasImage.setBackground(ResUtils.getDrawable(mContext,
                        R.drawable.dashboard_left_right_nas_icon));

                // notify parent that the middle NAS was clicked.
                if (sSelectedNasListener != null) {
                    sSelectedNasListener.onClickNas(SelectedNasEnum.MIDDLE_NAS, mMiddleNasName);
                }
                break;
            // The reverse swap puts the turquoise arc back on the middle slot, as it was at start,
            // and gives the surrounding image the small selected icon. A repeated click on the
            // same NAS just reapplies the same drawables and notifies the listener again.
            case R.id.surrounding_nas_item_imageview:
                // change color of the middle NAS to normal
                mLlMiddleNas.setBackground(new NasBackgroundArcDrawable(mContext, true,
                        R.color.c1_medium_turquoise));

                // Make surrounding NAS as selected
                mIvSurroundingNasImage.setBackground(ResUtils.getDrawable(mContext, R.drawable.dashboard_small_nas_selected_icon));

                if (sSelectedNasListener != null) {
                    sSelectedNasListener.onClickNas(SelectedNasEnum.SURROUNDING_NAS_TIER_1, mSurroundingNasName);
                }
                break;
            // The right-hand slot forwards to tier two through the stored listener.
            case R.id.fl_right_nas:
                if (sTierTwoClickListener != null) {
                    sTierTwoClickListener.onClickTierTwo();
                }
                break;
            case R.id.iv_dashboard_tier_one_edit:
                if (mTierOneEditListener != null) {
                    mTierOneEditListener.onClickTierOneEdit();
                }
                break;

            default:
                // do nothing.
        }
    }
}
