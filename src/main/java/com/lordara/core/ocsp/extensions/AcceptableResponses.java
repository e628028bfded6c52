package com.lordara.core.ocsp.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.OIDDictionary;
import com.lordara.asn1.useful.Extension;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * OCSP Extension: Acceptable Types. extnId: 1.3.6.1.5.5.7.48.1.4. Client 가 받아들일
 * response 의 type 들을 나열하기 위해 사용된다.
 * 
 * {@link #RFC2560} default AcceptableResponses. critical 은 false 이며, type 은
 * id-pkix-ocsp-basic 만을 포함하고 있다.
 */
public class AcceptableResponses extends Extension
{
	/** OID of this response */
	public static final String OID = "1.3.6.1.5.5.7.48.1.4";

	/** OID of basic response */
	public static final String BASIC = "1.3.6.1.5.5.7.48.1.1";

	/** default AcceptableResponses of RFC2560 */
	public static final AcceptableResponses RFC2560 = new AcceptableResponses();

	/**
	 * Encodes the shared default once when the class loads; any exception from that is discarded.
	 */
	static
	{
		RFC2560.addAcceptableType(BASIC);
		try {RFC2560.getEncoded();
		}catch(Exception e) {}
	}
		
	/**
	 * Keeps insertion order and duplicates for encoding, while typesByOid gives lookup by the
	 * dotted OID string.
	 */
	private Vector acceptableTypes;

	private Hashtable typesByOid;
	
	/**
	 * Makes AcceptableResponses which is not critical
	 */
	public AcceptableResponses()
	{
		this(false);
	}

	/**
	 * Makes an AcceptableResponses with <code>critical</code>
	 * 
	 * @param critical
	 *            AcceptableResponses's criticality
	 */
	public AcceptableResponses(boolean critical)
	{
		acceptableTypes = new Vector();
		typesByOid = new Hashtable();
		setExtensionID(OID);
		setCritical(critical);
	}

	/**
	 * Creates an AcceptableResponses from extension value.
	 * 
	 * @param val
	 *            der encoding of AcceptableResponses
	 * @throws ASN1Exception
	 *             when decoding of <code>val</code> failed
	 */
	public AcceptableResponses(byte[] val) throws ASN1Exception
	{
		this();
		extVal = val.clone();
		decodeExtValue0();
	}

	/**
	 * Adds the response type to this.
	 * 
	 * @param oidOrName
	 *            OID string or name of response type
	 */
	public void addAcceptableType(String oidOrName)
	{
		// A name is mapped to its OID first; an unknown name is dropped without setting modified.
		if (!ASN1OID.isOID(oidOrName))
		{
			oidOrName = OIDDictionary.getOIDbyName(oidOrName);
			if (oidOrName == null)
				return;
		}
		modified = true;

		ASN1OID oid = new ASN1OID(oidOrName);
		acceptableTypes.addElement(oid);
		typesByOid.put(oidOrName, oid);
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
		acceptableTypes.clear();
		// SEQUENCE OF OBJECT IDENTIFIER; the loop runs until endOf reports the sequence consumed.
		int seq = dd.decodeSequenceOf();
		while (!dd.endOf(seq))
		{
			ASN1OID oid = dd.decodeObjectIdentifier();
			acceptableTypes.addElement(oid);
			typesByOid.put(oid.get(), oid);
		}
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
		DEREncoder de = new DEREncoder();
		int seq = de.encodeSequenceOf();
		Enumeration enu = acceptableTypes.elements();
		while (enu.hasMoreElements())
		{
			// OIDs are written in the order they were added.
			de.encodeObjectIdentifier((ASN1OID)enu.nextElement());
		}
		de.endOf(seq);

		extVal = de.toByteArray();
	}

	/**
	 * Gets the acceptable type
	 */
	public String[] getAcceptableTypes()
	{
		String[] acceptable = new String[acceptableTypes.size()];

		for (int i = 0; i < acceptableTypes.size(); i++)
		{
			acceptable[i] = ((ASN1OID)acceptableTypes.elementAt(i)).getName();
		}
		return acceptable;
	}

	/**
	 * Determine if certain type is included in types list
	 * 
	 * @param oidOrName
	 *            OID string or name of type
	 * @return true if <code>oidOrName</code> type is acceptable
	 */
	public boolean isAcceptableType(String oidOrName)
	{
		// Uses the same name-to-OID mapping as addAcceptableType; an unknown name gives false.
		if (!ASN1OID.isOID(oidOrName))
		{
			oidOrName = OIDDictionary.getOIDbyName(oidOrName);
			if (oidOrName == null)
				return false;
		}

		return (typesByOid.get(oidOrName)!=null);		
	}

	@Override
	protected boolean shouldOmitted()
	{
		// With no types, the extension is left out.
		return acceptableTypes.size() == 0;
	}
}
