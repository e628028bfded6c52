/*
 * Message ids for the app-management worker. Requests sit in the 211xx range, and SSMAMSManager
 * posts replies, mostly in the 212xx range, to its sender handler after a download, install or
 * uninstall.
 */
package com.evtavik.google.tv.server.manager;

public class SSMAMSID {
	
	// ===========================================================
	// Request Message
	// ===========================================================
	//request id
	public static final int MESSAGE_REQUEST_AMS_THREAD_DESTROY		= 21100;
	/**
	 * Only these two request ids and the thread-stop id are handled in SSMAMSManager.run(); any
	 * other id gets the unsupported-request reply.
	 */
	public static final int MESSAGE_REQUEST_INSTALL_APPLICATION 	= 21103;
	public static final int MESSAGE_REQUEST_UNINSTALL_APPLICATION 	= 21104;
	
	// ===========================================================	
	// Response Message From Server
	// ===========================================================
	//response error id
	public static final int MESSAGE_RESPONSE_AMS_COMMON_ERROR					= 21200;
	/**
	 * Its value is 21112, inside the request range rather than 212xx, yet it is a reply, sent just
	 * before installation begins.
	 */
	public static final int MESSAGE_RESPONSE_START_INSTALL                      = 21112;
	public static final int MESSAGE_RESPONSE_INSTALL_APPLICATION_OK				= 21207;
	public static final int MESSAGE_RESPONSE_INSTALL_APPLICATION_ERROR			= 21208;
	public static final int MESSAGE_RESPONSE_INSTALL_APPLICATION_NOT_ENOUGH_SPACE	= 21209;
	public static final int MESSAGE_RESPONSE_UNINSTALL_APPLICATION_OK			= 21210;
	public static final int MESSAGE_RESPONSE_UNINSTALL_APPLICATION_ERROR		= 21211;

}
