package com.zendavel.qvpn.qnapcloud;

/**
 * Told when the login-expired link of a qid's list header is tapped.
 */
public interface NasListHeaderListener {

    void onClickExpired(String qid);
}
