package com.lordara.core.ocsp.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.math.BigInteger;
import java.util.Date;

/**
 * OCSP Extension: crl Type. extnId: 1.3.6.1.5.5.7.48.1.3. Responder 가 이 response를
 * 생성하는 관련된 넘버를 알려주기 위해 사용된다. 필드중 한 부분 만 사용해도 되고 3개를 모두 사용할 수도 있다. 만일
 * Request Extension 으로 사용된다면, Client 는 어떤 crl 이 authority 에 의해
 * issue 되었는지를 알려주기위해 사용한다. critical 은 false.
 */
public class CrlID extends Extension
{
	/** OID of this extension */
	public static final String OID = "1.3.6.1.5.5.7.48.1.3";

	/**
	 * All three fields are optional and null means absent; the extension is omitted only when all
	 * three are null.
	 */
	protected String crlUrl;

	protected BigInteger crlNum;

	protected Date crlTime;

	/**
	 * Makes a CrlID.
	 */
	public CrlID()
	{
		setExtensionID(OID);
		setCritical(false);
	}

	/**
	 * Makes an CrlID with <code>url, number, time</code>.
	 * 
	 * @param url
	 *            url where crl is
	 * @param number
	 *            crl number
	 * @param time
	 *            this update time of crl
	 */
	public CrlID(String url, BigInteger number, Date time)
	{
		this();
		crlUrl = url;
		crlNum = number;
		crlTime = time;
	}

	/**
	 * Makes an CrlID from extension value.
	 * 
	 * @param val
	 *            der encoding of CrlID
	 * @throws ASN1Exception
	 *             when decoding failed
	 */
	public CrlID(byte[] val) throws ASN1Exception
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
		DERDecoder d = new DERDecoder(extVal);
		int seq = d.decodeSequence();
		// Fields are read in tag order: [0] IA5String URL, [1] INTEGER number, [2] GeneralizedTime
		// time, each explicitly tagged; an absent field is set to null.
		if (d.nextIsOptional(ASN1Tag.makeExplicitTag(0)))
			crlUrl = null;
		else
		{
			int pos = d.decodeExplicit(ASN1Tag.makeContextTag(0));
			crlUrl = d.decodeIA5String();
			d.endOf(pos);
		}
		if (d.nextIsOptional(ASN1Tag.makeExplicitTag(1)))
			crlNum = null;
		else
		{
			int pos = d.decodeExplicit(ASN1Tag.makeContextTag(1));
			crlNum = d.decodeInteger();
			d.endOf(pos);
		}
		if (d.nextIsOptional(ASN1Tag.makeExplicitTag(2)))
			crlTime = null;
		else
		{
			int pos = d.decodeExplicit(ASN1Tag.makeContextTag(2));
			crlTime = d.decodeGeneralizedTime();
			d.endOf(pos);
		}
		d.endOf(seq);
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
		DEREncoder e = new DEREncoder();
		int seq = e.encodeSequence();

		// Written in tag order 0, 1, 2 to match decoding; for example, with only crlNum set, the
		// value is a SEQUENCE holding only [1] INTEGER.
		if (crlUrl != null)
		{
			int pos = e.encodeExplicit(ASN1Tag.makeContextTag(0));
			e.encodeIA5String(crlUrl);
			e.endOf(pos);
		}
		if (crlNum != null)
		{
			int pos = e.encodeExplicit(ASN1Tag.makeContextTag(1));
			e.encodeInteger(crlNum);
			e.endOf(pos);
		}
		if (crlTime != null)
		{
			int pos = e.encodeExplicit(ASN1Tag.makeContextTag(2));
			e.encodeGeneralizedTime(crlTime);
			e.endOf(pos);
		}

		e.endOf(seq);
		extVal = e.toByteArray();
	}

	/** Get the crl Number. null if not used */
	public BigInteger getCRLNumber()
	{
		// Getters return the stored objects, and setters store the passed objects without copying.
		return crlNum;
	}

	/** Get the thisupdate time of CRL. null if not used */
	public Date getCRLTime()
	{
		return crlTime;
	}

	/**
	 * Gets the url where crl is located. null if not used
	 * 
	 * @return url where crl is located
	 */
	public String getCRLUrl()
	{
		return crlUrl;
	}

	/** Sets the crlnumber of CRL */
	public void setCRLNum(BigInteger num)
	{
		this.crlNum = num;
		modified = true;
	}

	/** Sets the thisUpdate time of CRL */
	public void setCRLTime(Date time)
	{
		// Passing null removes this field from the encoding.
		this.crlTime = time;
		modified = true;
	}

	/**
	 * Sets the url where crl is located.
	 * 
	 * @param url
	 *            url where crl is located
	 */
	public void setCRLUrl(String url)
	{
		this.crlUrl = url;
		modified = true;
	}

	@Override
	protected boolean shouldOmitted()
	{
		return ((crlUrl == null) && (crlNum == null) && (crlTime == null));
	}
}
