/*
 * Registers XmlMapper rules under jpkcs11-jce/ naming the target's setTokenManager and
 * setSessionManager, then parse reads the XML file into the given PKCS11JCEImpl.
 */
package com.lordara.pkcs.pkcs11.jce;

import com.lordara.pki.util.XmlMapper;

import java.io.File;

public class PKCS11JCEImplHelper {

	private XmlMapper xmlMapper = new XmlMapper();
	private PKCS11JCEImpl impl;

	public PKCS11JCEImplHelper(PKCS11JCEImpl impl) {
		JCETokenManager.addRules("jpkcs11-jce/", "setTokenManager", xmlMapper);
		JCESessionManager.addRules("jpkcs11-jce/", "setSessionManager", xmlMapper);
		this.impl = impl;
	}

	public void parse(File xml) throws Exception {

		xmlMapper.readXml(xml, impl);

	}

}
