/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.evtavik.google.tv.isqms.status;

public class ISQMSStatusRCU {
}
