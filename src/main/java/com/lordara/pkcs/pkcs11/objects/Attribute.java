/*
 * Base of the typed attributes of token objects: keeps a type, a value and a presence flag, and
 * converts to and from CK_ATTRIBUTE.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.data.CK_ATTRIBUTE;

/**
 * An attribute of a token object: its type and, when present, its value.
 */
public abstract class Attribute
{
  protected long type;
  protected Object value;
  protected boolean present;

  protected Attribute(long type)
  {
    this.type = type;
  }

  public long getType()
  {
    return type;
  }

  public boolean isPresent()
  {
    return present;
  }

  public void setPresent(boolean present)
  {
    this.present = present;
  }

  protected void set(Object value)
  {
    this.value = value;
    // Presence follows the value, so setting null marks the attribute absent.
    this.present = value != null;
  }

  public CK_ATTRIBUTE getCkAttribute()
  {
    // Carries the current value even when the attribute is marked absent; callers filter with
    // isPresent.
    return new CK_ATTRIBUTE(type, value);
  }

  /**
   * Takes the value that the module returned; an absent value leaves the attribute absent.
   */
  public void setCkAttribute(CK_ATTRIBUTE attribute)
  {
    set(attribute == null ? null : attribute.value);
  }

  public String toString()
  {
    return present ? String.valueOf(value) : "<not present>";
  }
}
