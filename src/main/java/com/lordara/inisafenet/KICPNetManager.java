/*
 * Decrypts a URL-encoded parameter string with a private key and password, then splits the
 * plaintext into URL-decoded key/value pairs kept in a map. A static block checks the versions of
 * the Crypto, PKI and Core modules when the class loads and prints a notice if any is too old.
 * decrypt fills the map and getParameter reads it, so decrypt must succeed before any lookup.
 */
package com.lordara.inisafenet;

import com.lordara.core.INISAFECore;
import com.lordara.core.util.LogUtil;
import com.lordara.inibase.logger.Logger;
import com.lordara.inisafenet.exception.INISAFENetException;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.StringTokenizer;

public class KICPNetManager {

	/**
	 * Holds the pairs from the most recent successful decrypt. It stays null until then, which is
	 * why getParameter depends on decrypt having run.
	 */
	private HashMap hashMap = null;
	Logger logger = Logger.getLogger(KICPNetManager.class);
	
	static {		
		try {
			// Only the first three characters are parsed, so "4.0.1" becomes "4.0" and then 4.0F.
			// A string shorter than three characters or not numeric throws and falls into the
			// catch below.
			float fCrypto = Float.parseFloat( INISAFECore.getCryptoVersion().substring(0, 3) );
			float fPKI = Float.parseFloat( INISAFECore.getPKIVersion().substring(0, 3) );
			float fCore = Float.parseFloat( INISAFECore.getVersion().substring(0, 3) );
			
			if ( fCrypto < 4.0F || fPKI < 1.1F || fCore < 2.1F ) {
				System.out.println("");
				System.out.println("[확인 사항]");
				System.out.println("INISAFE Crypto v4.0.0 이상을 적용하셔야 합니다.");
				System.out.println("INISAFE PKI v1.1.0 이상을 적용하셔야 합니다.");
				System.out.println("INISAFE Core v2.1.0 이상을 적용하셔야 합니다.");
				System.out.println("JDK/JRE버전은 1.4이상을 사용하셔야 합니다.");
				System.out.println("현재 INISAFE Crypto 버전: " + fCrypto);
				System.out.println("현재 INISAFE PKI 버전: " + fPKI);
				System.out.println("현재 INISAFE Core 버전: " + fCore);
				System.out.println("");
			}
		} catch (Exception e) {
			System.out.println("[확인 사항]");
			System.out.println("INISAFE Crypto, INISAFE PKI, INISAFE Core 모듈이 설치되었는지 확인하십시오.");
		}
		// Runs after either branch, whether the versions passed, a notice was printed or the check
		// threw.
		INISAFENetVersion.printVersion("KICPNetManager");
	}
	
	public static void main(String args[]) {
		try {
			// args[0] is passed as the private key and args[1] as sKeyPW. With fewer than two
			// arguments the index exception is caught and printed below.
			String KEY = args[0] ;
			String VALUE = args[ 1 ] ;

			KICPNetManager netmanager = new KICPNetManager() ;
		
			netmanager.decrypt("vf=0&vd=&sk=VEXYjDsyMl0qXyM9TLjNjIN6VLRAcr/5OwWefZyd6MgBF4WillK9aSDMNnWt59l7%0a2exuqKUhATrAMmPcV7q9dFPjXVn5eR1FB4cR8OenzA%2bVAsSTEL14Fufc5QCWfPIM%0aQ59pYIthvKAV7XIuZrXbf4KT/1qznEBhOdkRWgfmh9k%3d%0a&cc=&sg=&alg=SEED-CBC&dt=7j3O1CN57H3xEsJUmS63G2KtxrfMJVQip87aFHlEPlpSKnPpUDNLcHI8vPHhfcMi%0awysrNXzbl7VHxhzx40cClR9zqJitvdDD8CqSLWhn2HFKCRvdcZSVPlqHF/7vvSiA%0aOHdLJVsayTAiSeDzz9JBvM/cfLfVe%2bMi4LxjWctlWem99Hs5KjkFTVG0B1YV123T%0afRVnrRjA6FoHRDblei6t6Q%3d%3d%0a&er=" ,KEY ,VALUE)  ;
		
			System.out.println( netmanager.getParameter( "A" ) );
			System.out.println( netmanager.getParameter( "D" ) );
		} catch ( Exception e ) {
			e.printStackTrace() ;
		}
	}
	
	/**
	 * Replaces any earlier parameter map. The input is URL-encoded before decryption and the
	 * result split on "&" and "=", each key and value then URL-decoded.
	 */
	public void decrypt(String sURLEncodingData, String sPriKey, String sKeyPW) throws INISAFENetException {
		try {
			SHBNetManager netmanager = new SHBNetManager(sPriKey);
			netmanager.init(2);
			netmanager.setPubCert(sKeyPW);
						
			// The map is replaced only after this call returns, so if it throws, the earlier map
			// is kept. A failure later, during parsing, leaves a partly filled new map.
			String sEnData = netmanager.decrypt(URLEncoder.encode(sURLEncodingData));
		
			StringTokenizer clientData = new StringTokenizer(sEnData, "&");
			hashMap = new HashMap();
			
			while (clientData.hasMoreTokens()) {
				String token = clientData.nextToken();
				
				// With returnDelims set to true, each "=" comes back as its own token, and the
				// counter below depends on that.
				StringTokenizer clientKeyValueData = new StringTokenizer(token, "=", true);
				
				String key = "";
				int keyCount = 0;
				String value = "";
								
				// Only the first "=" splits key from value; the rest, further "=" included, is the
				// value, so "a=b=c" stores "b=c" under "a". A token with no "=" stores an empty
				// value.
				while (clientKeyValueData.hasMoreTokens()) {
					
					if (keyCount == 0) {
						key = clientKeyValueData.nextToken();
					} else if (keyCount == 1) {
						clientKeyValueData.nextToken();
					} else {
						value += clientKeyValueData.nextToken();
					}
					
					keyCount++;
				}
				// If a key repeats across tokens, the later token's value overwrites the earlier
				// one.
				hashMap.put(URLDecoder.decode(key),URLDecoder.decode(value));
			}
			
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			// Every failure, including one in tokenizing or decoding, is logged and then rethrown
			// as this exception without the original cause attached.
			throw new INISAFENetException("복호화중 에러발생");
		}
	}
	
	/**
	 * Returns "" when the key is absent. If decrypt has never filled the map, hashHap is null and
	 * the lookup throws NullPointerException.
	 */
	public String getParameter(String sKey) {
		
		if(hashMap.get(sKey) != null) {
			logger.debug(">>" + hashMap.get(sKey));
			return (String)hashMap.get(sKey);
		} else {
			return "";
		}
	}
}
