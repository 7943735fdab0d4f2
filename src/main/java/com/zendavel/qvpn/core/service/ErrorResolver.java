/*
 * Maps error-code strings to string-resource IDs for user-facing messages, and falls back to
 * R.string.some_error_occurred for null or unmapped codes. A static table shared by every instance
 * is filled once when the class loads. It covers QTh error enum constants, server codes, and
 * client-side exception or network tags. Each instance from newInstance() gets its own small
 * table, filled through chained addMapping calls, and resolve checks that table before the shared
 * one. This lets a caller override a shared message for one screen without affecting any other.
 */
package com.zendavel.qvpn.core.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.zendavel.qth.QThError;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.service.core.ErrorInfo;

import java.util.HashMap;

public class ErrorResolver
{
    /**
     * Shared by all instances and written only from the static initializer. The capacity of 100
     * only presizes the map for the entries below.
     */
    private static final HashMap<String, Integer> mCommonErrorMap = new HashMap<>(100);

    /**
     * Per-instance overrides; in resolve, an entry here wins over mCommonErrorMap for the same
     * key.
     */
    private final HashMap<String, Integer> mApiSpecificErrorMap;

    static {
        // QTh codes are stored under keys built by addQthError, so a caller must resolve "Qth
        // Error:" followed by the constant's name. For example, "Qth Error:E_BADSOCK" yields
        // R.string.err_qth_server_error. Most codes share one of two generic messages:
        // configuration-side failures map to err_qth_config_error and the rest to
        // err_qth_server_error.
        addQthError(QThError.Code.E_AUTHENTICATION_FAILED,              R.string.invalid_credentials);
        addQthError(QThError.Code.E_VPN_PERMISSION_REVOKED,             R.string.vpn_permission_revoked);
        addQthError(QThError.Code.E_PERMISSION_DENIED,                  R.string.error_msg_permission_denied);
        addQthError(QThError.Code.E_INVALID_QTH_VERSION,                R.string.err_qth_config_error);
        addQthError(QThError.Code.E_QTH_SET_PSK_FAILED,                 R.string.err_qth_config_error);
        addQthError(QThError.Code.E_SET_IPV4_DNS_FAILED,                R.string.err_qth_config_error);
        addQthError(QThError.Code.E_SET_IPV4_ROUTE_FAILED,              R.string.err_qth_config_error);
        addQthError(QThError.Code.E_SETUP_TUNNEL_MTU_FAILED,            R.string.err_qth_config_error);
        addQthError(QThError.Code.E_LACK_OR_WRONG_ARGS,                 R.string.err_qth_config_error);
        addQthError(QThError.Code.E_SET_OUTGOING_INTERFACE_FAILED,      R.string.err_qth_server_error);
        addQthError(QThError.Code.E_BADSOCK,                            R.string.err_qth_server_error);
        addQthError(QThError.Code.E_DISCONNECT,                         R.string.err_qth_server_error);
        addQthError(QThError.Code.E_DSTIPERROR,                         R.string.err_qth_server_error);
        addQthError(QThError.Code.E_DTLS_WRITE_FAILED,                  R.string.err_qth_server_error);
        addQthError(QThError.Code.E_EPOLL_FAILED,                       R.string.err_qth_server_error);
        addQthError(QThError.Code.E_HEARTBEAT_TIMEOUT,                  R.string.err_qth_server_error);
        addQthError(QThError.Code.E_INVALID_CONTROL_TYPE,               R.string.err_qth_server_error);
        addQthError(QThError.Code.E_INVALIDADDRESS,                     R.string.err_qth_server_error);
        addQthError(QThError.Code.E_INVALIDDST,                         R.string.err_qth_server_error);
        addQthError(QThError.Code.E_IOCTLOFAIL,                         R.string.err_qth_server_error);
        addQthError(QThError.Code.E_MBEDTLS_HANDSHAKE_FAILED,           R.string.err_qth_server_error);
        addQthError(QThError.Code.E_MBEDTLS_READ_FAILED,                R.string.err_qth_server_error);
        addQthError(QThError.Code.E_NOMEMORY,                           R.string.err_qth_server_error);
        addQthError(QThError.Code.E_NULLPOINTER,                        R.string.err_qth_server_error);
        addQthError(QThError.Code.E_PTHREAD_CREAT_FAILED,               R.string.err_qth_server_error);
        addQthError(QThError.Code.E_PTHREAD_JOIN_FAILED,                R.string.err_qth_server_error);
        addQthError(QThError.Code.E_QTH_CONNECT_FAILED,                 R.string.err_qth_server_error);
        addQthError(QThError.Code.E_QTH_CREATION_FAILED,                R.string.err_qth_server_error);
        addQthError(QThError.Code.E_QTH_INIT_FAILED,                    R.string.err_qth_server_error);
        addQthError(QThError.Code.E_QTH_LISTEN_FAILED,                  R.string.err_qth_server_error);
        addQthError(QThError.Code.E_REACH_MAX_NUM_CLIENT,               R.string.err_qth_server_error);
        addQthError(QThError.Code.E_SELECT_FAILED,                      R.string.err_qth_server_error);
        addQthError(QThError.Code.E_SET_TUNNEL_IPV4_IP_FAILED,          R.string.err_qth_server_error);
        addQthError(QThError.Code.E_SHUTDOWN_SERVER,                    R.string.err_qth_server_error);
        addQthError(QThError.Code.E_TUNERROR,                           R.string.err_qth_server_error);
        addQthError(QThError.Code.E_UNKNOWN_ERROR,                      R.string.err_qth_server_error);
        addQthError(QThError.Code.E_WRITE_TUNNEL_INCOMPLETE,            R.string.err_qth_server_error);

        // Plain keys are matched verbatim with String equality, so lookups are case-sensitive.
        mCommonErrorMap.put("QTH_ERROR_BEFORE_CONNECTED", R.string.err_qth_server_before_connection);
        mCommonErrorMap.put("QTH_ERROR_AFTER_CONNECTED", R.string.err_qth_server_after_connection);

        // Numeric server codes are kept as strings, so resolve must receive them in the same text
        // form, for example "1013002" rather than an integer.
        mCommonErrorMap.put("1000005", R.string.error_msg_encoding_decoding_parameters_failed);
        mCommonErrorMap.put("INCORRECT_CREDENTIALS", R.string.invalid_credentials);
        mCommonErrorMap.put("1000001", R.string.error_msg_server_error);
        mCommonErrorMap.put("1019999", R.string.error_msg_invalid_auth_header);
        mCommonErrorMap.put("1000003", R.string.error_msg_parameter_validated_error);
        mCommonErrorMap.put("1000004", R.string.error_msg_parsing_json_string_failed);
        mCommonErrorMap.put("1013002", R.string.error_msg_permission_denied);
        mCommonErrorMap.put("1000002", R.string.error_msg_unknown_api);
        mCommonErrorMap.put("1000002", R.string.error_msg_unknown_api);// Unknown API.

        mCommonErrorMap.put("VPN_INSTALL_FAILED", R.string.vpn_dialog_error_message_vpn_install_failed);
        mCommonErrorMap.put("VPN_ENABLE_FAILED", R.string.vpn_dialog_error_message_vpn_enable_failed);
        mCommonErrorMap.put("OPERATION_CANCELLED", R.string.vpn_dialog_error_message_operation_cancelled);

        mCommonErrorMap.put("AuthFailed", R.string.error_msg_auth_failed_access_token_expired);
        mCommonErrorMap.put("2", R.string.dialog_message_error_internal_error);

        // Several exception tags share one message: IO_EXCEPTION, CONNECTION_EXCEPTION and
        // UNKNOWN_HOST_EXCEPTION all map to dialog_message_unknown_host_or_connection_exception.
        mCommonErrorMap.put("IO_EXCEPTION", R.string.dialog_message_unknown_host_or_connection_exception);
        mCommonErrorMap.put("ZIP_EXCEPTION", R.string.dialog_message_zip_exception);
        mCommonErrorMap.put("SOCKET_TIME_OUT_EXCEPTION", R.string.dialog_message_socket_time_exception);
        mCommonErrorMap.put("SPECIFIC_VPN_NOT_ENABLED", R.string.dialog_message_specific_vpn_disabled);
        mCommonErrorMap.put("USER_DENIED_VPN_PERMISSION", R.string.dialog_message_user_denied_vpn_permission);
        mCommonErrorMap.put("NO_NETWORK", R.string.dialog_message_network_not_available);
        mCommonErrorMap.put("NETWORK_NOT_REACHABLE", R.string.dialog_message_no_connected_to_network);
        mCommonErrorMap.put("IP_ADDRESS_NOT_CORRECT", R.string.dialog_message_ip_adddress_or_port_incorrect);
        mCommonErrorMap.put("DISCONNECTING_NO_NETWORK", R.string.dialog_message_disconnected_no_network);
        mCommonErrorMap.put("CONNECTION_EXCEPTION", R.string.dialog_message_unknown_host_or_connection_exception);

        mCommonErrorMap.put("SSL_EXCEPTION", R.string.dialog_message_ssl_handshake_failed);
        mCommonErrorMap.put("DATA_PARSING_EXCEPTION", R.string.dialog_message_data_parsing_exception);
        mCommonErrorMap.put("INTERRUPTED_IO_EXCEPTION", R.string.dialog_message_connected_interrupted);
        mCommonErrorMap.put("UNSUPPORTED_ENCODING_EXCEPTION", R.string.dialog_message_encoding_exception);
        mCommonErrorMap.put("PROTOCOL_EXCEPTION", R.string.dialog_message_protocol_exception);
        mCommonErrorMap.put("SOCKET_EXCEPTION", R.string.dialog_message_socket_exception);
        mCommonErrorMap.put("UNKNOWN_HOST_EXCEPTION", R.string.dialog_message_unknown_host_or_connection_exception);
    }

