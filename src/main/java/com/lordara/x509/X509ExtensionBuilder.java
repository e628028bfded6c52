/*
 * Maps X.509 extension OID strings to the byte[] constructors of typed extension classes in
 * com.lordara.x509.extensions, and builds Extension objects from an OID, a criticality flag and an
 * encoded value. The static initializer loads each class by name, looks up its one-argument byte[]
 * constructor and stores it in constructorsByOid; every build overload ends in a lookup in that
 * table. A registered OID yields an instance of the matching class with the critical flag copied
 * over. An unregistered OID, or any failure while constructing, yields a plain Extension carrying
 * the raw bytes, or for build(Extension) the argument itself.
 */
package com.lordara.x509;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.ExtensionBuilder;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

public final class X509ExtensionBuilder
  implements ExtensionBuilder
{
  /**
   * Keys are dotted OID strings of the form returned by ASN1OID.get() and Extension.getExtOID();
   * values are byte[] Constructor objects. The table is written only during class initialization
   * and afterwards only read by build. Its 22 registrations stay below the rehash threshold of 24
   * given by capacity 32 at the default 0.75 load factor.
   */
  private static Hashtable constructorsByOid = new Hashtable(32);
  /**
   * None of these Class caches has an initializer, so each is still null when the static block
   * reaches it, and the block always loads the class by name and then stores it in its field.
   */
  private static Class byteArrayClass;
  private static Class authorityInfoAccessClass;
  private static Class subjectInfoAccessClass;
  private static Class subjectKeyIdentifierClass;
  private static Class keyUsageClass;
  private static Class privKeyUsagePeriodClass;
  private static Class subjectAltNameClass;
  private static Class issuerAltNameClass;
  private static Class basicConstraintsClass;
  private static Class crlNumberClass;
  private static Class crlReasonClass;
  private static Class holdInstructionClass;
  private static Class invalidityDateClass;
  private static Class deltaCRLIndicatorClass;
  private static Class issuingDistPointClass;
  private static Class nameConstraintsClass;
  private static Class crlDistPointsClass;
  private static Class certificatePoliciesClass;
  private static Class policyMappingsClass;
  private static Class authorityKeyIdentifierClass;
  private static Class policyConstraintsClass;
  private static Class extKeyUsageClass;
  private static Class inhibitAnyPolicyClass;
  
  // Registers, per extension OID, the constructor taking the encoded extension value
  static
  {
    // One parameter array is reused for every getConstructor call, so each registered class must
    // declare a public constructor taking exactly one byte[].
    Class[] params = new Class[1];
    Class byteArrayType = byteArrayClass;
    if (byteArrayType == null)
    {
      // "[B" is the JVM binary name of byte[], which Class.forName accepts for array types.
      byteArrayType =  classForName("[B");
      byteArrayClass = byteArrayType;
    }
    params[0] = byteArrayType;
    Class extensionClass = authorityInfoAccessClass;
    if (extensionClass == null)
    {
      // A missing class surfaces from classForName as NoClassDefFoundError, which the catch below
      // does not reach. Initialization of the whole builder then fails instead of only that OID
      // being left out.
      extensionClass =  classForName("com.lordara.x509.extensions.AuthorityInfoAccess");
      authorityInfoAccessClass = extensionClass;
    }
    try
    {
      // getConstructor throws NoSuchMethodException rather than returning null. A class without a
      // public byte[] constructor therefore ends in the empty catch, leaving its OID unregistered
      // so that build falls back to a generic Extension for it.
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("1.3.6.1.5.5.7.1.1", c);
      }
    }
    catch (Exception e) {}
    // Each following block repeats the load, cache and register steps with its own class name and
    // OID string. Adding an extension type means adding one more such block; a later put with an
    // OID already present would replace the earlier constructor.
    extensionClass = subjectInfoAccessClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.SubjectInfoAccess");
      
      subjectInfoAccessClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("1.3.6.1.5.5.7.1.11", c);
      }
    }
    catch (Exception e) {}
    extensionClass = subjectKeyIdentifierClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.SubjectKeyIdentifier");
      
      subjectKeyIdentifierClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.14", c);
      }
    }
    catch (Exception e) {}
    extensionClass = keyUsageClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.KeyUsage");
      
      keyUsageClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.15", c);
      }
    }
    catch (Exception e) {}
    extensionClass = privKeyUsagePeriodClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.PrivKeyUsagePeriod");
      
      privKeyUsagePeriodClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.16", c);
      }
    }
    catch (Exception e) {}
    extensionClass = subjectAltNameClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.SubjectAltName");
      
      subjectAltNameClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.17", c);
      }
    }
    catch (Exception e) {}
    extensionClass = issuerAltNameClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.IssuerAltName");
      
      issuerAltNameClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.18", c);
      }
    }
    catch (Exception e) {}
    extensionClass = basicConstraintsClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.BasicConstraints");
      
      basicConstraintsClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.19", c);
      }
    }
    catch (Exception e) {}
    extensionClass = crlNumberClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.CRLNumber");
      
      crlNumberClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.20", c);
      }
    }
    catch (Exception e) {}
    extensionClass = crlReasonClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.CRLReason");
      
      crlReasonClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.21", c);
      }
    }
    catch (Exception e) {}
    extensionClass = holdInstructionClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.HoldInstruction");
      
      holdInstructionClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.23", c);
      }
    }
    catch (Exception e) {}
    extensionClass = invalidityDateClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.InvalidityDate");
      
      invalidityDateClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.24", c);
      }
    }
    catch (Exception e) {}
    extensionClass = deltaCRLIndicatorClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.DeltaCRLIndicator");
      
      deltaCRLIndicatorClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.27", c);
      }
    }
    catch (Exception e) {}
    extensionClass = issuingDistPointClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.IssuingDistPoint");
      
      issuingDistPointClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.28", c);
      }
    }
    catch (Exception e) {}
    extensionClass = nameConstraintsClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.NameConstraints");
      
      nameConstraintsClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.30", c);
      }
    }
    catch (Exception e) {}
    extensionClass = crlDistPointsClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.CRLDistPoints");
      
      crlDistPointsClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.31", c);
      }
    }
    catch (Exception e) {}
    extensionClass = certificatePoliciesClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.CertificatePolicies");
      
      certificatePoliciesClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.32", c);
      }
    }
    catch (Exception e) {}
    extensionClass = policyMappingsClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.PolicyMappings");
      
      policyMappingsClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.33", c);
      }
    }
    catch (Exception e) {}
    extensionClass = authorityKeyIdentifierClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.AuthorityKeyIdentifier");
      
      authorityKeyIdentifierClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.35", c);
      }
    }
    catch (Exception e) {}
    extensionClass = policyConstraintsClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.PolicyConstraints");
      
      policyConstraintsClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.36", c);
      }
    }
    catch (Exception e) {}
    extensionClass = extKeyUsageClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.ExtKeyUsage");
      
      extKeyUsageClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.37", c);
      }
    }
    catch (Exception e) {}
    extensionClass = inhibitAnyPolicyClass;
    if (extensionClass == null)
    {
      extensionClass =  classForName("com.lordara.x509.extensions.InhibitAnyPolicy");
      
      inhibitAnyPolicyClass = extensionClass;
    }
    try
    {
      Constructor c = extensionClass.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.54", c);
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * Rethrows ClassNotFoundException as the cause of a NoClassDefFoundError. Because that is an
   * Error, a catch of Exception around a call site would not stop it.
   */
  private static Class classForName(String className) {
	  try {
		  return Class.forName(className);
	  } catch(ClassNotFoundException e) {
		  throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
	  }
  }

  @Override
  public final Extension build(ASN1OID oid, boolean isCritical, byte[] value)
  {
    // Lookup uses the dotted string from oid.get(), so an ASN1OID and the equal string resolve to
    // the same constructor.
    return build(oid.get(), isCritical, value);
  }
  
  @Override
  public final Extension build(ASN1OID oid, byte[] value)
  {
    // Criticality defaults to false when the caller gives none.
    return build(oid.get(), false, value);
  }
  
  @Override
  public final Extension build(Extension extension)
  {
    try
    {
      // An unregistered OID returns the very same Extension object that was passed in, not a copy.
      Constructor c = (Constructor)constructorsByOid.get(extension.getExtOID());
      if (c == null) {
        return extension;
      }
      // The typed instance is decoded from the argument's raw value bytes. A constructor that
      // throws arrives as InvocationTargetException, caught below.
      Extension obj = (Extension)c.newInstance(new Object[] { extension.getExtValue() });
      // Criticality is not part of the value bytes, so it must be copied explicitly; otherwise the
      // new object keeps whatever default its constructor sets.
      obj.setCritical(extension.isCritical());
      return obj;
    }
    catch (Exception e)
    {
      // Any failure, such as a value the typed constructor rejects or a failing cast, prints the
      // stack trace and falls through to return the original argument unchanged, so this method
      // does not throw for those cases.
      e.printStackTrace();
    }
    return extension;
  }
  
  @Override
  public final Extension build(String extId, boolean isCritical, byte[] value)
  {
    try
    {
      Constructor c = (Constructor)constructorsByOid.get(extId);
      if (c == null)
      {
        // For an unregistered OID the result is a plain Extension holding the id, the flag and the
        // raw bytes as given.
        Extension ext = new Extension();
        ext.setExtensionID(extId);
        ext.setCritical(isCritical);
        ext.setExtension(value);
        return ext;
      }
      Extension obj = (Extension)c.newInstance(new Object[] { value });
      obj.setCritical(isCritical);
      return obj;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Extension ext = new Extension();
    ext.setExtensionID(extId);
    ext.setCritical(isCritical);
    ext.setExtension(value);
    return ext;
  }
  
  @Override
  public final Extension build(String extId, byte[] value)
  {
    // Criticality defaults to false, as in the ASN1OID overload without a flag.
    return build(extId, false, value);
  }
}
