package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.OIDDictionary;

import java.io.IOException;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Vector;

/**
 * RDNs are stored last component first, in encoding order, while the string forms list them from
 * the last stored RDN back to the first, so "CN=A,C=US" is stored as [C=US, CN=A].
 */
public class Name implements ASN1Type, GeneralNameInterface, Cloneable,
	java.security.Principal {
	public static final ASN1OID CN = new ASN1OID("2.5.4.3");
	public static final ASN1OID SURNAME = new ASN1OID("2.5.4.4");
	public static final ASN1OID SERIAL = new ASN1OID("2.5.4.5");
	public static final ASN1OID C = new ASN1OID("2.5.4.6");
	public static final ASN1OID L = new ASN1OID("2.5.4.7");
	public static final ASN1OID ST = new ASN1OID("2.5.4.8");
	public static final ASN1OID STREET = new ASN1OID("2.5.4.9");
	public static final ASN1OID O = new ASN1OID("2.5.4.10");
	public static final ASN1OID OU = new ASN1OID("2.5.4.11");
	public static final ASN1OID T = new ASN1OID("2.5.4.12");
	public static final ASN1OID GIVENNAME = new ASN1OID("2.5.4.42");
	public static final ASN1OID INITIALS = new ASN1OID("2.5.4.43");
	public static final ASN1OID GENERATION = new ASN1OID("2.5.4.44");
	public static final ASN1OID DNQ = new ASN1OID("2.5.4.46");

	// OID for the Email address
	public static final ASN1OID EMAIL = new ASN1OID("1.2.840.113549.1.9.1");

	// X.500 userid
	public static final ASN1OID UID = new ASN1OID("0.9.2342.19200300.100.1.1");

	// RFC822Mailbox from RFC1274
	public static final ASN1OID MAIL = new ASN1OID(
		"0.9.2342.19200300.100.1.3");

	public static final ASN1OID DC = new ASN1OID("0.9.2342.19200300.100.1.25");

	/**
	 * Encoding rule names, passed on to the RDNs by setEncodingRule.
	 */
	public static final String DIRECTORY_STRING_TO_UTF8 =
				"DIRECTORY_STRING_TO_UTF8";

		public static final String WHOLE_TO_UTF8 = "WHOLE_TO_UTF8";

	public static final String CANONICAL = "CANONICAL";

	public static final String RFC1779 = "RFC1779";

	public static final String RFC2253 = "RFC2253";

	/**
	 * Each string form has its own stale flag; every change to the RDN list must set all four
	 * flags or a cached string will be returned for old content.
	 */
	private boolean canonicalStale;
	private String cachedString;
	private boolean rfc1779Stale;
	private String rfc1779Cache;
	private boolean rfc2253Stale;
	private String rfc2253Cache;
	private boolean rfc2253CanonicalStale;
	private String rfc2253CanonicalCache;

	private Vector rdns;

	public Name() {
		rdns = new Vector(8);
	}

	/**
	 * @param byteArray Contains DEREncoded Name
	 */
	public Name(byte[] byteArray) throws ASN1Exception {
		rdns = new Vector(8);
		decode( (ASN1Decoder)(new DERDecoder(byteArray)) );
	}

	public Name(String name) throws IllegalArgumentException {
		rdns = new Vector(8);
		this.set(name);
	}

	/**
	 * Returns true if the RDNs of the given name are the leading RDNs
	 * of this name. A null DN is a prefix of every name.
	 */
	private synchronized boolean startsWith(Name name) {
		if (this == name) return true;
		if (name == null) return false;
		if (name.isNullDN()) return true;
		if (this.isNullDN()) return false;
		// The comparison walks from index 0, the first RDN in encoding order, which is the most
		// general part of the name.
		if (this.size() < name.size()) return false;

		RDN n_rdn;
		for (int i = 0; i < name.size(); i++) {
			n_rdn = name.get(i);
			if (!get(i).equals(n_rdn)) return false;
		}

		return true;
	}

	public void add(RDN rdn) {
		rdns.addElement(rdn);

		canonicalStale = true;
		rfc1779Stale = true;
		rfc2253Stale = true;
		rfc2253CanonicalStale = true;
	}

	public void clear() {
		rdns.removeAllElements();

		canonicalStale = true;
		rfc1779Stale = true;
		rfc2253Stale = true;
		rfc2253CanonicalStale = true;
	}

	public Object clone()
	{
		Name c = new Name();

		for (int i=0; i<rdns.size(); i++) {
			c.add((RDN) ((RDN) rdns.elementAt(i)).clone());
		}

		return c;
	}

	public Name commonAncestor(Name otherName)
	{
		if (otherName == null) return null;

		// can't have a common ancestor if either Name is empty
		if (otherName.isNullDN() || isNullDN())
			return null;

		int maxOffsets;
		int otherNumOffsets = otherName.size();
		int thisNumOffsets = this.size();

		// no common ancestor if either Name has size zero
		if ((otherNumOffsets == 0) || (thisNumOffsets == 0))
			return null;

		if (thisNumOffsets < otherNumOffsets) {
			maxOffsets = thisNumOffsets;
		} else {
			maxOffsets = otherNumOffsets;
		}

		int firstDiff;
		// If every shared RDN matches, firstDiff ends at the smaller size, so the shorter name is
		// the ancestor.
		for (firstDiff=0; firstDiff < maxOffsets; firstDiff++) {
			if (get(firstDiff).equals(otherName.get(firstDiff))) {
				continue;
			} else {
				if (firstDiff == 0) {
				// no common ancestor
					return null;
				} else {
					break;
				}
			}
		}

		try {
			return getPrefix(firstDiff);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Compares this Name with another and determines if this Name is:
	 * - narrowed. Name0 narrows Name1 iff the DN components of name1 are in
	 *   the set of DN components in name0 and the sequencing of the RDNs in
	 *   name0 and Name1 are idential and there are no additional RDNs in
	 *   name0 that are not in name1.
	 * - materially identifical.  Name0 and Name1 have the same sequence of
	 *   RDNs, with matching attribute type OIDs and each value of Name0 has
	 *   a matching corresponding value in Name1, using attribute type matching
	 *   rules, except that each AVA need not have the matching explicitly
	 *   tagged attribute present in name0.
	 * - widened.  Name0 widens Name1 iff the DN components of name0 are in
	 *   the set of DN components in Name1 and the sequencing of the RDNs in
	 *   Name0 and Name1 are identical and there are no additional RDNs in name1
	 *   that are not in Name0.
	 * - don't care.  means either the two Names are not the same type or they
	 *   are not related in the above ways.
	 */
	public int constrains(GeneralNameInterface inputName)
		throws UnsupportedOperationException {

		int constraintType = -1;

		if (inputName == null) {
			return -1;
		}

		// 4: directory name
		if (inputName.getType() == 4) {
			Name otherName = (Name) inputName;
			// The return codes are 0 for equal, 1 when this name is narrower, 2 when it is wider,
			// 3 when unrelated, and -1 when no comparison is possible.
			if (otherName.equals(this)) {
				// equal
				constraintType = 0;
			} else if (otherName.startsWith(this)) {
				// otherName is narrower, so this name is widen
				constraintType = 2;
			} else if (this.startsWith(otherName)) {
				// otherName is wider, so this name is narrow
				constraintType = 1;
			} else {
				// other relationships, we don't know
				constraintType = 3;
			}
		// 1: RFC822 name
		}else if (inputName.getType() == 1) {
			// An RFC 822 comparison uses only the first email attribute of this name.
			String[] emails = get("1.2.840.113549.1.9.1");
			if (emails.length > 0) {
				RFC822Name myRFCName;
				try {
					myRFCName = new RFC822Name(emails[0]);
				} catch (IllegalArgumentException e) {
					// the email is bad, so we don't know how to compare it
					return -1;
				}
				return myRFCName.constrains((RFC822Name) inputName);
			}else {
				// we do not have an email address so we don't know
				constraintType = -1;
			}
		} else {
			// we cannot compute the differences between Principals
			constraintType = -1;
		}

		return constraintType;
	}

	/**
	 * @param decoder This Decoder has Name encoded.
	 *
	 * @exception ASN1Exception 디코딩중에 에러가 났을 경우.
	 */
	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		rdns.removeAllElements();
		RDN rdn;
		int sequenceLength = decoder.decodeSequenceOf();
		while (!decoder.endOf(sequenceLength)) {
			rdn = new RDN();
			rdn.decode(decoder);
			rdns.addElement(rdn);
		}
		canonicalStale = true;

		rfc1779Stale = true;
		rfc2253Stale = true;
		rfc2253CanonicalStale = true;
	}

	/**
	* Returns an enumeration of RDNs in this Name.
	* Each Name can have n number of RDNs where n >= 0.
	**/
	public Enumeration elements() {
		return rdns.elements();
	}

	/**
	 * Encodes this Name
	 */
	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		RDN rdn;
		int sequenceLength = encoder.encodeSequenceOf();
		for (Enumeration e = rdns.elements(); e.hasMoreElements();) {
			rdn = (RDN) e.nextElement();
			rdn.encode(encoder);
		}
		encoder.endOf(sequenceLength);
	}

	/**
	* Compares two Names for equality, RDN by RDN.
	* RDNs must be in the same sequence also.
	**/
	public synchronized boolean equals(Name otherName) {
		if (this == otherName) return true;
		if (otherName == null) return false;
		// An empty name equals only another empty name.
		if (rdns.size() == 0) {
			if (otherName.isNullDN()) {
				return true;
			} else {
				return false;
			}
		}
		if (rdns.size() != otherName.size()) return false;
		for (int i=0; i<rdns.size(); i++) {
			if ( !((RDN)rdns.elementAt(i)).equals(otherName.get(i)))
				return false;
		}

		return true;
	}

	public boolean equals(Object obj) {
		if (obj instanceof Name) {
			return equals((Name) obj);
		} else if (obj instanceof java.lang.String) {
			try {
				// A string or Principal is parsed as a DN first; a parse failure makes the two
				// unequal rather than throwing.
				Name name = new Name((String) obj);
				return equals(name);
			} catch (Exception e) {
				return false;
			}
		} else if (obj instanceof java.security.Principal) {
			try {
				String dn = ((java.security.Principal) obj).toString();
				Name name = new Name(dn);
				return equals(name);
			} catch (Exception e) {
				return false;
			}
		} else if (obj instanceof GeneralName) {
			GeneralName name = (GeneralName) obj;
			// 4: directory name
			if (name.getType() != 4) {
				return false;
			}
			GeneralNameInterface iface = name.getGeneralNameInterface();
			// The GeneralName must have type 4, so its interface is expected to be a Name.
			return equals((Name) iface);
		}
		return false;
	}

	/**
	* Returns the RDN at specified offset.
	* @param offset 0-based offset.
	*
	* @exception ArrayIndexOutOfBoundException if offset is out of range.
	*/
	public RDN get(int offset) {
		return (RDN) rdns.elementAt(offset);
	}

	/**
	* Returns the values of a specific OID (or attribute type) in
	* the RDNs of this Name.
	*
	* @param o OID in String format. e.g. "2.5.8.1.1" or "C".
	*
	*  @return Array of values.
	*          <ul>
	*            <li>zero sized array if OID is given but nothing matched.</li>
	*            <li>null if the OID is not recognized.</li>
	*          </ul>
	*
	* Here is an example.
	* <pre>
	* DN: CN=Sample User,C=US
	* Name name = new Name(DN);
	* String[] CNs = name.get("CN");
	* </pre>
	*
	* CNs will be:
	*  CNs[0]: Sample User.
	*/
	public String[] get(String o) {
		Vector vect = new Vector(2);
		if (!ASN1OID.isOID(o)) {
			o = OIDDictionary.getOIDbyName(o);
		}
		// A name unknown to the OID dictionary gives null, while a known OID with no match gives
		// an empty array.
		if (o == null) return null;

		for (Enumeration f=rdns.elements(); f.hasMoreElements();) {
			RDN rdn = (RDN) f.nextElement();
			for (Enumeration g=rdn.elements(); g.hasMoreElements();) {
				AVA ava = (AVA) g.nextElement();
				if (o.equals(ava.getType())) {
					vect.addElement(ava.getValue());
				}
			}
		}

		if (vect.size() == 0) return new String[0];
		String[] ss = new String[vect.size()];
		for (int i=vect.size()-1; i>=0; i--) {
			ss[i] = (String) vect.elementAt(i);
		}

		return ss;
	}

	public byte[] getEncoded() {
		try {
			DEREncoder encoder = new DEREncoder();
			encode(encoder);
			return encoder.toByteArray();

		} catch (ASN1Exception e) {
			return null;
		}
	}

	public RDN getLastRDN() {
		return (RDN) rdns.lastElement();
	}

	/**
	* Returns the string representation of this name.
	*/
	public String getName() {
		return toString();
	}

	/**
	* Returns the parent of the current, if any
	* @return This Name's parent, or null if this Name has exactly one RDN.
	**/
	public Name getParent() {
		Name parent = new Name();
		// An empty name has no RDNs and yields an empty parent rather than null.
		if (rdns.size() == 1) {
			return null;
		}

		for (int i=0; i<rdns.size()-1; i++) {
			parent.add((RDN) ((RDN) rdns.elementAt(i)).clone());
		}
		return parent;
	}

	/**
	* Returns a Name, based on this Name, composed of the first
	* <I>pos</I> RDNs.
	* @param pos position within this Name
	* @return a Name composed of the RDNs before the offset pos.
	* If pos is 0, the new name will be empty.
	**/
	public Name getPrefix(int pos)
		throws ArrayIndexOutOfBoundsException {

		// pos may equal size, which gives a copy of the whole name; for getSuffix it gives an
		// empty name.
		if ((pos < 0) || (pos > rdns.size())) {
			throw new ArrayIndexOutOfBoundsException();
		}

		Name prefix = new Name();
		for (int i=0; i<pos; i++) {
			prefix.add((RDN) ((RDN) rdns.elementAt(i)).clone());
		}
		return prefix;
	}

	public String getRFC1779Name() {
		if ((rfc1779Stale == false) && (rfc1779Cache != null))
			return rfc1779Cache;

		if (rdns.size() == 0) {
			rfc1779Cache = "";
			return "";
		}

		StringBuffer buf = new StringBuffer(80);
		for (int i=rdns.size()-1; i>=0; i--) {
			buf.append(((RDN) rdns.elementAt(i)).toRFC1779String());
			if (i > 0) {
				buf.append(',');
			}
		}

		rfc1779Cache = new String(buf);
		rfc1779Stale = false;

		return rfc1779Cache;

	}

	/**
	 * This builds the same text as getRFC2253Name but keeps a separate cache.
	 */
	public String getRFC2253CanonicalName() {
		if ((rfc2253CanonicalStale == false) && (rfc2253CanonicalCache != null))
			return rfc2253CanonicalCache;

		if (rdns.size() == 0) {
			rfc2253CanonicalCache = "";
			return "";
		}

		StringBuffer buf = new StringBuffer(80);
		for (int i=rdns.size()-1; i>=0; i--) {
			buf.append((((RDN) rdns.elementAt(i)).toRFC2253String()));
			if (i > 0) {
				buf.append(',');
			}
		}

		rfc2253CanonicalCache = new String(buf);
		rfc2253CanonicalStale = false;

		return rfc2253CanonicalCache;
	}

	public String getRFC2253Name() {
		if ((rfc2253Stale == false) && (rfc2253Cache != null))
			return rfc2253Cache;

		if (rdns.size() == 0) {
			rfc2253Cache = "";
			return "";
		}

		StringBuffer buf = new StringBuffer(80);
		for (int i=rdns.size()-1; i>=0; i--) {
			buf.append((((RDN) rdns.elementAt(i)).toRFC2253String()));
			if (i > 0) {
				buf.append(',');
			}
		}

		rfc2253Cache = new String(buf);
		rfc2253Stale = false;

		return rfc2253Cache;

	}

	/**
	* Returns a Name, based on this Name, composed of the RDNs from the
	* offset given to the last RDN in this Name.
	* @param pos position within this Name
	* @return a Name based on this Name, composed of the RDNs within
	* this Name from the offset specified to the last RDN.  If pos is length,
	* the new name will be empty.
	**/
	public Name getSuffix(int pos)
		throws ArrayIndexOutOfBoundsException {

		if ((pos < 0) || (pos > rdns.size())) {
			throw new ArrayIndexOutOfBoundsException();
		}

		Name suffix = new Name();
		for (int i=pos; i<rdns.size(); i++) {
			suffix.add((RDN) ((RDN) rdns.elementAt(i)).clone());
		}
		return suffix;
	}

	/**
	* Returns the GeneralName type of a directory name.
	*/
	public int getType() {
		return 4;
	}

	/**
	* Hash code from the canonical RFC 2253 form of this name.
	*/
	public int hashCode() {
		// hashCode uses the canonical string while equals compares RDN by RDN, so the two stay
		// consistent only if equal RDNs give the same RFC 2253 string.
		return getRFC2253CanonicalName().hashCode();
	}

	/**
	* Determine if this is a null DN or not.
	*/
	public boolean isNullDN() {
		if (rdns.size() > 0) {
		return false;
		} else {
		   return true;
		}
	}

	/**
	 * set from either RFC 1779 String or RFC 2253 String.
	 */
	public void set(String dn) throws IllegalArgumentException {
		Vector v = new Vector(8);

		try {
			int pos, begin = 0;
			boolean quoted = false;
			for (pos = 0; pos < dn.length(); pos++) {
				// A backslash skips the following character so an escaped comma or quote does not
				// end an RDN.
				if (dn.charAt(pos) == '\\') {
					pos++;
				} else if (dn.charAt(pos) == '\"') {
					quoted = !quoted;
				} else if ((dn.charAt(pos) == ',' ||
							dn.charAt(pos) == ';') && !quoted) {
					String rdnStr = dn.substring(begin, pos).trim();
					if (rdnStr.length() == 0)
						throw new IOException("There's empty RDN in \"" + dn + "\"");
					v.addElement(new RDN(rdnStr));
					begin = pos + 1;
				}
			}

			// A trailing separator leaves begin at dn.length(), so the final empty part is skipped
			// without an error.
			if (begin < dn.length()) {
				String rdnStr = dn.substring(begin).trim();
				if (rdnStr.length() == 0)
					throw new IOException("There's empty RDN in \"" + dn + "\"");
				v.addElement(new RDN(rdnStr));
			}

			// The parsed list replaces rdns only after every RDN has parsed, so a bad string
			// leaves the old name unchanged; the order is reversed here to match the stored order.
			rdns = new Vector(v.size()+2);
			for (int i=v.size()-1; i>=0; i--) {
				RDN rdn = (RDN) v.elementAt(i);
				rdns.addElement(rdn);
			}

			canonicalStale = true;
			rfc1779Stale = true;
			rfc2253Stale = true;
			rfc2253CanonicalStale = true;
		} catch (Exception e) {
			// This could happen if dn string is weird. (Really weird !)
			throw new IllegalArgumentException(e.toString());
		}
	}

	/**
	 * Sets the encoding rule of this Name.
	 */
	public void setEncodingRule(String encodingRule) {
		for (int i=0; i<rdns.size(); i++) {
			((RDN) rdns.elementAt(i)).setEncodingRule(encodingRule);
		}
		canonicalStale = true;
		rfc1779Stale = true;
		rfc2253Stale = true;
		rfc2253CanonicalStale = true;
	}

	/**
	* Returns the number of offsets in this DN.  A null DN returns
	* zero as its size
	**/
	public int size() {
		return rdns.size();
	}

	/**
	* Gives the maximum depth of the subtree
	*/
	public int subtreeDepth() throws UnsupportedOperationException {
		if (isNullDN()) {
			return 0;
		} else {
			return size();
		}
	}

	public String toString() {
		if ((canonicalStale == false) && (cachedString != null))
			return cachedString;

		if (rdns.size() == 0) {
			cachedString = "";
			return "";
		}

		StringBuffer buf = new StringBuffer(80);
		for (int i=rdns.size()-1; i>=0; i--) {
			buf.append(((RDN) rdns.elementAt(i)).toString());
			if (i > 0) {
				buf.append(',');
			}
		}

		cachedString = new String(buf);
		canonicalStale = false;

		return cachedString;
	}

	public String toString(boolean canonical) {
		return toString(canonical, false);
	}

	public String toString(boolean canonical, boolean withNamePrefix) {
		String str;
		if (canonical) {
			str = getRFC2253CanonicalName();
		} else {
			str = this.toString();
		}
		if (withNamePrefix) {
			return "DirectoryName: " + str;
		} else {
			return str;
		}
	}
}
