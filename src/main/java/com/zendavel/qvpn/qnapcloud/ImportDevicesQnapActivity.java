/*
 * Asks the cloud for each qid's devices in pages of PAGE_LIMIT and collects them per qid, counting
 * the qids down in mPendingQids. When every qid has finished, showDevices builds the headers and
 * rows, or an error. A token failure marks the qid as expired; any other failure is kept in
 * mError. Tapping an expired header leads to sign-in, and an OK result from it restarts
 * loadDevices from scratch. The import button reads the checked rows back from the adapter, saves
 * them and closes the screen. Every request is kept so onDestroy can cancel the ones still
 * running.
 */
package com.zendavel.qvpn.qnapcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.qid.importdevice.ImportQidDeviceRequest;
import com.zendavel.qvpn.api.qid.importdevice.ReqNasDeviceList;
import com.zendavel.qvpn.api.qid.importdevice.ResNasDeviceList;
import com.zendavel.qvpn.core.adapter.BaseRecyclerAdapter;
import com.zendavel.qvpn.core.adapter.ListErrorModel;
import com.zendavel.qvpn.core.adapter.ProgressDialogModel;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.core.ui.activity.BackIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.core.ui.view.typeface.ButtonTF;
import com.zendavel.qvpn.manageqid.QidDbManager;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.nas.NasRowItemViewModel;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.service.qnap.QnapErrorCodes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists the cloud devices of the given qids, page by page, under one header per qid, and saves the
 * checked ones as imported NAS entries. A qid whose token the cloud rejects gets an "expired"
 * header that opens the sign-in again; a successful sign-in reloads the list.
 */
public class ImportDevicesQnapActivity extends TopBarActivity implements NasListHeaderListener {

    private static final String KEY_QIDS = "key_qids";
    /**
     * The page size sent with each request, and the size a reply must reach before the next page
     * is requested.
     */
    private static final int PAGE_LIMIT = 50;

    @BindView(R.id.import_devices_qnap_action_button_import)
    ButtonTF mImportDevicesQnapActionButtonImport;
    @BindView(R.id.import_devices_qnap_recycler_view_devices)
    RecyclerView mRecyclerView;

    private BaseRecyclerAdapter mAdapter;
    /**
     * Holds every request made, across reloads too, and is never cleared, so onDestroy can cancel
     * all of them.
     */
    private final List<ImportQidDeviceRequest> mRequests = new ArrayList<>();
    /**
     * Devices per qid; the linked map keeps the intent's qid order, which is also the order of the
     * headers.
     */
    private final Map<String, List<NasRowItemViewModel>> mDevices = new LinkedHashMap<>();
    private final Set<String> mExpiredQids = new HashSet<>();
    /**
     * The last failure that was not an expired token; it is shown only when there is no row at all
     * to show.
     */
    private ErrorInfo mError;
    /**
     * The number of qids whose page chain has not finished; each chain lowers it once, either on a
     * short page or on a failure.
     */
    private int mPendingQids;

