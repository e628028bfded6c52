/*
 * Mutable holder filled field by field by the caller. The trailing notes give each field's reply
 * key. Only contentId and itemId can be read back; the other fields have setters only.
 */
package com.evtavik.google.tv.server.metv;

/**
 * One bookmarked VAS (app) entry of the bookmark list, as the server sends it.
 */
public class SSMVASBookmarkItem {

	private String contentId = null;        // content_id
	private String title = null;            // title
	private String serviceId = null;        // svc_id
	private String itemId = null;           // item_id
	private String vassId = null;           // vas_id
	private String callUrl = null;          // call_url
	private String callType = null;         // call_type
	private String priority = null;         // priority
	private String registrationDate = null; // reg_date
	/**
	 * Held as a boolean, starting false.
	 */
	private boolean isKidzone = false;      // yn_kzone

	public String getContentId() {
		return contentId;
	}

	/**
	 * Stored unchecked; null stays null.
	 */
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getItemId() {
		return itemId;
	}

	/**
	 * Stored unchecked; null stays null.
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setVassId(String vassId) {
		this.vassId = vassId;
	}

	public void setCallUrl(String callUrl) {
		this.callUrl = callUrl;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setRegistrationDate(String registrationDate) {
		this.registrationDate = registrationDate;
	}

	/**
	 * Set by the caller; this class does not convert the reply's text itself.
	 */
	public void setKidzone(boolean isKidzone) {
		this.isKidzone = isKidzone;
	}
}
