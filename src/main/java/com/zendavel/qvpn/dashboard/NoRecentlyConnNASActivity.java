/*
 * Shows a title-less notice screen whose only action, the OK button, opens the NAS device list and
 * finishes this screen, so pressing back does not return to it.
 */
package com.zendavel.qvpn.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BaseActivity;
import com.zendavel.qvpn.qnapcloud.QvpnDeviceClientActivity;

public class NoRecentlyConnNASActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or the request fails.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_no_recently_conn_nas);
        // Binding wires the @OnClick method below to the OK view through the generated view
        // binding.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                //Starting NAS List activity.
                Intent naslist = new Intent(this, QvpnDeviceClientActivity.class);
                startActivity(naslist);
                // Finishing removes this notice from the back stack once the list screen is open.
                finish();
                break;
        }
    }
}
