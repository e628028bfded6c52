/*
 * Holds one access-method OID paired with a GeneralName location. It reads and writes them as a
 * two-element DER SEQUENCE in that fixed order. AuthorityInfoAccess keeps an ordered list of
 * these.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.GeneralName;

/**
 * <pre>
 * AccessDescription ::= SEQUENCE {
 *     accessMethod   OBJECT IDENTIFIER,
 *     accessLocation GeneralName }
 * </pre>
 */
public class AccessDescription implements ASN1Type
{
    private ASN1OID method = new ASN1OID();
    private GeneralName name = new GeneralName();

    public AccessDescription()
    {
    }

    public AccessDescription(String method, GeneralName name)
    {
        this.method = new ASN1OID(method);
        this.name = name;
    }

    public void decode(ASN1Decoder dec) throws ASN1Exception
    {
        int seq = dec.decodeSequence();
        method = dec.decodeObjectIdentifier();
        // A fresh GeneralName is made on each decode, so a name already handed out by getName is
        // replaced rather than changed.
        name = new GeneralName();
        name.decode(dec);
        dec.endOf(seq);
    }

    public void encode(ASN1Encoder enc) throws ASN1Exception
    {
        int seq = enc.encodeSequence();
        enc.encodeObjectIdentifier(method);
        name.encode(enc);
        enc.endOf(seq);
    }

    public ASN1OID getMethod()
    {
        return method;
    }

    public GeneralName getName()
    {
        return name;
    }

    public String toString()
    {
        // Uses the OID's dictionary name when getName finds one and otherwise the value from get,
        // then appends the location after " - ".
        String m = method.getName();
        return (m == null ? method.get() : m) + " - " + name.toString(false, true);
    }
}
