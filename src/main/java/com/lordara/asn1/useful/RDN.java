package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.OIDDictionary;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An RDN is a collection of Attribute Value Assertion (AVA) structures.
 * It is used to uniquely identify an entity within a hierarchy.
 * <p>
 * An RDN is defined as follows:
 * <pre>{@code
 * RDN ::= SET OF AVA
 * }</pre>
 * @see		AVA
 * @see		DirectoryName
 */

public class RDN implements  ASN1Type, Cloneable {
    /**
     * Set once decode() fills the AVAs; encode() then writes them back in their received order
     * instead of re-sorting.
     */
    private boolean     decoded = false;
    /**
     * Any change to the AVAs or their encoding rule must set this so toRFC2253CanonicalString()
     * rebuilds its cached value.
     */
    private boolean	canonicalStale = true;
    private String	canonicalCache = null;
    /**
     * Keeps insertion or decoded order; elementAt(), get() and the printable forms follow this
     * order.
     */
    private Vector	avas = new Vector(3);
    /**
     * Holds the same AVA objects as avas, ordered by compare() on their encodings when sorted is
     * true.
     */
    private Vector	sortedAvas = new Vector(3);
    /**
     * When false, sortedAvas may be out of order and add() appends instead of inserting by
     * position.
     */
    private boolean	sorted = true;

/**
 * Creates an RDN which contains no AVAs. Such an RDN is useful for
 * checking for the presence of AVAs by using the decode method.
 */
    public RDN(){
    }

/**
 * Creates an RDN from a String.
 * @param value		The value of the RDN
 * @exception IllegalArgumentException If the RDN contains an empty AVA
 */
    public RDN(String value) throws IllegalArgumentException {
	this();
	set(value);
    }

/**
 * Creates a one-element RDN from a type and a string value.
 * @param type		The attribute type
 * @param avalue	The string form of the attribute value.
 */
    public RDN(String type ,String avalue ) {
	this();
	AVA ava = new AVA(type, avalue);
	avas.addElement(ava);
	sortedAvas.addElement(ava);
	// A single AVA is trivially in order, so later add() calls can insert by position.
	sorted = true;
    }

/**
 * Sorts attribute value assertions (AVAs). (private).
 */
    private void sortAvas() throws ASN1Exception {
	// Zero or one AVA is already in order, so no encoding is needed.
	if (sortedAvas.size() <= 1) {
	    sorted = true;
	    return;
	}
	int     i, j, k;
	// Each AVA is encoded once up front rather than on every comparison.
	byte[][] avaCache = new byte[sortedAvas.size()][];
	for (i = 0; i < sortedAvas.size(); i++)
	    avaCache[i] = ((AVA) sortedAvas.elementAt(i)).getEncoded();

	// Selection-style sort: after pass i, slot i holds the smallest remaining encoding. With
	// encodings of 3, 2 and 2 bytes, the two 2-byte ones come first.
	for (i = 0; i < sortedAvas.size() - 1; i++) {
	    for (j = i, k = i + 1; k < sortedAvas.size(); k++) {
		// Swaps keep avaCache and sortedAvas in step, so avaCache[j] always belongs to
		// sortedAvas[j].
		if (compare(avaCache[j], avaCache[k]) > 0) {
		    byte[] ac = avaCache[j];
		    avaCache[j] = avaCache[k];
		    avaCache[k] = ac;
		    Object tmp = sortedAvas.elementAt(j);
		    sortedAvas.setElementAt(sortedAvas.elementAt(k), j);
		    sortedAvas.setElementAt(tmp, k);
		}
	    }
	}
	sorted = true;
    }

/**
 * Adds an Attribute Value Assertion to this RDN.
 * If the RDN is empty or not sorted, the AVA will be added without
 * sorting, otherwise the AVAs will be compared and the
 * AVA will inserted into the stack.
 * @param ava		The AVA to add to the RDN
 * @exception IllegalArgumentException If the AVA is already in the RDN
 */
    public void add(AVA ava) throws IllegalArgumentException {
	// With no order to keep, the AVA is appended and the sort is left to encode() or
	// toRFC2253CanonicalString(); no duplicate check is made here.
	if(avas.size()==0 || !sorted){
	    sortedAvas.add(ava);
	}else{
	    try{
		byte[] avabuf = ava.getEncoded();	    
		int i;
		// Walks from the largest end; the first smaller entry found marks the insert point just
		// after it.
		for(i=sortedAvas.size()-1;i>=0;i--){
		    AVA srav = (AVA) (sortedAvas.elementAt(i));
		    byte[] sravbuf = srav.getEncoded();
		    int compval = compare(avabuf, sravbuf);
		    if(compval < 0){
			continue;
		    }else if(compval > 0){
			sortedAvas.insertElementAt(ava, i+1);
			break;
		    }else{	
      			// Equal encodings mean a duplicate AVA, which a SET OF cannot hold.
      			throw new IllegalArgumentException(ava.toString()+
									" arleady exists in this RDN");
		    }
		}
		// sorts before every AVA already present
		if (i < 0)
		    sortedAvas.insertElementAt(ava, 0);
	    }catch(ASN1Exception ae){
		// The encoding failure is rethrown unchecked, so callers see one exception type for both
		// bad input and duplicates.
		throw new IllegalArgumentException("Failed to encode : "+ava.toString());
	    }	
	}
	avas.add(ava);
	// Adding a value changes the canonical string, so the cached value is dropped.
	canonicalStale = true;
    }

/**
 * Adds a string form of an AVA to this RDN.
 * @param value		The String form of the AVA
 * @exception IllegalArgumentException If the AVA is already in the RDN
 */
    public void add (String value) throws IllegalArgumentException {
	add(new AVA(value));
    }

/**
 * Clears the RDN of all AVAs.
 */
    public void clear(){
	avas.removeAllElements();
	sortedAvas.removeAllElements();
	sorted  = true;
	// A cleared RDN is no longer tied to a decoded order, so encode() sorts again.
	decoded = false;
	canonicalStale = true;
    }

/**
 * Creates a clone of this RDN
 */
    public Object clone() {
	RDN r = new RDN();

	for (int i = 0; i < avas.size(); i++) {
	    AVA v = (AVA) avas.elementAt(i);
	    r.avas.addElement((AVA) v.clone());
	}
	// The clone's sortedAvas holds the same AVA objects as its avas, matched by identity.
	for (int i = 0; i < sortedAvas.size(); i++) {
	    AVA v = (AVA) sortedAvas.elementAt(i);
	    int j = 0;
	    while (j < avas.size() && avas.elementAt(j) != v) j++;
	    r.sortedAvas.addElement(j < avas.size() ? r.avas.elementAt(j) : v.clone());
	}
	r.sorted = sorted;
	r.decoded = decoded;
	r.canonicalStale = canonicalStale;
	r.canonicalCache =
	    (canonicalCache != null ? (new String(canonicalCache)) : null);

	return r;
    }

/**
 * Compare two encoded AVA's.
 * @return -1, 0, 1 if first AVA is before, equal or greater than second.
 */
    public int compare(byte[] ava1, byte[] ava2) {
	// Shorter encodings always sort first; equal lengths then compare bytes as unsigned values, so
	// 0x80 sorts after 0x7f.
	if (ava1.length > ava2.length)
	    return (1);
	if (ava1.length < ava2.length)
	    return (-1);

	for (int i = 0; i < ava1.length; i++) {
	    int n1 = (ava1[i] & 0xff);
	    int n2 = (ava2[i] & 0xff);
	    if (n1 > n2) return (1);
	    if (n1 < n2) return (-1);
	}
	return (0);
    }

/**
 * Decodes ASN.1 DER to initialize an RDN
 * @param decoder		The ASN.1 DER decoder
 */
    public void decode(ASN1Decoder decoder) throws ASN1Exception{
	avas.removeAllElements();
	sortedAvas.removeAllElements();

	int buf = decoder.decodeSetOf();
	while(!decoder.endOf(buf)){
 		AVA ava = new AVA( );
 		ava.decode(decoder);
 		avas.addElement(ava);
 		sortedAvas.addElement(ava);
	}
	// Decoded AVAs are kept in their received order; sorted=false makes the canonical string sort
	// them first.
	sorted  = false;
	decoded = true;
	canonicalStale = true;
    }

/**
 * Returns the AVA at the specified position in this RDN.
 */
    public AVA elementAt(int pos) {
	// An out-of-range position gives null instead of an exception.
	if (pos < 0 || pos >= avas.size())
	    return (null);
	return ((AVA) avas.elementAt(pos));
    }

/**
 * Returns an enumeration of the AVAs in this RDN.
 */
    public Enumeration elements() {
	return (avas.elements());
    }

/**
 * Encodes this RDN as ASN.1 DER
 * @param encoder		The ASN.1 DER encoder
 */
    public void encode( ASN1Encoder encoder )
    	throws ASN1Exception
    {
	Vector v;
	// Decoded RDNs re-encode their original AVA order; built ones are sorted first, as a DER SET
	// OF requires.
	if (decoded) {
	    v = avas;
	} else {
	    v = sortedAvas;
	    if (!sorted) sortAvas();
	}
	int buf = encoder.encodeSetOf();
	for (int i = 0; i < v.size(); i++)
	    encoder.encodeAny(((AVA) v.elementAt(i)).getEncoded());
	encoder.endOf(buf);
    }

/**
 * Indicates whether some other RDN is equal to this one.
 * Compares RFC 2253 canonical string representations.
 * @param r The RDN for comparison with this one
 * @return 	<i>true</i> if <i>r</i> represents the same RDN as this object
 */
    public boolean equals(RDN r) {
	if (r == null) return (false);
	if (r == this) return (true);
	// Size check first so that RDNs with different AVA counts skip building canonical strings.
	if (avas.size() != r.size()) return (false);
	return (toRFC2253CanonicalString().equals(r.toRFC2253CanonicalString()));
    }

/**
 * Indicates whether some other RDN is equal to this one.
 * Compares RFC 2253 canonical string representations.
 * @param o The RDN for comparison with this one
 * @return 	<i>true</i> if <i>o</i> represents the same RDN as this object
 */
    public boolean equals(Object o) {
	if (o instanceof RDN)
	    return (equals(((RDN) o)));
	return (false);
    }

/**
 * Returns the attribute value given the type specified.
 * @param name	Attribute name (Object Identifier or alias name)
 * @return	The attribute value (in string form) for the attribute
 */
    public String get(String name) {
	// Accepts either a dotted OID or a name known to OIDDictionary; an unknown name gives null.
	String oid = ASN1OID.isOID(name) ? name : OIDDictionary.getOIDbyName(name);
	if (oid == null) return (null);

	String avalue = null;
	for (int i = 0; i < avas.size(); i++) {
	    AVA v = (AVA) avas.elementAt(i);
	    if (oid.equals(v.getType())) {
		avalue = v.getValue();
		// Only the first AVA of the matching type is returned.
		break;
	    }
	}
	return (avalue);
    }

/**
 * Returns a hashcode for this RDN.
 */
    public int hashCode() {
	// Built on the same canonical string as equals(), so equal RDNs have equal hash codes.
	return toRFC2253CanonicalString().hashCode();
    }

/**
 * Checks to see if RDN is null.
 * @return <i>true</i> if the RDN contains no AVAs, <i>false</i> otherwise
 */
    public boolean isNull() {
	return (avas.size() == 0);
    }

/**
 * Sets the value of this RDN.
 * The string is treated as a sequence of characters separated by
 * plus signs (+) so that in the event that an AVA value contains
 * the plus sign it may do so if it is delimited by double quotes.
 * For example, the string "foo=1+bar=4" is interpreted as two AVAs,
 * but this string "foo=1+bar="1+2"+voo=22" is interpreted as three AVAs.
 * <p>
 * See toRFC2253String() for the format.
 *
 * @param value		The input string
 * @see	RDN#toRFC2253String()
 * @exception IllegalArgumentException If the RDN contains an empty AVA
 */
    public void set(String value) throws IllegalArgumentException {

	clear();	// remove existing AVAs, if any
	// Cleared afterwards so add() appends each AVA without sorting or duplicate checks.
	sorted = false;

	int	bp = 0;
	boolean inquotes = false;

	for(int i = 0; i < value.length(); i++){
	    // A backslash escapes the next character, so an escaped '+' or '"' does not split or
	    // toggle quoting.
	    if (value.charAt(i) == '\\') i++;
	    else if (value.charAt(i) == '\"') inquotes = !inquotes;
	    else if (value.charAt(i) == '+' && !inquotes) {
		String s = value.substring(bp, i).trim();
		if (s.length() == 0)
		    throw new IllegalArgumentException("empty AVA in RDN \""+value+"\"");
		add(new AVA(s));
		bp = i+1;
	    }
	}
	// The text after the last '+' is the last AVA. A trailing '+' adds nothing, but "a=1+ +b=2"
	// throws because of the blank middle part.
	if (bp < value.length()) {
	    String s = value.substring(bp).trim();
	    if (s.length() == 0)
		throw new IllegalArgumentException("empty AVA in RDN \""+value+"\"");
	    add(new AVA(s));
	}
	canonicalStale = true;
    }

/**
 * Sets the encoding rule for each AVA in this RDN.
 * See AVA.setEncodingRule(String) for additional details.
 * @see		AVA#setEncodingRule(String)
 * @param rule		The encoding rule
 */
    public void setEncodingRule(String rule) {
	for (int i = 0; i < avas.size(); i++) {
	    ((AVA) avas.elementAt(i)).setEncodingRule(rule);
	}
	canonicalStale = true;
    }

/**
 * Returns the number of Attribute Value Assertions in this RDN.
 */
    public int size() {
	return (avas.size());
    }

/**
 * Returns a printable representation of this RDN
 * in (outdated) RFC 1779 format. In this format,
 * each AVA is separated by a plus sign. For example
 * "foo=bar+age=22"
 *
 * @see	RDN#toString()
 */
    public String toRFC1779String() {
	StringBuffer s = new StringBuffer(64);
	for (int i = 0; i < avas.size(); i++) {
	    AVA v = (AVA) avas.elementAt(i);
	    if (i != 0) s.append('+');
	    s.append(v.toRFC1779String());
	}
	return (new String(s));
    }

/**
 * Returns a printable representation of this RDN
 * in canonicalized RFC 2253 format. In this format,
 * each AVA is separated by a plus sign. For example
 * "foo=bar+age=22"
 *
 * @see	RDN#toRFC2253String()
 * @see	RDN#toString()
 */
    public String toRFC2253CanonicalString() {
	// Rebuilt only when stale; a failed sort is ignored and the current order is used.
	if (canonicalStale || canonicalCache == null) {
	    if (!sorted) {
		try { sortAvas(); } catch (ASN1Exception ae) {}
	    }
	    StringBuffer s = new StringBuffer(64);
	    for (int i = 0; i < sortedAvas.size(); i++) {
		AVA v = (AVA) sortedAvas.elementAt(i);
		if (i != 0) s.append('+');
		s.append(v.toRFC2253CanonicalString());
	    }
	    canonicalCache = new String(s);
	    canonicalStale = false;
	}
	return (canonicalCache);
    }

/**
 * Returns a printable representation of this RDN
 * in RFC 2253 format. In this format,
 * each AVA is separated by a plus sign. For example
 * "foo=bar+Age=#062234"
 *
 * @see	RDN#toRFC2253CanonicalString()
 * @see	RDN#toString()
 */
    public String toRFC2253String() {
	StringBuffer s = new StringBuffer(64);
	for (int i = 0; i < avas.size(); i++) {
	    AVA v = (AVA) avas.elementAt(i);
	    if (i != 0) s.append('+');
	    s.append(v.toRFC2253String());
	}
	return (new String(s));
    }

/**
 * Returns a printable representation of this RDN.
 * In this format, each AVA is separated by a plus sign.
 * For example "foo=bar+Age=#062234"
 *
 * @see	RDN#toRFC2253String()
 */
    public String toString() {
	StringBuffer s = new StringBuffer(64);
	for (int i = 0; i < avas.size(); i++) {
	    AVA v = (AVA) avas.elementAt(i);
	    if (i != 0) s.append('+');
	    s.append(v.toString());
	}
	return (new String(s));
    }


}
