/*
 * Builds a display-oriented view of an X.509 certificate. The constructor passes the encoding to
 * the parent class, then loadFields parses it again into a second parent instance and copies
 * version, names, validity, key data and several extensions into private fields, mostly as
 * strings. The overridden getters and setters read and write these private copies. Extensions that
 * are absent leave their field null. The subject alternative name is searched for an otherName
 * with a fixed OID, whose payload is decoded as IdentifyData to extract a VID's hashed data.
 */
package com.lordara.core.x509;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.AnotherName;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.x509.extensions.AuthorityInfoAccess;
import com.lordara.x509.extensions.AuthorityKeyIdentifier;
import com.lordara.x509.extensions.CRLDistPoints;
import com.lordara.x509.extensions.CertificatePolicies;
import com.lordara.x509.extensions.SubjectAltName;
import com.lordara.x509.extensions.SubjectKeyIdentifier;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;
import java.util.Enumeration;

public class X509CertImpl extends com.lordara.x509.X509CertImpl {	
	
	private int 					version;							// Version

	private BigInteger 				serialNumber; 	// Serial number

	private String 				subjectDn;				// Subject DN		

	private String 				issuerDn;				// Issuer DN		

	private String 				sigAlgName; 		// Signature Algorithm Name				

	private Date notBefore;								// NotBefore

	private Date notAfter;								// NotAfter

	private String 				publicKeyAlgName;	// Public Key Algorithm

	/**
	 * Encoded public key bytes, held in an array owned by this object.
	 */
	private byte[] 					publicKeyByte;

	/**
	 * Public key algorithm name, with the modulus size appended for RSA keys.
	 */
	private String 				publicKeyAlgInfo;

	private String 				subjectKeyIndent;	// Subject Key Indentifier

	private String 				authorityKey;			// Authority Key 				

	/**
	 * Names of the enabled key usages, each followed by CRLF.
	 */
	private String 				keyUsages;				// Key Usage

	private String 				subjectAltNames;	// SubjectAltName

	private String 				crlDistPoint;			// CRLDistPoint

	private String 				aia;			// Authority InfoAccess
	
	private String 				policy;						// Policy
	
	private byte[] 					thumbPrint;						// The SHA-1 Thumbprint of Certificate 
	
	/**
	 * Hashed data of the VID found in the subject alternative name; it stays null when none is
	 * found.
	 */
	private byte[] 					vid;									// VID
	
	/**
	 * X509CertImpl
	 * @param encoded byte[]
	 * @throws Exception
	 */
	public X509CertImpl(byte[] encoded) throws Exception {		
		// super receives the same bytes, and loadFields then parses them once more to fill this
		// class's own fields.
		super(encoded);

		loadFields(encoded);
	}

