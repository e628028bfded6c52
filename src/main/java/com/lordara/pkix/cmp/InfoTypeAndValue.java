/*
 * Models one InfoTypeAndValue pair: an object identifier plus an optional value held as an
 * ASN1Any, read and written as a DER SEQUENCE. Constructors and setters fill typeId and value and
 * set the inherited modified flag. A null value means the value is absent and is left out of the
 * encoding. The String and content constructors delegate to the ASN1OID-based ones. GeneralMessage
 * creates these objects through its add methods and reads them back through getType, getTypeID and
 * getValueAsByteArray.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Any;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.pkix.cmp.info.InfoTypeAndValueContent;

public class InfoTypeAndValue extends ASN1Object {
	private ASN1OID		typeId = new ASN1OID();
	/**
	 * Null marks the optional value as absent; encode then writes only the OID.
	 */
	private ASN1Any		value = new ASN1Any();



	//===============//
	//  Constructor  //
	//===============//

	public InfoTypeAndValue() {
	}


	/**
	 * Creates an <code>InfoTypeAndValue</code> with the specified
	 * type and the NULL valued value.
	 *
	 * @param type The type in OID 
	 */
	public InfoTypeAndValue(ASN1OID type) {
		super();
		typeId = new ASN1OID();
		// Drops the ASN1Any created by the field initialiser so the value counts as absent.
		this.value = null;
		typeId.set(type);
		modified = true;
	}


	/**
	 * Creates an <code>InfoTypeAndValue</code> with the specified
	 * type and value.
	 *
	 * @param type The type in OID 
	 * @param value The string value
	 * @exception ASN1Exception if fails to encode value
	 */
	public InfoTypeAndValue(ASN1OID type, String value) throws ASN1Exception {
		super();
		typeId.set(type);
		// Writes into the ASN1Any created by the field initialiser; setString may throw
		// ASN1Exception, and in that case no object is constructed.
		this.value.setString(value);
		modified = true;
	}

	/**
	 * Creates an <code>InfoTypeAndValue</code> with the specified
	 * type and value.
	 *
	 * @param type The type in OID 
	 * @param value The DER encoded value
	 */
	public InfoTypeAndValue(ASN1OID type, byte[] value) {
		super();
		typeId.set(type);
		// Clearing first lets setValue decide: a null array leaves the value absent, while any
		// other array gets a new ASN1Any holding the bytes.
		this.value = null;
		setValue(value);
		modified = true;
	}

	/**
	 * Creates an <code>InfoTypeAndValue</code> with the specified
	 * type and value. 
	 *
	 * @param content The InfoTypeAndValueContent
	 */
	public InfoTypeAndValue(InfoTypeAndValueContent content) {
		// A null content throws NullPointerException on the getOID call.
		this(content.getOID(), content.getEncoded());
	}

	/**
	 * Creates an <code>InfoTypeAndValue</code> with the specified
	 * type and the NULL valued value.
	 *
	 * @param type The type in OID string
	 */
	public InfoTypeAndValue(String type) {
		this(new ASN1OID(type));
	}

	/**
	 * Creates an <code>InfoTypeAndValue</code> with the specified
	 * type and value.
	 *
	 * @param type The type in String OID
	 * @param value The string value
	 * @exception ASN1Exception if fails to encode value
	 */
	public InfoTypeAndValue(String type, String value) 
		throws ASN1Exception 
	{
		this(new ASN1OID(type), value);
	}

	/**
	 * Creates an <code>InfoTypeAndValue</code> with the specified
	 * type and value.
	 *
	 * @param type The type in String OID
	 * @param value The DER encoded value
	 */
	public InfoTypeAndValue(String type, byte[] value) {
		this(new ASN1OID(type), value);
	}



	// Implements ASN1Type Interface
	public void decode(ASN1Decoder d) throws ASN1Exception {
		int		seqEnd = d.decodeSequence();

		// typeId is replaced by the OID object the decoder returns rather than filled in place.
		typeId = d.decodeObjectIdentifier();
		// The value is optional: when the SEQUENCE ends right after the OID, the value field is
		// not touched.
		if(!d.endOf(seqEnd)) {
			// The value is taken as an untyped ASN1Any, whatever its tag.
			value = d.decodeAny();
			d.endOf(seqEnd);
		}
	}
	

	// Implements ASN1Type Interface
	public void encode(ASN1Encoder e) throws ASN1Exception {
		int seqEnd = e.encodeSequence();

		e.encodeObjectIdentifier(typeId);

		// When the value is absent, the SEQUENCE holds only the OID.
		if(value != null)
			e.encodeAny(value);
		e.endOf(seqEnd);
	}



	/**
	 * Gets the type field in the 
	 * <code>InfoTypeAndValue</code>
	 * as OID string
	 *
	 * @return The type
	 */
	public String getType() {
		return typeId.get();
	}

	/**
	 * Gets the type field in the
	 * <code>InfoTypeAndValue</code>
	 *
	 * @return The type
	 */
	public ASN1OID getTypeID() {
		return typeId;
	}



	/**
	 * Gets the type name if available.
	 *
	 * @return The type name
	 */
	public String getTypeName() {
		return typeId.getName();
	}

	
	/**
	 * Gets the value field as byte array.
	 *
	 * @return The value as byte array 
	 */
	public byte[] getValueAsByteArray() {
		// Returns null when the value is absent; otherwise returns whatever getValue of the held
		// ASN1Any returns.
		if(value == null)
			return null;
		return value.getValue();
	}



	/**
	 * Gets the value field as string.
	 *
	 * @return The value as string 
	 * @exception ASN1Exception if fails to read value
	 */
	public String getValueAsString() throws ASN1Exception {
		if(value == null)
			return null;
		return value.getValueAsString();
	}



	/**
	 * Sets the type field.
	 *
	 * @param type The type in OID
	 */
	public void setType(ASN1OID type) {
		// typeId is updated in place, so an ASN1OID handed out earlier by getTypeID sees the
		// change.
		modified = true;
		typeId.set(type);
	}



	/**
	 * Sets the type field.
	 *
	 * @param type The type in OID String
	 */
	public void setType(String type) {
		modified = true;
		typeId.set(type);
	}



	/**
	 * Sets the value field.
	 *
	 * @param content The content to be set
	 */
	public void setValue(InfoTypeAndValueContent content) {
		// Only the content's encoding is stored; its OID is not applied, so typeId must be set
		// separately if it should match.
		setValue(content.getEncoded());
	}



	/**
	 * Sets the value field to the string value.
	 *
	 * @param value The string value to be set as value.
	 */
	public void setValue(String value) throws ASN1Exception {
		modified = true;
		// A null string removes the value, so encode will omit it.
		if(value == null) {
			this.value = null;
			return;
		}
		// Recreates the holder if an earlier null had removed it.
		if(this.value == null) {
			this.value = new ASN1Any();
		}
		this.value.setString(value);
	}

	/**
	 * Sets the value field to the byte array value. 
	 *
	 * @param value The byte array to be set as value.
	 */
	public void setValue(byte[] value) {
		// modified is set even when the call only clears the value.
		modified = true;
		if(value == null) {
			this.value = null;
			return;
		}
		if(this.value == null) {
			this.value = new ASN1Any();
		}
		this.value.setValue(value);
	}
}
