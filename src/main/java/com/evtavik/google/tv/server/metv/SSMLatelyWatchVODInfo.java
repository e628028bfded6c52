/*
 * Mutable holder of two strings, both null until set.
 */
package com.evtavik.google.tv.server.metv;

/**
 * The most recently watched VOD: result and content id.
 */
public class SSMLatelyWatchVODInfo {

	private String result = null;
	private String contentId = null;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
}
