/*
 * Integer codes for the four cloud server environments, from development to production.
 */
package com.zendavel.qvpn.service.core;

public class CloudServerSiteType {
    public static final int DEV_SITE = 0;
    public static final int QA_SITE = 1;
    public static final int ALPHA_SITE = 2;
    public static final int PRODUCTION_SITE = 3;
}
