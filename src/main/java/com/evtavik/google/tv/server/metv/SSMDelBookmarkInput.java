/*
 * Carries one delete-bookmark request, copied once in the constructor from a manager-level input
 * plus the caller's set-top box id and hash id, and exposed through getters only.
 */
package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput;

import java.util.ArrayList;

public class SSMDelBookmarkInput {
	
	private String stb_id = null;
	private ArrayList<String> seriesIdList = null;
	private ArrayList<String> servicIdList = null;
	private ArrayList<String> itemIdList = null;
	private String hashId = null;
	private String DelModeStr = null;
	private String DelModeStrCache = null;
	private int deleteNum = 0;
	
	/**
	 * The three id lists are assigned by reference, so later changes to the input's lists show
	 * here too; DelModeStrCache is read from the input's DelModeCachingStr field, and a null input
	 * throws NullPointerException on the first read.
	 */
	public SSMDelBookmarkInput(SSMMeTVDelBookmarkInput input, String stb_id_me, String hashId_me) {
		stb_id = stb_id_me;
		seriesIdList = input.seriesIdList;
		servicIdList = input.serviceIdList;
		itemIdList = input.itemIdList;
		DelModeStr = input.DelModeStr;
		DelModeStrCache = input.DelModeCachingStr;
		deleteNum = input.deleteNum;
		hashId = hashId_me;
	}
	
	public String getStb_id() {
		return stb_id;
	}
	public ArrayList<String> getSeriesIdList() {
		return seriesIdList;
	}
	public ArrayList<String> getServicIdList() {
		return servicIdList;
	}
	public ArrayList<String> getItemIdList() {
		return itemIdList;
	}
	public String getHashId() {
		return hashId;
	}
	public String getDelModeStr() {
		return DelModeStr;
	}
	public String getDelModeStrCache() {
		return DelModeStrCache;
	}
	public int getDeleteNum() {
		return deleteNum;
	}

}
