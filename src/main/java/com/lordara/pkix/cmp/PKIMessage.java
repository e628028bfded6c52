package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.Mac;
import com.lordara.pkix.cmp.client.USIMAdapter;
import com.lordara.provider.crypto.rsa.RSAAutoSignature;
import com.lordara.provider.pkix.mac.CMPMacKey;
import com.lordara.x509.Certificates;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;

/**
 * A CMP message is a SEQUENCE of header, body, optional protection [0] and optional
 * extraCertificates [1]. Protection is computed over getProtectedBody, which covers only the
 * header and body, so extra certificates can change without affecting it.
 */
public class PKIMessage extends ASN1Object implements Cloneable {
	/** Message header */
	private PKIHeader			header;

	/** Message body */
	private PKIBody				body;

	/** Message protection which is either a MAC or a signature. */
	private ASN1BitString		protection;

	/** Message extra certificates */
	private Certificates		extraCertificates;

	/** Cached encoding of the body, reused while protectedBodyDirty is false. */
	private byte[]				encodedBody     = null;
	/**
	 * true when encodedBody must be rebuilt from body before it is used. The constructor,
	 * setContent and each completed mac or sign set it; only getProtectedBody clears it.
	 */
	private boolean				protectedBodyDirty;


//=========================================================================
//=  Constructors
//=========================================================================

	/** Constructor taking no parameters */
	public PKIMessage() 
	{
		this.header				= new PKIHeader();
		this.body				= new PKIBody();
		this.extraCertificates	= new Certificates();
		protectedBodyDirty		= true;
		modified				= true;
		protection				= null;
	}

	/**
	 * Constructor taking encoded bytes.
	 *
	 * @param encoded PKIMessage in encoded form.
	 * @throws ASN1Exception from decoding or read functions.
	 */
	public PKIMessage(byte[] encoded) throws ASN1Exception 
	{
		this();
		this.decode( new DERDecoder(encoded) );
		// The input bytes become this message's encoding and modified is cleared.
		// protectedBodyDirty stays true, so verification encodes the decoded body again.
		this.encoded = encoded.clone();
		modified = false;
	}


//=========================================================================
//=  Public Methods
//=========================================================================

	/** Adds one extra certificate to this message. */
	public void addExtraCertificate(X509Certificate cert) 
	{
		modified = true;
		extraCertificates.add(cert);
	}

	/** Returns a copy of this message. */
	public Object clone()
	{
		PKIMessage copy = null;

		try {
			// A round trip through the encoding gives a copy with its own header, body and
			// certificates.
			byte[] encoded = this.getEncoded();
			copy = new PKIMessage(encoded);
		}
		catch (Exception e) 
		{
			try 
			{
				// If encoding or decoding fails, this falls back to super.clone(), whose copy may
				// share field objects with this message.
				copy = (PKIMessage)super.clone();
			} 
			catch (CloneNotSupportedException ee) 
			{
				copy = null;
			}
		}

		return copy;
	}

