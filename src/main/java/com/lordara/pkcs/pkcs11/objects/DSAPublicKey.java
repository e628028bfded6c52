/*
 * Holds a DSA public key as four PKCS#11 attributes: prime, subprime, base and public value. An
 * instance comes from one of three sources: it is built empty as a template, filled from a token
 * object by getInstance, or copied from a JCE DSA public key. A generic java.security.PublicKey is
 * first narrowed by dsa, which throws InvalidKeyException for any other key type, and is then
 * handed to the typed constructor. getCkAttributes appends the present DSA attributes to those
 * collected by PublicKey and its parents.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.PKCS11;
import com.lordara.pkcs.pkcs11.PKCS11Exception;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.util.Vector;

/**
 * A DSA public key object; the numbers are unsigned big-endian byte arrays.
 */
public class DSAPublicKey extends PublicKey
{
  private ByteArrayAttribute prime;
  private ByteArrayAttribute subprime;
  private ByteArrayAttribute base;
  private ByteArrayAttribute value;

  public DSAPublicKey()
  {
    super();
    setKeyType(1L);   // CKK_DSA
    init();
  }

  private DSAPublicKey(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    super(p11, hSession, hObject);
    // This sets the key type to DSA in place of the CKA_KEY_TYPE read by the Key constructor. init
    // must come before the reads because the fields are null until then.
    setKeyType(1L);
    init();
    PKCS11Object.getAttributeValue(p11, hSession, hObject, prime);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, subprime);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, base);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, value);
  }

  public DSAPublicKey(java.security.PublicKey key)
    throws InvalidKeyException
  {
    // A call to this(...) must be the first statement, so the type check runs inside the static
    // dsa helper while the argument is evaluated, before the typed constructor starts.
    this(dsa(key));
  }

  public DSAPublicKey(java.security.interfaces.DSAPublicKey key)
  {
    this();
    // P, Q and G come from the key's parameters and Y becomes CKA_VALUE. Each is trimmed of the
    // sign byte that toByteArray may add.
    prime.setBytes(unsigned(key.getParams().getP()));
    subprime.setBytes(unsigned(key.getParams().getQ()));
    base.setBytes(unsigned(key.getParams().getG()));
    value.setBytes(unsigned(key.getY()));
  }

  private static java.security.interfaces.DSAPublicKey dsa(java.security.PublicKey key)
    throws InvalidKeyException
  {
    if (!(key instanceof java.security.interfaces.DSAPublicKey))
      throw new InvalidKeyException("not a DSA public key");
    return (java.security.interfaces.DSAPublicKey) key;
  }

  private void init()
  {
    prime = new ByteArrayAttribute(304L);               // CKA_PRIME
    subprime = new ByteArrayAttribute(305L);            // CKA_SUBPRIME
    base = new ByteArrayAttribute(306L);                // CKA_BASE
    value = new ByteArrayAttribute(17L);                // CKA_VALUE
  }

  static byte[] unsigned(BigInteger n)
  {
    // For example, 200 gives 00 C8 from toByteArray and is returned as C8. Zero keeps its single
    // byte because the length must be greater than one.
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
    return new DSAPublicKey(p11, hSession, hObject);
  }

  public Vector getCkAttributes()
  {
    Vector v = super.getCkAttributes();
    if (prime.isPresent()) v.addElement(prime.getCkAttribute());
    if (subprime.isPresent()) v.addElement(subprime.getCkAttribute());
    if (base.isPresent()) v.addElement(base.getCkAttribute());
    if (value.isPresent()) v.addElement(value.getCkAttribute());
    return v;
  }

  public ByteArrayAttribute getPrime()
  {
    return prime;
  }

  public ByteArrayAttribute getSubprime()
  {
    return subprime;
  }

  public ByteArrayAttribute getBase()
  {
    return base;
  }

  public ByteArrayAttribute getValue()
  {
    return value;
  }
}
