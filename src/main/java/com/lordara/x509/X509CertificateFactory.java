/*
 * Builds certificates and CRLs from streams for the JCA CertificateFactory contract. Each method
 * first tries the raw binary encoding; if that fails, it rewinds the stream and retries through a
 * PEMInputStream with the label that method expects. Single items go straight to X509CertImpl or
 * X509CRLImpl. Collections go through the nested dummyPKCS7, which walks a PKCS7 container and
 * fills either its Certificates holder or its CRLs holder. Every method needs mark/reset, so a
 * stream without it is wrapped in a BufferedInputStream before the first attempt.
 */
package com.lordara.x509;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.BERDecoder;
import com.lordara.cryptox.util.PEMInputStream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactorySpi;
import java.util.Collection;

public class X509CertificateFactory
extends CertificateFactorySpi
{
  @Override
  public CRL engineGenerateCRL(InputStream in)
    throws CRLException
  {
    if (!in.markSupported())
    {
      in = new BufferedInputStream(in);
    }
    // The mark covers only 30 bytes of reading. If the binary attempt consumes more before it
    // fails, reset may throw, and the caller then receives that IOException instead of a PEM
    // result.
    in.mark(30);
    
    try
    {
      return new X509CRLImpl(in);
    }
    catch (Exception e)
    {
      try
      {
        in.reset();
      }
      catch (IOException ioe)
      {
        throw new CRLException(ioe.toString());
      }
      try
      {
        PEMInputStream pin = new PEMInputStream(in, "X509 CRL");
        return new X509CRLImpl(pin);
      }
      catch (Exception e1)
      {
        // Only the failure of the PEM attempt is reported; the exception from the binary attempt
        // is dropped.
        throw new CRLException("X509CRLImpl.decode() :" + e1.toString());
      }
    }
  }
  
  @Override
  public Collection engineGenerateCRLs(InputStream in)
    throws CRLException
  {
    if (!in.markSupported())
    {
      in = new BufferedInputStream(in);
    }
    in.mark(30);
    
    dummyPKCS7 pkcs7 = new dummyPKCS7(this);
    try
    {
      // Flag 1 makes decode fill only pkcs7.crls and skip the certificates field whole.
      pkcs7.decode(new BERDecoder(in), 1);
      return pkcs7.crls.getAsVector();
    }
    catch (ASN1Exception localASN1Exception1)
    {
      // Only an ASN1Exception leads to this PEM retry; runtime exceptions from the decoder
      // propagate unchanged.
      try
      {
        in.reset();
      }
      catch (IOException e1)
      {
        throw new CRLException(e1.toString());
      }
      try
      {
        PEMInputStream pin = new PEMInputStream(in, "PKCS7");
        
        pkcs7.decode(new BERDecoder(pin), 1);
      }
      catch (Exception e1)
      {
        throw new CRLException(e1.toString());
      }
      return pkcs7.crls.getAsVector();
    }
  }
  
  @Override
  public Certificate engineGenerateCertificate(InputStream in)
    throws CertificateException
  {
    if (!in.markSupported())
    {
      in = new BufferedInputStream(in);
    }
    in.mark(30);
    
    try
    {
      return new X509CertImpl(in);
    }
    catch (Exception e)
    {
      try
      {
        in.reset();
      }
      catch (IOException ioe)
      {
        throw new CertificateException(ioe.toString());
      }
      try
      {
        PEMInputStream pin = new PEMInputStream(in, "CERTIFICATE");
        return new X509CertImpl(pin);
      }
      catch (Exception e1)
      {
        throw new CertificateException("X509CertImpl.decode() :" + e1.toString());
      }
    }
  }
  
  @Override
  public Collection engineGenerateCertificates(InputStream in)
    throws CertificateException
  {
    if (!in.markSupported())
    {
      in = new BufferedInputStream(in);
    }
    in.mark(30);
    
    dummyPKCS7 pkcs7 = new dummyPKCS7(this);
    try
    {
      // Flag 0 makes decode fill only pkcs7.certificates and skip the CRL field whole.
      pkcs7.decode(new BERDecoder(in), 0);
      return pkcs7.certificates.getAsVector();
    }
    catch (ASN1Exception localASN1Exception1)
    {
      try
      {
        in.reset();
      }
      catch (IOException e1)
      {
        throw new CertificateException(e1.toString());
      }
      try
      {
        PEMInputStream pin = new PEMInputStream(in, "PKCS7");
        
        pkcs7.decode(new BERDecoder(pin), 0);
      }
      catch (Exception e1)
      {
        throw new CertificateException(e1.toString());
      }
      return pkcs7.certificates.getAsVector();
    }
  }

  public static class dummyPKCS7
  {
    /**
     * Holders filled by decode and read back through getAsVector by the two collection methods of
     * the factory.
     */
    Certificates certificates;
    CRLs crls;
    private final X509CertificateFactory factory;
  
    protected dummyPKCS7(X509CertificateFactory factory)
    {
      this.factory = factory;
    
      this.certificates = new Certificates();
      this.crls = new CRLs();
    }
  
    // isCRLs == 0 decodes the certificates, isCRLs == 1 decodes the CRLs; the other set is skipped
    public void decode(ASN1Decoder dec, int isCRLs)
      throws ASN1Exception
    {
      // l_cont, l_cont_data and l_certs1_crls2 mark the ends of the outer sequence, the explicit
      // [0] wrapper and the inner sequence. The three endOf calls at the end close them innermost
      // first, matching the order in which they are opened here.
      int l_cont = dec.decodeSequence();
    
      // The first element must be exactly this content-type OID. Any other value aborts with
      // ASN1Exception, which is the exception the factory methods catch to fall back to PEM.
      if (!"1.2.840.113549.1.7.2".equals(dec.decodeObjectIdentifier().get())) {
        throw new ASN1Exception("no Certificates, Crl found");
      }
      int l_cont_data = dec.decodeExplicit(ASN1Tag.makeContextTag(0));
    
      int l_certs1_crls2 = dec.decodeSequence();
      // Three elements ahead of the optional [0] field are passed over without being read.
      dec.skipNextTag();
      dec.skipNextTag();
      dec.skipNextTag();
      // The [0] field is handled only when nextIsOptional returns false. It is then either decoded
      // or skipped as one tag, so the decoder stays aligned for the [1] check that follows.
      if (!dec.nextIsOptional(ASN1Tag.makeExplicitTag(0))) {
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
      // One trailing element after the optional fields is skipped unread before the endOf checks.
      dec.skipNextTag();
    
      dec.endOf(l_certs1_crls2);
      dec.endOf(l_cont_data);
      dec.endOf(l_cont);
    }
  }
}
