/*
 * Carries the inputs of the virtual-account request. These are the NAS protocol properties plus IP
 * address, session id, NAT name, device name and MAC address, all given together to the
 * constructor. GetVirtualAccountApiRequest reads them through the getters and passes each one as a
 * separate call argument. The SerializedName keys only take effect if Gson serializes this object.
 * mProtocolProperties has no key and no setter, so it keeps the value given at construction.
 */
package com.zendavel.qvpn.addtier2.virtual_account;

import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.api.nas.ReqNasInfo;

public class ReqVirtualAccountModel {

    /**
     * Source of both the protocol string and the port used by the request; it is never replaced
     * after construction.
     */
    private ReqNasInfo mProtocolProperties;
    @SerializedName("ipaddress")
    private String mIpAddr;
   @SerializedName("sid")
    private String mSid;
   @SerializedName("nat")
   private String mNatName;
    @SerializedName("device")
    private String deviceName;
    @SerializedName("mac")
    private String macAddress;

    /**
     * Parameter order is ip, sid, NAT, device name, MAC. The request call reads MAC before device
     * name, so the two string parameters are easy to swap by mistake at call sites.
     */
    public ReqVirtualAccountModel(ReqNasInfo protocolProperties, String ipaddress, String mSid, String mNatName, String deviceName, String macAddress) {
        mProtocolProperties = protocolProperties;
        mIpAddr = ipaddress;
        this.mSid = mSid;
        this.mNatName = mNatName;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
    }

    public String getmSid() {
        return mSid;
    }

    public void setmSid(String mSid) {
        this.mSid = mSid;
    }

    public String getmNatName() {
        return mNatName;
    }

    public void setmNatName(String mNatName) {
        this.mNatName = mNatName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getmIpAddr() {
        return mIpAddr;
    }

    public void setmIpAddr(String mIpAddr) {
        this.mIpAddr = mIpAddr;
    }

    /**
     * Returns the same object held here, so changes made through it show up in later requests
     * built from this model.
     */
    public ReqNasInfo getProtocolProperties() {
        return mProtocolProperties;
    }
}
