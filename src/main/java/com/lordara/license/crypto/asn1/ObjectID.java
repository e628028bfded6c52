/*
 * Holds an OBJECT IDENTIFIER as dotted text plus an optional name, and converts it to and from DER
 * base-128 content bytes. Names given at construction go into a class-wide table keyed by the
 * dotted text, and getName falls back to that table for decoded OIDs. Equality and hash use the
 * dotted text only.
 */
package com.lordara.license.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * ASN.1 <b>OBJECT IDENTIFIER</b> 데이터 형식. 점으로 구분된 문자열("1.2.840.113549.1.1.1")과
 * 이름을 가진다. 이름을 주어 만든 OID는 이름표에 등록되어, 복호화된 같은 OID도 그 이름을 돌려준다.
 */
public class ObjectID extends ASN1 {

    /**
     * Shared by all instances; the first name registered for an id is kept, and later names are
     * not stored.
     */
    private static Hashtable names = new Hashtable();

    private String id;
    private String name;

    protected ObjectID() {
        TYPE = ASN1Type.OID;
    }

    public ObjectID(String id) {
        this();
        this.id = id;
    }

    public ObjectID(String id, String name) {
        this(id);
        this.name = name;
        if (name != null && !names.containsKey(id)) {
            names.put(id, name);
        }
    }

    public String getID() {
        return id;
    }

    /** 이름이 없으면 등록된 이름, 그것도 없으면 OID 문자열을 돌려준다. */
    public String getName() {
        if (name != null) {
            return name;
        }
        String registered = (String) names.get(id);
        return registered != null ? registered : id;
    }

    protected void decode(InputStream is, int length) throws IOException, ASN1Exception {
        if (length <= 0) {
            throw new ASN1Exception("OBJECT IDENTIFIER의 길이가 잘못되었습니다: " + length);
        }
        byte[] b = new byte[length];
        ASN1Util.fillArray(b, is);
        StringBuffer sb = new StringBuffer();
        BigInteger v = BigInteger.ZERO;
        boolean first = true;
        for (int i = 0; i < b.length; i++) {
            // Each byte adds seven bits, and a byte with a clear top bit ends the subidentifier.
            v = v.shiftLeft(7).or(BigInteger.valueOf(b[i] & 0x7f));
            if ((b[i] & 0x80) == 0) {
                if (first) {
                    // The first subidentifier packs two arcs: below 80 it splits as v/40 and v%40,
                    // otherwise the first arc is 2. Bytes 2A 86 48 give 42, which becomes 1.2,
                    // then 6*128+72 = 840, giving 1.2.840.
                    int f = v.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : v.intValue() / 40;
                    sb.append(f).append('.').append(v.subtract(BigInteger.valueOf(f * 40)));
                    first = false;
                } else {
                    sb.append('.').append(v);
                }
                v = BigInteger.ZERO;
            }
        }
        id = sb.toString();
    }

    protected void encode(OutputStream os) throws IOException {
        StringTokenizer st = new StringTokenizer(id, ".");
        int first = Integer.parseInt(st.nextToken());
        // The first two arcs are packed back together as first*40 + second before writing.
        BigInteger firstArc = BigInteger.valueOf(first * 40).add(new BigInteger(st.nextToken()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeArc(out, firstArc);
        while (st.hasMoreTokens()) {
            writeArc(out, new BigInteger(st.nextToken()));
        }
        os.write(out.toByteArray());
    }

    private static void writeArc(ByteArrayOutputStream out, BigInteger arc) {
        // Seven bits per byte, with at least one byte so that zero writes 00; 840 has 10 bits,
        // giving two groups.
        int groups = Math.max(1, (arc.bitLength() + 6) / 7);
        for (int i = groups - 1; i >= 0; i--) {
            int g = arc.shiftRight(i * 7).intValue() & 0x7f;
            // Every byte except the last carries the continuation bit, so 840 becomes 86 48.
            out.write(i > 0 ? (g | 0x80) : g);
        }
    }

    public Object getValue() {
        return id;
    }

    public void setValue(Object value) {
        this.id = (String) value;
    }

    public boolean equals(Object o) {
        // The name is ignored, so the same id with different names compares equal.
        return (o instanceof ObjectID) && id != null && id.equals(((ObjectID) o).id);
    }

    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public String toString() {
        return super.toString() + getName() + " (" + id + ")";
    }
}