	/**
	 * loadFields.
	 * @param encoded
	 * @throws Exception
	 */	
	private void loadFields(byte[] encoded) throws Exception {
		
		// A second, separate parent instance supplies every value below, so the overridden getters
		// of this object play no part in loading.
		com.lordara.x509.X509CertImpl inX509CertImpl = new com.lordara.x509.X509CertImpl(encoded);
				
		this.setVersion(inX509CertImpl.getVersion());						
		this.setSerialNumber(inX509CertImpl.getSerialNumber());				
		// Subject and issuer strings come from different DN methods, toString and getName.
		this.setSubjectDN(inX509CertImpl.getSubjectDN().toString());		
		this.setIssuerDN(inX509CertImpl.getIssuerDN().getName());			
		this.setSigAlgName(inX509CertImpl.getSigAlgName());	
		this.setNotBefore(inX509CertImpl.getNotBefore());		
		this.setNotAfter(inX509CertImpl.getNotAfter());	
		this.setPublicKeyAlgName(inX509CertImpl.getPublicKey().getAlgorithm());
		this.setPublicKey(inX509CertImpl.getPublicKey().getEncoded());			
		
		String pkinfo = inX509CertImpl.getPublicKey().getAlgorithm();		
		// The check ignores case, so any algorithm name containing RSA gets its modulus bit length
		// appended; for example, a 2048-bit key gives RSA(2048 bits). The cast assumes such a key
		// implements RSAPublicKey.
		if (pkinfo.toUpperCase().indexOf("RSA") != -1) {
			pkinfo += "(" + ((RSAPublicKey)inX509CertImpl.getPublicKey()).getModulus().bitLength() + " bits)";		
		}
		this.setPublicKeyAlgInfo(pkinfo);
		
		// Extension		
		byte[] b_SubjectKeyIndent = inX509CertImpl.getExtensionValue("2.5.29.14");
		if( b_SubjectKeyIndent != null ){
			SubjectKeyIdentifier subKeyId = new SubjectKeyIdentifier(b_SubjectKeyIndent);
			setSubjectKeyIndent(subKeyId.toString());							
		}
		
		byte[] b_AuthorityKeyId = inX509CertImpl.getExtensionValue(new ASN1OID("2.5.29.35"));
		if (b_AuthorityKeyId != null) {
			AuthorityKeyIdentifier authKeyId = new AuthorityKeyIdentifier(b_AuthorityKeyId);
			this.setAuthorityKey(authKeyId.toString());
		}		
		
		// Each true flag adds the name at the same index in usages plus CRLF; for example, flags
		// true, false, true give Digital Signature and KeyEncipherment on two lines.
		boolean[] keyus = inX509CertImpl.getKeyUsage();
		if( keyus != null ){				
			String msg = "";
			String usages[] = { "Digital Signature", "Non-Repudiation", "KeyEncipherment",
					"DataEncipherment", "KeyAgreement", "KeyCertSign", "CRLSign", "EncipherOnly",
					"DecipherOnly" };			

			for (int i = 0; i < keyus.length; i++) {		
				if (keyus[i] == true) {
					msg += usages[i] + "\r\n";
				}
			}			
			// When the extension exists but no flag is set, an empty string is stored rather than
			// null.
			setKeyUsage(msg);
		}		
		
		byte[] b_SubjectAltName = inX509CertImpl.getExtensionValue("2.5.29.17");
		
		// The raw extension bytes only test for presence; the names themselves come from
		// getSubjectAltName.
		if (b_SubjectAltName != null) {
			byte[] b_VID = null;
			SubjectAltName subAltName = inX509CertImpl.getSubjectAltName();					

			Enumeration san = subAltName.elements();
			while (san.hasMoreElements()) {
				GeneralName gn = (GeneralName)san.nextElement();
				// 0 : otherName
				if (gn.getType() == 0) {
					AnotherName an = (AnotherName)gn.getGeneralNameInterface();
					
					// Only an otherName with this fixed OID is decoded, and the loop stops at the
					// first match, so later matching entries are never read.
					if (an.getOID().equals("1.2.410.200004.10.1.1")) {
						byte[] identifyBytes = an.getBytes();

						IdentifyData vi = new IdentifyData();

						try {
							vi.decode(identifyBytes);
						} catch (ASN1Exception ae) {
						}

						VIDUserInfo vidUserInfo = vi.getUserInfo();
						if(vidUserInfo == null)
							throw new Exception("ASN1 Decode exception occured");

						VID	vidTemp = vidUserInfo.getVID();
						if(vidTemp == null)
							throw new Exception("ASN1 Decode exception occured");

						// hashedData stays null unless VID.decode reached the [0] octet string, so
						// b_VID can be null even when the OID matched.
						b_VID = vidTemp.getHashedData();
						break;
					}
				}
			}
			
			// setVid skips null, so vid keeps its null default when no matching name or no hashed
			// data was found.
			setVid(b_VID);			
			// getSubjectAltName is called a second time to get the text form. subjectAltNames
			// stays null when the extension is absent.
			setSubjectAltName(inX509CertImpl.getSubjectAltName().toString());
		}					
		
		byte[] b_CrlDistPoint = inX509CertImpl.getExtensionValue("2.5.29.31");
		if (b_CrlDistPoint != null) {
			setCrlDistPoint(new CRLDistPoints(b_CrlDistPoint).toString());
		}		
		
		byte[] b_AuthorityInfo = inX509CertImpl.getExtensionValue("1.3.6.1.5.5.7.1.1");
		if (b_AuthorityInfo != null) {
			setAia(new AuthorityInfoAccess(b_AuthorityInfo).toString());			
		}		

		byte[] b_Policy = inX509CertImpl.getExtensionValue("2.5.29.32");
		if (b_Policy != null) {
			setPolicy(new CertificatePolicies(b_Policy).toString());
		}
		
		// Thumb Print(Fingerprint) 설정		
		setThumbPrint(new INIMessageDigest().doDigest(inX509CertImpl.getEncoded(), "SHA1"));
	}
	
	public String getAia(){
		return aia;
	}

	public String getAuthorityKey(){
		return authorityKey;	
	}
		
	public String getCrlDistPoint(){
		return crlDistPoint;
	}
	
	public String getIssuerDn(){
		return issuerDn;	
	}
	
	public String getKeyUsages(){
		return keyUsages;
	}

	/**
	 * The overridden getters return the copies made in loadFields, so calls to the setters can
	 * make them differ from what the certificate encodes.
	 */
	@Override
	public Date getNotAfter(){
		return notAfter;
	}

	@Override
	public Date getNotBefore(){
		return notBefore;
	}

	public String getPolicy(){
		return policy;
	}

	public String getPublicKeyAlgInfo(){
		return publicKeyAlgInfo;
	}
	
	public String getPublicKeyAlgName(){
		return publicKeyAlgName;
	}

	public byte[] getPublicKeyByte(){
		return publicKeyByte;	
	}

	@Override
	public BigInteger getSerialNumber(){
		return serialNumber;
	}

