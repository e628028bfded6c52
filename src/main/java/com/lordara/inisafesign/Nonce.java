/*
 * Holds a nonce string; only the setter is synchronized, and the public locked flag starts false.
 */
package com.lordara.inisafesign;

import java.io.Serializable;

/**
 * <p>Nonce Value를 보관하는 클래스.</p>
 */
public class Nonce implements Serializable
{
  private String value = null;
  public boolean locked = false;

  public String getValue()
  {
    return value;
  }

  public synchronized void setValue(String aValue)
  {
    value = aValue;
  }
}
