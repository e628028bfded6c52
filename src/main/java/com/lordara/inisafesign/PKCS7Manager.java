/*
 * Extends the core PKCS7Manager unchanged, apart from creating a class-named logger at
 * construction.
 */
package com.lordara.inisafesign;

import com.lordara.inibase.logger.Logger;

import java.util.Properties;

public class PKCS7Manager extends com.lordara.core.wrapper.pkcs.pkcs7.PKCS7Manager
{
  private Properties properties = null;
  private Logger logger = null;
  
  public PKCS7Manager()
  {
    super();
    logger = Logger.getLogger(this.getClass());
  }
}
