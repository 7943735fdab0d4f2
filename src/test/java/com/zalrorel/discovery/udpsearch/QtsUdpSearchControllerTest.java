package com.zalrorel.discovery.udpsearch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zalrorel.discovery.R;
import com.zalrorel.discovery.others.QtsUdpRemoteNAS;
import com.zalrorel.discovery.others.QtsUdpRemoteNASType;
import com.zalrorel.discovery.protocols.QtsUdpFinderCmdHeader;
import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.stubs.NasDiscoveryResponder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class QtsUdpSearchControllerTest {

    /** The remote NAS keeps what it read in private fields that only the app's screens show. */
    private static Object read(QtsUdpRemoteNAS nas, String field) throws Exception {
        // getDeclaredField looks only at QtsUdpRemoteNAS itself and throws NoSuchFieldException
        // for a wrong name, which fails the test; setAccessible lets get read the private value.
        Field f = QtsUdpRemoteNAS.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(nas);
    }

    @Test
    public void findsTheNasThatAnswerAndDropsRequests() throws Exception {
        System.setProperty("qvpn.discovery.address", "127.0.0.2");
        NasDiscoveryResponder responder = new NasDiscoveryResponder(new InetSocketAddress("127.0.0.2", 8097),
                new NasDiscoveryResponder.Nas("office", "TS-453B", "TS-453B", "4.3.1", "00:08:9B:AA:BB:CC",
                        8080, 80, true, 8081, true, 443, false),
                new NasDiscoveryResponder.Nas("garage", "TGB-100", "QGenie", "5.1.2", "24:5E:BE:01:02:FE",
                        5000, 0, false, 5001, true, 5443, true));
        responder.start();
        HandlerThread caller = new HandlerThread("caller");
        caller.start();
        // Every posted list lands here; the loops below keep only the newest, so a list that grows
        // over several messages is judged by its last copy.
        final BlockingQueue<ArrayList<QtsUdpRemoteNAS>> found = new LinkedBlockingQueue<>();
        Handler handler = new Handler(caller.getLooper()) {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                found.add((ArrayList<QtsUdpRemoteNAS>) msg.obj);
            }
        };
        final QtsUdpSearchController controller = new QtsUdpSearchController(BaseApplication.mContext,
                QtsUdpSearchController.UDP_ASYNC_SEARCH, handler);
        Thread search = new Thread(new Runnable() {
            @Override
            public void run() {
                controller.startSearchNAS();
            }
        });
        search.start();
        // Results are read from the queue only after startSearchNAS has returned, and
        // stopSearchNAS comes after the polling.
        search.join();
        // A request seen by the searching socket itself must not count as a NAS.
        QtsUdpFinderCmdHeader request = new QtsUdpFinderCmdHeader();
        request.preamble[6] = 'C';
        request.preamble[7] = 'l';
        request.cmd = 1;
        byte[] bytes = request.ObjectToByte();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName("127.0.0.1"), 8097));
        }

        ArrayList<QtsUdpRemoteNAS> list = null;
        long end = System.currentTimeMillis() + 5000;
        // With 200 ms polls and a 5 s limit, this runs at most about 25 times; it ends early once
        // the newest list has two entries, and a null poll keeps the previous list.
        while (System.currentTimeMillis() < end && (list == null || list.size() < 2)) {
            ArrayList<QtsUdpRemoteNAS> next = found.poll(200, TimeUnit.MILLISECONDS);
            list = next == null ? list : next;
        }
        // A list posted after the two answers, for instance one the request packet above would
        // have grown, replaces the kept one here and so must also have size 2.
        ArrayList<QtsUdpRemoteNAS> later = found.poll(500, TimeUnit.MILLISECONDS);
        list = later == null ? list : later;
        controller.stopSearchNAS();
        responder.close();
        caller.quit();

        assertNotNull(list);
        assertEquals(2, list.size());
        // The order is checked as delivered: garage, given second to the responder, comes first.
        QtsUdpRemoteNAS garage = list.get(0);
        QtsUdpRemoteNAS office = list.get(1);
        assertEquals("garage", garage.getServerName());
        assertEquals("office", office.getServerName());
        assertEquals("TS-453B", office.getModelName());
        assertEquals("00:08:9B:AA:BB:CC", office.getIdentifiedMACValue());
        assertEquals("4.3.1", read(office, "firmwareVersion"));
        assertEquals("5.1.2", read(garage, "firmwareVersion"));
        assertEquals("8080", read(office, "systemPort"));
        assertEquals("8081", read(office, "secureWebServerPort"));
        // Garage's responder entry passes 0 and false where office's passes 80 and true, and its
        // webServerPort reads back as the string -1.
        assertEquals("-1", read(garage, "webServerPort"));
        assertEquals(R.drawable.qbu_ic_x53b_4, read(office, "nasIconDrawableRes"));
        assertEquals(QtsUdpRemoteNASType.QTS_UDP_NAS_TYPE_QGENIE, controller.GetRemoteNASType(garage));
    }
}
