/*
 * Builds bookmark-list request parameters from one of two manager-level inputs, chosen by runtime
 * type, and adds the caller's set-top box id and hash id. A key-list input sets isKey and forces
 * caching on, leaving page and entry at 0. Any other input is cast to the paged list type and
 * supplies page, entry and its own caching flag.
 */
package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.manager.SSMMeTVBookmarkKeyListInput;
import com.evtavik.google.tv.server.manager.SSMMeTVBookmarkListInput;

public class SSMBookmarkInput {
	
	private String stb_id = null;
	private String hash_id = null;
	private SSMEnumData.eGROUP eGroup = SSMEnumData.eGROUP.GROUP_NONE;
	private int page = 0;
	private int entry = 0;
	private boolean isKey = false;
	private boolean isCaching = true;
	

	/**
	 * Any input that is not a SSMMeTVBookmarkKeyListInput takes the else branch; an unrelated type
	 * throws ClassCastException there, and null also lands there and throws NullPointerException
	 * on the eGroup read.
	 */
	public SSMBookmarkInput(Object input,  String stbId_me, String hashId_me) {
		if (input instanceof SSMMeTVBookmarkKeyListInput) {
			SSMMeTVBookmarkKeyListInput bookmarkKeyInput = (SSMMeTVBookmarkKeyListInput)input;
			eGroup = bookmarkKeyInput.eGroup;
			
			// fixed value
			isKey = true;
			isCaching = true;
			
		} else {
			SSMMeTVBookmarkListInput bookmarkInput = (SSMMeTVBookmarkListInput)input;
			eGroup = bookmarkInput.eGroup;
			
			isKey = false;
			// On the key-list path page and entry stay 0, so readers should check isKey before
			// relying on them.
			page = bookmarkInput.page;
			entry = bookmarkInput.entry;
			isCaching = bookmarkInput.isCaching;
			
		}
		stb_id = stbId_me; 
		hash_id = hashId_me;
	}
	
	public SSMEnumData.eGROUP geteGroup() {
		return eGroup;
	}
	public String getStb_id() {
		return stb_id;
	}
	public String getHash_id() {
		return hash_id;
	}
	public int getPage() {
		return page;
	}
	public int getEntry() {
		return entry;
	}
	public boolean isKey() {
		return isKey;
	}
	public boolean isCaching() {
		return isCaching;
	}
	
	

}
