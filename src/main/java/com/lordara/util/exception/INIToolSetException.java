package com.lordara.util.exception;

/**
 * 기본 예외 클래스
 */
public class INIToolSetException extends Exception {
  /**
   * 예외처리 발생 Default 생성자
   */
  public INIToolSetException(){}
  /**
   * 예외처리 생성자
   * 
   * @param message 예외메시지
   */
  public INIToolSetException(String message){
    super(message);
  }
}
