/*
 * Shows the dashboard topology when a tier-2 NAS is connected. The middle (tier-1) NAS is loaded
 * from the database by ID, the right (tier-2) NAS takes its name and image from the arguments, and
 * each tier can show an optional surrounding NAS item. createFragment puts the listeners and
 * visibility flags in static fields and the ID, name and image in the argument bundle;
 * onViewCreated reads them back, draws the first selection and calls configureSurrNases.
 * onClickSurroundingNas swaps backgrounds to mark one NAS as selected and reports it to the
 * listener, and the update methods let the host change the surrounding items later.
 */
package com.zendavel.qvpn.dashboard.fragments;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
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
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.database.tables.NasEntry;

public class Tier2ConnectedTopologyFragment extends BaseFragment implements NetworkTopologyFragment{

    /**
     * Bundle keys: the tier-1 key holds the database ID of the middle NAS, and the other two hold
     * the tier-2 name and drawable resource for the right NAS.
     */
    private static final String KEY_NAS_TIER_1_ID = "key_nas_tier_1_id";
    private static final String KEY_TIER_2_NAME = "KEY_TIER_2_NAME";
    private static final String KEY_TIER_2_IMAGE_RES_ID = "KEY_TIER_2_IMAGE_RES_ID";

    /**
     * These display flags are static, so every instance shares them and sees whatever the latest
     * createFragment or update call set. createFragment always resets mShowTier1SurrNas to false,
     * so the tier-1 surrounding item starts hidden.
     */
    private static boolean mShowTier1SurrNas;
    private static boolean mIsTier2SurrNasConnected;
    private static boolean mIsTier2Qnap;

    /**
     * createFragment sets these listeners, and onCreate takes them from the host activity after a
     * restore. Either can be null, and each click case checks before calling it.
     */
    private static SelectedNasListener sSelectedNasListener;
    private static TierOneEditListener sTierOneEditListener;

    @BindView(R.id.ll_middle_nas)
    LinearLayout mLlMiddleNas;
    @BindView(R.id.tv_middle_nas_name)
    TextView mTvMiddleNasName;
    @BindView(R.id.ll_left_nas_background)
    LinearLayout mLlLeftNasBackground;
    @BindView(R.id.ll_right_nas_background)
    LinearLayout mLlRightNasBackground;

    @BindView(R.id.iv_middle_nas)
    ImageView mIvMiddleNas;
    @BindView(R.id.tv_right_nas_name)
    TextView mTvRightNasName;

    @BindView(R.id.surrounding_nas_item_imageview)
    ImageView IvTier1SurroundingNas;
    @BindView(R.id.surrounding_nas_item_textview)
    TextView TvTier1SurroundingNas;
    @BindView(R.id.surrounding_nas_item_imageview_t2)
    ImageView IvTier2SurroundingNas;
    @BindView(R.id.surrounding_nas_item_textview_t2)
    TextView TvTier2SurroundingNas;
    @BindView(R.id.t2_surr_nas_line)
    View mViewT2Line;
    @BindView(R.id.t1_surr_nas_line)
    View mViewT1Line;

    @BindView(R.id.ll_surrounding_nas_single)
    LinearLayout mLlTierOneSurrNas;
    @BindView(R.id.ll_surrounding_nas_single_t2)
    LinearLayout mLlTierTwoSurrNas;
    @BindView(R.id.iv_right_nas)
    ImageView mIvRightNas;

