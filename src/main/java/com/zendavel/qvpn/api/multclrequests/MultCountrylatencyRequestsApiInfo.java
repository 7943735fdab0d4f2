package com.zendavel.qvpn.api.multclrequests;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * api to make requests for latency and get country of the user
 * responses will get either country of user or latency of the ip or domain
 */
public interface MultCountrylatencyRequestsApiInfo {
    /**
     * Absolute URLs replace the Retrofit base URL. IP and domain lookups share the same path.
     */
    @GET("http://freegeoip.net/json/{ipAddr}")
    Call<ResCountryLatencyModel> getCountryFromIp(@Path("ipAddr") String ipAdd);
    @GET("http://freegeoip.net/json/{domainName}")
    Call<ResCountryLatencyModel> getCountryFromDomain(@Path("domainName") String ipAddr);
    /**
     * With no address in the path, the service looks up the caller's own address.
     */
    @GET("http://freegeoip.net/json/")
    Call<ResCountryLatencyModel> getDeviceCountry();
    Call<ResCountryLatencyModel> getLatencyFromIp(@Query("ip") String ipAdd);
    Call<ResCountryLatencyModel>  getLatencyFromDomain(@Query("ip") String ipAdd);
}
