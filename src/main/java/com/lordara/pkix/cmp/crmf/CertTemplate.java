/*
 * Holds the optional fields of a CRMF certificate template and moves them between DER, an
 * X509CertImpl and text. decode and encode walk the fields in one fixed order, giving each a
 * context tag from 0 to 9, and every field may be absent. An absent field is kept as -1, null, an
 * empty Name, null validity dates or an empty extension list, and encode leaves such fields out.
 * Setters raise the inherited modified flag, while the byte-array constructor keeps a copy of the
 * input as the encoding and clears that flag.
 */
package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.Extensions;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.pki.util.Hex;
import com.lordara.x509.X509CertImpl;
import com.lordara.x509.X509ExtensionBuilder;
import com.lordara.x509.X509SubjectName;
import com.lordara.x509.extensions.SubjectAltName;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.Date;

public class CertTemplate extends ASN1Object implements X509SubjectName {
	/**
	 * Stores the certificate version minus one, so 0 to 2 stand for v1 to v3; -1 means the field
	 * is absent and is not encoded.
	 */
	private int version = -1;
	private BigInteger serialNumber;
	private AlgorithmID signatureAlg;
	/**
	 * issuer, validity, subject and extensions start as empty objects rather than null, and it is
	 * their emptiness, not null, that marks them absent in encode, toString and getX509CertImpl.
	 */
	private Name issuer = new Name();
	private OptionalValidity validity = new OptionalValidity();
	private Name subject = new Name();
	private PublicKeyInfo publicKeyInfo;
	private ASN1BitString issuerUniqueId;
	private ASN1BitString subjectUniqueId;
	private Extensions extensions = new Extensions();


	public CertTemplate() {
		modified = true;
	}


	/**
	 * Decodes the DER bytes into the fields, then keeps a private copy of the input as the
	 * encoding and clears modified, so later changes to the caller's array do not affect it.
	 */
	public CertTemplate(byte[] bytes) throws ASN1Exception {
		ASN1Decoder decoder = new DERDecoder(bytes);
		this.decode(decoder);

		encoded = bytes.clone();
		modified = false;
	}


	/**
	 * Package-private view of the inherited modified flag, which every setter here sets and the
	 * byte-array constructor clears.
	 */
	final boolean isModified() {
		return modified;
	}


	public void addExtension(Extension ext) {
		modified = true;
		extensions.add(ext);
	}


	/**
	 * Each field is probed with nextIsOptional; when absent it is reset, so decoding into a reused
	 * object leaves no stale values, and when present its tag is consumed and the body decoded.
	 * issuer and subject are explicitly tagged, so the marker from decodeExplicit must be passed
	 * to endOf after the Name is read; the other fields are implicitly tagged. Existing
	 * AlgorithmID and PublicKeyInfo objects are reused.
	 */
	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int seqEnd = decoder.decodeSequence();

