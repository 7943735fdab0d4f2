/*
 * Finds devices on the local network over UDP. It binds a socket to port 8097 and sends a finder
 * request with 'C','l' in preamble bytes 6 and 7. Any datagram with 'S','e' in bytes 6 and 7 is
 * treated as a reply. The socket, the send target and the device list are static, so every
 * instance shares them, while each instance has its own receive thread and cancel flag. Replies
 * reach callers either as raw buffers passed to a QtsUdpPacketReceivedEvent (asyncStart,
 * asyncStartEx) or as parsed entries in the device list (start and searchDevice, read through
 * getDeviceList).
 */
package com.zalrorel.discovery.udpsearch;

import com.zalrorel.discovery.protocols.QtsUdpFinderCmdHeader;
import com.zalrorel.discovery.protocols.QtsUdpProtocols;
import com.zendavel.qvpn.debugtools.QnapLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;

public abstract class QtsUdpBaseControl {
	public static final int DEFAULT_SYSTEM_PORT        = 8080;
	public static final int DEFAULT_SYSTEM_SECURE_PORT = 443;
	public static final int DEFAULT_WEB_PORT           = 80;
	public static final int DEFAULT_WEB_SECURE_PORT    = 8081;
	
    private final static int DEFAULT_UDP_PORT = 8097;
    /**
     * Static and replaced by every openSocket; the receive loops read this field on each pass
     * rather than a local copy, so they pick up whichever socket is current.
     */
    private static DatagramSocket socket = null;
    private static InetAddress brocastAddr = null;
    /**
     * Written only by searchDevice threads and guarded by synchronizing on the list itself; being
     * static, one list is shared by all instances.
     */
    private static ArrayList<QtsUdpServerDeviceItem> serverDeviceList = new ArrayList<QtsUdpServerDeviceItem>();
    private Thread mRecvThread = null;
    /**
     * Checked only between receives, so setting it stops a loop only after the receive in progress
     * returns or fails.
     */
    private boolean mCancel = false;
    
    /**
     * Opens the socket, sends one request and hands receiving to a background thread, then returns
     * at once; devices show up in getDeviceList as their replies arrive.
     */
    public void start() throws SocketException
    {
        openSocket();
        sendPacket();
        searchDevice();
    }

    /**
     * Closing the shared socket makes a blocked receive fail, which ends searchDevice and the
     * async loops; the device list is left as it is.
     */
    public void stop()
    {
    	closeSocket();
    }
    
