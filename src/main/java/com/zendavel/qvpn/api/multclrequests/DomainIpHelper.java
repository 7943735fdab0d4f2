/*
 * Classifies a host string as IP when it matches Android's IP address pattern, and as a domain
 * otherwise.
 */
package com.zendavel.qvpn.api.multclrequests;

import android.util.Patterns;

public class DomainIpHelper {

    public static DomainIpEnum isDomainOrIp(String domainOrIp){
        DomainIpEnum isDomainOrIp;

        if (Patterns.IP_ADDRESS.matcher(domainOrIp).matches()){
            isDomainOrIp= DomainIpEnum.IP;
        }else {
            isDomainOrIp= DomainIpEnum.DOMAIN;
        }
        return isDomainOrIp;
    }
}
