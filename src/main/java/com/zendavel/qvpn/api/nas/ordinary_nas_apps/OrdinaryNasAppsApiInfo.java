package com.zendavel.qvpn.api.nas.ordinary_nas_apps;

import retrofit2.Call;
import retrofit2.http.GET;

public interface OrdinaryNasAppsApiInfo {

    /**
     * Absolute URL: the list of the maker's mobile apps, the same for every NAS.
     */
    @GET("https://download.api.cloud-service.example/mobile/apps.xml")
    Call<ResOrdinaryAppsModel> getOrdinaryNasApps();
}
