package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.OIDDictionary;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.Name;
import com.lordara.pkix.cmp.info.InfoTypeAndValueContent;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Header of a CMP message. decode reads and encode writes the fields in tag order [0] to [8]; the
 * two must keep the same order, because DER fixes the order of SEQUENCE members and decode checks
 * the optional tags one after another.
 */
public class PKIHeader extends ASN1Object {
	/** SignGate CMP version. */
	public static final int					SIGNGATECMP = 0;

	/** CMP version 1999. */
	public static final int					CMP1999 = 1;

	/** CMP version 2000. */
	public static final int					CMP2000 = 2;


	/** Version of PKIHeader. (version 1999 or 2000) */
	private int								version;

	/** Sender name of PKIMessage */
	private GeneralName						sender;

	/** Recipient name of PKIMessage */
	private GeneralName						recipient;

	/** Date and time when this message was generated */
	private Date							messageTime;

	/** Algorithm used for protection of the PKIMessage */
	private AlgorithmID						protectionAlg;

	/** Identifies the key used for protection of the PKIMessage on the side of the sender */
	private byte[]							senderKID;

	/** Identifies the specific key used for protection of the PKIMessage on the side of the recipient */
	private byte[]							recipKID;

	/** Transaction identifier */
	private byte[]							transactionID;

	/** Sender's nonce */
	private byte[]							senderNonce;

	/** Recipient's nonce */
	private byte[]							recipNonce;

	/** Free Text type */
	private PKIFreeText						freeText;

	/** GeneralInformation type */
	private Vector							generalInfo;


//=========================================================================
//=  Constructors
//=========================================================================

	/** Generate a PKIHeader object. */
	public PKIHeader()
	{
		// Defaults are version 1 (CMP1999), empty sender and recipient names, no protection
		// algorithm, and an empty freeText and generalInfo, which encode leaves out. The
		// byte-array fields and messageTime start as null and are left out too.
		version			= CMP1999;
		sender			= new GeneralName();
		recipient		= new GeneralName();
		protectionAlg	= null;
		freeText		= new PKIFreeText();
		generalInfo		= new Vector();

	}

	/** Generate a PKIHeader object from encoded bytes. */
	public PKIHeader(byte[] encoded) throws ASN1Exception
	{
		// this() runs first so decode has non-null sender, recipient, freeText and generalInfo
		// objects to decode into.
		this();
		this.decode(new DERDecoder(encoded));
		// The input bytes become this object's encoding and modified is cleared, since the fields
		// now match them. The clone stops later changes to the caller's array from reaching it.
		this.encoded = encoded.clone();
		modified = false;
	}


//=========================================================================
//=  Public Methods
//=========================================================================

	/**
	 * Adds one <code>String</code> to the PKIFreeText of the PKIHeader.
	 * @param string is the <code>String</code> to be added. PKIFreeText structure is extended automatically.
	 */
	public void addFreeText(String string)
	{
		// Every mutator sets modified before it changes a field, and a new setter should do the
		// same.
		modified = true;
		freeText.add(string);
	}

	/**
	 * Adds one InfoTypeAndValue to this message's generalInfo.
	 * @param itav is the <code>InfoTypeAndValue</code> type data to add.
	 */
	public void addGeneralInfo(InfoTypeAndValue itav)
	{
		modified = true;
		generalInfo.addElement(itav);
	}

	/**
	 * Adds one InfoTypeAndValue to this message's generalInfo.
	 * @param content is the <code>InfoTypeAndValueContent</code> type data to add.
	 */
	public void addGeneralInfo(InfoTypeAndValueContent content)
	{
		modified = true;
		generalInfo.addElement(new InfoTypeAndValue(content));
	}

