package com.zendavel.qvpn.addtier2.virtual_account;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VirtualAccountApiInfo {

    /**
     * Asks the NAS for a temporary account for this device on the tunnel with the given NAT name.
     * The reply is read by ResVirtualAccountTypeAdapterFactory.
     */
    @GET("{protocol}://{ipaddress}:{port}/qvpn/misc/virtual_account")
    Call<ResVirtualAccountModel> getVirtualAccountRequest(@Path("protocol") String protocol,
                                                          @Path("ipaddress") String ipAddress,
                                                          @Path("port") String port,
                                                          @Query("sid") String sid,
                                                          @Query("mac") String mac,
                                                          @Query("device") String device,
                                                          @Query("nat") String nat);
}
