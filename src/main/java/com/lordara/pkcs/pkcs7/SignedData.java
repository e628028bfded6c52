/*
 * Builds, encodes, decodes, signs and verifies a PKCS#7 SignedData structure: a content info plus
 * sets of digest algorithms, certificates, CRLs and signer infos. Signing DER-encodes the content,
 * drops its tag and length header, digests the remaining bytes with each registered algorithm and
 * passes the digest (or, for version 0, the raw bytes) to each signer. Verification extracts the
 * same bytes the same way. The version field chooses between those two modes in sign and verify,
 * and encode copies it into every SignerInfo. addSignerInfo keeps digestAlgorithms in step with
 * the signers, and encode sorts each SET OF only when given a DER encoder.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.pki.util.ArrayComparator;
import com.lordara.x509.X509CRLImpl;
import com.lordara.x509.X509CertImpl;

import java.security.MessageDigest;
import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The SignedData consists of a ContentInfo having any type, and a list of signatures for that
 * content.
 * 
 * SignedData ::= SEQUENCE {
 * 	version Version,
 * 	digestAlgorithms DigestAlgorithmIdentifiers,
 * 	contentInfo ContentInfo,
 * 	certificates
 * 	   [0] IMPLICIT ExtendedCertificatesAndCertificates OPTIONAL,
 * 	crls
 * 	   [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 * 	signerInfos SignerInfos }
 * 
 * version - Syntax version number (1,for this version). digestAlgorithms - Collection of digest
 * algorithm identifiers. certificates - Set of extended
 * certificates and/or X.509 certificates, and extended certificates with attributes. crls -
 * Collection of X.509 certification revocation lists. signerInfos - Per-signer information
 * (signatures both types).
 * 
 */
public class SignedData implements PKCS7Type {

	/**
	 * Created empty by the constructor; sign may replace it with the ContentInfo of a nested
	 * SignedData.
	 */
	private ContentInfo contentInfo;

	/**
	 * Holds X509CRLImpl instances only, because addCRL converts other X509CRL types; stays null
	 * until a CRL is added or decoded.
	 */
	private Vector crls;

	/**
	 * Holds X509CertImpl instances only, because encode casts each element to X509CertImpl; null
	 * until a certificate is added or decoded.
	 */
	private Vector certificates;

	/**
	 * Version 0 makes sign and verify work on the raw content bytes; any other value makes them
	 * use digests.
	 */
	private int version = 1;

	/**
	 * Kept free of duplicate algorithms by addMessageDigestAlgorithm, but decode fills it directly
	 * from the input.
	 */
	private Vector digestAlgorithms = new Vector();

	private Vector signerInfos = new Vector();

	/**
	 * Starts with an empty ContentInfo so setContent and setContentType can delegate without a
	 * null check.
	 */
	public SignedData() {
		contentInfo = new ContentInfo();
	}

	/**
	 * Counts the tag byte and length bytes, assuming a one-byte tag. For example, a length byte of
	 * 0x82 gives 2 + 2 = 4, a short length such as 0x05 gives 2, and the indefinite form 0x80
	 * gives 2.
	 */
	private static int headerLength(byte[] enc) {
		if (enc[1] == (byte) 0x80) return 2; // indefinite length
		if ((enc[1] & 0x80) != 0) return 2 + (enc[1] & 0x7f); // multi byte definite length
		return 2;
	}

	/**
	 * Appends the signer infos as they are, without registering their digest algorithms; sign
	 * copies those separately.
	 */
	private void addSignerInfos(Enumeration enum_) {
		while (enum_.hasMoreElements()) {
			SignerInfo aSignerInfo = (SignerInfo) enum_.nextElement();
			signerInfos.add(aSignerInfo);
		}
	}

	private void addMessageDigestAlgorithms(Vector algIdVec) {
		for (Enumeration enum_ = algIdVec.elements(); enum_.hasMoreElements();) {
			AlgorithmID autoAlgID = (AlgorithmID) enum_.nextElement();
			addMessageDigestAlgorithm(autoAlgID);
		}
	}

	/**
	 * Routes each element through addCertificate so that non-X509CertImpl certificates are
	 * converted; a null vector adds nothing.
	 */
	private void addCertificates(Vector certVec) throws ASN1Exception {
		if (certVec != null) {
			Enumeration enum_ = certVec.elements();
			while (enum_.hasMoreElements()) {
				Object o = enum_.nextElement();
				addCertificate((X509Certificate) o);
			}
		}
	}