	/**
	 * Decode PKIMessage.
	 * @param decoder is the <code>ASN1Decoder</code>.
	 * @throws ASN1Exception on decoding or read errors.
	 */
	public void decode(ASN1Decoder decoder) throws ASN1Exception 
	{
		int state = decoder.decodeSequence();
		int tagState;

		header.decode(decoder);
		body.decode(decoder);

		// An absent [0] leaves the message unprotected, and the verify methods then return false.
		// An absent [1] empties the certificate list rather than keeping earlier entries.
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(0))) {
			protection = null;
		} else {
			tagState = decoder.decodeExplicit(ASN1Tag.makeContextTag(0));
			protection = decoder.decodeBitString();
			decoder.endOf(tagState);
		}

		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(1))) {
			extraCertificates.clear();
		} else {
			tagState = decoder.decodeExplicit(ASN1Tag.makeContextTag(1));
			extraCertificates.decode(decoder);
			decoder.endOf(tagState);
		}
		decoder.endOf(state);
	}


	/**
	 * Encode PKIMessage.
	 * @param encoder is the <code>ASN1Encoder</code>.
	 * @throws ASN1Exception on encoding failure.
	 */
	public void encode(ASN1Encoder encoder) throws ASN1Exception 
	{
		int state = encoder.encodeSequence();
		int tagState;
		// The header is encoded on every call, so a protectionAlg set by mac or sign is written
		// out.
		encoder.encodeAny(header.getEncoded());

		// The cached body bytes are written only while nothing has marked them dirty; otherwise
		// the body is encoded again.
		if (!protectedBodyDirty && encodedBody != null) {
			encoder.encodeAny(encodedBody);
		} else {
			body.encode(encoder);
		}

		if (protection != null) {
			tagState = encoder.encodeExplicit(ASN1Tag.makeContextTag(0));
			encoder.encodeBitString(protection);
			encoder.endOf(tagState);
		}

		// An empty certificate list leaves out [1], which matches decode clearing the list when
		// [1] is absent.
		if (extraCertificates.size() > 0) {
			tagState = encoder.encodeExplicit(ASN1Tag.makeContextTag(1));
			extraCertificates.encode(encoder);
			encoder.endOf(tagState);
		}
		encoder.endOf(state);
	}


	/**
	 * Returns body object of this message. The returned object must be
	 * casted to the body class matching the value returned by
	 * <code>getContentType()</code> method.
	 */
	public Object getContentBody ()  
	{
		return body.getContentBody ();
	}
	
	/** 
	 * Returns content type of this message.
	 * @see com.lordara.pkix.cmp.PKIBody
	 */
	public int getContentType ()  
	{
		return body.getContentType();
	}


	/** Returns 'header'. User should not change returned value. */
	public PKIHeader getHeader()  
	{
		return header;
	}


	/**
	 * Returns protected body. This is only used for MAC or signing. 
	 * It is the encoded sequence of 'header' and the content body.
	 * @return protected body.
	 * @throws ASN1Exception on encoding failure.
	 */
	public byte[] getProtectedBody() throws ASN1Exception 
	{
		// With header bytes H and body bytes B this returns SEQUENCE { H B }, the exact input to
		// the MAC or signature. Verification rebuilds the same bytes, so any change to the header
		// or body after protecting makes verification fail.
		DEREncoder encoder = new DEREncoder();
		int state = encoder.encodeSequence();
		encoder.encodeAny(header.getEncoded());
		// The body encoding is cached here. setContent marks it dirty so that a new body is never
		// paired with old bytes.
		if (protectedBodyDirty) 
		{
			DEREncoder ent = new DEREncoder();
			body.encode(ent);
			encodedBody = ent.toByteArray();
			protectedBodyDirty = false;
		}
		encoder.encodeAny(encodedBody);
		encoder.endOf(state);
		return encoder.toByteArray();
	}


	/** Returns 'protection'. User should not change returned value. */
	public byte[] getProtection()  
	{
		if (protection == null)
			return null;
		return protection.getAsByteArray();
	}

	public boolean hasProtection()
	{
		return protection != null;
	}


	/**
	 * Create MAC of this message using the default provider.
	 * @param  pkey is the <code>byte[]</code> key data of MAC.
	 * @param  protectionAlg is the <code>AlgorithmID</code> which specify parameter of MAC.
	 * @throws SignatureException on encoding failure.
	 * @throws NoSuchAlgorithmException if 'protectionAlg' value are not known to the provider.
	 * @throws InvalidKeyException if the MAC key is invalid.
	 */
	public void mac(byte[] pkey, AlgorithmID protectionAlg) throws SignatureException, NoSuchAlgorithmException,
			InvalidKeyException, InvalidAlgorithmParameterException 
	{
		mac(pkey, protectionAlg, "LordaraPKIX");
	}


	/**
	 * Create MAC of this message.
	 * @param  pkey is the <code>byte[]</code> key data of MAC.
	 * @param  protectionAlg is the <code>AlgorithmID</code> which specify parameter of MAC.
	 * @param  provider is the name of the provider.
	 * @throws SignatureException on encoding failure or if no provider is available with the given name.
	 * @throws NoSuchAlgorithmException if 'protectionAlg' value are not known to the provider.
	 * @throws InvalidKeyException if the MAC key is invalid.
	 */
	public void mac(byte[] pkey, AlgorithmID protectionAlg, String provider)
			throws SignatureException, NoSuchAlgorithmException,
			InvalidKeyException, InvalidAlgorithmParameterException {
		PBMParameter pbmParam;
		Mac mac;
		DHBMParameter dhbmParam;
		AlgorithmParameterSpec spec;

		try {
			// Only the two protection OIDs below are accepted: the first is parsed as PBMParameter
			// and the second as DHBMParameter. Any other OID throws NoSuchAlgorithmException
			// before the header is touched.
			if ("1.2.840.113533.7.66.13".equals(protectionAlg.getAlg())) {
				pbmParam = new PBMParameter(protectionAlg.getParameter());
				spec = pbmParam;
			} else if ("1.2.840.113533.7.66.30".equals(protectionAlg.getAlg())) {
				pbmParam = null;
				dhbmParam = new DHBMParameter(protectionAlg.getParameter());
				spec = dhbmParam;
			} else {
				throw new NoSuchAlgorithmException(protectionAlg.getAlg());
			}
		} catch (ASN1Exception e) {
			throw new SignatureException(e.toString());
		}

		try {
			// If the PBM parameters name the MAC algorithm 1.3.14.3.2.10, the PasswordBasedMacETRI
			// implementation is requested; otherwise the name comes from protectionAlg. pbmParam
			// is null in the DHBM branch, so that branch always uses the name from protectionAlg.
			String algName = (pbmParam != null && pbmParam.getMACAlg().equals("1.3.14.3.2.10")) ? "PasswordBasedMacETRI"
					: protectionAlg.getAlgName();
			mac = Mac.getInstance(algName, provider);
		} catch (NoSuchProviderException e) {
			throw new SignatureException(e.toString());
		}

		// This must come before getProtectedBody, because protectionAlg is part of the header and
		// so of the MACed bytes; setting it afterwards would make the receiver's check fail. A
		// failure from here on leaves the header changed.
		header.setProtectionAlg(protectionAlg);
		try {
			mac.init(new CMPMacKey(pkey), spec);
			mac.update(this.getProtectedBody());
			if (protection == null)
				protection = new ASN1BitString();
			protection.setByteArray(mac.doFinal());
			// Drops the cached body so that the next encoding is built from body again.
			protectedBodyDirty = true;
			modified = true;
		} catch (ASN1Exception e) {
			throw new SignatureException(e.toString());
		}

	}

	/**
	 * Sets body object of this message. If the message already contains body object,
	 * it will be replaced by the new body object.
	 * @param contentType is CMP body contenet type constant.
	 * @param content is content body object.
	 * @throws ASN1Exception if the content object does not match the content type.
	 * @see com.lordara.pkix.cmp.PKIBody
	 */
	public void setContent (int contentType, Object content) throws ASN1Exception 
	{
		modified = true;
		// The flag is set before the content changes, so the body is encoded again even if
		// setContent throws.
		protectedBodyDirty = true;
		this.body.setContent (contentType, content);
	}


	/**
	 * Sets header object of this message. If the message already contains header object,
	 * it will be replaced by the new header object.
	 */
	public void setHeader(PKIHeader header)  
	{
		modified = true;
		this.header = header;
	}


	/**
	 * Sets 'protection' as array of octets of result of MAC or signature.
	 * @param pro is result of MAC or signature.
	 */
	public void setProtection(byte[] pro){
		modified = true;
		if (protection == null) 
			protection = new ASN1BitString(0, pro);
		else 
			protection.setByteArray(pro);
	}


	/**
	 * Create signature for Digital Signature of this message.Before signing, 
	 * the message must have header information already and the header information 
	 * will be used for creating signature.
	 * Uses the USIM for generating a digital signature for this message.
	 * Signing process makes 'protection' field.
	 * @param usimAdapter is USIM adapter object.
	 * @param protectionAlg is the <code>AlgorithmID</code> which specify protection algorithm.
	 * @param commitFlag is the commitment mode flag passed to the USIM adapter.
	 * @throws InvalidKeyException if the private key is invalid.
	 * @throws SignatureException on encoding or signature create failure.
	 * @throws NoSuchAlgorithmException if the signature algorithm is not available in the default provider package 
	 * or in any of the other provider packages that were checked for implementations.
	 */
	public void sign(USIMAdapter usimAdapter, AlgorithmID protectionAlg, boolean commitFlag) throws InvalidKeyException, SignatureException, NoSuchAlgorithmException
	{
		byte[] signature;

		// As in mac, the algorithm goes into the header before the protected bytes are built,
		// because the signature covers it.
		header.setProtectionAlg(protectionAlg);
		try 
		{
			if (protection == null)
				protection = new ASN1BitString();
			signature = usimAdapter.sign(protectionAlg, getProtectedBody(), commitFlag);
			protection.setByteArray(signature);
			modified = true;
			protectedBodyDirty = true;
		}
		catch (NoSuchProviderException e) 
		{
			throw new SignatureException(e.toString());
		}
		catch (ASN1Exception e) 
		{
			throw new SignatureException(e.toString());
		}
	}

	/**
	 * Create signature for Digital Signature of this message.Before signing, the message must have
	 * header information already and the header information will be used for creating signature.
	 * @param privateKey is the <code>PrivateKey</code> to generate signature.
	 * @param protectionAlg is the <code>AlgorithmID</code> which specify signature algorithm.
	 * @throws InvalidKeyException if the private key is invalid.
	 * @throws SignatureException on encoding or signature create failure.
	 * @throws NoSuchAlgorithmException if the signature algorithm is not available in the CSP associated with the JCA object.
	 * @throws NoSuchProviderException if no provider is available with the given name.
	 */
	public void sign(PrivateKey privateKey, AlgorithmID protectionAlg) throws InvalidKeyException, SignatureException, NoSuchAlgorithmException, NoSuchProviderException
	{
		sign(privateKey, protectionAlg, "Lordara");
	}

	/**
	 * Create signature for Digital Signature of this message.Before signing, the message must have
	 * header information already and the header information will be used for creating signature.
	 * @param privateKey is the <code>PrivateKey</code> to generate signature.
	 * @param protectionAlg is the <code>AlgorithmID</code> which specify signature algorithm.
	 * @param provider is the name of the provider.
	 * @throws InvalidKeyException if the private key is invalid.
	 * @throws SignatureException on encoding or signature create failure, or if no provider is available with the given name.
	 * @throws NoSuchAlgorithmException if the signature algorithm is not available in the CSP associated with the JCA object.
	 */
	public void sign(PrivateKey privateKey, AlgorithmID protectionAlg, String provider) throws InvalidKeyException, SignatureException, NoSuchAlgorithmException
	{
		Signature signature;

		try 
		{
			// The Signature is looked up first, so an unknown algorithm or provider fails before
			// the header changes. Failures from initSign onward leave the new protectionAlg in the
			// header.
			signature = Signature.getInstance(protectionAlg.getAlgName(), provider);
		}
		catch (NoSuchProviderException e) 
		{
			throw new SignatureException(e.toString());
		}

		header.setProtectionAlg(protectionAlg);
		try 
		{
			signature.initSign(privateKey);
			signature.update(getProtectedBody());
			if (protection == null)
				protection = new ASN1BitString();
			protection.setByteArray(signature.sign());
			modified = true;
			protectedBodyDirty = true;
		}
		catch (ASN1Exception e) 
		{
			throw new SignatureException(e.toString());
		}
	}

	/**
	 * Verify signature of this message. Actual verify job is done by verifySign() or verifyMac().
	 * @param key is <code>PublicKey</code> to verify signature or <code>byte[]</code> to verify MAC.
	 * @return <code>true</code> if the signature or MAC is valid, <code>false</code> otherwise.
	 * @throws NoSuchAlgorithmException if the signature algorithm is not available in the CSP associated with the JCA object.
	 * @throws InvalidKeyException if the key is invalid.
	 * @throws SignatureException on encoding or signature verify failure.
	 * @throws InvalidAlgorithmParameterException if the MAC parameters are invalid.
	 */
	public boolean verify(Object key) throws NoSuchAlgorithmException,
			InvalidKeyException, InvalidAlgorithmParameterException,
			SignatureException {
		// The key type selects the check: a PublicKey verifies a signature, a byte[] verifies a
		// MAC, and anything else, null included, throws InvalidKeyException.
		if (key instanceof PublicKey) {
			return verifySign((PublicKey)key);
		} else if (!(key instanceof byte[])) {
			throw new InvalidKeyException();
		}

		return verifyMac((byte[])key,  "LordaraPKIX");
	}


	/**
	 * Verify signature of this message. Actual verify job is done by verifySign(key, provider) or verifyMac(key, provider).
	 * @param key is <code>PublicKey</code> to verify signature or <code>byte[]</code> to verify MAC.
	 * @param provider is the name of provider.
	 * @return <code>true</code> if the signature or MAC is valid, <code>false</code> otherwise.
	 * @throws NoSuchAlgorithmException if the signature algorithm is not available in the CSP associated with the JCA object.
	 * @throws InvalidKeyException if the key is invalid.
	 * @throws InvalidAlgorithmParameterException if the MAC parameters are invalid.
	 * @throws SignatureException on encoding or signature verify failure.
	 */
	public boolean verify(Object key, String provider) throws NoSuchAlgorithmException,
			InvalidKeyException, InvalidAlgorithmParameterException,
			SignatureException {
		if (key instanceof PublicKey)
			return verifySign((PublicKey)key, provider);
		else if (!(key instanceof byte[]))
			throw new InvalidKeyException();

		return verifyMac((byte[])key, provider);
	}


	/**
	 * Verifies integrity of this message using the default provider.
	 * @param pkey is the <code>byte[]</code> key data of MAC.
	 * @return <code>true</code> if the MAC is valid, <code>false</code> otherwise.
	 * @throws NoSuchAlgorithmException if the algorithm is not available in the CSP associated with the JCA object.
	 * @throws InvalidKeyException if the MAC key is invalid.
	 * @throws InvalidAlgorithmParameterException if the MAC parameters are invalid.
	 * @throws SignatureException on encoding or verify failure.
	 */
	public boolean verifyMac(byte[] pkey) throws SignatureException, NoSuchAlgorithmException,
			InvalidKeyException, InvalidAlgorithmParameterException {
		return verifyMac(pkey,  "LordaraPKIX");
	}


	/**
	 * Verifies integrity of this message.
	 * @param pkey is the <code>byte[]</code> key data of MAC.
	 * @param provider is the name of the provider.
	 * @return <code>true</code> if the MAC is valid, <code>false</code> otherwise.
	 * @throws NoSuchAlgorithmException if the algorithm is not available in the CSP associated with the JCA object.
	 * @throws InvalidKeyException if the MAC key is invalid.
	 * @throws InvalidAlgorithmParameterException if the MAC parameters are invalid.
	 * @throws SignatureException on encoding failure or if no provider is available with the given name.
	 */
	public boolean verifyMac(byte[] pkey, String provider) throws SignatureException,
			NoSuchAlgorithmException, InvalidKeyException,
			InvalidAlgorithmParameterException {
		PBMParameter pbmParam;
		Mac mac;
		byte[] tmpValue;
		DHBMParameter dhbmParam;
		AlgorithmParameterSpec spec;

		// A message without protection, or whose header has no protectionAlg, is reported as not
		// verified instead of throwing.
		if (protection == null)
			return false;

		AlgorithmID protectionAlg = header.getProtectionAlg();
		if (protectionAlg == null)
			return false;

		try {
			if ("1.2.840.113533.7.66.13".equals(protectionAlg.getAlg())) {
				// A PBM algorithm without parameters falls back to the settings applied by
				// setETRIParam.
				if (protectionAlg.getParameter() == null) {
					pbmParam = new PBMParameter();
					pbmParam.setETRIParam();
				} else {
					pbmParam = new PBMParameter(protectionAlg.getParameter());
				}
				spec = pbmParam;

				String tmp = new String(pbmParam.getMACAlg());
				String algName = tmp.equals("1.3.14.3.2.10") ? "PasswordBasedMacETRI"
						: protectionAlg.getAlgName();
				mac = Mac.getInstance(algName, provider);

			} else if ("1.2.840.113533.7.66.30".equals(protectionAlg.getAlg())) {
				pbmParam = null;
				dhbmParam = new DHBMParameter(protectionAlg.getParameter());
				spec = dhbmParam;
				mac = Mac.getInstance(protectionAlg.getAlgName(), provider);
			} else {
				throw new NoSuchAlgorithmException(protectionAlg.getAlg());
			}
		} catch (NoSuchProviderException e) {
			throw new SignatureException(e.toString());
		} catch (ASN1Exception e) {
			throw new SignatureException(e.toString());
		}

		try {
			mac.init(new CMPMacKey(pkey), spec);
			mac.update(getProtectedBody());
			tmpValue = mac.doFinal();
		} catch (ASN1Exception e) {
			throw new SignatureException(e.toString());
		}

		// A MAC of a different length, or with any differing byte, gives false.
		return MessageDigest.isEqual(tmpValue, protection.getAsByteArray());
	}


	/**
	 * Verifies a signature.
	 * @param publicKey is the <code>PublicKey</code> to verify signature.
	 * @return <code>true</code> if the signature is valid, <code>false</code> otherwise.
	 * @throws NoSuchAlgorithmException if the signature algorithm is not available in the CSP associated with the JCA object.
	 * @throws InvalidKeyException if the public key is invalid.
	 * @throws SignatureException on encoding failure.
	 */
	public boolean verifySign(PublicKey publicKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		RSAAutoSignature sig;
		if (protection == null)
			return false;

		AlgorithmID protectionAlg = header.getProtectionAlg();
		if (protectionAlg == null)
			return false;

		try
		{
			String signAlg = protectionAlg.getAlgName();
			// Keeps the part of the algorithm name before "with", so "SHA256withRSA" becomes
			// "SHA256". A name without "with" is passed whole.
			int plusIndex = signAlg.indexOf("with");
			if (plusIndex != -1) signAlg = signAlg.substring(0, plusIndex);
			sig = new RSAAutoSignature(publicKey, getProtectedBody(), protection.getAsByteArray(), signAlg);
		}
		catch (Exception e)
		{
			// Any failure while setting up the verifier, including encoding the protected bytes,
			// is reported as SignatureException.
			throw new SignatureException(e.toString());
		}

		return sig.verify();
	}


	/**
	 * Verifies a signature.
	 * @param publicKey is the <code>PublicKey</code> to verify signature.
	 * @param provider is the name of the provider.
	 * @return <code>true</code> if the signature is valid, <code>false</code> otherwise.
	 * @throws NoSuchAlgorithmException if the signature algorithm is not available in the CSP associated with the JCA object.
	 * @throws InvalidKeyException if the public key is invalid.
	 * @throws SignatureException on encoding failure.
	 */
	public boolean verifySign(PublicKey publicKey, String provider) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		RSAAutoSignature sig;
		if (protection == null)
			return false;

		AlgorithmID protectionAlg = header.getProtectionAlg();
		if (protectionAlg == null)
			return false;
		
		// create RSAAutoSignature
		try
		{
			String signAlg = protectionAlg.getAlgName();
			int plusIndex = signAlg.indexOf("with");
			if (plusIndex != -1)	signAlg = signAlg.substring(0, plusIndex);
			sig = new RSAAutoSignature(publicKey, getProtectedBody(), protection.getAsByteArray(), signAlg);
		}
		catch (Exception e)
		{
			throw new SignatureException(e.toString());
		}

		return sig.verify();
	}
}
