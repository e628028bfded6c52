package com.lordara.x509;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;

public class X509CertificateFactory$dummyPKCS7
{
  Certificates certificates;
  CRLs crls;
  private final X509CertificateFactory factory;
  
  protected X509CertificateFactory$dummyPKCS7(X509CertificateFactory factory)
  {
    this.factory = factory;
    
    this.certificates = new Certificates();
    this.crls = new CRLs();
  }
  
  // isCRLs == 0 decodes the certificates, isCRLs == 1 decodes the CRLs; the other set is skipped
  public void decode(ASN1Decoder dec, int isCRLs)
    throws ASN1Exception
  {
    // Expects a ContentInfo whose type is PKCS#7 signedData; any other type is rejected.
    int l_cont = dec.decodeSequence();
    
    if (!"1.2.840.113549.1.7.2".equals(dec.decodeObjectIdentifier().get())) {
      throw new ASN1Exception("no Certificates, Crl found");
    }
    int l_cont_data = dec.decodeExplicit(ASN1Tag.makeContextTag(0));
    
    int l_certs1_crls2 = dec.decodeSequence();
    // Skip the version, digestAlgorithms and encapsulated contentInfo of SignedData.
    dec.skipNextTag();
    dec.skipNextTag();
    dec.skipNextTag();
    if (!dec.nextIsOptional(ASN1Tag.makeExplicitTag(0))) {
      // A mode other than 0 or 1 skips both sets.
      if (isCRLs == 0)
      {
        dec.nextIsImplicit(ASN1Tag.makeContextTag(0));
        this.certificates.decode(dec);
      }
      else
      {
        dec.skipNextTag();
      }
    }
    if (!dec.nextIsOptional(ASN1Tag.makeExplicitTag(1))) {
      if (isCRLs == 1)
      {
        dec.nextIsImplicit(ASN1Tag.makeExplicitTag(1));
        this.crls.decode(dec);
      }
      else
      {
        dec.skipNextTag();
      }
    }
    // Skip signerInfos; the endOf calls then close the nested elements, innermost first.
    dec.skipNextTag();
    
    dec.endOf(l_certs1_crls2);
    dec.endOf(l_cont_data);
    dec.endOf(l_cont);
  }
}
