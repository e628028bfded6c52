package com.lordara.core.ocsp.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.security.InvalidKeyException;
import java.util.Date;

/**
 * OCSP Extension: Archive Cutoff.
 * extnId : 1.3.6.1.5.5.7.48.1.6
 * Client 가 Authority 의 key compromise 전 인증서 상태에 대한 신뢰를
 * 어느정도 할 것인지 알려주는 시간을 표시하기 위해 사용된다.
 * critical 은 false.
 */
public class ArchiveCutoff extends Extension
{
	/** OID of this extension */
	public static final String OID = "1.3.6.1.5.5.7.48.1.6";

	/**
	 * Null means no cutoff, and shouldOmitted then leaves the extension out.
	 */
	private Date cutoff;

	/**
	 * Makes a ArchiveCutoff with null time.
	 */
	public ArchiveCutoff()
	{
		setExtensionID(OID);
		setCritical(false);
		cutoff = null;
	}

	/**
	 * Makes an ArchiveCutoff with <code>date</code> cutoff time.
	 * 
	 * @param date
	 *            cutoff time
	 * @throws InvalidKeyException
	 */
	public ArchiveCutoff(Date date) throws InvalidKeyException
	{
		this();
		// Cloned, so later changes to the caller's date do not affect this extension.
		cutoff = (Date) date.clone();
	}

	/**
	 * Makes an ArchiveCutoff from extension value.
	 * 
	 * @param val
	 *            der encoding of ArchiveCutoff
	 * @throws ASN1Exception
	 *             when decoding failed
	 */
	public ArchiveCutoff(byte[] val) throws ASN1Exception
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
		DERDecoder dd = new DERDecoder(extVal);
		// The value is a bare GeneralizedTime with no wrapping sequence.
		cutoff = dd.decodeGeneralizedTime();
	}

	@Override
	protected void encodeExtValue() throws ASN1Exception
	{
		DEREncoder de = new DEREncoder();
		de.encodeGeneralizedTime(cutoff);

		extVal = de.toByteArray();
	}

	/**
	 * Gets cutoff time.
	 * 
	 * @return cutoff time.
	 */
	public Date getCutoff()
	{
		// Throws NullPointerException when no cutoff is set.
		return new Date(cutoff.getTime());
	}

	/**
	 * Sets cutoff time.
	 * 
	 * @param date
	 *            cutoff time
	 */
	public void setCutoff(Date date)
	{
		// Stored without copying; null makes the extension omitted.
		this.cutoff = date;
		modified = true;
	}

	@Override
	protected boolean shouldOmitted()
	{
		return cutoff == null;
	}
}
