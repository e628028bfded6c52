/*
 * Holds one policy qualifier: an identifier plus the qualifier value kept as raw encoded bytes,
 * since the value's type depends on the identifier. decode stores the next element whole if the
 * sequence has one, and null otherwise. encode writes those bytes back unchanged. toString shows a
 * CPS pointer as text and dumps any other qualifier as hex.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Any;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.cryptox.util.Hex;

/**
 * <pre>
 * PolicyQualifierInfo ::= SEQUENCE {
 *     policyQualifierId PolicyQualifierId,
 *     qualifier         ANY DEFINED BY policyQualifierId }
 * </pre>
 * The qualifier is kept as its encoding.
 */
public class PolicyQualifier implements ASN1Type
{
    /** policyQualifierId of a CPS pointer */
    public static final String CPS = "1.3.6.1.5.5.7.2.1";
    /** policyQualifierId of a user notice */
    public static final String UNOTICE = "1.3.6.1.5.5.7.2.2";

    private ASN1OID id = new ASN1OID();
    private byte[] qualifier;

    public PolicyQualifier()
    {
    }

    public PolicyQualifier(String id, byte[] qualifier)
    {
        this.id = new ASN1OID(id);
        this.qualifier = qualifier;
    }

    public void decode(ASN1Decoder dec) throws ASN1Exception
    {
        int seq = dec.decodeSequence();
        id = dec.decodeObjectIdentifier();
        // endOf reports whether the sequence is used up, so a sequence holding only the identifier
        // leaves qualifier null.
        qualifier = dec.endOf(seq) ? null : dec.decodeAnyAsByteArray();
        if (qualifier != null) dec.endOf(seq);
    }

    public void encode(ASN1Encoder enc) throws ASN1Exception
    {
        int seq = enc.encodeSequence();
        enc.encodeObjectIdentifier(id);
        if (qualifier != null) enc.encodeAny(qualifier);
        enc.endOf(seq);
    }

    public ASN1OID getQualifierID()
    {
        return id;
    }

    public byte[] getQualifier()
    {
        return qualifier;
    }

    public String toString()
    {
        String text;
        try
        {
            // Only CPS qualifiers are read as a string. If that decoding throws, the catch falls
            // back to the same hex dump that other identifiers get.
            text = qualifier == null ? "" : CPS.equals(id.get())
                ? ASN1Any.decodeAsString(new DERDecoder(qualifier)) : Hex.dumpHex(qualifier);
        }
        catch (ASN1Exception e)
        {
            text = Hex.dumpHex(qualifier);
        }
        return id.get() + ": " + text;
    }
}
