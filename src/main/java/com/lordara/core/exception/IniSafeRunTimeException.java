package com.lordara.core.exception;

import com.lordara.core.data.IniSafeData;

import java.util.Iterator;

/**
 * Unchecked counterpart of IniSafeException, with the same fields and formatting. Its static
 * product fields are separate, so each class needs its own init calls.
 */
public class IniSafeRunTimeException extends RuntimeException {
   private static final long   serialVersionUID = -856623834180581566L;
   private static String       productName;
   private static String       productShortName;
   private static String       productVersion;

   private int                 errorCode;
   private IniSafeData         safeData;
   private String              errorMessage;

   private IniSafeRunTimeException() {
      super();
   }

   /**
    * Custom 예외 처리를 위한 생성자.<br>
    * error code와 error message를 생성자에 전달하여 예외를 생성한다.
    * 
    * @param errorCode
    *        - Exception code.
    * @param errorMsg
    *        - description.
    */
   public IniSafeRunTimeException(int errorCode, String errorMsg) {
      super();
      this.errorCode = errorCode;
      this.errorMessage = errorMsg;
   }

   /**
    * 일반적으로 사용되는 생성자.
    * 
    * @param origin
    *        - e 최초에 발생된 Exception.
    * @param errorCode
    *        - Exception 유형 코드.
    */
   public IniSafeRunTimeException(Exception origin, int errorCode) {
      super(origin);
      this.errorCode = errorCode;
   }

   /**
    * 일반적으로 사용되는 생성자.<br>
    * 부차적인 Exception Data를 전달할 경우 사용.<br>
    * 
    * @param origin
    *        - origin Exception.
    * @param errorCode
    *        - errorCode.
    * @param safeData
    *        - 추가 Exception data.
    */
   public IniSafeRunTimeException(Exception origin,
                                  int errorCode,
                                  IniSafeData safeData) {
      super(origin);
      this.errorCode = errorCode;
      this.safeData = safeData;
   }

   /**
    * Exception에 대한 설명을 포함하기 위한 생성자.
    * 
    * @param origin
    *        - 최초에 발생된 Exception.
    * @param errorCode
    *        - Exception 유형 코드.
    * @param errorMsg
    *        - 에러 설명.
    */
   public IniSafeRunTimeException(Exception origin,
                                  int errorCode,
                                  String errorMsg) {
      super(origin);
      this.errorCode = errorCode;
      this.errorMessage = errorMsg;
   }

   /**
    * Exception에 대한 설명을 포함하기 위한 생성자이다.<br>
    * 부차적으로 Exception data를 추가로 포함한다.<br>
    * 
    * @param origin
    *        - 최초에 발생된 Exception.
    * @param errorCode
    *        - Exception 유형 코드.
    * @param errorMsg
    *        - description.
    * @param safeData
    *        - 추가 Exception data.
    */
   public IniSafeRunTimeException(Exception origin,
                                  int errorCode,
                                  String errorMsg,
                                  IniSafeData safeData) {
      super(origin);
      this.errorCode = errorCode;
      this.errorMessage = errorMsg;
      this.safeData = safeData;
   }

   private String formatData() {
      StringBuffer stbuf = new StringBuffer();
      Iterator<String> keySet
            = this.safeData.getData().keySet().iterator();

      while (keySet.hasNext()) {
         String key = keySet.next();

         stbuf.append("{").append(key).append("}=")
              .append(this.safeData.getData().get(key)).append("\n");
      }
      return stbuf.toString();
   }

   /**
    * 예외의 번호를 확인하기 위한 함수.
    * 
    * @param eCode
    *        - 에러 코드
    * @return - 일정 형식으로 변환된 code
    * 
    */
   public static String expressErrorCode(final int eCode) {
      String shortName = null;
      String pcode = null;

      if (productShortName == null) {
         // Same rule as IniSafeException: a product name of three characters or fewer, or no name
         // at all, gives the prefix "INI".
         if ((productName == null) || (productName.length() <= 3)) {
            shortName = "INI";
         }
         else {
            shortName = productName.substring(0, 3);
         }
      }
      else {
         shortName = productShortName;
      }

      pcode = String.valueOf(eCode);

      int pCodeLen = pcode.length();
      String pCode2 = "";

      // Pads to five digits, so 7 gives "00007", and with the prefix "INI" the result is
      // "INI_00007". Codes with five or more digits are left as they are.
      for (int i = 0; i < (5 - pCodeLen); i++) {
         pCode2 = String.valueOf(pCode2) + "0";
      }

      pcode = String.valueOf(pCode2) + pcode;

      String errCode = String.valueOf(shortName) + "_"
            + String.valueOf(pcode);

      return errCode;
   }

   /**
    * 프로젝트 명을 셋팅.<br>
    * 
    * @param newName
    *        - 세팅할 명.
    */
   public static void initProductName(final String newName) {
      // Sets this class's own static fields only; IniSafeException keeps its own values.
      IniSafeRunTimeException e = new IniSafeRunTimeException();

      productName = newName;
   }

   /**
    * 프로젝트 약자명을 셋팅.<br>
    * 
    * @param newName
    *        - 세팅할 명.
    */
   public static void initProductShortName(final String newName) {
      IniSafeRunTimeException e = new IniSafeRunTimeException();

      productShortName = newName;
   }

   /**
    * 프로젝트 버전명을 셋팅.<br>
    * 
    * @param version
    *        - 세팅할 명.
    */
   public static void initProductVersion(final String version) {
      IniSafeRunTimeException e = new IniSafeRunTimeException();

      productVersion = version;
   }

   /**
    * 코드 번호를 return 한다..<br>
    * 
    * @return - 발생된 exception code.
    */
   public int getErrorCode() {
      return this.errorCode;
   }

   /**
    * description을 그대로 return한다.<br>
    * 
    * @return - description string.
    */
   public String getErrorMessage() {
      return this.errorMessage;
   }

   /**
    * exception의 자세한 데이터를 스트링으로 출력한다..<br>
    * exception에 대한 설명. input data 및 설명.<br>
    * 간단한 메세지만을 원할 경우. 이 함수는 사용 금지.
    * 
    * @return - 스트링으로 포맷된 값.
    */
   @Override
   public String toString() {
      // Unlike IniSafeException, there is no null check here, so an exception without a message
      // ends with the literal text "null".
      return new StringBuffer().append(this.toStringShort())
              .append(super.getMessage()).toString();
   }

   /**
    * exception에 대한 설명. 간단한 메세지만을 리턴한다.
    * 
    * @return - 스트링으로 포맷된 값.
    */
   public String toStringShort() {
      StringBuffer stbuf = new StringBuffer();

      // Unlike IniSafeException, there is no leading newline, and the message line is prefixed
      // with "#Error Message : ".
      stbuf.append("#")
           .append(productName)
           .append(" v")
           .append(productVersion)
           .append(" [")
           .append(expressErrorCode(this.errorCode))
           .append("] ").append("\n");
      if (this.safeData != null) {
         stbuf.append("=======================================\n")
              .append("@INISAFE DATA\n")
              .append(this.formatData())
              .append("=======================================\n");
      }
      if (this.errorMessage != null) {
         stbuf.append("#Error Message : ")
              .append(this.errorMessage)
              .append("\n");
      }
      return stbuf.toString();
   }
}
