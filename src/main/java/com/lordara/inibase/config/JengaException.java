/*
 * An exception that carries an optional error code, an optional dynamic message and a cause kept
 * in its own field. getErrorMessage turns the code into text through a resource bundle, which is
 * loaded once when the class is initialised, using the default locale. Callers set the code and
 * the message after construction with the setters.
 */
package com.lordara.inibase.config;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <h1>
 * Jenga Exception
 * </h1>
 * 
 */
public class JengaException extends java.lang.Exception
{

  // ------------------------------------------------------------------------
  // = properties
  // ------------------------------------------------------------------------
  private static ResourceBundle messageBundle      = ResourceBundle.getBundle("com.lordara.jenga.Message", Locale.getDefault());
  /**
   * Key looked up in the message bundle. While it is null, getErrorMessage does no lookup at all.
   */
  private String                errorCode          = null;
  private String                errorMessage       = null;                        // dynamic Message
  /**
   * Held here rather than passed to the superclass constructor, so it is read through
   * causeException.
   */
  private Exception             cause              = null;
  private String                info               = null;
  private String                reason             = null;

  // ------------------------------------------------------------------------
  // = constructor
  // ------------------------------------------------------------------------
  /**
   * Constructor
   */
  public JengaException()
  {

  }

  /**
   * Constructor
   */
  public JengaException(Exception _e)
  {
    // Reuses the wrapped exception's message as this exception's message. Passing a null exception
    // throws a NullPointerException at this call.
    this(_e.getMessage());
    this.cause = _e;
  }

  /**
   * Constructor
   * 
   * @param _message
   */
  public JengaException(String _message)
  {
    super(_message);
  }

  /**
   * Constructor
   * 
   * @param _message
   * @param _e : origin exception
   */
  public JengaException(String _message, Exception _e)
  {
    this(_message);
    this.cause = _e;
  }

  // ------------------------------------------------------------------------
  // = methods
  // ------------------------------------------------------------------------
  /**
   * @return : Exception
   */
  public Throwable causeException()
  {
    return this.cause;
  }

  public String causeExceptionInfo()
  {
    return null;
  }

  public String getErrorCode()
  {
    return this.errorCode;
  }

  /**
   * Get Error Message
   * 
   * @return : Error Message
   */
  public String getErrorMessage()
  {
    if (JengaException.messageBundle == null)
       return "Jenga Message is empty";
      try
      {
        // With no code set, the dynamic message wins over the constructor message. For example,
        // new JengaException("x") followed by setErrorMessage("y") gives "y".
        if (this.getErrorCode() == null)
          return this.errorMessage != null ? this.errorMessage : this.getMessage();
        // A key that is missing from the bundle throws MissingResourceException, which is handled
        // by the catch below.
        String message = JengaException.messageBundle.getString(this.getErrorCode());
        if (message == null)
        {
            if(getErrorMessage() != null && !getErrorMessage().equals(""))
            return getErrorMessage();
            message = "JengaException : " + this.getErrorCode() + " : No text available";
        }
        return message;
      }
      catch (MissingResourceException _mre)
      {
        _mre.printStackTrace();
        // Falls back to the raw code. For example, a code "E01" that is absent from the bundle
        // yields "E01".
        return this.getErrorCode();
      }
  }

  public void setErrorCode(String _errorCode)
  {
    this.errorCode = _errorCode;
  }

  public void setErrorMessage(String _message)
  {
    this.errorMessage = _message;
  }
}
