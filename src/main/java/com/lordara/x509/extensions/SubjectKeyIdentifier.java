/*
 * Holds the key identifier bytes of a subject key identifier extension and converts them to and
 * from the DER OCTET STRING kept in extVal. The identifier comes from decoding an encoded value,
 * from a public key, or from setKID. encodeExtValue writes whatever kid holds at that time.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.cryptox.util.Hex;

import java.security.PublicKey;

/**
 * <pre>
 * SubjectKeyIdentifier ::= KeyIdentifier
 * KeyIdentifier ::= OCTET STRING
 * </pre>
 */
public class SubjectKeyIdentifier extends Extension
{
    public static final String OID = "2.5.29.14";

    /**
     * Null until decoded or set; toString prints "<null>" for that case.
     */
    private byte[] kid;

    public SubjectKeyIdentifier()
    {
        setExtensionID(OID);
    }

    /**
     * @param encoded the extension value, an OCTET STRING as {@code getExtensionValue} gives it
     */
    public SubjectKeyIdentifier(byte[] encoded) throws ASN1Exception
    {
        this();
        // Cloned so that the caller's array stays separate from the stored value.
        extVal = encoded.clone();
        decodeExtValue0();
    }

    /**
     * The identifier is the SHA-1 hash of the subjectPublicKey bits (RFC 5280, 4.2.1.2 (1)).
     */
    public SubjectKeyIdentifier(PublicKey key)
    {
        this();
        try
        {
            // key.getEncoded() is parsed as a PublicKeyInfo structure, and the identifier is taken
            // from that parsed form.
            kid = new PublicKeyInfo(key.getEncoded()).getPublicKeyAsIdentifier();
        }
        catch (ASN1Exception e)
        {
            // Turns the checked parse error into an unchecked one, so this constructor declares no
            // exception; a key whose encoding does not parse ends here.
            throw new IllegalArgumentException(e.toString());
        }
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        kid = new DERDecoder(extVal).decodeOctetString();
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        enc.encodeOctetString(kid);
        extVal = enc.toByteArray();
    }

    public byte[] getKID()
    {
        // The internal array itself is returned, not a copy.
        return kid;
    }

    public void setKID(byte[] kid)
    {
        modified = true;
        // Stored as given, without copying; modified records that extVal no longer matches kid.
        this.kid = kid;
    }

    public void toString(StringBuffer out, int level)
    {
        indent(out, level);
        out.append("X509v3 Subject Key Identifier:");
        if (critical) out.append(" critical");
        out.append('\n');
        indent(out, level + 1);
        out.append(kid == null ? "<null>" : Hex.dumpHex(kid));
        out.append('\n');
    }
}
