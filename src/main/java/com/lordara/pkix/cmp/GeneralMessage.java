/*
 * Holds an ordered list of InfoTypeAndValue entries and writes or reads them as one DER SEQUENCE
 * OF, forming a CMP general message body. The add overloads wrap their arguments in a new
 * InfoTypeAndValue and append it, so entries keep insertion order and the same type may appear
 * more than once. Lookups by OID string turn the argument into an ASN1OID and compare its get()
 * form with each entry's getType(), returning the first match. decode replaces the whole list, so
 * one instance can be reused across messages.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.pkix.cmp.info.InfoTypeAndValueContent;

import java.util.Enumeration;
import java.util.Vector;

/**
 * encode rebuilds the sequence from the current entries on every call; nothing here caches an
 * encoding.
 */
public class GeneralMessage implements ASN1Type {
	/** id-it-caProtEncCert OBJECT IDENTIFIER ::= {id-it 1}
     *  CAProtEncCertValue ::= CMPCertificate
     */
    public static final ASN1OID CA_PROT_ENC_CERT    = new ASN1OID("1.3.6.1.5.5.7.4.1");
	
	/** id-it-signKeyPairTypes OBJECT IDENTIFIER ::= {id-it 2}
     *  SignKeyPairTypesValue ::= SEQUENCE OF AlgorithmIdentifier  
     */
    public static final ASN1OID SIGN_KEY_PAIR_TYPES = new ASN1OID("1.3.6.1.5.5.7.4.2");
	
	/** id-it-encKeyPairTypes OBJECT IDENTIFIER ::= {id-it 3}
     *  EncKeyPairTypesValue ::= SEQUENCE OF AlgorithmIdentifier 
     */
    public static final ASN1OID ENC_KEY_PAIR_TYPES = new ASN1OID("1.3.6.1.5.5.7.4.3");

	/** id-it-preferredSymmAlg OBJECT IDENTIFIER ::= {id-it 4}
     *  PreferredSymmAlgValue ::= AlgorithmIdentifier  
     */
    public static final ASN1OID PREFERRED_SYMM_ALG  = new ASN1OID("1.3.6.1.5.5.7.4.4");
	
	/** id-it-caKeyUpdateInfo OBJECT IDENTIFIER ::= {id-it 5}
     *  CAKeyUpdateInfoValue ::= CAKeyUpdAnnContent  
     */
    public static final ASN1OID CA_KEY_UPDATE_INFO  = new ASN1OID("1.3.6.1.5.5.7.4.5");
	
	/** id-it-currentCRL OBJECT IDENTIFIER ::= {id-it 6}
     *  CurrentCRLValue ::= CertList  
     */
    public static final ASN1OID CURRENT_CRL         = new ASN1OID("1.3.6.1.5.5.7.4.6");
	
	/** id-it-unsupportedOIDs OBJECT IDENTIFIER ::= {id-it 7}
     *  UnsupportedOIDsValue ::= SEQUENCE OF OBJECT IDENTIFIER  
     */
    public static final ASN1OID UNSUPPORTED_OIDS    = new ASN1OID("1.3.6.1.5.5.7.4.7");

	/** id-it-keyPairParamReq OBJECT IDENTIFIER ::= {id-it 10}
	 *  KeyPairParamReqValue ::= AlgorithmIdentifier 
     */
    public static final ASN1OID KEY_PAIR_PARAM_REQ  = new ASN1OID("1.3.6.1.5.5.7.4.10");

	/** id-it-keyPairParamRep OBJECT IDENTIFIER ::= {id-it 11}
	 *  KeyPairParamRepValue  ::= AlgorithmIdentifer 
     */
    public static final ASN1OID KEY_PAIR_PARAM_REP  = new ASN1OID("1.3.6.1.5.5.7.4.11");

	/** id-it-revPassphrase OBJECT IDENTIFIER ::= {id-it 12}
	 *  RevPassphraseValue ::= EncryptedValue 
     */
    public static final ASN1OID REV_PASSPHRASE      = new ASN1OID("1.3.6.1.5.5.7.4.12");

