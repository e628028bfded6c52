/*
 * Holds one pooled TCP connection to a host and port, opened asynchronously on its own thread.
 * init() stamps the attempt time and starts the thread, and run() opens the socket and records
 * creationTime. Until that happens, creationTime stays -1, which isReady() reports as still
 * connecting. A connection stays valid for SocketManager's alive time in seconds after it was
 * created. getSocket() hands the socket out once and clears the record.
 */
package com.lordara.cpv.util;

import java.net.Socket;

public class ConnectionInfo extends Thread {
	private Socket socket = null;
	/**
	 * -1 means still connecting, 0 means cleared or failed, and a positive value is the connect
	 * time in milliseconds.
	 */
	private long creationTime = -1;
	private long trialTime = 0;
	private String ipAddr = null;
	private int port = 0;

	
	public ConnectionInfo(String ipAddr, int port) {
		this.ipAddr = ipAddr;
		this.port = port;
	}
	
	/**
	 * Setting creationTime to 0 makes both isReady() and isValid() false, so the pool sweeper
	 * discards the entry.
	 */
	public void destory() {
		try {
			if ( null != socket ) {
				socket.close();
			}
		} catch (Exception e) {
		}
		this.socket = null;
		this.creationTime = 0;
		this.ipAddr = null;
		this.port = 0;
	}
	
	public long getCreationTime() {
		return this.creationTime;
	}
	
	public String getHostInfo() {
		return ipAddr + ":" + port;
	}
	
	public String getIPAddr() {
		return ipAddr;
	}
	
	public int getPort() {
		return port;
	}
	
	/**
	 * An expired socket is closed through destory() and null is returned. A valid one is returned
	 * with this record cleared, so no second caller can get it.
	 */
	public Socket getSocket() {
		if ( null == socket ) {
			return null;
		}
		
		if ( isValid() ) {
			Socket result = socket; 
			this.socket = null;
			this.creationTime = 0;
			this.ipAddr = null;
			this.port = 0;
			
			return result;	
		}
		
		destory();
		
		return null;
	}
	
	public long getTrialTime() {
		return this.trialTime;
	}
	
	public long getValidTime() {
		// With creationTime 10000 and an alive time of 20 seconds, the connection expires at
		// 30000, so at time 25000 this returns 5000. Past expiry the result is clamped to 0.
		long time = (this.creationTime + (SocketManager.getSocketAliveTime() * 1000))
			- System.currentTimeMillis();
		
		if ( time < 0 )
			return 0;
		return time;
	}
	
	public void init() {
		this.trialTime = System.currentTimeMillis();
		start();
	}
	
	public boolean isReady() {
		return (this.creationTime < 0);
	}
	
	public boolean isValid() {
		if ( this.creationTime <= 0 ) {
			return false;
		}
		return (getValidTime() > 0);
	}

	@Override
	public void run() {
		try {
			this.socket = new Socket( this.ipAddr, this.port );
			// A linger time of 0 makes close() reset the connection immediately instead of doing a
			// graceful shutdown.
			this.socket.setSoLinger(true, 0);
			
			this.creationTime = System.currentTimeMillis();
			
		} catch ( Exception e ) {
			// A failed connect leaves creationTime at 0, so the entry counts as neither ready nor
			// valid.
			this.socket = null;
			this.creationTime = 0;
			this.ipAddr = null;
			this.port = 0;
		}
	}
}
