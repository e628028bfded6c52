/*
 * Holds an IF string and a srisId for a comment-ratio request, both getter-only and null within
 * this class.
 */
package com.evtavik.google.tv.server.metv;

public class SSMCommentRatioInput {
	
	private String IF = null;
	private String srisId = null;

	public String getIF() {
		return IF;
	}
	public String getSrisId() {
		return srisId;
	}

}