	/** id-it-implicitConfirm OBJECT IDENTIFIER ::= {id-it 13}
	 *  ImplicitConfirmValue ::= NULL 
     */
    public static final ASN1OID IMPLICIT_CONFIRM    = new ASN1OID("1.3.6.1.5.5.7.4.13");

	/** id-it-confirmWaitTime OBJECT IDENTIFIER ::= {id-it 14}
	 *  ConfirmWaitTimeValue ::= GeneralizedTime 
     */
    public static final ASN1OID CONFIRM_WAIT_TIME   = new ASN1OID("1.3.6.1.5.5.7.4.14");

	/** id-it-origPKIMessage OBJECT IDENTIFIER ::= {id-it 15}
	 *  OrigPKIMessageValue ::= PKIMessages 
     */
    public static final ASN1OID ORIG_PKI_MESSAGE    = new ASN1OID("1.3.6.1.5.5.7.4.15");

	/** id-it-suppLangTag OBJECT IDENTIFIER ::= {id-it 16}
	 */
    public static final ASN1OID SUPP_LANG_TAGS      = new ASN1OID("1.3.6.1.5.5.7.4.16");
	

	/**
	 * Every element is an InfoTypeAndValue, since only the add overloads and decode insert into
	 * it; encode, the lookups and the index getters all cast on that basis.
	 */
	private Vector entries = new Vector();


	//===============//
	//  Constructor  //
	//===============//

	public GeneralMessage() {
	}



	/**
	 * Creates an <code>InfoTypeAndValue</code> with the specified
	 * type and the NULL valued value.
	 *
	 * @param type The type 
	 */
	public void add(ASN1OID type) {
		// The entry gets a null value, so it is encoded as a type OID alone and getValueAt returns
		// null for it.
		entries.addElement(new InfoTypeAndValue(type));
	}

	/**
	 * Creates an <code>InfoTypeAndValue</code> with the specified
	 * type and value.
	 *
	 * @param type The type 
	 * @param value The string value
	 * @exception ASN1Exception if fails to encode value
	 */
	public void add(ASN1OID type, String value) throws ASN1Exception {
		// The string goes into the entry's ASN1Any through setString, which can throw; in that
		// case nothing is appended.
		entries.addElement(new InfoTypeAndValue(type, value));
	}

	/**
	 * Creates an <code>InfoTypeAndValue</code> with the specified
	 * type and value.
	 *
	 * @param type The type 
	 * @param value The DER encoded value
	 */
	public void add(ASN1OID type, byte[] value) {
		// A null array leaves the entry without a value, the same as add(type); otherwise the
		// bytes become the entry's ASN1Any content.
		entries.addElement(new InfoTypeAndValue(type, value));
	}

	/**
	 * Adds InfoValue to the GeneralMessage.
	 *
	 * @param value The general information
	 */
	public void add(InfoTypeAndValueContent value) {
		// Type and bytes are taken from content.getOID() and content.getEncoded() when the entry
		// is built.
		entries.addElement(new InfoTypeAndValue(value));
	}

	/**
	 * Creates an <code>InfoTypeAndValue</code> with the specified
	 * type and the NULL valued value.
	 *
	 * @param type The type in OID string
	 */
	public void add(String type) {
		entries.addElement(new InfoTypeAndValue(type));
	}

	/**
	 * Creates an <code>InfoTypeAndValue</code> with the specified
	 * type and value.
	 *
	 * @param type The type in String OID
	 * @param value The DER encoded value
	 */
	public void add(String type, byte[] value) {
		entries.addElement(new InfoTypeAndValue(new ASN1OID(type), value));
	}


	/** Clear all of the general messages */
	public void clear() {
		// Afterwards encode writes an empty SEQUENCE OF until new entries are added.
		entries.removeAllElements();
	}


