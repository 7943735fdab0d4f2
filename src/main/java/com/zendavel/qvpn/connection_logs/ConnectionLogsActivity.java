/*
 * Shows connection log rows in a RecyclerView, using BaseRecyclerAdapter with
 * ConnectionLogViewManager. onCreate first deletes old rows. It then picks a mode: with a session
 * extra it hides the filters and lists that session. Otherwise it fills the three spinners and
 * queries with their current choices. Every spinner selection runs loadLogs again. loadLogs
 * rebuilds the query from all three spinners and hands the Realm results to showLogs. showLogs
 * converts the results, sets the count title, and shows either the rows or an empty message.
 */
package com.zendavel.qvpn.connection_logs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.adapter.BaseRecyclerAdapter;
import com.zendavel.qvpn.core.adapter.ListErrorModel;
import com.zendavel.qvpn.core.ui.activity.BackIconClickListener;
import com.zendavel.qvpn.core.ui.activity.SideMenuActivity;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.utils.SpinnerDataUtils;
import com.zendavel.qvpn.vpn.VpnTypeEnum;
import com.zendavel.storage.database.tables.ConnectionLogs;

import io.realm.RealmResults;

import java.util.List;

/**
 * The connection logs (rows written by QnapLog.q), newest first, filtered by NAS, time period and
 * VPN type. Started for one session of a NAS, it shows only that session's rows, oldest first.
 */
public class ConnectionLogsActivity extends SideMenuActivity implements AdapterView.OnItemSelectedListener {

    /**
     * The two extras written by the session variant of createIntent.
     */
    private static final String KEY_NAS_ID = "KEY_NAS_ID";
    private static final String KEY_SESSION_ID = "KEY_SESSION_ID";

    @BindView(R.id.spn_conn_log_vpn_type) Spinner mSpnConnLogVpnType;
    @BindView(R.id.spn_conn_log_time_type) Spinner mSpnConnLogTimeType;
    @BindView(R.id.spn_conn_log_type_type) Spinner mSpnConnLogTypeType;
    @BindView(R.id.rv_conn_logs) RecyclerView mRvConnLogs;
    @BindView(R.id.tv_conn_log_vpn_title) TextviewTF mTvConnLogVpnTitle;
    @BindView(R.id.tv_conn_log_time_title) TextviewTF mTvConnLogTimeTitle;
    @BindView(R.id.tv_conn_log_type_title) TextviewTF mTvConnLogTypeTitle;
    @BindView(R.id.tv_connection_log_title) TextviewTF mTvConnectionLogTitle;

    /**
     * One adapter for the whole activity; its view manager is registered in onCreate before any
     * models reach it.
     */
    private final BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter();

    public static Intent createIntent(Context context) {
        return new Intent(context, ConnectionLogsActivity.class);
    }

    /**
     * For the rows of one session of the NAS.
     */
    public static Intent createIntent(Context context, int nasId, int sessionId) {
        return createIntent(context).putExtra(KEY_NAS_ID, nasId).putExtra(KEY_SESSION_ID, sessionId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.connection_logs_activity);
        updateTitle(R.string.side_menu_connection_logs);
        // Old rows are deleted before any query, so they never appear in the list or the count.
        ConnectionLogsDbManager.removeOldConnectionLogs();

        mAdapter.registerViewManager(ConnectionLogModel.class, new ConnectionLogViewManager());
        mRvConnLogs.setLayoutManager(new LinearLayoutManager(this));
        mRvConnLogs.setAdapter(mAdapter);

        // Only the session extra picks session mode. A missing NAS id then falls back to -1.
        if (getIntent().hasExtra(KEY_SESSION_ID)) {
            setLeftIcon(R.drawable.left_arrow, BackIconClickListener.newInstance(this));
            findViewById(R.id.ll_conn_log_filters).setVisibility(View.GONE);
            showLogs(ConnectionLogsDbManager.getConnectionLogsFromSessionId(
                    getIntent().getIntExtra(KEY_NAS_ID, -1), getIntent().getIntExtra(KEY_SESSION_ID, -1)));
        } else {
            // The spinners are set up before loadLogs, because loadLogs reads their selections.
            // Spinners may also report an initial selection, which runs loadLogs again.
            setUpSpinners();
            loadLogs();
        }
    }

    private void setUpSpinners() {
        // The NAS spinner lists the distinct stored NAS names. loadLogs treats position 0 as
        // "All".
        setUpSpinner(mSpnConnLogVpnType, SpinnerDataUtils.getDataForVpnTunnelSpinner(ConnectionLogsDbManager.getNasNames()));
        setUpSpinner(mSpnConnLogTimeType, SpinnerDataUtils.getDataForTimePeriodSpinner());

        // The type spinner follows VpnTypeEnum.values() order. loadLogs relies on that order when
        // it maps a position back to a type by subtracting 1.
        final VpnTypeEnum[] vpnTypes = VpnTypeEnum.values();
        final String[] typeNames = new String[vpnTypes.length];
        for (int i = 0; i < vpnTypes.length; i++) {
            typeNames[i] = vpnTypes[i].getVpnDisplayString();
        }
        setUpSpinner(mSpnConnLogTypeType, SpinnerDataUtils.getDataForVpnTunnelSpinner(typeNames));
    }

    private void setUpSpinner(Spinner spinner, Object[] items) {
        final ArrayAdapter<Object> adapter = new ArrayAdapter<>(this, R.layout.spinner_row, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
    }

    /**
     * Position 0 of the NAS and type spinners is "All".
     */
    private void loadLogs() {
        final int nasPosition = mSpnConnLogVpnType.getSelectedItemPosition();
        final int typePosition = mSpnConnLogTypeType.getSelectedItemPosition();
        // The cast requires the time spinner's items to be ConnLogTimePeriodEnum values.
        final ConnLogTimePeriodEnum timePeriod = (ConnLogTimePeriodEnum) mSpnConnLogTimeType.getSelectedItem();
        // Position 0 of either spinner passes null, so that filter is skipped. For example, type
        // position 2 passes VpnTypeEnum.values()[1].getVpnPosition(), and the time cutoff is the
        // current time minus the chosen period.
        showLogs(ConnectionLogsDbManager.getConnectionLogs(
                nasPosition > 0 ? mSpnConnLogVpnType.getSelectedItem().toString() : null,
                typePosition > 0 ? VpnTypeEnum.values()[typePosition - 1].getVpnPosition() : null,
                System.currentTimeMillis() - timePeriod.getTimeInMillis()));
    }

    private void showLogs(RealmResults<ConnectionLogs> logs) {
        final List<ConnectionLogModel> models = new ConnectionLogListConverter().convert(logs);
        // The plural form and the number both come from the converted model count, so a count of 0
        // is shown too.
        mTvConnectionLogTitle.setText(getResources().getQuantityString(R.plurals.conn_log_count, models.size(), models.size()));
        if (models.isEmpty()) {
            // With no rows, the adapter shows a text-only message instead of a list.
            mAdapter.showError(ListErrorModel.newInstanceWithTextOnly(R.string.conn_log_empty, false));
        } else {
            mAdapter.set(models);
        }
        // Runs after either branch, so the list shows the new rows or the empty message.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Fired by any of the three spinners; each reload uses all three current selections.
        loadLogs();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
