/*
 * Holds the fields of a login reply as Simple XML fills them, with plain getters and setters, plus
 * two derived checks. These checks turn the raw reply into a pass or fail result and an admin
 * flag.
 */
package com.zendavel.qvpn.api.nas.nas_local_connect;

import com.zendavel.qvpn.api.nas.qpkg.common.Model;

import org.simpleframework.xml.Element;

/**
 * The NAS login reply (XML), also the reply of the VyprVPN connect call. Every element is
 * optional, so absent ints read as 0 and absent strings as null.
 */
public class ResNasLoginModel {

    @Element(name = "authPassed", required = false)
    int authPassed;

    @Element(name = "errorValue", required = false)
    int errorValue;

    @Element(name = "SUID", required = false)
    String suid;

    @Element(name = "authSid", required = false)
    String authSid;

    @Element(name = "model", required = false)
    Model mModel;

    @Element(name = "username", required = false)
    String username;

    @Element(name = "isAdmin", required = false)
    String isAdmin;


    public int getAuthPassed() {
        return authPassed;
    }

    public void setAuthPassed(int authPassed) {
        this.authPassed = authPassed;
    }

    public int getErrorValue() {
        return errorValue;
    }

    public void setErrorValue(int errorValue) {
        this.errorValue = errorValue;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getAuthSid() {
        return authSid;
    }

    public void setAuthSid(String authSid) {
        this.authSid = authSid;
    }

    public Model getModel() {
        return mModel;
    }

    public void setModel(Model model) {
        mModel = model;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * Fails unless authPassed is exactly 1 and errorValue is exactly 0. An empty reply leaves
     * authPassed at 0, so it counts as failed. For example, authPassed 1 with errorValue 3 also
     * fails.
     */
    public boolean isLoginFailed() {
        return authPassed != 1 || errorValue != 0;
    }

    public boolean isAdmin() {
        int value = 0;
        // A null or empty isAdmin text keeps value at 0 and gives false. "1" gives true and "0"
        // gives false. Text that is not a number makes Integer.parseInt throw
        // NumberFormatException.
        if (getIsAdmin() != null && !getIsAdmin().isEmpty()) {
            value = Integer.parseInt(getIsAdmin());
        }
        return value == 1;
    }
}
