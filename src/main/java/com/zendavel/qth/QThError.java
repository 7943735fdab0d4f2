/*
 * Represents a tunnel failure as an exception tagged with one fixed code, so callers can switch on
 * the code instead of parsing text. The code's name also serves as the message. Broadcasts carry
 * that name, and Code.valueOf can turn it back into the constant.
 */
package com.zendavel.qth;

/**
 * An error of the QTH tunnel, identified by its {@link Code}.
 */
public class QThError extends Exception {

    /**
     * The QTH error codes.
     */
    public enum Code {
        /**
         * The constant names are the values sent in broadcasts, so renaming one changes what
         * receivers get.
         */
        E_AUTHENTICATION_FAILED,
        E_BADSOCK,
        E_DISCONNECT,
        E_DSTIPERROR,
        E_DTLS_WRITE_FAILED,
        E_EPOLL_FAILED,
        E_HEARTBEAT_TIMEOUT,
        E_INVALIDADDRESS,
        E_INVALIDDST,
        E_INVALID_CONTROL_TYPE,
        E_INVALID_QTH_VERSION,
        E_IOCTLOFAIL,
        E_LACK_OR_WRONG_ARGS,
        E_MBEDTLS_HANDSHAKE_FAILED,
        E_MBEDTLS_READ_FAILED,
        E_NOMEMORY,
        E_NULLPOINTER,
        E_PERMISSION_DENIED,
        E_PTHREAD_CREAT_FAILED,
        E_PTHREAD_JOIN_FAILED,
        E_QTH_CONNECT_FAILED,
        E_QTH_CREATION_FAILED,
        E_QTH_INIT_FAILED,
        E_QTH_LISTEN_FAILED,
        E_QTH_SET_PSK_FAILED,
        E_REACH_MAX_NUM_CLIENT,
        E_SELECT_FAILED,
        E_SETUP_TUNNEL_MTU_FAILED,
        E_SET_IPV4_DNS_FAILED,
        E_SET_IPV4_ROUTE_FAILED,
        E_SET_OUTGOING_INTERFACE_FAILED,
        E_SET_TUNNEL_IPV4_IP_FAILED,
        E_SHUTDOWN_SERVER,
        E_TUNERROR,
        E_UNKNOWN_ERROR,
        E_VPN_PERMISSION_REVOKED,
        E_WRITE_TUNNEL_INCOMPLETE
    }

    public final Code m_code;

    /**
     * The message is the code's name.
     */
    public QThError(Code code) {
        // The code must not be null: code.name() throws NullPointerException before the field is
        // set.
        super(code.name());
        m_code = code;
    }

    public Code getCode() {
        return m_code;
    }
}
