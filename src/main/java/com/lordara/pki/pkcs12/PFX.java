/*
 * Models a PKCS#12 PFX: a version, a PKCS#7 data ContentInfo that wraps a DER sequence of
 * SafeContents, and optional MacData. Decoding keeps the exact inner bytes in encodedData, so
 * verify computes its HMAC over what was received. Building a new object goes through
 * addSafeContents, then mac, then encode. Both mac and verify derive a 20-byte key from the
 * password, salt and iteration count with PBKDFForPKCS12, then apply HMAC with the MacData digest
 * algorithm.
 */
package com.lordara.pki.pkcs12;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.pkcs.pkcs7.ContentInfo;
import com.lordara.pkcs.pkcs7.Data;
import com.lordara.pkcs.pkcs7.PKCS7Factory;
import com.lordara.provider.crypto.mac.HMACKey;
import com.lordara.provider.crypto.spec.PBEKeySpec16;
import com.lordara.provider.pkcs.pkcs5.PBEKey;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchProviderException;
import java.util.Enumeration;
import java.util.Vector;

import javax.crypto.Mac;
import javax.crypto.spec.PBEParameterSpec;

public class PFX implements ASN1Type
{
	/**
	 * Stays null until decode, mac or setMacParameter creates it; encode leaves out the MAC field
	 * while it is null.
	 */
	private MacData macData = null;
	private Vector safeContents = new Vector();
	private ContentInfo contentInfo = new ContentInfo();
	/**
	 * Written by encode and overwritten by decode with whatever version the input carries.
	 */
	private int version = 3;

	/**
	 * Inner SafeContents sequence bytes that the MAC covers. Once set, encode reuses them instead
	 * of re-encoding safeContents, so later additions appear in the output only after mac
	 * refreshes this field.
	 */
	private byte[] encodedData;

	public PFX()
	{
	}

