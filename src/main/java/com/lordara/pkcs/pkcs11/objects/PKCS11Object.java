/*
 * Root of the object classes. It holds the object handle and the storage attributes and converts
 * them to CK_ATTRIBUTE entries for the PKCS11 interface. Reading a token object goes through
 * getInstance, which asks for CKA_CLASS and passes the object to the public, private or secret key
 * factory. Each subclass constructor then reads its own attributes with getAttributeValue after
 * its parent has read the common ones. Going the other way, getCkAttributes builds a vector
 * outward from this class, each subclass appending its present attributes. getCkAttributeArray
 * turns that vector into the array a template needs.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.PKCS11;
import com.lordara.pkcs.pkcs11.PKCS11Exception;
import com.lordara.pkcs.pkcs11.data.CK_ATTRIBUTE;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * A token object: its class and the storage attributes (token, private, label). An object made
 * here is a template, for creating or finding objects; one read from a token holds its handle.
 */
public class PKCS11Object
{
  /**
   * The handle stays -1 for a template built in memory, and it holds the token's handle once the
   * object has been read.
   */
  private long objectHandle = -1L;

  private LongAttribute objectClass;
  private BooleanAttribute token;
  private BooleanAttribute privateObject;
  private ByteArrayAttribute label;

  public PKCS11Object()
  {
    objectClass = new LongAttribute(0L);      // CKA_CLASS
    token = new BooleanAttribute(1L);         // CKA_TOKEN
    privateObject = new BooleanAttribute(2L); // CKA_PRIVATE
    label = new ByteArrayAttribute(3L);       // CKA_LABEL
  }

  protected PKCS11Object(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    this();
    objectHandle = hObject;
    getAttributeValue(p11, hSession, hObject, objectClass);
    getAttributeValue(p11, hSession, hObject, token);
    getAttributeValue(p11, hSession, hObject, privateObject);
    getAttributeValue(p11, hSession, hObject, label);
  }

  /**
   * Reads one attribute of a token object into the attribute.
   */
  public static void getAttributeValue(PKCS11 p11, long hSession, long hObject, Attribute attribute)
    throws PKCS11Exception
  {
    // Each attribute costs one C_GetAttributeValue call that asks for only that attribute's type.
    CK_ATTRIBUTE[] values = p11.C_GetAttributeValue(hSession, hObject, new long[] { attribute.getType() });
    // When the token returns no entry, the attribute is given null instead of an element that
    // would not exist.
    attribute.setCkAttribute(values == null || values.length == 0 ? null : values[0]);
  }

  /**
   * @return the token object as the class of its CKA_CLASS: a public, private or secret key, or
   *         a plain object
   */
  public static PKCS11Object getInstance(PKCS11 p11, long hSession, long hObject)
    throws PKCS11Exception
  {
    // The class is read before any object is built, because it decides which subclass factory to
    // call.
    long objectClass = p11.C_GetAttributeValue(hSession, hObject, new long[] { 0L })[0].getLong();
    PKCS11Object object = null;
    if (objectClass == 2L)            // CKO_PUBLIC_KEY
      object = PublicKey.getInstance(p11, hSession, hObject);
    else if (objectClass == 3L)       // CKO_PRIVATE_KEY
      object = PrivateKey.getInstance(p11, hSession, hObject);
    else if (objectClass == 4L)       // CKO_SECRET_KEY
      object = SecretKey.getInstance(p11, hSession, hObject);
    // A factory can give null, as SecretKey.getInstance does for a key type it does not know. Such
    // an object, and any object of another class, is read as a plain object with only the common
    // attributes.
    if (object == null)
      object = new PKCS11Object(p11, hSession, hObject);
    // The handle is set here as well so that every result carries it, whichever factory built it.
    object.objectHandle = hObject;
    return object;
  }

  public long getObjectHandle()
  {
    return objectHandle;
  }

  public void setObjectHandle(long handle)
  {
    objectHandle = handle;
  }

  /**
   * @return the present attributes, as CK_ATTRIBUTE
   */
  public Vector getCkAttributes()
  {
    Vector v = new Vector();
    if (objectClass.isPresent()) v.addElement(objectClass.getCkAttribute());
    if (token.isPresent()) v.addElement(token.getCkAttribute());
    if (privateObject.isPresent()) v.addElement(privateObject.getCkAttribute());
    if (label.isPresent()) v.addElement(label.getCkAttribute());
    return v;
  }

  public CK_ATTRIBUTE[] getCkAttributeArray()
  {
    // Subclasses override getCkAttributes, so the array holds every present attribute of the
    // actual class, starting with the object attributes.
    Vector v = getCkAttributes();
    CK_ATTRIBUTE[] a = new CK_ATTRIBUTE[v.size()];
    v.copyInto(a);
    return a;
  }

  public LongAttribute getObjectClass()
  {
    return objectClass;
  }

  public String getLabel()
  {
    if (!label.isPresent()) return null;
    try
    {
      // The label is decoded as UTF-8, the same encoding setLabel uses. The catch block falls back
      // to the platform default charset.
      return new String(label.getBytes(), "UTF8");
    }
    catch (UnsupportedEncodingException e)
    {
      return new String(label.getBytes());
    }
  }

  public void setObjectClass(long v)
  {
    objectClass.setLongValue(v);
  }

  public void setTokenObject(boolean flag)
  {
    token.setBooleanValue(flag);
  }

  public void setPrivateObject(boolean flag)
  {
    privateObject.setBooleanValue(flag);
  }

  public void setLabel(String v)
  {
    try
    {
      // v must not be null, because getBytes is called on it directly.
      label.setBytes(v.getBytes("UTF8"));
    }
    catch (UnsupportedEncodingException e)
    {
      label.setBytes(v.getBytes());
    }
  }

  public String toString()
  {
    // The class name shows which subclass getInstance chose. A template prints a handle of -1.
    return getClass().getName() + "[handle=" + objectHandle + ", class=" + objectClass + ", label=" + getLabel() + "]";
  }
}
