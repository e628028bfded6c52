/*
 * Adapts an algorithm identifier plus key bits held as a BIT STRING to java.security.PublicKey,
 * and reads and writes them in that order. An instance starts empty, is built from DER bytes, or
 * is taken from another key in X.509 format. Setters raise the inherited modified flag. The
 * decoding paths store encoded and clear modified. getPublicKey passes the encoding to a
 * KeyFactory to get a provider key.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.cryptox.util.Hex;
import com.lordara.cryptox.util.StringUtil;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * SubjectPublicKeyInfo ::= SEQUENCE{
 *    algorithm        AlgorithmIdentifier
 *    subjectPublicKey BIT STRING}
 */

public class PublicKeyInfo extends ASN1Object
	implements java.security.PublicKey {
	protected AlgorithmID algId;
	protected ASN1BitString pkey;

	/**
	 * Constructor.
	 */
	public PublicKeyInfo() {
		algId = new AlgorithmID();
		pkey = new ASN1BitString();
		this.modified = false;
		this.encoded= null;
	}

	/**
	 * setPublicKey runs after the algorithm is set by name and decodes the key's whole X.509
	 * encoding into algId and pkey.
	 */
	public PublicKeyInfo(PublicKey publicKey) throws InvalidKeyException {
		this();
		algId.setAlgorithm(publicKey.getAlgorithm()); 
		this.setPublicKey(publicKey);
	}

	public PublicKeyInfo(byte[] publicKeyInfo)
		throws ASN1Exception {
		this();
		this.decode(new DERDecoder(publicKeyInfo));
		// Keeps a copy of the input as encoded and marks it current, because the fields were just
		// decoded from it.
		this.encoded = publicKeyInfo.clone();
		this.modified = false;
	}

	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int sequenceLength = decoder.decodeSequence();

		algId.decode(decoder);
		pkey = decoder.decodeBitString();

		decoder.endOf(sequenceLength);
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int sequenceLength = encoder.encodeSequence();

		algId.encode(encoder);
		encoder.encodeBitString(pkey);

		encoder.endOf(sequenceLength);
	}

	public String getAlg() {
		return algId.getAlg();
	}

	public String getAlgName() {
		return algId.getAlgName();
	}

	public byte[] getAlgParameter() {
		return algId.hasParameter() ? algId.getParameter() : null;
	}

	/**
	 * Returns the algorithm name of this key.
	 */
	public String getAlgorithm() {
		return algId.getAlgName();
	}

	public byte[] getEncoded() {
		try {
			return super.getEncoded();
		}
		catch (ASN1Exception e) {
			return null;
		}
	}

	public String getFormat() {
		return "X.509";
	}

	public java.security.PublicKey getPublicKey() {
		try {
			byte[] encoded = getEncoded();
			// A failed encoding yields null. Only the key-factory lookup or parse falls back to
			// returning this.
			if (encoded == null) return null;

			// The key factory is looked up in the "Lordara" provider only; if that lookup or
			// parsing fails, this object itself is returned as the key.
			KeyFactory kf = KeyFactory.getInstance(
											algId.getAlgName(), "Lordara");
			PublicKey publicKey = kf.generatePublic(
											new X509EncodedKeySpec(encoded));
			return publicKey;

		}catch(Exception e) {
			return this;
		}
	}

	public byte[] getPublicKeyAsByteArray() {
		return pkey.getAsByteArray();
	}	

	public byte[] getPublicKeyAsIdentifier() {
		return this.getPublicKeyAsIdentifier("SHA1");
	}	

	/**
	 * Digests only the key bits inside the BIT STRING, not the algorithm identifier. An unknown
	 * digest name yields null.
	 */
	public byte[] getPublicKeyAsIdentifier(String jcealgo) {
		try {
			MessageDigest md = MessageDigest.getInstance(jcealgo);
			return md.digest(pkey.getAsByteArray());
		}
		catch (Exception e) {
			return null;
		}
	}

	public void setAlgName(ASN1OID algName) {
		// Each setter raises modified before changing a field, because the stored encoded bytes no
		// longer match the fields.
		modified = true; 
		algId.setAlgorithm(algName);
	}

	public void setAlgName(String algName) {
		modified = true; 
		algId.setAlgorithm(algName);
	}

	public void setAlgParameter(byte[] algParam) {
		modified = true; 
		algId.setParameter(algParam);
	}

	public void setAlgorithm(AlgorithmID algId) {
		modified = true; 
		this.algId = (AlgorithmID) algId.clone();
	}

	public void setPublicKey(java.security.PublicKey publicKey)
		throws InvalidKeyException {
		String format = publicKey.getFormat();
		// Accepts both spellings of the X.509 format name. Any decode failure is rethrown as
		// InvalidKeyException.
		if (!"X.509".equals(format) && !"X509".equals(format)) {
			throw new InvalidKeyException("Format " + publicKey.getFormat() + 
				" is not supported");
		}
		
		try {
			byte[] encoded = publicKey.getEncoded();
			this.decode(new DERDecoder(encoded));
			// The key's own encoding array becomes encoded, matching the freshly decoded fields,
			// so modified is cleared.
			this.encoded = encoded;
			this.modified = false;
		}
		catch (Exception e) {
			throw new InvalidKeyException(e.toString());
		}
	}

	public void setPublicKey(byte[] pubkey) {
		modified = true; 
		pkey.setByteArray(pubkey);
	}

	public String toString() {
		StringBuffer accum = new StringBuffer(80);
		this.toString(accum, 0);
		return new String(accum);
	}

	public void toString(StringBuffer accum, int indentLevel) {
		StringUtil.indent(accum, indentLevel);
		accum.append("Public Key : ");
		accum.append(algId.getAlgName());
		accum.append('\n');

		accum.append(
			Hex.prettyDump(pkey.getAsByteArray(), 48, ' ', indentLevel+1));
		accum.append('\n');
	}
}
