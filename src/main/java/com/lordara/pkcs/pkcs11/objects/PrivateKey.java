/*
 * Models a private key object as a set of typed attributes. The attributes are either filled from
 * an existing token object or built up locally and then turned into an attribute list. The
 * protected constructor builds every attribute and reads its value through
 * PKCS11Object.getAttributeValue with the given session and object handles, while the public
 * constructor leaves the values to the setters. The static getInstance methods pick a concrete key
 * class, either by the key type read from the token or by the Java key interface. getCkAttributes
 * collects the present attributes after those that Key supplies. The getters return the field
 * instances themselves, so changes made through them reach later getCkAttributes calls.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.PKCS11;
import com.lordara.pkcs.pkcs11.PKCS11Exception;

import java.security.InvalidKeyException;
import java.util.Vector;

/**
 * Each attribute field is created in both constructors with a fixed attribute type code, and the
 * getters, the setters and getCkAttributes all work on these same instances.
 */
public class PrivateKey extends Key
{
  private ByteArrayAttribute subject;
  private BooleanAttribute sensitive;
  private BooleanAttribute secondaryAuth;
  private LongAttribute authPinFlags;

  private BooleanAttribute decrypt;
  private BooleanAttribute sign;
  private BooleanAttribute signRecover;
  private BooleanAttribute unwrap;

  private BooleanAttribute extractable;
  private BooleanAttribute alwaysSensitive;
  private BooleanAttribute neverExtractable;

  /**
   * Builds a blank private key for a new token object. The object class is set after super(), so
   * this value replaces anything set while Key was being constructed, and no attribute is read
   * from a token.
   */
  public PrivateKey()
  {
    super();
    setObjectClass(3L);                                 // CKO_PRIVATE_KEY
    subject = new ByteArrayAttribute(257L);             // CKA_SUBJECT
    sensitive = new BooleanAttribute(259L);             // CKA_SENSITIVE
    secondaryAuth = new BooleanAttribute(512L);         // CKA_SECONDARY_AUTH
    authPinFlags = new LongAttribute(513L);             // CKA_AUTH_PIN_FLAGS
    decrypt = new BooleanAttribute(261L);               // CKA_DECRYPT
    sign = new BooleanAttribute(264L);                  // CKA_SIGN
    signRecover = new BooleanAttribute(265L);           // CKA_SIGN_RECOVER
    unwrap = new BooleanAttribute(263L);                // CKA_UNWRAP
    extractable = new BooleanAttribute(354L);           // CKA_EXTRACTABLE
    alwaysSensitive = new BooleanAttribute(357L);       // CKA_ALWAYS_SENSITIVE
    neverExtractable = new BooleanAttribute(356L);      // CKA_NEVER_EXTRACTABLE
  }

