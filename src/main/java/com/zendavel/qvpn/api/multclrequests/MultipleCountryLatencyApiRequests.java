/*
 * Runs one lookup per host in a list, either country or latency, and reports all results together
 * once every host has answered. sendRequest classifies each host as IP or domain and calls
 * makeRequest, which picks the matching endpoint and enqueues it. Each call gets a
 * MultipleRequestsApiCallback holding the host's index, which writes into mResponse or
 * mLatLongResponse. Those maps start with a null value per host, and the receiver fires once no
 * null remains. The device constructor instead sends one request through sendDeviceCountryRequest
 * and hands its result straight to a DeviceCountryReceiver.
 */
package com.zendavel.qvpn.api.multclrequests;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import java.util.HashMap;

import retrofit2.Call;

/**
 * multiple requests for latency and country(of user also) of ip/domain
 *usage: make object of this class and pass List of ip/domain ,call sendRequest method
 */
public class MultipleCountryLatencyApiRequests implements ApiRequest<ReqCountryLatencyModel,ResCountryLatencyModel> {
    /**
     * Stored in place of a result when a lookup fails or returns no body, so that host no longer
     * counts as pending.
     */
    public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
    private String[] mDomainOrIpList = null;

    // true if need to fetch ip of device
    private boolean mIsDeviceIp = false;
    // skip fetch country --> true fetch latency
    private boolean mToSkipCountry = false;
    // skip fetch latency -->  true fetch country
    private boolean mToSkipLatency = true;
    private DeviceCountryReceiver mDeviceCountryApiCallback;
    private ApiMultLatencyCountryReceiver mResponseReceiver;
    private ApiMultCountryLatLongReceiver mLatLongResponseReceiver;
    private boolean mGetLatLong;
    private HashMap<String,CountryResponseModel> mLatLongResponse;
    /**
     * Only the most recently enqueued call is kept, so cancelRequest and isRequestExecuted act on
     * that one call alone.
     */
    private Call<ResCountryLatencyModel> mApiCall;
    /**
     * Completion map: a null value marks a host still waiting for its answer.
     */
    private final HashMap<String, String> mResponse;

    public MultipleCountryLatencyApiRequests(String[] domainOrIpList, boolean toSkipCountry, boolean toSkipLatency, ApiMultLatencyCountryReceiver responseReceiver){
        this.mDomainOrIpList = domainOrIpList;
        this.mToSkipCountry = toSkipCountry;
        this.mToSkipLatency = toSkipLatency;
        this.mResponseReceiver = responseReceiver;
        // Pre-filling each host with null is what lets the containsValue(null) check detect
        // completion; duplicate hosts collapse into one key.
        mResponse = new HashMap<>(domainOrIpList.length);
        for (String s : domainOrIpList) {
            mResponse.put(s,null);
        }
    }

    /**
     * Country-with-coordinates mode: results go into mLatLongResponse as CountryResponseModel
     * values, and mResponse stays empty.
     */
    public MultipleCountryLatencyApiRequests(String[] domainOrIpList,boolean getLatLong, ApiMultCountryLatLongReceiver responseReceiver){
        this.mDomainOrIpList = domainOrIpList;
        this.mToSkipCountry = false;
        this.mToSkipLatency = true;
        this.mLatLongResponseReceiver = responseReceiver;
        this.mGetLatLong = getLatLong;
        mLatLongResponse = new HashMap<>(domainOrIpList.length);
        for (String s : domainOrIpList) {
            mLatLongResponse.put(s,null);
        }
        mResponse = new HashMap<>(domainOrIpList.length);
    }
    /**
     * Device mode has no host list, so sendRequest would throw NullPointerException; use
     * sendDeviceCountryRequest instead.
     */
    public MultipleCountryLatencyApiRequests(DeviceCountryReceiver responseReceiver){
        mDomainOrIpList = null;
        mIsDeviceIp = true;
        mToSkipCountry = false;
        mToSkipLatency = true;
        mDeviceCountryApiCallback = responseReceiver;
        mGetLatLong = true;
        mLatLongResponse = new HashMap<>(0);
        mResponse = new HashMap<>();
    }