		// version
		if (decoder.nextIsOptional(ASN1Tag.makeContextTag(0)))
			version = -1;
		else {
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(0));
			version = decoder.decodeIntegerAsInt();
		}

		// serialNumber
		if (decoder.nextIsOptional(ASN1Tag.makeContextTag(1)))
			serialNumber = null;
		else {
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(1));
			serialNumber = decoder.decodeInteger();
		}

		// signingAlg
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(2)))
			signatureAlg = null;
		else {
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(2));
			if (signatureAlg == null)
				signatureAlg = new AlgorithmID();
			signatureAlg.decode(decoder);
		}

		// issuer
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(3)))
			issuer.clear();
		else {
			int len = decoder.decodeExplicit(ASN1Tag.makeContextTag(3));
			issuer.decode(decoder);
			decoder.endOf(len);
		}

		// validity
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(4))) {
			validity.setNotBefore(null);
			validity.setNotAfter(null);
		} else {
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(4));
			validity.decode(decoder);
		}

		// subject
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(5)))
			subject.clear();
		else {
			int len = decoder.decodeExplicit(ASN1Tag.makeContextTag(5));
			subject.decode(decoder);
			decoder.endOf(len);
		}

		// publicKey
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(6)))
			publicKeyInfo = null;
		else {
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(6));
			if (publicKeyInfo == null)
				publicKeyInfo = new PublicKeyInfo();
			
			publicKeyInfo.decode(decoder);
		}

		// issuerUID
		if (decoder.nextIsOptional(ASN1Tag.makeContextTag(7)))
			issuerUniqueId = null;
		else {
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(7));
			issuerUniqueId = decoder.decodeBitString();
		}

		// subjectUID
		if (decoder.nextIsOptional(ASN1Tag.makeContextTag(8)))
			subjectUniqueId = null;
		else {
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(8));
			subjectUniqueId = decoder.decodeBitString();
		}

		// extensions
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(9)))
			extensions.clear();
		else {
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(9));
			extensions.decode(decoder);
		}

		decoder.endOf(seqEnd);
	}


	/**
	 * Writes the fields in the same order and with the same tags that decode reads, skipping each
	 * one at its absent value: a negative version, a null serial, algorithm, key or unique ID, a
	 * null DN, or an empty extension list. Validity is written when either date is set.
	 */
	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		// version
		// serialNumber
		// signingAlg
		// issuer
		// validity
		// subject
		// publicKey
		// issuerUID
		// subjectUID
		// extensions
		int seqEnd = encoder.encodeSequence();

		if (version >= 0) {
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(0));
			encoder.encodeInteger(version);
		}

		if (serialNumber != null) {
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(1));
			encoder.encodeInteger(serialNumber);
		}

		if (signatureAlg != null) {
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(2));
			signatureAlg.encode(encoder);
		}

		if (!issuer.isNullDN()) {
			int id = encoder.encodeExplicit(ASN1Tag.makeContextTag(3));
			issuer.encode(encoder);
			encoder.endOf(id);
		}

		if ((validity.getNotBefore() != null) || (validity.getNotAfter() != null)) {
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(4));
			validity.encode(encoder);
		}

		if (!subject.isNullDN()) {
			int id = encoder.encodeExplicit(ASN1Tag.makeContextTag(5));
			subject.encode(encoder);
			encoder.endOf(id);
		}

		if (publicKeyInfo != null) {
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(6));
			publicKeyInfo.encode(encoder);
		}

		if (issuerUniqueId != null) {
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(7));
			encoder.encodeBitString(issuerUniqueId);
		}

		if (subjectUniqueId != null) {
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(8));
			encoder.encodeBitString(subjectUniqueId);
		}

		if (extensions.size() > 0) {
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(9));
			extensions.encode(encoder);
		}

		encoder.endOf(seqEnd);
	}


	public com.lordara.asn1.useful.Extension getExtension(String oid) {
		return extensions.getExtension(oid);
	}


	/**
	 * Returns null when no extension with that OID is held; otherwise returns the value from
	 * getExtValue.
	 */
	public byte[] getExtensionValue(String oid) {
		Extension ext = extensions.getExtension(oid);
		return (ext != null) ? ext.getExtValue() : null;
	}


	/**
	 * Returns the held list itself, so additions made through it are encoded but do not set
	 * modified.
	 */
	public Extensions getExtensions() {
		return extensions;
	}


	public Name getIssuer() {
		return issuer;
	}


	public byte[] getIssuerUniqueID() {
		return issuerUniqueId == null ? null : issuerUniqueId.getAsByteArray();
	}


	public Date getNotAfter() {
		return validity.getNotAfter();
	}


	public Date getNotBefore() {
		return validity.getNotBefore();
	}


	/**
	 * Any exception is swallowed and yields null, including the NullPointerException thrown when
	 * no key has been set.
	 */
	public PublicKey getPublicKey() {
		try {
			return publicKeyInfo.getPublicKey() ;
		} catch (Exception e) {
		}
		return null;
	}


	public byte[] getPublicKeyAsIdentifier() {
		return publicKeyInfo.getPublicKeyAsIdentifier();
	}


	public BigInteger getSerialNumber() {
		return serialNumber;
	}


	public AlgorithmID getSignatureAlg() {
		// Returns a clone, so callers cannot change the stored algorithm; null when absent.
		return signatureAlg == null ? null : (AlgorithmID)signatureAlg.clone(); 
	}


	public Name getSubject() {
		return subject;
	}


	/**
	 * Looks up the subjectAltName extension by its OID and parses its value; any failure while
	 * doing so is rethrown as a CertificateException that carries only the message.
	 */
	public SubjectAltName getSubjectAltName() throws CertificateException {
		byte[] alt_name;

		try {
			alt_name = getExtensionValue("2.5.29.17") ;
			return new SubjectAltName(alt_name);
		} catch (Exception e) {
			throw new CertificateException(e.getMessage());
		}
	}


	public Name getSubjectName() throws CertificateException{
		return subject;
	}


	public byte[] getSubjectUniqueID() {
		return subjectUniqueId == null ? null : subjectUniqueId.getAsByteArray();
	}


	/**
	 * Converts back to the one-based number: a stored 2 gives 3, and an absent version (-1) gives
	 * 0.
	 */
	public int getVersion() {
		return version + 1;
	}


	/**
	 * Copies each present field into a new certificate object; the version and the unique IDs are
	 * not carried over, and extensions are added in list order.
	 */
	public X509CertImpl getX509CertImpl() {
		X509CertImpl cert = new X509CertImpl();
	
		if (serialNumber != null)
			cert.setSerialNumber(serialNumber);
	
		if (signatureAlg != null)
			cert.setSigAlg(signatureAlg);
	
		if (!issuer.isNullDN())
			cert.setIssuerDN(issuer);
	
		if (validity.getNotBefore() != null)
			cert.setNotBefore(validity.getNotBefore());
	
		if (validity.getNotAfter() != null)
			cert.setNotAfter(validity.getNotAfter());
	
		if (validity.useGeneralizedTime())
			cert.setForceGeneralizedTime();
	
		if (!subject.isNullDN())
			cert.setSubjectDN(subject);
	
		if (publicKeyInfo != null) {
			// A key that PublicKeyInfo cannot turn into a PublicKey leaves the certificate without
			// a key instead of failing the whole conversion.
			try {
				cert.setPublicKey(publicKeyInfo.getPublicKey()) ;
			} catch (InvalidKeyException e) {
			}
		}
	
		for (int i = 0; i < extensions.size(); i++)
			cert.addExtension(extensions.elementAt(i));
	
		return cert;
	}


	public void setExtensions(Extensions ext) {
		modified = true;
		extensions = ext;
	}


	public void setForceGeneralizedTime(boolean flag) {
		validity.setForceGeneralizedTime(flag);
	}


	public void setFromCertificate(X509CertImpl cert) {
		setFromCertificate(cert, false);
	}


	/**
	 * Takes the version, serial, names and dates from the certificate, and leaves the signature
	 * algorithm, public key and unique IDs as they were. The extension list is always emptied, and
	 * it is refilled only when copyExts is true. The subject and issuer references are taken
	 * straight from the certificate, so they must be Name instances or the cast fails.
	 */
	public void setFromCertificate(X509CertImpl cert, boolean copyExts) {
		version = cert.getVersion() - 1;
		serialNumber = cert.getSerialNumber();
		subject = (Name)cert.getSubjectDN();
		issuer = (Name)cert.getIssuerDN();
		validity.setNotBefore(cert.getNotBefore());
		validity.setNotAfter(cert.getNotAfter());

		extensions.clear();
	
		if (copyExts) {
			Extensions exts = cert.getExtensions();
	
			for (int i = 0; i < exts.size(); i++)
				extensions.add(exts.elementAt(i));
		}
		modified = true;
	}


	public void setIssuerDN(Name issuer) {
		modified = true;
		this.issuer = issuer;
	}


	/**
	 * Changes the held Name in place, so a Name passed earlier to setIssuerDN(Name) or taken from
	 * a certificate is altered too; setSubjectDN(String) behaves the same way.
	 */
	public void setIssuerDN(String issuer) {
		modified = true;
		this.issuer.set(issuer);
	}


	public void setNotAfter(Date date) {
		modified = true;
		validity.setNotAfter(date);
	}


	public void setNotBefore(Date date) {
		modified = true;
		validity.setNotBefore(date);
	}


	public void setPublicKey(PublicKey key) throws InvalidKeyException {
		modified = true;
		if (publicKeyInfo == null)
			publicKeyInfo = new PublicKeyInfo();
		publicKeyInfo.setPublicKey(key);
	}


	public void setSerialNumber(BigInteger serialNumber) {
		modified = true;
		// Rebuilds the value from its two's-complement bytes, which gives an independent
		// BigInteger; a null argument throws NullPointerException.
		this.serialNumber = new BigInteger(serialNumber.toByteArray());
	}


	public void setSignatureAlg(AlgorithmID alg) {
		modified = true;
		// Stores a clone so later changes to the caller's object do not reach this template; a
		// null argument throws NullPointerException.
		this.signatureAlg = (AlgorithmID)alg.clone();
	}


	public void setSubjectDN(Name subject) {
		modified = true;
		this.subject = subject;
	}


	public void setSubjectDN(String subject) {
		modified = true;
		this.subject.set(subject);
	}


	/**
	 * Accepts only 1 to 3. Any other value is ignored without an error and leaves modified
	 * untouched. For example, setVersion(3) stores 2.
	 */
	public void setVersion(int version) {
		//version is equal to certificate version - 1 : from 0 to 2
	   if (version <= 0 || version >= 4) return ;
	   this.version = version - 1;
		modified = true;
   }


	/**
	 * Lists only the fields that are present, one per line. The version line shows the stored
	 * zero-based value, the key is shown by algorithm name and hex dump, and each extension is
	 * rendered through X509ExtensionBuilder into the same buffer at indent 1.
	 */
	public String toString() {
		StringBuffer certTemplate = new StringBuffer(1024);
		if (version >= 0) {
			certTemplate.append("Version : ");
			certTemplate.append(version);
			certTemplate.append('\n');
		}
	
		if (serialNumber != null) {
			certTemplate.append("Serial Number : 0x");
			certTemplate.append(serialNumber.toString(16));
			certTemplate.append('\n');
		}
	
		if (signatureAlg != null) {
			certTemplate.append("Signature Algorithm : ");
			certTemplate.append(signatureAlg.getAlgName());
			certTemplate.append('\n');
		}
	
		if (!issuer.isNullDN()) {
			certTemplate.append("Issuer : ");
			certTemplate.append(issuer.toString());
			certTemplate.append('\n');
		}
	
		if (validity.getNotBefore() != null) {
			certTemplate.append("Not Before : ");
			certTemplate.append(validity.getNotBefore().toString());
			certTemplate.append('\n');
		}

		if (validity.getNotAfter() != null) {
			certTemplate.append("Not After : ");
			certTemplate.append(validity.getNotAfter().toString());
			certTemplate.append('\n');
		}
	
		if (!subject.isNullDN()) {
			certTemplate.append("Subject : ");
			certTemplate.append(subject.toString());
			certTemplate.append('\n');
		}
	
		if (publicKeyInfo != null) {
			certTemplate.append("Public Key : ");
			certTemplate.append(publicKeyInfo.getAlgName());
			certTemplate.append('\n');
			certTemplate.append(Hex.prettyDump(publicKeyInfo.getPublicKeyAsByteArray(), 48, ' ', 1));
			certTemplate.append('\n');
		}

		if (issuerUniqueId != null) {
			certTemplate.append("Issuer User Identifier : ");
			certTemplate.append(Hex.dumpHex(issuerUniqueId.getAsByteArray()));
			certTemplate.append('\n');
		}
	
		if (subjectUniqueId != null) {
			certTemplate.append("Subject User Identifier : ");
			certTemplate.append(Hex.dumpHex(subjectUniqueId.getAsByteArray()));
			certTemplate.append('\n');
		}
	
		if (extensions.size() > 0) {
			X509ExtensionBuilder extBuilder = new X509ExtensionBuilder();
	
			certTemplate.append("X509v3 Extensions :");
			certTemplate.append('\n');
	
			for (int i = 0; i < extensions.size(); i++)
				extBuilder.build(extensions.elementAt(i)).toString(certTemplate, 1);
		}
	
		return new String(certTemplate);
	}
}
