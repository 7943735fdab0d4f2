/*
 * Defines a Realm-stored record holding the settings for one NAS connection: login credentials, a
 * type value, port strings chosen by the user or used for server and external access, SSL, VPN and
 * session flags, and a QTH pre-shared key and port. Every field has a plain getter and setter
 * except the password, which goes through RealmHelper.getEncodedText before it is stored. The
 * nested ColumnNames strings name fields for Realm queries, and the constructor sets the values a
 * fresh, unsaved record starts with.
 */
package com.zendavel.storage.database.tables;

import com.zendavel.storage.database.RealmHelper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class NasProperties extends RealmObject {
    /**
     * Marker for "no QTH port set". The constructor stores it in qthPort, so callers should
     * compare getQthPort() against this constant rather than against zero.
     */
    public static final int INCORRECT_QTH_PORT = -1;
    /**
     * Marker for "no QTH key set". Its value is null, so a fresh record's getQthPsk() returns null
     * until setQthPsk is called.
     */
    public static final String INCORRECT_QTH_PSK = null;

    /**
     * Realm primary key, so no two saved records may share an id. Nothing here generates it; the
     * caller must choose it through setId.
     */
    @PrimaryKey
    private int id;
    @Required
    private String username;
    @Required
    private String password;

    private int nasType;

    /**
     * Ports are kept as strings, not ints; any parsing or range check is left to the code that
     * reads them.
     */
    private String userSelectedLanPort;
    private String userSelectedInternetPort;

    private String serverNonSecurePort;
    private String serverSecurePort;

    private String externalNonSSLPort;
    private String externalSSLPort;

    /**
     * Starts true through this initializer, while the other boolean fields start false.
     */
    private boolean useDPA = true;
    private boolean rememberMe;

    private boolean useSSL;
    private boolean isUserOverridden;
    private boolean isVpnEnabled;

    private String sessionId;
    private int vpnType;

    private String qthPsk;
    private int qthPort;

    /**
     * Field names as strings for Realm queries and sorts. A constant that names a field of this
     * class must be updated if that field is renamed, or queries using it fail at run time.
     */
    public static final class ColumnNames {
        public static final String ICON_PATH = "isInActive";
        public static final String SECURE_PORT = "serverSecurePort";
        public static final String NON_SECURE_PORT = "serverNonSecurePort";
        public static final String ID = "id";
        public static final String LAST_CONNECTED = "lastConnected";
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
        public static final String NAS_TYPE = "nasType";
        public static final String REMEMBER_ME = "rememberMe";
        public static final String USER_SELECTED_LAN_PORT = "userSelectedLanPort";
        public static final String USER_SELECTED_INTERNET_PORT = "userSelectedInternetPort";
        public static final String USE_SSL = "useSSL";
        public static final String IS_USER_OVERRIDDEN = "isUserOverridden";
        public static final String IS_VPN_ENABLED = "isVpnEnabled";
        public static final String EXTERNAL_SSL_PORT = "externalSSLPort";
        public static final String EXTERNAL_NON_SSL_PORT = "externalNonSSLPort";
        public static final String SESSION_ID = "sessionId";
        public static final String USE_DPA = "useDPA";
        public static final String VPN_TYPE = "vpnType";
        public static final String QTH_PSK = "qthPsk";
        public static final String QTH_PORT = "qthPort";
    }


    /**
     * Realm needs a public no-argument constructor. This one also sets rememberMe to true and puts
     * both QTH fields into their "not set" markers.
     */
    public NasProperties() {
        setRememberMe(true);
        setQthPort(INCORRECT_QTH_PORT);
        setQthPsk(INCORRECT_QTH_PSK);
    }

    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }


    public String getExternalSSLPort() {
        return externalSSLPort;
    }

    public void setExternalSSLPort(String externalSSLPort) {
        this.externalSSLPort = externalSSLPort;
    }

    public String getExternalNonSSLPort() {
        return externalNonSSLPort;
    }

    public void setExternalNonSSLPort(String externalNonSSLPort) {
        this.externalNonSSLPort = externalNonSSLPort;
    }

    public int getNasType() {
        return nasType;
    }

    public void setNasType(int nasType) {
        this.nasType = nasType;
    }

    public String getServerSecurePort() {
        return serverSecurePort;
    }

    public void setServerSecurePort(String serverSecurePort) {
        this.serverSecurePort = serverSecurePort;
    }

    public String getServerNonSecurePort() {
        return serverNonSecurePort;
    }

    public void setServerNonSecurePort(String serverNonSecurePort) {
        this.serverNonSecurePort = serverNonSecurePort;
    }

    public boolean isUseSSL() {
        return useSSL;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the stored value, which is the output of RealmHelper.getEncodedText, not the text
     * that was passed to setPassword.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Passes whatever it receives through getEncodedText, so a value read from getPassword and set
     * again is encoded a second time.
     */
    public void setPassword(String password) {
        this.password = RealmHelper.getEncodedText(password);
    }

    public boolean isUserOverridden() {
        return isUserOverridden;
    }

    public void setUserOverridden(boolean userOverridden) {
        isUserOverridden = userOverridden;
    }

    public boolean isVpnEnabled() {
        return isVpnEnabled;
    }

    public void setVpnEnabled(boolean vpnEnabled) {
        isVpnEnabled = vpnEnabled;
    }

    public String getUserSelectedLanPort() {
        return userSelectedLanPort;
    }

    public void setUserSelectedLanPort(String userSelectedLanPort) {
        this.userSelectedLanPort = userSelectedLanPort;
    }

    public String getUserSelectedInternetPort() {
        return userSelectedInternetPort;
    }

    public void setUserSelectedInternetPort(String userSelectedInternetPort) {
        this.userSelectedInternetPort = userSelectedInternetPort;
    }

    public boolean isUseDPA() {
        return useDPA;
    }

    public void setUseDPA(boolean useDPA) {
        this.useDPA = useDPA;
    }

    public int getVpnType() {
        return vpnType;
    }

    public void setVpnType(int vpnType) {
        this.vpnType = vpnType;
    }

    public String getQthPsk() {
        return qthPsk;
    }

    public void setQthPsk(String qthPsk) {
        this.qthPsk = qthPsk;
    }

    public int getQthPort() {
        return qthPort;
    }

    public void setQthPort(int qthPort) {
        this.qthPort = qthPort;
    }
}