    public static Intent createIntent(Context context, String... qids) {
        return new Intent(context, ImportDevicesQnapActivity.class).putExtra(KEY_QIDS, qids);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_import_devices_qnap);
        setLeftIcon(R.drawable.left_arrow, BackIconClickListener.newInstance(this));
        updateTitle(R.string.import_devices_qnap_title);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpaceItemDecorator(this, R.dimen.nas_list_divider));
        mAdapter = new BaseRecyclerAdapter();
        mAdapter.registerViewManager(NasRowItemViewModel.class, new ImportDevicesQnapNasViewManager(new SelectionListener()));
        mAdapter.registerViewManager(NasListHeaderModel.class, new ImportDevicesHeaderViewManager());
        mRecyclerView.setAdapter(mAdapter);
        loadDevices();
    }

    private void loadDevices() {
        // Clearing first means a reload after sign-in starts with no stale rows, expired marks or
        // error.
        mDevices.clear();
        mExpiredQids.clear();
        mError = null;
        String[] qids = getIntent().getStringArrayExtra(KEY_QIDS);
        mPendingQids = qids == null ? 0 : qids.length;
        // The loader stays until showDevices replaces it with rows or an error.
        mAdapter.showLoader(ProgressDialogModel.newInstance(R.string.import_devices_qnap_loading));
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mPendingQids; i++) {
            // Each qid gets an empty list before its first request, so the success callback can
            // always append to mDevices.get(qid).
            mDevices.put(qids[i], new ArrayList<NasRowItemViewModel>());
            requestPage(qids[i], 0);
        }
        // With no qids, no callback would ever call onQidDone, so the empty state is shown at
        // once.
        if (mPendingQids == 0) {
            showDevices();
        }
    }

    /**
     * A full page asks for the next one; a shorter page or a failure ends that qid.
     */
    private void requestPage(final String qid, final int offset) {
        ImportQidDeviceRequest request = new ImportQidDeviceRequest();
        mRequests.add(request);
        request.makeRequest(new ApiCallResponseReceiver<ResNasDeviceList>() {
            @Override
            public void onResponseSuccess(@NonNull ResNasDeviceList responseInfo) {
                mDevices.get(qid).addAll(new QnapImportedNasToViewModelListConverter(qid).convert(responseInfo));
                // A full page may not be the last. With 120 devices the offsets requested are 0,
                // 50 and 100, and the 20 items at offset 100 end the qid; with exactly 100
                // devices, a third request at 100 returns nothing and ends it.
                if (responseInfo.getDeviceItems().size() >= PAGE_LIMIT) {
                    requestPage(qid, offset + PAGE_LIMIT);
                } else {
                    onQidDone();
                }
            }

            @Override
            public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
                String code = errorInfo.getErrorCode();
                // Either token code, from the auth service or the device service, gives the qid an
                // expired header instead of an error.
                if (QnapErrorCodes.isEqualTo(code, QnapErrorCodes.QnapCloudAuth.INVALID_ACCESS_TOKEN)
                        || QnapErrorCodes.isEqualTo(code, QnapErrorCodes.Device.INVALID_ACCESS_TOKEN)) {
                    mExpiredQids.add(qid);
                } else {
                    mError = errorInfo;
                }
                // A failed page still ends the qid, and the rows from the pages already loaded are
                // kept.
                onQidDone();
            }
        }, new ReqNasDeviceList(QidDbManager.getAccessToken(qid), offset, PAGE_LIMIT));
    }

    private void onQidDone() {
        // The last qid to finish draws the list; if the activity is no longer active, the drawing
        // is skipped.
        if (--mPendingQids == 0 && !isInactive()) {
            showDevices();
        }
    }

    private void showDevices() {
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, List<NasRowItemViewModel>> entry : mDevices.entrySet()) {
            boolean expired = mExpiredQids.contains(entry.getKey());
            // A qid gets a header when it has devices or is expired, so an expired qid with no
            // devices shows only its header; a qid with neither is left out.
            if (expired || !entry.getValue().isEmpty()) {
                rows.add(NasListHeaderModel.newInstance(entry.getKey(), expired, this));
                rows.addAll(entry.getValue());
            }
        }
        // The error text comes from mError when one was kept, otherwise it is the no-devices
        // message.
        if (rows.isEmpty()) {
            mAdapter.showError(ListErrorModel.newInstanceWithDefaultIcon(mError != null
                    ? ErrorResolver.newInstance().resolve(mError) : R.string.import_devices_qnap_no_devices, false, false));
        } else {
            mAdapter.set(rows);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickExpired(String qid) {
        // The base activity handles this as an invalid token for the qid; a successful sign-in
        // comes back through onActivityResult.
        onInvalidAccessToken(qid, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled sign-in, keeps the current list.
        if (requestCode == REQ_CODE_QNAP_LOGIN && resultCode == RESULT_OK) {
            loadDevices();
        }
    }

    /**
     * Saves the checked rows. The result is OK, with an empty intent, only when at least one was
     * checked.
     */
    @OnClick(R.id.import_devices_qnap_action_button_import)
    void onViewClicked() {
        List<NasRowItemViewModel> selected = new ArrayList<>();
        // The rows come from the adapter, where SelectionListener stores the checkbox state; the
        // type check skips the header rows.
        for (Object row : mAdapter.copyOfData()) {
            if (row instanceof NasRowItemViewModel && ((NasRowItemViewModel) row).isSelected()) {
                selected.add((NasRowItemViewModel) row);
            }
        }
        // Called even when nothing is checked.
        NasEntryDbManager.saveQnapImportedNasIntoDb(selected);
        setResult(selected.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request made since onCreate, including those from earlier loads.
        for (ImportQidDeviceRequest request : mRequests) {
            request.cancelRequest();
        }
        super.onDestroy();
    }

    /**
     * Keeps the adapter's model in step with the row's checkbox, so a recycled row shows the
     * right state and the import reads it.
     */
    private class SelectionListener extends AbstractNasRowItemViewListener {
        @Override
        public void onSelectStatusChanged(NasRowItemViewModel nasViewModel, boolean isChecked) {
            // A row no longer in the adapter gives a negative position and is ignored.
            int position = mAdapter.getItemPosition(nasViewModel);
            if (position >= 0) {
                // The model returned by setSelected replaces the one in the adapter, and only that
                // row is redrawn.
                mAdapter.set(position, nasViewModel.setSelected(isChecked));
                mAdapter.notifyItemChanged(position);
            }
        }
    }
}
