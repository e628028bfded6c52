/*
 * Identifies a certificate for OCSP by a hash algorithm, a digest of the issuer's encoded Name, a
 * digest of the issuer's public key bytes, and a serial number. The constructors and set compute
 * both digests with the chosen algorithm. decode fills the same four fields from a DER sequence,
 * and encode writes them back in the same order. isMatched delegates to equals, which compares the
 * digests and the serial by value.
 */
package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.x509.X509CertImpl;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

public class CertID extends ASN1Object {
	protected AlgorithmID hashAlg; 
	protected byte[] idh;
	protected byte[] ikh;
	protected BigInteger serial;
	public CertID() {
		hashAlg = null;
		idh = null;
		ikh = null;
		serial = null;
	}
	
	/**
	 * 해당 정보를 기반으로 생성자를 생성한다.
	 *@param hAlg 생성된 CertID를 계산할 때 사용될 hash 알고리즘
	 *@param issuerName Issure의 이름
	 *@param issuerKey Issuer의 공개키
	 *@param cert Serial Number를 가져올 인증서
	 */
	public CertID(AlgorithmID hAlg, Name issuerName, PublicKey issuerKey,
		   X509Certificate cert) throws OCSPException {
		// this() leaves every field null until set succeeds; any failure, such as a null cert when
		// reading its serial, is rethrown as OCSPException.
		this();
		try {
		set(hAlg, issuerName, issuerKey, cert.getSerialNumber());
		}
		catch(Exception e) {
			throw new OCSPException(e);
		}
	}
	/**
	 * The subject Name and public key come from the first certificate and the serial comes from
	 * the second, before both digests are computed with hAlg.
	 */
	public CertID(AlgorithmID hAlg, X509Certificate cert,
	      X509Certificate certIssuer) throws OCSPException {
		try {
		X509CertImpl certImpl = null;
		if (cert instanceof X509CertImpl) {
			certImpl = (X509CertImpl) cert;
		} else {
			// Certificates from other providers are re-parsed from their DER encoding, so the
			// lordara Name and key types are available.
			certImpl = new X509CertImpl(cert.getEncoded());
		}
		
		set(hAlg, (com.lordara.asn1.useful.Name) certImpl.getSubjectDN(),
				certImpl.getPublicKey(),
				certIssuer.getSerialNumber());
	}
		catch(Exception e) {
		throw new OCSPException(e);
	}
}
	/**
	 * 해당 정보를 기반으로 SHA1를 사용한 생성자를 생성한다.
	 *@param issuerName Issure의 이름
	 *@param issuerKey Issuer의 공개키
	 *@param cert Serial Number를 가져올 인증서
	 */
	public CertID(Name issuerName, PublicKey issuerKey, X509Certificate cert) throws OCSPException {
		this();
		try {
		set(AlgorithmID.SHA1, issuerName, issuerKey, cert.getSerialNumber());
		}
		catch(Exception e) {
			throw new OCSPException(e);
		}
	}
	/**
	 * 해당 정보를 기반으로 SHA1를 사용한 생성자를 생성한다.
	 *@param cert Issuer의 인증서
	 *@param certIssuer Serial Number를 가져올 인증서
	 */
	public CertID(X509Certificate cert, X509Certificate certIssuer) throws OCSPException {
		this(AlgorithmID.SHA1, cert, certIssuer);
	}
	
	
	/**
	 * Compares byte by byte and returns false as soon as the lengths differ; a null argument
	 * raises NullPointerException.
	 */
	protected static boolean byteCompare(byte[] b1, byte[] b2){
		if (b1.length != b2.length) return false;

		for (int i=0; i < b1.length; i++) {
			if (b1[i] != b2[i]) return false;
		}

		return true;
	}

	public void decode(ASN1Decoder dec) throws ASN1Exception {
		int s1 = dec.decodeSequence(); 
	
	// An existing AlgorithmID is reused, and one is created only when none is held yet.
	if (hashAlg == null) hashAlg = new AlgorithmID();
	hashAlg.decode(dec);
	// The read order of name digest, key digest and serial must match the order encode writes.
	idh = dec.decodeOctetString();
	ikh = dec.decodeOctetString();
	serial = dec.decodeInteger();
		
	dec.endOf(s1);
	}
	
	public void encode(ASN1Encoder enc) throws ASN1Exception {
		int s1 = enc.encodeSequence();
		
		// hashAlg must already be filled by set or decode, since it is dereferenced here.
		hashAlg.encode(enc);		
		enc.encodeOctetString(idh);
		enc.encodeOctetString(ikh);
		enc.encodeInteger(serial);
		
		enc.endOf(s1); 
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof CertID)) return false;
		
		CertID x = (CertID) o;
		if (!x.getHashAlg().equals(x.getHashAlg())) return false;
		if (!byteCompare(idh, x.idh)) return false;
		if (!byteCompare(ikh, x.ikh)) return false;
		return serial.equals(x.serial);
	}
	
	public String getHashAlg() {
		return hashAlg.getAlg();
	}

	public String getHashAlgName() {
		return hashAlg.getAlgName();
	}
	
	public byte[] getIssuerDNhash() {
		// Returns a copy so callers cannot alter the stored digest.
		return idh == null ? null : idh.clone();
	}
	
	public byte[] getIssuerKeyhash() {
		return ikh == null ? null : ikh.clone();
	}

	public BigInteger getSerialNumber() {
		return serial;
	}

	public boolean isMatched(CertID certid) throws OCSPException {
		return equals(certid);
	}

	public void set(AlgorithmID hAlg, Name issuerName, PublicKey issuerKey,
            BigInteger serial) throws OCSPException {

		try {
			hashAlg          = (AlgorithmID) hAlg.clone();
			// A cloned AlgorithmID is stored, so later changes to hAlg do not affect this object.
			// The name digest covers the issuer Name's full encoding, and the key digest covers
			// the bytes returned by getPublicKeyAsByteArray.
			idh    = new INIMessageDigest().doDigest(issuerName.getEncoded(), hAlg.getAlgName()  );

			PublicKeyInfo pki = new PublicKeyInfo(issuerKey);
			ikh   = new INIMessageDigest().doDigest(pki.getPublicKeyAsByteArray(), hAlg.getAlgName()  );
			this.serial      = serial;
		}
		catch(Exception e){
			throw new OCSPException(e);
		}		
	}



	public String toString() {
		StringBuffer out = new StringBuffer(80);
		// Both digests print in hex and the serial prints in base 16, so serial 255 shows as 0xff.
		out.append("[CertID/Hash : ").append(hashAlg.getAlgName())
		   .append(", Issuer DN Hash : ").append(Hex.dumpHex(idh))
		   .append(", Issuer Key Hash : ").append(Hex.dumpHex(ikh))
		   .append(", Serial : 0x").append(serial.toString(16))
		   .append(']');

		return new String(out);
	}
}
