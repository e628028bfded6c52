/*
 * Holds the revocation reason code of a CRL entry as a plain int, read and written as a DER
 * ENUMERATED. The int constants give the defined codes, and toString maps a code to its name
 * through NAMES.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

/**
 * CRL entry extension.
 * <pre>
 * CRLReason ::= ENUMERATED { unspecified (0), keyCompromise (1), cACompromise (2),
 *     affiliationChanged (3), superseded (4), cessationOfOperation (5), certificateHold (6),
 *     removeFromCRL (8), privilegeWithdrawn (9), aACompromise (10) }
 * </pre>
 */
public class CRLReason extends Extension
{
    public static final String OID = "2.5.29.21";

    public static final int UNSPECIFIED = 0;
    public static final int KEY_COMPROMISE = 1;
    public static final int CA_COMPROMISE = 2;
    public static final int AFFILIATION_CHANGED = 3;
    public static final int SUPERSEDED = 4;
    public static final int CESSATION_OF_OPERATION = 5;
    public static final int CERTIFICATE_HOLD = 6;
    public static final int REMOVE_FROM_CRL = 8;
    public static final int PRIVILEGE_WITHDRAWN = 9;
    public static final int AA_COMPROMISE = 10;

    /**
     * The table is indexed directly by reason code. Index 7 has no defined reason and holds the
     * text "7", so that codes 8 to 10 stay at their own index.
     */
    private static final String[] NAMES = { "unspecified", "keyCompromise", "cACompromise",
        "affiliationChanged", "superseded", "cessationOfOperation", "certificateHold", "7",
        "removeFromCRL", "privilegeWithdrawn", "aACompromise" };

    /**
     * Defaults to 0, UNSPECIFIED, when the no-argument constructor is used.
     */
    private int reason;

    public CRLReason()
    {
        setExtensionID(OID);
    }

    public CRLReason(int reason)
    {
        this();
        this.reason = reason;
    }

    public CRLReason(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        reason = new DERDecoder(extVal).decodeEnumeration();
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        enc.encodeEnumeration(reason);
        extVal = enc.toByteArray();
    }

    public int getCRLReason()
    {
        return reason;
    }

    public void toString(StringBuffer out, int level)
    {
        indent(out, level);
        out.append("X509v3 CRL Reason Code:");
        if (critical) out.append(" critical");
        out.append('\n');
        indent(out, level + 1);
        // Codes outside 0 to 10 are printed as their number, so 12 prints as "12". Code 7 also
        // prints as "7", through the table.
        out.append(reason >= 0 && reason < NAMES.length ? NAMES[reason] : String.valueOf(reason));
        out.append('\n');
    }
}
