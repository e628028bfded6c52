/*
 * Holds OCSPGD settings; only propertiesPath belongs to an instance, while version, which starts
 * at -1, and the network, issuers and raCode fields are static and shared by every instance.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.cpv.manager.CertStatusManagerParameters;

public class OCSPGDCertStatusManagerParameters implements CertStatusManagerParameters {

	public static int version = -1;
	public String propertiesPath = null;

	public static String certRegURL = null;
	public static String ipAddr = null;
	public static int port;

	public static boolean dbQuery;


	public static String[] issuers = null;


	public static String raCode = null;

	/**
	 * Constructor
	 */
	public OCSPGDCertStatusManagerParameters(String propertiesPath) {
		this.propertiesPath = propertiesPath;
	}

}
