package com.zendavel.qvpn.api.qid.qnap_quth;

/**
 * Reply of the token info call; the app reads nothing from it.
 */
public class ResQidTokenInfo {
}