	@Override
	public String getSigAlgName(){
		return sigAlgName;
	}
	
	public String getSubjectAltNames(){
		return subjectAltNames;
	}
	
	public String getSubjectDn(){
		return subjectDn;
	}
	
	public String getSubjectKeyIndent(){
		return subjectKeyIndent;
	}
	
	public byte[] getThumbPrint(){
		return thumbPrint;
	}
	
	@Override
	public int getVersion(){
		return version;
	}

	public byte[] getVid(){
		return vid; 
	}
	
	public void setAia(String aia) {
		this.aia = aia;
	}
	
	public void setAuthorityKey(String authkeyid) {
		authorityKey = authkeyid;
	}

	public void setCrlDistPoint(String crldp) {
		crlDistPoint = crldp;
	}

	/**
	 * Overridden setters assign only this class's fields and make no call to the parent.
	 */
	@Override
	public void setIssuerDN(String issuerdn) {
		this.issuerDn = issuerdn;
	}
	
	public void setKeyUsage(String keyusage) {
		this.keyUsages = keyusage;
	}

	@Override
	public void setNotAfter(Date notafter) {
		notAfter = notafter;
	}
	
	@Override
	public void setNotBefore(Date notbefore) {
		notBefore = notbefore;
	}
	
	public void setPolicy(String policy) {
		this.policy = policy;
	}
	
	public void setPublicKey(byte[] publicKey) {
		// Copies the array so later changes to the caller's array do not reach publicKeyByte; a
		// null argument throws NullPointerException at publicKey.length.
		publicKeyByte = new byte[publicKey.length];
		System.arraycopy(publicKey, 0, publicKeyByte, 0, publicKey.length);
	}

	public void setPublicKeyAlgInfo(String pki) {
		publicKeyAlgInfo = pki;
	}
	
	public void setPublicKeyAlgName(String publicKeyAlgName) {
		this.publicKeyAlgName = publicKeyAlgName;
	}
	
	@Override
	public void setSerialNumber(BigInteger serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	public void setSigAlgName(String sigalgname) {
		sigAlgName = sigalgname;
	}

	public void setSubjectAltName(String subaltnames) {
		this.subjectAltNames = subaltnames;
	}
	
	@Override
	public void setSubjectDN(String subdn) {
		subjectDn = subdn;
	}
	
	public void setSubjectKeyIndent(String sik) {
		this.subjectKeyIndent = sik;
	}
	
	public void setThumbPrint(byte[] thumb) {
		// Same copy rule as setPublicKey: a fresh array of equal length, with null rejected by a
		// NullPointerException.
		thumbPrint = new byte[thumb.length];
		System.arraycopy(thumb, 0, thumbPrint, 0, thumb.length);	
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setVid(byte[] data) {
			
		// Unlike the other array setters, a null argument is skipped and leaves the current value
		// in place.
		if (data != null) {
		vid = new byte[data.length];
		System.arraycopy(data, 0, vid, 0, data.length);
		}
	}
	
	@Override
	public String toString() {
		// serialNumber, notBefore and notAfter are dereferenced directly, so they must be set.
		// String fields from absent extensions print as null, while the three byte arrays print
		// <null>. Key usage text already ends in CRLF, so a blank line follows it.
		StringBuffer strBuf = new StringBuffer();
				
		strBuf.append("Version : " + version + "\r\n")
					.append("SerialNumber : " + serialNumber.toString() + "\r\n")
					.append("SubjectDN : " + subjectDn + "\r\n")
					.append("IssuerDN : " + issuerDn + "\r\n")
					.append("SignatureAlgorithmName : " + sigAlgName + "\r\n")
					.append("Validity :" + "\r\n")
					.append("    NotBefore : " + notBefore.toString() + "\r\n")
					.append("    NotAfter : " + notAfter.toString() + "\r\n")
					.append("PublicKeyAlgorithmName : " + publicKeyAlgName + "\r\n")
					.append((publicKeyByte != null)?"PublicKey : " + Hex.dumpHex(publicKeyByte) + "\r\n":"PublicKey : <null>" + "\r\n")
					.append("PublicKeyAlgorithmInfo : " + publicKeyAlgInfo + "\r\n")					
					.append(subjectKeyIndent + "\r\n")
					.append(authorityKey + "\r\n")			
					.append("KeyUsage : " + "\r\n" + keyUsages + "\r\n")	
					.append(subjectAltNames + "\r\n")	
					.append(crlDistPoint + "\r\n")
					.append(aia + "\r\n")
					.append(policy + "\r\n")
					.append((thumbPrint != null)?"ThumbPrint : " + Hex.dumpHex(thumbPrint) + "\r\n":"ThumbPrint : <null>" + "\r\n")
					.append((vid != null)?"VID : " + Hex.dumpHex(vid) + "\r\n":"VID : <null>" + "\r\n");
					
		return strBuf.toString();
	}
}
