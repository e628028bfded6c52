/*
 * Holds a SEED secret key, whose only algorithm-specific attribute is CKA_VALUE. An instance can
 * be created empty, read from a token object through getInstance, or copied from a JCE secret key.
 * A JCE key is accepted only when its encoding is exactly 16 bytes. getAsSecretKey turns a present
 * value back into a JCE key with algorithm name SEED, and getCkAttributes adds the value to a
 * template only when it has been set.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.PKCS11;
import com.lordara.pkcs.pkcs11.PKCS11Exception;

import java.security.InvalidKeyException;
import java.util.Vector;

import javax.crypto.spec.SecretKeySpec;

/**
 * A SEED secret key object; the value is the 16-byte key.
 */
public class SEEDKey extends SecretKey
{
  /** the vendor-defined key type of SEED keys */
  public static final long CKK_SEED = 3728959909L;

  private ByteArrayAttribute value;

  public SEEDKey()
  {
    super();
    setKeyType(CKK_SEED);
    value = new ByteArrayAttribute(17L);   // CKA_VALUE
  }

  private SEEDKey(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    super(p11, hSession, hObject);
    // The key type is forced to CKK_SEED, and then the value is read as the only attribute this
    // class adds.
    setKeyType(CKK_SEED);
    value = new ByteArrayAttribute(17L);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, value);
  }

  /**
   * @throws InvalidKeyException when the key is not 16 bytes long
   */
  public SEEDKey(javax.crypto.SecretKey key)
    throws InvalidKeyException
  {
    this();
    // getEncoded may return null. In that case the message reports 0 bytes instead of failing on
    // the length.
    byte[] k = key.getEncoded();
    if (k == null || k.length != 16)
      throw new InvalidKeyException("SEED key of " + (k == null ? 0 : k.length) + " bytes");
    value.setBytes(k);
  }

  public static PKCS11Object getInstance(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    return new SEEDKey(p11, hSession, hObject);
  }

  /**
   * @return the key, when the token lets its value out
   */
  public javax.crypto.SecretKey getAsSecretKey()
  {
    // The result is null whenever the value is absent, whether it was never set on a template or
    // was not returned by the token.
    return value.isPresent() ? new SecretKeySpec(value.getBytes(), "SEED") : null;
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
