/*
 * Holds the set-top box id, hash id and kid setting type for a kid-setting request; all three are
 * getter-only and null within this class.
 */
package com.evtavik.google.tv.server.metv;

public class SSMGetKidSettingInput {

	private String stbID = null;
	private String hashID = null;
	private String kidSettingType = null;
	public String getStbID() {
		return stbID;
	}
	public String getHashID() {
		return hashID;
	}
	public String getKidSettingType() {
		return kidSettingType;
	}
}
