package com.lordara.x509;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.ExtensionBuilder;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
 * Maps extension OIDs to typed Extension subclasses; an OID with no registered class yields a
 * plain Extension that carries the raw value.
 */
public final class X509ExtensionBuilder
  implements ExtensionBuilder
{
  /**
   * Filled only by the static initializer and only read afterwards; keys are dotted OID strings.
   */
  private static Hashtable constructorsByOid = new Hashtable(32);
  /**
   * Class caches. They are always null when the static block runs, so every class is loaded there.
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
    // Every registered type must expose a public constructor taking only the encoded value as
    // byte[].
    Class[] params = new Class[1];
    Class tmp1 = byteArrayClass;
    if (tmp1 == null)
    {
      // "[B" is the JVM binary name for byte[].
      tmp1 =  classForName("[B");
      byteArrayClass = tmp1;
    }
    params[0] = tmp1;
    Class tmp12 = authorityInfoAccessClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.AuthorityInfoAccess");
      authorityInfoAccessClass = tmp12;
    }
    // A class without that constructor makes getConstructor throw. The exception is swallowed and
    // the OID stays unregistered, so its extensions are built as plain Extension objects.
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("1.3.6.1.5.5.7.1.1", c);
      }
    }
    catch (Exception localException1) {}
    tmp12 = subjectInfoAccessClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.SubjectInfoAccess");
      
      subjectInfoAccessClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("1.3.6.1.5.5.7.1.11", c);
      }
    }
    catch (Exception localException2) {}
    tmp12 = subjectKeyIdentifierClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.SubjectKeyIdentifier");
      
      subjectKeyIdentifierClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.14", c);
      }
    }
    catch (Exception localException3) {}
    tmp12 = keyUsageClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.KeyUsage");
      
      keyUsageClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.15", c);
      }
    }
    catch (Exception localException4) {}
    tmp12 = privKeyUsagePeriodClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.PrivKeyUsagePeriod");
      
      privKeyUsagePeriodClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.16", c);
      }
    }
    catch (Exception localException5) {}
    tmp12 = subjectAltNameClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.SubjectAltName");
      
      subjectAltNameClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.17", c);
      }
    }
    catch (Exception localException6) {}
    tmp12 = issuerAltNameClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.IssuerAltName");
      
      issuerAltNameClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.18", c);
      }
    }
    catch (Exception localException7) {}
    tmp12 = basicConstraintsClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.BasicConstraints");
      
      basicConstraintsClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.19", c);
      }
    }
    catch (Exception localException8) {}
    tmp12 = crlNumberClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.CRLNumber");
      
      crlNumberClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.20", c);
      }
    }
    catch (Exception localException9) {}
    tmp12 = crlReasonClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.CRLReason");
      
      crlReasonClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.21", c);
      }
    }
    catch (Exception localException10) {}
    tmp12 = holdInstructionClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.HoldInstruction");
      
      holdInstructionClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.23", c);
      }
    }
    catch (Exception localException11) {}
    tmp12 = invalidityDateClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.InvalidityDate");
      
      invalidityDateClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.24", c);
      }
    }
    catch (Exception localException12) {}
    tmp12 = deltaCRLIndicatorClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.DeltaCRLIndicator");
      
      deltaCRLIndicatorClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.27", c);
      }
    }
    catch (Exception localException13) {}
    tmp12 = issuingDistPointClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.IssuingDistPoint");
      
      issuingDistPointClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.28", c);
      }
    }
    catch (Exception localException14) {}
    tmp12 = nameConstraintsClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.NameConstraints");
      
      nameConstraintsClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.30", c);
      }
    }
    catch (Exception localException15) {}
    tmp12 = crlDistPointsClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.CRLDistPoints");
      
      crlDistPointsClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.31", c);
      }
    }
    catch (Exception localException16) {}
    tmp12 = certificatePoliciesClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.CertificatePolicies");
      
      certificatePoliciesClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.32", c);
      }
    }
    catch (Exception localException17) {}
    tmp12 = policyMappingsClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.PolicyMappings");
      
      policyMappingsClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.33", c);
      }
    }
    catch (Exception localException18) {}
    tmp12 = authorityKeyIdentifierClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.AuthorityKeyIdentifier");
      
      authorityKeyIdentifierClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.35", c);
      }
    }
    catch (Exception localException19) {}
    tmp12 = policyConstraintsClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.PolicyConstraints");
      
      policyConstraintsClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.36", c);
      }
    }
    catch (Exception localException20) {}
    tmp12 = extKeyUsageClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.ExtKeyUsage");
      
      extKeyUsageClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.37", c);
      }
    }
    catch (Exception localException21) {}
    tmp12 = inhibitAnyPolicyClass;
    if (tmp12 == null)
    {
      tmp12 =  classForName("com.lordara.x509.extensions.InhibitAnyPolicy");
      
      inhibitAnyPolicyClass = tmp12;
    }
    try
    {
      Constructor c = tmp12.getConstructor(params);
      if (c != null) {
        constructorsByOid.put("2.5.29.54", c);
      }
    }
    catch (Exception localException22) {}
  }
  
  /**
   * Turns a missing class into NoClassDefFoundError. It is thrown outside the try blocks and is
   * not an Exception, so it fails class initialization of this builder.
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
    // The OID object is reduced to its string form, which is the table key.
    return build(oid.get(), isCritical, value);
  }
  
  @Override
  public final Extension build(ASN1OID oid, byte[] value)
  {
    // Overloads without a flag build a non-critical extension.
    return build(oid.get(), false, value);
  }
  
  @Override
  public final Extension build(Extension extension)
  {
    try
    {
      // The OID string must be in the same dotted form as the registered keys, or the lookup
      // misses.
      Constructor c = (Constructor)constructorsByOid.get(extension.getExtOID());
      if (c == null) {
        // An unknown OID returns the same instance, not a copy.
        return extension;
      }
      // The typed constructor gets only the bytes, so criticality has to be copied over
      // afterwards.
      Extension obj = (Extension)c.newInstance(new Object[] { extension.getExtValue() });
      obj.setCritical(extension.isCritical());
      return obj;
    }
    catch (Exception e)
    {
      // A failing constructor, for example on a malformed value, is logged and the original object
      // is returned unchanged, so the caller never sees the error.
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
        // For an unregistered OID the bytes are kept as given, without decoding.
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
      // Construction failures such as an undecodable value are printed, then fall through to the
      // same generic Extension as an unknown OID.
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
    return build(extId, false, value);
  }
}
