/*
 * Holds a Diffie-Hellman public key as PKCS#11 attributes: prime, base and public value, each in
 * its own ByteArrayAttribute. The key can start empty as a template, be read attribute by
 * attribute from a token object through getInstance, or be copied from a JCE DH public key. When
 * it is copied, each BigInteger has its sign byte removed by unsigned. getCkAttributes adds only
 * the attributes that were set or read to the list built by the parent classes, so a template
 * sends nothing the caller left empty.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.PKCS11;
import com.lordara.pkcs.pkcs11.PKCS11Exception;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.util.Vector;

/**
 * A DH public key object; the numbers are unsigned big-endian byte arrays.
 */
public class DHPublicKey extends PublicKey
{
  private ByteArrayAttribute prime;
  private ByteArrayAttribute base;
  private ByteArrayAttribute value;

  public DHPublicKey()
  {
    super();
    setKeyType(2L);   // CKK_DH
    init();
  }

  private DHPublicKey(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    super(p11, hSession, hObject);
    // The key type is always set to DH here, which replaces the CKA_KEY_TYPE value that the Key
    // constructor read from the token.
    setKeyType(2L);
    // init has to run before the reads below, because the three attribute fields stay null until
    // it creates them.
    init();
    PKCS11Object.getAttributeValue(p11, hSession, hObject, prime);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, base);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, value);
  }

  public DHPublicKey(java.security.PublicKey key)
    throws InvalidKeyException
  {
    this();
    // The check comes after this() has already built a complete empty template, so a rejected key
    // throws before any field is filled.
    if (!(key instanceof javax.crypto.interfaces.DHPublicKey))
      throw new InvalidKeyException("not a DH public key");
    javax.crypto.interfaces.DHPublicKey k = (javax.crypto.interfaces.DHPublicKey) key;
    prime.setBytes(unsigned(k.getParams().getP()));
    base.setBytes(unsigned(k.getParams().getG()));
    value.setBytes(unsigned(k.getY()));
  }

  private void init()
  {
    prime = new ByteArrayAttribute(304L);               // CKA_PRIME
    base = new ByteArrayAttribute(306L);                // CKA_BASE
    value = new ByteArrayAttribute(17L);                // CKA_VALUE
  }

  static byte[] unsigned(BigInteger n)
  {
    // toByteArray returns two's complement, which puts a zero byte in front when the top bit is
    // set. For example, 255 becomes 00 FF and is trimmed to FF. Zero stays as its one byte because
    // the length must be greater than one.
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
    return new DHPublicKey(p11, hSession, hObject);
  }

  public Vector getCkAttributes()
  {
    Vector v = super.getCkAttributes();
    if (prime.isPresent()) v.addElement(prime.getCkAttribute());
    if (base.isPresent()) v.addElement(base.getCkAttribute());
    if (value.isPresent()) v.addElement(value.getCkAttribute());
    return v;
  }

  public ByteArrayAttribute getPrime()
  {
    return prime;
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
