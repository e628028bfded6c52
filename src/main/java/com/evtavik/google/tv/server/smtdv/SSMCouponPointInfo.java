/*
 * Mutable holder for one coupon/point query: server result and reason, totals as strings, four
 * item lists, new-item flags and two JSON objects that collect the raw arrays with their
 * has-content flags. The lists and JSON objects stay null until init() creates them, and
 * SSMCouponManager calls init() right after construction.
 */
package com.evtavik.google.tv.server.smtdv;

import java.util.ArrayList;

import org.json.JSONObject;

public class SSMCouponPointInfo {
	public String result = null, reason = null;
	public String pointAmount = null, couponCount = null;
	public ArrayList<SSMCouponItem> couponInfo = null;
	public ArrayList<SSMPointItem> pointInfo = null;
	public ArrayList<SSMCouponItem> newCouponInfo = null;
	public ArrayList<SSMPointItem> newPointInfo = null;
	public boolean isNewPoint = false;
	public boolean isNewCoupon = false;
	public JSONObject sendBadgeOK = null, sendNotiOK = null;
	public boolean isSendBadgeOK = false, isSendNotiOK = false;

	public SSMCouponPointInfo() {

	}

	/**
	 * Must run before the manager adds items, since the lists start null.
	 */
	public void init() {
		result = null;
		reason = null;
		pointAmount = null;
		couponCount = null;
		couponInfo = new ArrayList<SSMCouponItem>();
		pointInfo = new ArrayList<SSMPointItem>();
		newCouponInfo = new ArrayList<SSMCouponItem>();
		newPointInfo = new ArrayList<SSMPointItem>();
		isNewCoupon = false;
		isNewCoupon = false;
		sendBadgeOK = new JSONObject();
		sendNotiOK = new JSONObject();
		isSendBadgeOK = false;
		isSendNotiOK = false;
	}

}
