/*
 * Runs a UDP search for NAS on the local network from a background thread and shows each batch of
 * results as list rows, showing any list passed in the intent first. The search controller reports
 * through mSearchHandler, which rebuilds the whole list on each update. Tapping a row opens
 * NasSetupActivity for a result, and a saved setup is passed back to this screen's caller with its
 * data before the screen finishes. onDestroy stops the search and drops queued messages.
 */
package com.zendavel.qvpn.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalrorel.discovery.others.QtsUdpRemoteNAS;
import com.zalrorel.discovery.udpsearch.QtsUdpSearchController;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.adapter.BaseRecyclerAdapter;
import com.zendavel.qvpn.core.adapter.ItemViewManager;
import com.zendavel.qvpn.core.adapter.ProgressDialogModel;
import com.zendavel.qvpn.core.ui.activity.BackIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.nas.NasRowItemView;
import com.zendavel.qvpn.nas.NasRowItemViewModel;
import com.zendavel.qvpn.nassetup.NasSetupActivity;
import com.zendavel.qvpn.qnapcloud.AbstractNasRowItemViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the NAS that answer the LAN search while the screen is open. Tapping one opens the NAS
 * setup prefilled with it; once that is saved this screen returns RESULT_OK.
 */
public class DiscoveredNasList extends TopBarActivity {

    /**
     * Optional intent extra: an ArrayList of QtsUdpRemoteNAS shown before the search answers.
     */
    private static final String KEY_NAS_LIST = "naslist";
    private static final int REQ_ADD_DISCOVERED_NAS = 1;

    /**
     * One listener instance is shared by every row and attached again each time a row is bound in
     * setData.
     */
    private final AddNasListener mAddNasListener = new AddNasListener();
    private BaseRecyclerAdapter mAdapter;
    /**
     * Created in onCreate and used from the search thread, the handler and onDestroy.
     */
    private QtsUdpSearchController mSearchController;

    /**
     * The controller posts a sorted copy of every NAS found so far each time one answers.
     */
    private final Handler mSearchHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Other message types are ignored, and an update with a null list is skipped.
            if (msg.what == QtsUdpSearchController.SEARCH_UPDATE_UI_SERVER_LIST && msg.obj != null) {
                showNas((ArrayList<QtsUdpRemoteNAS>) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_discovered_nas_list);
        setLeftIcon(R.drawable.left_arrow, BackIconClickListener.newInstance(this));
        updateTitle(R.string.discovered_nas_list_title);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.discovered_nas_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseRecyclerAdapter();
        mAdapter.registerViewManager(NasRowItemViewModel.class, new ItemViewManager<NasRowItemViewModel, NasRowItemView>() {
            @Override
            public NasRowItemView getView(Context context, ViewGroup parent) {
                return new NasRowItemView(context);
            }

            @Override
            public void setData(int position, NasRowItemView view, NasRowItemViewModel model) {
                view.config(model);
                view.setListener(mAddNasListener);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // The loader is shown before any rows, so the screen reads as searching even when no list
        // was passed in.
        mAdapter.showLoader(ProgressDialogModel.newInstance(R.string.discovered_nas_list_searching));
        ArrayList<QtsUdpRemoteNAS> given = getIntent().getParcelableArrayListExtra(KEY_NAS_LIST);
        if (given != null && !given.isEmpty()) {
            showNas(given);
        }

        // The controller gets the handler so that results come back as messages rather than on the
        // search thread.
        mSearchController = new QtsUdpSearchController(this, QtsUdpSearchController.UDP_ASYNC_SEARCH, mSearchHandler);
        // The search sends its request on the calling thread, which must not be the main one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mSearchController.startSearchNAS();
            }
        }).start();
    }

    /**
     * Each update holds every NAS found so far, so the adapter content is replaced instead of
     * appended to. For example, a second update with two NAS leaves two rows, not three.
     */
    private void showNas(List<QtsUdpRemoteNAS> nasList) {
        List<NasRowItemViewModel> rows = new ArrayList<>();
        for (QtsUdpRemoteNAS nas : nasList) {
            rows.add(NasRowItemViewModel.newBuilder()
                    .withNasName(nas.getServerName())
                    .withNasIpAddress(nas.getIpAddress())
                    .withNasIconDrawableRes(nas.getNasIconDrawableRes())
                    .withNasNonSecurePort(port(nas.getSystemPort()))
                    .withNasSecurePort(port(nas.getSecureSystemPort()))
                    .build());
        }
        mAdapter.set(rows);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The search gives "-1" for a port the NAS did not report; the setup then uses its default.
     */
    private static String port(String port) {
        // For example, "-1" becomes null and "443" stays "443".
        return "-1".equals(port) ? null : port;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled setup, leaves this list open so another NAS can be
        // picked.
        if (requestCode == REQ_ADD_DISCOVERED_NAS && resultCode == RESULT_OK) {
            // The setup's data is forwarded unchanged to whoever started this screen.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The search is stopped before queued messages are removed, so no late update reaches the
        // adapter after the activity is gone.
        mSearchController.stopSearchNAS();
        mSearchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A row without options or checkbox reports a tap as a selection change.
     */
    private class AddNasListener extends AbstractNasRowItemViewListener {
        @Override
        public void onSelectStatusChanged(NasRowItemViewModel nasViewModel, boolean isChecked) {
            // The tapped row's model is handed to the setup so its name, address, icon and ports
            // are prefilled.
            startActivityForResult(NasSetupActivity.createIntent(DiscoveredNasList.this, nasViewModel), REQ_ADD_DISCOVERED_NAS);
        }
    }
}
