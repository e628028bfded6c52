/*
 * Fetch hooks that fill the program list; a negative count signals failure.
 */
package com.evtavik.google.tv.connectif.tvext.api;

public interface ProgramManagerDelegate {
	int getList(int ch, long from, long to);
	int getListByTime(String ch, long start, long end);
}
