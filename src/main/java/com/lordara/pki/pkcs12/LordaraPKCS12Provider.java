/*
 * Security provider that loads the PKCS12 OID name dictionary from a properties resource and maps
 * the KeyStore.PKCS12 service to the PKCS12KeyStore class.
 */
package com.lordara.pki.pkcs12;

import com.lordara.asn1.OIDDictionary;
import com.lordara.pki.INISAFEPKI;

import java.security.Provider;
import java.security.Security;

public final class LordaraPKCS12Provider extends Provider{
	
	public final static String NAME = "InitechPKCS12Provider";	

	public LordaraPKCS12Provider() {
		super(NAME, 2.0, "initial version");
		
		try { 
			// Any exception while loading the dictionary is swallowed, so the key store mapping
			// below is still registered.
			OIDDictionary.loadDictionary(LordaraPKCS12Provider.class, "PKCS12OIDS.properties");
		} catch (Exception e) {} 
		
		put("KeyStore.PKCS12", "com.lordara.pki.pkcs12.PKCS12KeyStore");
		
	}
	
	
	public static void addAsProvider()
	{
		// Position 1 puts this provider ahead of all others in the JCA search order.
		Security.insertProviderAt(new LordaraPKCS12Provider(), 1);
	}		

	public static void main(String[] args)
	{
		if (INISAFEPKI.getInstance().isPrint) System.out.println("LordaraPKCS12Provider in classpath");
	}
}
