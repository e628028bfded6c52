/*
 * Serializable menu-edit result with a result code, a total, two date strings and two
 * SSMMenuEditItem lists, one for all menus and one for Mybtv. Only the two lists can be set
 * through this class.
 */
package com.evtavik.google.tv.server.metv;

import java.io.Serializable;
import java.util.ArrayList;

public class SSMMenuEditInfo implements Serializable {
	private static final long serialVersionUID = -4844069386348620125L;
	
	private String result = null;
	private int total = 0;
	private String allMenuDate = null;
	private String myBtvDate = null;
	/**
	 * Both lists start null. The setters store the caller's list object itself, so later changes
	 * to that list show through the getters.
	 */
	private ArrayList<SSMMenuEditItem> allMenuList = null;
	private ArrayList<SSMMenuEditItem> MybtvList = null;
	
	public String getResult() {
		return this.result;
	}
	
	public int getTotal() {
		return this.total;
	}
	
	public String getAllMenuDate() {
		return this.allMenuDate;
	}
	
	public String getMyBtvDate() {
		return this.myBtvDate;
	}
	
	public ArrayList<SSMMenuEditItem> getAllMenuList() {
		return this.allMenuList;
	}
	
	public ArrayList<SSMMenuEditItem> getMybtvList() {
		return this.MybtvList;
	}
	
	public void setAllMenuList(ArrayList<SSMMenuEditItem> allMenuList) {
		this.allMenuList = allMenuList;
	}
	
	public void setMybtvList(ArrayList<SSMMenuEditItem> mybtvList) {
		this.MybtvList = mybtvList;
	}

	/**
	 * Gives read access to the fixed serialVersionUID that Java serialization checks when
	 * restoring saved instances.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
