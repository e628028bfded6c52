/*
 * Holds a certificate reference made of an issuer GeneralName and a serial number, and converts it
 * to and from a DER SEQUENCE with the issuer first and the serial second. The constructors start
 * with an empty GeneralName and a null serial, then fill them through the setters, which set the
 * modified flag. The byte-array constructor instead decodes the data, keeps a copy of the input as
 * the stored encoding and clears that flag.
 */
package com.lordara.pkix.cmp.crmf.control;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.Name;
import com.lordara.x509.X509CertImpl;

import java.math.BigInteger;

/**
 * Asn.1 Class for CertId in CertRequest
 *
 */
public class CertId 
	extends ASN1Object
	implements PKIXControl
{
	private GeneralName      issuer;
	private BigInteger       serialNumber;


	public CertId()
	{
		issuer       = new GeneralName();
		serialNumber = null;
	}


	public CertId(X509CertImpl cert)
	{
		issuer       = new GeneralName();
		serialNumber = null;

		setSerialNumber(cert.getSerialNumber());
		// The cast requires the certificate's issuer principal to be a Name; any other type fails
		// here with a ClassCastException.
		setIssuer((Name)cert.getIssuerDN());
	}


	public CertId(BigInteger serialNumber, GeneralName issuer)
	{
		this.issuer       = new GeneralName();
		this.serialNumber = null;

		setSerialNumber(serialNumber);
		setIssuer(issuer);
	}


	public CertId(BigInteger serialNumber, Name issuer)
	{
		this.issuer       = new GeneralName();
		this.serialNumber = null;

		setSerialNumber(serialNumber);
		setIssuer(issuer);
	}


	public CertId(byte[] data) throws ASN1Exception {
		issuer       = new GeneralName();
		serialNumber = null;
		decode(new DERDecoder(data));
		this.encoded = data.clone();
		this.modified= false;
	}

	
	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		
		int offSet = decoder.decodeSequence();

		issuer.decode(decoder);   // GeneralName
		serialNumber = decoder.decodeInteger();           

		decoder.endOf(offSet);
	}


	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		
		int offSet = encoder.encodeSequence();
		issuer.encode(encoder);   // GeneralName
		encoder.encodeInteger(serialNumber);
			
		encoder.endOf(offSet);
	}



	public GeneralName getIssuer()
	{
		return issuer;
	}


	public BigInteger getSerial()
	{
		return serialNumber;
	}
	
	
	
	public void setIssuer(GeneralName name)
	{
		// This replaces the held GeneralName with the caller's own object, so a later call to the
		// Name or String overload writes into that same caller object.
		this.modified = true;
		this.issuer = name;
	}


	public void setIssuer(Name name)
	{
		this.modified = true;
		issuer.set(name);
	}


	public void setIssuer(String name)
	{
		this.modified = true;
		issuer.set(4, name);   // directoryName
	}


	public void setSerialNumber(BigInteger serialNumber)
	{
		this.modified      = true;
		this.serialNumber  = serialNumber;
	}
}
