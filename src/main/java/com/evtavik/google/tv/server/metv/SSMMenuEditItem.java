/*
 * Serializable entry for one editable menu, holding an id, a name, a number kept as a string, a
 * call URL and a selection flag.
 */
package com.evtavik.google.tv.server.metv;

import java.io.Serializable;

public class SSMMenuEditItem implements Serializable {
	private static final long serialVersionUID = 6519563934128149778L;
	private String menuId = null;
	private String menuName = null;
	private String menuNum = null;
	private String callUrl = null;
	/**
	 * Has a getter but no setter in this class, so an item built through the setters reads false.
	 */
	private boolean isSelected = false;
	
	public String getMenuId() {
		return this.menuId;
	}
	
	public String getMenuName() {
		return this.menuName;
	}
	
	public String getMenuNum() {
		return this.menuNum;
	}
	
	public String getCallUrl() {
		return this.callUrl;
	}
	
	public boolean isSelected() {
		return this.isSelected;
	}
	
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	
	public void setMenuNum(String menuNum) {
		this.menuNum = menuNum;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
