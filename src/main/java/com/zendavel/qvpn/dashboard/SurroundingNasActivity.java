/*
 * Lets the user pick, connect to or disconnect from a surrounding NAS reached through one NAS,
 * shown in a three-slot topology view above a horizontal list. onCreate checks the intent extras,
 * loads the NasEntry for the given id, builds the views, and then either reuses a list passed in
 * the intent or fetches one through GetSurroundingNasApiImplementation into FilteredNasReceiver.
 * The refresh button's tag holds a SurrNasRefreshBtnStateEnum that item clicks and API callbacks
 * switch between refresh, connect and disconnect, and onViewClicked reads that tag to decide what
 * a press does. Connecting goes through DashboardConnectivityActivity for credentials and then
 * NasLoginApiRequest, while disconnecting uses NasDisconnectApiRequest. The connected NAS, its sid
 * and the visible list go back to the caller as the activity result, which the static getters
 * read.
 */
package com.zendavel.qvpn.dashboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.disconnect_tier1.NasDisconnectApiRequest;
import com.zendavel.qvpn.api.nas.disconnect_tier1.ReqNasDisconnectModel;
import com.zendavel.qvpn.api.nas.disconnect_tier1.ResNasDisconnectModel;
import com.zendavel.qvpn.api.nas.nas_local_connect.NasLoginApiRequest;
import com.zendavel.qvpn.api.nas.nas_local_connect.ReqNasLoginModel;
import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.api.nas.surroundingNas.getAllSurroundingNas.GetSurroundingNasApiImplementation;
import com.zendavel.qvpn.api.nas.surroundingNas.getAllSurroundingNas.ReqGetSurroundingNas;
import com.zendavel.qvpn.api.qid.importdevice.ResNasDeviceItem;
import com.zendavel.qvpn.core.adapter.BaseRecyclerAdapter;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.core.ui.activity.TopBarLeftIconClickListener;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.qnapcloud.HorizontalSpaceItemDecorator;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.utils.PortHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state: mConnectedSurrNas and mConnectedSurrNasSid are what the caller receives,
 * mLastConnectedNas is the NAS that was connected on entry, and mCurrentSelection is the
 * highlighted list item.
 */
public class SurroundingNasActivity extends TopBarActivity {
    /**
     * getNasIdFromIntent returns this when the extra is absent, and strictIntentHasRequiredExtras
     * rejects the same -1, so onCreate never continues with it.
     */
    public static final int DEFAULT_NAS_ID_VALUE = -1;

    /**
     * Tier-1 entry point. nasID and sid must be real values or onCreate throws. surroundingNas may
     * be null when nothing is connected, but a non-null surroundingNas needs a non-null
     * surroundingNasSid. A null visible list makes onCreate fetch the list from the API instead.
     */
    @NonNull
    public static Intent createIntent(Context context, int nasID, String nasIpAddr, String sid,
                                      SurroundingNasItemModel surroundingNas, String surroundingNasSid,
                                      ArrayList<SurroundingNasItemModel> visibleTier1SurroundingNases
    ) {
        Intent intent = new Intent(context, SurroundingNasActivity.class);
        intent.putExtra(KEY_NAS_ID, nasID);
        intent.putExtra(KEY_NAS_IP_ADDR, nasIpAddr);
        intent.putExtra(KEY_SID, sid);
        intent.putExtra(KEY_SELECTED_SURROUNDING_NAS, surroundingNas);
        intent.putExtra(KEY_SELECTED_SURROUNDING_NAS_SID, surroundingNasSid);
        intent.putParcelableArrayListExtra(KEY_VISIBLE_SURROUNDING_NASES, visibleTier1SurroundingNases);
        return intent;
    }

    /**
     * Tier-2 entry point: it also carries the image, name, port and SSL flag shown in and used for
     * the right-hand slot. Because KEY_IS_TIER_ONE is always put here, intents from this overload
     * always get the tier-2 layout, whatever tierOneSelected holds.
     */
    @NonNull
    public static Intent createIntent(Context context, int nasID, String nasIpAddr, int tier2NasImageResId, String tier2NasName,
                                      String tier2NasPort, boolean tier2NasIsSSL, String sid, SurroundingNasItemModel surroundingNas,
                                      String surroundingNasSid, ArrayList<SurroundingNasItemModel> visibleTier2SurroundingNases, boolean tierOneSelected
    ) {
        Intent intent = new Intent(context, SurroundingNasActivity.class);
        intent.putExtra(KEY_NAS_ID, nasID);
        intent.putExtra(KEY_SID, sid);
        intent.putExtra(KEY_T2_IMAGE_RES_ID, tier2NasImageResId);
        intent.putExtra(KEY_T2_NAME, tier2NasName);
        intent.putExtra(KEY_T2_PORT, tier2NasPort);
        intent.putExtra(KEY_T2_SSL, tier2NasIsSSL);
        intent.putExtra(KEY_NAS_IP_ADDR, nasIpAddr);
        intent.putExtra(KEY_SELECTED_SURROUNDING_NAS, surroundingNas);
        intent.putExtra(KEY_SELECTED_SURROUNDING_NAS_SID, surroundingNasSid);
        intent.putExtra(KEY_IS_TIER_ONE, tierOneSelected);
        intent.putParcelableArrayListExtra(KEY_VISIBLE_SURROUNDING_NASES, visibleTier2SurroundingNases);
        return intent;
    }


