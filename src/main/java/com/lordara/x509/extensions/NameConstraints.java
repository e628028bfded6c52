/*
 * Models the name constraints extension as two GeneralSubTrees: permitted under tag [0] and
 * excluded under tag [1]. Decoding replaces both with fresh sets before reading, so an absent
 * field gives an empty set, and encoding skips empty sets. The getters hand out the live sets, so
 * a caller's changes show up in a later encode.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

/**
 * <pre>
 * NameConstraints ::= SEQUENCE {
 *     permittedSubtrees [0] GeneralSubtrees OPTIONAL,
 *     excludedSubtrees  [1] GeneralSubtrees OPTIONAL }
 * </pre>
 * An absent set is given as an empty one.
 */
public class NameConstraints extends Extension
{
    public static final String OID = "2.5.29.30";

    /**
     * Never null: both sets are created here and replaced, not cleared, on each decode.
     */
    private GeneralSubTrees permitted = new GeneralSubTrees();
    private GeneralSubTrees excluded = new GeneralSubTrees();

    public NameConstraints()
    {
        setExtensionID(OID);
    }

    public NameConstraints(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        DERDecoder dec = new DERDecoder(extVal);
        int seq = dec.decodeSequence();
        permitted = new GeneralSubTrees();
        excluded = new GeneralSubTrees();
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(0)))
        {
            // The [0] tag replaces the SEQUENCE OF tag, since it is implicit, so
            // GeneralSubTrees.decode reads the contents directly.
            dec.nextIsImplicit(ASN1Tag.makeContextTag(0));
            permitted.decode(dec);
        }
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(1)))
        {
            dec.nextIsImplicit(ASN1Tag.makeContextTag(1));
            excluded.decode(dec);
        }
        dec.endOf(seq);
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        int seq = enc.encodeSequence();
        // Empty sets are omitted because GeneralSubtrees must hold at least one entry. With both
        // sets empty, the value is an empty SEQUENCE.
        if (permitted.size() > 0)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(0));
            permitted.encode(enc);
        }
        if (excluded.size() > 0)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(1));
            excluded.encode(enc);
        }
        enc.endOf(seq);
        extVal = enc.toByteArray();
    }

    public GeneralSubTrees getPermittedSubTrees()
    {
        return permitted;
    }

    public GeneralSubTrees getExcludedSubTrees()
    {
        return excluded;
    }

    public void toString(StringBuffer out, int level)
    {
        indent(out, level);
        out.append("X509v3 Name Constraints:");
        if (critical) out.append(" critical");
        out.append('\n');
        indent(out, level + 1);
        out.append("Permitted:\n");
        permitted.toString(out, level + 2);
        indent(out, level + 1);
        out.append("Excluded:\n");
        excluded.toString(out, level + 2);
    }
}
