/*
 * Holds a lookup target as a domain name, an IP address and a CountryLatencyEnum value, each
 * exposed through a getter and setter pair that stores the argument as given, with no checks.
 */
package com.zendavel.qvpn.api.multclrequests;

import com.google.gson.annotations.SerializedName;

public class ReqCountryLatencyModel {

    private String mDomainName;
    /**
     * Only this field carries a serialized name, so Gson uses the JSON key "ip" for it, while the
     * other two fields keep their field names as keys.
     */
    @SerializedName("ip")
    private String mIpAddr;
    private CountryLatencyEnum mLatencyCountryResolver;


    public String getDomainName() {
        return mDomainName;
    }

    public void setDomainName(String mDomainName) {
        this.mDomainName = mDomainName;
    }


    public String getIpAddr() {
        return mIpAddr;
    }

    public void setIpAddr(String mIpAddr) {
        this.mIpAddr = mIpAddr;
    }


    public CountryLatencyEnum getLatencyCountryResolver() {
        return mLatencyCountryResolver;
    }

    public void setLatencyCountryResolver(CountryLatencyEnum mCoutnryLatencyResolver) {
        this.mLatencyCountryResolver = mCoutnryLatencyResolver;
    }
}
