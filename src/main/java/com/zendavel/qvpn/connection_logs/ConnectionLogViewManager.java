/*
 * Inflates connection_log_row once per recycled view in getView, then fills it in setData on every
 * bind. setData sets the time (formatted by ConnectionLogsTimeHelper), the status, and a details
 * line that the private append helper builds from the optional parts. Every text view and the
 * details visibility are set on each bind, so a reused view keeps nothing from its previous item.
 */
package com.zendavel.qvpn.connection_logs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.adapter.ItemViewManager;
import com.zendavel.qvpn.utils.QnapTextUtils;
import com.zendavel.qvpn.vpn.VpnTypeEnum;

/**
 * One log row: the time, the message, and the NAS, VPN type, server and client address it concerns;
 * a disconnect row also gives how long the session lasted.
 */
class ConnectionLogViewManager implements ItemViewManager<ConnectionLogModel, View> {

    /**
     * Goes only between kept parts, never before the first one.
     */
    private static final String SEPARATOR = "  |  ";

    @Override
    public View getView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.connection_log_row, parent, false);
    }

    @Override
    public void setData(int position, View view, ConnectionLogModel log) {
        ((TextView) view.findViewById(R.id.tv_conn_log_time))
                .setText(ConnectionLogsTimeHelper.convertTimeInMillisToDateFormat(log.getTime()));
        ((TextView) view.findViewById(R.id.tv_conn_log_status)).setText(log.getStatus());

        StringBuilder details = new StringBuilder();
        append(details, log.getNasName());
        // A negative type is left out of the details rather than passed to getVpnNameFromPosition.
        if (log.getType() >= 0) {
            append(details, VpnTypeEnum.getVpnNameFromPosition(log.getType()));
        }
        if (!QnapTextUtils.isTrimmedEmpty(log.getServer())) {
            append(details, log.getServer() + (QnapTextUtils.isTrimmedEmpty(log.getPort()) ? "" : ":" + log.getPort()));
        }
        append(details, log.getIpAddr());
        // Debug log id 2 marks a disconnect.
        if (log.getLogId() == 2) {
            append(details, view.getContext().getString(R.string.conn_log_duration,
                    ConnectionLogsTimeHelper.calcDuration(log.getNasEntryId(), log.getSessionId())));
        }
        TextView detailsView = (TextView) view.findViewById(R.id.tv_conn_log_details);
        detailsView.setText(details);
        // If every part was blank, the details line is hidden so the row does not keep an empty
        // gap.
        detailsView.setVisibility(details.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private static void append(StringBuilder details, String part) {
        if (!QnapTextUtils.isTrimmedEmpty(part)) {
            details.append(details.length() == 0 ? "" : SEPARATOR).append(part);
        }
    }
}