	/**
	 * Routes each element through addCRL so that non-X509CRLImpl CRLs are converted; a null vector
	 * adds nothing.
	 */
	private void addCRLs(Vector crlVec) throws ASN1Exception {
		if (crlVec != null) {
			Enumeration enum_ = crlVec.elements();

			while (enum_.hasMoreElements()) {
				Object o = enum_.nextElement();

				addCRL((X509CRL) o);
			}
		}
	}

	/**
	 * DER requires SET OF elements in order of their encodings. The method encodes each element
	 * once, then reorders the vector in place by comparing those encodings. When requiresSorting
	 * is false, the order is left unchanged.
	 */
	public static void sortDERSet(Vector set, boolean requiresSorting)
			throws ASN1Exception {
		if (!requiresSorting) { return; }
		byte[][] encoding = new byte[set.size()][];

		for (int i = 0; i < set.size(); i++) {
			com.lordara.asn1.DEREncoder dEnc = new com.lordara.asn1.DEREncoder();

			((ASN1Type) set.elementAt(i)).encode(dEnc);

			encoding[i] = dEnc.toByteArray();
		}
		int i = 0;
		// For each position i, swaps in any later element that compares smaller. For encodings C,
		// A, B: i=0 swaps C with A to give A, C, B; then i=1 swaps C with B to give A, B, C.
		while (i < (set.size() - 1)) {
			int nextIndex = i + 1;
			int currentIndex = i;

			for (int c = nextIndex; c < set.size(); c++) {
				if (ArrayComparator.compare(encoding[currentIndex],
						encoding[c]) > 0) {
					// swap
					byte[] temp = encoding[currentIndex];
					encoding[currentIndex] = encoding[c];
					encoding[c] = temp;

					// Swaps the elements in the same way as their encodings, so encoding[k] keeps
					// describing set[k].
					Object o = set.elementAt(currentIndex);
					set.setElementAt(set.elementAt(c), currentIndex);
					set.setElementAt(o, c);
				}
			}
			i = nextIndex;
		}
	}

	/**
	 * Add a CRL to the encode list.
	 */
	public void addCRL(X509CRL c) throws ASN1Exception {
		// The vector is created on the first add.
		if (crls == null) {
			crls = new Vector();
		}

		// Other X509CRL implementations are re-parsed from getEncoded; an encoding failure is
		// rethrown as ASN1Exception.
		if (!(c instanceof X509CRLImpl)) {
			try {
				crls.add(new X509CRLImpl(c.getEncoded()));
			} catch (CRLException e) {
				throw new ASN1Exception(e.toString());
			}
		} else {
			crls.add(c);
		}
	}

	/**
	 * Add a Certificate to the encode list.
	 */
	public void addCertificate(X509Certificate c) throws ASN1Exception {
		if (certificates == null) {
			certificates = new Vector();
		}

		// A certificate of another type is rebuilt from its encoding so that encode can cast it.
		// Either encoding or parsing exceptions become ASN1Exception.
		if (!(c instanceof X509CertImpl)) {
			try {
				certificates.add(new X509CertImpl(c.getEncoded()));
			} catch (CertificateEncodingException e) {
				throw new ASN1Exception(e.toString());
			} catch (CertificateException e) {
				throw new ASN1Exception(e.toString());
			}
		} else {
			certificates.add(c);
		}
	}

	/**
	 * Add to the encode list if the digestAlg is not already present.
	 */
	public void addMessageDigestAlgorithm(AlgorithmID algID) {
		// A null algorithm is printed to standard output and ignored rather than thrown.
		if (algID == null) {
			System.out
					.println("SignedData.addMessageDigestAlgorithm [algID == null]");
			return;
		}

		if (digestAlgorithms.size() < 0) {
			digestAlgorithms = new Vector();
			digestAlgorithms.add(algID);
			return;
		}

		// Two IDs count as duplicates when getAlg() values are equal, so a later ID with other
		// parameters is dropped and the first is kept.
		for (int i = 0; i < digestAlgorithms.size(); i++) {
			AlgorithmID auto = (AlgorithmID) digestAlgorithms.elementAt(i);
			if (auto.getAlg().equals(algID.getAlg())) { return; }
		}

		digestAlgorithms.add(algID);
	}

