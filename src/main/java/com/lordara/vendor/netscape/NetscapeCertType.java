/*
 * Records which uses a certificate is allowed as a one-byte DER BIT STRING under OID
 * 2.16.840.1.113730.1.1. Each flag constant is one bit, from SSL_CLIENT at the top down to
 * OBJECT_SIGNING_CA at the bottom. Usage can be set from bytes, from a text list in loadExtension,
 * or bit by bit with setUsage and removeUsage. encodeExtValue writes the four bytes 03 02,
 * unusedBits, then usage masked by unusedBits.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

import java.security.cert.X509Certificate;
import java.util.StringTokenizer;

public class NetscapeCertType extends Extension implements SettableExtension
{
    public static final String OID = "2.16.840.1.113730.1.1";

    public static final byte SSL_CLIENT = (byte) (1 << 7);
    public static final byte SSL_SERVER = (byte) (1 << 6);
    public static final byte SMIME = (byte) (1 << 5);
    public static final byte OBJECT_SIGNING = (byte) (1 << 4);
    public static final byte RESERVED = (byte) (1 << 3);
    public static final byte SSL_CA = (byte) (1 << 2);
    public static final byte SMIME_CA = (byte) (1 << 1);
    public static final byte OBJECT_SIGNING_CA = (byte) (1 << 0);

    /**
     * Entry n keeps the top 8-n bits; for example, index 3 gives 0xf8, which clears the three low
     * bits. A value of unusedBits outside 0 to 8 would index past the table.
     */
    private static final byte[] unusedBitMasks = {
        (byte) 0xff, (byte) 0xfe, (byte) 0xfc, (byte) 0xf8, (byte) 0xf0,
        (byte) 0xe0, (byte) 0xc0, (byte) 0x80, (byte) 0x0 };

    private byte unusedBits = 0;
    private byte usageBits = 0;

    public NetscapeCertType()
    {
        this(false, (byte) 0);
    }

    public NetscapeCertType(boolean critical, byte usage)
    {
        setExtensionID(OID);
        setCritical(critical);

        unusedBits = 0;
        usageBits = usage;
    }
    public NetscapeCertType(byte[] data)
        throws ASN1Exception
    {
        this();

        extVal = data.clone();

        decodeExtValue0();
    }

    protected void decodeExtValue()
        throws ASN1Exception
    {
        // Checks only the BIT STRING tag, then reads bytes 2 and 3 directly. It relies on the 03
        // 02 layout, and input shorter than four bytes throws ArrayIndexOutOfBoundsException.
        if (extVal[0] != (byte) 0x3)
        {
            throw new ASN1Exception("Illegal Encoding");
        }
        unusedBits = extVal[2];
        usageBits = extVal[3];
    }
    protected void encodeExtValue()
        throws ASN1Exception
    {
        byte[] out = new byte[4];

        out[0] = (byte) 0x3;
        out[1] = (byte) 0x2;
        out[2] = unusedBits;
        // With SSL_CLIENT|SSL_SERVER and unusedBits 0, the output is 03 02 00 C0.
        out[3] = (byte) (usageBits & unusedBitMasks[unusedBits]);
        extVal = out;
    }
    public boolean isProperUsage(byte type)
    {
        // True if any bit of type is set, so a combined mask such as 0xC0 passes when either flag
        // is present.
        return ((type & usageBits) != 0);
    }
    public boolean loadExtension(boolean critical, String s, X509Certificate c)
    {
        setCritical(critical);

        // Splits on whitespace and commas and ORs each known word into the existing bits, so
        // "client, email" adds 0x80|0x20 = 0xA0. Unknown words are skipped, and modified is not
        // set.
        StringTokenizer tks = new StringTokenizer(s, "\t\n\r\f, ");
        while (tks.hasMoreTokens())
        {
            String token = tks.nextToken().toLowerCase();
            if (token.equals("client"))
            {
                usageBits |= SSL_CLIENT;
            }
            else if (token.equals("server"))
            {
                usageBits |= SSL_SERVER;
            }
            else if (token.equals("email"))
            {
                usageBits |= SMIME;
            }
            else if (token.equals("object"))
            {
                usageBits |= OBJECT_SIGNING;
            }
            else if (token.equalsIgnoreCase("sslCA"))
            {
                usageBits |= SSL_CA;
            }
            else if (token.equalsIgnoreCase("emailCA"))
            {
                usageBits |= SMIME_CA;
            }
            else if (token.equalsIgnoreCase("objectCA"))
            {
                usageBits |= OBJECT_SIGNING_CA;
            }
            else if (token.equals("reserved"))
            {
                usageBits |= RESERVED;
            }
        }
        return true;
    }
    public void removeUsage(byte type)
    {
        modified = true;
        // Reset so the encode mask keeps all eight bits; otherwise a decoded unusedBits of 5 (mask
        // 0xe0) would drop SSL_CA (0x04).
        unusedBits = 0;
        usageBits &= (~type);
    }
    public void setUsage(byte type)
    {
        modified = true;
        unusedBits = 0;
        usageBits |= type;
    }
    protected boolean shouldOmitted()
    {
        // With no usage bit set, the extension is left out.
        if (usageBits == 0)
        {
            return true;
        }
        return false;
    }
}
