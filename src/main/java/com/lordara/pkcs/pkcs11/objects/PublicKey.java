/*
 * Models a public key object as typed attributes that are read from a token object, built locally,
 * or derived from a Java public key or an X.509 certificate. The two Java-side factories choose a
 * concrete key class by interface and compute a key ID with SubjectKeyIdentifier. They then switch
 * on usage flags: all of them for a bare key, or only those allowed by the certificate's key usage
 * bits. The handle factory dispatches by the key type stored on the token. getCkAttributes gathers
 * the present attributes after those supplied by Key.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.asn1.ASN1Exception;
import com.lordara.pkcs.pkcs11.PKCS11;
import com.lordara.pkcs.pkcs11.PKCS11Exception;
import com.lordara.x509.extensions.SubjectKeyIdentifier;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Vector;

public class PublicKey extends Key
{

  private ByteArrayAttribute subject;

  private BooleanAttribute encrypt;
  private BooleanAttribute verify;
  private BooleanAttribute verifyRecover;
  private BooleanAttribute wrap;

  /**
   * Builds a blank key for a new token object. The object class is set after super(), and no
   * attribute is read from a token.
   */
  public PublicKey()
  {
    super();
    setObjectClass(2L);                                 // CKO_PUBLIC_KEY
    subject = new ByteArrayAttribute(257L);             // CKA_SUBJECT
    encrypt = new BooleanAttribute(260L);               // CKA_ENCRYPT
    verify = new BooleanAttribute(266L);                // CKA_VERIFY
    verifyRecover = new BooleanAttribute(267L);         // CKA_VERIFY_RECOVER
    wrap = new BooleanAttribute(262L);                  // CKA_WRAP
  }

  /**
   * Wraps an existing token object. All five attributes are created first and then read with the
   * same session and object handles, and a PKCS11Exception from any read aborts construction.
   */
  protected PublicKey(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    super(p11, hSession, hObject);

    setObjectClass(2L);                                 // CKO_PUBLIC_KEY
    subject = new ByteArrayAttribute(257L);             // CKA_SUBJECT
    encrypt = new BooleanAttribute(260L);               // CKA_ENCRYPT
    verify = new BooleanAttribute(266L);                // CKA_VERIFY
    verifyRecover = new BooleanAttribute(267L);         // CKA_VERIFY_RECOVER
    wrap = new BooleanAttribute(262L);                  // CKA_WRAP

    PKCS11Object.getAttributeValue(p11, hSession, hObject, subject);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, encrypt);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, verify);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, verifyRecover);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, wrap);
  }

  /**
   * Reads only the key type and delegates to the RSA (0), DSA (1) or DH (2) factory. Any other
   * type yields null, so callers must check the result for null.
   */
  public static PKCS11Object getInstance(PKCS11 p11,
                                         long    hSession,
                                         long    hObject)
    throws PKCS11Exception
  {
    long[] template = { 256L };   // CKA_KEY_TYPE
    long type = p11.C_GetAttributeValue(hSession, hObject,
                                        template)[0].getLong();

    if(type == 0L)          // CKK_RSA
    {
      return RSAPublicKey.getInstance(p11, hSession, hObject);
    }
    else if(type == 1L)     // CKK_DSA
    {
      return DSAPublicKey.getInstance(p11, hSession, hObject);
    }
    else if(type == 2L)     // CKK_DH
    {
      return DHPublicKey.getInstance(p11, hSession, hObject);
    }
    else
    {
      // Unsupported type.
      return null;
    }
  }

  /**
   * Builds an unsaved key object from a Java public key. An InvalidKeyException from a constructor
   * is rewrapped as PKCS11Exception with the key kind and the original message, and an unknown
   * interface raises PKCS11Exception naming the class. The key ID comes from a
   * SubjectKeyIdentifier built on the same key, and any exception there is rewrapped using its
   * toString.
   */
  public static PKCS11Object getInstance(java.security.PublicKey key)
    throws PKCS11Exception
  {
    PublicKey myKey;

    if(key instanceof java.security.interfaces.RSAPublicKey)
    {
      try
      {
        myKey = new RSAPublicKey(key);
      }
      catch(InvalidKeyException e)
      {
        throw new PKCS11Exception("Invalid RSA Public Key : " +
                                  e.getMessage());
      }
    }
    else if(key instanceof java.security.interfaces.DSAPublicKey)
    {
      try
      {
        myKey = new DSAPublicKey(key);
      }
      catch(InvalidKeyException e)
      {
        throw new PKCS11Exception("Invalid DSA Public Key : " +
                                  e.getMessage());
      }
    }
    else if(key instanceof javax.crypto.interfaces.DHPublicKey)
    {
      try
      {
        myKey = new DHPublicKey(key);
      }
      catch(InvalidKeyException e)
      {
        throw new PKCS11Exception("Invalid DH Public Key : " +
                                  e.getMessage());
      }
    }
    else
    {
      // Unsupported type.
      throw new PKCS11Exception("Unsupported Key Type : " +
                                String.valueOf(key.getClass()));
    }

    SubjectKeyIdentifier skid;
    try
    {
      skid = new SubjectKeyIdentifier(key);
    }
    catch(Exception e)
    {
      throw new PKCS11Exception(e.toString());
    }
    myKey.setKeyID(skid.getKID());

    // Without a certificate all public key usages are enabled.
    myKey.setVerify(true);
    myKey.setVerifyRecover(true);
    myKey.setWrap(true);
    myKey.setEncrypt(true);
    myKey.setCanDerive(true);

    return myKey;
  }

  /**
   * Builds a key object from a certificate's public key. Only RSA and DSA are handled here; any
   * other key type raises InvalidKeyException naming its class. Unlike the key-only factory, the
   * usage flags come from the certificate's key usage bits, and when that extension is missing no
   * flag is switched on by this method.
   */
  public static PublicKey getInstance(X509Certificate cert)
    throws InvalidKeyException
  {
    PublicKey key;
    java.security.PublicKey pk = cert.getPublicKey();

    if(pk instanceof java.security.interfaces.RSAPublicKey)
    {
      key = new RSAPublicKey(pk);
    }
    else if(pk instanceof java.security.interfaces.DSAPublicKey)
    {
      key = new DSAPublicKey((java.security.interfaces.DSAPublicKey)pk);
    }
    else
    {
      // Unsupported type.
      throw new InvalidKeyException("Unsupported Key Type : " +
                                    String.valueOf(pk.getClass()));
    }

    SubjectKeyIdentifier skid;
    // If the certificate carries this extension, its encoded value is parsed into the identifier.
    // When the extension is absent, or parsing fails with ASN1Exception, the identifier is
    // computed from the public key instead.
    byte[] extVal = cert.getExtensionValue("2.5.29.14");

    if(extVal == null)
    {
      skid = new SubjectKeyIdentifier(pk);
    }
    else
    {
      try
      {
        skid = new SubjectKeyIdentifier(extVal);
      }
      catch(ASN1Exception e)
      {
        skid = new SubjectKeyIdentifier(pk);
      }
    }
    key.setKeyID(skid.getKID());

    // Handle Key Usage constraints for the Key.
    boolean[] ku = cert.getKeyUsage();

    if(ku == null)
    {
      // No Key Usage extension present.
      return key;
    }

    // Usage bits only ever turn flags on, so a flag with no matching bit keeps whatever the
    // constructor left. Each length check keeps a short array from being indexed past its end.
    // Bits 0, 1, 5 and 6 all enable verify and verifyRecover, and indexes beyond 6 are never
    // examined. For example, ku = {true, false, true} sets verify, verifyRecover and wrap and
    // leaves encrypt and canDerive untouched.
    if(ku.length > 0)
    {
      if(ku[0] == true)   // digitalSignature
      {
        key.setVerify(true);
        key.setVerifyRecover(true);
      }
    }

    if(ku.length >= 2)
    {
      if(ku[1] == true)   // nonRepudiation
      {
        key.setVerify(true);
        key.setVerifyRecover(true);
      }
    }

    if(ku.length >= 3)
    {
      if(ku[2] == true)   // keyEncipherment
      {
        key.setWrap(true);
      }
    }

    if(ku.length >= 4)
    {
      if(ku[3] == true)   // dataEncipherment
      {
        key.setEncrypt(true);
      }
    }

    if(ku.length >= 5)
    {
      if(ku[4] == true)   // keyAgreement (DH)
      {
        key.setCanDerive(true);
      }
    }

    if(ku.length >= 6)
    {
      if(ku[5] == true)   // keyCertSign
      {
        key.setVerify(true);
        key.setVerifyRecover(true);
      }
    }

    if(ku.length >= 7)
    {
      if(ku[6] == true)   // crlSign
      {
        key.setVerify(true);
        key.setVerifyRecover(true);
      }
    }
    return key;
  }

  public java.security.PublicKey getAsPublicKey()
    throws InvalidKeyException,
           NoSuchAlgorithmException,
           InvalidKeySpecException
  {
    return null;
  }

  /**
     * Get all attributes for this Public Key Object.
     */
  @Override
  public Vector getCkAttributes()
  {
    // The Key attributes come first, then the subject and the four usage flags, each added only
    // when isPresent is true.
    Vector v = super.getCkAttributes();

    if(subject.isPresent())
    {
      v.addElement(subject.getCkAttribute());
    }

    if(encrypt.isPresent())
    {
      v.addElement(encrypt.getCkAttribute());
    }

    if(verify.isPresent())
    {
      v.addElement(verify.getCkAttribute());
    }

    if(verifyRecover.isPresent())
    {
      v.addElement(verifyRecover.getCkAttribute());
    }

    if(wrap.isPresent())
    {
      v.addElement(wrap.getCkAttribute());
    }

    return v;
  }

  /**
     * Get Subject attribute
     */
  public ByteArrayAttribute getSubject()
  {
    return subject;
  }

  /**
     * Set TRUE if use for encrypt.
     *
     * @param flag  True if use for encrypt.
     */
  public void setEncrypt(boolean flag)
  {
    encrypt.setBooleanValue(flag);
  }

  /**
     * Sets value of the Subject for this Public Key object.
     *
     * @param v  The value of thie Subject for this Public Key object.
     */
  public void setSubject(byte[] v)
  {
    // The array goes straight to setBytes with no length check here.
    subject.setBytes(v);
  }

  /**
     * Set TRUE if use for verifying.
     *
     * @param flag  True if use for verifying.
     */
  public void setVerify(boolean flag)
  {
    verify.setBooleanValue(flag);
  }

  /**
     * Set TRUE if use for verify with recover.
     *
     * @param flag  True if use for verify with recover.
     */
  public void setVerifyRecover(boolean flag)
  {
    verifyRecover.setBooleanValue(flag);
  }

  /**
     * Set TRUE if use for wrap.
     *
     * @param flag  True if use for wrap.
     */
  public void setWrap(boolean flag)
  {
    wrap.setBooleanValue(flag);
  }

  /**
     * Can PublicKey be used for encryption.
     *
     * @return  TRUE if can be used for encryption.
     */
  public BooleanAttribute usageEncrypt()
  {
    return encrypt;
  }

  /**
     * Can PublicKey be used for verifying.
     *
     * @return  TRUE if can be used for verifying.
     */
  public BooleanAttribute usageVerify()
  {
    return verify;
  }

  /**
     * Can PublicKey be used for verifying with recover.
     *
     * @return  TRUE if can be used for verifying with recover.
     */
  public BooleanAttribute usageVerifyRecover()
  {
    return verifyRecover;
  }

  /**
     * Can PublicKey be used for wrapping.
     *
     * @return  TRUE if can be used for wrapping.
     */
  public BooleanAttribute usageWrap()
  {
    return wrap;
  }

}
