/*
 * Holds one kid alert entry: its type, an AM/PM, hour and minute time as strings, once and
 * every-day flags, a days string, an adddelType string and a use flag. Every field except
 * adddelType has a setter. adddelType has only a getter, so within this class it stays null.
 */
package com.evtavik.google.tv.server.metv;

public class SSMKidAlertItem 
{	
	private String alertType = null;
	private String ampm = null;
	private String hour = null;
	private String minute = null;
	/**
	 * isOnceAlert and isEveryDay are set independently; nothing here stops both being true at once
	 * or checks either against days.
	 */
	private boolean isOnceAlert = false;
	private boolean isEveryDay = false;
	private String days = null;
	private String adddelType = null;
	private boolean isUse = false;
	public String getAlertType() {
		return alertType;
	}
	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}
	public String getAmpm() {
		return ampm;
	}
	public void setAmpm(String ampm) {
		this.ampm = ampm;
	}
	public String getHour() {
		return hour;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public String getMinute() {
		return minute;
	}
	public void setMinute(String minute) {
		this.minute = minute;
	}
	public boolean isOnceAlert() {
		return isOnceAlert;
	}
	public void setOnceAlert(boolean isOnceAlert) {
		this.isOnceAlert = isOnceAlert;
	}
	public boolean isEveryDay() {
		return isEveryDay;
	}
	public void setEveryDay(boolean isEveryDay) {
		this.isEveryDay = isEveryDay;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getAdddelType() {
		return adddelType;
	}
	public boolean isUse() {
		return isUse;
	}
	public void setUse(boolean isUse) {
		this.isUse = isUse;
	}
	
	
}
