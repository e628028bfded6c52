package com.evtavik.google.tv.server.smtdv;

import org.json.JSONObject;

/**
 * [도입목적]
 * 쿠폰/포인트 받기 OK 전송시 필요한 요청 데이터를 저장하는 클래스
 * [구현내용]
 * 쿠폰/포인트 IF 사용 요청 데이터(STB ID, Mac Address, Software Version, Data)을 저장한다.
 */
public class SSMSendOKInput extends SSMCouponPointInput
{
  /**
   * Holds the JSON payload that is sent with the OK confirmation.
   */
  public JSONObject  data         = null; //쿠폰 포인트 전송 데이터
 
  public SSMSendOKInput(){};
}
