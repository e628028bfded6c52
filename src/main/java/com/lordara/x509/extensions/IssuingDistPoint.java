/*
 * Models the issuing distribution point extension of a CRL: an optional distribution point name,
 * four flags and an optional reason set. Decoding reads the fields in schema order under context
 * tags 0 to 5 and resets each field first, so a reused object never keeps old values. Encoding
 * writes only fields that differ from their defaults. The query methods tell CRL checking which
 * certificates and reasons the CRL covers and which names it is published under.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.asn1.useful.RDN;

import java.util.Enumeration;
import java.util.Vector;

/**
 * CRL extension.
 * <pre>
 * IssuingDistributionPoint ::= SEQUENCE {
 *     distributionPoint          [0] DistributionPointName OPTIONAL,
 *     onlyContainsUserCerts      [1] BOOLEAN DEFAULT FALSE,
 *     onlyContainsCACerts        [2] BOOLEAN DEFAULT FALSE,
 *     onlySomeReasons            [3] ReasonFlags OPTIONAL,
 *     indirectCRL                [4] BOOLEAN DEFAULT FALSE,
 *     onlyContainsAttributeCerts [5] BOOLEAN DEFAULT FALSE }
 * </pre>
 */
public class IssuingDistPoint extends Extension
{
    public static final String OID = "2.5.29.28";

    /**
     * Never null: it starts empty and is replaced by a fresh DistPoint on each decode, so the name
     * getters can always delegate to it.
     */
    private DistPoint name = new DistPoint();
    private boolean onlyUser;
    private boolean onlyCA;
    private ReasonFlags reasons;
    private boolean indirect;
    private boolean onlyAttribute;

    public IssuingDistPoint()
    {
        setExtensionID(OID);
    }

    public IssuingDistPoint(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    private static boolean decodeFlag(DERDecoder dec, int n) throws ASN1Exception
    {
        // An absent flag reads as false, its DEFAULT, and a present flag is read as an implicitly
        // tagged BOOLEAN. For example, tag [2] holding TRUE sets onlyCA.
        if (dec.nextIsOptional(ASN1Tag.makeContextTag(n))) return false;
        dec.nextIsImplicit(ASN1Tag.makeContextTag(n));
        return dec.decodeBoolean();
    }

    private static void encodeFlag(DEREncoder enc, int n, boolean flag) throws ASN1Exception
    {
        // False is the DEFAULT and DER leaves defaults out, so only true flags are written.
        if (!flag) return;
        enc.nextIsImplicit(ASN1Tag.makeContextTag(n));
        enc.encodeBoolean(true);
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        DERDecoder dec = new DERDecoder(extVal);
        int seq = dec.decodeSequence();
        // A fresh DistPoint clears any name left by an earlier decode when field [0] is absent.
        name = new DistPoint();
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(0)))
        {
            // DistributionPointName is a CHOICE, so its [0] tag must be explicit and wraps the
            // choice's own tag.
            int dp = dec.decodeExplicit(ASN1Tag.makeContextTag(0));
            name.decodeName(dec);
            dec.endOf(dp);
        }
        // The flag and reason reads follow the schema order [1], [2], [3], [4], [5], the order in
        // which the fields appear in the encoding.
        onlyUser = decodeFlag(dec, 1);
        onlyCA = decodeFlag(dec, 2);
        // Reset before the optional [3] so that an absent onlySomeReasons leaves null, which
        // containReason treats as every reason.
        reasons = null;
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(3)))
        {
            dec.nextIsImplicit(ASN1Tag.makeContextTag(3));
            reasons = new ReasonFlags();
            reasons.decode(dec);
        }
        indirect = decodeFlag(dec, 4);
        onlyAttribute = decodeFlag(dec, 5);
        dec.endOf(seq);
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        int seq = enc.encodeSequence();
        // The name is written only when DistPoint holds one. With no name, all flags false and no
        // reasons, a new object encodes as an empty SEQUENCE.
        if (name.hasName())
        {
            int dp = enc.encodeExplicit(ASN1Tag.makeExplicitTag(0));
            name.encodeName(enc);
            enc.endOf(dp);
        }
        encodeFlag(enc, 1, onlyUser);
        encodeFlag(enc, 2, onlyCA);
        if (reasons != null)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(3));
            reasons.encode(enc);
        }
        encodeFlag(enc, 4, indirect);
        encodeFlag(enc, 5, onlyAttribute);
        enc.endOf(seq);
        extVal = enc.toByteArray();
    }

    public boolean containOnlyUserCert()
    {
        return onlyUser;
    }

    public boolean containOnlyCACert()
    {
        return onlyCA;
    }

    public boolean containOnlyAttributeCert()
    {
        return onlyAttribute;
    }

    public boolean isIndirect()
    {
        return indirect;
    }

    /**
     * Without onlySomeReasons the CRL covers every reason.
     */
    public boolean containReason(int reason)
    {
        return reasons == null || reasons.isAReason(reason);
    }

    public boolean containsFullName()
    {
        return name.containsFullName();
    }

    public GeneralNames getFullName()
    {
        return name.getFullName();
    }

    public RDN getRDN()
    {
        return name.getRDN();
    }

    /**
     * @return the fullName entries, as GeneralName objects
     */
    public Enumeration elementDistPoint()
    {
        GeneralNames gns = name.getFullName();
        // When getFullName gives null, an empty enumeration takes its place, so callers can loop
        // without a null check.
        return gns == null ? new Vector().elements() : gns.elements();
    }

    public void toString(StringBuffer out, int level)
    {
        indent(out, level);
        out.append("X509v3 Issuing Distribution Point:");
        if (critical) out.append(" critical");
        out.append('\n');
        name.toString(out, level + 1);
        // The flag line is printed only when some flag or a reason set is present. Each flag text
        // ends with a space, so onlyCA with indirect gives "Only CA Certificates Indirect CRL ".
        if (onlyUser || onlyCA || onlyAttribute || indirect || reasons != null)
        {
            indent(out, level + 1);
            if (onlyUser) out.append("Only User Certificates ");
            if (onlyCA) out.append("Only CA Certificates ");
            if (onlyAttribute) out.append("Only Attribute Certificates ");
            if (indirect) out.append("Indirect CRL ");
            if (reasons != null) out.append("Reasons: ").append(reasons);
            out.append('\n');
        }
    }
}
