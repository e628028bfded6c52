/*
 * Defines ASN.1 tag descriptors, each a tag number, a display name and a tag class, as shared
 * constants, and creates ASN1 objects for them through an ASN1ClassRegistry. The static
 * initializer builds the constants, loads the ASN1 base class, creates the registry and calls
 * init(). init() maps eleven descriptors to their implementation classes. createAsn1 then asks the
 * registry for an instance by descriptor. Equality and hashing use only tag number and tag class,
 * so two descriptors with different names but the same tag are interchangeable as registry keys.
 */
package com.lordara.license.crypto.asn1;

public class ASN1Type
  implements ASN1Constant, Cloneable
{
  public static final ASN1Type Unknown;
  public static final ASN1Type Boolean;
  public static final ASN1Type Integer;
  public static final ASN1Type BitString;
  public static final ASN1Type OctetString;
  public static final ASN1Type Null;
  public static final ASN1Type OID;
  public static final ASN1Type Enumerated;
  public static final ASN1Type Sequence;
  public static final ASN1Type Set;
  public static final ASN1Type UTF8String;
  public static final ASN1Type NumericString;
  public static final ASN1Type PrintableString;
  public static final ASN1Type T61String;
  public static final ASN1Type IA5String;
  public static final ASN1Type UTCTime;
  public static final ASN1Type GeneralizedTime;
  public static final ASN1Type VisibleString;
  public static final ASN1Type GeneralString;
  public static final ASN1Type UniString;
  public static final ASN1Type ConSpec;
  /**
   * Single registry key for every context-specific tag: init registers it, and createAsn1 sends
   * any class-128 type through it instead of the type itself. Its tag number is 0, not the 128
   * used by ConSpec, so the two are not equal.
   */
  private static final ASN1Type conSpecTemplate = new ASN1Type(0, "CONTEXT-SPECIFIC", 128);
  /**
   * Each Class field below is filled on first use by a null check and then reused, so a repeated
   * init() does not look the class up again.
   */
  private static Class asn1ClassCache = null;
  private static final Class asn1Class;
  private static final ASN1ClassRegistry factory;
  private static Class conSpecClass;
  private static Class setClass;
  private static Class sequenceClass;
  private static Class generalizedTimeClass;
  private static Class utcTimeClass;
  private static Class octetStringClass;
  private static Class nullClass;
  private static Class integerClass;
  private static Class objectIdClass;
  private static Class booleanClass;
  private static Class bitStringClass;
  /**
   * These fields are protected and mutable, and createAsn1 overwrites TagNo on a created object;
   * equals and hashCode read them, so changing them after the object is stored as a key changes
   * its hash.
   */
  protected int TagNo;
  protected String TypeName;
  protected int TagClass;
  
  public ASN1Type(int tagNo, String typeName, int tagClass)
  {
    this.TagNo = tagNo;
    this.TypeName = typeName;
    this.TagClass = tagClass;
  }
  
  /**
   * A null type falls back to Null. A class-128 type is built from the shared template and its tag
   * number is copied in afterwards; for example a context-specific type with tag 3 yields an
   * object whose TYPE.TagNo is 3.
   */
  static ASN1 createAsn1(ASN1Type type)
    throws InstantiationException
  {
    if (type == null) {
      type = Null;
    }
    ASN1 asn1;
    if (type.TagClass == 128)
    {
      asn1 = (ASN1)factory.create(asn1Class, conSpecTemplate, false);
      // Only this branch checks for a null result before dereferencing TYPE; the other branch
      // returns whatever the registry gives.
      if (asn1 == null) {
        throw new InstantiationException("asn1 is null");
      }
      asn1.TYPE.TagNo = type.TagNo;
    }
    else
    {
      asn1 = (ASN1)factory.create(asn1Class, type, false);
    }
    return asn1;
  }
  
  /**
   * Turns the checked ClassNotFoundException into an unchecked error so it can be called inside
   * field and argument expressions.
   */
  private static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException cnf)
    {
      throw new NoClassDefFoundError(cnf
        .getMessage());
    }
  }
  
  /**
   * Only these eleven descriptors get an implementation class; Unknown, Enumerated, the string and
   * UniString types and ConSpec are not registered here.
   */
  public static void init()
  {
    ASN1ClassRegistry.register(asn1Class, BitString, bitStringClass == 
      null ? (bitStringClass = 
      loadClass("com.lordara.license.crypto.asn1.BitString")) : 
      bitStringClass);
    ASN1ClassRegistry.register(asn1Class, Boolean, booleanClass == null ? 
      (booleanClass = 
      loadClass("com.lordara.license.crypto.asn1.BOOLEAN")) : booleanClass);
    
    ASN1ClassRegistry.register(asn1Class, OID, objectIdClass == null ? 
      (objectIdClass = 
      loadClass("com.lordara.license.crypto.asn1.ObjectID")) : objectIdClass);
    
    ASN1ClassRegistry.register(asn1Class, Integer, integerClass == null ? 
      (integerClass = 
      loadClass("com.lordara.license.crypto.asn1.INTEGER")) : integerClass);
    
    ASN1ClassRegistry.register(asn1Class, Null, nullClass == null ? 
      (nullClass = 
      loadClass("com.lordara.license.crypto.asn1.NULL")) : nullClass);
    
    ASN1ClassRegistry.register(asn1Class, OctetString, octetStringClass == 
      null ? (octetStringClass = 
      loadClass("com.lordara.license.crypto.asn1.OctetString")) : 
      octetStringClass);
    ASN1ClassRegistry.register(asn1Class, UTCTime, utcTimeClass == null ? 
      (utcTimeClass = 
      loadClass("com.lordara.license.crypto.asn1.UTCTime")) : utcTimeClass);
    
    ASN1ClassRegistry.register(asn1Class, GeneralizedTime, generalizedTimeClass == 
      null ? (generalizedTimeClass = 
      
      loadClass("com.lordara.license.crypto.asn1.GeneralizedTime")) : generalizedTimeClass);
    
    ASN1ClassRegistry.register(asn1Class, Sequence, sequenceClass == null ? 
      (sequenceClass = 
      loadClass("com.lordara.license.crypto.asn1.SEQUENCE")) : sequenceClass);
    
    ASN1ClassRegistry.register(asn1Class, Set, setClass == null ? 
      (setClass = 
      loadClass("com.lordara.license.crypto.asn1.SET")) : setClass);
    
    ASN1ClassRegistry.register(asn1Class, conSpecTemplate, conSpecClass == null ? 
      (conSpecClass = 
      loadClass("com.lordara.license.crypto.asn1.ConSpec")) : conSpecClass);
  }
  
  /**
   * Builds a new base ASN1Type rather than calling super.clone, so a subclass instance clones to a
   * plain ASN1Type.
   */
  public Object clone()
  {
    return new ASN1Type(this.TagNo, this.TypeName, this.TagClass);
  }
  
  /**
   * TypeName is ignored, so equality matches the hashCode below.
   */
  public boolean equals(Object o)
  {
    if (!(o instanceof ASN1Type)) {
      return false;
    }
    ASN1Type obj = (ASN1Type)o;
    return (this.TagNo == obj.TagNo) && (this.TagClass == obj.TagClass);
  }
  
  public String getName()
  {
    return this.TypeName;
  }
  
  public int getTagClass()
  {
    return this.TagClass;
  }
  
  public int getTagNumber()
  {
    return this.TagNo;
  }
  
  /**
   * Packs the tag class into the top byte; for example Sequence gives 16, and the context-specific
   * template gives 128 << 24, which is the negative int 0x80000000.
   */
  public int hashCode()
  {
    return this.TagNo | this.TagClass << 24;
  }
  
  /**
   * Class 64, 192 and 128 get their names and any other value prints as UNIVERSAL; the Korean
   * labels read type name and tag number.
   */
  public String toString()
  {
    return 
      "ASN.1 " + (
      this.TagClass == 64 ? "APPLICATION" : this.TagClass == 192 ? "PRIVATE" : this.TagClass == 128 ? 
      "CONTEXT-SPECIFIC" : "UNIVERSAL") + " 클래스 [타입명 = " + 
      this.TypeName + " | 태그 번호 = " + this.TagNo + "]";
  }
  
  /**
   * Field initializers above run first in textual order, so conSpecTemplate already exists when
   * init() runs at the end of this block.
   */
  static
  {
    Unknown = new ASN1Type(0, "UNKNOWN", 0);
    Boolean = new ASN1Type(1, "BOOLEAN", 0);
    Integer = new ASN1Type(2, "INTEGER", 0);
    BitString = new ASN1Type(3, "BIT STRING", 0);
    OctetString = new ASN1Type(4, "OCTET STRING", 0);
    Null = new ASN1Type(5, "NULL", 0);
    OID = new ASN1Type(6, "OBJECT IDENTIFIER", 0);
    Enumerated = new ASN1Type(10, "ENUMERATED", 0);
    Sequence = new ASN1Type(16, "SEQUENCE", 0);
    Set = new ASN1Type(17, "SET", 0);
    UTF8String = new ASN1Type(12, "UTF8String", 0);
    NumericString = new ASN1Type(18, "NumericString", 0);
    PrintableString = new ASN1Type(19, "PrintableString", 0);
    T61String = new ASN1Type(20, "T61String", 0);
    IA5String = new ASN1Type(22, "IA5String", 0);
    UTCTime = new ASN1Type(23, "UTCTime", 0);
    GeneralizedTime = new ASN1Type(24, "GeneralizedTime", 0);
    VisibleString = new ASN1Type(26, "VisibleString", 0);
    GeneralString = new ASN1Type(27, "GeneralString", 0);
    UniString = new ASN1Type(30, "UNIString", 0);
    ConSpec = new ASN1Type(128, "CONTEXT-SPECIFIC", 128);
    
    // Must be loaded before init(), which passes it as the first argument of every registration.
    asn1Class = (asn1ClassCache == null ? (asn1ClassCache = 
      loadClass("com.lordara.license.crypto.asn1.ASN1")) : asn1ClassCache);
    
    factory = new ASN1ClassRegistry();
    
    init();
  }
}
