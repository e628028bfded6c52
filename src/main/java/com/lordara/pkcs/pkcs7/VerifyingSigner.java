/*
 * Checks one signer of a signed message. initialize must run first to pick the signer's
 * certificate; then verifySigned or verifySimple computes the outcome, which getVerifyResult
 * reports afterwards. If setContentType is called before verifySigned, it adds a check that the
 * signer's contentType attribute matches; a null on either side skips that check. Signature
 * algorithm names are built from the digest name and the certificate's key algorithm.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.IssuerAndSerialNumber;
import com.lordara.asn1.useful.Name;

import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;

/**
 * Verifies one SignerInfo of a SignedData against the content. The signer's certificate is the
 * one of the message (or of the key manager) that the SignerInfo names by issuer and serial
 * number. With authenticated attributes the messageDigest attribute must be the digest of the
 * content and the signature covers the DER attributes; without them it covers the content. A
 * signature that does not verify gives a false result, not an exception.
 */
public class VerifyingSigner
{
	private SignerInfo signerInfo;
	private X509Certificate certificate;
	private ASN1OID contentType;
	/**
	 * False until a verify method runs, and also false when verification ran and failed.
	 */
	private boolean verifyResult;
	/**
	 * Set to the bytes passed to the last verify call, even when that call then throws.
	 */
	private byte[] simpleSignatureData;

	public VerifyingSigner( SignerInfo signerInfo )
	{
		this.signerInfo = signerInfo;
	}

	/**
	 * Finds the signer's certificate among the certificates, then the key manager's.
	 */
	public void initialize( PKCS7KeyManager keyManager, Enumeration certificates )
		throws PKCS7Exception
	{
		IssuerAndSerialNumber id = this.signerInfo.getIssuerAndSerialNumber();
		// Message certificates are tried first, in enumeration order, and the first match wins;
		// the enumeration is consumed up to that point.
		while (certificates != null && certificates.hasMoreElements()) {
			X509Certificate cert = (X509Certificate) certificates.nextElement();
			if (matches( id, cert )) {
				this.certificate = cert;
				return;
			}
		}
		// The key manager's certificate is only a fallback; a null keyManager or a null
		// certificate simply skips it.
		if (keyManager != null && keyManager.getCertificate() != null && matches( id, keyManager.getCertificate() )) {
			this.certificate = keyManager.getCertificate();
			return;
		}
		throw new PKCS7Exception( "The signer's certificate cannot be found." );
	}

	private static boolean matches( IssuerAndSerialNumber id, X509Certificate cert )
	{
		// The serial numbers must be equal, and the certificate's encoded issuer, rebuilt as a
		// Name, must equal the SignerInfo's issuer. An issuer that fails to parse counts as no
		// match rather than as an error.
		try {
			return cert.getSerialNumber().equals( id.getSerialNumber() )
				&& id.getName().equals( new Name( cert.getIssuerX500Principal().getEncoded() ) );
		}
		catch (ASN1Exception e) {
			return false;
		}
	}

	public void setContentType( ASN1OID contentType )
	{
		this.contentType = contentType;
	}

	private String signatureAlgorithm()
	{
		PublicKey key = this.certificate.getPublicKey();
		String keyAlg = key.getAlgorithm();
		// Key algorithm "EC" is renamed so the result reads like "SHA256withECDSA"; a digest named
		// SHA256 with an RSA key gives "SHA256withRSA".
		if ("EC".equals( keyAlg ))
			keyAlg = "ECDSA";
		return this.signerInfo.getDigestAlgorithm().getAlgName() + "with" + keyAlg;
	}

	private boolean verifySignature( byte[] signed )
		throws Exception
	{
		// The signature engine is found by the default provider lookup, unlike the digest below,
		// which asks for a named provider.
		Signature s = Signature.getInstance( signatureAlgorithm() );
		s.initVerify( this.certificate.getPublicKey() );
		s.update( signed );
		// verify returns false for a mismatch, and that becomes the verify result; only errors
		// such as an unknown algorithm or a badly encoded signature throw.
		return s.verify( this.signerInfo.getEncryptedDigest() );
	}

	/**
	 * Verifies the signature over the content, through the authenticated attributes when present.
	 */
	public void verifySigned( byte[] content )
		throws PKCS7Exception
	{
		this.simpleSignatureData = content;
		try {
			// Without authenticated attributes the signature is checked directly over the content,
			// as verifySimple does.
			if (!this.signerInfo.hasAuthenticatedAttributes()) {
				this.verifyResult = verifySignature( content );
				return;
			}
			// The content's digest is computed with the signer's digest algorithm, to be compared
			// with the messageDigest attribute.
			MessageDigest md = MessageDigest.getInstance( this.signerInfo.getDigestAlgorithm().getAlgName(), "Lordara" );
			byte[] digest = md.digest( content );
			ASN1OID attrType = this.signerInfo.getContentType();
			// All three checks must pass, and they run left to right, so a digest mismatch skips
			// the signature check. The signature is then verified over the DER-encoded attribute
			// set, not over the content.
			this.verifyResult = Arrays.equals( digest, this.signerInfo.getMessageDigest() )
				&& (attrType == null || this.contentType == null || attrType.equals( this.contentType ))
				&& verifySignature( this.signerInfo.getDERAuthAttrs() );
		}
		catch (PKCS7Exception e) {
			throw e;
		}
		catch (Exception e) {
			throw new PKCS7Exception( e.toString() );
		}
	}

	/**
	 * Verifies a version 0 signature, made over the content itself.
	 */
	public void verifySimple( byte[] content )
		throws PKCS7Exception
	{
		// Ignores any authenticated attributes and verifies the signature directly over the given
		// bytes.
		this.simpleSignatureData = content;
		try {
			this.verifyResult = verifySignature( content );
		}
		catch (Exception e) {
			throw new PKCS7Exception( e.toString() );
		}
	}

	public X509Certificate getCertificate()
	{
		return this.certificate;
	}

	public byte[] getSignature()
	{
		return this.signerInfo.getEncryptedDigest();
	}

	public SignerInfo getSignerInfo()
	{
		return this.signerInfo;
	}

	public Date getSigningTime()
		throws PKCS7Exception
	{
		return this.signerInfo.getSigningTime();
	}

	/**
	 * @return the content that the signature covers
	 */
	public byte[] getSimpleSignatureData()
	{
		return this.simpleSignatureData;
	}

	public boolean getVerifyResult()
	{
		return this.verifyResult;
	}
}
