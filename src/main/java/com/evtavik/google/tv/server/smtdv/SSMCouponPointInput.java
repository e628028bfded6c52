package com.evtavik.google.tv.server.smtdv;

/**
 * [도입목적]
 * 쿠폰/포인트 받기 요청 데이터를 저장하는 클래스
 * [구현내용]
 * 쿠폰/포인트 IF 사용 요청 데이터(STB ID, Mac Address, Software Version)을 저장한다.
 */
public class SSMCouponPointInput
{
  public String  stbId         = null; //STB ID
  public String  macAddress    = null; //Mac Address
  /**
   * Fields start as null, so any value not set by the caller stays null in the request.
   */
  public String  versionSw     = null; //Software Version
 
  public SSMCouponPointInput(){};
}
