/*
 * Base of managers that keep a reference to their INISAFESign and apply its configuration through
 * setConfig.
 */
package com.lordara.inisafesign;

/**
 * <p>INISAFESign 에서 만드는 관리자 객체의 공통 부모. 생성한 INISAFESign 을 참조하고
 * 그 설정을 읽어들인다.</p>
 */
public abstract class SignTopManager
{
  protected INISAFESign inisafesign = null;

  /** INISAFESign 의 설정(properties)을 적용한다. */
  public abstract void setConfig();
}
