/*
 * Public fields start as null strings and zero integers.
 */
package com.evtavik.google.tv.server.qsch;

// CATEGORY 메시지의 item 항목
public class SSMQSCHCategoryMenuItem {
	public String title = null;
	public int nIndex = 0;
	public int nCount = 0;
	public String categoryCode = null;
}
