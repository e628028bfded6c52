/*
 * Reports failed configuration reads or conversions, with or without the underlying exception as
 * its cause.
 */
package com.lordara.inibase.config;

/**
 * exception of reading or converting configuration values
 * 
 */
public class ConfigException extends JengaException
{
  public ConfigException(String _message)
  {
    super(_message);
  }

  public ConfigException(String _message, Exception _e)
  {
    super(_message, _e);
  }
}
