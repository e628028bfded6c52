/*
 * Pairs an issuer Name with a certificate serial number and reads and writes them as a DER
 * SEQUENCE, issuer first. It also keeps a hash of that encoding for hashCode. Each path that
 * changes issuer or serialNumber ends with computeHash: the constructor, decode and every set
 * overload. equals compares the two fields directly rather than the hash.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;
import com.lordara.x509.X509CertImpl;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;

public class IssuerAndSerialNumber implements ASN1Type {
	private int hashValue;
	private Name issuer;
	private BigInteger serialNumber;

	public IssuerAndSerialNumber() {
		issuer = new Name();
		serialNumber = new BigInteger("0");
		computeHash();
	}

	/**
	 * Takes the first four SHA-1 bytes of the DER encoding as a big-endian int. The masks undo
	 * sign extension: hash[1]=0x9A shifts to 0xFF9A0000 and masks to 0x009A0000. On any failure,
	 * hashValue keeps its previous value.
	 */
	private void computeHash() {
		try {
			DEREncoder der = new DEREncoder();
			encode(der);
			byte[] encoded = der.toByteArray();
			MessageDigest sha = MessageDigest.getInstance("SHA1");
			byte[] hash = sha.digest(encoded);
			int h1 = (hash[0] << 24) & 0xff000000;
			int h2 = (hash[1] << 16) & 0x00ff0000;
			int h3 = (hash[2] <<  8) & 0x0000ff00;
			int h4 =  hash[3]        & 0x000000ff;

			this.hashValue = h1 | h2 | h3 | h4;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int encodedLength = decoder.decodeSequence();
		issuer.decode(decoder);
		serialNumber = decoder.decodeInteger();
		// decode reads the same order that encode writes, so the two must change together.
		decoder.endOf(encodedLength);
		computeHash();
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int encodedLength = encoder.encodeSequence();
		issuer.encode(encoder);
		encoder.encodeInteger(serialNumber);
		encoder.endOf(encodedLength);
	}

	public boolean equals(Object obj) {
		if ( !(obj instanceof IssuerAndSerialNumber) ) return false;
		IssuerAndSerialNumber isn = (IssuerAndSerialNumber) obj;
		return isn.issuer.equals(issuer)
			&& serialNumber.equals(isn.serialNumber);
	}

	public Name getName() {
		return issuer;
	}

	public BigInteger getSerialNumber() {
		return serialNumber;
	}

	public int hashCode() {
		return hashValue;
	}

	public void set(Name issuerName, BigInteger serialNum) {
		this.issuer = issuerName;
		this.serialNumber = serialNum;
		computeHash();
	}

	public void set(Name issuerName, X509Certificate cert) {
		this.issuer = issuerName;
		this.serialNumber = cert.getSerialNumber();
		computeHash();
	}

	/**
	 * Changes the existing issuer object in place, so a Name earlier passed to set(Name, ...) is
	 * changed too.
	 */
	public void set(String issuerName, BigInteger serialNum) {
		this.issuer.set(issuerName);
		this.serialNumber = serialNum;
		computeHash();
	}

	public void set(String issuerName, X509Certificate cert) {
		issuer.set(issuerName);
		serialNumber = cert.getSerialNumber();
		computeHash();
	}

	public void set(X509Certificate cert) {
		// An X509CertImpl issuer DN is used as a Name directly. Any other certificate has its DN
		// string parsed.
		if (cert instanceof X509CertImpl) {
			set((Name) cert.getIssuerDN(), cert);
		} else {
			String issDN = cert.getIssuerDN().toString();
			set(issDN, cert);
		}
	}
}
