/*
 * Holds one IF string for a comment-list request, readable but never set here.
 */
package com.evtavik.google.tv.server.metv;

public class SSMCommentListInput {

	private String IF = null;
	

	public String getIF() {
		return IF;
	}
}
