package com.evtavik.google.tv.server.smtdv;

/**
 * [도입목적]
 * 콘텐츠 좋아요/싫어요 정보를 저장하는 클래스
 * [구현내용]
 * 콘텐츠 좋아요/싫어요 정보를 저장하는 클래스
 */
public class SSMGetLikeHateInfo
{
  public String  result         = null; 
  public String  reason         = null; 
  public String  like           = null; 
  public String  dislike        = null; 
  public String  updateDate     = null;
 
  public SSMGetLikeHateInfo(){};
  /**
   * Resets every field to null so one instance can be reused across getLikeHate calls without
   * keeping the previous response.
   */
  public void init()
  {
	  this.result         = null; 
	  this.reason         = null; 
	  this.like           = null; 
	  this.dislike        = null; 
	  this.updateDate     = null;
  }
}
