/*
 * Holds an RSA private key as eight PKCS#11 attributes: modulus, both exponents, the two primes,
 * the two CRT exponents and the coefficient. It can be an empty template, be read from a token
 * object by getInstance, or be copied from a JCE RSA private key. A JCE key copied in this way
 * always fills modulus and private exponent. The other six are set only when the key is a CRT key,
 * so a plain RSAPrivateKey leaves them absent and getCkAttributes leaves them out of the template.
 * Numbers are turned into unsigned big-endian bytes by unsigned before they are stored.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.PKCS11;
import com.lordara.pkcs.pkcs11.PKCS11Exception;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.util.Vector;

/**
 * An RSA private key object; the numbers are unsigned big-endian byte arrays.
 */
public class RSAPrivateKey extends PrivateKey
{
  private ByteArrayAttribute modulus;
  private ByteArrayAttribute publicExponent;
  private ByteArrayAttribute privateExponent;
  private ByteArrayAttribute prime1;
  private ByteArrayAttribute prime2;
  private ByteArrayAttribute exponent1;
  private ByteArrayAttribute exponent2;
  private ByteArrayAttribute coefficient;

  public RSAPrivateKey()
  {
    super();
    setKeyType(0L);   // CKK_RSA
    init();
  }

  private RSAPrivateKey(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    super(p11, hSession, hObject);
    // The key type is fixed to RSA after PrivateKey and its parents have read the token's common
    // attributes. init then creates the eight fields that the reads below fill.
    setKeyType(0L);
    init();
    // The reads go one attribute at a time. When the token returns nothing for an attribute, such
    // as a value it keeps hidden, getAttributeValue passes null for that attribute alone.
    PKCS11Object.getAttributeValue(p11, hSession, hObject, modulus);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, publicExponent);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, privateExponent);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, prime1);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, prime2);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, exponent1);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, exponent2);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, coefficient);
  }

  public RSAPrivateKey(java.security.PrivateKey key)
    throws InvalidKeyException
  {
    this();
    // The check runs after this() has built an empty RSA template, so a non-RSA key throws before
    // any number is copied.
    if (!(key instanceof java.security.interfaces.RSAPrivateKey))
      throw new InvalidKeyException("not an RSA private key");
    java.security.interfaces.RSAPrivateKey k = (java.security.interfaces.RSAPrivateKey) key;
    modulus.setBytes(unsigned(k.getModulus()));
    privateExponent.setBytes(unsigned(k.getPrivateExponent()));
    // Only a CRT key exposes the public exponent, the primes P and Q, the exponents d mod (p-1)
    // and d mod (q-1), and the coefficient. These map to CKA_PUBLIC_EXPONENT, CKA_PRIME_1 and _2,
    // CKA_EXPONENT_1 and _2, and CKA_COEFFICIENT.
    if (key instanceof java.security.interfaces.RSAPrivateCrtKey)
    {
      java.security.interfaces.RSAPrivateCrtKey c = (java.security.interfaces.RSAPrivateCrtKey) key;
      publicExponent.setBytes(unsigned(c.getPublicExponent()));
      prime1.setBytes(unsigned(c.getPrimeP()));
      prime2.setBytes(unsigned(c.getPrimeQ()));
      exponent1.setBytes(unsigned(c.getPrimeExponentP()));
      exponent2.setBytes(unsigned(c.getPrimeExponentQ()));
      coefficient.setBytes(unsigned(c.getCrtCoefficient()));
    }
  }

  private void init()
  {
    modulus = new ByteArrayAttribute(288L);             // CKA_MODULUS
    publicExponent = new ByteArrayAttribute(290L);      // CKA_PUBLIC_EXPONENT
    privateExponent = new ByteArrayAttribute(291L);     // CKA_PRIVATE_EXPONENT
    prime1 = new ByteArrayAttribute(292L);              // CKA_PRIME_1
    prime2 = new ByteArrayAttribute(293L);              // CKA_PRIME_2
    exponent1 = new ByteArrayAttribute(294L);           // CKA_EXPONENT_1
    exponent2 = new ByteArrayAttribute(295L);           // CKA_EXPONENT_2
    coefficient = new ByteArrayAttribute(296L);         // CKA_COEFFICIENT
  }

  static byte[] unsigned(BigInteger n)
  {
    // An RSA modulus whose top bit is set gets an extra leading zero from toByteArray. For
    // example, a 2048-bit modulus comes back as 257 bytes and is trimmed to 256.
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
    return new RSAPrivateKey(p11, hSession, hObject);
  }

  public Vector getCkAttributes()
  {
    // The RSA attributes are appended in the same order init creates them, after the attributes
    // collected by PrivateKey and its parents.
    Vector v = super.getCkAttributes();
    if (modulus.isPresent()) v.addElement(modulus.getCkAttribute());
    if (publicExponent.isPresent()) v.addElement(publicExponent.getCkAttribute());
    if (privateExponent.isPresent()) v.addElement(privateExponent.getCkAttribute());
    if (prime1.isPresent()) v.addElement(prime1.getCkAttribute());
    if (prime2.isPresent()) v.addElement(prime2.getCkAttribute());
    if (exponent1.isPresent()) v.addElement(exponent1.getCkAttribute());
    if (exponent2.isPresent()) v.addElement(exponent2.getCkAttribute());
    if (coefficient.isPresent()) v.addElement(coefficient.getCkAttribute());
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

  public ByteArrayAttribute getPrivateExponent()
  {
    return privateExponent;
  }

  public ByteArrayAttribute getPrime1()
  {
    return prime1;
  }

  public ByteArrayAttribute getPrime2()
  {
    return prime2;
  }

  public ByteArrayAttribute getExponent1()
  {
    return exponent1;
  }

  public ByteArrayAttribute getExponent2()
  {
    return exponent2;
  }

  public ByteArrayAttribute getCoefficient()
  {
    return coefficient;
  }
}
