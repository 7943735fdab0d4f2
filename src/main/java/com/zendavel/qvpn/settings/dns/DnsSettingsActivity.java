/*
 * Edits the DNS address kept in shared preferences. The field starts with the stored value, and
 * the save button trims the text, checks it, and stores it under PREFERENCE_DNS before closing the
 * screen.
 */
package com.zendavel.qvpn.settings.dns;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BackIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.nassetup.NasSetupFormValidator;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;
import com.zendavel.storage.sharedpreferences.SharedPrefUtils;

/**
 * The DNS server the tunnel uses (read through SharedPrefUtils.getDns when connecting). An empty
 * field means the default DNS.
 */
public class DnsSettingsActivity extends TopBarActivity {

    private EditText mEtDns;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_dns_settings);
        setLeftIcon(R.drawable.left_arrow, BackIconClickListener.newInstance(this));
        updateTitle(R.string.dns_settings_title);

        mEtDns = (EditText) findViewById(R.id.et_dns);
        mEtDns.setText(SharedPrefUtils.getDns(this));
        findViewById(R.id.btn_save_dns).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming keeps surrounding spaces out of both the check and the stored value.
                saveDns(mEtDns.getText().toString().trim());
            }
        });
    }

    private void saveDns(String dns) {
        // An empty field skips the validator, since empty means the default; any other text must
        // pass NasSetupFormValidator, which returns an error message or null.
        final String error = dns.isEmpty() ? null : NasSetupFormValidator.validateDnsAddr(this, dns);
        if (error != null) {
            // On an invalid address, the error is shown on the field and the screen stays open
            // with nothing saved.
            mEtDns.setError(error);
            return;
        }
        // A null value removes the setting, so the default DNS is used again.
        SharedPrefManager.setPreferenceValue(this, "PREFERENCE_DNS", dns.isEmpty() ? null : dns);
        finish();
    }
}
