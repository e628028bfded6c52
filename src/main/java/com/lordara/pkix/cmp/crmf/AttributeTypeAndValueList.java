package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.OIDDictionary;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Container for a list of attributes.
 * This class simplifies operations for adding and enumerating the attributes for a particular parent.
 * <p>
 * This class implements the default encoded/decoded operation as SEQUENCE OF attributes so the elements in
 * the Vector attributes will be a list of AttributeTypeAndValue objects which are stored in order and contain
 * the attribute type and values.
 * <p>
 * The user can retrieve the AttributeTypeAndValue object by calling the elements method.
 * 
 */
public class AttributeTypeAndValueList implements ASN1Type {
	/**
	 * Elements are always AttributeTypeAndValue objects; encode, lookup and the replace-by-OID add
	 * all cast to that type.
	 */
	private Vector attributes = new Vector(4);
	
	/**
	 * Add's an attribute to the list
	 * @param type 		ASN1OID for the attribute type
	 * @param value		Atribute value
	 * @throws ASN1Exception	If there is a problem encoding the value
	 */
	protected void add(ASN1OID type, AttributeTypeAndValueContent value) throws ASN1Exception {	
		// The value is encoded here and goes through the byte-array constructor, so later changes
		// to the content object have no effect.
		AttributeTypeAndValue atav = new AttributeTypeAndValue(type, value.getEncoded());
		attributes.addElement(atav);
	}
	
	/**
	 * Add's an attribute to the list
	 * @param type 		ASN1OID for the attribute type
	 * @param value		Atribute value in human readable string
	 * @throws ASN1Exception	If there is a problem encoding the value
	 */
	public void add(ASN1OID type, String value) throws ASN1Exception {
		// The String and byte-array overloads always append, so adding the same OID twice gives
		// two entries, and lookups return only the first.
		AttributeTypeAndValue atav = new AttributeTypeAndValue(type, value);
		attributes.addElement(atav);
	}
	
	/**
	 * Add's an attribute to the list as a byte array
	 * @param type 		ASN1OID for the attribute type
	 * @param value		Atribute value as raw bytes
	 */
	public void add(ASN1OID type, byte[] value){
		AttributeTypeAndValue atav = new AttributeTypeAndValue(type, value);
		attributes.addElement(atav);
	}
	
	/**
	 * Replaces the first entry with the same OID text in place, keeping its position, or appends
	 * when there is none.
	 */
	protected void add(AttributeTypeAndValue atav) {
		String oid = atav.getTypeOID();
		for (int i = 0; i < attributes.size(); i++) { //Check for conflicting entry
			AttributeTypeAndValue temp = (AttributeTypeAndValue)attributes.elementAt(i);
			if (oid.equals(temp.getTypeOID())) {
				attributes.setElementAt(atav, i);
				return;
			}
		}
		attributes.addElement(atav);
	}
	
	/**
	 * Removes all previously configured values
	 *
	 */
	public void clear() {
		attributes.removeAllElements();
	}
	
	/**
	 * Will decode all attributes stored in each SEQUENCE OF AttributeTypeAndValue
	 * Elements are stored in the Vector "attributes".
	 * @param decoder		The decoder engine from which to decode.
	 * @throws ASN1Exception		If there is an error in deoding
	 */
	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int len = 0;
		// Entries are dropped before decoding, so if decoding fails partway the list holds only
		// the entries read so far.
		attributes.removeAllElements();
		len = decoder.decodeSequenceOf();
		while(!decoder.endOf(len)) {  //while not termination
			AttributeTypeAndValue atav = new AttributeTypeAndValue();
			atav.decode(decoder);
			attributes.addElement(atav);
		}
	}
	
	/**
	 * @return This method returns an Enumerator for the attribute elements
	 */
	public Enumeration elements() {
		return attributes.elements();
	}
	
	/**
	 * Encodes attribute elements to the supplied encoder
	 * @param encoder -- the encoder engine to which to encode data
	 * @throws ASN1Exception 	I/O exception or encoding exception
	 */
	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int len = encoder.encodeSequenceOf();
		for (int i = 0; i < attributes.size(); i++) {
			AttributeTypeAndValue atav = (AttributeTypeAndValue)attributes.elementAt(i);
			// Each entry is written as its complete encoding; an empty list still produces an
			// empty SEQUENCE OF.
			encoder.encodeAny(atav.getEncoded());
		}
		encoder.endOf(len);
	}
	
	/**
	 * Searches the elements of the vector for an entry that contains the specific OID.  If found,
	 * the contents of the attribute are returned.
	 * @param oid
	 * @return null if the attribute is not found, or the contents of the attribute is found.
	 */
	public byte[] getAttributeTypeAndValue(ASN1OID oid) {
		return getAttributeTypeAndValue(oid.get());
	}
	
	/**
	 * Searches the elements of the vector for an entry that contains the specific OID.  If found,
	 * the contents of the attribute are returned.
	 * @param oid
	 * @return null if the attribute is not found, or the contents of the attribute is found.
	 */
	public byte[] getAttributeTypeAndValue(String oid) {
		//Validate the OID is an OID.  If not, the string is used to search the dictionary to
		//retrieve the OID value.
		String temp = oid;
		// A name such as a dictionary alias is first turned into its dotted OID; an unknown name
		// gives null, the same result as a missing attribute.
		if (! ASN1OID.isOID(oid)) { //Search the dictionary for the OID
			temp = OIDDictionary.getOIDbyName(oid);
			if (temp == null) return null;  //OID not recognized.
		}
		Enumeration enumeration = attributes.elements();
		while (enumeration.hasMoreElements()) {
			AttributeTypeAndValue atav = (AttributeTypeAndValue)enumeration.nextElement();
			// The comparison is on dotted OID strings, so only the first entry with that OID is
			// ever returned.
			if (temp.equals(atav.getTypeOID())) {
				return atav.getValueAsByteArray();
			}
		}
		return null;  //Attribute not found
	}
	
	/**
	 * @return  Returns the number of AvtributeTypeAndValue structures in the container
	 */
	public int size() {
		return attributes.size();
	}
}
