/*
 * Concrete form of the UDP discovery base class; each override here only calls the superclass
 * method, and reSearch and searchDevice are inherited unchanged.
 */
package com.zalrorel.discovery.udpsearch;

import java.net.SocketException;
import java.util.ArrayList;

public class QtsUdpControllPoint extends QtsUdpBaseControl {
	/**
	 * These redeclare the base class constants with the same values and hide them, so reading them
	 * through either class gives equal numbers.
	 */
	public static final int DEFAULT_SYSTEM_PORT        = 8080;
	public static final int DEFAULT_SYSTEM_SECURE_PORT = 443;
	public static final int DEFAULT_WEB_PORT           = 80;
	public static final int DEFAULT_WEB_SECURE_PORT    = 8081;
	
    @Override
    public void start() throws SocketException {
    	super.start();
    }

    @Override
    public void stop(){
    	super.stop();
    }
    
    @Override
    public void asyncStart(QtsUdpPacketReceivedEvent event){
    	super.asyncStart(event);
    }
    
    @Override
    public void asyncStartEx(QtsUdpPacketReceivedEvent event) throws SocketException{
    	super.asyncStartEx(event);
    }
    
    @Override
    public void asyncStop(){
    	super.asyncStop();
    }
    
    @Override
    public ArrayList<QtsUdpServerDeviceItem> getDeviceList()
    {
    	return super.getDeviceList();
    }
    
    
}
