/*
 * Models the certificate extension that identifies the issuer's key by a key identifier, by issuer
 * names with a serial, or by both. Each of the three fields is optional, and null means absent.
 * decodeExtValue fills the fields from extVal by context tag, and encodeExtValue writes only the
 * non-null ones in tag order 0, 1, 2. Only the key identifier has a setter, and that setter also
 * marks the extension modified.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.cryptox.util.Hex;

import java.math.BigInteger;

/**
 * <pre>
 * AuthorityKeyIdentifier ::= SEQUENCE {
 *     keyIdentifier             [0] KeyIdentifier           OPTIONAL,
 *     authorityCertIssuer       [1] GeneralNames            OPTIONAL,
 *     authorityCertSerialNumber [2] CertificateSerialNumber OPTIONAL }
 * </pre>
 */
public class AuthorityKeyIdentifier extends Extension
{
    public static final String OID = "2.5.29.35";

    private byte[] kid;
    private GeneralNames issuer;
    private BigInteger serial;

    public AuthorityKeyIdentifier()
    {
        setExtensionID(OID);
    }

    public AuthorityKeyIdentifier(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        DERDecoder dec = new DERDecoder(extVal);
        int seq = dec.decodeSequence();
        // All three fields are reset first, so a field missing from this encoding does not keep a
        // value from an earlier decode.
        kid = null;
        issuer = null;
        serial = null;
        // The optional fields are checked in tag order, and each is looked for only once after the
        // one before it. An encoding with the fields out of order therefore does not fill them.
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(0)))
        {
            // The context tag implicitly replaces the OCTET STRING tag, so the contents are read
            // as a plain octet string.
            dec.nextIsImplicit(ASN1Tag.makeContextTag(0));
            kid = dec.decodeOctetString();
        }
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(1)))
        {
            dec.nextIsImplicit(ASN1Tag.makeContextTag(1));
            issuer = new GeneralNames();
            issuer.decode(dec);
        }
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(2)))
        {
            dec.nextIsImplicit(ASN1Tag.makeContextTag(2));
            serial = dec.decodeInteger();
        }
        dec.endOf(seq);
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        int seq = enc.encodeSequence();
        // Null fields are skipped, so an object with none set encodes as an empty SEQUENCE.
        if (kid != null)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(0));
            enc.encodeOctetString(kid);
        }
        if (issuer != null)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(1));
            issuer.encode(enc);
        }
        if (serial != null)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(2));
            enc.encodeInteger(serial);
        }
        enc.endOf(seq);
        extVal = enc.toByteArray();
    }

    public byte[] getKID()
    {
        return kid;
    }

    public GeneralNames getIssuer()
    {
        return issuer;
    }

    public BigInteger getSerial()
    {
        return serial;
    }

    public void setKID(byte[] kid)
    {
        modified = true;
        this.kid = kid;
    }

    public void toString(StringBuffer out, int level)
    {
        indent(out, level);
        out.append("X509v3 Authority Key Identifier:");
        if (critical) out.append(" critical");
        out.append('\n');
        if (kid != null)
        {
            indent(out, level + 1);
            // The key identifier is printed through Hex.dumpHex.
            out.append("keyid:").append(Hex.dumpHex(kid)).append('\n');
        }
        if (issuer != null)
        {
            issuer.toString(out, level + 1);
        }
        if (serial != null)
        {
            indent(out, level + 1);
            // The serial is printed in base 16, so a serial of 255 appears as serial:ff.
            out.append("serial:").append(serial.toString(16)).append('\n');
        }
    }
}
