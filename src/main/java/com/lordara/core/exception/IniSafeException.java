package com.lordara.core.exception;

import com.lordara.core.data.IniSafeData;

import java.util.Iterator;

/**
 * error code와 description, 유입된 Data를 갖는 Exception이다.<br>
 * error code는 "제품 약어_5자리 코드" 형식으로 표현된다.
 */
public class IniSafeException extends Exception {

   private static final long   serialVersionUID = 2012047663814848244L;
   /**
    * These static fields are shared by every instance and fill the header produced by
    * toStringShort(). They stay null until the matching init method runs.
    */
   private static String       productName;
   private static String       productShortName;
   private static String       productVersion;

   private int                 errorCode;
   private IniSafeData         safeData;
   private String              errorMessage;

   private IniSafeException() {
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
   public IniSafeException(int errorCode, String errorMsg) {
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
   public IniSafeException(Exception origin, int errorCode) {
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
    * @param extData
    *        - 추가 Exception data.
    */
   public IniSafeException(Exception origin, int errorCode, IniSafeData extData) {
      super(origin);
      this.errorCode = errorCode;
      this.safeData = extData;
   }

   /**
    * Exception에 대한 설명을 포함하기 위한 생성자.
    * 
    * @param origin
    *        - 최초에 발생된 Exception.
    * @param errorCode
    *        - Exception 유형 코드.
    * @param errSpec
    *        - Error 설명.
    */
   public IniSafeException(Exception origin, int errorCode, String errSpec) {
      super(origin);
      this.errorCode = errorCode;
      this.errorMessage = errSpec;
   }

   /**
    * Exception에 대한 설명을 포함하기 위한 생성자이다.<br>
    * 부차적으로 Exception data를 추가로 포함한다.<br>
    * 
    * @param origin
    *        - 최초에 발생된 Exception.
    * @param errorCode
    *        - Exception 유형 코드.
    * @param errSpec
    *        - description.
    * @param extData
    *        - 추가 Exception data.
    */
   public IniSafeException(Exception origin,
                           int errorCode,
                           String errSpec,
                           IniSafeData extData) {
      super(origin);
      this.errorCode = errorCode;
      this.errorMessage = errSpec;
      this.safeData = extData;
   }

   /**
    * Requires safeData to be non-null; toStringShort() checks this before calling.
    */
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
    */
   public static String expressErrorCode(int eCode) {
      // The prefix comes from the short name if one is set. Otherwise it is the first three
      // characters of the product name, or "INI" when the name is missing or has three
      // characters or fewer.
      String shortName = null;
      String pCode = null;

      if (productShortName == null) {
         if ((productName != null) && (productName.length() > 3)) {
            // Example: the name "INISAFE Core" gives the prefix "INI".
            shortName = productName.substring(0, 3);
         }
         else {
            shortName = "INI";
         }
      }
      else {
         shortName = productShortName;
      }

      pCode = String.valueOf(eCode);

      int pCodeLen = pCode.length();
      String pCode2 = "";

      // Left-pads the code with zeros to five characters. Example: 42 gives "00042", and with the
      // prefix "INI" the result is "INI_00042". Longer codes are not cut. A negative code is
      // padded as text, so -5 gives "000-5".
      for (int i = 0; i < (5 - pCodeLen); i++) {
         pCode2 = pCode2 + "0";
      }

      pCode = pCode2 + pCode;

      String errCode = shortName + "_" + pCode;

      return errCode;
   }

   /**
    * 제품 이름을 반환한다.<br>
    * 
    * @return - 제품 이름.
    */
   public static String getProductName() {
      return IniSafeException.productName;
   }

   /**
    * 제품 약어를 반환한다.<br>
    * 
    * @return - 제품 약어.
    */
   public static String getProductShortName() {
      return IniSafeException.productShortName;
   }

   /**
    * 제품 버전을 반환한다.<br>
    * 
    * @return - 제품 버전.
    */
   public static String getProductVersion() {
      return IniSafeException.productVersion;
   }

   /**
    * 프로젝트 명을 셋팅.<br>
    * 
    * @param newName
    *        - 세팅할 명.
    */
   public static void initProductName(String newName) {
      // These init methods set the shared static fields, so a change applies to every exception
      // formatted after it.
      IniSafeException e = new IniSafeException();

      IniSafeException.productName = newName;
   }

   /**
    * 프로젝트 약자명을 셋팅.<br>
    * 
    * @param newName
    *        - 세팅할 명.
    */

   public static void initProductShortName(String newName) {
      IniSafeException e = new IniSafeException();

      IniSafeException.productShortName = newName;
   }

   /**
    * 프로젝트 버전명을 셋팅.<br>
    * 
    * @param version
    *        - 세팅할 명.
    */
   public static void initProductVersion(String version) {
      IniSafeException e = new IniSafeException();

      IniSafeException.productVersion = version;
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
    * 간단한 메세지만을 원할 경우. 이 함수는 사용 금지.<br>
    * 
    * @return - 스트링으로 포맷된 값.
    */
   @Override
   public String toString() {
      StringBuffer stbuf = new StringBuffer();

      stbuf.append(this.toStringShort());
      // getMessage() holds the cause's text when the exception was built from an origin. The null
      // check keeps the literal "null" out of the output.
      if (super.getMessage() != null) {
         stbuf.append(super.getMessage());
      }
      return stbuf.toString();
   }

   /**
    * exception에 대한 설명. 간단한 메세지만을 리턴한다.<br>
    * 
    * @return - 스트링으로 포맷된 값.
    */
   public String toStringShort() {
      StringBuffer stbuf = new StringBuffer();

      // Example: "#INISAFE v1.0 [INI_00042] " on its own line, after a leading newline. A product
      // name or version that was never set prints as "null".
      stbuf.append("\n").append("#").append(IniSafeException.productName)
     .append(" v").append(IniSafeException.productVersion)
     .append(" [").append(expressErrorCode(this.errorCode))
     .append("] ").append("\n");
      if (this.safeData != null) {
         stbuf.append("=======================================\n")
              .append("@INISAFE DATA\n")
              .append(this.formatData())
              .append("=======================================\n");
      }
      if (this.errorMessage != null) {
         stbuf.append("- Error Message : ").append(this.errorMessage)
              .append("\n");
      }
      return stbuf.toString();
   }
}
