/*
 * Each getter builds a new CertManager or PKCS7Manager per call, and the CertManagers use the
 * INISAFESign this factory was built with.
 */
package com.lordara.inisafesign;

/**
 * <p><B>Signing에 필요한 Logic 구성 요소를 생성하고 리턴하는 Factory 클래스</B></p>
 */
public class SignFactory
{
  
  /**
   * Sign 작업을 수행하는 가장 기본이 되는 오브젝트인 INISAFESign 객체.
   * */
  private INISAFESign inisafesign = null;

  /**
   * 인증서 검증 및 Environment Load를 담당하는 CertManager 객체.
   * */
  private CertManager certManager = null;

  /**
   * Sign/Verify 작업을 하는 PKCS7Manager 객체.
   * */
  private PKCS7Manager pkcs7Manager = null;

  private SignFactory()
  {
  }

  public SignFactory(INISAFESign aINISAFESign)
  {
    inisafesign = aINISAFESign;
  }

  public CertManager getCertManager()
  {
    return new CertManager(inisafesign);
  }

  public SignFactory getInstance()
  {
    return new SignFactory();
  }

  /**
   * Also rebinds this factory's own INISAFESign, then returns a new factory bound to that same
   * INISAFESign.
   */
  public SignFactory getInstance(INISAFESign inisafesign)
  {
    this.inisafesign = inisafesign;
    return new SignFactory(inisafesign);
  }

  public PKCS7Manager getPKCS7Manager()
  {
    return new PKCS7Manager();
  }
}
