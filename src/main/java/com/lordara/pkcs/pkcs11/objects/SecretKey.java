/*
 * Adds the usage and protection flags of secret keys to the key attributes, and sets the object
 * class to CKO_SECRET_KEY. The token constructor reads the eight flags after Key and PKCS11Object
 * have read theirs. getInstance is the step after PKCS11Object.getInstance: it reads CKA_KEY_TYPE
 * and passes the object to the factory of the matching key class. For a type it does not list, it
 * returns null, and its caller then falls back to a plain object. getCkAttributes appends the
 * present flags in a fixed order after the key attributes.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.PKCS11;
import com.lordara.pkcs.pkcs11.PKCS11Exception;

import java.util.Vector;

/**
 * A secret key object (CKO_SECRET_KEY) and its usages.
 */
public class SecretKey extends Key
{
  private BooleanAttribute sensitive;
  private BooleanAttribute encrypt;
  private BooleanAttribute decrypt;
  private BooleanAttribute sign;
  private BooleanAttribute verify;
  private BooleanAttribute wrap;
  private BooleanAttribute unwrap;
  private BooleanAttribute extractable;

  public SecretKey()
  {
    super();
    setObjectClass(4L);   // CKO_SECRET_KEY
    init();
  }

  protected SecretKey(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    super(p11, hSession, hObject);
    // The class is set to CKO_SECRET_KEY over the value the object constructor read, and then the
    // flag fields are created so they can be read.
    setObjectClass(4L);
    init();
    PKCS11Object.getAttributeValue(p11, hSession, hObject, sensitive);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, encrypt);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, decrypt);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, sign);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, verify);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, wrap);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, unwrap);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, extractable);
  }

  private void init()
  {
    sensitive = new BooleanAttribute(259L);     // CKA_SENSITIVE
    encrypt = new BooleanAttribute(260L);       // CKA_ENCRYPT
    decrypt = new BooleanAttribute(261L);       // CKA_DECRYPT
    wrap = new BooleanAttribute(262L);          // CKA_WRAP
    unwrap = new BooleanAttribute(263L);        // CKA_UNWRAP
    sign = new BooleanAttribute(264L);          // CKA_SIGN
    verify = new BooleanAttribute(266L);        // CKA_VERIFY
    extractable = new BooleanAttribute(354L);   // CKA_EXTRACTABLE
  }

  /**
   * @return the secret key object as the class of its key type, or null for an unknown type
   */
  public static PKCS11Object getInstance(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    // Only the key type is read here. Each listed type's factory then reads the full object,
    // including the common attributes again.
    long type = p11.C_GetAttributeValue(hSession, hObject, new long[] { 256L })[0].getLong();
    if (type == 21L)              // CKK_DES3
      return DESedeKey.getInstance(p11, hSession, hObject);
    if (type == SEEDKey.CKK_SEED)
      return SEEDKey.getInstance(p11, hSession, hObject);
    if (type == 17L)              // CKK_RC2
      return RC2Key.getInstance(p11, hSession, hObject);
    if (type == 18L)              // CKK_RC4
      return RC4Key.getInstance(p11, hSession, hObject);
    if (type == 25L)              // CKK_RC5
      return RC5Key.getInstance(p11, hSession, hObject);
    // With no listed type, the result is null, and PKCS11Object.getInstance then builds a plain
    // object with only the common attributes.
    return null;
  }

  public Vector getCkAttributes()
  {
    Vector v = super.getCkAttributes();
    // The flags are listed in order of their attribute type numbers, from CKA_SENSITIVE up to
    // CKA_EXTRACTABLE. Only the flags set on a template or read from the token are added.
    BooleanAttribute[] all = { sensitive, encrypt, decrypt, wrap, unwrap, sign, verify, extractable };
    for (int i = 0; i < all.length; i++)
      if (all[i].isPresent()) v.addElement(all[i].getCkAttribute());
    return v;
  }

  public void setSensitive(boolean flag)
  {
    sensitive.setBooleanValue(flag);
  }

  public void setEncrypt(boolean flag)
  {
    encrypt.setBooleanValue(flag);
  }

  public void setDecrypt(boolean flag)
  {
    decrypt.setBooleanValue(flag);
  }

  public void setWrap(boolean flag)
  {
    wrap.setBooleanValue(flag);
  }

  public void setUnwrap(boolean flag)
  {
    unwrap.setBooleanValue(flag);
  }

  public void setSign(boolean flag)
  {
    sign.setBooleanValue(flag);
  }

  public void setVerify(boolean flag)
  {
    verify.setBooleanValue(flag);
  }

  public void setExtractable(boolean flag)
  {
    extractable.setBooleanValue(flag);
  }
}