    private static final String KEY_NAS_ID = "key_nas_id";
    private static final String KEY_SID = "key_sid";
    /**
     * Key used inside the Bundle that goes through DashboardConnectivityActivity and comes back,
     * not in this activity's own intent.
     */
    private static final String KEY_SURROUNDING_NAS = "key_surrounding_nas";

    private static final String KEY_T2_PORT = "KEY_T2_PORT";
    private static final String KEY_T2_SSL = "KEY_T2_SSL";
    private static final String KEY_IS_TIER_ONE = "KEY_IS_TIER_ONE";

    private static final String KEY_TIER_ONE_SELECT = "KEY_TIER_ONE_SELECT";

    private static final String KEY_NAS_IP_ADDR = "KEY_NAS_IP_ADDR";
    private static final String KEY_SELECTED_SURROUNDING_NAS = "key_selected_surrounding_nas";
    private static final String KEY_SELECTED_SURROUNDING_NAS_SID = "key_selected_surrounding_nas_sid";
    private static final String KEY_VISIBLE_SURROUNDING_NASES = "KEY_VISIBLE_SURROUNDING_NASES";
    private static final String KEY_T2_IMAGE_RES_ID = "KEY_T2_IMAGE_RES_ID";
    private static final String KEY_T2_NAME = "KEY_T2_NAME";

