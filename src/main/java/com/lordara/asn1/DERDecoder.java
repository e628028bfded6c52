package com.lordara.asn1;

import java.io.InputStream;

/**
 * DER decoding procedure
 * 
 * This decoding procedure is nearly same as the
 * BER decoding (BERDecoder). Major difference is that DER decoder
 * doesn't support indefinite length of data. It's all restricted to
 * definite form.
 * 
 * @see BERDecoder
 */
public class DERDecoder extends BERDecoder
{
	public DERDecoder(InputStream is)
	{
		super(is);
	}

	/**
	 * Constructor with byte stream as source
	 */
	public DERDecoder(byte[] source)
	{
		this(source, 0, source.length);
	}

	/**
	 * constructor with byte[] as source
	 * 
	 */
	public DERDecoder(byte[] source, int start, int length)
	{
		super(source, start, length);
		// Set after the super call, so only this constructor path forbids indefinite lengths. The
		// InputStream constructor leaves forbidIndef as BERDecoder sets it.
		forbidIndef = true;
	}

	/**
	 * The override is empty, so the setting made in the constructor cannot be undone.
	 */
	public void allowIndefiniteLength(boolean allow)
	{
		/* Allowing indefinite length won't do anything */
	}

	/**
	 * Decodes byte to <code>boolean</code> primitive data with DER
	 * specific validity rules.
	 * 
	 * DER decoding gives a little more strictness to checking data
	 * validity. A valid encoding of BOOLEAN has only one content octet,
	 * which is 255(0xff) for <code>true</code> and 00(0x00) for
	 * <code>false</code>.
	 * <p>
	 * 
	 * @throws ASN1Exception if meets invalid boolean encoding
	 * 
	 */
	public boolean decodeBoolean()
		throws ASN1Exception
	{
		int data;

		decodeTagAndLength();
		checkTag(0x01);

		/* get boolean byte */
		if (valueLength > 1) {
			throw new ASN1Exception("Illegal boolean encoding in DER");
		}
		else {
			data = getOctet();
			if (data == 0x00 || data == 0xff) {
				// Only 0x00 and 0xff are accepted; any other nonzero octet is rejected even though
				// BER would read it as true.
				return (data == 0x00) ? false : true;
			}
			else {
				throw new ASN1Exception("Illegal boolean encoding in DER");
			}
		}
	} /* boolean decodeBoolean(); */
}
