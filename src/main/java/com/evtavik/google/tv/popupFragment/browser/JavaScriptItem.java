/*
 * Plain holders of values handed over by page script calls; nothing in them is checked or
 * defaulted beyond null.
 */
package com.evtavik.google.tv.popupFragment.browser;

/**
 * Values that the web page's script calls hand to the browser screen.
 */
public class JavaScriptItem {

	/**
	 * A TV app to start: how it is named (callType: "packageId", "vassId" or "tvapplanding"), its
	 * id and the extra value it is started with.
	 */
	public static class TvAppExtra {
		public String callType;
		public String callId;
		public String extra;
		/**
		 * These three sit beside callId and extra; which of the fields are filled depends on the
		 * caller.
		 */
		public String vassId;
		public String packageName;
		public String serviceId;
	}

	/**
	 * A gateway synopsis to open: its synopsis type code and series id.
	 */
	public static class GateWaySynopsis {
		public String synopTypeCd;
		public String seriesId;
	}
}
