/*
 * Holds one object identifier as an array of arcs together with its dotted string, which setArcs
 * keeps in step. Every way of setting a value either ends in setArcs or copies both fields from
 * another instance. Equality and hashing use only the dotted string, and OIDDictionary is
 * consulted when a name is given, compared, or asked for as a name or category.
 */
package com.lordara.asn1;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * An OBJECT IDENTIFIER. It is built from its dotted form ("1.2.840.113549") or from a name that
 * OIDDictionary knows; encode and decode give and take the content octets of its DER form.
 */
public class ASN1OID implements Serializable, Cloneable {

    private long[] arcs;
    private String id;

    public ASN1OID() {
    }

    /**
     * @param oidOrName dotted OID, or a name in OIDDictionary
     * @throws IllegalArgumentException when it is neither
     */
    public ASN1OID(String oidOrName) {
        String oid = oidOrName;
        if (!isOID(oid)) {
            oid = OIDDictionary.getOIDbyName(oidOrName);
            // A name is checked again after the lookup, so a dictionary entry that is not a dotted
            // OID is refused like an unknown name.
            if (oid == null || !isOID(oid)) {
                throw new IllegalArgumentException("Unknown OID or name: " + oidOrName);
            }
        }
        // parse may still throw. That happens for a second arc above 39 under root 0 or 1, or for
        // an arc too large for a long, which fails as NumberFormatException, itself an
        // IllegalArgumentException.
        setArcs(parse(oid));
    }

    public ASN1OID(long[] arcs) {
        // The array is copied, so later changes to the caller's array cannot alter this OID.
        setArcs(arcs.clone());
    }

    /**
     * @return true when s is a dotted OID of at least two arcs whose first arc is 0, 1 or 2
     */
    public static boolean isOID(String s) {
        if (s == null || s.length() == 0 || s.startsWith(".") || s.endsWith(".") || s.indexOf("..") >= 0) {
            return false;
        }
        int dots = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '.') {
                dots++;
            } else if (c < '0' || c > '9') {
                return false;
            }
        }
        // Worked cases: "1.2" passes, "3.1" fails on its first character and "10.5" fails on its
        // second, so the first arc is a single digit from 0 to 2.
        return dots >= 1 && s.charAt(0) <= '2' && s.charAt(1) == '.';
    }

    private static long[] parse(String oid) {
        StringTokenizer st = new StringTokenizer(oid, ".");
        long[] a = new long[st.countTokens()];
        for (int i = 0; i < a.length; i++) {
            a[i] = Long.parseLong(st.nextToken());
        }
        // "1.40" is refused because roots 0 and 1 allow second arcs 0 to 39 only; "2.100" is
        // accepted.
        if (a[0] < 2 && a[1] > 39) {
            throw new IllegalArgumentException("Invalid OID: " + oid);
        }
        return a;
    }

    private void setArcs(long[] a) {
        arcs = a;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < a.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(a[i]);
        }
        id = sb.toString();
    }

    /**
     * @return the content octets of the DER encoding, or null when no OID is set
     */
    public byte[] encode() {
        if (arcs == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first two arcs share one subidentifier: 1.2 gives 1*40+2 = 42, and 2.100 gives 180.
        putArc(out, arcs[0] * 40 + arcs[1]);
        for (int i = 2; i < arcs.length; i++) {
            putArc(out, arcs[i]);
        }
        return out.toByteArray();
    }

    private static void putArc(ByteArrayOutputStream out, long v) {
        int n = 0;
        // n counts the extra 7-bit groups. For 300 the loop runs once, so two bytes are written,
        // 0x82 then 0x2C, with the high bit set on all but the last.
        for (long t = v; t > 0x7f; t >>>= 7) {
            n++;
        }
        for (int i = n; i >= 0; i--) {
            int b = (int) (v >>> (7 * i)) & 0x7f;
            out.write(i > 0 ? b | 0x80 : b);
        }
    }

    /**
     * Sets this OID from the content octets of its encoding.
     */
    public void decode(byte[] encoded) throws ASN1Exception {
        // An empty array, or a last byte with its high bit set, would leave a subidentifier
        // unfinished, so both are refused.
        if (encoded == null || encoded.length == 0 || (encoded[encoded.length - 1] & 0x80) != 0) {
            throw new ASN1Exception("Invalid OID encoding");
        }
        // The array has one slot more than there are bytes, since the first subidentifier yields
        // two arcs and each byte ends at most one subidentifier.
        long[] tmp = new long[encoded.length + 1];
        int n = 0;
        long v = 0;
        for (int i = 0; i < encoded.length; i++) {
            // A subidentifier may not start with 0x80, a group that adds nothing to the value.
            if (v == 0 && (encoded[i] & 0xff) == 0x80) {
                throw new ASN1Exception("Invalid OID encoding");
            }
            v = (v << 7) | (encoded[i] & 0x7f);
            if ((encoded[i] & 0x80) == 0) {
                if (n == 0) {
                    // Values under 80 split by 40, so 42 gives 1.2. Anything from 80 up has root
                    // 2, so 180 gives 2.100.
                    int first = (v < 80) ? (int) (v / 40) : 2;
                    tmp[n++] = first;
                    tmp[n++] = v - first * 40L;
                } else {
                    tmp[n++] = v;
                }
                v = 0;
            }
        }
        long[] a = new long[n];
        System.arraycopy(tmp, 0, a, 0, n);
        setArcs(a);
    }

    /** @return the dotted form */
    public String get() {
        return id;
    }

    /** @return the dotted form */
    public String getID() {
        return id;
    }

    /**
     * @param oidOrName dotted OID, or a name in OIDDictionary
     * @throws IllegalArgumentException when it is neither
     */
    public void set(String oidOrName) {
        // A temporary is parsed first, so a bad argument throws before either field changes.
        ASN1OID o = new ASN1OID(oidOrName);
        arcs = o.arcs;
        id = o.id;
    }

    public void set(ASN1OID oid) {
        arcs = oid.arcs;
        id = oid.id;
    }

    /** @return the OIDCategory of this OID in OIDDictionary, or -1 */
    public int getCategory() {
        return OIDDictionary.getCategorybyOID(id);
    }

    /** @return the dictionary name of this OID, or its dotted form when it has none */
    public String getName() {
        String name = (id == null) ? null : OIDDictionary.getNamebyOID(id);
        return (name == null) ? id : name;
    }

    public boolean equals(Object o) {
        if (o instanceof ASN1OID) {
            return id != null && id.equals(((ASN1OID) o).id);
        }
        if (o instanceof String) {
            // A string matches either by its dotted form or, through OIDDictionary, by name.
            return id != null && (id.equals(o) || id.equals(OIDDictionary.getOIDbyName((String) o)));
        }
        return false;
    }

    public Object clone() {
        ASN1OID o = new ASN1OID();
        o.arcs = arcs;
        o.id = id;
        return o;
    }

    public int hashCode() {
        // Hashes the dotted string, matching equals between OIDs; an unset OID hashes to 0.
        return (id == null) ? 0 : id.hashCode();
    }

    public String toString() {
        return id;
    }
}