    /**
     * Opening the socket and sending the request both happen inside the new thread, so a failure
     * there is only logged and the caller never gets an exception.
     */
    public void asyncStart(final QtsUdpPacketReceivedEvent event)
    {
    	if(mRecvThread != null)
    	{
    		if(mRecvThread.isAlive())
    		{
    			mRecvThread.interrupt();
    		}
    		mRecvThread = null;
    	}
    	
		mRecvThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try
				{
					// A failure is logged, not rethrown; if socket ends up null, the loop below
					// logs that and exits on its first pass.
					openSocket();
				}
				catch (SocketException e)
				{
					QnapLog.e(e);
				}
				// Remembers the socket this loop started with, so its error handling closes only
				// that socket and not a newer one opened since by another search.
				final DatagramSocket recvSocket = socket;
				sendPacket();
				
		    	mCancel = false;
				while(!mCancel)
				{
					try
					{
						if(socket!=null)
						{
							// A fresh buffer is used for every reply because the buffer itself is
							// handed to the event, and reusing it would overwrite data a listener
							// may still hold; datagrams longer than 1024 bytes are truncated.
							byte[] buf = new byte[1024];
							DatagramPacket packet = new DatagramPacket(buf, buf.length);
					        socket.receive(packet);
					        // Datagrams without the reply marker, including ones carrying the
					        // request marker 'C','l', are skipped without notice.
					        if(buf[6]=='S' && buf[7]=='e')
					        {
								if(null != event)
								{
									QtsUdpPacketReceivedEventParam eventParam = new QtsUdpPacketReceivedEventParam();
									
					                InetAddress address = packet.getAddress();
					                String localAddress = address.toString();
					                localAddress = localAddress.substring(localAddress.indexOf("/")+1, localAddress.length());
									eventParam.setLocalAddress(localAddress);
									eventParam.setByteArrayData(buf);
									
					                event.fire(eventParam);
								}
					        }
						}
						else
						{
							QnapLog.i("Socket isn't open or Socket is closed");
							break;
						}
					}
					catch(SocketTimeoutException t)
					{
						QnapLog.i("Status: Socket time out");
						// Any receive error closes the shared socket if it is still the one this loop
						// opened, which also ends other loops reading from it.
						closeSocketIfCurrent(recvSocket);
						break;
					}
					catch (Exception e)
					{
						QnapLog.e(e);
						closeSocketIfCurrent(recvSocket);
						break;
					}
				}
			}
		});
		
		mRecvThread.start();
    }
    
    /**
     * Unlike asyncStart, the socket is opened and the request sent on the caller's thread; all
     * four copies go out before the receive thread starts, so replies arriving in between wait in
     * the socket's receive buffer.
     */
    public void asyncStartEx(final QtsUdpPacketReceivedEvent event) throws SocketException
    {
        openSocket();
        final DatagramSocket recvSocket = socket;
        for(int x=0; x< 4; x++)
        {
        	sendPacket();
        }
        
    	// Reset before the old thread is dropped; an older thread of this instance that is still
    	// looping reads the same flag and keeps running until its receive fails.
    	mCancel = false;
    	
    	if(mRecvThread != null)
    	{
    		if(mRecvThread.isAlive())
    		{
    			mRecvThread.interrupt();
    		}
    		mRecvThread = null;
    	}
    	
		mRecvThread = new Thread(new Runnable() {
			@Override
			public void run() {

				while(!mCancel)
				{
					try
					{
						if(socket!=null)
						{
							byte[] buf = new byte[1024];
							DatagramPacket packet = new DatagramPacket(buf, buf.length);
					        socket.receive(packet);
					        if(buf[6]=='S' && buf[7]=='e')
					        {
								if(null != event)
								{
									QtsUdpPacketReceivedEventParam eventParam = new QtsUdpPacketReceivedEventParam();
									
					                InetAddress address = packet.getAddress();
					                String localAddress = address.toString();
					                localAddress = localAddress.substring(localAddress.indexOf("/")+1, localAddress.length());
									eventParam.setLocalAddress(localAddress);
									eventParam.setByteArrayData(buf);
									
					                event.fire(eventParam);
								}
					        }
						}
						else
						{
							QnapLog.i("Socket isn't open or Socket is closed");
							break;
						}
					}
					catch(SocketTimeoutException t)
					{
						QnapLog.i("Status: Socket time out");
						closeSocketIfCurrent(recvSocket);
						break;
					}
					catch (Exception e)
					{
						QnapLog.e(e);
						closeSocketIfCurrent(recvSocket);
						break;
					}
				}
			}
		});
		
		mRecvThread.start();
    }
    
    /**
     * The flag is set first so a loop whose receive returns does not start another one; the socket
     * is then closed so a blocked receive throws and the loop leaves through its catch.
     */
    public void asyncStop()
    {
    	mCancel = true;
    	closeSocket();
    	
    	if(mRecvThread != null)
    	{
    		if(mRecvThread.isAlive())
    		{
    			mRecvThread.interrupt();
    		}
    		mRecvThread = null;
    	}
    }
    
    /**
     * The request goes to brocastAddr on 8097, the same port the socket is bound to; any failure,
     * including a null socket, is logged and swallowed, so callers cannot tell whether it was
     * sent.
     */
    private void sendPacket() {
        try
        {
            QtsUdpFinderCmdHeader finderCmdHeader = new QtsUdpFinderCmdHeader();
            finderCmdHeader.preamble[6] = 'C';
            finderCmdHeader.preamble[7] = 'l';
            finderCmdHeader.cmd = (byte) 0x01;
            
            DatagramPacket packet = new DatagramPacket(finderCmdHeader.ObjectToByte(), finderCmdHeader.getLength(), brocastAddr, DEFAULT_UDP_PORT);
            socket.send(packet);
        }
        catch (Exception e)
        {
            QnapLog.e(e);
        }
    }

    /**
     * Clears the shared list, then parses every reply into a QtsUdpServerDeviceItem until socket
     * becomes null or a receive fails; stop ends it, reSearch does not.
     */
    public void searchDevice() {
        final DatagramSocket recvSocket = socket;
        new Thread() {
            @Override
            public void run() {
                if(serverDeviceList!=null)
                {
                    synchronized (serverDeviceList) { serverDeviceList.clear(); }
                }
                try
                {
                    while(socket!=null)
                    {
                        boolean sameDevice = false;
                        byte[] buf = new byte[1024];
                        DatagramPacket packet = new DatagramPacket(buf, buf.length);
                        socket.receive(packet);
                        if(buf[6]=='S' && buf[7]=='e')
                        {
                            QnapLog.i("=======================================");
                            String localAddress = packet.getAddress().toString();
                            localAddress = localAddress.substring(localAddress.indexOf("/")+1, localAddress.length());
                            QnapLog.i("address: " + localAddress);
                            
                            byte[] tagBuf = new byte[1024];
                            // Tag 1 is copied into a zeroed 1024-byte buffer, giving a 1024-char
                            // string; trim later drops the trailing NUL chars, since trim removes
                            // every char up to U+0020.
                            QtsUdpProtocols.getTagData(buf, buf.length, 1, tagBuf, tagBuf.length);
                            String serverName = new String(tagBuf, 0, tagBuf.length);
                            
                            QnapLog.i("Server name: " + serverName.trim());
                            
                            // This MAC-based string is the identity used below to drop repeated
                            // replies from the same device.
                            String preamble = QtsUdpProtocols.getCmdHeaderMacAddress(buf);
                            
                            
                            int isConfigured = QtsUdpProtocols.getTagDataInt(buf, buf.length, 32);
                            QnapLog.i("Server is configured: " + isConfigured);

                            
                            String fwVersion = QtsUdpProtocols.getVersionNumber(buf, buf.length);
                            QnapLog.i("Server FW version: " + fwVersion);

                            for(int i=0; i<tagBuf.length; i++)
                            {
                            	tagBuf[i] = 0;
                            }
                            

                            int isWebEnable = QtsUdpProtocols.getTagDataInt(buf, buf.length, 257);
                            QnapLog.i("Server is Web Enable: " + isWebEnable);
                            


                            int isSecureWebEnable = QtsUdpProtocols.getTagDataInt(buf, buf.length, 258);
                            QnapLog.i("Server is Secure Web Enable: " + isSecureWebEnable);
                                                        
                            int isSecureAdminEnable = QtsUdpProtocols.getTagDataInt(buf, buf.length, 259);
                            QnapLog.i("Server is Secure Admin Enable: " + isSecureAdminEnable);     
                            
                            
                            int adminPortNumber = QtsUdpProtocols.getTagDataInt(buf, buf.length, 53);
							// A zero or negative admin port becomes -1; unlike the other three
							// ports, it does not depend on an enable flag.
							if (adminPortNumber <= 0)
								adminPortNumber = -1;
                            QnapLog.i("Server system port: " + adminPortNumber);

                            
                            
                            int adminSecurePortNumber = QtsUdpProtocols.getTagDataInt(buf, buf.length, 263);
                            // Each of these ports becomes -1 when its tag is zero or negative or
                            // its enable flag is 0; for example, a web port of 80 with isWebEnable
                            // 0 is stored as -1.
                            if (adminSecurePortNumber <= 0 || isSecureAdminEnable == 0)
                            	adminSecurePortNumber = -1;
                            QnapLog.i("Server system secure port: " + adminSecurePortNumber);

                            
                            
                            int webPortNumber = QtsUdpProtocols.getTagDataInt(buf, buf.length, 261);
                            if (webPortNumber <= 0 || isWebEnable == 0)
                            	webPortNumber = -1;
                            QnapLog.i("Server web port: " + webPortNumber);

                            
                            
                            int webSecurePortNumber = QtsUdpProtocols.getTagDataInt(buf, buf.length, 262);
                            if (webSecurePortNumber <= 0 || isSecureWebEnable == 0)
                            	webSecurePortNumber = -1;
                            QnapLog.i("Server web secure port: " + webSecurePortNumber);
                            
                            
                            tagBuf = new byte[1024];
                            QtsUdpProtocols.getTagData(buf, buf.length, 552, tagBuf, tagBuf.length);
                            // Any non-zero byte marks the tag as present; otherwise the value is
                            // replaced by an empty string.
                            boolean hasMyQNAPcloud = false;
                            for(int i=0; i<tagBuf.length; i++)
                            {
                            	if(tagBuf[i] != 0)
                            	{
                            		hasMyQNAPcloud = true;
                            	}
                            }
                            String myqnapcloud = new String(tagBuf, 0, tagBuf.length);
                            
                            if(!hasMyQNAPcloud)
                            {
                            	myqnapcloud = "";
                            }
                            QnapLog.i("myqnapcloud = "+myqnapcloud.trim());
                            
                            
                            // A reply whose preamble matches one already listed is ignored, so the
                            // first reply from a device is kept, and later changes to its name or
                            // ports are not recorded until the list is cleared.
                            synchronized (serverDeviceList) {
                            if(serverDeviceList!=null&&serverDeviceList.size()>0)
                            {
                                for(QtsUdpServerDeviceItem item: serverDeviceList)
                                {
                                    if(item.getPreamble().equals(preamble))
                                    {
                                        sameDevice = true;
                                    }
                                }
                            }
                            }
                            ArrayList<byte[]> macList = QtsUdpProtocols.getMacAddressListInBytes(buf);
                            if(!sameDevice)
                            {
                                QtsUdpServerDeviceItem serverDeviceItem = new QtsUdpServerDeviceItem.Builder()
                                                                        .setServerName(serverName.trim())
                                                                        .setLocalAddress(localAddress.toString())
                                                                        .setIsConfigured(isConfigured)
                                                                        .setAdminPortNumber(adminPortNumber)
                                                                        .setAdminSecurePortNumber(adminSecurePortNumber)
                                                                        .setWebPort(webPortNumber)
                                                                        .setWebSecurePort(webSecurePortNumber)
                                                                        .setMacList(macList)
                                                                        .setPreamble(preamble)
                                                                        .setFirmwareVersion(fwVersion)
                                                                        .setIsSecureWebEnable(isSecureWebEnable)
                                                                        .setIsSecureAdminEnable(isSecureAdminEnable)
                                                                        .setMyqnapCloud(myqnapcloud.trim())
                                                                        .build();
                                synchronized (serverDeviceList) { serverDeviceList.add(serverDeviceItem); }
                            }
                            
                        }
                    }
                    QnapLog.i("Socket isn't open or Socket is closed");
                }
                catch(SocketTimeoutException t)
                {
                    QnapLog.i("Status: Socket time out");
                    closeSocketIfCurrent(recvSocket);
                }
                catch (Exception e)
                {
                    QnapLog.e(e);
                    closeSocketIfCurrent(recvSocket);
                }
            }
        }.start();
    }
    
    /**
     * Returns a copy of the shared list, which the searchDevice thread keeps adding to.
     */
    public ArrayList<QtsUdpServerDeviceItem> getDeviceList()
    {
    	synchronized (serverDeviceList) { return new ArrayList<QtsUdpServerDeviceItem>(serverDeviceList); }
    }
    
    /**
     * Only empties the list and sends no request, so the list refills only from replies that a
     * still-running searchDevice thread receives.
     */
    public void reSearch()
    {
    	synchronized (serverDeviceList) { serverDeviceList.clear(); }
    }
    
    private void closeSocket()
    {
    	// A socket that is already closed is left in the field; only an open one is closed and set
    	// to null.
    	if(socket != null && !socket.isClosed())
		{
			socket.close();
			socket = null;
		}
    }
    
    /**
     * The identity check means that once openSocket has replaced the socket, a failing older loop
     * leaves the new socket open.
     */
    private void closeSocketIfCurrent(DatagramSocket s)
    {
    	if(socket == s)
    	{
    		closeSocket();
    	}
    }
    
    private void openSocket() throws SocketException
    {
    	try
		{
			closeSocket();
			// -Dqvpn.discovery.address=<ip> sends the request there instead of broadcasting (tests).
			brocastAddr = InetAddress.getByName(System.getProperty("qvpn.discovery.address", "255.255.255.255"));
            DatagramChannel channel =  DatagramChannel.open();
			socket = channel.socket();
			// Address reuse must be set before bind to take effect.
			socket.setReuseAddress(true);
			socket.setBroadcast(true);
			// Binding to the wildcard address on 8097 receives on every interface, on the port the
			// requests are sent to.
			InetAddress inetAddr = InetAddress.getByName("0.0.0.0");
			InetSocketAddress inetSocketAddress = new InetSocketAddress(inetAddr, DEFAULT_UDP_PORT);
			socket.bind(inetSocketAddress);
		}
		catch (UnknownHostException e)
		{
			QnapLog.e(e);
		}
		catch (IOException e)
		{
			QnapLog.e(e);
		}
    }
}
