package com.evtavik.google.tv.server.smtdv;

/**
 * [도입목적]
 * S&M-TDV 요청 결과를 저장하는 클래스
 * [구현내용]
 * 요청 결과(result, reason)를 저장한다.
 */
public class SSMSMTDVResultInfo
{
  /**
   * Compare with SMTDV_STRING_TAG_RESULT_OK ("OK"); reason is meant to be filled only when the
   * result is ERROR.
   */
  public String  result         = null; //결과값(OK/ERROR)
  public String  reason         = null; //에러코드(ERROR일 때만)
 
  public SSMSMTDVResultInfo(){};
}
