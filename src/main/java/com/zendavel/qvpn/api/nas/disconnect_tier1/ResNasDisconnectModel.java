package com.zendavel.qvpn.api.nas.disconnect_tier1;

/**
 * Placeholder model for case where response format is XML.
 */

public class ResNasDisconnectModel {
}
