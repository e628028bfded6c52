/*
 * Represents an RC5 secret key as a value attribute and a value-length attribute on top of
 * SecretKey. The key is filled from a token object, built blank, or copied from the encoded bytes
 * of a javax.crypto.SecretKey. setValue rejects values longer than 255 bytes, and getAsSecretKey
 * turns a present value back into a SecretKeySpec named RC5.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.PKCS11;
import com.lordara.pkcs.pkcs11.PKCS11Exception;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Vector;

import javax.crypto.spec.SecretKeySpec;

public class RC5Key extends SecretKey
{

  private ByteArrayAttribute value;
  private LongAttribute len;

  public RC5Key()
  {
    super();
    setKeyType(25L);                        // CKK_RC5
    value = new ByteArrayAttribute(17L);    // CKA_VALUE
    len = new LongAttribute(353L);          // CKA_VALUE_LEN
  }

  /**
   * The constructor is private, so token objects enter only through getInstance. Value and len are
   * created before being read with the same handles.
   */
  private RC5Key(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    super(p11, hSession, hObject);

    setKeyType(25L);                        // CKK_RC5
    value = new ByteArrayAttribute(17L);    // CKA_VALUE
    len = new LongAttribute(353L);          // CKA_VALUE_LEN

    PKCS11Object.getAttributeValue(p11, hSession, hObject, value);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, len);
  }

  /**
   * Copies the encoded bytes through setValue, so a key longer than 255 bytes raises
   * InvalidKeyException. len is then marked absent, so getCkAttributes sends only the value.
   */
  public RC5Key(javax.crypto.SecretKey key)
    throws InvalidKeyException
  {
    this();
    setValue(key.getEncoded());
    len.setPresent(false);
  }

  public static PKCS11Object getInstance(PKCS11 p11,
                                         long    hSession,
                                         long    hObject)
    throws PKCS11Exception
  {
    return new RC5Key(p11, hSession, hObject);
  }

  public javax.crypto.SecretKey getAsSecretKey()
    throws InvalidKeyException,
           NoSuchAlgorithmException,
           InvalidKeySpecException
  {
    // Without a present value there is nothing to wrap, so the method throws instead of building a
    // Java key.
    if(!value.isPresent())
    {
      throw new InvalidKeyException("Can't convert to javax.crypto.SecretKey");
    }

    byte[] v = value.getBytes();

    return new SecretKeySpec(v, "RC5");
  }

  /**
     * Get all attributes for this RC5 Key Object.
     */
  @Override
  public Vector getCkAttributes()
  {
    Vector v = super.getCkAttributes();

    if(value.isPresent())
    {
      v.addElement(value.getCkAttribute());
    }

    if(len.isPresent())
    {
      v.addElement(len.getCkAttribute());
    }

    return v;
  }

  /**
     * Get len attribute.
     */
  public LongAttribute getLen()
  {
    return len;
  }

  /**
     * Returns the Secret Value of thie Key.
     */
  public ByteArrayAttribute getValue()
  {
    return value;
  }

  /**
     * Sets Key length.
     */
  public void setLen(long v)
  {
    len.setLongValue(v);
  }

  /**
     * Sets Secret Value of this Key.
     *
     * @param v  The value of this Key.
     */
  public void setValue(byte[] v)
    throws InvalidKeyException
  {
    if(v.length < 0 || v.length > 255)
    {
      throw new InvalidKeyException();
    }
    value.setBytes(v);
  }
}
