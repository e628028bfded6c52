/*
 * Holds IF, sris_id and stb_id for a comment lookup request; all three are getter-only and stay
 * null within this class.
 */
package com.evtavik.google.tv.server.metv;

public class SSMGetCommentYnInput {

	private String IF = null;
	private String sris_id = null;
	private String stb_id = null;
	public String getIF() {
		return IF;
	}
	public String getSris_id() {
		return sris_id;
	}
	public String getStb_id() {
		return stb_id;
	}
	
}
