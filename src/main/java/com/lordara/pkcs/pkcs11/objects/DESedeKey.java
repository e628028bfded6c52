/*
 * DESede secret key object, built empty, from a token handle, or from a JCE key, with its key
 * bytes held in a CKA_VALUE attribute. getCkAttributes adds that value to the parent's template
 * only when it is present, and getAsSecretKey turns it back into a JCE key.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.PKCS11;
import com.lordara.pkcs.pkcs11.PKCS11Exception;

import java.security.InvalidKeyException;
import java.util.Vector;

import javax.crypto.spec.SecretKeySpec;

/**
 * A DESede secret key object; the value is the 24-byte key.
 */
public class DESedeKey extends SecretKey
{
  private ByteArrayAttribute value;

  public DESedeKey()
  {
    super();
    setKeyType(21L);                       // CKK_DES3
    value = new ByteArrayAttribute(17L);   // CKA_VALUE
  }

  private DESedeKey(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    super(p11, hSession, hObject);
    setKeyType(21L);
    value = new ByteArrayAttribute(17L);
    // Reads the value from the token; whether it ends up present depends on what the module
    // returns for it.
    PKCS11Object.getAttributeValue(p11, hSession, hObject, value);
  }

  /**
   * @throws InvalidKeyException when the key is not 16 or 24 bytes long
   */
  public DESedeKey(javax.crypto.SecretKey key)
    throws InvalidKeyException
  {
    this();
    byte[] k = key.getEncoded();
    // && binds tighter than ||, so null and every length other than 16 or 24 are rejected; an
    // 8-byte key gives "DESede key of 8 bytes".
    if (k == null || k.length != 16 && k.length != 24)
      throw new InvalidKeyException("DESede key of " + (k == null ? 0 : k.length) + " bytes");
    value.setBytes(k);
  }

  public static PKCS11Object getInstance(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    return new DESedeKey(p11, hSession, hObject);
  }

  /**
   * @return the key, when the token lets its value out
   */
  public javax.crypto.SecretKey getAsSecretKey()
  {
    return value.isPresent() ? new SecretKeySpec(value.getBytes(), "DESede") : null;
  }

  public Vector getCkAttributes()
  {
    Vector v = super.getCkAttributes();
    if (value.isPresent()) v.addElement(value.getCkAttribute());
    return v;
  }

  public ByteArrayAttribute getValue()
  {
    return value;
  }

  public void setValue(byte[] v)
  {
    value.setBytes(v);
  }
}