    public void sendRequest(){
        for (int x=0;x<mDomainOrIpList.length;x++){
            sendRequest(DomainIpHelper.isDomainOrIp(mDomainOrIpList[x]),mDomainOrIpList[x],x);
        }
    }
    public void sendDeviceCountryRequest(){
        // Uses index 0 and the COUNTRY kind; the callback passes the result straight to the
        // DeviceCountryReceiver rather than storing it in a map.
        makeRequest(new MultipleRequestsApiCallback(0,CountryLatencyEnum.COUNTRY),new ReqCountryLatencyModel());
    }

    private void sendRequest(DomainIpEnum domainOrIp, String item,int index){

        ReqCountryLatencyModel reqCountryLatencyModel = new ReqCountryLatencyModel();
        CountryLatencyEnum countryLatencyEnum = null;

        // Latency takes priority when both lookups are enabled, so each host gets one call, never
        // two.
        if (!mToSkipLatency){
            reqCountryLatencyModel.setLatencyCountryResolver(CountryLatencyEnum.LATENCY);
            countryLatencyEnum = CountryLatencyEnum.LATENCY;
        } else if (!mToSkipCountry){
            reqCountryLatencyModel.setLatencyCountryResolver(CountryLatencyEnum.COUNTRY);
            countryLatencyEnum = CountryLatencyEnum.COUNTRY;
        }
        if (domainOrIp==DomainIpEnum.IP){
            reqCountryLatencyModel.setIpAddr(item);
            makeRequest(new MultipleRequestsApiCallback(index,countryLatencyEnum),reqCountryLatencyModel);
        }
         else if (domainOrIp==DomainIpEnum.DOMAIN){
            reqCountryLatencyModel.setDomainName(item);
            makeRequest(new MultipleRequestsApiCallback(index,countryLatencyEnum),reqCountryLatencyModel);
        } else if (mIsDeviceIp){
            makeRequest(new MultipleRequestsApiCallback(index,countryLatencyEnum),reqCountryLatencyModel);
        }

    }

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResCountryLatencyModel> responseReceiver, @NonNull ReqCountryLatencyModel reqCountryLatencyModel) {
        MultCountrylatencyRequestsApiInfo apiInfo = QnapApiRetrofitCreator.create(MultCountrylatencyRequestsApiInfo.class);
        // Branches are tried in order: country by IP, latency by IP, country by domain, latency by
        // domain, then the device endpoint.
        if (reqCountryLatencyModel.getLatencyCountryResolver()==CountryLatencyEnum.COUNTRY&&reqCountryLatencyModel.getIpAddr()!=null){
            mApiCall = apiInfo.getCountryFromIp(reqCountryLatencyModel.getIpAddr());
        } else if (reqCountryLatencyModel.getLatencyCountryResolver()==CountryLatencyEnum.LATENCY&&reqCountryLatencyModel.getIpAddr()!=null){
            mApiCall = apiInfo.getLatencyFromIp(reqCountryLatencyModel.getIpAddr());
        } else if (reqCountryLatencyModel.getLatencyCountryResolver()==CountryLatencyEnum.COUNTRY&&reqCountryLatencyModel.getDomainName()!=null){
            mApiCall = apiInfo.getCountryFromDomain(reqCountryLatencyModel.getDomainName());
        }else if (reqCountryLatencyModel.getLatencyCountryResolver()==CountryLatencyEnum.LATENCY&&reqCountryLatencyModel.getDomainName()!=null){
            mApiCall = apiInfo.getLatencyFromDomain(reqCountryLatencyModel.getDomainName());
        } else if (mIsDeviceIp){
            mApiCall = apiInfo.getDeviceCountry();
        }

        QnapApiCallback<ResCountryLatencyModel> callback = new QnapApiCallback<>(responseReceiver);
        // Both responses and failures reach the given receiver through the callback wrapper.
        RetrofitApiCallManager.enqueue(mApiCall, callback);
    }

    @Override
    public void cancelRequest() {
        RetrofitApiCallManager.cancelApiCall(mApiCall);

    }

    @Override
    public boolean isRequestExecuted() {
        return RetrofitApiCallManager.isExecuted(mApiCall);
    }

    /**
     * One instance per call; mCurrentIndex maps the answer back to its host in mDomainOrIpList,
     * since answers may arrive in any order.
     */
    class MultipleRequestsApiCallback implements ApiCallResponseReceiver<ResCountryLatencyModel>{
        int mCurrentIndex;
        CountryLatencyEnum mCountryLatencyEnum;

        public MultipleRequestsApiCallback(int currentIndex,CountryLatencyEnum countryLatencyEnum) {
            this.mCurrentIndex=currentIndex;
            this.mCountryLatencyEnum = countryLatencyEnum;
        }

        @Override
        public void onResponseSuccess(@Nullable ResCountryLatencyModel responseModel) {
            // A null model comes from a failure or an empty body. Plain mode records ERROR_MESSAGE
            // and coordinates mode records an error CountryResponseModel. In device mode neither
            // branch matches, so the null falls through to the device branch and reaches the
            // DeviceCountryReceiver.
            if (responseModel==null&&!mGetLatLong){
                mResponse.put(mDomainOrIpList[mCurrentIndex], ERROR_MESSAGE);
            } else if (responseModel==null&&mGetLatLong&&!mIsDeviceIp){
                mLatLongResponse.put(mDomainOrIpList[mCurrentIndex],new CountryResponseModel(ERROR_MESSAGE));
            }else if (mCountryLatencyEnum==CountryLatencyEnum.LATENCY){
                // Latency results are stored as strings in mResponse.
                mResponse.put(mDomainOrIpList[mCurrentIndex],responseModel.getLatency());
            } else if (mCountryLatencyEnum==CountryLatencyEnum.COUNTRY&&!mGetLatLong&&!mIsDeviceIp){
                mResponse.put(mDomainOrIpList[mCurrentIndex],responseModel.getCountryCode());
            } else if (mCountryLatencyEnum==CountryLatencyEnum.COUNTRY&&mGetLatLong&&!mIsDeviceIp){
                responseModel.getCountryCode();
                // Stores name, coordinates and code as a CountryResponseModel for this host.
                mLatLongResponse.put(mDomainOrIpList[mCurrentIndex],convertResponseToViewModel(responseModel));
            }
            else if (mIsDeviceIp){
                mDeviceCountryApiCallback.onReceiveDeviceCountry(responseModel);
                return;
            }
            // Checked after every answer: with hosts a and b, the first answer leaves b null and
            // nothing fires, while the second fills b and the whole map is delivered.
            if (!mGetLatLong&&mResponseReceiver!=null&&!mResponse.containsValue(null)){
                mResponseReceiver.onResponse(mResponse);
            }else if (mGetLatLong&&!mLatLongResponse.containsValue(null)){
                mLatLongResponseReceiver.onLatLongResponse(mLatLongResponse);
            }
        }
        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            // Failures reuse the null path of onResponseSuccess, so each host still gets an entry
            // and the batch can complete.
            onResponseSuccess(null);
        }
    }
    /**
     * Expects a non-null model; the null cases are caught by the earlier branches of
     * onResponseSuccess before this is called.
     */
    @NonNull
    private static CountryResponseModel convertResponseToViewModel(@Nullable ResCountryLatencyModel responseModel) {
        return new CountryResponseModel(responseModel.getCountryName(),responseModel.getLatitude(),responseModel.getLongitude(),responseModel.getCountryCode());
    }
}