	/**
	 * Treats the octet string as one outer SEQUENCE and decodes SafeContents entries until its
	 * end, appending them after any entries already held. Any failure is rethrown as
	 * PKCS12Exception with the original message text.
	 */
	private void loadSafeContents(byte[] safeContentsOctetString)
		throws PKCS12Exception
	{
		try
		{
			ByteArrayInputStream bain = new ByteArrayInputStream(safeContentsOctetString);
			BERDecoder decoder = new BERDecoder(bain);
			int startPos = decoder.decodeSequence();
			while (decoder.endOf(startPos) == false)
			{
				SafeContents sc = new SafeContents();
				sc.decode(decoder);
				safeContents.addElement(sc);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new PKCS12Exception(e.toString());
		}
	}

	private byte[] encodeSafeContents()
		throws PKCS12Exception
	{
		try {
		DEREncoder encoder = new DEREncoder();
		int pos = encoder.encodeSequence();
		for (int i=0; i< safeContents.size(); i++)
		{
			SafeContents contents = (SafeContents)safeContents.elementAt(i);
			contents.encode(encoder);
		}
		encoder.endOf(pos);
		return encoder.toByteArray();
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new PKCS12Exception(e.toString());
		}
	}
	
	/**
	 * Throws if either array is null. Returns false as soon as the lengths differ or at the first
	 * differing byte.
	 */
	public static boolean byteArrayCompare(byte[] first, byte[] second)
	{
		if (first.length != second.length)
		{
			return false;
		} else {
			for (int i=0; i<first.length; i++)
			{
				if (first[i]!=second[i]) return false;
			}
			return true;
		}
	}

	public void addSafeContents(
		SafeContents safeContents)
	{
		this.safeContents.addElement(safeContents);
	}

	/**
	 * Expects SEQUENCE { INTEGER version, ContentInfo, MacData }. Missing MacData makes decoding
	 * fail, and every failure inside the try, including the RuntimeException for non-data content,
	 * comes out as ASN1Exception.
	 */
	public void decode(ASN1Decoder decoder)
		throws ASN1Exception
	{
		int pos1 = decoder.decodeSequence();
		version = decoder.decodeIntegerAsInt();
		// content info
		try {
			contentInfo = new ContentInfo();
			contentInfo.decode(decoder);
			// decode safe contents
			if (!contentInfo.getContentType().equals(PKCS7Factory.data)) 
			{
				throw new RuntimeException("PKCS12: sign data is not yet supported");
			}
			Data data = (Data)contentInfo.getContent();
			if (data == null)
			{
				throw new ASN1Exception("data is null");
			}
			// Keeps the raw bytes rather than re-encoding the parsed entries, so verify can check
			// the MAC against the exact input.
			encodedData = data.getRawContent();


			loadSafeContents(encodedData);
			if (decoder.endOf(pos1) == true)
			{
				throw new ASN1Exception("PKCS12: mac data is missing");
			} else {
				// decode mac
				macData = new MacData();
				macData.decode(decoder);
			}
			decoder.endOf(pos1);

		} catch (Exception e)
		{
			e.printStackTrace();
			throw new ASN1Exception(e.toString());
		}
	}

	public Enumeration elements()
	{
		return this.safeContents.elements();
	}

	/**
	 * Builds a fresh ContentInfo on every call, so any content type read by decode is replaced by
	 * data in the output.
	 */
	public void encode(ASN1Encoder encoder)
		throws ASN1Exception
	{
		int startPos = encoder.encodeSequence(true);
		encoder.encodeInteger(version);
 		try {
			Data data = new Data();
			contentInfo = new ContentInfo();
			contentInfo.setContent(data);
			// After decode or mac this stays non-null, and changes made afterwards through
			// addSafeContents are not written.
			if (encodedData == null)
			{
				encodedData = encodeSafeContents();
			}
			data.setContent(encodedData);
			contentInfo.encode(encoder);
		
			// encode mac data
			if (macData != null) macData.encode(encoder);
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new ASN1Exception(e.toString());
		}
		encoder.endOf(startPos);
	}

	/**
	 * calculate the mac of the current contents.
	 * should be called newly if something has changed in the
	 * contents of the pfx object.
	 *
	 * @param password to be used to calculate the mac. the password string has to
	 * be utf 16 string.
	 * @throw PKCS12Exception if any of the mac parameters was not correctly
	 * set
	 */
	public void mac(char[] pass)
		throws PKCS12Exception
	{
		// Re-encodes first so that the MAC, and any later encode, cover the current list of
		// SafeContents.
		encodedData = encodeSafeContents();

		Mac m;

		try {
			// Defaults apply only when no parameters exist yet: SHA1, 2048 iterations and a fixed
			// salt. setMacParameter replaces them if it is called first.
			if (macData == null) 
			{
				macData = new MacData();
				macData.setAlgorithm("SHA1");
				macData.setSalt("Lordara.".getBytes());
				macData.setIteration(2048);
			}

			byte[] salt = macData.getSalt();
			String algorithm = macData.getAlgorithm();
			int iteration = macData.getIteration();

			// mac key generation
			PBEKeySpec16 keySpec = new PBEKeySpec16(pass);
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PKCS5");
			PBEKey key = (PBEKey)factory.generateSecret(keySpec);

			PBEParameterSpec params = new PBEParameterSpec(salt, iteration);
			// The key length of 20 bytes matches the SHA1 digest size used by the defaults.
			byte[] derivedKey = new PBKDFForPKCS12().process(key, params, MessageDigest.getInstance(algorithm), 20, PBKDFForPKCS12.MAC_KEY_MATERIAL);
			HMACKey hmacKey = new HMACKey(derivedKey);
			// Looks up the HMAC under one provider name and, if that provider is not registered,
			// under its upper-case spelling.
			try {
				m = Mac.getInstance("HMACwith"+algorithm, "Lordara");
			} catch (NoSuchProviderException e)
			{
				m = Mac.getInstance("HMACwith"+algorithm, "LORDARA");
			}
			m.init(hmacKey);
			byte[] digest = m.doFinal(encodedData);
			macData.setDigest(digest);
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new PKCS12Exception(e.toString());
		}
	}

	/**
	 * Only sets the parameters and leaves any stored digest unchanged, so mac must run afterwards
	 * to refresh the digest.
	 */
	public void setMacParameter(String algorithm, int iteration, byte[] salt)
	{
		if (macData == null) macData = new MacData();
		macData.setAlgorithm(algorithm);
		macData.setIteration(iteration);
		macData.setSalt(salt);
	}

	/**
	 * verifies the current contents of this pfx object using
	 * the password supplied as parameter.
	 *
	 * @param password to verify this pfx object.
	 * @return true if verifying was ok, false otherwise
	 * @throw PKCS12Exception if errors occured or if the mac parameters
	 * were not set or set incorrectly
	 */
	public boolean verify(char[] pass)
		throws PKCS12Exception
	{
		Mac m;
		try {
			String algorithm = macData.getAlgorithm();
			byte[] macSalt = macData.getSalt();
			int macIteration = macData.getIteration();
			byte[] digest = macData.getDigest();

			PBEKeySpec16 keySpec = new PBEKeySpec16(pass);
			// mac key generation
			SecretKeyFactory secKeyFactory;
			try {
				secKeyFactory = SecretKeyFactory.getInstance("PKCS5", "Lordara");
			} catch (NoSuchProviderException e)
			{
				secKeyFactory = SecretKeyFactory.getInstance("PKCS5", "LORDARA");
			}
			PBEKey key = (PBEKey)secKeyFactory.generateSecret(keySpec);
			PBEParameterSpec params = new PBEParameterSpec(macSalt, macIteration);
			byte[] derivedKey = new PBKDFForPKCS12().process(key, params, MessageDigest.getInstance(algorithm), 20, PBKDFForPKCS12.MAC_KEY_MATERIAL);
			HMACKey hmacKey = new HMACKey(derivedKey);
			try {
				m = Mac.getInstance("HMACwith"+algorithm, "Lordara");
			} catch (NoSuchProviderException e)
			{
				m = Mac.getInstance("HMACwith"+algorithm, "LORDARA");
			}
			m.init(hmacKey);
			byte[] dig = m.doFinal(encodedData);
			if (byteArrayCompare(dig, digest) == true) 
			{
				return true; 
			} else {
				return false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new PKCS12Exception(e.toString());
		}
	}
}
