/*
 * Holds a PKCS#7 signed-and-enveloped message as parsed fields: recipients, digest algorithms, the
 * encrypted content, optional certificates and CRLs, and signer infos. decode and encode walk the
 * SEQUENCE in the same order. The certificate and CRL sets sit under implicit [0] and [1] tags and
 * are omitted when empty or null. Nothing is sealed, opened or signed here: getContent always
 * returns null and setContent does nothing, so the content is reached only through
 * getEncryptedContentInfo.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.x509.X509CRLImpl;
import com.lordara.x509.X509CertImpl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * <pre>
 * SignedAndEnvelopedData ::= SEQUENCE {
 *     version              Version,
 *     recipientInfos       RecipientInfos,
 *     digestAlgorithms     DigestAlgorithmIdentifiers,
 *     encryptedContentInfo EncryptedContentInfo,
 *     certificates         [0] IMPLICIT ExtendedCertificatesAndCertificates OPTIONAL,
 *     crls                 [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 *     signerInfos          SignerInfos }
 * </pre>
 */
public class SignedAndEnvelopedData
	implements PKCS7Type
{
	/**
	 * Version starts at 1 for a new message; decode replaces it with whatever the message holds.
	 */
	private int version = 1;
	private Vector recipientInfos = new Vector();
	private Vector digestAlgorithms = new Vector();
	private EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo();
	/**
	 * certificates and crls stay null until something is added or decoded, and encode treats null
	 * like an empty list.
	 */
	private Vector certificates;
	private Vector crls;
	private Vector signerInfos = new Vector();

	/**
	 * Stores every certificate as an X509CertImpl, re-parsing other implementations from their
	 * encoding, because encode casts each element to that class.
	 */
	public void addCertificate( X509Certificate cert )
		throws ASN1Exception
	{
		if (this.certificates == null)
			this.certificates = new Vector();
		try {
			this.certificates.add( cert instanceof X509CertImpl ? cert : new X509CertImpl( cert.getEncoded() ) );
		}
		catch (CertificateException e) {
			// A failure to re-parse the certificate is reported as an ASN1Exception carrying the
			// original text.
			throw new ASN1Exception( e.toString() );
		}
	}

	@Override
	public void decode( ASN1Decoder decoder )
		throws ASN1Exception
	{
		int seq = decoder.decodeSequence();
		this.version = decoder.decodeIntegerAsInt();
		// Each collection is replaced rather than cleared, so vectors handed out by the getters
		// before a decode keep their old contents.
		this.recipientInfos = new Vector();
		int set = decoder.decodeSetOf();
		while (!decoder.endOf( set )) {
			RecipientInfo ri = new RecipientInfo();
			ri.decode( decoder );
			this.recipientInfos.add( ri );
		}
		this.digestAlgorithms = new Vector();
		set = decoder.decodeSetOf();
		while (!decoder.endOf( set )) {
			AlgorithmID alg = new AlgorithmID();
			alg.decode( decoder );
			this.digestAlgorithms.add( alg );
		}
		this.encryptedContentInfo = new EncryptedContentInfo();
		this.encryptedContentInfo.decode( decoder );
		// Reset to null first so that, when this message has no [0] set, no certificates from an
		// earlier decode remain; crls below are handled the same way.
		this.certificates = null;
		if (!decoder.nextIsOptional( ASN1Tag.makeContextTag( 0 ) )) {
			decoder.nextIsImplicit( ASN1Tag.makeContextTag( 0 ) );
			this.certificates = new Vector();
			// Under the implicit [0] tag the set header is read, and each element is decoded as a
			// full certificate.
			set = decoder.decodeSetOf();
			while (!decoder.endOf( set )) {
				X509CertImpl cert = new X509CertImpl();
				cert.decode( decoder );
				this.certificates.add( cert );
			}
		}
		this.crls = null;
		if (!decoder.nextIsOptional( ASN1Tag.makeContextTag( 1 ) )) {
			decoder.nextIsImplicit( ASN1Tag.makeContextTag( 1 ) );
			this.crls = new Vector();
			set = decoder.decodeSetOf();
			while (!decoder.endOf( set )) {
				X509CRLImpl crl = new X509CRLImpl();
				crl.decode( decoder );
				this.crls.add( crl );
			}
		}
		// signerInfos is mandatory and is read unconditionally as the last field.
		this.signerInfos = new Vector();
		set = decoder.decodeSetOf();
		while (!decoder.endOf( set )) {
			SignerInfo si = new SignerInfo();
			si.decode( decoder );
			this.signerInfos.add( si );
		}
		decoder.endOf( seq );
	}

	@Override
	public void encode( ASN1Encoder encoder )
		throws ASN1Exception
	{
		int seq = encoder.encodeSequence();
		encoder.encodeInteger( this.version );
		int set = encoder.encodeSetOf();
		for (int i = 0; i < this.recipientInfos.size(); i++)
			((RecipientInfo) this.recipientInfos.elementAt( i )).encode( encoder );
		encoder.endOf( set );
		set = encoder.encodeSetOf();
		for (int i = 0; i < this.digestAlgorithms.size(); i++)
			((AlgorithmID) this.digestAlgorithms.elementAt( i )).encode( encoder );
		encoder.endOf( set );
		this.encryptedContentInfo.encode( encoder );
		// A non-null but empty vector is also left out, so decoding a message with an empty [0]
		// set and encoding it again drops that set.
		if (this.certificates != null && this.certificates.size() > 0) {
			encoder.nextIsImplicit( ASN1Tag.makeContextTag( 0 ) );
			set = encoder.encodeSetOf();
			for (int i = 0; i < this.certificates.size(); i++)
				((X509CertImpl) this.certificates.elementAt( i )).encode( encoder );
			encoder.endOf( set );
		}
		// The same rule applies to CRLs: a null or empty list writes no [1] field.
		if (this.crls != null && this.crls.size() > 0) {
			encoder.nextIsImplicit( ASN1Tag.makeContextTag( 1 ) );
			set = encoder.encodeSetOf();
			for (int i = 0; i < this.crls.size(); i++)
				((X509CRLImpl) this.crls.elementAt( i )).encode( encoder );
			encoder.endOf( set );
		}
		set = encoder.encodeSetOf();
		for (int i = 0; i < this.signerInfos.size(); i++)
			((SignerInfo) this.signerInfos.elementAt( i )).encode( encoder );
		encoder.endOf( set );
		encoder.endOf( seq );
	}

	/**
	 * Returns the live vector, or null when the message has no certificate set; changes made to it
	 * show up in the next encode.
	 */
	public Vector getCertificatesAsVector()
	{
		return this.certificates;
	}

	/**
	 * @return the CRLs, or null when there are none
	 */
	public Vector getCRLsAsVector()
	{
		return this.crls;
	}

	@Override
	public PKCS7Type getContent()
	{
		// Always null, because the content stays encrypted and this class has no method to open
		// it.
		return null;
	}

	@Override
	public ASN1OID getContentType()
	{
		return this.encryptedContentInfo.getContentType();
	}

	public EncryptedContentInfo getEncryptedContentInfo()
	{
		return this.encryptedContentInfo;
	}

	public Vector getRecipientInfos()
	{
		return this.recipientInfos;
	}

	public Vector getSignerInfos()
	{
		return this.signerInfos;
	}

	@Override
	public ASN1OID getType()
	{
		return PKCS7Factory.signedAndEnvelopedData;
	}

	/**
	 * The content is sealed inside the encrypted content info; a content set here is ignored.
	 */
	@Override
	public void setContent( PKCS7Type content )
	{
	}
}