	/**
	 * Add a SignerInfo to the encode list.
	 */
	public void addSignerInfo(SignerInfo sInfo) {
		// Registers the signer's digest algorithm first, so the set encoded into digestAlgorithms
		// covers every signer that is added this way.
		addMessageDigestAlgorithm(sInfo.getDigestAlgorithm());
		signerInfos.add(sInfo);
	}

	/**
	 * Reads the fields in schema order: version, digest algorithms, content, optional [0]
	 * certificates, optional [1] CRLs, signer infos.
	 */
	public void decode(com.lordara.asn1.ASN1Decoder decoder)
			throws com.lordara.asn1.ASN1Exception {

		decoder.decodeSequence();
		version = decoder.decodeIntegerAsInt();

		// Only digestAlgorithms is cleared here; decoded certificates, CRLs and signer infos go
		// through the add methods.
		digestAlgorithms.removeAllElements();

		int setLen = decoder.decodeSetOf();

		while (!decoder.endOf(setLen)) {
			AlgorithmID autoAlgID = new AlgorithmID();
			autoAlgID.decode(decoder);
			digestAlgorithms.add(autoAlgID);
		}

		contentInfo.decode(decoder);

		int certLen;
		// nextIsOptional returning true means the [0] field is absent, and certificates becomes
		// null, which getCertificates cannot enumerate.
		if (decoder.nextIsOptional(ASN1Tag.makeContextTag(0))) {
			// no certs
			certificates = null;
		} else {
			// decode certs and one wrapping tag
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(0));

			certLen = decoder.decodeSetOf();

			while (!decoder.endOf(certLen)) {
				X509CertImpl aCert = new X509CertImpl();
				aCert.decode(decoder);
				addCertificate(aCert);
			}
		}

		int crlLen;
		if (decoder.nextIsOptional(ASN1Tag.makeContextTag(1))) {
			// no crls
			crls = null;
		} else {
			// decode crls and one wrapping tag
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(1));

			crlLen = decoder.decodeSetOf();

