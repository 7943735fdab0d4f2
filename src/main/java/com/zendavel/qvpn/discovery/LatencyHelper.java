package com.zendavel.qvpn.discovery;

import com.zendavel.qvpn.debugtools.QnapLog;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Locale;

/**
 * Round trip to a NAS, measured with InetAddress.isReachable (ICMP echo where allowed, else a TCP
 * connect to the echo port, where a refusal also counts as an answer). Blocking: call it off the
 * main thread.
 */
public final class LatencyHelper {
    private static final int TIMEOUT_MS = 3000;
    /** Stored for a NAS that did not answer; the lists and sorting treat it as unmeasured. */
    public static final int NO_LATENCY = -1;

    private LatencyHelper() {
    }

    /**
     * The round trip in milliseconds as text ("12.34"), or null when the host cannot be resolved
     * or gives no answer within TIMEOUT_MS.
     */
    public static String calculateLatency(String ipAddress) {
        try {
            InetAddress address = InetAddress.getByName(ipAddress);
            long start = System.nanoTime();
            if (address.isReachable(TIMEOUT_MS)) {
                return String.format(Locale.US, "%.2f", (System.nanoTime() - start) / 1e6);
            }
        } catch (IOException | RuntimeException e) {
            QnapLog.e(e);
        }
        return null;
    }

    /**
     * Whole milliseconds, rounded up so that an answer under 1 ms still counts as measured;
     * NO_LATENCY when there was no answer.
     */
    public static int parseLatency(String latency) {
        try {
            return latency == null ? NO_LATENCY : (int) Math.ceil(Double.parseDouble(latency));
        } catch (NumberFormatException e) {
            return NO_LATENCY;
        }
    }
}
