package com.lordara.core.exception;

/**
 *   INISafe Core Exception
 */

public class INICoreException extends Exception {

   private String errorCode; /*Exception Code */
    private String errorMessage; /**<Exception Message */

     /**
      * Every constructor sets the code "CE_1100"; only setErrorCode() changes it.
      */
     public INICoreException() {
        errorCode = "CE_1100";
        errorMessage = null;
    }

     /**
     *   INICoreException 생성자
     *   원인이 되는 Exception을 지정한다.
     *   @param e Exception
     */
    public INICoreException( Exception e ) {
        super( e );
        errorCode = "CE_1100";
        errorMessage = null;
    }

     /**
     *   INICoreException 생성자
     *   Exception Message를 지정한다.
     *   @param errorMessage Exception Message
     */
    public INICoreException( String errorMessage ) {
        super( errorMessage );
        errorCode = "CE_1100";
        // The message passed in reaches getMessage() through super; getErrorMessage() still
        // returns null until setErrorMessage() is called.
        this.errorMessage = null;
    }

     /**
     *   Exception Code를 얻는다.
     *   @return Exception Code
     */
    public String getErrorCode() {
        return errorCode;
    }

     /**
     *   Exception Message를 얻는다.
     *   @return Exception Message
     */
    public String getErrorMessage() {
        return errorMessage;
    }

     /**
     *   Exception Code를 지정한다.
     *   @param errorCode Exception Code
     */
    public void setErrorCode( String errorCode ) {
        this.errorCode = errorCode;
    }

     /**
     *   Exception Message를 지정한다.
     *   @param errorMessage Exception Message
     */
    public void setErrorMessage( String errorMessage ) {
        this.errorMessage = errorMessage;
    }
}
