package com.evtavik.google.tv.server.smtdv;

/**
 * [도입목적]
 * 포인트 정보를 저장하는 클래스
 * [구현내용]
 * 포인트 ID, 이름, 만료일 등의 정보를 저장한다.
 */
public class SSMPointItem
{
  public String  pointId        = null; //포인트 ID
  public String  pointName      = null; //포인트 이름
  /**
   * Kept as the raw string from the server, for example "20240131235959" in the YYYYMMDDhhmmss
   * layout; it is not parsed here.
   */
  public String  expireDate     = null; //만료일(YYYYMMDDhhmmss)
  /**
   * Flag values are strings, so compare with "1" or "0", not with numbers.
   */
  public String  pointFlag      = null; //잔여포인트(1) / 충전포인트(0)
  public String  applyDate      = null; //적립 시간
 
  public SSMPointItem(){};
}
