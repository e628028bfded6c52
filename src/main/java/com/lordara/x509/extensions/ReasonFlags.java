/*
 * Holds the CRL reason flags as nine booleans indexed by the bit numbers of the ASN.1 definition,
 * and moves them to and from a DER BIT STRING. decode replaces the whole array, set and isAReason
 * work on single bits, and encode and toString read all nine. The constants therefore double as
 * array indexes.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

/**
 * <pre>
 * ReasonFlags ::= BIT STRING { unused (0), keyCompromise (1), cACompromise (2),
 *     affiliationChanged (3), superseded (4), cessationOfOperation (5), certificateHold (6),
 *     privilegeWithdrawn (7), aACompromise (8) }
 * </pre>
 */
public class ReasonFlags implements ASN1Type
{
    public static final int UNUSED = 0;
    public static final int KEY_COMPROMISE = 1;
    public static final int CA_COMPROMISE = 2;
    public static final int AFFILIATION_CHANGED = 3;
    public static final int SUPERSEDED = 4;
    public static final int CESSATION_OF_OPERATION = 5;
    public static final int CERTIFICATE_HOLD = 6;
    public static final int PRIVILEGE_WITHDRAWN = 7;
    public static final int AA_COMPROMISE = 8;

    private static final String[] NAMES = { "unused", "keyCompromise", "cACompromise",
        "affiliationChanged", "superseded", "cessationOfOperation", "certificateHold",
        "privilegeWithdrawn", "aACompromise" };

    /**
     * Always nine entries, one per named bit; decode swaps in a new array rather than clearing
     * this one.
     */
    private boolean[] flags = new boolean[9];

    public void decode(ASN1Decoder decoder) throws ASN1Exception
    {
        boolean[] b = decoder.decodeBitString().getAsBooleanArray();
        flags = new boolean[9];
        // Bits past index 8 are ignored and missing bits stay false, and a null array from the
        // decoder leaves all nine false. A three-bit string 0,1,1 sets keyCompromise and
        // cACompromise.
        for (int i = 0; b != null && i < b.length && i < 9; i++) flags[i] = b[i];
    }

    public void encode(ASN1Encoder encoder) throws ASN1Exception
    {
        boolean any = false;
        for (int i = 0; i < 9; i++) any |= flags[i];
        // With no bit set, the value is written as eight zero bits; the second constructor
        // argument true is passed only when at least one flag is on.
        encoder.encodeBitString(any ? new ASN1BitString(flags, true) : new ASN1BitString(new boolean[8]));
    }

    public boolean isAReason(int pos)
    {
        // Out-of-range positions, negative or 9 and up, answer false instead of throwing.
        return pos >= 0 && pos < flags.length && flags[pos];
    }

    public void set(int pos)
    {
        // Unlike isAReason there is no range check, so a position outside 0..8 throws
        // ArrayIndexOutOfBoundsException.
        flags[pos] = true;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 9; i++)
        {
            if (flags[i])
            {
                // Separators go only between names: keyCompromise and superseded set give
                // "keyCompromise, superseded", and no flags give an empty string.
                if (sb.length() > 0) sb.append(", ");
                sb.append(NAMES[i]);
            }
        }
        return sb.toString();
    }
}
