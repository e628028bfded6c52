package com.lordara.x509;

import com.lordara.asn1.ASN1Exception;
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

/**
 * Accepts each object as raw DER or as PEM text; the binary parse is tried first, then the stream
 * is rewound for a PEM attempt.
 */
public class X509CertificateFactory
extends CertificateFactorySpi
{
  @Override
  public CRL engineGenerateCRL(InputStream in)
    throws CRLException
  {
    // mark and reset are needed for the retry, so a stream without them is wrapped.
    if (!in.markSupported())
    {
      in = new BufferedInputStream(in);
    }
    // The PEM retry needs a rewind, which works only while the failed binary parse has read at
    // most 30 bytes past this mark; beyond that, reset may throw and the call fails with that
    // IOException text.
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
    
    // Mode 1 asks the PKCS#7 decoder for the CRL set only.
    X509CertificateFactory$dummyPKCS7 pkcs7 = new X509CertificateFactory$dummyPKCS7(this);
    try
    {
      pkcs7.decode(new BERDecoder(in), 1);
      return pkcs7.crls.getAsVector();
    }
    catch (ASN1Exception localASN1Exception1)
    {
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
    
    // Mode 0 asks the PKCS#7 decoder for the certificate set only.
    X509CertificateFactory$dummyPKCS7 pkcs7 = new X509CertificateFactory$dummyPKCS7(this);
    try
    {
      // Only an ASN1Exception leads to the PEM retry here; any other exception propagates as is.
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
}
