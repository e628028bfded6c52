package com.lordara.pkix.cmp.crmf.control;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.GeneralName;

import java.net.URL;

/**
 * Asn.1 Class for SinglePubInfo in PKIPublicationInfo
 *
 */
public class SinglePubInfo 
	extends ASN1Object
	implements PKIXControl{
	/**
	 * Any method
	 */
	public static final int DONT_CARE = 0;


	/**
	 * The X.500 Directory
	 */
	public static final int X500 = 1;


	/**
	 * A Web Server
	 */
	public static final int WEB = 2;


	/**
	 * An LDAP Server
	 */
	public static final int LDAP = 3;


	private int  method;
	private GeneralName location; 


	/**
	 * The location starts as an empty GeneralName, and encode leaves it out while it stays null.
	 */
	public SinglePubInfo()
	{
		method   = DONT_CARE;
		location = new GeneralName();
	}


	public SinglePubInfo(int method)
	{
		this.method   = method;
		this.location = new GeneralName();
	}


	public SinglePubInfo(int method, String location)
	{
		this.method   = method;
		this.location = new GeneralName();
		// Choice 6 is the uniformResourceIdentifier form of GeneralName, so the string is stored
		// as a URI.
		this.location.set(6, location);   // uniformResourceIdentifier
	}


	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		
		int offSet = decoder.decodeSequence();
			   
		this.method = decoder.decodeIntegerAsInt();
		// The location is optional; if the SEQUENCE ends right after the method, the location is
		// reset to null so a stale value does not survive.
		if (!decoder.endOf(offSet)){
			location.decode(decoder);
			decoder.endOf(offSet);
		} else {
			location.setNull();
		}
	}


	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int offSet = encoder.encodeSequence();
			
		encoder.encodeInteger(method);

		// A null location is left out entirely, which matches how decode treats a missing
		// location.
		if (!location.isNullName()){
			location.encode(encoder);
		}
		encoder.endOf(offSet);
	}


	/**
	 * Returns the location.    
	 *
	 * @return an instance of GeneralName of this object.
	 */
	public GeneralName getLocation()
	{
		return this.location;
	}


	/**
	 * Returns the method.    
	 *
	 * @return 0, 1, 2, 3.
	 */
	public int getMethod()
	{
		return this.method;
	}


	/**
	 * Set the LDAP Server's location as a URI. 
	 *
	 * @param location an LDAP Server's URI. For example, ldap://203.0.113.7  
	 */
	public void setLDAPLocatoin(String location)
	{
		// Sets the method to LDAP as well as the location, so callers need not call setMethod
		// separately.
		this.modified        = true;
		this.method          = LDAP;
		this.location.set(6, location);
	}


	/**
	 * Set the LDAP Server's URL. 
	 *
	 * @param location an LDAP Server's URL. For example, http://203.0.113.7
	 */
	public void setLDAPLocatoin(URL location)
	{
		this.modified        = true;
		this.method          = LDAP;
		this.location.set(location);
	}


	/**
	 * Sets the locatoin for this name by the instance of GeneralName.
	 *
	 * @param location An instance of GeneralName type.
	 */
	public void setLocation(GeneralName location)
	{
		this.modified = true;
		// Replaces the location by reference, unlike the URI setters, which change the current
		// GeneralName in place.
		this.location = location;
	}
	

	/**
	 * Sets the method of this publication method. This can be set any 
	 * values defined int this class.
	 *
	 * @param method a method of publication.
	 */
	public void setMethod(int method)
	{
		this.modified        = true;
		this.method = method;
	}


	/**
	 * Set the WEB Server's location as a URI. 
	 *
	 * @param location a WEB Server's URI. For example, http://203.0.113.7  
	 */
	public void setWebLocation(String location)
	{
		this.modified        = true;
		this.method          = WEB;
		this.location.set(6, location);
	}


	/**
	 * Set the WEB Server's URL. 
	 *
	 * @param location a WEB Server's URL. For example, http://203.0.113.7
	 */
	public void setWebLocation(URL location)
	{
		this.modified        = true;
		this.method          = WEB;
		this.location.set(location);
	}
}
