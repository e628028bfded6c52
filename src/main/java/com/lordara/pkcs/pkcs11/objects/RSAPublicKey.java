/*
 * Holds an RSA public key as two PKCS#11 attributes, modulus and public exponent. It can be built
 * empty as a template, read from a token object through getInstance, or copied from a JCE RSA
 * public key. A copied key has its BigIntegers converted by unsigned to big-endian bytes without
 * the sign byte. getCkAttributes appends whichever of the two is present to the attributes
 * gathered by the parent classes.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.PKCS11;
import com.lordara.pkcs.pkcs11.PKCS11Exception;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.util.Vector;

/**
 * An RSA public key object; the numbers are unsigned big-endian byte arrays.
 */
public class RSAPublicKey extends PublicKey
{
  private ByteArrayAttribute modulus;
  private ByteArrayAttribute publicExponent;

  public RSAPublicKey()
  {
    super();
    setKeyType(0L);   // CKK_RSA
    init();
  }

  private RSAPublicKey(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    super(p11, hSession, hObject);
    // The type is always RSA here, replacing the CKA_KEY_TYPE read by the Key constructor. The
    // fields are then created before they are read.
    setKeyType(0L);
    init();
    PKCS11Object.getAttributeValue(p11, hSession, hObject, modulus);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, publicExponent);
  }

  public RSAPublicKey(java.security.PublicKey key)
    throws InvalidKeyException
  {
    this();
    // A key of another algorithm throws InvalidKeyException before anything is copied.
    if (!(key instanceof java.security.interfaces.RSAPublicKey))
      throw new InvalidKeyException("not an RSA public key");
    java.security.interfaces.RSAPublicKey k = (java.security.interfaces.RSAPublicKey) key;
    modulus.setBytes(unsigned(k.getModulus()));
    publicExponent.setBytes(unsigned(k.getPublicExponent()));
  }

  private void init()
  {
    modulus = new ByteArrayAttribute(288L);             // CKA_MODULUS
    publicExponent = new ByteArrayAttribute(290L);      // CKA_PUBLIC_EXPONENT
  }

  static byte[] unsigned(BigInteger n)
  {
    // A common public exponent of 65537 gives 01 00 01, which has no leading zero and is returned
    // unchanged. A modulus with its top bit set loses the zero that toByteArray adds.
    byte[] b = n.toByteArray();
    if (b.length > 1 && b[0] == 0)
    {
      byte[] t = new byte[b.length - 1];
      System.arraycopy(b, 1, t, 0, t.length);
      return t;
    }
    return b;
  }

  public static PKCS11Object getInstance(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    return new RSAPublicKey(p11, hSession, hObject);
  }

  public Vector getCkAttributes()
  {
    Vector v = super.getCkAttributes();
    if (modulus.isPresent()) v.addElement(modulus.getCkAttribute());
    if (publicExponent.isPresent()) v.addElement(publicExponent.getCkAttribute());
    return v;
  }

  public ByteArrayAttribute getModulus()
  {
    return modulus;
  }

  public ByteArrayAttribute getPublicExponent()
  {
    return publicExponent;
  }
}
