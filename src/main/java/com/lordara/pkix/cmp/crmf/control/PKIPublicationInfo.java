package com.lordara.pkix.cmp.crmf.control;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;

import java.util.Enumeration;
import java.util.Vector;

/**
 * ASN.1 Class for PKIPublicationInfo in CertRequest
 *
 */
public class PKIPublicationInfo 
	extends ASN1Object
	implements PKIXControl{

	/**
	 * Do not publish this certificate.
	 */
	public static final int DONT_PUBLISH = 0; 

	/**
	 * Publish this certificate according to the environmental 
	 * constraints noted in the PKI Information.
	 */
	public static final int PLZ_PUBLISH  = 1;


	private int           action;
	private Vector        pubInfos;


	/**
	 * Starts with DONT_PUBLISH and no entries, and every add switches the action to PLZ_PUBLISH.
	 */
	public PKIPublicationInfo()
	{
		action        = DONT_PUBLISH;
		pubInfos      = new Vector(4);
	}


	public PKIPublicationInfo(byte[] data) throws ASN1Exception {
		action        = DONT_PUBLISH;
		pubInfos      = new Vector(4);
		
		decode(new DERDecoder(data));
		this.encoded = data.clone();
		this.modified= false;
	}

	
	/**
	 * Adds an instance of SinglePubInfo to this object. 
	 * @param method  Must be one of DONT_CARE, X500, WEB, LDAP.
	 */
	public void add(int method)
	{
		modified = true;
		action = PLZ_PUBLISH; 
		SinglePubInfo pubInfo = new SinglePubInfo(method);
		pubInfos.addElement(pubInfo);
	}


	/**
	 * Adds an instance of SinglePubInfo to this object.
	 * @param method  Must be one of DONT_CARE, X500, WEB, LDAP.
	 * @param name    The name of location.
	 */ 
	public void add(int method, String name)
	{
		modified = true;
		action = PLZ_PUBLISH; 
		SinglePubInfo pubInfo = new SinglePubInfo(method, name);
		pubInfos.addElement(pubInfo);
	}


	/**
	 * Adds an instance of SinglePubInfo to this object.
	 *
	 * @param pubInfo  An instance of @see com.lordara.pkix.cmp.crmf.control.SinglePubInfo
	 */
	public void add(SinglePubInfo pubInfo)
	{
		modified = true;
		action = PLZ_PUBLISH; 
		pubInfos.addElement(pubInfo);
	}


	/**
	 * Only empties the list; the action stays as it is.
	 */
	public void clear()
	{
		modified = true;
		pubInfos.removeAllElements();
	}


	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int offSet = decoder.decodeSequence();
		
		// The action is read as an int and is not checked against DONT_PUBLISH or PLZ_PUBLISH.
		action = decoder.decodeIntegerAsInt();            

		if (decoder.nextIsOptional(ASN1Tag.SEQUENCE)){
			pubInfos.removeAllElements();   
		} else {
			int seqOffSet = decoder.decodeSequenceOf();
			// Each loop reads one SinglePubInfo until the SEQUENCE OF is used up; an empty
			// sequence adds nothing.
			while (!decoder.endOf(seqOffSet)){
				SinglePubInfo s = new SinglePubInfo();
				s.decode(decoder);
				pubInfos.addElement(s);
			}
		}
		
		decoder.endOf(offSet);
	}
	

    public Enumeration elements()
	{
		return pubInfos.elements();
	}


	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int offSet = encoder.encodeSequence();
		
		encoder.encodeInteger(action);
		// The list is written only when the action is not DONT_PUBLISH and at least one entry
		// exists, so entries added under DONT_PUBLISH are silently left out.
		if ((action != DONT_PUBLISH)&&(pubInfos.size() > 0)){
			int seqOffSet = encoder.encodeSequenceOf();
			for (int i = 0; i < pubInfos.size(); i++)
			{
				SinglePubInfo s = (SinglePubInfo)pubInfos.elementAt(i);
				encoder.encodeAny(s.getEncoded());
			}
			encoder.endOf(seqOffSet);
		}
		
		encoder.endOf(offSet);
	}


	/**
	 * Returns the action.  
	 *
	 * @return a number at this object. 
	 */
	public int getAction()
	{
		return action;
	}


	/**
	 * Returns the SinglePubInfo according to the specified index.
	 *
	 * @param index An index over the maximum of the number of
	 *              the single pubinfo in this object.
	 * @return an intance of SinglePubInfo at this object or <code>null</code>.
	 */
	public SinglePubInfo getPubInfo(int index)
	{
		// Any index outside 0 to size()-1 returns null instead of throwing.
		if (index >= 0 && index <= pubInfos.size()-1) {
			return (SinglePubInfo)pubInfos.elementAt(index);
		} else {
			return null;
		}
	}


	/**
	 * Set method of this object. 
	 *
	 * @param action The action method. Can be one of <code>DONT_PUBLISH</code> or <code>PLZ_PUBLISH</code>.
	 */
	public void setAction(int action)
	{
		this.modified = true;
		this.action = action;
	}


	/**
	 * Returns the size of pubinfos.
	 * @return the size of pubinfos.
	 */
	public int size()
	{
		return pubInfos.size();
	}
	
}
