/*
 * Models the policy constraints extension: two optional SkipCerts counts, each held as an int with
 * -1 marking an absent field. Decoding resets both to -1 before reading tags [0] and [1]. Encoding
 * writes only values of zero or more, so an absent field stays absent after a round trip.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

/**
 * <pre>
 * PolicyConstraints ::= SEQUENCE {
 *     requireExplicitPolicy [0] SkipCerts OPTIONAL,
 *     inhibitPolicyMapping  [1] SkipCerts OPTIONAL }
 * </pre>
 * An absent field is given as -1.
 */
public class PolicyConstraints extends Extension
{
    public static final String OID = "2.5.29.36";

    /**
     * The marker is -1 rather than 0 because 0 is a meaningful count, so absence needs a value
     * outside the range.
     */
    private int requireExplicitPolicy = -1;
    private int inhibitPolicyMapping = -1;

    public PolicyConstraints()
    {
        setExtensionID(OID);
    }

    public PolicyConstraints(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        DERDecoder dec = new DERDecoder(extVal);
        int seq = dec.decodeSequence();
        // Reset before reading so that a field absent from this encoding does not keep a count
        // from an earlier decode.
        requireExplicitPolicy = -1;
        inhibitPolicyMapping = -1;
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(0)))
        {
            dec.nextIsImplicit(ASN1Tag.makeContextTag(0));
            requireExplicitPolicy = dec.decodeIntegerAsInt();
        }
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(1)))
        {
            dec.nextIsImplicit(ASN1Tag.makeContextTag(1));
            inhibitPolicyMapping = dec.decodeIntegerAsInt();
        }
        dec.endOf(seq);
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        int seq = enc.encodeSequence();
        // Any negative value is treated like -1 and left out. A value of 0 is still written, as
        // [0] holding 0.
        if (requireExplicitPolicy >= 0)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(0));
            enc.encodeInteger(requireExplicitPolicy);
        }
        if (inhibitPolicyMapping >= 0)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(1));
            enc.encodeInteger(inhibitPolicyMapping);
        }
        enc.endOf(seq);
        extVal = enc.toByteArray();
    }

    public int getRequireExplicitPolicy()
    {
        return requireExplicitPolicy;
    }

    public int getInhibitPolicyMapping()
    {
        return inhibitPolicyMapping;
    }
}
