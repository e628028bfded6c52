package com.evtavik.google.tv.server.smtdv;

/**
 * [도입목적]
 *  콘텐츠 좋아요/싫어요 정보를 저장하는 클래스
 * [구현내용]
 *  콘텐츠 좋아요/싫어요 정보를 저장하는 클래스
 */
public class SSMRegisterLikeHateInfo
{
  public String  result         = null; 
  public String  reason         = null; 
  public String  like_action    = null; 
  public String  series_id      = null; 
 
  public SSMRegisterLikeHateInfo(){};
  /**
   * Resets every field to null so a reused instance does not keep the result of an earlier
   * registerLikeHate call.
   */
  public void init()
  {
	  this.result         = null; 
	  this.reason         = null; 
	  this.like_action    = null; 
	  this.series_id      = null; 
  }
}
