/*
 * Boolean attribute whose getter reads an absent value as false instead of failing on the null.
 */
package com.lordara.pkcs.pkcs11.objects;

/**
 * A CK_BBOOL attribute.
 */
public class BooleanAttribute extends Attribute
{
  public BooleanAttribute(long type)
  {
    super(type);
  }

  public boolean getBooleanValue()
  {
    return present && ((Boolean) value).booleanValue();
  }

  public void setBooleanValue(boolean flag)
  {
    set(Boolean.valueOf(flag));
  }
}
