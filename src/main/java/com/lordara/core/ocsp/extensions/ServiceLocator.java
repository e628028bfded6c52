package com.lordara.core.ocsp.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Name;
import com.lordara.x509.extensions.AuthorityInfoAccess;

/**
 * OCSP Request Extension: Service Locator. extnId : 1.3.6.1.5.5.7.48.1.7
 * request 가 지나가는 Responder 를 찾아내기 위해 사용된다. critical 은 false.
 * 이 extension 은 request Extension 일때만 의미가 있다. response Extension 에
 * 추가되었다면, 그 의미는 확장할 수 없다.
 */
public class ServiceLocator extends AuthorityInfoAccess
{
	/** OID of this extension */
	public static final String OID = "1.3.6.1.5.5.7.48.1.7";

	/**
	 * Encoded before the inherited locator part, inside one SEQUENCE.
	 */
	protected Name issuer;

	/**
	 * Makes a ServiceLocator.
	 */
	public ServiceLocator()
	{
		setExtensionID(OID);
		setCritical(false);

		issuer = new Name();
	}

	/**
	 * Makes an ServiceLocator from extension value.
	 * 
	 * @param val
	 *            der encoding of ServiceLocator
	 * @throws ASN1Exception
	 *             when decoding failed
	 */
	public ServiceLocator(byte[] val) throws ASN1Exception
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
		// extVal is swapped to the inner locator bytes because super.decodeExtValue parses extVal;
		// the full value is restored afterwards.
		byte[] info = extVal;

		DERDecoder dd = new DERDecoder(extVal);
		int seq = dd.decodeSequence();

		issuer.decode(dd);
		extVal = dd.decodeAnyAsByteArray();

		dd.endOf(seq);

		super.decodeExtValue();

		extVal = info;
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
		// The superclass writes the locator part into extVal first, and that is then wrapped as
		// SEQUENCE { issuer, locator }.
		super.encodeExtValue();
		DEREncoder de = new DEREncoder();
		int seq = de.encodeSequence();

		issuer.encode(de);
		de.encodeAny(extVal);

		de.endOf(seq);

		extVal = de.toByteArray();
	}

	/**
	 * Gets Issuer of the request certificate.
	 */
	public Name getIssuer()
	{
		return issuer;
	}

	/**
	 * Sets Issuer of the request certificate.
	 */
	public void setIssuer(Name name)
	{
 		this.issuer = name;
	}

	/**
	 * Sets Issuer of the request certificate from a string.
	 */
	public void setIssuer(String name)
	{
 		// Changes the existing Name in place instead of replacing it.
 		this.issuer.set(name);
	}

	@Override
	protected boolean shouldOmitted()
	{
		// Omission depends only on the inherited locator part; issuer is not considered.
		return super.shouldOmitted();
	}
}
