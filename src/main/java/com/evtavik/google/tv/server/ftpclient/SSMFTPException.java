/*
 * Exception for the FTP client that carries an int error code alongside the usual message and
 * cause, and getError returns that code. The constants supply the codes, 3501 to 3510 with no
 * gaps. Each of the four constructors mirrors an Exception constructor and also stores the code.
 */
package com.evtavik.google.tv.server.ftpclient;

public class SSMFTPException extends Exception {

  public static final int FTP_ERROR_INVALID_INPUT_PARAMETER = 3501;
  public static final int FTP_ERROR_UNSUPPORTED_REQUEST_MESSAGE = 3502;
  public static final int FTP_ERROR_REFUSED_CONNECTION = 3503;
  public static final int FTP_ERROR_FAILED_LOGIN = 3504;
  public static final int FTP_ERROR_FAILED_DOWNLOAD_FILE = 3505;
  public static final int FTP_ERROR_FAILED_SAVED_IMAGE_FILE = 3506;
  public static final int FTP_ERROR_FAILED_RENAME_TARGET_DIRECTORY = 3507;
  public static final int FTP_ERROR_FAILED_RENAME_SOURCE_DIRECTORY = 3508;
  public static final int FTP_ERROR_FAILED_DOWNLOAD_FILE_NOT_ENOUGH_SPACE = 3509;
  public static final int FTP_ERROR_FAILED_IOEXCEPTION = 3510;

  private static final long serialVersionUID = -6448792505746643218L;

  /**
   * Every constructor assigns this field, so getError returns 0 only when 0 was passed in. There
   * is no range check, so any int is stored as given.
   */
  private int m_iError = 0;

  /**
   * @param iError
   */
  public SSMFTPException(int iError) {
    super();
    this.m_iError = iError;
  }

  /**
   * @param detailMessage
   * @param iError
   */
  public SSMFTPException(String detailMessage, int iError) {
    super(detailMessage);
    this.m_iError = iError;
  }

  /**
   * @param detailMessage
   * @param throwable
   * @param iError
   */
  public SSMFTPException(String detailMessage, Throwable throwable, int iError) {
    super(detailMessage, throwable);
    this.m_iError = iError;
  }

  /**
   * @param throwable
   * @param iError
   */
  public SSMFTPException(Throwable throwable, int iError) {
    super(throwable);
    this.m_iError = iError;
  }

  public int getError() {
    return m_iError;
  }
}