    /**
     * Prefixes the constant's name() with "Qth Error:" so QTh keys cannot collide with the plain
     * keys in the same map. A second call for the same constant replaces the earlier message.
     */
    private static void addQthError(QThError.Code QTH_error_code, int err_qth_server_error) {
        String key = "Qth Error:" + QTH_error_code.name();
        mCommonErrorMap.put(key, err_qth_server_error);
    }

    /**
     * Private so instances come only from newInstance(); each one starts with an empty override
     * table.
     */
    private ErrorResolver() {
        mApiSpecificErrorMap = new HashMap<>(10);
    }

    public static ErrorResolver newInstance()
    {
        return new ErrorResolver();
    }

    /**
     * Returns this so mappings can be chained, as in newInstance().addMapping("X",
     * a).addMapping("Y", b). Adding the same code again replaces its earlier resource ID.
     */
    public ErrorResolver addMapping(String errorCode,
                                    @StringRes int stringResId)
    {
        mApiSpecificErrorMap.put(errorCode, stringResId);
        return this;
    }

    /**
     * Checks the instance table first, then the shared table, then falls back to the default.
     * Trace: after addMapping("NO_NETWORK", r), resolve("NO_NETWORK") returns r. On a fresh
     * instance it returns R.string.dialog_message_network_not_available. resolve("not-a-code") and
     * resolve(null) both return R.string.some_error_occurred. A resource ID is always returned,
     * never a failure signal.
     */
    public int resolve(@Nullable String errorCode)
    {
        int result = R.string.some_error_occurred;
        if (errorCode != null) {
            Integer mappedVal;

            // A null here means no override, because stored values are autoboxed ints and cannot
            // be null.
            if (mApiSpecificErrorMap.get(errorCode) == null) {
                mappedVal = mCommonErrorMap.get(errorCode);
            } else {
                mappedVal = mApiSpecificErrorMap.get(errorCode);
            }

            result = mappedVal == null ? R.string.some_error_occurred : mappedVal;
        }

        return result;
    }

    /**
     * Delegates with the code string held by the ErrorInfo, so the same lookup order applies. A
     * null ErrorInfo throws before any lookup.
     */
    public int resolve(@NonNull ErrorInfo errorCode) {
        return resolve(errorCode.getErrorCode());
    }
}
