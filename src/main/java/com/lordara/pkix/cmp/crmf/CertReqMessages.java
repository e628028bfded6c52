package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * CertReqMessages is a collection of requests that the RA should try and satisfy on behalf
 * of the end.  This is represented as a SEQUENCE OF CertReqMsg objects.
 * <p>
 * This object includes additional convenience methods for creating CertReqMsg objects that
 * avoid errors with special parameter requirements.
 * <p>
 */
public class CertReqMessages implements ASN1Type {
	private Vector messages = new Vector(2);
	/**
	 * The id the next createNewRequest will use; add does not advance it, so mixing add with
	 * createNewRequest can repeat ids.
	 */
	private int nextCertReqId = 0;
	
	/**
	 * Add's the CertReqMsg object to the container
	 * @param msg
	 */
	public void add(CertReqMsg msg) {
		messages.addElement(msg);
	}
	
	/**
	 * Removes all certificate messages and resets the next CertReqId to 0.
	 *
	 */
	public void clear() {
		messages.removeAllElements();
		nextCertReqId = 0;
	}
	
	/**
	 * Creates a new CertReqMsg object and initializes the requestId to the next available id.
	 * The object is returned and added to the CertReqMessages container.
	 * @return  the newly created CertReqMsg object
	 */
	public CertReqMsg createNewRequest() {
		CertReqMsg msg = new CertReqMsg();
		// Ids start at 0 and rise by one per request, so the first three requests get 0, 1 and 2.
		msg.setCertReqId(nextCertReqId++);
		messages.addElement(msg);
		return msg;
	}
	
	/**
	 * Removes any existing configuration information and re-initializes the CertReqMessage and
	 * each of the CertReqMsg objects.
	 */
	public void decode(ASN1Decoder d) throws ASN1Exception {
		int ptr;
		// clear also resets the id counter, so after decoding three messages the next new request
		// gets id 3, whatever ids the decoded messages hold.
		clear();
		ptr = d.decodeSequenceOf();
		while (! d.endOf(ptr)) {  //while not termination
			CertReqMsg temp = new CertReqMsg();
			temp.decode(d);
			messages.addElement(temp);
			nextCertReqId++;
		}
	}
	
	/**
	 * Retrieves a CertReqMsg from the Vector at position <code>i</code>
	 * @param i		element position
	 * @return	@CertReqMsg object or null if the index was invalid
	 */
	public CertReqMsg elementAt(int i) {
		// Out-of-range indexes return null where Vector would throw.
		if ((i < 0) || (i >= messages.size())) return null;
		return (CertReqMsg) messages.elementAt(i);
	}
	
	/**
	 * Enumerates the individual CertReqMsg objects in the Vector.  Note that the
	 * enumeration is backed by the actual vector instead of a copy
	 * @return  Enumeration of the messages
	 */
	public Enumeration elements() {
		return messages.elements();
	}
	
	/**
	 * Encodes all request messages for processing.
	 */
	public void encode(ASN1Encoder e) throws ASN1Exception {
		int ptr = e.encodeSequenceOf();
		for (int i = 0; i < messages.size(); i++){
			CertReqMsg msg = (CertReqMsg)messages.elementAt(i);
			// Each message is written from its own complete encoding, including any cached
			// certRequest bytes.
			e.encodeAny(msg.getEncoded());
		}
		e.endOf(ptr);
	}
	
	/**
	 * @return Returns the number of entries in the container
	 */
	public int size() {
		return messages.size();
	}
}
