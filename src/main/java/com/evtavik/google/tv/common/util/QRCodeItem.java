/*
 * Plain holder of seven public string fields, each null until a caller assigns it.
 */
package com.evtavik.google.tv.common.util;

public class QRCodeItem {

	public String size = null;
	public String value = null;
	public String marginLeft = null;
	public String marginRight = null;
	public String version = null;
	public String type = null;
	public String level = null;
}