	/**
	 * Decode ASN.1 bytes.
	 * If generalInfo value is missing, 'generalInfo' is reset.
	 * @param decoder
	 * @throws ASN1Exception
	 */
	public void decode(ASN1Decoder decoder) throws ASN1Exception
	{
		int state = decoder.decodeSequence();
		int tagState;

		// version is kept as read; a value other than the constants above is not rejected here.
		version = decoder.decodeIntegerAsInt();
		// sender and recipient are required, so they are decoded into the existing objects without
		// checking for a tag.
		sender.decode(decoder);
		recipient.decode(decoder);

		// nextIsOptional is true when the field with this tag is absent. An absent field is reset
		// to null so that no value from an earlier decode survives.
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(0))) {
			messageTime = null;
		} else {
			tagState = decoder.decodeExplicit(ASN1Tag.makeContextTag(0));
			messageTime = decoder.decodeGeneralizedTime();
			decoder.endOf(tagState);
		}

		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(1))) {
			protectionAlg = null;
		} else {
			tagState = decoder.decodeExplicit(ASN1Tag.makeContextTag(1));
			// Reuses the AlgorithmID this header owns, which setProtectionAlg always fills with a
			// clone.
			if (protectionAlg == null) protectionAlg = new AlgorithmID();
			protectionAlg.decode(decoder);
			decoder.endOf(tagState);
		}

		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(2))) {
			senderKID = null;
		} else {
			tagState = decoder.decodeExplicit(ASN1Tag.makeContextTag(2));
			senderKID = decoder.decodeOctetString();
			decoder.endOf(tagState);
		}

		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(3))) {
			recipKID = null;
		} else {
			tagState = decoder.decodeExplicit(ASN1Tag.makeContextTag(3));
			recipKID = decoder.decodeOctetString();
			decoder.endOf(tagState);
		}

		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(4))) {
			transactionID = null;
		} else {
			tagState = decoder.decodeExplicit(ASN1Tag.makeContextTag(4));
			transactionID = decoder.decodeOctetString();
			decoder.endOf(tagState);
		}

		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(5))) {
			senderNonce = null;
		} else {
			tagState = decoder.decodeExplicit(ASN1Tag.makeContextTag(5));
			senderNonce = decoder.decodeOctetString();
			decoder.endOf(tagState);
		}

		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(6))) {
			recipNonce = null;
		} else {
			tagState = decoder.decodeExplicit(ASN1Tag.makeContextTag(6));
			recipNonce = decoder.decodeOctetString();
			decoder.endOf(tagState);
		}

		// The list is cleared before the optional check, so a header without [7] ends with an
		// empty freeText rather than the previous text.
		freeText.clear();
		if (!decoder.nextIsOptional(ASN1Tag.makeExplicitTag(7))) {
			tagState = decoder.decodeExplicit(ASN1Tag.makeContextTag(7));
			freeText.decode(decoder);
			decoder.endOf(tagState);
		}

		// generalInfo gets the same reset, and entries are appended in their encoded order.
		generalInfo.removeAllElements();
		if (!decoder.nextIsOptional(ASN1Tag.makeExplicitTag(8))) {
			tagState = decoder.decodeExplicit(ASN1Tag.makeContextTag(8));
			int seqState = decoder.decodeSequence();
			// Reads entries until the inner SEQUENCE OF is used up; an empty sequence adds none.
			while (!decoder.endOf(seqState)) {
				InfoTypeAndValue itav = new InfoTypeAndValue();
				itav.decode(decoder);
				generalInfo.addElement(itav);
			}
			decoder.endOf(tagState);
		}

		decoder.endOf(state);
	}

	/**
	 * Encode PKIHeader.
	 * @param encoder
	 * @throws ASN1Exception
	 */
	public void encode(ASN1Encoder encoder) throws ASN1Exception
	{
		int state = encoder.encodeSequence();
		int tagState;
		encoder.encodeInteger(version);
		sender.encode(encoder);
		recipient.encode(encoder);

		if (messageTime != null) {
			tagState = encoder.encodeExplicit(ASN1Tag.makeContextTag(0));
			encoder.encodeGeneralizedTime(messageTime);
			encoder.endOf(tagState);
		}
		if (protectionAlg != null) {
			tagState = encoder.encodeExplicit(ASN1Tag.makeContextTag(1));
			protectionAlg.encode(encoder);
			encoder.endOf(tagState);
		}
		// Only null leaves a byte-array field out. A zero-length array is still written as an
		// empty OCTET STRING.
		if (senderKID != null) {
			tagState = encoder.encodeExplicit(ASN1Tag.makeContextTag(2));
			encoder.encodeOctetString(senderKID);
			encoder.endOf(tagState);
		}
		if (recipKID != null) {
			tagState = encoder.encodeExplicit(ASN1Tag.makeContextTag(3));
			encoder.encodeOctetString(recipKID);
			encoder.endOf(tagState);
		}
		if (transactionID != null) {
			tagState = encoder.encodeExplicit(ASN1Tag.makeContextTag(4));
			encoder.encodeOctetString(transactionID);
			encoder.endOf(tagState);
		}
		if (senderNonce != null) {
			tagState = encoder.encodeExplicit(ASN1Tag.makeContextTag(5));
			encoder.encodeOctetString(senderNonce);
			encoder.endOf(tagState);
		}
		if (recipNonce != null) {
			tagState = encoder.encodeExplicit(ASN1Tag.makeContextTag(6));
			encoder.encodeOctetString(recipNonce);
			encoder.endOf(tagState);
		}

		// An empty freeText or generalInfo is left out entirely. This matches decode, which gives
		// back an empty list when the tag is absent.
		if (freeText != null && freeText.size() > 0) {
			tagState = encoder.encodeExplicit(ASN1Tag.makeContextTag(7));
			freeText.encode(encoder);
			encoder.endOf(tagState);
		}

		if (generalInfo != null && generalInfo.size() > 0) {
			tagState = encoder.encodeExplicit(ASN1Tag.makeContextTag(8));
			int seqState = encoder.encodeSequenceOf();
			for (int i = 0; i < generalInfo.size(); i++) {
				((InfoTypeAndValue)generalInfo.elementAt(i)).encode(encoder);
			}
			encoder.endOf(seqState);
			encoder.endOf(tagState);
		}

		encoder.endOf(state);
	}

	/**
	 * Returns 'freeText' field of PKIHeader.
	 * User should not change returned value.
	 */
	public PKIFreeText getFreeText()
	{
		// Returns the live object, so changes made through it do not set modified.
		return freeText;
	}

	/**
	 * Gets 'generalInfo'.
	 *
	 * @param nameOrOID is either a name known to the OID dictionary
	 * or an ASN.1 object identifier of the information type.
	 * @return the 'generalInfo' value for this type as an array of octets.
	 * If no such InfoTypeAndValue is contained in this object, it will return <b>null</b>.
	 */
	public byte[] getGeneralInfoValue(String nameOrOID)
	{
		// A name is first mapped to its OID. If the dictionary does not know the name, the method
		// returns null.
		if (!ASN1OID.isOID(nameOrOID))
			nameOrOID = OIDDictionary.getOIDbyName(nameOrOID);

		if (nameOrOID == null)
			return null;

		byte[] value = null;
		// Only the first entry with a matching type is returned, and later duplicates are ignored.
		for (Enumeration en = generalInfo.elements(); en.hasMoreElements(); ) {
			InfoTypeAndValue itav = (InfoTypeAndValue)en.nextElement();
			if (nameOrOID.equals(itav.getType())) {
				value = itav.getValueAsByteArray();
				break;
			}
		}
		return value;
	}

	/**
	 * Returns a copy of 'messageTime', or <b>null</b> if it is not set.
	 */
	public Date getMessageTime()
	{
		if (messageTime == null)
			return null;
		return new Date(messageTime.getTime());
	}

	/**
	 * Returns 'protectionAlg'.
	 */
	public AlgorithmID getProtectionAlg()
	{
		return protectionAlg;
	}

	/** Returns 'recipKID'. */
	public byte[] getRecipKID()
	{
		if (recipKID != null)
			return recipKID.clone();
		return null;
	}


	/** Returns 'recipNonce'. */
	public byte[] getRecipNonce()
	{
		if (recipNonce != null)
			return recipNonce.clone();
		return null;
	}


	/**
	 * Returns 'recipient'. After getting this, it is possible to decode the 'recipient' in multiple formats.
	 */
	public GeneralName getRecipient()
	{
		return recipient;
	}

	/**
	 * Returns 'sender'. After getting this, it is possible to decode the 'sender' in multiple formats.
	 */
	public GeneralName getSender()
	{
		return sender;
	}

	/** Returns 'senderKID'. */
	public byte[] getSenderKID()
	{
		if (senderKID != null)
			return senderKID.clone();
		return null;
	}

	/** Returns 'senderNonce'. */
	public byte[] getSenderNonce()
	{
		if (senderNonce != null)
			return senderNonce.clone();
		return null;
	}

	/** Returns 'transactionID'. */
	public byte[] getTransacID()
	{
		if (transactionID != null)
			return transactionID.clone();
		return null;
	}

	/**
	 * Returns the version of PKI message and data formats that this implementation is using. 
	 * For example, 1(CMP1999), 2(CMP2000).
	 */
	public int getVersion()
	{
		return version;
	}

	/**
	 * Sets 'messageTime' field as current time.
	 */
	public void setMessageTime()
	{
		modified = true;
		messageTime = new Date();
	}

	/**
	 * Sets 'messageTime' field as given date.
	 * @param date is the <code>Date</code> to set as messageTime.
	 */
	public void setMessageTime(Date date)
	{
		modified = true;
		// Stores a copy. A null date throws NullPointerException, so messageTime cannot be cleared
		// through this setter.
		messageTime = new Date(date.getTime());
	}

	/**
	 * Sets 'protectionAlg'.
	 * @param algid is the <code>AlgorithmID</code> of protection algorithm.
	 */
	public void setProtectionAlg(AlgorithmID algid)
	{
		modified = true;
		// Stores a clone, which decode may later overwrite in place. A null algid throws
		// NullPointerException.
		protectionAlg = (AlgorithmID)algid.clone();
	}

	/**
	 * Sets 'recipKID'.
	 * @param recipKID is recipient's key identifier in raw octet string, not encoded extra more.
	 */
	public void setRecipKID(byte[] recipKID)
	{
		modified = true;
		// null drops the field from the encoding; any other array is copied.
		this.recipKID = (recipKID == null ? null : recipKID.clone());
	}

	/**
	 * Sets 'recipNonce'. 'recipNonce' may be from 'senderNonce' of other message.
	 * @param recipNonce is the recipient's nonce.
	 */
	public void setRecipNonce(byte[] recipNonce)
	{
		modified = true;
		this.recipNonce = (recipNonce == null ? null : recipNonce.clone());
	}

	/**
	 * Sets 'recipient'.
	 * @param recipient is the <code>GeneralName</code> of the recipient.
	 */
	public void setRecipient(GeneralName recipient)
	{
		modified = true;
		// Stores the caller's object itself. A later setRecipientDN therefore changes that object
		// too, and changes the caller makes to it afterwards do not set modified.
		this.recipient = recipient;
	}

	/**
	 * Sets the subject name in recipient's 'recipient'.
	 * @param recipient is the value of 'recipient' formatted as 'Name' class of DN.
	 */
	public void setRecipientDN(Name recipient)
	{
		modified = true;
		this.recipient.set(recipient);
	}

	/**
	 * Sets recipient as a directory name using a string formatted as RFC2253.
	 * @param recipient is the subject name of recipient. The Example is below: <br>
	 * <b>"cn=Test User,ou=Security,o=Example,c=US"</b>
	 */
	public void setRecipientDN(String recipient)
	{
		modified = true;
		// 4 is the directoryName choice of GeneralName
		this.recipient.set(4, recipient);
	}

	/**
	 * Sets 'sender'.
	 * @param sender is the <code>GeneralName</code> of the sender.
	 */
	public void setSender( GeneralName sender )
	{
		modified = true;
		// Stores the caller's object itself, so setSenderDN afterwards changes that object as
		// well.
		this.sender = sender;
	}


	/**
	 * Sets the subject name in issuer's 'sender'.
	 * @param sender is the value of 'sender' formatted as <code>Name</code> class of DN.
	 */
	public void setSenderDN(Name sender)
	{
		modified = true;
		this.sender.set(sender);
	}


	/**
	 * Sets sender as a directory name using a string formatted as RFC2253.
	 * @param sender is the subject name of sender.
	 * Example: <b>"cn=Test User,ou=Security,o=Example,c=US"</b>
	 */
	public void setSenderDN(String sender)
	{
		modified = true;
		// 4 is the directoryName choice of GeneralName
		this.sender.set(4, sender);
	}


	/**
	 * Sets 'senderKID'.
	 * @param senderKID is sender's key identifier in raw octet string, not encoded extra more.
	 */
	public void setSenderKID(byte[] senderKID)
	{
		modified = true;
		this.senderKID = (senderKID == null ? null : senderKID.clone());
	}


	/**
	 * Sets 'senderNonce'.
	 * @param senderNonce is the sender's nonce.
	 */
	public void setSenderNonce(byte[] senderNonce)
	{
		modified = true;
		this.senderNonce = (senderNonce == null ? null : senderNonce.clone());
	}


	/**
	 * Sets 'transactionID'.
	 * @param transacID is the transaction identifier.
	 */
	public void setTransacID(byte[] transacID)
	{
		modified = true;
		this.transactionID = (transacID == null ? null : transacID.clone());
	}

	/**
	 * Sets the version number of header.
	 * @param version is the version number of header of a PKI message.
	 */
	public void setVersion(int version)
	{
		modified = true;
		this.version = version;
	}
}
