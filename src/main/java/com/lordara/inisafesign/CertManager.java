/*
 * Collects the certificates carried in the signed data of the INISAFESign's PKCS7Manager and
 * applies the INISAFESign properties to the logging setup. The constructor must assign inisafesign
 * before setConfig runs, because setConfig reads properties from it.
 */
package com.lordara.inisafesign;

import android.util.Log;

import com.lordara.inibase.logger.Logger;
import com.lordara.inibase.logger.PropertyConfigurator;
import com.lordara.inisafesign.exception.SignCertificateException;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * <p><B>Cert Manager for Certificate Issuing and signing</B></p>
 * <p>Sign/Verify 작업 및 Environment configuration, certificate loading을 담당하기 위해 만든 인증서 클래스</p> 
 */
public class CertManager extends SignTopManager
{
  private Properties properties = null;
  private Logger logger = null;

  public CertManager(INISAFESign calledSUP)
  {
    logger = Logger.getLogger(this.getClass());
    inisafesign = calledSUP;
    setConfig();
  }

  /**
   * Returns the first certificate; an empty list never reaches this point because getCertificates
   * throws first.
   */
  public X509Certificate getCertificate() throws SignCertificateException
  {
    List arrayCertificate = getCertificates();
    return (X509Certificate) arrayCertificate.get(0);
  }

  /**
   * Each element is cast to X509Certificate. An empty enumeration is logged, also to the Android
   * log when running there, and raised as SignCertificateException with code SE_1301, so callers
   * never get an empty list.
   */
  public List getCertificates() throws SignCertificateException
  {
    List certList = new ArrayList();

    PKCS7Manager signManager = inisafesign.getPKCS7Manager();
    Enumeration certEnum = signManager.getSignedDataObjectCertificates();

    while (certEnum.hasMoreElements())
    {
      X509Certificate cert = (X509Certificate) certEnum.nextElement();
      certList.add(cert);
    }

    if(certList.size() <= 0)
    {
      logger.error("There is no certificate");
      
      if(INISAFESign.isAndroid)
      {
    	  Log.e("INISAFESign", "라이센스 파일 검증에 실패했습니다.");
      }
      
      SignCertificateException e = new SignCertificateException("There is no certificate");
      e.setErrorCode("SE_1301");
      
      throw e;
    }

    return certList;
  }

  @Override
  public void setConfig()
  {
    properties = inisafesign.getProperties();
    PropertyConfigurator.configure(properties);
  }
}
