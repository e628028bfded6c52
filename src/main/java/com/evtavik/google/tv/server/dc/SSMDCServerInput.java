/*
 * Holds the text that sendMenuLog sends as one UDP datagram.
 */
package com.evtavik.google.tv.server.dc;

public class SSMDCServerInput {
	public String sendData = null;
}
