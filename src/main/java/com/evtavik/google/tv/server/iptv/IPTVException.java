/*
 * Error type for IPTV commands, carrying one of the numeric codes below to the head-end layer.
 */
package com.evtavik.google.tv.server.iptv;

import com.evtavik.google.tv.server.s_etc.headend.HeadEndException;

public class IPTVException
  extends HeadEndException
{
  private static final long serialVersionUID = 8884041033684834110L;
  /**
   * BUG marks request-building and handler-construction faults, NETWORK_ERROR transport failures,
   * PARSER_ERROR bad bodies, and HEADER_CREATE_FAILED header or gateway result failures.
   */
  public static final int BUG = 2401;
  public static final int INVALID_PARAMETER = 2402;
  public static final int NETWORK_ERROR = 2403;
  public static final int PARSER_ERROR = 2404;
  public static final int HEADER_CREATE_FAILED = 2405;
  
  public IPTVException(int iErrorCode)
  {
    super(iErrorCode);
  }
  
  public IPTVException(String strMessage, int iErrorCode)
  {
    super(strMessage, iErrorCode);
  }
  
  public IPTVException(String strMessage, Throwable oThrowable, int iErrorCode)
  {
    super(strMessage, oThrowable, iErrorCode);
  }
  
  public IPTVException(Throwable oThrowable, int iErrorCode)
  {
    super(oThrowable, iErrorCode);
  }
}
