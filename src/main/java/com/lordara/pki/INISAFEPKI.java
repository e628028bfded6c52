/*
 * Eagerly created singleton that exposes a fixed product name and version string. Its constructor
 * sets the public isPrint flag from the com.lordara.pkcs.log system property, defaulting to on.
 */
package com.lordara.pki;

public class INISAFEPKI{

  public static INISAFEPKI  pki      = new INISAFEPKI();
  
  private static String version="1.1.21";

  public boolean isPrint = true;


  private INISAFEPKI(){
	  String logOption;
		  logOption = System.getProperty("com.lordara.pkcs.log","on");
	  // Any other property value leaves isPrint at its initial true.
	  if(logOption.equalsIgnoreCase("on"))
	 	isPrint = true;
	  else if(logOption.equalsIgnoreCase("off"))
		isPrint = false;
  }

  public static INISAFEPKI getInstance(){
    return pki;
  }

  public static String getProductName(){
	return "INISAFEPKI for Java";
  }

  public static String getVersion(){
    return version;
  }

}
