/*
 * Byte-array attribute; getBytes returns null when the attribute is absent, and toString prints
 * the bytes as a hex dump through Hex.dumpHex.
 */
package com.lordara.pkcs.pkcs11.objects;

/**
 * A byte array attribute (e.g. CKA_VALUE, CKA_ID, CKA_LABEL).
 */
public class ByteArrayAttribute extends Attribute
{
  public ByteArrayAttribute(long type)
  {
    super(type);
  }

  public byte[] getBytes()
  {
    return (byte[]) value;
  }

  public void setBytes(byte[] bytes)
  {
    set(bytes);
  }

  public String toString()
  {
    return present ? com.lordara.cryptox.util.Hex.dumpHex((byte[]) value) : "<not present>";
  }
}
