/*
 * Holds one signer's entry of a PKCS#7 signed message and reads and writes it as a DER SEQUENCE
 * through decode and encode. The entry carries the version, the issuer and serial, the digest and
 * signature algorithms, optional authenticated and unauthenticated attribute sets, and the
 * signature bytes. Both attribute sets stay null until something is added, and a null set is left
 * out of the encoding, so null and empty mean different things. Typed setters DER-encode a single
 * value into an attribute's first entry, and typed getters decode it back. A SEED cipher keyed
 * from a date encrypts or decrypts values that are kept as unauthenticated attributes.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attribute;
import com.lordara.asn1.useful.Attributes;
import com.lordara.asn1.useful.IssuerAndSerialNumber;
import com.lordara.asn1.useful.Time;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.pki.util.Base64Util;

import java.security.MessageDigest;
import java.util.Date;

public class SignerInfo
	implements ASN1Type
{
	private int version;
	private IssuerAndSerialNumber issuerAndSerialNumber;
	private AlgorithmID digestAlgorithm;
	/**
	 * Null means the [0] field is absent. hasAuthenticatedAttributes reports whether this is
	 * non-null, and that choice decides which signing path SigningSigner takes.
	 */
	private Attributes authenticatedAttributes;
	private AlgorithmID digestEncryptionAlgorithm;
	/**
	 * Signature value, held as given; nothing in this class computes it, and it stays null until
	 * it is set or decoded.
	 */
	private byte[] encryptedDigest;
	/**
	 * Null means the [1] field is absent.
	 */
	private Attributes unauthenticatedAttributes;

	/**
	 * Decodes the first value of the messageDigest attribute as an OCTET STRING. Unlike
	 * getContentType, it does not check whether the attribute exists, so a missing attribute ends
	 * up as a PKCS7Exception carrying the original exception's text rather than as null.
	 */
	protected final byte[] getMessageDigest()
		throws PKCS7Exception
	{
		try {
			Attribute messageDigestAttr = this.getAuthenticatedAttribute( "messageDigest" );

			DERDecoder derDecoder = new DERDecoder( messageDigestAttr.attributeAt( 0 ) );
			byte[] digest = derDecoder.decodeOctetString();
			return digest;
		}
		catch (Exception e) {
			throw new PKCS7Exception( e.toString() );
		}
	}

	/**
	 * Defaults are version 1, SHA1 and RSA algorithm IDs without parameters, an empty
	 * IssuerAndSerialNumber and no attribute sets, so encode writes neither optional field until
	 * attributes are added.
	 */
	public SignerInfo()
	{
		this.version = 1;
		this.issuerAndSerialNumber = new IssuerAndSerialNumber();
		this.digestAlgorithm = new AlgorithmID( "SHA1", null );
		this.authenticatedAttributes = null;
		this.digestEncryptionAlgorithm = new AlgorithmID( "RSA", null );
		this.unauthenticatedAttributes = null;
	}

	/**
	 * The set is created on the first add; from then on hasAuthenticatedAttributes is true and
	 * encode writes the [0] field.
	 */
	public void addAuthenticatedAttribute( Attribute attribute )
	{
		if (this.authenticatedAttributes == null) {
			this.authenticatedAttributes = new Attributes();
		}
		this.authenticatedAttributes.add( attribute );
	}

	public void addUnauthenticatedAttribute( Attribute attribute )
	{
		if (this.unauthenticatedAttributes == null) {
			this.unauthenticatedAttributes = new Attributes();
		}
		this.unauthenticatedAttributes.add( attribute );
	}

	/**
	 * Returns null when no contentType attribute exists; otherwise it decodes the first value as
	 * an OBJECT IDENTIFIER and wraps any decode error in a PKCS7Exception.
	 */
	protected final ASN1OID getContentType()
		throws PKCS7Exception
	{
		try {
			Attribute contentTypeAttr = this.getAuthenticatedAttribute( "contentType" );
			if (contentTypeAttr == null) {
				return null;
			}

			DERDecoder derDecoder = new DERDecoder( contentTypeAttr.attributeAt( 0 ) );
			ASN1OID contentType = derDecoder.decodeObjectIdentifier();

			return contentType;
		}
		catch (Exception e) {
			throw new PKCS7Exception( e.toString() );
		}
	}

	@Override
	public void decode( ASN1Decoder decoder )
		throws ASN1Exception
	{
		// Fields are read in the fixed SEQUENCE order. The issuer and both algorithm IDs are
		// decoded in place into the objects already held, so they must not have been set to null.
		int seq = decoder.decodeSequence();

		this.version = decoder.decodeIntegerAsInt();

		this.issuerAndSerialNumber.decode( decoder );

		this.digestAlgorithm.decode( decoder );
		// When nextIsOptional reports [0] as absent, the field is reset to null so that no
		// attributes are kept from earlier state.
		if (decoder.nextIsOptional( ASN1Tag.makeContextTag( 0 ) ))
			this.authenticatedAttributes = null;
		else {
			// The [0] tag implicitly replaces the set's own tag, so the decoder must be told to
			// expect it before Attributes.decode reads the set.
			decoder.nextIsImplicit( ASN1Tag.makeContextTag( 0 ) );

			this.authenticatedAttributes = new Attributes();
			this.authenticatedAttributes.decode( decoder );
		}

		this.digestEncryptionAlgorithm.decode( decoder );

		this.encryptedDigest = decoder.decodeOctetString();

		// Same handling as [0] above, applied to the optional unauthenticated attributes under
		// [1].
		if (decoder.nextIsOptional( ASN1Tag.makeContextTag( 1 ) ))
			this.unauthenticatedAttributes = null;
		else {
			decoder.nextIsImplicit( ASN1Tag.makeContextTag( 1 ) );

			this.unauthenticatedAttributes = new Attributes();
			this.unauthenticatedAttributes.decode( decoder );
		}

		// The seq handle returned by decodeSequence must be passed back to close the outer
		// SEQUENCE.
		decoder.endOf( seq );
	}

	/**
	 * Delegates unchanged; SigningSigner calls this name for its encryption step.
	 */
	public byte[] doCipherPrivatekeyRandom( Date aDate, byte[] aData, int cipherMode, boolean isBase64Data )
	{
		return this.doCipherUnauthenticatedAttribute( aDate, aData, cipherMode, isBase64Data );
	}

	/**
	 * Derives the SEED key and IV from aDate alone and runs SEED/CBC/PKCS5Padding in cipherMode,
	 * so decryption needs the same date, as Time encodes it, that was used to encrypt. Errors are
	 * printed rather than thrown, and a failing cipher step leaves the result null.
	 */
	public byte[] doCipherUnauthenticatedAttribute( Date aDate, byte[] aData, int cipherMode, boolean isBase64Data )
	{
		byte[] keyIv = new byte[16];
		byte[] rawKey = new byte[16];
		DEREncoder derEncoder = new DEREncoder();
		Time timeGenerator = new Time( aDate );
		byte[] strDate = new byte[13];
		try {
			// DER-encoded time without tag and length, hashed three times with SHA256
			timeGenerator.encode( derEncoder );
			// Offset 2 skips the one-byte tag and the one-byte length, and exactly 13 content
			// bytes are kept, so the encoding must be at least 15 bytes long.
			System.arraycopy( derEncoder.toByteArray(), 2, strDate, 0, 13 );

			// Each round hashes the previous output: the 13 input bytes become a 32-byte SHA-256
			// digest after the first round, and later rounds keep it at 32 bytes.
			for (int i = 0; i < 3; i++) {
				MessageDigest sha256 = MessageDigest.getInstance( "SHA256", "Lordara" ); //$NON-NLS-1$
				sha256.update( strDate );
				strDate = sha256.digest();
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// The 32-byte result is split in half: bytes 0–15 become the 128-bit SEED key and bytes
		// 16–31 become the CBC IV.
		System.arraycopy( strDate, 0, rawKey, 0, 16 );
		System.arraycopy( strDate, 16, keyIv, 0, 16 );

		byte[] resultData = null;

		try {
			Cipher cipher = Cipher.getInstance( "SEED/CBC/PKCS5Padding", "Lordara" ); //$NON-NLS-1$
			cipher.init( cipherMode, SecretKeyFactory.getInstance( "SEED" ).generateSecret( new SecretKeySpec( rawKey, "SEED" ) ), new IvParameterSpec( keyIv ) ); //$NON-NLS-1$
			resultData = cipher.doFinal( aData );

			// Base64 is applied only to the cipher output; the input is never Base64-decoded here,
			// whatever isBase64Data says.
			if (isBase64Data)
				resultData = Base64Util.encode( resultData );

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return resultData;
	}

	@Override
	public void encode( ASN1Encoder encoder )
		throws ASN1Exception
	{
		// Encodes with all unauthenticated attributes kept.
		encode( encoder, false );
	}

	/**
	 * Signer Encode Method
	 * If isOnlySignedAttribute is true and the unsigned attribute with oid 1.3.6.1.4.1.7150.3.1 is present,
	 * the unsigned attributes are left out of the encoding and cleared.
	 *
	 * @param encoder
	 * @param isOnlySignedAttribute
	 * @throws ASN1Exception
	 */

	public void encode( ASN1Encoder encoder, boolean isOnlySignedAttribute )
		throws ASN1Exception
	{
		int seq = encoder.encodeSequence();

		encoder.encodeInteger( this.version );
		this.issuerAndSerialNumber.encode( encoder );
		this.digestAlgorithm.encode( encoder );
		// Only a null set omits the [0] field; an empty but non-null set is still passed to the
		// encoder under [0].
		if (this.authenticatedAttributes != null) {
			encoder.nextIsImplicit( ASN1Tag.makeContextTag( 0 ) );
			this.authenticatedAttributes.encode( encoder );
		}

		this.digestEncryptionAlgorithm.encode( encoder );
		encoder.encodeOctetString( this.encryptedDigest );

		if (this.unauthenticatedAttributes != null) {
			// Clearing the field is permanent. Later encodes and getUnauthenticatedAttribute calls
			// on this object then see no unauthenticated attributes at all, not only the matched
			// one.
			if (isOnlySignedAttribute && this.getUnauthenticatedAttribute( "1.3.6.1.4.1.7150.3.1" ) != null)
				this.unauthenticatedAttributes = null;
			else {
				encoder.nextIsImplicit( ASN1Tag.makeContextTag( 1 ) );

				this.unauthenticatedAttributes.encode( encoder );
			}
		}

		encoder.endOf( seq );
	}

	/**
	 * Returns the octet string value of the unsigned attribute 1.3.6.1.4.1.7150.3.1,
	 * or null when the attribute is absent.
	 *
	 * @return
	 */

	public byte[] getAttrEncryptedRandom()
	{
		byte[] encryptedRandom = null;
		try {
			Attribute encryptedRandomAttr = this.getUnauthenticatedAttribute( "1.3.6.1.4.1.7150.3.1" ); //$NON-NLS-1$

			if (encryptedRandomAttr == null) {
				return null;
			}
			DERDecoder derDecoder = new DERDecoder( encryptedRandomAttr.attributeAt( 0 ) );
			encryptedRandom = derDecoder.decodeOctetString();
		}
		catch (Exception ex) {
			// A malformed value is only printed, so callers get null exactly as they would for a
			// missing attribute.
			ex.printStackTrace();
		}

		return encryptedRandom;
	}

	/**
	 * algID is matched by Attributes.get against the name given to setAttrName, such as
	 * "signingTime" or an OID string. A null set yields null.
	 */
	public Attribute getAuthenticatedAttribute( String algID )
	{
		if (this.authenticatedAttributes == null) {
			return null;
		}
		return this.authenticatedAttributes.get( algID );
	}

	/**
	 * Returns the attribute set encoded with its own default tag rather than the [0] tag that
	 * encode uses; SigningSigner hashes or encrypts these bytes. The set must be non-null.
	 */
	public byte[] getDERAuthAttrs()
		throws ASN1Exception
	{
		DEREncoder derEncoder = new DEREncoder();
		this.authenticatedAttributes.encode( derEncoder );
		return derEncoder.toByteArray();
	}

	public AlgorithmID getDigestAlgorithm()
	{
		return this.digestAlgorithm;
	}

	public AlgorithmID getDigestEncryptionAlgorithm()
	{
		return this.digestEncryptionAlgorithm;
	}

	public byte[] getEncryptedDigest()
	{
		return this.encryptedDigest;
	}

	public IssuerAndSerialNumber getIssuerAndSerialNumber()
	{
		return this.issuerAndSerialNumber;
	}

	/**
	 * Returns null when the attribute is absent. Any decode problem becomes a PKCS7Exception with
	 * a fixed message, and the original cause is dropped.
	 */
	public Date getSigningTime()
		throws PKCS7Exception
	{
		try {
			Attribute signingTimeAttr = this.getAuthenticatedAttribute( "signingTime" );
			if (signingTimeAttr == null) {
				return null;
			}
			DERDecoder derDecoder = new DERDecoder( signingTimeAttr.attributeAt( 0 ) );
			Time signingTime = new Time();
			signingTime.decode( derDecoder );
			return signingTime.getTime();
		}
		catch (Exception e) {
			throw new PKCS7Exception( "ASN Decode fail" );
		}
	}

	public Attribute getUnauthenticatedAttribute( String algID )
	{
		if (this.unauthenticatedAttributes == null) {
			return null;
		}
		return this.unauthenticatedAttributes.get( algID );
	}

	/**
	 * Works like getAttrEncryptedRandom for any OID. The value must be an OCTET STRING, and errors
	 * are printed and yield null.
	 */
	public byte[] getUnauthenticatedAttributeValue( String attrOID )
	{
		byte[] retData = null;
		try {
			Attribute encryptedRandomAttr = this.getUnauthenticatedAttribute( attrOID );

			if (encryptedRandomAttr == null) {
				return null;
			}
			DERDecoder derDecoder = new DERDecoder( encryptedRandomAttr.attributeAt( 0 ) );
			retData = derDecoder.decodeOctetString();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return retData;
	}

	public int getVersion()
	{
		return this.version;
	}

	/**
	 * Also true for an empty but non-null set; SigningSigner uses this to choose between signing
	 * the data directly and signing a digest of the attributes.
	 */
	public boolean hasAuthenticatedAttributes()
	{
		return this.authenticatedAttributes != null;
	}

	/**
	 * Adds a new contentType attribute on every call, with no existence check here, unlike
	 * setSigningTime.
	 */
	public void setAttrContentType( ASN1OID oid )
		throws PKCS7Exception
	{
		try {
			DEREncoder derEntoder = new DEREncoder();
			derEntoder.encodeObjectIdentifier( oid );

			Attribute attr = new Attribute();
			attr.setAttrName( "contentType" );
			attr.add( derEntoder.toByteArray() );

			this.addAuthenticatedAttribute( attr );
		}
		catch (Exception e) {
			throw new PKCS7Exception( e.toString() );
		}
	}

	/**
	 * A null key is stored as an empty OCTET STRING. If encoding fails, the error is printed and
	 * the attribute is not added.
	 */
	public void setAttrEncryptedRandom( byte[] randomKey )
	{
		try {
			DEREncoder derEntoder = new DEREncoder();
			derEntoder.encodeOctetString( randomKey == null ? new byte[0] : randomKey );

			Attribute attr = new Attribute();
			attr.setAttrName( "1.3.6.1.4.1.7150.3.1" );
			attr.add( derEntoder.toByteArray() );

			this.addUnauthenticatedAttribute( attr );
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Null becomes an empty OCTET STRING. As with setAttrContentType, no check is made here for an
	 * existing messageDigest attribute.
	 */
	public void setAttrMessageDigest( byte[] messageDigest )
		throws PKCS7Exception
	{
		try {
			DEREncoder derEncoder = new DEREncoder();
			derEncoder.encodeOctetString( messageDigest == null ? new byte[0] : messageDigest );

			Attribute messageDigestAttrValue = new Attribute();
			messageDigestAttrValue.setAttrName( "messageDigest" );
			messageDigestAttrValue.add( derEncoder.toByteArray() );
			this.addAuthenticatedAttribute( messageDigestAttrValue );
		}
		catch (Exception e) {
			throw new PKCS7Exception( e.toString() );
		}
	}

	public void setDigestAlgorithm( AlgorithmID digestAlgorithm )
	{
		this.digestAlgorithm = digestAlgorithm;
	}

	public void setDigestEncryptionAlgorithm( AlgorithmID digestEncryptionAlgorithm )
	{
		this.digestEncryptionAlgorithm = digestEncryptionAlgorithm;
	}

	/**
	 * Creates an empty set only if none exists and leaves existing attributes untouched; this
	 * alone makes hasAuthenticatedAttributes true.
	 */
	public void setEmptyAuthenticatedAttributes()
	{
		if (this.authenticatedAttributes == null) {
			this.authenticatedAttributes = new Attributes();
		}
	}

	public void setEncryptedDigest( byte[] encryptedDigest )
	{
		this.encryptedDigest = encryptedDigest;
	}

	public void setIssuerAndSerialNumber( IssuerAndSerialNumber issuerAndSerialNumber )
	{
		this.issuerAndSerialNumber = issuerAndSerialNumber;
	}

	/**
	 * Uses the current clock time.
	 */
	public void setSigningTime()
		throws PKCS7Exception
	{
		setSigningTime( new Date() );
	}

	public void setSigningTime( Date date )
		throws PKCS7Exception
	{
		try {
			// An existing signingTime attribute is kept, so the first time set wins and later
			// calls, including the one inside SigningSigner.sign, do nothing.
			if (this.authenticatedAttributes == null || this.authenticatedAttributes.get( "signingTime" ) == null) {
				DEREncoder derEncoder = new DEREncoder();
				Time signingTime = new Time( date );
				signingTime.encode( derEncoder );

				Attribute attr = new Attribute();
				attr.setAttrName( "signingTime" );
				attr.add( derEncoder.toByteArray() );

				this.addAuthenticatedAttribute( attr );
			}
		}
		catch (Exception e) {
			throw new PKCS7Exception( e.toString() );
		}
	}

	/**
	 * Encodes the same way as setAttrEncryptedRandom but under the caller's OID; errors are
	 * printed and nothing is added.
	 */
	public void setUnauthenticatedAttributeValue( String AttrOID, byte[] data )
	{
		try {
			DEREncoder derEntoder = new DEREncoder();
			derEntoder.encodeOctetString( data == null ? new byte[0] : data );

			Attribute attr = new Attribute();
			attr.setAttrName( AttrOID );
			attr.add( derEntoder.toByteArray() );

			this.addUnauthenticatedAttribute( attr );
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setVersion( int version )
	{
		this.version = version;
	}
}