    /**
     * Names cached for the onClickNas callbacks. The two surrounding names stay null until the
     * matching update method sets them.
     */
    private String mMiddleNasName;
    private String mRightNasName;
    private String mTierTwoSurroundingNasName;
    private String mTierOneSurroundingNasName;

    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.network_topology_tier_two_with_surrounding_nas;
    }

    /**
     * Listeners and flags go into the static fields, and nasId, tier2Name and nasImageResId go
     * into the arguments for onViewCreated. Call this before the view is created, because
     * configureSurrNases reads the flags set here.
     */
    public static Fragment createFragment(int nasId, String tier2Name, @DrawableRes int nasImageResId,
                                          TierOneEditListener tierOneEditListener, SelectedNasListener selectedNasListener,
                                          boolean isTier2SurrNasConnected, boolean isTier2Qnap){

        sSelectedNasListener = selectedNasListener;
        sTierOneEditListener = tierOneEditListener;
        mIsTier2SurrNasConnected = isTier2SurrNasConnected;
        mIsTier2Qnap = isTier2Qnap;
        mShowTier1SurrNas = false;

        Fragment tier2WithSurroundingNasFragment = new Tier2ConnectedTopologyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_NAS_TIER_1_ID, nasId); // Tier 1

        bundle.putInt(KEY_TIER_2_IMAGE_RES_ID, nasImageResId);
        bundle.putString(KEY_TIER_2_NAME, tier2Name);

        tier2WithSurroundingNasFragment.setArguments(bundle);
        return tier2WithSurroundingNasFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore the fragment can be rebuilt without createFragment. The listeners are then
        // taken from the host activity when it implements each interface and set to null
        // otherwise, which turns the matching clicks into no-ops.
        if (savedInstanceState != null) {
            sSelectedNasListener = getActivity() instanceof SelectedNasListener ? (SelectedNasListener) getActivity() : null;
            sTierOneEditListener = getActivity() instanceof TierOneEditListener ? (TierOneEditListener) getActivity() : null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tier-1 ID argument is checked, with -1 passed to the helper, before it is read and
        // used for the database lookup.
        NasViewHelper.throwIfCorrectNasIdIsNotProvided(getArguments(), KEY_NAS_TIER_1_ID, -1);
        int nasIdTier1 = NasViewHelper.getNasIdFromArg(getArguments(), KEY_NAS_TIER_1_ID);

        // The right NAS label and image come straight from the arguments, and the name is also
        // cached for the RIGHT_NAS callback.
        mRightNasName = getArguments().getString(KEY_TIER_2_NAME);
        mTvRightNasName.setText(mRightNasName);
        mIvRightNas.setImageResource(getArguments().getInt(KEY_TIER_2_IMAGE_RES_ID));

        // The middle NAS image and name come from the stored entry for the tier-1 ID.
        NasEntry nasEntry = NasEntryDbManager.getNasRealmResultsById(nasIdTier1);

        NasViewHelper.loadImageIntoNas(mIvMiddleNas, nasEntry);

        // First selection: the right NAS gets the selected drawable, the middle NAS the turquoise
        // arc and the left background the white_opacity_30 arc. The iv_right_nas click sets the
        // same look.
        mLlLeftNasBackground.setBackground(new NasBackgroundArcDrawable(mContext, false, R.color.white_opacity_30));
        mLlMiddleNas.setBackground(new NasBackgroundArcDrawable(mContext, true, R.color.c1_medium_turquoise));
        mLlRightNasBackground.setBackground(ResUtils.getDrawable(mContext, R.drawable.dashboard_left_right_nas_selected_icon));

        mMiddleNasName = nasEntry.getName();
        mTvMiddleNasName.setText(nasEntry.getName());

        // This runs last because it sets the visibility of views that are bound by now, using the
        // static flags.
        configureSurrNases();
    }


    /**
     * The tier-1 container, text, image and connector line all follow mShowTier1SurrNas. For tier
     * 2 the container shows only when mIsTier2Qnap is true, and then its text, image and line
     * follow mIsTier2SurrNasConnected. For example, Qnap true and connected false gives a visible
     * container with text, image and line GONE. When mIsTier2Qnap is false only the container
     * changes, and the child views keep their previous visibility.
     */
    private void configureSurrNases(){

        if(mShowTier1SurrNas){
            mLlTierOneSurrNas.setVisibility(View.VISIBLE);
            TvTier1SurroundingNas.setVisibility(View.VISIBLE);
            IvTier1SurroundingNas.setVisibility(View.VISIBLE);
            mViewT1Line.setVisibility(View.VISIBLE);
        }else{
            mLlTierOneSurrNas.setVisibility(View.GONE);
            TvTier1SurroundingNas.setVisibility(View.GONE);
            IvTier1SurroundingNas.setVisibility(View.GONE);
            mViewT1Line.setVisibility(View.GONE);
        }

        if(mIsTier2Qnap) {
            mLlTierTwoSurrNas.setVisibility(View.VISIBLE);

            if (mIsTier2SurrNasConnected) {
                TvTier2SurroundingNas.setVisibility(View.VISIBLE);
                IvTier2SurroundingNas.setVisibility(View.VISIBLE);
                mViewT2Line.setVisibility(View.VISIBLE);
            } else {
                TvTier2SurroundingNas.setVisibility(View.GONE);
                IvTier2SurroundingNas.setVisibility(View.GONE);
                mViewT2Line.setVisibility(View.GONE);
            }
        }else {
            mLlTierTwoSurrNas.setVisibility(View.GONE);
        }
    }

    /**
     * One handler is bound to all seven clickable views and branches on the view ID. The selection
     * cases swap backgrounds so one NAS shows a selected drawable, then report it with its
     * SelectedNasEnum value and cached name. The two surrounding-icon cases only forward to the
     * activity when it implements DashboardActionListener.
     */
    @OnClick({R.id.ll_middle_nas, R.id.iv_right_nas, R.id.iv_surrounding_nas_icon, R.id.iv_dashboard_tier_one_edit,
            R.id.surrounding_nas_item_imageview, R.id.surrounding_nas_item_imageview_t2,
            R.id.iv_surrounding_nas_icon_t2})
    public void onClickSurroundingNas(View v){

        switch(v.getId()){

            case R.id.ll_middle_nas:
                highlightTier1Nas();
                if (sSelectedNasListener != null)
                    sSelectedNasListener.onClickNas(SelectedNasEnum.MIDDLE_NAS, mMiddleNasName);
                break;

            case R.id.iv_dashboard_tier_one_edit:
                if (sTierOneEditListener != null)
                    sTierOneEditListener.onClickTierOneEdit();
                break;

            // Selects the tier-1 surrounding item: it gets the small selected icon, the right NAS
            // drops to the white arc, and the middle NAS keeps its turquoise arc. The name
            // reported is null if updateTier1SurrNasConnectUi has not run yet.
            case R.id.surrounding_nas_item_imageview:

                mLlRightNasBackground.setBackground(new NasBackgroundArcDrawable(mContext, false, R.color.white_opacity_30));
                mLlMiddleNas.setBackground(new NasBackgroundArcDrawable(mContext, true, R.color.c1_medium_turquoise));
                IvTier1SurroundingNas.setBackground(ResUtils.getDrawable(mContext, R.drawable.dashboard_small_nas_selected_icon));
                IvTier2SurroundingNas.setBackground(ResUtils.getDrawable(mContext, R.drawable.dashboard_left_right_nas_icon));

                if (sSelectedNasListener != null)
                    sSelectedNasListener.onClickNas(SelectedNasEnum.SURROUNDING_NAS_TIER_1, mTierOneSurroundingNasName);
                break;

            case R.id.surrounding_nas_item_imageview_t2:
                highlightTier2SurrNas();
                if (sSelectedNasListener != null)
                    sSelectedNasListener.onClickNas(SelectedNasEnum.SURROUNDING_NAS_TIER_2, mTierTwoSurroundingNasName);
                break;

            // Forwards to the activity's onGetTier2SurroundingClicked. Nothing happens if the
            // activity doesn't implement DashboardActionListener.
            case R.id.iv_surrounding_nas_icon_t2:
                if(mActivity instanceof DashboardActionListener) {
                    ((DashboardActionListener) mActivity).onGetTier2SurroundingClicked();
                }
                break;

            // Re-selects the right NAS with the same backgrounds onViewCreated sets, and puts both
            // surrounding items back on the unselected icon.
            case R.id.iv_right_nas :
                mLlRightNasBackground.setBackground(ResUtils.getDrawable(mContext, R.drawable.dashboard_left_right_nas_selected_icon));
                mLlMiddleNas.setBackground(new NasBackgroundArcDrawable(mContext, true, R.color.c1_medium_turquoise));
                IvTier1SurroundingNas.setBackground(ResUtils.getDrawable(mContext, R.drawable.dashboard_left_right_nas_icon));
                IvTier2SurroundingNas.setBackground(ResUtils.getDrawable(mContext, R.drawable.dashboard_left_right_nas_icon));

                if (sSelectedNasListener != null)
                    sSelectedNasListener.onClickNas(SelectedNasEnum.RIGHT_NAS, mRightNasName);
                break;

            case R.id.iv_surrounding_nas_icon:
                if(mActivity instanceof DashboardActionListener) {
                    ((DashboardActionListener) mActivity).onGetTier1SurroundingClicked();
                }

                break;
        }
    }

    /**
     * The middle NAS gets the selected drawable in place of its arc, and the other three go back
     * to unselected looks. It is public, but it uses the bound views directly, so the view must
     * exist.
     */
    public void highlightTier1Nas(){
        mLlRightNasBackground.setBackground(new NasBackgroundArcDrawable(mContext, false, R.color.white_opacity_30));
        mLlMiddleNas.setBackground(ResUtils.getDrawable(mContext, R.drawable.dashboard_left_right_nas_selected_icon));
        IvTier1SurroundingNas.setBackground(ResUtils.getDrawable(mContext, R.drawable.dashboard_left_right_nas_icon));
        IvTier2SurroundingNas.setBackground(ResUtils.getDrawable(mContext, R.drawable.dashboard_left_right_nas_icon));
    }

    /**
     * The tier-2 surrounding item gets the small selected icon, the middle NAS keeps its turquoise
     * arc and the right NAS falls back to the white arc.
     */
    private void highlightTier2SurrNas(){
        mLlRightNasBackground.setBackground(new NasBackgroundArcDrawable(mContext, false, R.color.white_opacity_30));
        mLlMiddleNas.setBackground(new NasBackgroundArcDrawable(mContext, true, R.color.c1_medium_turquoise));
        IvTier1SurroundingNas.setBackground(ResUtils.getDrawable(mContext, R.drawable.dashboard_left_right_nas_icon));
        IvTier2SurroundingNas.setBackground(ResUtils.getDrawable(mContext, R.drawable.dashboard_small_nas_selected_icon));
    }



    /**
     * The null check skips the update while the view is not bound, for example before
     * onViewCreated or after unbind clears the fields.
     */
    public void updateTier2Image(@DrawableRes int resId){
        if(mIvRightNas != null)
            mIvRightNas.setImageResource(resId);
    }

    /**
     * Stores the new connected flag, re-applies visibility, sets the tier-2 item's image and name
     * (caching the name for later clicks) and then selects that item. The views must be bound,
     * since they are used directly.
     */
    public void updateTier2SurrNasConnectUi(boolean t2SurrNasConnected, String name, @DrawableRes int resId){

        mIsTier2SurrNasConnected = t2SurrNasConnected;

        configureSurrNases();
        IvTier2SurroundingNas.setImageResource(resId);
        TvTier2SurroundingNas.setText(mTierTwoSurroundingNasName = name);
        highlightTier2SurrNas();
    }

    /**
     * As updateTier2SurrNasConnectUi, for the surrounding NAS of tier 1, without changing the
     * selection.
     */
    public void updateTier1SurrNasConnectUi(boolean showTier1SurrNas, String name, @DrawableRes int resId){

        // The flag takes effect through configureSurrNases, and the cached name is what the
        // SURROUNDING_NAS_TIER_1 click reports.
        mShowTier1SurrNas = showTier1SurrNas;

        configureSurrNases();
        IvTier1SurroundingNas.setImageResource(resId);
        TvTier1SurroundingNas.setText(mTierOneSurroundingNasName = name);
    }
}
