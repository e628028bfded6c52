/*
 * Checks a certificate's status against a socket-based status service. The constructors check the
 * parameter type and call loadConfig, which copies settings from a Properties object or file into
 * static fields of OCSPGDCertStatusManagerParameters and registers the server with SocketManager.
 * engineIsUsable screens the certificate's issuer DN against the configured issuer list.
 * engineIsValid builds a fixed-format request with buildRequestV3 or buildRequestV4, sends it over
 * a fresh socket, reads the reply until end of stream and hands it to isValidFromResponse_v40.
 * When DB query mode is on, a passing status check is followed by a second exchange whose reply
 * fills resultInfo instead of deciding validity; split parses the $-delimited reply body.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.core.INISAFECore;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.CertStatusManagerParameters;
import com.lordara.cpv.manager.CertStatusManagerSpi;
import com.lordara.cpv.util.SocketManager;
import com.lordara.x509.extensions.AuthorityInfoAccess;
import com.lordara.x509.extensions.AuthorityKeyIdentifier;
import com.lordara.x509.extensions.CertificatePolicies;
import com.lordara.x509.extensions.PolicyInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.InvalidAlgorithmParameterException;
import java.security.cert.X509Certificate;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class OCSPGDCertStatusManager extends CertStatusManagerSpi{
	//---------------------------------------------
	//MEMBERS
	//---------------------------------------------
	/** 설정 Properties */
	private Properties properties = null;
	
	/**
	 * Typed view of the constructor argument. The values loadConfig writes live in static fields
	 * of OCSPGDCertStatusManagerParameters, so every instance reads the configuration from the
	 * most recent construction.
	 */
	private OCSPGDCertStatusManagerParameters parameters = null;
	
	
	//---------------------------------------------
	//CONSTRUCTORS
	//---------------------------------------------
	public OCSPGDCertStatusManager(CertStatusManagerParameters params) throws InvalidAlgorithmParameterException
	{
		super(params);
		
		// super has already run, but the cast below and loadConfig's read of propertiesPath depend
		// on this check, so any other parameter type is rejected before configuration is touched.
		if( !(params instanceof OCSPGDCertStatusManagerParameters ) )
			throw new InvalidAlgorithmParameterException("Parameters must be OCSPGDCertStatusManagerParameters.");
		
		parameters = (OCSPGDCertStatusManagerParameters)params;
		// properties is still null here, so loadConfig always loads the file named by
		// propertiesPath.
		loadConfig();
	}

	public OCSPGDCertStatusManager(CertStatusManagerParameters parameters, Properties properties) throws InvalidAlgorithmParameterException
	{
		super(parameters);
		
		if( !(parameters instanceof OCSPGDCertStatusManagerParameters ) )
			throw new InvalidAlgorithmParameterException("Parameters must be OCSPGDCertStatusManagerParameters.");
		
		this.parameters = (OCSPGDCertStatusManagerParameters)parameters;
		// A null argument leaves the field null, which makes loadConfig fall back to the file at
		// propertiesPath; a non-null one skips the file entirely.
		if (properties != null) this.properties = properties;
		loadConfig();
	}


	//---------------------------------------------
	//FOR PUBLIC OPERATIONS
	//---------------------------------------------
	/**********************************************************
	* @method 인증기관 공개키 식별자를 이용하는 경우의 요청 전문 생성 (버전 3).
	* @param X509Certificate cert : 검증할 인증서
	*/
	private static String buildRequestV3( X509Certificate cert, boolean isDBQuery ) throws UndeterminedCertStatusException
	{
		String strTmp = null;
		String issuerName = null;
		String ocspURL = "";
		String KID = null;
		String serialNumber = null;


		// The issuer DN string goes into the body verbatim and counts toward the length prefix.
		issuerName = cert.getIssuerDN().toString();
		
		// OCSP URL 추출
		byte[] aia = cert.getExtensionValue("1.3.6.1.5.5.7.1.1");

		// getExtensionValue returns null when the certificate lacks authorityInfoAccess
		// (1.3.6.1.5.5.7.1.1); without it no request can be built, so the status is reported as
		// undetermined rather than invalid.
		if( aia == null ) {
			throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 AuthorityInfoAccess \uc815\ubcf4(OCSP URL)\uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
		}

		try {
			AuthorityInfoAccess aiaExt = new AuthorityInfoAccess(aia);
			// Only access descriptions with the OCSP method OID are taken, and the first URI-typed
			// name wins; if none is a URI, ocspURL stays empty and an empty field is sent between
			// the separators.
			GeneralName[] names = aiaExt.get(new ASN1OID("1.3.6.1.5.5.7.48.1"));
			for (int i = 0; i < names.length; i++) {
				if( names[i].getType() == GeneralName.URI ) {
					ocspURL = names[i].toString();
					break;
				}
			}
		} catch (Exception e) {
			// Any parsing error, including a null names array failing on length, collapses into
			// the undetermined-status exception.
			throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0\uc11c OCSP URL \ub97c \ucd94\ucd9c\ud558\ub294 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
		}
		
		// KID 추출
		byte[] skid = cert.getExtensionValue("2.5.29.35");

		if( skid == null ) {
			throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 \uc778\uc99d\uae30\uad00 \uacf5\uac1c\ud0a4 \uc2dd\ubcc4\uc790(AuthorityKeyID) \uc815\ubcf4\uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
		}
		
		try {
			AuthorityKeyIdentifier aki = new AuthorityKeyIdentifier(skid);
			byte[] kid = aki.getKID();
			KID = Hex.dumpHex(kid);	
		} catch (Exception e) {
			throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 \uc778\uc99d\uae30\uad00 \uacf5\uac1c\ud0a4 \uc2dd\ubcc4\uc790(AuthorityKeyID)\ub97c \uc5bb\ub294 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
		}

		// 일련번호
		serialNumber = Hex.dumpHex(cert.getSerialNumber().toByteArray());
		// 요청전문 생성
		Timestamp ts = new Timestamp(System.currentTimeMillis());

		// Timestamp.toString yields yyyy-mm-dd hh:mm:ss.f..., and the substrings below take the
		// digits at positions 0-3, 5-6, 8-9, 11-12, 14-15 and 17-18, giving a 14-digit
		// yyyyMMddHHmmss value in local time; only the first 19 characters are used.
		strTmp = ts.toString() + "000";
		
		StringBuffer buffer = new StringBuffer();
		// This two-character prefix is the only header difference between the status request and
		// the DB query request sent on engineIsValid's second pass; isValidFromResponse_v40 is
		// told which one was sent.
		if(isDBQuery){
			buffer.append("80");
		}else{
			buffer.append("50");
		}
		// Header layout is the 2-character prefix, the 14 timestamp digits and the fixed 0001, 20
		// characters, followed by the 4-digit length, so the full header is 24 characters.
		buffer.append(strTmp.substring(0,4))
			.append(strTmp.substring(5,7))
			.append(strTmp.substring(8,10))
			.append(strTmp.substring(11,13))
			.append(strTmp.substring(14,16))
			.append(strTmp.substring(17,19))
			.append("0001");
		
		StringBuffer pBuff = new StringBuffer();
		// Fields are joined with $ and every field, including the last, is followed by one. The
		// separator is not escaped, so a $ inside the issuer DN or URL would add a field. raCode
		// is the static value loadConfig set.
		pBuff.append( OCSPGDCertStatusManagerParameters.raCode )
			.append("$") 
			.append( "SHTTPServer" )
			.append("$") 
			.append( issuerName )
			.append('$')
			.append( KID )
			.append('$')
			.append(serialNumber)
			.append('$')
			.append(ocspURL)
			.append("$");
		String body = pBuff.toString();

		// 본문 길이를 4자리로 0 채움
		int pLen = body.length();
		// Zero-pads the body length to four digits: a body of 87 chars gives 87, remainZero 2,
		// then 0087. A body of 10000 chars or more makes remainZero zero or negative, so no
		// padding happens and the prefix can grow to five digits.
		pBuff = new StringBuffer();
		pBuff.append(Integer.toString(pLen));
		strTmp = pBuff.toString();
		int remainZero = 4 - strTmp.length();
		for(int i = 0 ; i < remainZero ; i++)
		{
			pBuff.insert(0, "0");
		}
		strTmp = pBuff.toString();

		buffer.append(strTmp);

		// Result is header plus body; for a body of 87 chars that is 2 + 14 + 4 + 4 = 24 header
		// characters followed by the 87 body characters, 111 in all.
		return buffer.toString() + body;
	}
	

	//---------------------------------------------
	//FOR PRIVATE OPERATIONS
	//---------------------------------------------
	private void loadConfig()
	{
		// The file is loaded only when no Properties was supplied. properties is non-null
		// afterwards even when the file is missing or unreadable, so the defaults below still
		// apply.
		if (properties == null){
			properties = new Properties();
			
			FileInputStream fis = null;
			try {
				
				String filename = parameters.propertiesPath;
				fis = new FileInputStream( filename );
				properties.load(fis);
			}
			catch (FileNotFoundException e) {
				// A missing file only prints a stack trace and leaves the new Properties empty, so
				// construction succeeds with default settings.
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				// Closing in finally releases the file handle whether load succeeded or threw.
				if (fis != null)
				{
					try {
						fis.close() ;
					} catch (Exception e) {
					}
					fis = null;
				}
			}
		}

		if( properties != null )
		{
			//clientVersion
			String str = 
				properties.getProperty("OCSPGD.Version", "4");
			
			// On a non-numeric value the error is logged and version keeps whatever it held
			// before, which may come from an earlier instance since the field is static.
			try {
				OCSPGDCertStatusManagerParameters.version = Integer.parseInt(str);
			} catch (Exception e) {
				e.printStackTrace();
				INISAFECore.CoreLogger(INISAFECore.ERROR, "OCSPGD \ubc84\uc804 \ud615\uc2dd\uc774 \uc798\ubabb\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \uc785\ub825\uc815\ubcf4(OCSPGD.Version) : "+str);
				
			}
			
			//ip
			OCSPGDCertStatusManagerParameters.ipAddr = properties.getProperty("OCSPGD.IP", "127.0.0.1").trim();
			
			//port
			str = 
				properties.getProperty("OCSPGD.Port", "4100");
			try {
				// Same rule as version: a bad port string is logged and the previous static port
				// stays in force.
				OCSPGDCertStatusManagerParameters.port = Integer.parseInt(str);
			} catch (Exception e) {
				e.printStackTrace();
				INISAFECore.CoreLogger(INISAFECore.ERROR, "OCSPGD \ud3ec\ud2b8 \ud615\uc2dd\uc774 \uc798\ubabb\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \uc785\ub825\uc815\ubcf4(OCSPGD.Port) : "+str);
			}
			// Removes any host under the OCSPGD Client label before adding the freshly parsed
			// address and port under that label; this has to run after both ipAddr and port are
			// set.
			SocketManager.removeHost("OCSPGD Client");
			SocketManager.addHost(OCSPGDCertStatusManagerParameters.ipAddr, OCSPGDCertStatusManagerParameters.port, "OCSPGD Client");
			
			//raCode
			OCSPGDCertStatusManagerParameters.raCode = properties.getProperty("OCSPGD.RACode", "0000").trim();
			
			//OCSPGD.DBQuery : 0 비활성, 1 활성
			str = properties.getProperty("OCSPGD.DBQuery", "0").trim();
			// Only the exact value 1, after trimming, turns DB query on; anything else, such as
			// true or yes, turns it off.
			if(str.equals("1")){
				OCSPGDCertStatusManagerParameters.dbQuery = true;
			}else{
				OCSPGDCertStatusManagerParameters.dbQuery = false;
			}
			
			//OCSPGD.CertRegURL
			OCSPGDCertStatusManagerParameters.certRegURL = properties.getProperty("OCSPGD.CertRegURL", null);
			// certRegURL stays null when the key is absent and is trimmed only when present.
			if(OCSPGDCertStatusManagerParameters.certRegURL != null){
				OCSPGDCertStatusManagerParameters.certRegURL = OCSPGDCertStatusManagerParameters.certRegURL.trim();
			}
			
			
			//issuer
			//인증서의 발급자 DN 를 검증하기 위해 issuer 정보들을 순서대로 가져오도록 한다.
			Vector issuers = new Vector();
			// Every key from OCSPGD.Issuer.1 to OCSPGD.Issuer.100 is probed, so gaps in numbering
			// are allowed, keys past 100 are ignored, and the array order follows the key numbers.
			// Empty values are skipped, so no entry is the empty string, which would match every
			// DN through indexOf.
			int i = 1;
			while(i<=100){
				str = properties.getProperty("OCSPGD.Issuer."+i, "");
				if(!str.equals("")){
					issuers.addElement(str);
				}
				i++;
			}
			// Replaces the whole issuer list; with no issuer keys the array is empty and
			// engineIsUsable rejects every certificate.
			OCSPGDCertStatusManagerParameters.issuers = (String[])issuers.toArray(new String[0]);
			
		}
	}
	
	/**********************************************************
	* @method 인증서 정책 OID 를 이용하는 경우의 요청 전문 생성 (버전 4).
	* @param X509Certificate cert : 검증할 인증서
	*/
	private static String buildRequestV4( X509Certificate cert, boolean isDBQuery ) throws UndeterminedCertStatusException
	{
		String strTmp = null;
		String issuerName = null;
		String ocspURL = "";
		String KID = null;
		String serialNumber = null;
		String oid = null;

		issuerName = cert.getIssuerDN().toString();

		// 인증서 정책 OID
		byte[] byteOID = cert.getExtensionValue("2.5.29.32");
		if( (byteOID == null) || (byteOID.length == 0 ))
		{
			throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 CertificatePolicies \uc815\ubcf4(OID)\uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
		}

		// OID 추출
		try{
			CertificatePolicies oidExt = new CertificatePolicies(byteOID);
			Enumeration enums = oidExt.elements();
			// Each iteration overwrites oid, so with several policies the last one listed is sent;
			// with no policy entries oid stays null and StringBuffer appends the text null to the
			// body.
			while (enums.hasMoreElements())
			{
				PolicyInfo polInfo = (PolicyInfo)enums.nextElement();
				oid = polInfo.getPolicyID().getName().trim();
			}
		} catch (Exception e) {
			throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 CertificatePolicies \uc815\ubcf4(OID)\ub97c \ubd84\uc11d\ud558\ub294 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
		}

		// OCSP URL 추출
		byte[] aia = cert.getExtensionValue("1.3.6.1.5.5.7.1.1");

		if( aia == null ) {
			throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 AuthorityInfoAccess \uc815\ubcf4(OCSP URL)\uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
		}

		// Same OCSP URL extraction as buildRequestV3, with the same first-URI rule and failure
		// message.
		try {
			AuthorityInfoAccess aiaExt = new AuthorityInfoAccess(aia);
			GeneralName[] names = aiaExt.get(new ASN1OID("1.3.6.1.5.5.7.48.1"));
			for (int i = 0; i < names.length; i++) {
				if( names[i].getType() == GeneralName.URI ) {
					ocspURL = names[i].toString();
					break;
				}
			}
		} catch (Exception e) {
			throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0\uc11c OCSP URL \ub97c \ucd94\ucd9c\ud558\ub294 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
		}
		
		// KID 추출
		byte[] skid = cert.getExtensionValue("2.5.29.35");

		if( skid == null ) {
			throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 \uc778\uc99d\uae30\uad00 \uacf5\uac1c\ud0a4 \uc2dd\ubcc4\uc790(AuthorityKeyID) \uc815\ubcf4\uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
		}
		
		// Same key identifier extraction as buildRequestV3; its hex form goes into the fourth body
		// field.
		try {
			AuthorityKeyIdentifier aki = new AuthorityKeyIdentifier(skid);
			byte[] kid = aki.getKID();
			KID = Hex.dumpHex(kid);	
		} catch (Exception e) {
			throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 \uc778\uc99d\uae30\uad00 \uacf5\uac1c\ud0a4 \uc2dd\ubcc4\uc790(AuthorityKeyID)\ub97c \uc5bb\ub294 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
		}

		// 일련번호
		serialNumber = Hex.dumpHex(cert.getSerialNumber().toByteArray());
		// 요청전문 생성
		Timestamp ts = new Timestamp(System.currentTimeMillis());

		// Header is built exactly as in buildRequestV3: prefix, 14-digit timestamp, 0001 and later
		// the 4-digit length.
		strTmp = ts.toString() + "000";
		
		StringBuffer buffer = new StringBuffer();
		if(isDBQuery){
			buffer.append("80");
		}else{
			buffer.append("50");
		}
		buffer.append(strTmp.substring(0,4))
			.append(strTmp.substring(5,7))
			.append(strTmp.substring(8,10))
			.append(strTmp.substring(11,13))
			.append(strTmp.substring(14,16))
			.append(strTmp.substring(17,19))
			.append("0001");

		// Body is the buildRequestV3 body with the policy OID appended as a seventh $-terminated
		// field, so the length prefix covers that field too.
		StringBuffer pBuff = new StringBuffer();
		pBuff.append( OCSPGDCertStatusManagerParameters.raCode )
			.append("$") 
			.append( "SHTTPServer" )
			.append("$") 
			.append( issuerName )
			.append('$')
			.append( KID )
			.append('$')
			.append(serialNumber)
			.append('$')
			.append(ocspURL)
			.append("$")
			.append(oid)
			.append("$");
		String body = pBuff.toString();

		// 본문 길이를 4자리로 0 채움
		int pLen = body.length();
		// Same four-digit zero padding as buildRequestV3.
		pBuff = new StringBuffer();
		pBuff.append(Integer.toString(pLen));
		strTmp = pBuff.toString();
		int remainZero = 4 - strTmp.length();
		for(int i = 0 ; i < remainZero ; i++)
		{
			pBuff.insert(0, "0");
		}
		strTmp = pBuff.toString();

		buffer.append(strTmp);

		return buffer.toString() + body;
	}
	/**
	 * <pre>
	 * 구분자로 문자열을 나눈다. 큰따옴표로 묶인 구간은 하나의 토큰으로 취급한다.
	 * 빈 문자열이나 null 이면 null 을 리턴한다.
	 * </pre>
	 */
	public static String[] split(String source, char separator) {
		Vector vec = new Vector();
		
		// Null or empty input returns null rather than an empty array; isValidFromResponse_v40
		// treats null as an unparsable body.
		if ((source == null) || source.equals(""))
			return null;
		
		// start marks the first char of the current token and len its length so far; isDouble is
		// true while inside double quotes and isCh34 flags that a closing quote was just read.
		char[] srcToChar = source.toCharArray();
		int start = 0;
		int len = 0;
		boolean isDouble = false;
		boolean isCh34 = false;
		
		for (int i = 0; i < srcToChar.length; i++) {
			len++;
			// An opening quote is dropped by moving start past it and undoing the len increment; a
			// closing quote ends the token at once, without waiting for a separator. Example: the
			// input "b$c" with its quotes yields the single token b$c.
			if (srcToChar[i] == (char)34) {
				if (!isDouble) {
					start++;
					len--;
					isCh34 = false;
					isDouble = true;
				} else {
					isDouble = false;
					isCh34 = true;
				}
			}
			// A separator inside quotes stays part of the token. The len decrement drops the
			// separator or the closing quote. Example: a$b$ gives a, b and, from the trailing
			// check below, an empty string; $a gives an empty first token and then a.
			if ((srcToChar[i] == separator && !isDouble) || isCh34 == true) {
				len--;
				vec.addElement(new String(srcToChar, start, len));
				start = i + 1;
				len = 0;
				isCh34 = false;
			}
		}

		// Adds the tail after the last split point; when the input ends in a separator, start
		// equals the length and nothing is added here.
		if (start < (srcToChar.length)) {
			vec.addElement(source.substring(start));
		}

		// A trailing separator yields a final empty token, so a$ splits into a and the empty
		// string.
		if (source.charAt(source.length()-1) == separator) {
			vec.addElement("");
		}

		return (String[])vec.toArray(new String[0]);
	}


	@Override
	protected boolean engineIsUsable() {
		// cert is the inherited certificate field; without it there is no issuer to screen.
		if( cert == null ){
			errorMessage = "\uac80\uc99d\ud560 \uc0ac\uc6a9\uc790 \uc778\uc99d\uc11c\uac00 \uc124\uc815\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.";		
			return false;
		}
		
		// issuers is the static list loadConfig built; an empty list means no certificate can be
		// usable.
		if( parameters.issuers == null || parameters.issuers.length == 0 )
		{
			errorMessage = "OCSPGD \ub97c \uc81c\uacf5\ud560 \uc218 \uc788\ub294 \ub4f1\ub85d\ub41c CA(Issuer) \uc815\ubcf4\uac00 \uc124\uc815\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.";
			return false;
		}
		
		//발급자 DN 검증.
		String issuer = cert.getIssuerDN().toString();
		for( int i=0; i<parameters.issuers.length; i++)
		{
			// Matching is by substring: an entry passes if it appears anywhere in the issuer DN
			// string, so one short entry can match the DNs of several issuers.
			if( 0 <= issuer.indexOf(parameters.issuers[i]) )				return true;
		}
		
		// errorMessage is left for the caller when no configured entry matched.
		errorMessage = "\ud604\uc7ac \uc778\uc99d\uc11c\ub294 OCSPGD \uc5d0 \ub4f1\ub85d\ub41c CA(Issuer)\uc5d0\uc11c \ubc1c\uae09\ud55c \uc778\uc99d\uc11c\uac00 \uc544\ub2d9\ub2c8\ub2e4.";
		return false;
	}
	

	@Override
	protected boolean engineIsValid() throws UndeterminedCertStatusException 
	{
		String issuer = null;
		String requestMsg = null;	//요청전문
		int tryCount = 2;

		//발급자 DN 검증.
		inefficacy = false;
		// inefficacy is reset just before this so a flag from an earlier check cannot leak into
		// this one. The issuer screen repeats engineIsUsable's substring test, so no request is
		// sent for an unlisted issuer even if engineIsUsable was skipped.
		issuer = cert.getIssuerDN().toString();
		boolean isCheckIssuerDn = false;
		for( int i=0; i<parameters.issuers.length; i++)
		{
			if( 0 <= issuer.indexOf(parameters.issuers[i]) )
			{
				isCheckIssuerDn= true;
				break;
			}
		}
		if(!isCheckIssuerDn){
			errorMessage = "\ud604\uc7ac \uc778\uc99d\uc11c\ub294 OCSPGD \uc5d0 \ub4f1\ub85d\ub41c CA(Issuer)\uc5d0\uc11c \ubc1c\uae09\ud55c \uc778\uc99d\uc11c\uac00 \uc544\ub2d9\ub2c8\ub2e4.";
			return false;
		}

		//ocspgd 프로토콜 검증.
		int version = parameters.version;
		String ipAddr = parameters.ipAddr;
		int port = parameters.port;

		boolean isDBQuery = false;
		// At most two passes: pass 0 sends a status request; pass 1, with isDBQuery true, runs
		// only when DB query is on and pass 0 reported valid.
		for( int i=0; i<tryCount; i++){

			if(i == 0){
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "1. OCSPGD[50] \ubc84\uc804 \uc815\ubcf4\ub97c \uccb4\ud06c\ud569\ub2c8\ub2e4.");
			}else{
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "8. OCSPGD[80] \ubc84\uc804 \uc815\ubcf4\ub97c \uccb4\ud06c\ud569\ub2c8\ub2e4.");
			}

			// 1.요청 전문 생성
			if(version == 4){
				requestMsg = OCSPGDCertStatusManager.buildRequestV4(cert, isDBQuery);
			}else if(version == 3){
				requestMsg = OCSPGDCertStatusManager.buildRequestV3(cert, isDBQuery);
			}else   {
				// Only versions 3 and 4 build a request; any other configured version is
				// undetermined status, raised before any connection is made.
				throw new UndeterminedCertStatusException("\ubc84\uc804 "+version+" \uc740(\ub294) \ud604\uc7ac OCSPGD \uc5d0\uc11c \uc9c0\uc6d0\ud558\uc9c0 \uc54a\ub294 \ubc84\uc804\uc785\ub2c8\ub2e4.");
			}

			if( requestMsg == null ){
				throw new UndeterminedCertStatusException("OCSPGD \uc778\uc99d\uc11c \uc0c1\ud0dc \uc870\ud68c \uc694\uccad \uc804\ubb38 \uc0dd\uc131\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.");
			}
			if(i == 0){
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "2. OCSPGD[50] \uc870\ud68c \uc694\uccad \uc804\ubb38 \uc0dd\uc131\uc5d0 \uc131\uacf5\ud588\uc2b5\ub2c8\ub2e4.");
			}else{
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "9. OCSPGD[80] \uc870\ud68c \uc694\uccad \uc804\ubb38 \uc0dd\uc131\uc5d0 \uc131\uacf5\ud588\uc2b5\ub2c8\ub2e4.");
			}
			INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> \uc694\uccad \uc804\ubb38 : "+requestMsg);

			// 2.Socket 통신 시작
			Socket sock = null;
			InputStream in = null;
			OutputStream out = null;
			ByteArrayOutputStream baout= new ByteArrayOutputStream();

			//sock 생성
			if(i == 0){
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "3. OCSPGD[50] \uc11c\ube44\uc2a4 \ub370\ubaac\uc5d0 \uc811\uc18d\ud558\uae30 \uc704\ud55c \uc18c\ucf13\uc744 \uc0dd\uc131\ud569\ub2c8\ub2e4.");
			}else{
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "10. OCSPGD[80] \uc11c\ube44\uc2a4 \ub370\ubaac\uc5d0 \uc811\uc18d\ud558\uae30 \uc704\ud55c \uc18c\ucf13\uc744 \uc0dd\uc131\ud569\ub2c8\ub2e4.");
			}
			try {
				// Each pass gets its own socket from SocketManager. Reads time out after 15000 ms,
				// and SO_LINGER with zero makes close reset the connection instead of waiting to
				// flush.
				sock = SocketManager.getSocket(ipAddr, port);
				sock.setSoTimeout(15000);
				sock.setSoLinger(true, 0);
				in = sock.getInputStream();
				out= sock.getOutputStream();
			} catch(Exception e) {				
				// On a connection failure whatever was opened is closed before raising
				// undetermined status.
				if(sock != null)
				{
					try { sock.close(); } catch(Exception ignore) {}
				}
				if(in != null)
				{
					try { in.close(); } catch(Exception ignore) {}
				}
				throw new UndeterminedCertStatusException("OCSPGD \uc11c\ubc84 \uc5f0\uacb0\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. IP=["+ipAddr+"], PORT=["+port+"]");
			}

			if(i == 0){
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "4. OCSPGD[50] \uc870\ud68c \uc694\uccad \uc804\ubb38\uc744 \uc804\uc1a1\ud569\ub2c8\ub2e4.");
			}else{
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "11. OCSPGD[80] \uc870\ud68c \uc694\uccad \uc804\ubb38\uc744 \uc804\uc1a1\ud569\ub2c8\ub2e4.");
			}
			//request send write
			try {
				// Request bytes use the platform default charset.
				out.write( requestMsg.getBytes() );
				if(i == 0){
					INISAFECore.CoreLogger(INISAFECore.DEBUG, "5. OCSPGD[50] \uc870\ud68c \uc751\ub2f5 \uc804\ubb38\uc744 \uc218\uc2e0\ud569\ub2c8\ub2e4.");
				}else{
					INISAFECore.CoreLogger(INISAFECore.DEBUG, "12. OCSPGD[80] \uc870\ud68c \uc751\ub2f5 \uc804\ubb38\uc744 \uc218\uc2e0\ud569\ub2c8\ub2e4.");
				}
			} catch( Exception e ) {
				if(sock != null)		try { sock.close();	} catch(Exception ignore) {}
				if(in != null)			try { in.close(); } catch(Exception ignore) {}
				if(out != null)			try { out.close();	} catch(Exception ignore) {}
				throw new UndeterminedCertStatusException("OCSPGD \uc11c\ubc84\ub85c \uc778\uc99d\uc11c \uc0c1\ud0dc \uc870\ud68c \uc694\uccad \uc804\ubb38 \uc1a1\uc2e0\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \ud1b5\uc2e0 \uc804\ubb38 : "+requestMsg);
			}

			// response read
			try {
				byte[] read = new byte[512];
				int len = -1;
				// Reads 512-byte chunks until read returns -1 when the server closes its side. A
				// server that keeps the connection open makes the read hit the 15000 ms timeout,
				// which lands in the catch below as undetermined status even if a full reply was
				// already buffered.
				while(true) {
					len = -1;
					len = in.read(read);
					if(len > 0)
						baout.write(read, 0, len);
					else
						break;
				}
			}
			catch(Exception e) {
				byte[] re = baout.toByteArray();
				if( re == null )	re = new byte[0];
				throw new UndeterminedCertStatusException("OCSPGD \uc11c\ubc84\ub85c \ubd80\ud130 \uc778\uc99d\uc11c \uc0c1\ud0dc \uc870\ud68c \uc751\ub2f5 \uc804\ubb38 \uc218\uc2e0 \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc218\uc2e0\ub41c \uc804\ubb38 : "+new String(re));
			}
			finally {
				// Socket and streams are closed on every exit from the read, including the
				// exception path.
				try { sock.close();} catch(Exception e) {}
				try { in.close();	} catch(Exception e) {}
				try { out.close();	} catch(Exception e) {}
			}
			INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> \uc751\ub2f5 \uc804\ubb38 : "+baout);
			if(i == 0){
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "6. OCSPGD[50] \uc18c\ucf13 \ud1b5\uc2e0\uc744 \uc885\ub8cc\ud569\ub2c8\ub2e4.");
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "7. OCSPGD[50] \uc751\ub2f5 \uc804\ubb38\uc744 \ud30c\uc2f1 \ud6c4 \uacb0\uacfc\ub97c \ub9ac\ud134\ud569\ub2c8\ub2e4.");
			}else{
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "13. OCSPGD[80] \uc18c\ucf13 \ud1b5\uc2e0\uc744 \uc885\ub8cc\ud569\ub2c8\ub2e4.");
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "14. OCSPGD[80] \uc751\ub2f5 \uc804\ubb38\uc744 \ud30c\uc2f1 \ud6c4 \uacb0\uacfc\ub97c \ub9ac\ud134\ud569\ub2c8\ub2e4.");
			}

			//3. 응답 전문 검증
			if( this.isValidFromResponse_v40( baout.toByteArray(), isDBQuery ) == false ){
				return false;
			}else{
				if(!parameters.dbQuery){
					return true;
				}
				if(isDBQuery){
					return true;
				}
				// Switches the second pass to the DB query prefix and DB parsing rules.
				isDBQuery = true;
			}
		}//for
		return true;
	}
	
	/**
	 * Same two-pass exchange as the no-argument overload, but for the certificate passed in, which
	 * shadows the inherited cert field; inefficacy, errorMessage and resultInfo are still written
	 * on this instance.
	 */
	@Override
	protected boolean engineIsValid(X509Certificate cert) throws UndeterminedCertStatusException 
	{
		String issuer = null;
		String requestMsg = null;	//요청전문
		int tryCount = 2;

		//발급자 DN 검증.
		inefficacy = false;
		issuer = cert.getIssuerDN().toString();
		boolean isCheckIssuerDn = false;
		for( int i=0; i<parameters.issuers.length; i++)
		{
			if( 0 <= issuer.indexOf(parameters.issuers[i]) )
			{
				isCheckIssuerDn= true;
				break;
			}
		}
		if(!isCheckIssuerDn){
			errorMessage = "\ud604\uc7ac \uc778\uc99d\uc11c\ub294 OCSPGD \uc5d0 \ub4f1\ub85d\ub41c CA(Issuer)\uc5d0\uc11c \ubc1c\uae09\ud55c \uc778\uc99d\uc11c\uac00 \uc544\ub2d9\ub2c8\ub2e4.";
			return false;
		}

		//ocspgd 프로토콜 검증.
		int version = parameters.version;
		String ipAddr = parameters.ipAddr;
		int port = parameters.port;

		boolean isDBQuery = false;
		// Same pass rules as the no-argument overload: the DB pass runs only after a valid status
		// reply with DB query on.
		for( int i=0; i<tryCount; i++){

			if(i == 0){
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "1. OCSPGD[50] \ubc84\uc804 \uc815\ubcf4\ub97c \uccb4\ud06c\ud569\ub2c8\ub2e4.");
			}else{
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "8. OCSPGD[80] \ubc84\uc804 \uc815\ubcf4\ub97c \uccb4\ud06c\ud569\ub2c8\ub2e4.");
			}

			// 1.요청 전문 생성
			if(version == 4){
				requestMsg = OCSPGDCertStatusManager.buildRequestV4(cert, isDBQuery);
			}else if(version == 3){
				requestMsg = OCSPGDCertStatusManager.buildRequestV3(cert, isDBQuery);
			}else   {
				throw new UndeterminedCertStatusException("\ubc84\uc804 "+version+" \uc740(\ub294) \ud604\uc7ac OCSPGD \uc5d0\uc11c \uc9c0\uc6d0\ud558\uc9c0 \uc54a\ub294 \ubc84\uc804\uc785\ub2c8\ub2e4.");
			}

			if( requestMsg == null ){
				throw new UndeterminedCertStatusException("OCSPGD \uc778\uc99d\uc11c \uc0c1\ud0dc \uc870\ud68c \uc694\uccad \uc804\ubb38 \uc0dd\uc131\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.");
			}
			if(i == 0){
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "2. OCSPGD[50] \uc870\ud68c \uc694\uccad \uc804\ubb38 \uc0dd\uc131\uc5d0 \uc131\uacf5\ud588\uc2b5\ub2c8\ub2e4.");
			}else{
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "9. OCSPGD[80] \uc870\ud68c \uc694\uccad \uc804\ubb38 \uc0dd\uc131\uc5d0 \uc131\uacf5\ud588\uc2b5\ub2c8\ub2e4.");
			}
			INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> \uc694\uccad \uc804\ubb38 : "+requestMsg);

			// 2.Socket 통신 시작
			Socket sock = null;
			InputStream in = null;
			OutputStream out = null;
			ByteArrayOutputStream baout= new ByteArrayOutputStream();

			//sock 생성
			if(i == 0){
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "3. OCSPGD[50] \uc11c\ube44\uc2a4 \ub370\ubaac\uc5d0 \uc811\uc18d\ud558\uae30 \uc704\ud55c \uc18c\ucf13\uc744 \uc0dd\uc131\ud569\ub2c8\ub2e4.");
			}else{
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "10. OCSPGD[80] \uc11c\ube44\uc2a4 \ub370\ubaac\uc5d0 \uc811\uc18d\ud558\uae30 \uc704\ud55c \uc18c\ucf13\uc744 \uc0dd\uc131\ud569\ub2c8\ub2e4.");
			}
			try {
				// Same socket settings as the no-argument overload: 15000 ms read timeout and zero
				// linger.
				sock = SocketManager.getSocket(ipAddr, port);
				sock.setSoTimeout(15000);
				sock.setSoLinger(true, 0);
				in = sock.getInputStream();
				out= sock.getOutputStream();
			} catch(Exception e) {				
				if(sock != null)
				{
					try { sock.close(); } catch(Exception ignore) {}
				}
				if(in != null)
				{
					try { in.close(); } catch(Exception ignore) {}
				}
				throw new UndeterminedCertStatusException("OCSPGD \uc11c\ubc84 \uc5f0\uacb0\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. IP=["+ipAddr+"], PORT=["+port+"]");
			}

			if(i == 0){
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "4. OCSPGD[50] \uc870\ud68c \uc694\uccad \uc804\ubb38\uc744 \uc804\uc1a1\ud569\ub2c8\ub2e4.");
			}else{
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "11. OCSPGD[80] \uc870\ud68c \uc694\uccad \uc804\ubb38\uc744 \uc804\uc1a1\ud569\ub2c8\ub2e4.");
			}
			//request send write
			try {
				out.write( requestMsg.getBytes() );
				if(i == 0){
					INISAFECore.CoreLogger(INISAFECore.DEBUG, "5. OCSPGD[50] \uc870\ud68c \uc751\ub2f5 \uc804\ubb38\uc744 \uc218\uc2e0\ud569\ub2c8\ub2e4.");
				}else{
					INISAFECore.CoreLogger(INISAFECore.DEBUG, "12. OCSPGD[80] \uc870\ud68c \uc751\ub2f5 \uc804\ubb38\uc744 \uc218\uc2e0\ud569\ub2c8\ub2e4.");
				}
			} catch( Exception e ) {
				if(sock != null)		try { sock.close();	} catch(Exception ignore) {}
				if(in != null)			try { in.close(); } catch(Exception ignore) {}
				if(out != null)			try { out.close();	} catch(Exception ignore) {}
				throw new UndeterminedCertStatusException("OCSPGD \uc11c\ubc84\ub85c \uc778\uc99d\uc11c \uc0c1\ud0dc \uc870\ud68c \uc694\uccad \uc804\ubb38 \uc1a1\uc2e0\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \ud1b5\uc2e0 \uc804\ubb38 : "+requestMsg);
			}

			// response read
			try {
				byte[] read = new byte[512];
				int len = -1;
				// Same read loop: end of stream ends the reply, and a timeout becomes undetermined
				// status.
				while(true) {
					len = -1;
					len = in.read(read);
					if(len > 0)
						baout.write(read, 0, len);
					else
						break;
				}
			}
			catch(Exception e) {
				byte[] re = baout.toByteArray();
				if( re == null )	re = new byte[0];
				throw new UndeterminedCertStatusException("OCSPGD \uc11c\ubc84\ub85c \ubd80\ud130 \uc778\uc99d\uc11c \uc0c1\ud0dc \uc870\ud68c \uc751\ub2f5 \uc804\ubb38 \uc218\uc2e0 \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc218\uc2e0\ub41c \uc804\ubb38 : "+new String(re));
			}
			finally {
				try { sock.close();} catch(Exception e) {}
				try { in.close();	} catch(Exception e) {}
				try { out.close();	} catch(Exception e) {}
			}
			INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> \uc751\ub2f5 \uc804\ubb38 : "+baout);
			if(i == 0){
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "6. OCSPGD[50] \uc18c\ucf13 \ud1b5\uc2e0\uc744 \uc885\ub8cc\ud569\ub2c8\ub2e4.");
			}else{
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "13. OCSPGD[80] \uc18c\ucf13 \ud1b5\uc2e0\uc744 \uc885\ub8cc\ud569\ub2c8\ub2e4.");
			}

			// 2.Socket 통신 종료
			try {
				sock.close();
				in.close();
				out.close();
			} catch(Exception e) {}

			if(i == 0){
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "7. OCSPGD[50] \uc751\ub2f5 \uc804\ubb38\uc744 \ud30c\uc2f1 \ud6c4 \uacb0\uacfc\ub97c \ub9ac\ud134\ud569\ub2c8\ub2e4.");
			}else{
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "14. OCSPGD[80] \uc751\ub2f5 \uc804\ubb38\uc744 \ud30c\uc2f1 \ud6c4 \uacb0\uacfc\ub97c \ub9ac\ud134\ud569\ub2c8\ub2e4.");
			}

			//3. 응답 전문 검증
			if( this.isValidFromResponse_v40( baout.toByteArray(), isDBQuery ) == false ){
				return false;
			}else{
				if(!parameters.dbQuery){
					return true;
				}
				if(isDBQuery){
					return true;
				}
				isDBQuery = true;
			}
		}//for
		return true;
	}
	




	/*
	 * OCSPGD 응답 전문을 분석하여 인증서 상태(또는 사용자 정보 조회 결과)를 판단한다.
	 */
	public boolean isValidFromResponse_v40(byte [] response, boolean isDBQuery)
	{
		
		// 본문 String[]
		String [] reBodyArray = null;

		// 현재 응답상태 코드
		String statusMsg = null;

		String reHead1 = null;
		
		// A null reply is rejected like a malformed one; engineIsValid passes toByteArray output,
		// which is never null, so this only matters for direct callers.
		if(response == null) {
            errorMessage="OCSPGD \uc5d0\uc11c \uc628 \uc751\ub2f5 \uba54\uc2dc\uc9c0 \uae38\uc774\uac00 0 \uc785\ub2c8\ub2e4.";
			return false;
		}

		// 응답 전문이 너무 짧다.. 27 바이트 미만
		if(response.length < 27) {
            errorMessage="OCSPGD \uc5d0\uc11c \uc628 \uc751\ub2f5 \uba54\uc2dc\uc9c0\uac00 \uc815\uc0c1\uc801\uc774\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \uc751\ub2f5 \uc804\ubb38 : "+new String(response);
			return false;
		}

		// 응답 코드 (24~26 바이트)
		reHead1 = new String(response, 24, 3);

		// 응답 전문을 받아서 변환 하고..
		if(reHead1.equals("000")) {			//정상 응답
			
			// 응답 전문을 split ..
			reBodyArray = OCSPGDCertStatusManager.split(new String(response, 28, response.length - 28), (char)36);
			if( reBodyArray == null ) {	//body 를 파싱할 수 없을때.
				errorMessage="OCSPGD \uc5d0\uc11c \uc628 \uc751\ub2f5 \uba54\uc2dc\uc9c0\uac00 \uc815\uc0c1\uc801\uc774\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \uc751\ub2f5 \uc804\ubb38 : "+new String(response);
				return false;
			}
			
			// In status mode the reply must have more than 10 fields and the status sits in field
			// 5: 10 returns true, 30 returns false, 40 sets inefficacy and returns false, and any
			// other code returns false with a message naming it. errorMessage is cleared for the
			// three known codes.
			if(!isDBQuery){
				// 응답상태
				// inefficacy... 인증서 무효화(사용자 동의없이 무효화된 경우)
				if(reBodyArray.length > 10) {
					statusMsg = reBodyArray[5];
					
					if(statusMsg.equals("10")) {			/*  { 정상 }  */
						errorMessage = null;
						return true;
						
					}else if(statusMsg.equals("30")) {		/*  { 폐지 }  */
						errorMessage = null;
						return false;

					}else if(statusMsg.equals("40")) {		/*  { 무효 }  */
						// inefficacy lets the caller tell this false apart from the other false
						// results; engineIsValid resets it at the start of each call.
						inefficacy = true;
						errorMessage = null;
						return false;

					}else {									/*  { 모르는 상태 코드 } */
						errorMessage = "\uc54c\uc218 \uc5c6\ub294 \uc778\uc99d\uc11c \uc0c1\ud0dc \ucf54\ub4dc("+statusMsg+") \uc785\ub2c8\ub2e4. \uc751\ub2f5 \uc804\ubb38 : "+new String(response);
						return false;
					}
				}else{
                    errorMessage="OCSPGD \uc5d0\uc11c \uc628 \uc751\ub2f5 \uba54\uc2dc\uc9c0\uac00 \uc815\uc0c1\uc801\uc774\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \uc751\ub2f5 \uc804\ubb38 : "+new String(response);
                    return false;
				}
			}else{
				
				// DB mode stores fields 1 and 2 in resultInfo under the scs_ocspgd_user_ssn and
				// scs_ocspgd_user_id keys and logs them; with fewer than three fields resultInfo
				// is cleared. Either way the result is true, so a DB lookup never turns a valid
				// status into a failure.
				if(reBodyArray.length >= 3) {
					resultInfo.put("scs_ocspgd_user_ssn", reBodyArray[1]);				//주민등록번호
					resultInfo.put("scs_ocspgd_user_id", reBodyArray[2]);				//사용자 아이디
					INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> [OCSPGD \ub4f1\ub85d \uc0ac\uc6a9\uc790 \uc815\ubcf4]");
					INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> \uc8fc\ubbfc\ub4f1\ub85d\ubc88\ud638 : " + reBodyArray[1]);
					INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> \uc0ac\uc6a9\uc790 ID : " + reBodyArray[2]);
				}else{
					resultInfo.clear();
					
					INISAFECore.CoreLogger(INISAFECore.ERROR, ">> OCSPGD \ub97c \ud1b5\ud574 \uc0ac\uc6a9\uc790 \uc815\ubcf4\ub97c \uc5bb\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
				}
				return true;
			}

		}else{	//에러 응답코드 일때..
			// A non-000 code fails the check only in status mode; in DB mode it clears resultInfo
			// and still returns true.
			if(isDBQuery){
				resultInfo.clear();
				INISAFECore.CoreLogger(INISAFECore.ERROR, ">> OCSPGD \ub97c \ud1b5\ud574 \uc0ac\uc6a9\uc790 \uc815\ubcf4\ub97c \uc5bb\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
				return true;
				
			}else{
				errorMessage="OCSPGD \ub97c \ud1b5\ud574 \uc778\uc99d\uc11c \uac80\uc99d\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \uc751\ub2f5 \uc804\ubb38 : "+new String(response);
				return false;
			}
		}
	}
}