			while (!decoder.endOf(crlLen)) {
				X509CRLImpl aCRL = new X509CRLImpl();
				aCRL.decode(decoder);
				addCRL(aCRL);
			}
		}

		// Each SignerInfo goes through addSignerInfo, so its digest algorithm is merged into the
		// list just decoded, with duplicates dropped.
		int signLen = decoder.decodeSetOf();

		while (!decoder.endOf(signLen)) {
			SignerInfo aSignerInfo = new SignerInfo();
			aSignerInfo.decode(decoder);
			addSignerInfo(aSignerInfo);
		}
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		encode(encoder, false);
	}
	/**
	 * isRequestForSigCalc is passed only to each SignerInfo.encode.
	 */
	public void encode(ASN1Encoder encoder, boolean isRequestForSigCalc) throws ASN1Exception {
		boolean derEncoding = encoder instanceof DEREncoder;

		int leng = encoder.encodeSequence(true);
		encoder.encodeInteger(version);

		// Sorting reorders the stored vectors themselves, so after a DER encode the enumerations
		// return elements in sorted order.
		sortDERSet(digestAlgorithms, derEncoding);
		int setLen = encoder.encodeSetOf();

		for (int i = 0; i < digestAlgorithms.size(); i++) {
			((AlgorithmID) digestAlgorithms.elementAt(i)).encode(encoder);
		}

		encoder.endOf(setLen);

		contentInfo.encode(encoder);

		// An empty or null certificate vector leaves out the whole [0] field, and an empty CRL
		// vector does the same for [1].
		if (certificates != null && certificates.size() != 0) {
			sortDERSet(certificates, derEncoding);
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(0));
			int certLen = encoder.encodeSetOf();
			for (int i = 0; i < certificates.size(); i++) {
				X509CertImpl aCert = (X509CertImpl)certificates.elementAt(i);
				aCert.encode(encoder);
			}
			encoder.endOf(certLen);
		}

		if (crls != null && crls.size() != 0) {
			sortDERSet(crls, derEncoding);
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(1));
			int crlLen = encoder.encodeSetOf();
			for (int i = 0; i < crls.size(); i++) {
				X509CRLImpl aCRL = (X509CRLImpl)crls.elementAt(i);
				aCRL.encode(encoder);
			}
			encoder.endOf(crlLen);
		}

		sortDERSet(signerInfos, derEncoding);
		int signLen = encoder.encodeSetOf();

		for (int i = 0; i < signerInfos.size(); i++) {
			SignerInfo aSignerInfo = (SignerInfo)signerInfos.elementAt(i);
			// Each SignerInfo gets this object's version, overwriting any value it held.
			aSignerInfo.setVersion(version);
			aSignerInfo.encode(encoder, isRequestForSigCalc);
		}

		encoder.endOf(signLen);
		encoder.endOf(leng);
	}

	/**
	 * Retrieve CRLs from SignedData object.
	 * 
	 * @return java.util.Enumeration of X509CRLs.
	 */
	public Enumeration getCRLs() {
		// Fails with NullPointerException when no CRL was added or decoded; getCRLsAsVector
		// returns null in that case.
		return crls.elements();
	}

	/**
	 * Returns the live vector, so changes to it affect later encoding and signing.
	 */
	public Vector getCRLsAsVector() {
		return crls;
	}

	/**
	 * Retrieve Certs from SignedData object.
	 * 
	 * @return java.util.Enumeration of
	 *         java.security.cert.X509Certificate.
	 */
	public Enumeration getCertificates() {
		// Throws NullPointerException when no certificates were added or decoded.
		return certificates.elements();
	}

	public Vector getCertificatesAsVector() {
		return certificates;
	}

	public PKCS7Type getContent() throws PKCS7Exception {
		return contentInfo.getContent();
	}

	public ContentInfo getContentInfo() {
		return contentInfo;
	}

	public ASN1OID getContentType() {
		return contentInfo.getContentType();
	}

	public Enumeration getMessageDigestAlgorithm() {
		return digestAlgorithms.elements();
	}

	public Enumeration getSignerInfos() {
		return signerInfos.elements();
	}

	public ASN1OID getType() {
		return PKCS7Factory.signedData;
	}

	public int getVersion() {
		return version;
	}

	public void setContent(PKCS7Type t) {
		contentInfo.setContent(t);
	}

	/**
	 * Bytes that parse as a ContentInfo supply both type and content. Any ASN1Exception makes the
	 * same bytes become the payload of a plain Data object.
	 */
	public void setContent(byte[] cont) {
		// Determine what the content is
		BERDecoder dec = new BERDecoder(cont);
		ContentInfo ci = new ContentInfo();
		try {
			ci.decode(dec);
			setContentType(ci.getContentType());
			setContent(ci.getContent());
		} catch (com.lordara.asn1.ASN1Exception e) {
			Data data = new Data();
			data.setContent(cont);
			setContentType(data.getContentType());
			setContent(data);
		}
	}

	/**
	 * Set the ContentType for SignedData.
	 * 
	 * @param oid
	 *            The ASN1 Object Identifier.
	 */
	public void setContentType(com.lordara.asn1.ASN1OID oid) {
		contentInfo.setContentType(oid);
	}

	/**
	 * Set the version for SignedData.
	 * 
	 * @param ver
	 *            The version number.
	 */
	public void setVersion(int ver) {
		version = ver;
	}

	/**
	 * The signers must already carry their SignerInfo, digest algorithm and, optionally, a
	 * certificate. Calling sign replaces signerInfos before rebuilding them.
	 */
	public void sign(SigningSigner[] aSigners) throws PKCS7Exception {
		try {
			DEREncoder encoder = new DEREncoder();
			contentInfo.encode(encoder);
			signerInfos = new Vector();
			SignedData innerSignedData = null;
			byte[] abEncodedContentInfo = null;
			int iStartIndex = 0;

			// Content of this type is cast to SignedData and merged. Its algorithms, certificates,
			// CRLs and signers are copied in, and its ContentInfo replaces ours, so new signatures
			// cover the same inner content as the existing ones.
			if (contentInfo.getContentType().get().equals("1.2.840.113549.1.7.2")) {
				innerSignedData = (SignedData)contentInfo.getContent();
				addMessageDigestAlgorithms(innerSignedData.digestAlgorithms);
				addCertificates(innerSignedData.getCertificatesAsVector());
				addCRLs(innerSignedData.getCRLsAsVector());
				addSignerInfos(innerSignedData.getSignerInfos());

				encoder = new DEREncoder();
				innerSignedData.getContent().encode(encoder);
				abEncodedContentInfo = encoder.toByteArray();
				contentInfo = innerSignedData.getContentInfo();
				// The digested bytes skip the DER header, so digests cover only the content
				// octets.
				iStartIndex = headerLength(abEncodedContentInfo);
			} else {
				encoder = new DEREncoder();
				contentInfo.getContent().encode(encoder);
				abEncodedContentInfo = encoder.toByteArray();
				iStartIndex = headerLength(abEncodedContentInfo);
			}

			// Signer infos are added before digesting, so every signer's algorithm is present in
			// digestAlgorithms when the digests are computed.
			for (int i=0; i<aSigners.length; i++) {
				addSignerInfo(aSigners[i].getSignerInfo());
			}

			Hashtable theDigestValues = new Hashtable();
			// Computes one digest per algorithm, keyed by algorithm name, so signers sharing an
			// algorithm share the digest.
			for (int i=0; i<digestAlgorithms.size(); i++) {
				AlgorithmID anAlgID = (com.lordara.asn1.useful.AlgorithmID) digestAlgorithms.elementAt(i);
				MessageDigest aDigest = MessageDigest.getInstance(anAlgID.getAlgName(), "Lordara");
				aDigest.update(abEncodedContentInfo, iStartIndex, abEncodedContentInfo.length - iStartIndex);

				byte[] abDigestValue = aDigest.digest();
				theDigestValues.put(anAlgID.getAlgName(), abDigestValue);
			}

			for (int i=0; i<aSigners.length; i++) {
				aSigners[i].setContentType(contentInfo.getContentType());
				// Version 0 hands each signer a copy of the raw content bytes; other versions pass
				// the digest found under the signer's algorithm name.
				if (version == 0) {
					byte[] temp = new byte[abEncodedContentInfo.length-iStartIndex];
					System.arraycopy(abEncodedContentInfo, iStartIndex, temp, 0, 
							abEncodedContentInfo.length-iStartIndex);
					aSigners[i].Simple_sign(temp);
				} else {
					aSigners[i].sign((byte[])theDigestValues.get(aSigners[i].getDigestAlgorithm().getAlgName()));
				}
				// Signer certificates are embedded so that verify can offer them to each
				// VerifyingSigner.
				if (aSigners[i].getCertificate() != null) {
					addCertificate(aSigners[i].getCertificate());
				}

			}
		} catch (com.lordara.pkcs.pkcs7.PKCS7Exception e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new com.lordara.pkcs.pkcs7.PKCS7Exception(e.toString());
		}
	}

	/**
	 * Follows the same steps as sign(aSigners), except that aProvider goes to the signing calls.
	 * The digests still come from the provider named in getInstance.
	 */
	public void sign(SigningSigner[] aSigners, String aProvider) throws PKCS7Exception {
		try {
			DEREncoder encoder = new DEREncoder();
			contentInfo.encode(encoder);
			signerInfos = new Vector();
			SignedData innerSignedData = null;
			byte[] abEncodedContentInfo = null;
			int iStartIndex = 0;

			if (contentInfo.getContentType().get().equals("1.2.840.113549.1.7.2")) {
				innerSignedData = (SignedData)contentInfo.getContent();
				addMessageDigestAlgorithms(innerSignedData.digestAlgorithms);
				addCertificates(innerSignedData.getCertificatesAsVector());
				addCRLs(innerSignedData.getCRLsAsVector());
				addSignerInfos(innerSignedData.getSignerInfos());

				encoder = new DEREncoder();
				innerSignedData.getContent().encode(encoder);
				abEncodedContentInfo = encoder.toByteArray();
				contentInfo = innerSignedData.getContentInfo();
				iStartIndex = headerLength(abEncodedContentInfo);
			} else {
				encoder = new DEREncoder();
				contentInfo.getContent().encode(encoder);
				abEncodedContentInfo = encoder.toByteArray();
				iStartIndex = headerLength(abEncodedContentInfo);
			}

			for (int i=0; i<aSigners.length; i++) {
				addSignerInfo(aSigners[i].getSignerInfo());
			}

			Hashtable theDigestValues = new Hashtable();
			for (int i=0; i<digestAlgorithms.size(); i++) {
				AlgorithmID anAlgID = (com.lordara.asn1.useful.AlgorithmID) digestAlgorithms.elementAt(i);
				MessageDigest aDigest = MessageDigest.getInstance(anAlgID.getAlgName(), "Lordara");
				aDigest.update(abEncodedContentInfo, iStartIndex, abEncodedContentInfo.length - iStartIndex);

				byte[] abDigestValue = aDigest.digest();
				theDigestValues.put(anAlgID.getAlgName(), abDigestValue);
			}

			for (int i=0; i<aSigners.length; i++) {
				aSigners[i].setContentType(contentInfo.getContentType());
				if (version == 0) {
					byte[] temp = new byte[abEncodedContentInfo.length-iStartIndex];
					System.arraycopy(abEncodedContentInfo, iStartIndex, temp, 0, 
							abEncodedContentInfo.length-iStartIndex);
					aSigners[i].Simple_sign(temp, aProvider);
				} else if (version == 1) {
					aSigners[i].sign((byte[])theDigestValues.get(aSigners[i].getDigestAlgorithm().getAlgName()), aProvider);
				}
				if (aSigners[i].getCertificate() != null) {
					addCertificate(aSigners[i].getCertificate());
				}

			}
		} catch (PKCS7Exception e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKCS7Exception(e.toString());
		}
	}

	/**
	 * Returns one VerifyingSigner per SignerInfo, in list order; the verification outcome is left
	 * in each returned object.
	 */
	public VerifyingSigner[] verify(PKCS7KeyManager trustEngine) throws PKCS7Exception {
		try {
			com.lordara.asn1.DEREncoder e = new com.lordara.asn1.DEREncoder();
			contentInfo.getContent().encode(e);
			byte[] content = e.toByteArray();
			// Uses the same header-skipping extraction as sign, so both sides work on identical
			// bytes.
			int iStartIndex = headerLength(content);

			VerifyingSigner[] itsSigners = new VerifyingSigner[signerInfos.size()];

			for (int i=0; i<signerInfos.size(); i++) {
				// We need to pass the content to the signer info when signing/verifying
				itsSigners[i] = new VerifyingSigner((SignerInfo)signerInfos.elementAt(i));
				// Embedded certificates are passed only when present, so getCertificates is never
				// called on a null vector.
				itsSigners[i].initialize(trustEngine, certificates == null ? null : this.getCertificates());
				itsSigners[i].setContentType(contentInfo.getContentType());
				byte[] temp = new byte[content.length-iStartIndex];
				System.arraycopy(content, iStartIndex, temp, 0, 
						content.length-iStartIndex);
				// The version decides whether verification uses the raw-content path or the
				// signed-digest path, mirroring sign.
				if (version == 0) {
					itsSigners[i].verifySimple(temp);
				} else {
					itsSigners[i].verifySigned(temp);
				}
			}
			return itsSigners;
		} catch (com.lordara.pkcs.pkcs7.PKCS7Exception e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new com.lordara.pkcs.pkcs7.PKCS7Exception(e.toString());
		}
	}

	/**
	 * Runs the same steps as verify(trustEngine).
	 */
	public VerifyingSigner[] verify(PKCS7KeyManager trustEngine,
			String provider) throws PKCS7Exception {
		try {
			com.lordara.asn1.DEREncoder e = new com.lordara.asn1.DEREncoder();
			contentInfo.getContent().encode(e);
			byte[] content = e.toByteArray();
			int iStartIndex = headerLength(content);

			VerifyingSigner[] itsSigners = new VerifyingSigner[signerInfos.size()];

			for (int i=0;i<signerInfos.size();i++) {
				// We need to pass the content to the signer info when signing/verifying
				itsSigners[i] = new VerifyingSigner((SignerInfo)signerInfos.elementAt(i));

				itsSigners[i].initialize(trustEngine, certificates == null ? null : this.getCertificates());
				itsSigners[i].setContentType(contentInfo.getContentType());
				byte[] temp = new byte[content.length-iStartIndex];
				System.arraycopy(content, iStartIndex, temp, 0, 
						content.length-iStartIndex);
				if (version == 0) {
					itsSigners[i].verifySimple(temp);
				} else {
					itsSigners[i].verifySigned(temp);
				}
			}
			return itsSigners;
		} catch (com.lordara.pkcs.pkcs7.PKCS7Exception e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new com.lordara.pkcs.pkcs7.PKCS7Exception(e.toString());
		}
	}

}
