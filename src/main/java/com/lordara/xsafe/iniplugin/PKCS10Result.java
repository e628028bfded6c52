/*
 * Carries the result of an operation: an optional byte array that can only be set at construction,
 * a success flag that starts false, and error text, exception and message fields that start null.
 * Each is set on its own, so callers must set success themselves, and the stored array is the
 * caller's own reference.
 */
package com.lordara.xsafe.iniplugin;

public class PKCS10Result 
{
   private byte[] encPrivateKey = null;
   private String errorMsg = null;
   private Exception ex = null;
   private String message = null;
   private boolean success = false;

   public PKCS10Result()
   {
      super();
   }

   public PKCS10Result(byte[] encPrivateKey)
   {
      this();
      this.encPrivateKey = encPrivateKey;
   }

   public byte[] getEncPrivateKey()
   {
      return encPrivateKey;
   }

   public String getErrorMsg()
   {
      return errorMsg;
   }

   public Exception getEx()
   {
      return ex;
   }

   public String getMessage()
   {
      return message;
   }

   public boolean isSuccess()
   {
      return success;
   }

   public void setErrorMsg(String errorMsg)
   {
      this.errorMsg = errorMsg;
   }

   public void setEx(Exception ex)
   {
      this.ex = ex;
   }

   public void setMessage(String message)
   {
      this.message = message;
   }

   public void setSuccess(boolean success)
   {
      this.success = success;
   }
   
}
