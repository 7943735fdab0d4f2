// Stands in for the geo-IP service: for tests and runs only, on 127.0.0.1, answering from the
// small table of addresses and domains given at start. The app reaches it through
// -Dqvpn.services.url.
package com.zendavel.stubs;

import java.util.HashMap;
import java.util.Map;

/**
 * GET /json/ADDRESS (an IP or a domain) and GET /json/ (the caller's own address, 127.0.0.1 here)
 * answer {"ip","country_code","country_name","latitude","longitude"}; an address not in the table
 * gets empty names and zero coordinates.
 */
public class GeoIpStandIn extends HttpStandIn {
    private final Map<String, Object[]> places = new HashMap<>();

    public GeoIpStandIn place(String ipOrDomain, String countryCode, String countryName, double latitude, double longitude) {
        places.put(ipOrDomain, new Object[]{countryCode, countryName, latitude, longitude});
        return this;
    }

    @Override
    protected String[] contexts() {
        return new String[]{"/json/"};
    }

    @Override
    protected Reply answer(Request r) {
        String address = r.path.substring("/json/".length());
        if (address.isEmpty()) address = r.remoteAddress;
        Object[] place = places.get(address);
        if (place == null) place = new Object[]{"", "", 0.0, 0.0};
        return json(map("ip", address, "country_code", place[0], "country_name", place[1], "latitude", place[2], "longitude", place[3]));
    }
}
