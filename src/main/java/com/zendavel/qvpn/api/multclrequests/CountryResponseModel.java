/*
 * Holds a country lookup result for one host: name, coordinates and code, or only an error message
 * when the lookup failed. The two constructors set disjoint fields, so an error instance has null
 * country data and a success instance has a null message.
 */
package com.zendavel.qvpn.api.multclrequests;

import android.text.TextUtils;

public class CountryResponseModel {

    private String mCountryName;
    private Double mLatitude;
    private Double mLongitude;
    private String mCountryCode;
    private String mErrorMessage;

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public CountryResponseModel(String countryName, Double latitude, Double longitude, String countryCode) {
        this.mCountryName = countryName;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mCountryCode = countryCode;
    }

    public CountryResponseModel(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public boolean isResponseSuccess(){
        // Success needs the error message to differ from ERROR_MESSAGE, ignoring case, plus a
        // non-empty code and name. An instance built from an error message therefore always fails,
        // because its code and name are null.
        return !(mErrorMessage!=null&&mErrorMessage.equalsIgnoreCase("ERROR_MESSAGE"))&&(!TextUtils.isEmpty(mCountryCode)&&!TextUtils.isEmpty(mCountryName));
    }

    @Override
    public String toString() {
        return "CountryResponseModel{" +
                "mCountryName='" + mCountryName + '\'' +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mCountryCode='" + mCountryCode + '\'' +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                '}';
    }
}
