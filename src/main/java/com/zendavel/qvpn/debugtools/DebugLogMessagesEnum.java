package com.zendavel.qvpn.debugtools;

import android.support.annotation.StringRes;

import com.zendavel.qvpn.R;

/**
 * Events recorded by {@link QnapLog#q}. Each carries its message, a string resource whose
 * positional arguments (%1$s, ...) are the strings the callers pass, in that order.
 */
public enum DebugLogMessagesEnum {
    /** Args: NAS name, protocol, VPN user, device info, client IP, DNS. */
    S_NUM_2_CONNECT_NAS(R.string.debuglog_connect_nas, true, 0),
    S_NUM_4_INVALID_UN_PWD(R.string.debuglog_invalid_un_pwd),
    S_NUM_6_ESTABLISH_VPN_CONN(R.string.debuglog_establish_vpn_conn),
    S_NUM_7_ERR_VPN_CONN(R.string.debuglog_err_vpn_conn),
    S_NUM_8_VPN_NOT_SUPP(R.string.debuglog_vpn_not_supp),
    /** Args: NAS name, protocol, client IP, port, VPN IP. */
    S_NUM_12_CONNECT_SUCCESS(R.string.debuglog_connect_success, true, 1),
    /** Args: NAS name. */
    S_NUM_14_ABNORMAL_DISCONNECT(R.string.debuglog_abnormal_disconnect, true, 2),
    /** Args: NAS name, uptime (ms), bytes sent, average upload speed, bytes received, average download speed. */
    S_NUM_18_DISCONNECT_MANUALLY(R.string.debuglog_disconnect_manually, true, 2),
    S_NUM_19_NO_INTERNET(R.string.debuglog_no_internet),
    S_NUM_20_ENABLE_RETRY_NO_RESP(R.string.debuglog_enable_retry_no_resp),
    S_NUM_21_DISABLE_RETRY_NO_RESP(R.string.debuglog_disable_retry_no_resp),
    S_NUM_22_ENABLE_RETRY_AUTO(R.string.debuglog_enable_retry_auto),
    S_NUM_23_DISABLE_RETRY_AUTO(R.string.debuglog_disable_retry_auto),
    S_NUM_24_ENABLE_CONNECT_ON_WIFI(R.string.debuglog_enable_connect_on_wifi),
    S_NUM_25_DISABLE_CONNECT_ON_WIFI(R.string.debuglog_disable_connect_on_wifi),
    S_NUM_30_ENABLE_DEBUG_LOG(R.string.debuglog_enable_debug_log),
    S_NUM_31_DISABLE_DEBUG_LOG(R.string.debuglog_disable_debug_log),
    /** Args: size in bytes. */
    S_NUM_32_MAX_LOG_SIZE(R.string.debuglog_max_log_size),
    /** Args: days. */
    S_NUM_33_MAX_LOG_TIME(R.string.debuglog_max_log_time),
    S_NUM_34_CLEAR_LOGS(R.string.debuglog_clear_logs),
    S_NUM_35_CONN_PER_APP(R.string.debuglog_conn_per_app),
    /** Args: account id. */
    S_NUM_37_LOGOUT_QID(R.string.debuglog_logout_qid),
    /** Args: NAS name (also for 43, 45 and 46). */
    S_NUM_39_NAS_ADDED(R.string.debuglog_nas_added, true, 0),
    S_NUM_43_EDIT_NAS(R.string.debuglog_edit_nas, true, 0),
    S_NUM_45_DEL_NAS(R.string.debuglog_del_nas, true, 0),
    S_NUM_46_DEL_NAS_FAIL(R.string.debuglog_del_nas_fail, true, 0),
    S_NUM_48_INSTALL_SERVICE(R.string.debuglog_install_service),
    S_NUM_49_INSTALL_SERVICE_FAIL(R.string.debuglog_install_service_fail),
    S_NUM_50_ENABLE_SERVICE(R.string.debuglog_enable_service),
    S_NUM_51_ENABLE_SERVICE_FAIL(R.string.debuglog_enable_service_fail),
    S_NUM_54_ENABLE_LAST_PROFILE_APP_START(R.string.debuglog_enable_last_profile_app_start),
    S_NUM_55_DISABLE_LAST_PROFILE_APP_START(R.string.debuglog_disable_last_profile_app_start),
    S_NUM_56_ENABLE_LAST_PROFILE_SYS_START(R.string.debuglog_enable_last_profile_sys_start),
    S_NUM_57_DISABLE_LAST_PROFILE_SYS_START(R.string.debuglog_disable_last_profile_sys_start),
    S_NUM_58_ENABLE_DONT_SAVE_CONN_LOGS(R.string.debuglog_enable_dont_save_conn_logs),
    S_NUM_59_DISABLE_DONT_SAVE_CONN_LOGS(R.string.debuglog_disable_dont_save_conn_logs);

    private final int mMessageResId;
    private final boolean mIsFirstArgNasName;
    private final int mDebugLogId;

    DebugLogMessagesEnum(@StringRes int messageResId) {
        this(messageResId, false, 0);
    }

    /**
     * @param debugLogId stored in ConnectionLogs.debugLogId: 1 a connect, 2 a disconnect, 0 anything else
     */
    DebugLogMessagesEnum(@StringRes int messageResId, boolean isFirstArgNasName, int debugLogId) {
        mMessageResId = messageResId;
        mIsFirstArgNasName = isFirstArgNasName;
        mDebugLogId = debugLogId;
    }

    @StringRes
    int getMessageResId() {
        return mMessageResId;
    }

    boolean isFirstArgNasName() {
        return mIsFirstArgNasName;
    }

    int getDebugLogId() {
        return mDebugLogId;
    }
}
