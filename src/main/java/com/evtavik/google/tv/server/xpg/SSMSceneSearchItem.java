/*
 * Plain holder for one scene search result's posters, title and times.
 */
package com.evtavik.google.tv.server.xpg;

public class SSMSceneSearchItem {
	public String poster = null;
	public String title = null;
	public String startTime = null;
	public String endTime = null;
	public String scenePoster = null;
}
