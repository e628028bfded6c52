/*
 * Holds a character id string and a voice-use flag, starting as null and false and changed only
 * through their setters; SSMGetKidSettingInfo creates a fresh one on each init().
 */
package com.evtavik.google.tv.server.metv;

public class SSMKidCharecterItem {
	
	private String characterID = null;
	private boolean isUseVoice = false;
	public String getCharacterID() {
		return characterID;
	}
	public void setCharacterID(String characterID) {
		this.characterID = characterID;
	}
	public boolean isUseVoice() {
		return isUseVoice;
	}
	public void setUseVoice(boolean isUseVoice) {
		this.isUseVoice = isUseVoice;
	}
	

	
	

}
