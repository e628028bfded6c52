package com.lordara.pkix.cmp.info;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;

import java.util.Vector;

/** A Info Type And Value Content interface type.
 * representing the list of &quot;unsupported data OIDs&quot;, that is not
 * implemented for control message protocol.
 * <p>The value has the OID value of <em>&quot;1.3.6.1.5.5.7.4.7&quot;.</em>
 */
public final class UnsupportedOIDs implements InfoTypeAndValueContent {

    /** The OID value of this data type.
     */
    public static final String OID = "1.3.6.1.5.5.7.4.7";

    /** The internal list of the unsupported OIDs.
     */
    private Vector oids = new Vector(4);

    /** Constructs a UnsupportOIDs object.
     */
    public UnsupportedOIDs() {}

    /** Constructs a UnsupportedOIDs object from a byte array.
     * @param encode The byte array of the encoded value.
     * @throws ASN1Exception when the encode value is invalid.
     */
    public UnsupportedOIDs(byte[] encode) throws ASN1Exception {
        decode(new DERDecoder(encode));
    }

    /** Adds an OID to the list.
     * @param oid The OID to be added.
     */
    public final void add(ASN1OID oid) {
        // Linear scan keeps the list free of duplicates, so each add costs O(n); equality is
        // decided by ASN1OID.equals.
        for (int i = 0; i < oids.size(); i++) {
            if (((ASN1OID)oids.elementAt(i)).equals(oid)) {
                return;
            }
        }
        oids.addElement(oid);
    }

    /** Adds an OID to the list.
     * @param oid The OID to be added as a String.
     */
    public final void add(String oid) {
        // Any parse failure of the string comes from the ASN1OID constructor before the list is
        // touched.
        add(new ASN1OID(oid));
    }

    /** Clears the internal list of the oids.
     */
    public final void clear() {
        oids.removeAllElements();
    }

    /** Decodes the encoded byte array.
     * @param value The decoder object.
     * @throws ASN1Exception when the input is invalid.
     */
    public final void decode(ASN1Decoder value) throws ASN1Exception {
        int i;

        // Clearing first means a decode replaces the list rather than appending to it, even when
        // the sequence is empty.
        oids.removeAllElements();
        i = value.decodeSequence();
        // Unlike add, decoding does not drop duplicates, so a received list may repeat an OID.
        while (!value.endOf(i)) {
            oids.addElement(value.decodeObjectIdentifier());
        }
    }

    /** Encodes the object.
     * @param value The encoder object.
     * @throws ASN1Exception when the encoding fails.
     */
    public final void encode(ASN1Encoder value) throws ASN1Exception {
        int i;

        i = value.encodeSequence();
        for (int k = 0; k < oids.size(); k++) {
            value.encodeObjectIdentifier((ASN1OID)oids.elementAt(k));
        }
        // Closing the sequence after the loop lets an empty list encode as an empty SEQUENCE.
        value.endOf(i);
    }

    /** Gets an ASN1OID at a given index.
     * @param i The index.
     * @return The OID.
     */
    public final ASN1OID get(int i) {
        return (ASN1OID) oids.elementAt(i);
    }

    /** Gets the encoded value of this object.
     */
    public final byte[] getEncoded() {
        // Any encoding failure is swallowed here, so callers must treat a null return as failure.
        try {
            DEREncoder encoder = new DEREncoder();

            encode(encoder);
            return encoder.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** Gets the OID of this object.
     */
    public final String getOID() {
        return OID;
    }

    /** Gets the number of elements in the OID list.
     * @return The number of OID in the list.
     */
    public final int size() {
        return oids.size();
    }
}
