/*
 * Derives a MAC key from a secret and a DER-encoded PBMParameter, then sends all data to one of
 * two backends chosen at init: a JCE Mac for the HMAC variants, or a Bouncy Castle DES CBC-MAC.
 * _engineInit must run before any update, length or final call, because those methods dispatch on
 * which of hmac and desMac is non-null. After a successful init exactly one of the two is set.
 * Reset only rewinds the chosen backend and keeps the derived key.
 */
package com.lordara.provider.pkix.mac;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.MacSpi;

import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.macs.CBCBlockCipherMac;
import org.bouncycastle.crypto.params.KeyParameter;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * PasswordBasedMac (RFC 4210 section 5.1.3.1), with the PBMParameter (com.lordara.pkix.cmp) as
 * parameter spec: the one-way function of the parameter is
 * applied iterationCount times to secret || salt, and the result (BASEKEY) keys the MAC of the
 * parameter: HMAC-SHA1, HMAC-SHA256, or DES-MAC (1.3.14.3.2.10, the ETRI profile) keyed with the
 * first 8 bytes.
 */
public class PasswordBasedMac extends MacSpi
{
	/**
	 * Set only when the MAC OID names an HMAC; while it is null the other methods take desMac to
	 * be in use.
	 */
	private Mac hmac;
	/**
	 * A 64-bit CBC-MAC over DES, set only for the DES-MAC OID.
	 */
	private CBCBlockCipherMac desMac;

	protected void _engineInit(Key key, AlgorithmParameterSpec params)
		throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		// Only the raw encoded bytes of the key are used, so any Key with an encoding works here,
		// not only CMPMacKey.
		if (key == null || key.getEncoded() == null)
			throw new InvalidKeyException("no MAC secret");
		if (!(params instanceof ASN1Object))
			throw new InvalidAlgorithmParameterException("PBMParameter is needed");

		// PBMParameter ::= SEQUENCE { salt OCTET STRING, owf AlgorithmIdentifier,
		//                             iterationCount INTEGER, mac AlgorithmIdentifier }
		byte[] salt;
		AlgorithmID owfAlg = new AlgorithmID();
		int count;
		AlgorithmID macAlgID = new AlgorithmID();
		try
		{
			// The parameter is read back from its own DER encoding, so its fields must come in
			// exactly the listed order; any ASN.1 error here becomes an
			// InvalidAlgorithmParameterException.
			ASN1Decoder d = new DERDecoder(((ASN1Object) params).getEncoded());
			int seqEnd = d.decodeSequence();
			salt = d.decodeOctetString();
			owfAlg.decode(d);
			count = d.decodeIntegerAsInt();
			macAlgID.decode(d);
			d.endOf(seqEnd);
		}
		catch (ASN1Exception e)
		{
			throw new InvalidAlgorithmParameterException("bad PBMParameter: " + e);
		}

		byte[] baseKey;
		try
		{
			MessageDigest owf = MessageDigest.getInstance(digestName(owfAlg.getAlg()));
			byte[] secret = key.getEncoded();
			// Builds secret || salt; for example, a 10-byte secret and a 16-byte salt give a
			// 26-byte input, which the first digest shrinks to the hash length (20 bytes for
			// SHA-1) and each later round rehashes.
			baseKey = new byte[secret.length + salt.length];
			System.arraycopy(secret, 0, baseKey, 0, secret.length);
			System.arraycopy(salt, 0, baseKey, secret.length, salt.length);
			// With an iterationCount of 0 or below the loop never runs, and BASEKEY stays secret
			// || salt itself.
			for (int i = 0; i < count; i++)
				baseKey = owf.digest(baseKey);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new InvalidAlgorithmParameterException(e.toString());
		}

		String macAlg = macAlgID.getAlg();
		// Both backends are cleared first, so a re-init never leaves the previous algorithm's
		// object selected.
		hmac = null;
		desMac = null;
		if ("1.3.14.3.2.10".equals(macAlg))
		{
			byte[] desKey = new byte[8];
			System.arraycopy(baseKey, 0, desKey, 0, 8);
			desMac = new CBCBlockCipherMac(new DESEngine(), 64);
			desMac.init(new KeyParameter(desKey));
			// Returning here skips the HMAC setup, so hmac stays null, which is how the other
			// methods know to use desMac.
			return;
		}
		String hmacName;
		// Two OIDs map to HMAC-SHA1 and one to HMAC-SHA256; any other MAC OID makes init fail.
		if ("1.3.6.1.5.5.8.1.2".equals(macAlg) || "1.2.840.113549.2.7".equals(macAlg))
			hmacName = "HmacSHA1";
		else if ("1.2.840.113549.2.9".equals(macAlg))
			hmacName = "HmacSHA256";
		else
			throw new InvalidAlgorithmParameterException("MAC algorithm " + macAlg + " is not supported");
		try
		{
			hmac = Mac.getInstance(hmacName);
			// The whole BASEKEY keys the HMAC, whatever its length.
			hmac.init(new SecretKeySpec(baseKey, hmacName));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new InvalidAlgorithmParameterException(e.toString());
		}
	}

	/**
	 * Maps the one-way function OID to a MessageDigest name; an unknown OID throws
	 * NoSuchAlgorithmException, which init rethrows as InvalidAlgorithmParameterException.
	 */
	private static String digestName(String oid) throws NoSuchAlgorithmException
	{
		if ("1.3.14.3.2.26".equals(oid))
			return "SHA-1";
		if ("2.16.840.1.101.3.4.2.1".equals(oid))
			return "SHA-256";
		if ("1.2.840.113549.2.5".equals(oid))
			return "MD5";
		throw new NoSuchAlgorithmException("one-way function " + oid + " is not supported");
	}

	protected int _engineGetMacLength()
	{
		// The HMAC length follows its digest, 20 bytes for SHA1 and 32 for SHA256; the DES
		// CBC-MAC, set up with 64 bits, gives 8.
		return hmac != null ? hmac.getMacLength() : desMac.getMacSize();
	}

	protected void _engineUpdate(byte input)
	{
		if (hmac != null)
			hmac.update(input);
		else
			desMac.update(input);
	}

	protected void _engineUpdate(byte[] input, int offset, int len)
	{
		if (hmac != null)
			hmac.update(input, offset, len);
		else
			desMac.update(input, offset, len);
	}

	protected byte[] _engineDoFinal()
	{
		if (hmac != null)
			return hmac.doFinal();
		// The Bouncy Castle MAC writes into a buffer the caller supplies, so one of getMacSize
		// bytes is allocated for it.
		byte[] out = new byte[desMac.getMacSize()];
		desMac.doFinal(out, 0);
		return out;
	}

	protected void _engineReset()
	{
		// The null check on desMac lets reset run before any init without failing.
		if (hmac != null)
			hmac.reset();
		else if (desMac != null)
			desMac.reset();
	}
}
