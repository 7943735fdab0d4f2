// Stands in for the CyberGarage UPnP library's DeviceList, which is not served; only a field's type.
package org.cybergarage.upnp;

public class DeviceList {
}
