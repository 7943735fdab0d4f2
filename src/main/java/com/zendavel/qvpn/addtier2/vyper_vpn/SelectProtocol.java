/*
 * Dialog-style activity that lets the user pick a VPN protocol and an automatic-reconnect option,
 * then returns both as an activity result. Callers build the launching Intent with createIntent,
 * which can preselect a protocol by its label, switch the button text between save and connect,
 * and carry an AvailableNetworkListModel that is handed back unchanged. On connect, the spinner
 * position, reconnect flag and model go into the result Intent. Callers read them back with
 * getProtocolIndex, isAutoReconnect and getViewModel. The spinner's first entry is a prompt, so
 * positions 1 and 2 line up with INDEX_OPENVPN and INDEX_PPTP.
 */
package com.zendavel.qvpn.addtier2.vyper_vpn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.addtier2.AvailableNetworkListModel;
import com.zendavel.qvpn.core.ui.activity.BaseActivity;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class SelectProtocol extends BaseActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    private static final String INTENT_EXTRA_KEY_SELECTED_OPTION = "KEY_SELECTED_OPTION";

    /**
     * These values equal spinner positions in the categories array built in onCreate: 0 is the
     * prompt, 1 is OpenVPN and 2 is PPTP. Reordering that array changes what these indexes mean.
     */
    public static final int INDEX_OPENVPN = 1;
    public static final int INDEX_PPTP = 2;

    /**
     * Keys for the result Intent, kept apart from the INTENT_EXTRA_* keys that are read from the
     * launching Intent.
     */
    private static final String PROTOCOL = "protocol";
    private static final String RECONNECT = "reconnect";
    private static final String VIEWMODEL = "viewmodel";



    private static String INTENT_EXTRA_KEY_IS_EDIT = "INTENT_EXTRA_KEY_IS_EDIT";
    private static String INTENT_EXTRA_VIEW_MODEL = "INTENT_EXTRA_VIEW_MODEL";

    private static String INTENT_EXTRA_AUTOMATIC_RECONNECT = "INTENT_EXTRA_AUTOMATIC_RECONNECT";

    @BindView(R.id.spinner)
    Spinner mSpinnerProtocol;
    @BindView(R.id.cb_qid)
    CheckBox mCbQid;
    @BindView(R.id.tv_cancel)
    TextviewTF mTvCancel;
    @BindView(R.id.tv_connect)
    TextviewTF mTvConnect;



    /**
     * Only ever set to true, when connect is pressed with the checkbox checked; otherwise it keeps
     * its default of false.
     */
    private boolean mAutomaticReconnect;
    /**
     * Taken from the launching Intent and put back into the result; it is null when the caller
     * passed no model or there were no extras.
     */
    AvailableNetworkListModel model;


    /**
     * selectedOption is compared case-insensitively with the spinner labels, so "openvpn"
     * preselects position 1. isEditCase makes the button read Save instead of Connect.
     */
    public static final Intent createIntent(@NonNull Context context,
                                            @Nullable String selectedOption ,
                                            @Nullable boolean isEditCase,
                                            @Nullable AvailableNetworkListModel model,
                                            boolean automaticReconnect) {
        Intent intent = new Intent(context, SelectProtocol.class);
        intent.putExtra(INTENT_EXTRA_KEY_SELECTED_OPTION, selectedOption);
        intent.putExtra(INTENT_EXTRA_KEY_IS_EDIT, isEditCase);
        intent.putExtra(INTENT_EXTRA_VIEW_MODEL, model);
        intent.putExtra(INTENT_EXTRA_AUTOMATIC_RECONNECT, automaticReconnect);
        return intent;
    }

    /**
     * Opens the dialog with no preselected protocol, not in edit mode, and without a model.
     */
    public static final Intent createIntent(@NonNull Context context, boolean automaticReconnect) {
        return createIntent(context, null,false,null,automaticReconnect);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this line must stay ahead
        // of it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_protocol);
        // Binding comes after setContentView because the binding looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);

        if(getIntent().getExtras()!=null) {
            model= getIntent().getExtras().getParcelable(INTENT_EXTRA_VIEW_MODEL);
        }
        // The checkbox starts from the caller's reconnect flag and defaults to unchecked.
        mCbQid.setChecked(getIntent().getBooleanExtra(INTENT_EXTRA_AUTOMATIC_RECONNECT, false));



        // Index 0 is a localized prompt, not a protocol. The other two labels are also the strings
        // a caller's selectedOption is matched against.
        String categories[] = {getString(R.string.select_protocol), "OpenVPN","PPTP"};

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerProtocol.setAdapter(dataAdapter);
        mSpinnerProtocol.setOnItemSelectedListener(this);

        // Must run after the adapter is set, since it reads the items back through the spinner's
        // adapter.
        setDefaultSelection();
        setButtonText();

        mCbQid.setOnCheckedChangeListener(this);
    }

    private void setButtonText() {
        boolean isEditCase = getIntent().getBooleanExtra(INTENT_EXTRA_KEY_IS_EDIT,false);
        mTvConnect.setText(isEditCase?R.string.save:R.string.connect);
    }

    /**
     * The first case-insensitive match is selected and the method returns. A null option or an
     * option with no match falls back to the prompt at position 0, which leaves connect disabled.
     */
    private void setDefaultSelection() {
        String reqSelectedOption = getIntent().getStringExtra(INTENT_EXTRA_KEY_SELECTED_OPTION);
        if (reqSelectedOption!= null) {
            ArrayAdapter adapter = (ArrayAdapter) mSpinnerProtocol.getAdapter();
            for (int i=0; i<adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (!(item instanceof String)) {
                    // Only Strings from the categories array are expected here; any other adapter
                    // content is rejected with an exception.
                    throw new IllegalArgumentException("item is not of type String");
                }

                String adapterItem = (String)item;
                if (adapterItem.equalsIgnoreCase(reqSelectedOption)) {
                    mSpinnerProtocol.setSelection(i, true);
                    return;
                }
            }
            mSpinnerProtocol.setSelection(0);
        } else {
            mSpinnerProtocol.setSelection(0);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Connect button is enabled only when a real protocol is selected.
        mTvConnect.setEnabled(position != 0);
        mTvConnect.setClickable(position != 0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Closing with RESULT_CANCELED and no data matches what the cancel button does, so callers
        // see the same outcome either way.
        setResult(RESULT_CANCELED, null);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mCbQid) {
            mCbQid.setChecked(isChecked);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.tv_connect:
                // The reconnect choice is read from the checkbox at the moment connect is pressed.
                if (mCbQid.isChecked()) {
                    mAutomaticReconnect = true;
                }

                Intent intentToSend = new Intent();
                intentToSend.putExtra(RECONNECT, mAutomaticReconnect);
                // Connect is disabled at position 0, so this is normally 1 for OpenVPN or 2 for
                // PPTP.
                intentToSend.putExtra(PROTOCOL, mSpinnerProtocol.getSelectedItemPosition());
                intentToSend.putExtra(VIEWMODEL, model);
                setResult(RESULT_OK,intentToSend);
                finish();
                break;
            default:
                break;
        }
    }

    public static int getProtocolIndex(Intent data) {
        // A result without the protocol extra reads as OpenVPN.
        return data.getIntExtra(PROTOCOL, INDEX_OPENVPN);
    }

    public static boolean isAutoReconnect(Intent data) {
        return data.getBooleanExtra(RECONNECT, false);
    }

    public static AvailableNetworkListModel getViewModel(Intent data) {
        // Returns null when the result holds no model, for example after a launch without one.
        return data.getParcelableExtra(VIEWMODEL);
    }
}
