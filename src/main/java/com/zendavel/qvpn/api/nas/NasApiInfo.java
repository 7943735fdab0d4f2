/*
 * Retrofit interface for four GET calls to a NAS: installing, enabling and querying a qpkg item
 * through appRequest.cgi, and reading a VPN configuration. Each method builds its URL from
 * caller-supplied protocol, address and port path values, so one interface can reach any device.
 * Each call also sends a session id as the "sid" query parameter. Each method returns an unstarted
 * Call that the caller must enqueue or execute.
 */
package com.zendavel.qvpn.api.nas;

import com.zendavel.qvpn.api.nas.configshow.ResConfigShow;
import com.zendavel.qvpn.api.nas.qpkg.itemenable.ResQpkgItemEnable;
import com.zendavel.qvpn.api.nas.qpkg.iteminfo.ResQpkgItemInfo;
import com.zendavel.qvpn.api.nas.qpkg.iteminstall.ResQpkgItemInstall;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NasApiInfo {

    /**
     * The fixed query values in the template are sent as written, and Retrofit appends qname and
     * sid after them.
     */
    @GET("{protocol}://{ipaddress}:{port}/cgi-bin/application/appRequest.cgi?&apply=8&isZip=1&lang=en&subfunc=qpkg")
    Call<ResQpkgItemInstall> installQpkgItem(@Path("protocol") String protocol,
                                             @Path("ipaddress") String ipAddress,
                                             @Path("port") String port,
                                             @Query("qname") String itemName,
                                             @Query("sid") String sid);

    /**
     * Same endpoint as install, with a different fixed apply value. It also names the item through
     * "qname".
     */
    @GET("{protocol}://{ipaddress}:{port}/cgi-bin/application/appRequest.cgi?subfunc=qpkg&apply=3")
    Call<ResQpkgItemEnable> enableQpkgItem(@Path("protocol") String protocol,
                                           @Path("ipaddress") String ipAddress,
                                           @Path("port") String port,
                                           @Query("qname") String itemName,
                                           @Query("sid") String sid);


    /**
     * Unlike install and enable, this call names the item with the "item_name" query key rather
     * than "qname".
     */
    @GET("{protocol}://{ipaddress}:{port}/cgi-bin/application/appRequest.cgi?subfunc=qpkg")
    Call<ResQpkgItemInfo> getQpkgIteminfo(@Path("protocol") String protocol,
                                          @Path("ipaddress") String ipAddress,
                                          @Path("port") String port,
                                          @Query("item_name") String itemName,
                                          @Query("sid") String sid);

    /**
     * The VPN type is passed as text; ShowConfigApiImplementation converts its int type with
     * String.valueOf before calling this.
     */
    @GET("{protocol}://{ipaddress}:{port}/qvpn/config/show")
    Call<ResConfigShow> getConfigForVpn(@Path("protocol") String protocol,
                                        @Path("ipaddress") String ipAddress,
                                        @Path("port") String port,
                                        @Query("type") String vpnType,
                                        @Query("sid") String sid);

}
