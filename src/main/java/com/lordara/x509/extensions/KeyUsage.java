/*
 * Models the key usage extension as an int mask built from the first two bytes of the BIT STRING.
 * Decoding folds those bytes into usage, and getUsage unfolds the mask into the nine booleans that
 * both encoding and toString use. isProperUsage tests masks built from the constants. A zero mask
 * makes shouldOmitted true, so a key usage with no bit set is left out.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

/**
 * <pre>
 * KeyUsage ::= BIT STRING { digitalSignature (0), nonRepudiation (1), keyEncipherment (2),
 *     dataEncipherment (3), keyAgreement (4), keyCertSign (5), cRLSign (6), encipherOnly (7),
 *     decipherOnly (8) }
 * </pre>
 * Usages are masks over the first two bytes of the bit string, first byte high: bit 0 is 0x8000,
 * keyCertSign 0x0400 (1024), cRLSign 0x0200 (512), decipherOnly 0x0080.
 */
public class KeyUsage extends Extension
{
    public static final String OID = "2.5.29.15";

    public static final int DIGITAL_SIGNATURE = 0x8000;
    public static final int NON_REPUDIATION = 0x4000;
    public static final int KEY_ENCIPHERMENT = 0x2000;
    public static final int DATA_ENCIPHERMENT = 0x1000;
    public static final int KEY_AGREEMENT = 0x0800;
    public static final int KEY_CERT_SIGN = 0x0400;
    public static final int CRL_SIGN = 0x0200;
    public static final int ENCIPHER_ONLY = 0x0100;
    public static final int DECIPHER_ONLY = 0x0080;

    /**
     * Indexed like getUsage, so NAMES[i] labels bit i. Its nine entries must stay in step with the
     * constants.
     */
    private static final String[] NAMES = { "Digital Signature", "Non Repudiation",
        "Key Encipherment", "Data Encipherment", "Key Agreement", "Certificate Sign", "CRL Sign",
        "Encipher Only", "Decipher Only" };

    /**
     * Only bits 0x8000 down to 0x0080 take effect. getUsage drops any other set bit, so such bits
     * are never encoded or printed.
     */
    private int usage;

    public KeyUsage()
    {
        setExtensionID(OID);
    }

    public KeyUsage(boolean critical, int usage)
    {
        this();
        this.critical = critical;
        this.usage = usage;
    }

    public KeyUsage(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        byte[] bits = new DERDecoder(extVal).decodeBitString().getAsByteArray();
        // Reset before the ORs so that bits from an earlier decode cannot survive.
        usage = 0;
        if (bits != null && bits.length > 0) usage |= (bits[0] & 0xFF) << 8;
        // Bytes after the second are ignored. For example, bytes 0x86 0x00 give 0x8600, which is
        // digitalSignature, keyCertSign and cRLSign.
        if (bits != null && bits.length > 1) usage |= bits[1] & 0xFF;
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        enc.encodeBitString(new ASN1BitString(getUsage(), true));
        extVal = enc.toByteArray();
    }

    /**
     * @return the nine usages in bit order, as X509Certificate.getKeyUsage gives them
     */
    public boolean[] getUsage()
    {
        boolean[] b = new boolean[9];
        // Bit i is tested with 0x8000 >> i; for example, i = 5 gives 0x0400, KEY_CERT_SIGN.
        for (int i = 0; i < 9; i++) b[i] = (usage & (0x8000 >> i)) != 0;
        return b;
    }

    /**
     * @return true when every bit of the mask is set
     */
    public boolean isProperUsage(int mask)
    {
        // A mask of several usages needs all of them. With usage 0x8600, KEY_CERT_SIGN | CRL_SIGN
        // (0x0600) gives true, but DIGITAL_SIGNATURE | NON_REPUDIATION (0xC000) gives false. A
        // zero mask always gives true.
        return (usage & mask) == mask;
    }

    protected boolean shouldOmitted()
    {
        return usage == 0;
    }

    public void toString(StringBuffer out, int level)
    {
        indent(out, level);
        out.append("X509v3 Key Usage:");
        if (critical) out.append(" critical");
        out.append('\n');
        indent(out, level + 1);
        boolean[] b = getUsage();
        // sep starts empty so the first name has no leading comma. With no bits set, the line
        // stays blank.
        String sep = "";
        for (int i = 0; i < b.length; i++)
        {
            if (b[i])
            {
                out.append(sep).append(NAMES[i]);
                sep = ", ";
            }
        }
        out.append('\n');
    }
}