	// Implements ASN1Type interface
	public void decode(ASN1Decoder d) throws ASN1Exception {
		// Reads the SEQUENCE OF header; endOf(seqEnd) then reports when its content has been used
		// up.
		int seqEnd = d.decodeSequenceOf();
		// Old entries are dropped before reading so a reused instance holds only decoded ones; if
		// decoding fails midway, the list keeps what was read up to that point.
		entries.removeAllElements();
		while(!d.endOf(seqEnd)) {
			// Each element is read by a fresh InfoTypeAndValue, which decodes its own SEQUENCE of
			// an OID and an optional value.
			InfoTypeAndValue value = new InfoTypeAndValue();
			value.decode(d);
			entries.addElement(value);
		}
	}



	/** Gets <code>Enumeration</code> of <code>InfoTypeAndValue</code> */
	public Enumeration elements() {
		// This is a live enumeration over the backing Vector, so adding or clearing during
		// iteration changes what it yields.
		return entries.elements();
	}



	// Implements ASN1Type interface
	public void encode(ASN1Encoder e) throws ASN1Exception {
		int seqEnd = e.encodeSequenceOf();
		for(int i=0; i<entries.size(); i++) {
			// Each entry supplies its own complete encoding through getEncoded, which is inserted
			// unchanged with encodeAny rather than being encoded field by field here.
			e.encodeAny(((InfoTypeAndValue) entries.elementAt(i)).getEncoded());
		}
		// With no entries, the result is an empty SEQUENCE OF.
		e.endOf(seqEnd);
	}



	/**
	 * Checks if the GeneralMessage includes
	 * the specified type
	 * 
	 * @param type The type in OID string
	 * @return true if found, otherwise false.
	 */
	public boolean exist(String type) {
		// Passing the string through ASN1OID makes the comparison use the same string form that
		// getType returns for each entry.
		ASN1OID t = new ASN1OID(type);
		String str = t.get();
		for(Enumeration e = entries.elements(); e.hasMoreElements();) {
			InfoTypeAndValue info = (InfoTypeAndValue) e.nextElement();
			// Stops at the first entry of that type; later duplicates are not examined.
			if(str.equals(info.getType()))
				return true;
		}
		return false;
	}



	/**
	 * Gets the infoValue as byte array with the specified type.
	 *
	 * @param type The type in OID string
	 * @return The infoValue as byte array
	 */
	public byte[] getInfoValue(String type) {
		ASN1OID t = new ASN1OID(type);
		String str = t.get();
		InfoTypeAndValue info;
		for(Enumeration e = entries.elements(); e.hasMoreElements();) {
			info = (InfoTypeAndValue) e.nextElement();
			// With duplicate types, the entry added or decoded first wins. A null result means
			// either no such type or a matching entry with no value; use exist to tell these
			// apart.
			if(str.equals(info.getType()))
				return info.getValueAsByteArray();
		}
		return null;
	}



	/**
	 * Gets the type of the <code>GeneralMessage</code>
	 * identified by <code>index</code> 
	 *
	 * @param index The index to get
	 * @return The type of the msg
	 */
	public ASN1OID getTypeIdAt(int index) {
		// An out-of-range index gives null instead of an exception. The ASN1OID returned is the
		// entry's own object, so changing it changes the entry.
		if(index >= 0 && index < entries.size())
			return ((InfoTypeAndValue) entries.elementAt(index)).getTypeID();
		return null;
	}
		
	

	/**
	 * Gets the value of the <code>GeneralMessage</code>
	 * identified by <code>index</code> 
	 *
	 * @param index The index to get
	 * @return The value of the msg
	 */
	public byte[] getValueAt(int index) {
		// Returns null both for a bad index and for an entry that has no value.
		if(index >= 0 && index < entries.size())
			return ((InfoTypeAndValue) entries.elementAt(index)).getValueAsByteArray();
		return null;
	}



	/**
	 * Gets the number of elements in the
	 * <code>GeneralMessage</code>
	 *
	 * @return The size
	 */
	public int size() {
		return entries.size();
	}
}
