/*
 * Builds one PKCS#7 signer entry: it holds a SignerInfo, a private key with its certificate and a
 * content-type OID, and fills the SignerInfo's encrypted-digest field through one of several
 * signing paths. Callers set the digest algorithm and the key first (the key call also records
 * issuer, serial and key algorithm), optionally add attributes, then call a sign or encryptAndSign
 * method. When authenticated attributes exist, those paths first write content-type,
 * message-digest and signing-time attributes and then sign over the attribute set's DER encoding
 * rather than the input itself. Every signing failure is printed and rethrown as a PKCS7Exception
 * carrying the original exception's text.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attribute;
import com.lordara.asn1.useful.IssuerAndSerialNumber;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.rsa.DigestInfo;
import com.lordara.provider.crypto.rsa.RSAPSSSignature;
import com.lordara.provider.crypto.spec.NonHashedSignatureSpec;
import com.lordara.provider.crypto.spec.RSAPSSParameterSpec;

import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;

import javax.crypto.SecretKey;

public class SigningSigner
{
	/**
	 * Set together with the key in setSigningKey and only read back through getCertificate.
	 */
	private X509Certificate certificate;
	private final boolean legacyMode = false;
	private SignerInfo signerInfo;
	/**
	 * The signing paths add this as a content-type authenticated attribute only when its get() is
	 * non-null; the constructor starts it as an empty OID.
	 */
	private ASN1OID contentType;
	/**
	 * Null until setSigningKey is called, so that call must come before any sign method.
	 */
	private PrivateKey signingKey;

	public SigningSigner()
	{
		this.signerInfo = new SignerInfo();
		this.contentType = new ASN1OID();
		this.signingKey = null;
	}

	/**
	 * signature without authenticated attributes
	 *
	 * @param aDigest
	 */
	public void Simple_sign( byte[] aDigest )
		throws PKCS7Exception
	{
		try {
			// A "withRSA" algorithm hashes its input itself, so aDigest is hashed again before
			// signing, unlike sign(byte[]), which feeds its input to raw RSA with a
			// NonHashedSignatureSpec. For a digest algorithm named SHA256 the provider is asked
			// for SHA256withRSA.
			Signature Sig = Signature.getInstance( this.signerInfo.getDigestAlgorithm().getAlgName() + "withRSA", "Lordara" ); //$NON-NLS-1$ //$NON-NLS-2$

			Sig.initSign( this.signingKey );
			Sig.update( aDigest );

			byte[] Signature = Sig.sign();
			this.signerInfo.setEncryptedDigest( Signature );

		}
		catch (Exception e) {
			e.printStackTrace();
			// Only the exception's text is carried into the PKCS7Exception; its stack trace is
			// just printed to standard error.
			throw new PKCS7Exception( e.toString() );
		}
	}

	/**
	 * signature without authenticated attributes
	 *
	 * @param aDigest
	 */
	public void Simple_sign( byte[] aDigest, String schemeName )
		throws PKCS7Exception
	{
		try {
			Signature signature = null;
			// Scheme names compare case-insensitively; a null scheme throws inside the try and
			// surfaces as a PKCS7Exception.
			if (schemeName.equalsIgnoreCase( "RSA15" )) { //$NON-NLS-1$

				signature = Signature.getInstance( this.signerInfo.getDigestAlgorithm().getAlgName() + "withRSA", "Lordara" ); //$NON-NLS-1$ //$NON-NLS-2$

				signature.initSign( this.signingKey );
				signature.update( aDigest );
			}
			else if (schemeName.equalsIgnoreCase( "PSS" ))//$NON-NLS-1$
			{
				// PSS is constructed directly instead of being looked up through the provider,
				// with the digest algorithm name passed to its constructor.
				signature = new RSAPSSSignature( this.signerInfo.getDigestAlgorithm().getAlgName() );

				byte[] usv = new byte[20]; // default value

				signature.setParameter( new RSAPSSParameterSpec( usv ) );

				signature.initSign( this.signingKey );

				signature.update( aDigest );
			}
			else if (schemeName.equalsIgnoreCase( "KCDSA" ))//$NON-NLS-1$
			{
				signature = Signature.getInstance( this.signerInfo.getDigestAlgorithm().getAlgName() + "withKCDSA", "Lordara" ); //$NON-NLS-1$ //$NON-NLS-2$

				signature.initSign( this.signingKey );
				signature.update( aDigest );
			}
			else {
				// Any unrecognised scheme signs aDigest as it stands with raw RSA, passing the
				// digest algorithm name in a NonHashedSignatureSpec, so here aDigest is not hashed
				// again, unlike the RSA15 branch.
				signature = Signature.getInstance( "RSA", "Lordara" ); //$NON-NLS-1$ //$NON-NLS-2$
				AlgorithmParameterSpec spec = new NonHashedSignatureSpec( this.signerInfo.getDigestAlgorithm().getAlgName() );
				signature.setParameter( spec );
				signature.initSign( this.signingKey );
				signature.update( aDigest );
			}

			byte[] Signature = signature.sign();
			this.signerInfo.setEncryptedDigest( Signature );

		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PKCS7Exception( e.toString() );
		}
	}

	protected final X509Certificate getCertificate()
	{
		return this.certificate;
	}

	public void addAuthenticatedAttribute( Attribute attribute )
	{
		this.signerInfo.addAuthenticatedAttribute( attribute );
	}

	public void addUnauthenticatedAttribute( Attribute attribute )
	{
		this.signerInfo.addUnauthenticatedAttribute( attribute );
	}

	protected final AlgorithmID getDigestAlgorithm()
	{
		return this.signerInfo.getDigestAlgorithm();
	}

	public void encryptAndSign( byte[] data, SecretKey secretKey, AlgorithmID algorithmID )
		throws PKCS7Exception
	{
		try {
			// Wraps data, taken to be a digest, in a DigestInfo encoding for the digest algorithm;
			// this encoding becomes the RSA input only when no authenticated attributes exist.
			byte[] digestInfoPrepended = new DigestInfo( this.signerInfo.getDigestAlgorithm().getAlgName(), data ).getEncoded();

			boolean authAttrs = this.signerInfo.hasAuthenticatedAttributes();
			// The attributes are written before getDERAuthAttrs is called below so that the
			// encoding includes the content type and the message digest.
			if (authAttrs) {
				if (this.contentType.get() != null) {
					this.signerInfo.setAttrContentType( this.contentType );
				}

				this.signerInfo.setAttrMessageDigest( data );
			}

			// RSA with PKCS#1 padding runs in encrypt mode with the private signing key; its
			// output is then the plaintext of the symmetric cipher below.
			Cipher keyCipher = Cipher.getInstance( "RSA/ECB/PKCS1Padding", "Lordara" ); //$NON-NLS-1$ //$NON-NLS-2$	
			keyCipher.init( Cipher.ENCRYPT_MODE, this.signingKey );

			byte[] encryptedKey = keyCipher.doFinal( authAttrs ? this.signerInfo.getDERAuthAttrs() : digestInfoPrepended );

			Cipher encCipher = Cipher.getInstance( algorithmID.getAlgName(), "Lordara" ); //$NON-NLS-1$
			// A non-null algorithm parameter must decode as a DER OCTET STRING holding the IV;
			// without a parameter the cipher is initialised with no IV.
			if (algorithmID.getParameter() != null) {
				DERDecoder decoder = new DERDecoder( algorithmID.getParameter() );
				byte[] iv = decoder.decodeOctetString();

				encCipher.init( Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec( iv ) );
			}
			else {
				encCipher.init( Cipher.ENCRYPT_MODE, secretKey );
			}
			byte[] encryptedDigest = encCipher.doFinal( encryptedKey );
			// The stored encrypted digest is the symmetric ciphertext, not the RSA output itself.
			this.signerInfo.setEncryptedDigest( encryptedDigest );
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PKCS7Exception( e.toString() );
		}
	}

	public ASN1OID getContentType()
	{
		return this.contentType;
	}

	public byte[] getEncryptedDigest()
	{
		return this.signerInfo.getEncryptedDigest();
	}

	public SignerInfo getSignerInfo()
	{
		return this.signerInfo;
	}

	public void setContentType( ASN1OID oid )
	{
		this.contentType = oid;
	}

	public void setDigestAlgorithm( AlgorithmID algorithmID )
	{
		this.signerInfo.setDigestAlgorithm( algorithmID );
	}

	public void setDigestEncryptionAlgorithm( AlgorithmID algorithmID )
	{
		this.signerInfo.setDigestEncryptionAlgorithm( algorithmID );
	}

	public void setEmptyAuthenticatedAttributes()
	{
		this.signerInfo.setEmptyAuthenticatedAttributes();
	}

	public void setEncryptedDeviceInfo( byte[] aData, Date aDate )
	{
		// Stores aData encrypted as an unauthenticated attribute under a fixed OID, through
		// setEncrytedUnauthenticatedAttribute.
		setEncrytedUnauthenticatedAttribute( "1.3.6.1.4.1.7150.3.2", aData, aDate );
	}

	public void setEncryptedDigest( byte[] encryptedDigest )
	{
		this.signerInfo.setEncryptedDigest( encryptedDigest );
	}

	public void setEncrytedUnauthenticatedAttribute( String attrOID, byte[] aData, Date aDate )
	{
		// SignerInfo performs the encryption from the date and data; a null result leaves the
		// attributes unchanged and reports no error.
		byte[] encryptedData = this.signerInfo.doCipherPrivatekeyRandom( aDate, aData, Cipher.ENCRYPT_MODE, false );

		if (encryptedData != null) {
			this.signerInfo.setUnauthenticatedAttributeValue( attrOID, encryptedData );
		}
	}

	public void setEncrytpedRandom( byte[] aData, Date aDate )
	{
		// Same as setEncryptedDeviceInfo, but under a different fixed OID.
		setEncrytedUnauthenticatedAttribute( "1.3.6.1.4.1.7150.3.1", aData, aDate );
	}

	public void setIssuerAndSerialNumber( IssuerAndSerialNumber issuerAndSerialNumber )
	{
		this.signerInfo.setIssuerAndSerialNumber( issuerAndSerialNumber );
	}

	public void setSignerInfo( SignerInfo signerInfo )
	{
		// Replaces the whole SignerInfo, so the digest algorithm, identifiers and attributes set
		// earlier through this signer are dropped; the key and certificate fields are kept.
		this.signerInfo = signerInfo;
	}

	public void setSigningKey( PrivateKey signingKey, X509Certificate certificate )
	{
		this.signingKey = signingKey;
		// Issuer and serial number come from the certificate, and the digest-encryption algorithm
		// is taken from the key's PKCS#8 encoding with no parameters, so each call overwrites
		// both.
		this.signerInfo.getIssuerAndSerialNumber().set( certificate );

		PrivateKeyInfo keyInfo = null;
		try {
			keyInfo = new PrivateKeyInfo( signingKey.getEncoded() );
		}
		catch (ASN1Exception e) {
			e.printStackTrace();
		}

		this.signerInfo.setDigestEncryptionAlgorithm( new AlgorithmID( keyInfo.getAlgorithm(), null ) );
		this.certificate = certificate;
	}

	public void setSigningTime()
		throws PKCS7Exception
	{
		// Delegates to SignerInfo with no time given; both sign methods call this form whenever
		// authenticated attributes are present.
		this.signerInfo.setSigningTime();
	}

	public void setSigningTime( Date aDate )
		throws PKCS7Exception
	{
		this.signerInfo.setSigningTime( aDate );
	}

	public void setVersion( int version )
	{
		this.signerInfo.setVersion( version );
	}

	public void sign( byte[] data )
		throws PKCS7Exception
	{
		try {
			Signature signature;
			byte[] signatureBytes;

			// Without authenticated attributes, data goes straight to raw RSA with a
			// NonHashedSignatureSpec, so data is expected to be the digest already.
			if (!this.signerInfo.hasAuthenticatedAttributes()) {
				signature = Signature.getInstance( "RSA", "Lordara" ); //$NON-NLS-1$ //$NON-NLS-2$
				AlgorithmParameterSpec spec = new NonHashedSignatureSpec( this.signerInfo.getDigestAlgorithm().getAlgName() );
				signature.setParameter( spec );
				signature.initSign( this.signingKey );
				signature.update( data );
			}
			else {
				// Content type, message digest and signing time must be set before getDERAuthAttrs
				// below, or the signed encoding would not include them.
				if (this.contentType.get() != null) {
					this.signerInfo.setAttrContentType( this.contentType );
				}
				this.signerInfo.setAttrMessageDigest( data );
				setSigningTime();

				// The hash is whatever the digest algorithm names, despite the local name.
				// Example: with SHA1, a 20-byte data value goes into the message-digest attribute,
				// and the 20-byte hash of the encoded attribute set is the only input RSA signs.
				MessageDigest sha1 = MessageDigest.getInstance( this.signerInfo.getDigestAlgorithm().getAlgName(), "Lordara" ); //$NON-NLS-1$
				sha1.update( this.signerInfo.getDERAuthAttrs() );
				byte[] digestOfAuthenticateAttributes = sha1.digest();

				signature = Signature.getInstance( "RSA", "Lordara" ); //$NON-NLS-1$ //$NON-NLS-2$
				AlgorithmParameterSpec spec = new NonHashedSignatureSpec( this.signerInfo.getDigestAlgorithm().getAlgName() );
				signature.setParameter( spec );
				signature.initSign( this.signingKey );
				signature.update( digestOfAuthenticateAttributes );
			}
			signatureBytes = signature.sign();
			this.signerInfo.setEncryptedDigest( signatureBytes );
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PKCS7Exception( e.toString() );
		}
	}

	public void sign( byte[] data, String schemeName )
		throws PKCS7Exception
	{
		try {
			Signature signature;
			byte[] signatureBytes = null;

			// Without attributes every scheme is fed data directly; RSA15 and unknown schemes use
			// raw RSA over data as a digest, while KCDSA hashes data again through its withKCDSA
			// algorithm.
			if (!this.signerInfo.hasAuthenticatedAttributes()) {
				// RSA SIGN
				if (schemeName.equalsIgnoreCase( "RSA15" ))//$NON-NLS-1$
				{
					signature = Signature.getInstance( "RSA", "Lordara" ); //$NON-NLS-1$ //$NON-NLS-2$
					AlgorithmParameterSpec spec = new NonHashedSignatureSpec( this.signerInfo.getDigestAlgorithm().getAlgName() );
					signature.setParameter( spec );
					signature.initSign( this.signingKey );
					signature.update( data );
				}
				else if (schemeName.equalsIgnoreCase( "PSS" ))//$NON-NLS-1$
				{
					signature = new RSAPSSSignature( this.signerInfo.getDigestAlgorithm().getAlgName() );

					byte[] usv = new byte[20]; // default value

					signature.setParameter( new RSAPSSParameterSpec( usv ) );

					signature.initSign( this.signingKey );
					signature.update( data );
				}
				else if (schemeName.equalsIgnoreCase( "KCDSA" )) //$NON-NLS-1$
				{
					signature = Signature.getInstance( this.signerInfo.getDigestAlgorithm().getAlgName() + "withKCDSA", "Lordara" ); //$NON-NLS-1$ //$NON-NLS-2$
					signature.initSign( this.signingKey );
					signature.update( data );
				}
				else {
					signature = Signature.getInstance( "RSA", "Lordara" ); //$NON-NLS-1$ //$NON-NLS-2$		
					AlgorithmParameterSpec spec = new NonHashedSignatureSpec( this.signerInfo.getDigestAlgorithm().getAlgName() );
					signature.setParameter( spec );
					signature.initSign( this.signingKey );
					signature.update( data );
				}

				signatureBytes = signature.sign();
			}
			else {
				if (this.contentType.get() != null) {
					this.signerInfo.setAttrContentType( this.contentType );
				}
				this.signerInfo.setAttrMessageDigest( data );
				setSigningTime();

				// This hash feeds only the RSA15 and fallback branches; the PSS and KCDSA branches
				// are given the DER attribute encoding itself instead.
				MessageDigest sha1 = MessageDigest.getInstance( this.signerInfo.getDigestAlgorithm().getAlgName(), "Lordara" ); //$NON-NLS-1$
				sha1.update( this.signerInfo.getDERAuthAttrs() );
				byte[] digestOfAuthenticateAttributes = sha1.digest();

				if (schemeName.equalsIgnoreCase( "RSA15" ))//$NON-NLS-1$
				{
					signature = Signature.getInstance( "RSA", "Lordara" ); //$NON-NLS-1$ //$NON-NLS-2$
					AlgorithmParameterSpec spec = new NonHashedSignatureSpec( this.signerInfo.getDigestAlgorithm().getAlgName() );
					signature.setParameter( spec );
					signature.initSign( this.signingKey );
					signature.update( digestOfAuthenticateAttributes );

					signatureBytes = signature.sign();
				}
				else if (schemeName.equalsIgnoreCase( "PSS" ))//$NON-NLS-1$
				{

					signature = new RSAPSSSignature( this.signerInfo.getDigestAlgorithm().getAlgName() );

					byte[] usv = new byte[20]; // default value

					signature.setParameter( new RSAPSSParameterSpec( usv ) );

					signature.initSign( this.signingKey );
					signature.update( this.signerInfo.getDERAuthAttrs() );
					signatureBytes = signature.sign();
				}
				else if (schemeName.equalsIgnoreCase( "KCDSA" ))//$NON-NLS-1$
				{
					signature = Signature.getInstance( this.signerInfo.getDigestAlgorithm().getAlgName() + "withKCDSA", "Lordara" ); //$NON-NLS-1$ //$NON-NLS-2$
					signature.initSign( this.signingKey );
					signature.update( this.signerInfo.getDERAuthAttrs() );
					signatureBytes = signature.sign();
				}
				else // other schemes are signed as RSA15
				{
					signature = Signature.getInstance( "RSA", "Lordara" ); //$NON-NLS-1$ //$NON-NLS-2$		
					AlgorithmParameterSpec spec = new NonHashedSignatureSpec( this.signerInfo.getDigestAlgorithm().getAlgName() );
					signature.setParameter( spec );
					signature.initSign( this.signingKey );
					signature.update( digestOfAuthenticateAttributes );
					signatureBytes = signature.sign();
				}

			}

			// Every branch above assigns signatureBytes before this point, so the stored encrypted
			// digest always comes from this call.
			this.signerInfo.setEncryptedDigest( signatureBytes );

		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PKCS7Exception( e.toString() );
		}
	}

}
