package com.zendavel.storage.database.tables.interfaces;

/**
 * What a request to a NAS needs to know of it: its row id, address, protocol and port.
 */
public interface NasMinimalInfoProvider {

    int getId();

    String getIpAddress();

    String getProtocolAsString();

    String getPort();
}
