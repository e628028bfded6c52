/*
 * A plain public-field record; lBirth starts at 0 and every string starts null.
 */
package com.evtavik.google.tv.server.qsch;

public class SSMQSCHPersonItem {
	public int nIndex = 0;
	public String code = null;
	public String personId = null;
	public long lBirth = 0;
	public String job = null;
	public String title = null;
}
