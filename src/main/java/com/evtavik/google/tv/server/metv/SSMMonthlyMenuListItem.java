/*
 * Serializable monthly product entry holding a product type, product and sub ids, a title and an
 * adult flag, each with a getter and setter.
 */
package com.evtavik.google.tv.server.metv;

import java.io.Serializable;

public class SSMMonthlyMenuListItem implements Serializable {
	private String monthlyProductType = null;
	private String productID = null;
	private String subID = null;
	private String title = null;
	/**
	 * Starts false, so an entry counts as non-adult until setAdult(true) is called.
	 */
	private boolean isAdult = false;
	
	public String getMonthlyProductType() {
		return monthlyProductType;
	}
	public String getProductID() {
		return productID;
	}
	public String getSubID() {
		return subID;
	}
	public String getTitle() {
		return title;
	}
	public boolean isAdult() {
		return isAdult;
	}
	public void setMonthlyProductType(String monthlyProductType) {
		this.monthlyProductType = monthlyProductType;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public void setSubID(String subID) {
		this.subID = subID;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setAdult(boolean isAdult) {
		this.isAdult = isAdult;
	}
}
