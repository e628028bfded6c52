package com.evtavik.google.tv.server.smtdv;

/**
 * 비디오이용쿠폰에 대한 SSM Datastructure
 */
public class SSMCouponItem {

	/*
	 * 비디오 이용쿠폰 일련번호.
	 */
	public String couponId = null;

	/*
	 * 쿠폰명.
	 */
	public String couponName = null;

	/*
	 * 쿠폰 유효 기간 완료 일자.
	 */
	public String expireDate = null;

	/*
	 * 쿠폰 구분.
	 */
	public String couponFlag = null;

	/*
	 * 쿠폰 적용 일시
	 */
	public String applyDate = null;
}
