package com.zendavel.qvpn.addtier2;

/**
 * Kind of row in the available-network list; its toString() is stored on the row model and
 * compared ignoring case.
 */
public enum Tier2NasTypeEnum {
    TUNNEL,
    ADAPTER,
    DEFAULT
}
