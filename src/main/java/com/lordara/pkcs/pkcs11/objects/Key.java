/*
 * Adds the attributes shared by every key object to the common object attributes: key type,
 * identifier and the derive flag. A template built with the public constructor starts with none of
 * them present. The protected constructor first lets PKCS11Object read the object attributes from
 * the token and then reads these three. Subclasses call setKeyType after that constructor to fix
 * the type for their algorithm.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.PKCS11;
import com.lordara.pkcs.pkcs11.PKCS11Exception;

import java.util.Vector;

/**
 * A key object: its type, identifier and whether it derives keys.
 */
public class Key extends PKCS11Object
{
  private LongAttribute keyType;
  private ByteArrayAttribute id;
  private BooleanAttribute derive;

  public Key()
  {
    super();
    keyType = new LongAttribute(256L);   // CKA_KEY_TYPE
    id = new ByteArrayAttribute(258L);   // CKA_ID
    derive = new BooleanAttribute(268L); // CKA_DERIVE
  }

  protected Key(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    super(p11, hSession, hObject);
    keyType = new LongAttribute(256L);
    id = new ByteArrayAttribute(258L);
    derive = new BooleanAttribute(268L);
    // These reads come after the three fields are created, and each makes its own call into the
    // token.
    PKCS11Object.getAttributeValue(p11, hSession, hObject, keyType);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, id);
    PKCS11Object.getAttributeValue(p11, hSession, hObject, derive);
  }

  public Vector getCkAttributes()
  {
    // Key attributes follow the object attributes in the list, so subclasses that call this first
    // always get the common ones at the front.
    Vector v = super.getCkAttributes();
    if (keyType.isPresent()) v.addElement(keyType.getCkAttribute());
    if (id.isPresent()) v.addElement(id.getCkAttribute());
    if (derive.isPresent()) v.addElement(derive.getCkAttribute());
    return v;
  }

  public LongAttribute getKeyType()
  {
    return keyType;
  }

  public ByteArrayAttribute getKeyID()
  {
    return id;
  }

  public void setKeyType(long v)
  {
    keyType.setLongValue(v);
  }

  public void setKeyID(byte[] v)
  {
    id.setBytes(v);
  }

  public void setCanDerive(boolean flag)
  {
    derive.setBooleanValue(flag);
  }
}
