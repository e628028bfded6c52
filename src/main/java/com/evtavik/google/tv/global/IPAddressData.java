/*
 * Plain holder for two address and port string pairs, each null until set; print writes each to
 * standard output.
 */
package com.evtavik.google.tv.global;

public class IPAddressData{

	public String GWIPAddress = null;
	public String GWPort = null;
	public String GWSIPAddress = null;
	public String GWSPort = null;
	
	public void print() {
		System.out.println(GWIPAddress);
		System.out.println(GWPort);
		System.out.println(GWSIPAddress);
		System.out.println(GWSPort);
		
	}
	
}
