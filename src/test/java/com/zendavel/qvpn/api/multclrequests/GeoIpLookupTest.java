/*
 * Checks MultipleCountryLatencyApiRequests against a local GeoIpStandIn server. Before each test,
 * three hosts are registered with the server, the server is started, and its base URL is put in
 * the system property that QnapApiRetrofitCreator reads, so requests go to the server; the
 * property is cleared afterwards. The test looks up two registered names and one unregistered name
 * in a single batch, then asks for the device's own country.
 */
package com.zendavel.qvpn.api.multclrequests;

import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;
import com.zendavel.stubs.GeoIpStandIn;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zendavel.qvpn.api.ApiResult.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GeoIpLookupTest {
    private GeoIpStandIn mGeoIp;

    @Before
    public void start() throws Exception {
        mGeoIp = new GeoIpStandIn().place("203.0.113.7", "US", "United States", 37.75, -97.82)
                .place("nas.example.org", "TW", "Taiwan", 25.03, 121.56).place("127.0.0.1", "DE", "Germany", 52.52, 13.4);
        mGeoIp.start();
        System.setProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY, mGeoIp.getBaseUrl());
    }

    @After
    public void stop() throws Exception {
        System.clearProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY);
        mGeoIp.stop();
    }

    @Test
    public void countriesOfAddressesDomainsAndTheDevice() {
        // The batch callback fills this with one entry per requested name, so the wait below ends
        // only when all three have answered, the failed one included.
        final HashMap<String, CountryResponseModel> places = new HashMap<>();
        new MultipleCountryLatencyApiRequests(new String[]{"203.0.113.7", "nas.example.org", "10.1.2.3"}, true,
                response -> places.putAll(response)).sendRequest();
        waitFor(() -> places.size() == 3);
        assertEquals("United States", places.get("203.0.113.7").getCountryName());
        assertEquals(-97.82, places.get("203.0.113.7").getLongitude(), 0.001);
        assertEquals("TW", places.get("nas.example.org").getCountryCode());
        // A name the server was not given still gets an entry, marked unsuccessful rather than
        // left out.
        assertFalse(places.get("10.1.2.3").isResponseSuccess());

        // A one-element array, so the lambda can store the reply it gets.
        final ResCountryLatencyModel[] device = new ResCountryLatencyModel[1];
        // The expected country is the one registered for the loopback address, which is where the
        // request reaches the server from.
        new MultipleCountryLatencyApiRequests(country -> device[0] = country).sendDeviceCountryRequest();
        waitFor(() -> device[0] != null);
        assertEquals("DE", device[0].getCountryCode());
        assertTrue(places.get("203.0.113.7").isResponseSuccess());
    }
}
