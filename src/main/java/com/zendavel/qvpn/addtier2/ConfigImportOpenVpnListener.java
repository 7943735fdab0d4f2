package com.zendavel.qvpn.addtier2;

import android.support.annotation.StringRes;

import com.zendavel.qvpn.api.nas.openvpn.config_import.ResConfigImportOpenVpnModel;

/**
 * Result of an OpenVPN config import; the response carries the new tunnel's type and index.
 */
public interface ConfigImportOpenVpnListener {

    void onSuccessConfigImport(ResConfigImportOpenVpnModel responseModel, boolean isInEditMode);

    void onErrorConfigImport(@StringRes int resolve);
}
