package com.zendavel.qvpn.api.qid.initials;

/**
 * The "result" object of the user call; the app reads nothing from it.
 */
public class ResUserDetailsModel {
}