  /**
   * Wraps an existing token object. After super(p11, hSession, hObject) handles the Key part,
   * every private key attribute is created and then read with the same handles. A PKCS11Exception
   * from any read escapes and aborts construction.
   */
  protected PrivateKey(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    super(p11, hSession, hObject);

    setObjectClass(3L);                                 // CKO_PRIVATE_KEY
    subject = new ByteArrayAttribute(257L);             // CKA_SUBJECT
    sensitive = new BooleanAttribute(259L);             // CKA_SENSITIVE
    secondaryAuth = new BooleanAttribute(512L);         // CKA_SECONDARY_AUTH
    authPinFlags = new LongAttribute(513L);             // CKA_AUTH_PIN_FLAGS
    decrypt = new BooleanAttribute(261L);               // CKA_DECRYPT
    sign = new BooleanAttribute(264L);                  // CKA_SIGN
    signRecover = new BooleanAttribute(265L);           // CKA_SIGN_RECOVER
    unwrap = new BooleanAttribute(263L);                // CKA_UNWRAP
    extractable = new BooleanAttribute(354L);           // CKA_EXTRACTABLE
    alwaysSensitive = new BooleanAttribute(357L);       // CKA_ALWAYS_SENSITIVE
    neverExtractable = new BooleanAttribute(356L);      // CKA_NEVER_EXTRACTABLE

    // The reads come only after all fields exist. A read placed before its field's creation would
    // pass null instead of an attribute instance.
    PKCS11Object.getAttributeValue(p11, hSession, hObject, subject);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, sensitive);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, secondaryAuth);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, authPinFlags);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, decrypt);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, sign);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, signRecover);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, unwrap);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, extractable);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, alwaysSensitive);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, neverExtractable);
  }

  /**
   * Reads only the key type of the token object and hands the handles to the factory of the
   * matching subclass. For example, a key type of 1 goes to DSAPrivateKey.getInstance. Any type
   * other than 0, 1 or 2 returns null rather than throwing, so callers must check the result for
   * null.
   */
  public static PKCS11Object getInstance(PKCS11 p11,
                                         long    hSession,
                                         long    hObject)
    throws PKCS11Exception
  {
    // This one-element template asks for just the key type, and the first element of the returned
    // array is read as a long.
    long[] template = { 256L };   // CKA_KEY_TYPE
    long type = p11.C_GetAttributeValue(hSession, hObject,
                                        template)[0].getLong();

    if(type == 0L)          // CKK_RSA
    {
      return RSAPrivateKey.getInstance(p11, hSession, hObject);
    }
    else if(type == 1L)     // CKK_DSA
    {
      return DSAPrivateKey.getInstance(p11, hSession, hObject);
    }
    else if(type == 2L)     // CKK_DH
    {
      return DHPrivateKey.getInstance(p11, hSession, hObject);
    }
    else
    {
      // Unsupported type.
      return null;
    }
  }

  /**
   * Converts a Java private key into an unsaved key object, choosing the class by the key's
   * interface. The RSA and DH constructors may throw InvalidKeyException, which is rewrapped as
   * PKCS11Exception with the original message. A key that matches none of the three interfaces
   * raises PKCS11Exception naming its class.
   */
  public static PKCS11Object getInstance(java.security.PrivateKey key)
    throws PKCS11Exception
  {
    PrivateKey myKey;

    if(key instanceof java.security.interfaces.RSAPrivateKey)
    {
      try
      {
        myKey = new RSAPrivateKey(key);
      }
      catch(InvalidKeyException e)
      {
        throw new PKCS11Exception("Invalid RSA Private Key : " +
                                  e.getMessage());
      }
    }
    else if(key instanceof java.security.interfaces.DSAPrivateKey)
    {
      // The cast selects the constructor that takes the DSA interface type.
      myKey = new DSAPrivateKey((java.security.interfaces.DSAPrivateKey)key);
    }
    else if(key instanceof javax.crypto.interfaces.DHPrivateKey)
    {
      try
      {
        myKey = new DHPrivateKey(key);
      }
      catch(InvalidKeyException e)
      {
        throw new PKCS11Exception("Invalid DH Private Key : " +
                                  e.getMessage());
      }
    }
    else
    {
      // Unsupported type.
      throw new PKCS11Exception("Unsupported Key Type : " +
                                String.valueOf(key.getClass()));
    }

    return myKey;
  }

  /**
   * Returns the attribute object itself, so callers can test isPresent before reading its value.
   */
  public LongAttribute getAuthPINFlags()
  {
    return authPinFlags;
  }

  /**
     * Get all attributes for this Private Key Object.
     */
  @Override
  public Vector getCkAttributes()
  {
    // The Key attributes come first, then the private key attributes in a fixed order. Each one is
    // added only when isPresent is true, so absent attributes are left out of the list rather than
    // sent empty.
    Vector v = super.getCkAttributes();

    if(subject.isPresent())
    {
      v.addElement(subject.getCkAttribute());
    }

    if(sensitive.isPresent())
    {
      v.addElement(sensitive.getCkAttribute());
    }

    if(secondaryAuth.isPresent())
    {
      v.addElement(secondaryAuth.getCkAttribute());
    }

    if(authPinFlags.isPresent())
    {
      v.addElement(authPinFlags.getCkAttribute());
    }

    if(decrypt.isPresent())
    {
      v.addElement(decrypt.getCkAttribute());
    }

    if(sign.isPresent())
    {
      v.addElement(sign.getCkAttribute());
    }

    if(signRecover.isPresent())
    {
      v.addElement(signRecover.getCkAttribute());
    }

    if(unwrap.isPresent())
    {
      v.addElement(unwrap.getCkAttribute());
    }

    if(extractable.isPresent())
    {
      v.addElement(extractable.getCkAttribute());
    }

    if(alwaysSensitive.isPresent())
    {
      v.addElement(alwaysSensitive.getCkAttribute());
    }

    if(neverExtractable.isPresent())
    {
      v.addElement(neverExtractable.getCkAttribute());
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
     * Returns TRUE if key is ALWAYS sensitive.
     *
     * @return  TRUE if is ALWAYS sensitive.
     */
  public BooleanAttribute isAlwaysSensitive()
  {
    return alwaysSensitive;
  }

  /**
     * Returns TRUE if key can be extracted from the token.
     *
     * @return  TRUE if can be extracted from the token.
     */
  public BooleanAttribute isExtractable()
  {
    return extractable;
  }

  /**
     * Returns TRUE if key can NEVER be extractable from the token.
     *
     * @return  TRUE if can NEVER be extractable from the token.
     */
  public BooleanAttribute isNeverExtractable()
  {
    return neverExtractable;
  }

  /**
     * Check if sensitive.
     *
     * @return  TRUE if sensitive.
     */
  public BooleanAttribute isSensitive()
  {
    return sensitive;
  }

  /**
     * Check if requiring secondary authentication.
     *
     * @return  TRUE if requiring secondary authentication.
     */
  public BooleanAttribute requireSecondaryAuth()
  {
    return secondaryAuth;
  }

  /**
     * Set if key ALWAYS SENSITIVE.
     *
     * @param flag  True is key ALWAYS SENSITIVE.
     */
  public void setAlwaysSensitive(boolean flag)
  {
    alwaysSensitive.setBooleanValue(flag);
  }

  /**
     * Set Authentication PIN Flags.
     *
     * @param flag  Authentication PIN Flags.
     */
  public void setAuthPINFlags(long flag)
  {
    authPinFlags.setLongValue(flag);
  }

  /**
     * Set TRUE if use for decryption.
     *
     * @param flag  True if use for decryption.
     */
  public void setDecrypt(boolean flag)
  {
    decrypt.setBooleanValue(flag);
  }

  /**
     * Set TRUE if can be extractable.
     *
     * @param flag  True if can be extractable.
     */
  public void setExtractable(boolean flag)
  {
    extractable.setBooleanValue(flag);
  }

  /**
     * Set if key NEVER EXTRACTABLE.
     *
     * @param flag  True if key NEVER EXTRACTABLE.
     */
  public void setNeverExtractable(boolean flag)
  {
    neverExtractable.setBooleanValue(flag);
  }

  /**
     * Set TRUE if require secondary authentication.
     *
     * @param flag  True if require secondary authentication.
     */
  public void setSecondaryAuth(boolean flag)
  {
    secondaryAuth.setBooleanValue(flag);
  }

  /**
     * Set TRUE if key is sensitive.
     *
     * @param flag  True if key is sensitive.
     */
  public void setSensitive(boolean flag)
  {
    sensitive.setBooleanValue(flag);
  }

  /**
     * Set TRUE if use for signing.
     *
     * @param flag  True if use for signing.
     */
  public void setSign(boolean flag)
  {
    sign.setBooleanValue(flag);
  }

  /**
     * Set TRUE if use for signature without data.
     *
     * @param flag  True if use for signature without data.
     */
  public void setSignRecover(boolean flag)
  {
    signRecover.setBooleanValue(flag);
  }

  /**
     * Sets value of the Subject for this Private Key object.
     *
     * @param v  The value of thie Subject for this Private Key object.
     */
  public void setSubject(byte[] v)
  {
    // The array is passed straight to setBytes with no length check here, unlike the setValue
    // methods of the RC key classes.
    subject.setBytes(v);
  }

  /**
     * Set TRUE if use for unwrap.
     *
     * @param flag  True if use for unwrap.
     */
  public void setUnwrap(boolean flag)
  {
    unwrap.setBooleanValue(flag);
  }

  /**
     * Can PrivateKey be used for decrypt.
     *
     * @return  TRUE if can be used for decrypt.
     */
  public BooleanAttribute usageDecrypt()
  {
    return decrypt;
  }

  /**
     * Can PrivateKey be used for sign.
     *
     * @return  TRUE if can be used for sign.
     */
  public BooleanAttribute usageSign()
  {
    return sign;
  }

  /**
     * Can PrivateKey be used for sign with recovery.
     *
     * @return  TRUE if can be used for sign with recovery.
     */
  public BooleanAttribute usageSignRecover()
  {
    return signRecover;
  }

  /**
     * Can Private key be used for unwrap.
     *
     * @return  TRUE if can be used for unwrap.
     */
  public BooleanAttribute usageUnwrap()
  {
    return unwrap;
  }

}
