package com.zendavel.qth;

/**
 * Stops the QTH tunnel.
 */
public interface IStopQthInterfaceActivity {
    void stop();
}
