/*
 * Stores a CK_ULONG attribute as a Long through the set method inherited from Attribute.
 */
package com.lordara.pkcs.pkcs11.objects;

/**
 * A CK_ULONG attribute (e.g. CKA_CLASS, CKA_KEY_TYPE).
 */
public class LongAttribute extends Attribute
{
  public LongAttribute(long type)
  {
    super(type);
  }

  public long getLongValue()
  {
    // Returns -1 when the attribute was never set or read.
    return present ? ((Number) value).longValue() : -1L;
  }

  public void setLongValue(long v)
  {
    set(Long.valueOf(v));
  }
}
