package com.zendavel.qvpn.dashboard.fragments;

/**
 * Marks the fragments that draw the dashboard network topology.
 */
public interface NetworkTopologyFragment {
}
