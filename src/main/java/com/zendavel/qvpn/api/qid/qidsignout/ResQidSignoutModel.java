package com.zendavel.qvpn.api.qid.qidsignout;

/**
 * Reply of the sign-out call; any JSON object means the user is signed out.
 */
public class ResQidSignoutModel {
}
