package com.lordara.core.ocsp.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.Extension;

/**
 * OCSP Extension: Nonce.
 * extnId : 1.3.6.1.5.5.7.48.1.2
 * Client 가 생성한 request 의 유일성을 확신시켜 주기 위해 사용된다.
 * critical 은 false.
 */
public class Nonce extends Extension
{
	/** OID of this extension */
	public static final String OID = "1.3.6.1.5.5.7.48.1.2";

	/**
	 * The raw extension value bytes are the nonce; no ASN.1 wrapping is added or removed.
	 */
	private byte[] nonce;

	/**
	 * Makes a Nonce with null nonce.
	 */
	public Nonce()
	{
		setExtensionID(OID);
		setCritical(false);
	}

	/**
	 * Makes an Nonce from extension value.
	 * 
	 * @param val
	 *            der encoding of Nonce
	 * @throws ASN1Exception
	 *             when decoding failed
	 */
	public Nonce(byte[] val) throws ASN1Exception
	{
		this();
		extVal = val.clone();
		decodeExtValue0();
	}

	/**
	 * Decodes the extension value of this extension.
	 * 
	 * @throws ASN1Exception
	 *             when decoding failed
	 */
	@Override
	protected void decodeExtValue() throws ASN1Exception
	{
		// Shares the array with extVal, so later changes to it show up in both.
		nonce = extVal;
	}

	/**
	 * Encodes the extension value of this extension.
	 * 
	 * @throws ASN1Exception
	 *             when encoding failed
	 */
	@Override
	protected void encodeExtValue() throws ASN1Exception
	{
		extVal = (nonce);
	}

	/**
	 * Gets nonce of this extension.
	 * 
	 * @return nonce of this extension.
	 */
	public byte[] getNonce()
	{
		return nonce;
	}

	/**
	 * Sets nonce
	 * 
	 * @param nonce
	 *            nonce
	 */
	public void setNonce(byte[] nonce)
	{
		// Stored without copying; null leaves the extension out.
		this.nonce = nonce;
		modified = true;
	}

	@Override
	protected boolean shouldOmitted()
	{
		return nonce == null;
	}
}
