/*
 * Shows the settings menu screen and opens a separate settings activity for each tapped entry.
 * onCreate inflates the layout inside the side-menu toolbar and dims the manage-QID entry while a
 * NAS connection is active. onViewClicked is bound by ButterKnife to the six entries and starts
 * the matching activity. It refuses the manage-QID entry under the same connection check.
 */
package com.zendavel.qvpn.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.SideMenuActivity;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.dashboard.ConnectionInfo;
import com.zendavel.qvpn.manageqid.ManageQidActivity;
import com.zendavel.qvpn.settings.connection.ConnectionSettings;
import com.zendavel.qvpn.settings.connectionperapp.ConnectionAppActivity;
import com.zendavel.qvpn.settings.dns.DnsSettingsActivity;
import com.zendavel.qvpn.settings.log.LogSettingsActivity;
import com.zendavel.qvpn.settings.notification.NotificationSettings;
import com.zendavel.qvpn.utils.ResUtils;

/**
 * Settings activity containing different sections like
 * Connections, Notifications, privacy etc.
 * {@link SettingsActivity} is containing simple links
 * for all these activities
 */

public class SettingsActivity extends SideMenuActivity {

    @BindView(R.id.iv_manage_qid_arrow)
    ImageView mIvManageQid;


    @BindView(R.id.tv_manage_qid)
    TextviewTF mTvManageQid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.settings);
        updateTitle(R.string.settings);
        // The connection state is read once here, so if a NAS connects or disconnects while this
        // screen stays open the look is not refreshed; the click handler re-checks the state
        // itself. When connected, the text is 50% white and the alpha is 0.5; when disconnected,
        // the text is full white and the alpha is 1.0.
        mTvManageQid.setTextColor((!ConnectionInfo.isNasConnected()) ? ResUtils.getColor(this, R.color.c11_white) : ResUtils.getColor(this, R.color.white_opacity_50));
        mIvManageQid.setAlpha((!ConnectionInfo.isNasConnected()) ? 1.0f : 0.5f);
    }

    @OnClick({R.id.connection, R.id.dns, R.id.connection_app, R.id.log, R.id.notification, R.id.tv_manage_qid})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.connection:
                Intent connection = new Intent();
                connection.setClass(this, ConnectionSettings.class);
                startActivity(connection);
                break;
            case R.id.notification:
                Intent notification = new Intent();
                notification.setClass(this, NotificationSettings.class);
                startActivity(notification);
                break;
            case R.id.dns:
                Intent dns = new Intent();
                dns.setClass(this, DnsSettingsActivity.class);
                startActivity(dns);
                break;
            case R.id.log:
                // The log screen is built through its own createIntent factory instead of a bare
                // class Intent like the other entries.
                startActivity(LogSettingsActivity.createIntent(this));
                break;
            case R.id.connection_app:
                Intent privacy = new Intent();
                privacy.setClass(this, ConnectionAppActivity.class);
                startActivity(privacy);
                break;
            case R.id.tv_manage_qid:
                // The state is checked again at tap time, so the entry does nothing while a NAS is
                // connected, even though it can still be tapped.
                if(!ConnectionInfo.isNasConnected()) {
                    Intent manageQID = new Intent();
                    manageQID.setClass(this, ManageQidActivity.class);
                    startActivity(manageQID);
                }
                break;

        }
    }
}
