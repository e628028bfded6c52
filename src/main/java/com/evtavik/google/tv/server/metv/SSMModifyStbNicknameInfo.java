/*
 * Mutable result of a set-top-box nickname change. It holds echo fields (IF, version, service
 * name, stb_id) plus result, reason and a gateway-error flag. Calling init() empties the strings
 * so an instance can be reused.
 */
package com.evtavik.google.tv.server.metv;

public class SSMModifyStbNicknameInfo {
	private String IF = null;
	private String ver = null;
	private String svc_name = null;
	private String result = null;
	private String reason = null;
	private String stb_id = null;
	private boolean isGwError = false;
		
	public String getIF() {
		return this.IF;
	}

	public String getVer() {
		return this.ver;
	}
	
	public String getSvc_name() {
		return this.svc_name;
	}
	
	public String getStb_id() {
		return this.stb_id;
	}
	
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public boolean isGwError() {
		return isGwError;
	}
	
	public void setGwError(boolean isGwError) {
		this.isGwError = isGwError;
	}
	
	/**
	 * Sets every String field to null. isGwError keeps whatever value it had.
	 */
	public void init() {
		this.result = null;
		this.reason = null;
		this.svc_name = null;
		this.result = null;
		this.IF = null;
		this.ver = null;
		this.stb_id = null;
	}
	
}