    /**
     * Request code that onActivityResult matches to recognise the credentials screen's answer.
     */
    private static final int REQ_SURROUNDING_NAS_LOGIN_CREDENTIALS = 128;
    /**
     * Marks that no list position is selected.
     */
    private static final int DEFAULT_POS = -1;
    @BindView(R.id.surrounding_nas_progress_bar)
    ProgressBar mSurroundingNasProgressBar;
    @BindView(R.id.surrounding_nas_progress_text)
    TextviewTF mSurroundingNasProgressText;
    @BindView(R.id.tv_left_nas_name)
    TextviewTF mTvLeftNasName;
    @BindView(R.id.tv_middle_nas_name)
    TextviewTF mTvMiddleNasName;
    @BindView(R.id.tv_right_nas_name)
    TextviewTF mTvRightNasName;
    @BindView(R.id.iv_middle_nas)
    ImageView mIvMiddleNas;
    @BindView(R.id.iv_right_nas)
    ImageView mIvRightNas;
    @BindView(R.id.iv_delete_surr_nas)
    ImageView mIvDeleteSurrNas;
    @BindView(R.id.iv_refresh_surr_nas)
    ImageView mIvRefreshSurrNas;
    @BindView(R.id.ll_right_nas_background)
    LinearLayout mLlRightNasBackground;
    @BindView(R.id.ll_left_nas_background)
    LinearLayout mLlLeftNasBackground;
    @BindView(R.id.ll_middle_nas)
    LinearLayout mLlMiddleNas;
    @BindView(R.id.rv_surronding_nas)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_surrounding_nas_icon)
    ImageView mIvSurroundingNasIcon;
    @BindView(R.id.surrounding_nas_not_found)
    TextviewTF mTvNoSurroundingNas;
    @BindView(R.id.ll_surrounding_nas_single)
    LinearLayout mLlSurroundingNasSingle;
    /**
     * this variable is send to api as request param,  in GetSurroundingNasApiImplementation
     */
    private String mNasIpAddress;
    private int mCurrentSelectionPos = DEFAULT_POS; // not req to store this pos in ss
    /**
     * mPort, mProtocol and mUseSSL are set once in onCreate and feed the ReqNasInfo built for
     * every list, login and disconnect request. If neither the tier-2 extras nor a NasEntry type
     * exist, they stay null and false.
     */
    private String mPort;
    private ProtocolEnum mProtocol;
    private boolean mUseSSL;
    /**
     * this nas will be null if no nas is connected
     */
    private SurroundingNasItemModel mLastConnectedNas;
    /**
     * Sid returned to the caller with mConnectedSurrNas. It starts from the intent, is replaced by
     * the login response's auth sid, and is cleared on disconnect.
     */
    private String mConnectedSurrNasSid;
    /**
     * Item highlighted in the list. Besides item clicks, it is set to the connected NAS on entry
     * so the disconnect dialog can name it.
     */
    private SurroundingNasItemModel mCurrentSelection;
    private BaseRecyclerAdapter mAdapter;
    /**
     * Handler from DialogCreator. showLoadingDialog sends message 1 through it and
     * dismissLoadingDialog sends message 2.
     */
    private Handler mProgressHandler;
    /**
     * Unlike mLastConnectedNas, this is set by a successful login, so it tracks the NAS to report
     * back rather than the one that was connected on entry.
     */
    private SurroundingNasItemModel mConnectedSurrNas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any extra is read: it throws IllegalArgumentException for a missing sid
        // or nas id, or for a selected NAS without its sid.
        strictIntentHasRequiredExtras(getIntent());

        mLastConnectedNas = getSelectedSurroundingNasFromIntent(getIntent());
        mConnectedSurrNas = mLastConnectedNas;
        // The sid comes from the same extra that getSidForLastConnectedNas reads later when
        // disconnecting.
        mConnectedSurrNasSid = getSidForLastConnectedNas();

        // Only the presence of the extra is checked, not its boolean value.
        if (getIntent().hasExtra(KEY_IS_TIER_ONE))
            setContentViewWithToolbar(R.layout.surrounding_nas_tier_2_activity);
        else
            setContentViewWithToolbar(R.layout.surrounding_nas_activity);

        // The right-hand slot is filled only when both tier-2 extras are present, otherwise the
        // layout's own content stays.
        if (getIntent().hasExtra(KEY_T2_IMAGE_RES_ID) && getIntent().hasExtra(KEY_T2_NAME)) {
            mIvRightNas.setImageResource(getIntent().getIntExtra(KEY_T2_IMAGE_RES_ID, R.drawable.no_nas_icon));
            mTvRightNasName.setText(getIntent().getStringExtra(KEY_T2_NAME));
        }
        setTitleBackgroundColor(R.color.transparent_grey);
        setTitle(null);
        setLeftIcon(R.drawable.close_icon, new CloseClickListener());

        // The loader stays up until a fetched list arrives or the passed-in list is applied below.
        showLoaderAndHideRecyclerView();

        int nasId = getNasIdFromIntent();

        NasEntry nasEntry = NasEntryDbManager.getAllNasRealmResultsFromId(nasId);
        // The id already passed the -1 check, so a null here means no stored entry matches it.
        if (nasEntry == null) {
            throw new NullPointerException("no NAS exist for provided nas id");
        }

        setupRecyclerView();
        setupNetworkTopologyView(nasEntry);
        // Initial button mode: disconnect when a connected NAS came in, otherwise refresh with the
        // delete button hidden.
        if (mLastConnectedNas == null) {
            mIvDeleteSurrNas.setVisibility(View.GONE);
            updateRefBtnState(SurrNasRefreshBtnStateEnum.DRAWABLE_REFRESH);
        } else {
            mCurrentSelection = mLastConnectedNas;
            updateRefBtnState(SurrNasRefreshBtnStateEnum.DRAWABLE_DISCONNECT);
        }

        mNasIpAddress = getIntent().getStringExtra(KEY_NAS_IP_ADDR);

        // for t2 we get port and ssl in intent extra so use them directly
        if (getIntent().hasExtra(KEY_T2_PORT) && getIntent().hasExtra(KEY_T2_SSL)) {
            mPort = getIntent().getStringExtra(KEY_T2_PORT);
            mUseSSL = getIntent().getBooleanExtra(KEY_T2_SSL, false);
            mProtocol = ReqNasInfo.getProtocolFromSsl(mUseSSL);
        } else if (nasEntry.getNasEntryType() != null) {
            mUseSSL = nasEntry.getNasEntryType().isUseSSL();
            mProtocol = ReqNasInfo.getProtocolFromSsl(mUseSSL);
            mPort = PortHelper.getPortForNas(nasEntry.getNasEntryType());
        }

        ArrayList<SurroundingNasItemModel> listOfVisibleSurrNases = getVisibleSurroundingNasesFromIntent(getIntent());

        // check if visible surr nas is present or not
        if (listOfVisibleSurrNases == null) {
            // visible surr nas is not present so get from api
            ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
            ReqGetSurroundingNas reqGetSurroundingNas = new ReqGetSurroundingNas(protocolProperties, getSidFromIntent(), mNasIpAddress);
            new GetSurroundingNasApiImplementation().makeRequest(new GetSurroundingNasResponseReceiver(new FilteredNasReceiver()), reqGetSurroundingNas);
        } else {
            // visible surr nas is present so use same instead of calling api
            hideLoaderAndShowRecyclerView();

            // Flags the entry equal to the connected NAS as selected. Example: a passed list of
            // three whose second item equals mLastConnectedNas gets only that item flagged, and
            // with no connected NAS none is flagged.
            for (SurroundingNasItemModel visibleSurrNas : listOfVisibleSurrNases) {
                if (mLastConnectedNas != null && mLastConnectedNas.equals(visibleSurrNas)) {
                    visibleSurrNas.withSelectStatus(true);
                }
            }

            mAdapter.set(listOfVisibleSurrNases);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The enum is stored in the view's tag as well as shown as the image, so click handlers can
     * read the current mode back from the button. Both always change together here.
     */
    private void updateRefBtnState(SurrNasRefreshBtnStateEnum drawableRefresh) {
        mIvRefreshSurrNas.setImageResource(drawableRefresh.getImageResId());
        mIvRefreshSurrNas.setTag(drawableRefresh);
    }

    /**
     * The middle slot shows the NAS from the database with the highlighted arc. The left and right
     * slots get the same plain translucent arc.
     */
    private void setupNetworkTopologyView(NasEntry nasEntry) {
        NasViewHelper.loadImageIntoNas(mIvMiddleNas, nasEntry);
        mLlLeftNasBackground.setBackground(new NasBackgroundArcDrawable(mContext, false, R.color.white_opacity_30));
        mLlMiddleNas.setBackground(new NasBackgroundArcDrawable(mContext, true, R.color.c1_medium_turquoise));
        mLlRightNasBackground.setBackground(new NasBackgroundArcDrawable(mContext, false, R.color.white_opacity_30));
        mTvMiddleNasName.setText(nasEntry.getName());
    }

    private int getNasIdFromIntent() {
        return getIntent().getIntExtra(KEY_NAS_ID, DEFAULT_NAS_ID_VALUE);
    }

    private String getSidFromIntent() {
        return getIntent().getStringExtra(KEY_SID);
    }

    /**
     * Rules: sid non-null and nas id not -1; and a selected surrounding NAS needs its sid.
     * Example: a NAS extra with a null sid extra throws the second exception.
     */
    private void strictIntentHasRequiredExtras(Intent intent) throws IllegalArgumentException {
        String sid = intent.getStringExtra(KEY_SID);
        int nasId = intent.getIntExtra(KEY_NAS_ID, -1);

        if (sid == null || nasId == -1) {
            throw new IllegalArgumentException("intent does not required have req extras");
        }

        SurroundingNasItemModel surroundingNas = intent.getParcelableExtra(KEY_SELECTED_SURROUNDING_NAS);
        String sid2 = intent.getStringExtra(KEY_SELECTED_SURROUNDING_NAS_SID);

        if (surroundingNas != null && sid2 == null) {
            throw new IllegalArgumentException("surrounding nas sid needs to be passed when surrounding nas is passed");
        }
    }

    /**
     * Loading state used while the first list loads. It also hides the delete button.
     */
    private void showLoaderAndHideRecyclerView() {
        mSurroundingNasProgressBar.setVisibility(View.VISIBLE);
        mSurroundingNasProgressText.setVisibility(View.VISIBLE);
        mLlSurroundingNasSingle.setVisibility(View.VISIBLE);
        mIvDeleteSurrNas.setVisibility(View.GONE);
        mIvRefreshSurrNas.setVisibility(View.GONE);
        mTvNoSurroundingNas.setVisibility(View.GONE);
    }

    /**
     * Leaves the delete button as it was, so its visibility set in onCreate or by a click survives
     * the list arriving.
     */
    private void hideLoaderAndShowRecyclerView() {
        mSurroundingNasProgressBar.setVisibility(View.GONE);
        mSurroundingNasProgressText.setVisibility(View.GONE);
        mLlSurroundingNasSingle.setVisibility(View.GONE);
        mIvRefreshSurrNas.setVisibility(View.VISIBLE);
        mTvNoSurroundingNas.setVisibility(View.GONE);
    }

    /**
     * The visible "not found" text is also the marker getVisibleSurrNases checks before returning
     * null.
     */
    private void hideLoaderAndShowNoNasFound() {
        mTvNoSurroundingNas.setVisibility(View.VISIBLE);
        mSurroundingNasProgressBar.setVisibility(View.GONE);
        mSurroundingNasProgressText.setVisibility(View.GONE);
        mLlSurroundingNasSingle.setVisibility(View.GONE);
        mIvRefreshSurrNas.setVisibility(View.VISIBLE);
    }

    /**
     * Loading state for a refresh. Unlike the first load, it hides the single-NAS placeholder.
     */
    private void showLoaderAndHideButtons() {
        mSurroundingNasProgressBar.setVisibility(View.VISIBLE);
        mSurroundingNasProgressText.setVisibility(View.VISIBLE);
        mLlSurroundingNasSingle.setVisibility(View.GONE);

        // no surrounding nas is connected, so hide the delete button
        if (mLastConnectedNas == null) {
            mIvDeleteSurrNas.setVisibility(View.GONE);
        }
        mIvRefreshSurrNas.setVisibility(View.GONE);
        mTvNoSurroundingNas.setVisibility(View.GONE);
    }

    /**
     * Static so a caller can read the connected NAS from this activity's result intent. A null
     * intent gives null.
     */
    static SurroundingNasItemModel getSelectedSurroundingNasFromIntent(Intent data) {
        if (data != null) {
            SurroundingNasItemModel surroundingNasItemModel = data.getParcelableExtra(KEY_SELECTED_SURROUNDING_NAS);
            return surroundingNasItemModel;
        }
        return null;
    }

    /**
     * Companion to the NAS getter, giving the sid from the same result intent, or null.
     */
    static String getSelectedSurroundingNasSidFromIntent(Intent data) {
        String sidSurroundingNas = null;
        if (data != null) {
            sidSurroundingNas = data.getStringExtra(KEY_SELECTED_SURROUNDING_NAS_SID);
        }
        return sidSurroundingNas;
    }

    /**
     * Gives false when the intent is null or the extra is absent.
     */
    static boolean getTierOneSelectedFromIntent(Intent data) {
        boolean tierOneSelected = false;
        if (data != null) {
            tierOneSelected = data.getBooleanExtra(KEY_IS_TIER_ONE, false);
        }
        return tierOneSelected;
    }

    @OnClick({R.id.ll_middle_nas, R.id.iv_refresh_surr_nas, R.id.iv_delete_surr_nas})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_middle_nas:
                // do not allow click if surr nas is in loading mode (loading = api request is pending)
                if (mSurroundingNasProgressBar.getVisibility() != View.VISIBLE) {
                    sendResultToCallingActivity(mConnectedSurrNas, mConnectedSurrNasSid);
                }
                break;
            // Removes the selection from the adapter's list only, with no API call. It then clears
            // the selection and returns the button to refresh mode. The range notify redraws the
            // items shifted into the freed position.
            case R.id.iv_delete_surr_nas:
                mAdapter.remove(mCurrentSelection);
                mAdapter.notifyItemRemoved(mCurrentSelectionPos);
                mAdapter.notifyItemRangeChanged(mCurrentSelectionPos, mAdapter.getItemCount());
                mCurrentSelection = null;
                mCurrentSelectionPos = DEFAULT_POS;
                mIvDeleteSurrNas.setVisibility(View.GONE);
                updateRefBtnState(SurrNasRefreshBtnStateEnum.DRAWABLE_REFRESH);
                break;
            case R.id.iv_refresh_surr_nas:
                // Dispatches on the mode last stored by updateRefBtnState.
                SurrNasRefreshBtnStateEnum tag = (SurrNasRefreshBtnStateEnum) mIvRefreshSurrNas.getTag();
                switch (tag) {
                    // Clears the highlight and the selection, then fetches the list again.
                    // FilteredNasReceiver replaces the whole adapter content with the answer.
                    case DRAWABLE_REFRESH:
                        showLoaderAndHideButtons();
                        showNasAsUnselected(mCurrentSelection);
                        mCurrentSelection = null;
                        mCurrentSelectionPos = DEFAULT_POS;
                        ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
                        ReqGetSurroundingNas reqGetSurroundingNas = new ReqGetSurroundingNas(protocolProperties, getSidFromIntent(), mNasIpAddress);
                        new GetSurroundingNasApiImplementation().makeRequest(new GetSurroundingNasResponseReceiver(new FilteredNasReceiver()), reqGetSurroundingNas);
                        break;
                    case DRAWABLE_CONNECT:
                        // The credentials screen opens for the highlighted NAS, and the login runs
                        // in onActivityResult.
                        requestToEnterSurroundingNasCredentials(mCurrentSelection, R.string.enter_credentials);
                        break;
                    case DRAWABLE_DISCONNECT:
                        // On OK it disconnects the highlighted NAS with no follow-up NAS, so no
                        // credentials prompt follows a successful disconnect.
                        AlertDialog.Builder dialogDisconnectConfirmation =
                                new AlertDialog.Builder(SurroundingNasActivity.this, R.style.alert_dialog_theme);
                        dialogDisconnectConfirmation.setMessage(ResUtils.getString(mContext,
                                R.string.disconnect_surrounding_nas_confirmation_message, mCurrentSelection.getNasName()));
                        dialogDisconnectConfirmation.setPositiveButton(ResUtils.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                disconnectFromLastSurroundingNas(mCurrentSelection, null);
                            }
                        }).setNegativeButton(ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();
                        break;
                }
                break;
        }
    }

    /**
     * Horizontal list whose item clicks go to SurroundingNasItemClick. The decorator adds the
     * spacing from the dimension resource between items.
     */
    private void setupRecyclerView() {
        mAdapter = new BaseRecyclerAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // inflates all your items in recycler view
        mAdapter.registerViewManager(SurroundingNasItemModel.class, new SurroundingNasItemViewManager(new SurroundingNasItemClick()));

        mRecyclerView.setAdapter(mAdapter);

        HorizontalSpaceItemDecorator itemDecorator = new HorizontalSpaceItemDecorator(mContext, R.dimen.surrounding_nas_item_view_horizontal_space);
        mRecyclerView.addItemDecoration(itemDecorator);
    }

    /**
     * Converts each response item in order and flags the one equal to mLastConnectedNas as
     * selected. It then replaces all adapter data, so earlier highlights are lost. An empty
     * response gives an empty list.
     */
    private void setDataInRecyclerView(ArrayList<ResNasDeviceItem> nasDeviceItems) {
        ArrayList<SurroundingNasItemModel> data = new ArrayList<>();
        ResNasToSurroundingNasModelConverter modelConverter = new ResNasToSurroundingNasModelConverter();

        for (ResNasDeviceItem resNasDeviceItem : nasDeviceItems) {
            SurroundingNasItemModel surroundingNasItemModel = modelConverter.convert(resNasDeviceItem);
            if (mLastConnectedNas != null && mLastConnectedNas.equals(surroundingNasItemModel)) {
                data.add(surroundingNasItemModel.withSelectStatus(true));
            } else {
                data.add(surroundingNasItemModel);
            }

        }
        mAdapter.set(data);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * The NAS travels in a Bundle that DashboardConnectivityActivity hands back, so
     * onActivityResult knows which NAS the credentials belong to. The title separates a first
     * prompt from a retry after a failed login.
     */
    private void requestToEnterSurroundingNasCredentials(SurroundingNasItemModel surroundingNaToConnect, @StringRes int title) {
        Bundle returnData = new Bundle();
        returnData.putParcelable(KEY_SURROUNDING_NAS, surroundingNaToConnect);
        Intent dashboardConnectivityIntent = DashboardConnectivityActivity.createIntent(this, -1, title, returnData, true, R.string.connect);
        startActivityForResult(dashboardConnectivityIntent, REQ_SURROUNDING_NAS_LOGIN_CREDENTIALS, null);
    }

    /**
     * With a NAS connected, it disconnects first and DisconnectSurroundingNasListener asks for
     * credentials once that succeeds. Otherwise it asks straight away.
     */
    private void onNewNasSelectedConfirmation(int position, @NonNull SurroundingNasItemModel newSelectedNas) {

        if (mLastConnectedNas != null) {
            disconnectFromLastSurroundingNas(mLastConnectedNas, newSelectedNas);

        } else {
            requestToEnterSurroundingNasCredentials(newSelectedNas, R.string.enter_credentials);
        }
    }

    /**
     * The request targets the given NAS's IP address. The sid always comes from the intent extra,
     * not from mConnectedSurrNasSid.
     */
    private void disconnectFromLastSurroundingNas(SurroundingNasItemModel lastSelectedNas, SurroundingNasItemModel newSelectedNas) {
        showLoadingDialog(R.string.disconnecting);
        ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
        new NasDisconnectApiRequest().makeRequest(new DisconnectSurroundingNasListener(newSelectedNas), new ReqNasDisconnectModel(protocolProperties, lastSelectedNas.getNasIpAddress(), getSidForLastConnectedNas()));
    }

    private String getSidForLastConnectedNas() {
        return getIntent().getStringExtra(KEY_SELECTED_SURROUNDING_NAS_SID);
    }

    /**
     * Static reader for the visible list, used both on entry and by the caller on the result. A
     * null intent gives null.
     */
    static ArrayList<SurroundingNasItemModel> getVisibleSurroundingNasesFromIntent(Intent data) {
        if (data != null) {
            return data.getParcelableArrayListExtra(KEY_VISIBLE_SURROUNDING_NASES);
        }
        return null;
    }

    private void showInfoToUserForFailedDisconnect(SurroundingNasItemModel lastSelectedNas, ErrorInfo errorInfo) {
    }

    /**
     * Looks the item up by position and writes back the value returned by withSelectStatus(true).
     * An item not found (-1) leaves the list untouched.
     */
    private void showNasAsSelected(@NonNull SurroundingNasItemModel toShowSelectedNas) {
        int position = mAdapter.getItemPosition(toShowSelectedNas);
        if (position != -1) {
            mAdapter.set(position, toShowSelectedNas.withSelectStatus(true));
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Mirror of showNasAsSelected with the flag set to false. Items not in the adapter are
     * ignored.
     */
    private void showNasAsUnselected(@NonNull SurroundingNasItemModel toShowUnselectedNas) {
        int position = mAdapter.getItemPosition(toShowUnselectedNas);
        if (position != -1) {
            mAdapter.set(position, toShowUnselectedNas.withSelectStatus(false));
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The message names the connected NAS and the newly picked one. Both buttons share one
     * listener, which acts only on the positive button.
     */
    private void showDialogForNasDisconnection(int position, @NonNull SurroundingNasItemModel data, SurroundingNasItemModel mLastSelectedNas) {

        DisconnectNasDialogListener dialogListener = new DisconnectNasDialogListener(position, data);
        new AlertDialog.Builder(SurroundingNasActivity.this, R.style.alert_dialog_theme)
                .setMessage(ResUtils.getString(mContext, R.string.disconnect_surrounding_nas_confirmation_message, mLastSelectedNas.getNasName(), data.getNasName()))
                .setPositiveButton(R.string.ok, dialogListener)
                .setNegativeButton(R.string.cancel, dialogListener)
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the credentials request is handled. A cancelled prompt just
        // leaves the screen as it was.
        if (requestCode == REQ_SURROUNDING_NAS_LOGIN_CREDENTIALS && resultCode == RESULT_OK) {
            // user has entered creds for surr nas here
            Bundle returnData = DashboardConnectivityActivity.getReturnData(data);
            if (returnData != null) {
                SurroundingNasItemModel surroundingNasItemModel = returnData.getParcelable(KEY_SURROUNDING_NAS);
                if (surroundingNasItemModel != null) {
                    String usernameFromIntent = DashboardConnectivityActivity.getUsernameFromIntent(data);
                    String passwordFromIntent = DashboardConnectivityActivity.getPasswordFromIntent(data);

                    // Reached only when the returned Bundle still holds the NAS model, so a login
                    // always has a target NAS.
                    connectToSurroundingNas(surroundingNasItemModel, usernameFromIntent, passwordFromIntent);
                }
            }
        }
    }

    /**
     * If DialogCreator returns no handler, no dialog is shown, and dismissLoadingDialog does
     * nothing either.
     */
    private void showLoadingDialog(@StringRes int resId) {
        mProgressHandler = DialogCreator.getWaitingDialogHandler(this, ResUtils.getString(
                SurroundingNasActivity.this, resId), false, null);
        if (mProgressHandler != null) {
            mProgressHandler.sendEmptyMessage(1);
        }
    }

    private void dismissLoadingDialog() {
        if (mProgressHandler != null)
            mProgressHandler.sendEmptyMessage(2);
    }

    private void connectToSurroundingNas(SurroundingNasItemModel surroundingNasItemModel, String usernameFromIntent, String passwordFromIntent) {
        showLoadingDialog(R.string.connecting);
        ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
        SurroundingNasConnectionApiListener listener = new SurroundingNasConnectionApiListener(surroundingNasItemModel);
        // The password is passed through RealmHelper.getEncodedText before it goes into the
        // request.
        new NasLoginApiRequest().makeRequest(listener, new ReqNasLoginModel(protocolProperties, surroundingNasItemModel.getNasIpAddress(), usernameFromIntent, RealmHelper.getEncodedText(passwordFromIntent)));
    }

    /**
     * The result is set before finish so the caller gets it. Close, back and middle-slot taps all
     * end here.
     */
    private void sendResultToCallingActivity(SurroundingNasItemModel connectedSurroundingNas, String connectedSurroundingNasSid) {
        List<SurroundingNasItemModel> listOfSurrNasVisible = getVisibleSurrNases();

        setResultToSendToCallingActivity(connectedSurroundingNas, connectedSurroundingNasSid, listOfSurrNasVisible);

        finish();
    }

    private void setResultToSendToCallingActivity(SurroundingNasItemModel connectedSurroundingNas, String connectedSurroundingNasSid, List<SurroundingNasItemModel> listOfSurrNasVisible) {
        Intent data = new Intent();
        data.putExtra(KEY_SELECTED_SURROUNDING_NAS, connectedSurroundingNas);
        data.putExtra(KEY_SELECTED_SURROUNDING_NAS_SID, connectedSurroundingNasSid);
        // The cast holds because getVisibleSurrNases builds an ArrayList or returns null.
        data.putParcelableArrayListExtra(KEY_VISIBLE_SURROUNDING_NASES, (ArrayList<SurroundingNasItemModel>) listOfSurrNasVisible);
        setResult(RESULT_OK, data);
    }

    /**
     * Returns null when the "not found" text is showing, otherwise a list of the adapter's
     * SurroundingNasItemModel entries, which may be empty. Entries of other types are skipped.
     */
    private List<SurroundingNasItemModel> getVisibleSurrNases() {
        List<SurroundingNasItemModel> listOfSurrNasVisible = null;

        // check if there is surr nas or not
        if (mTvNoSurroundingNas.getVisibility() == View.VISIBLE) {

        } else {
            listOfSurrNasVisible = new ArrayList<>();

            // make copy of data in adapter,
            // so that later changes to the adapter data do not affect this list
            List<Object> mCurrentList = mAdapter.copyOfData();

            for (Object surrNas : mCurrentList) {
                if (surrNas instanceof SurroundingNasItemModel) {
                    listOfSurrNasVisible.add((SurroundingNasItemModel) surrNas);
                }
            }
        }
        return listOfSurrNasVisible;
    }

    /**
     * Back reports the same connected NAS, sid and list as the close icon instead of finishing
     * without a result.
     */
    @Override
    public void onBackPressed() {
        sendResultToCallingActivity(mConnectedSurrNas, mConnectedSurrNasSid);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Top-bar close action, ending with the same result path as back.
     */
    private class CloseClickListener implements TopBarLeftIconClickListener {
        @Override
        public void onClick(View v) {
            sendResultToCallingActivity(mConnectedSurrNas, mConnectedSurrNasSid);
        }
    }

    /**
     * Receives the outcome of each list request, from onCreate and from refresh. Its resolver maps
     * the NO_NAS_FOUND code to a string resource.
     */
    private class FilteredNasReceiver implements FilteredSurroundingNasResponseReceiver {

        private final ErrorResolver mErrorResolver;

        FilteredNasReceiver() {
            mErrorResolver = ErrorResolver.newInstance();
            mErrorResolver.addMapping("NO_NAS_FOUND", R.string.discover_no_nas_found);
        }

        @Override
        public void onFilteredNasReceived(ArrayList<ResNasDeviceItem> nasDeviceItems) {
            // The isFinishing check keeps a late answer from updating views of a finishing screen.
            if (!isFinishing()) {
                hideLoaderAndShowRecyclerView();
                setDataInRecyclerView(nasDeviceItems);
            }
        }

        @Override
        public void onFilteredNasReceiveFailed(ErrorInfo errorInfo) {
            // On failure the list is emptied and the "not found" state shown. Any NAS connected on
            // entry is then disconnected with no follow-up prompt.
            if (!isFinishing()) {
                hideLoaderAndShowNoNasFound();
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                if (mLastConnectedNas != null) {
                    disconnectFromLastSurroundingNas(mLastConnectedNas,null);
                }
            }

        }
    }

    /**
     * Handles the login for one NAS, which is kept so a failure can prompt again for the same NAS.
     */
    private class SurroundingNasConnectionApiListener implements ApiCallResponseReceiver<ResNasLoginModel> {
        private final SurroundingNasItemModel mSurroundingNasModel;

        SurroundingNasConnectionApiListener(SurroundingNasItemModel surroundingNasItemModel) {
            mSurroundingNasModel = surroundingNasItemModel;
        }

        @Override
        public void onResponseSuccess(@NonNull ResNasLoginModel responseModel) {
            // On success it records the NAS and the response's auth sid as connected, sends them
            // back, and finishes. The highlight is updated after finish is requested.
            if (!responseModel.isLoginFailed()) {
                dismissLoadingDialog();

                mConnectedSurrNas = mSurroundingNasModel;
                mConnectedSurrNasSid = responseModel.getAuthSid();

                sendResultToCallingActivity(mConnectedSurrNas, mConnectedSurrNasSid);
                showNasAsSelected(mSurroundingNasModel);
            } else {
                // a failed login is reported in a successful response, so treat it as a failure
                onResponseFailed(ErrorInfo.newInstance("INCORRECT_CREDENTIALS"));
            }
        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            dismissLoadingDialog();
            requestToEnterSurroundingNasCredentials(mSurroundingNasModel, R.string.invalid_credentials);
        }
    }

    /**
     * Item clicks are ignored while a request is pending or while a NAS is connected (disconnect
     * mode). Otherwise they toggle the single highlighted item and the matching button mode.
     */
    private class SurroundingNasItemClick implements SurroundingNasItemViewClickListener {
        @Override
        public void onItemClicked(int position, @NonNull View v, @NonNull SurroundingNasItemModel newSelectedNas) {
            // check if surr nas is in loading mode (loading = api req is pending)
            if (mSurroundingNasProgressBar.getVisibility() != View.VISIBLE) {

                // Enum constants are singletons, so identity comparison of the tag is enough.
                if (mIvRefreshSurrNas.getTag() == SurrNasRefreshBtnStateEnum.DRAWABLE_DISCONNECT) {
                    // a surr nas is connected, selection is not allowed
                    return;
                }

                // check if new selected nas is already selected or not
                if (newSelectedNas.getIsSelected()) {
                    // already selected and user clicks on same nas, so unselect it
                    showNasAsUnselected(newSelectedNas);
                    mIvDeleteSurrNas.setVisibility(View.GONE);
                    mCurrentSelection = null;
                    mCurrentSelectionPos = DEFAULT_POS; // not req to store this pos in ss
                    updateRefBtnState(SurrNasRefreshBtnStateEnum.DRAWABLE_REFRESH);
                } else {
                    // nas is not selected, so select it and unselect the previous one
                    showNasAsSelected(newSelectedNas);
                    if (mCurrentSelection != null) {
                        showNasAsUnselected(mCurrentSelection);
                    }
                    mIvDeleteSurrNas.setVisibility(View.VISIBLE);
                    mCurrentSelection = newSelectedNas;
                    mCurrentSelectionPos = position;
                    updateRefBtnState(SurrNasRefreshBtnStateEnum.DRAWABLE_CONNECT);

                }
            }
        }
    }

    /**
     * Handles a disconnect. If a NAS was picked while another was connected, the credentials
     * prompt for it opens after success.
     */
    private class DisconnectSurroundingNasListener implements ApiCallResponseReceiver<ResNasDisconnectModel> {

        private final SurroundingNasItemModel mNewSelectedNas;

        DisconnectSurroundingNasListener(SurroundingNasItemModel newSelectedNas) {
            mNewSelectedNas = newSelectedNas;
        }

        @Override
        public void onResponseSuccess(@NonNull ResNasDisconnectModel responseModel) {
            // Clears every connected and selected field and sets a result reporting no connected
            // NAS without finishing. A later close or back reports the same empty pair.
            dismissLoadingDialog();
            showNasAsUnselected(mLastConnectedNas);
            mLastConnectedNas = null;
            mConnectedSurrNas = null;
            mConnectedSurrNasSid = null;
            showNasAsUnselected(mCurrentSelection);
            mCurrentSelection = null;
            mCurrentSelectionPos = DEFAULT_POS; // not req to store this pos in ss
            mIvDeleteSurrNas.setVisibility(View.GONE);
            setResultToSendToCallingActivity(null, null, getVisibleSurrNases());

            if (mNewSelectedNas != null) {
                requestToEnterSurroundingNasCredentials(mNewSelectedNas, R.string.enter_credentials);
            }
            updateRefBtnState(SurrNasRefreshBtnStateEnum.DRAWABLE_REFRESH);
        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            dismissLoadingDialog();
            showInfoToUserForFailedDisconnect(mLastConnectedNas, errorInfo);
        }
    }

    /**
     * Shared by both dialog buttons. Only the positive button carries the position and NAS on to
     * onNewNasSelectedConfirmation.
     */
    private class DisconnectNasDialogListener implements DialogInterface.OnClickListener {
        private final int mPosition;
        private final SurroundingNasItemModel mNewSelectedNas;

        DisconnectNasDialogListener(int position, SurroundingNasItemModel newSelectedNas) {
            mPosition = position;
            mNewSelectedNas = newSelectedNas;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onNewNasSelectedConfirmation(mPosition, mNewSelectedNas);
            }
        }
    }
}
