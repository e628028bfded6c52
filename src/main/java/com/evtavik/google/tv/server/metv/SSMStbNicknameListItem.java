/*
 * One element of stbList in the IF-ME-051 reply; Gson fills the three fields from JSON keys of the
 * same names, and the class only stores and returns them without checks.
 */
package com.evtavik.google.tv.server.metv;

public class SSMStbNicknameListItem {
	private String joined_user_service_num;
	private String joined_stb_id;
	private String joined_nickname;

	public String getJoined_user_service_num() {
		return joined_user_service_num;
	}

	public void setJoined_user_service_num(String joined_user_service_num) {
		this.joined_user_service_num = joined_user_service_num;
	}

	public String getJoined_stb_id() {
		return joined_stb_id;
	}

	public void setJoined_stb_id(String joined_stb_id) {
		this.joined_stb_id = joined_stb_id;
	}

	public String getJoined_nickname() {
		return joined_nickname;
	}

	public void setJoined_nickname(String joined_nickname) {
		this.joined_nickname = joined_nickname;
	}
}
