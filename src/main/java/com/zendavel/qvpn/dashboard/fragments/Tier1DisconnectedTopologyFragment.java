/*
 * Shows a single tier-one NAS in its disconnected state, with no listeners and no click handling.
 * createFragment puts the id in the argument bundle. onViewCreated reads the id back, loads the
 * matching entry from the database, and shows its image and name in the middle slot. The middle
 * slot gets a turquoise arc and the left slot keeps a dimmed one.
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

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.fragment.BaseFragment;
import com.zendavel.qvpn.dashboard.NasBackgroundArcDrawable;
import com.zendavel.qvpn.dashboard.NasViewHelper;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.storage.database.tables.NasEntry;

public class Tier1DisconnectedTopologyFragment extends BaseFragment implements NetworkTopologyFragment {
    /**
     * Same key string the connected fragment uses; each fragment reads only its own argument
     * bundle.
     */
    private static final String KEY_NAS_TIER_1_ID = "key_nas_tier_1_id";

    @BindView(R.id.ll_left_nas_background)
    LinearLayout mLlLeftNasBackground;
    @BindView(R.id.iv_dotted_line)
    ImageView mIvDottedLine;
    @BindView(R.id.iv_middle_nas)
    ImageView mIvMiddleNas;
    @BindView(R.id.tv_middle_nas_name)
    TextView mTvMiddleNasName;

    @BindView(R.id.ll_middle_nas)
    LinearLayout mLlMiddleNas;

    public Tier1DisconnectedTopologyFragment() {
        // Required default constructor for fragment.
    }

    public static Fragment createFragment(int nasId) {
        Fragment fragment = new Tier1DisconnectedTopologyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_NAS_TIER_1_ID, nasId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.network_topology_tier_one_disc_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Software layer for the dotted line view, as in the other topology fragments.
        mIvDottedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        NasViewHelper.throwIfCorrectNasIdIsNotProvided(getArguments(), KEY_NAS_TIER_1_ID, -1);
        int nasId = NasViewHelper.getNasIdFromArg(getArguments(), KEY_NAS_TIER_1_ID);

        NasEntry nasEntry = NasEntryDbManager.getNasRealmResultsById(nasId);

        NasViewHelper.loadImageIntoNas(mIvMiddleNas, nasEntry);

        mLlLeftNasBackground.setBackground(new NasBackgroundArcDrawable(mContext, false,
                R.color.white_opacity_30));

        // Unlike the connected fragment, the middle slot here gets the turquoise arc drawable
        // rather than the selected-icon drawable.
        mLlMiddleNas.setBackground(new NasBackgroundArcDrawable(mContext, true ,
                R.color.c1_medium_turquoise));

        mTvMiddleNasName.setText(nasEntry.getName());
    }
}
