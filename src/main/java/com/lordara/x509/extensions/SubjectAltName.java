/*
 * Keeps a subject alternative name extension as a GeneralNames list and converts it to and from
 * the DER extension value in extVal. Decoding replaces the list, add appends to it and marks the
 * extension changed, and encodeExtValue writes the list back. The protected constructor lets
 * subclasses reuse all of this under another OID and display title.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.GeneralNames;

import java.util.Enumeration;

/**
 * <pre>
 * SubjectAltName ::= GeneralNames
 * </pre>
 * Also the base of the other extensions whose value is GeneralNames.
 */
public class SubjectAltName extends Extension
{
    public static final String OID = "2.5.29.17";

    /**
     * Protected so that subclasses whose value is also GeneralNames share this list and its
     * coding.
     */
    protected GeneralNames names = new GeneralNames();

    /**
     * Printed after "X509v3 " by toString; set only by the constructors.
     */
    private String title;

    public SubjectAltName()
    {
        this(OID, "Subject Alternative Name");
    }

    public SubjectAltName(byte[] encoded) throws ASN1Exception
    {
        this();
        // Cloned so that later changes to the caller's array cannot alter the stored value.
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected SubjectAltName(String oid, String title)
    {
        setExtensionID(oid);
        this.title = title;
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        // A fresh list, so names from an earlier decode are not kept beside the new ones.
        names = new GeneralNames();
        names.decode(new DERDecoder(extVal));
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        names.encode(enc);
        extVal = enc.toByteArray();
    }

    public void add(GeneralName name)
    {
        // Sets the inherited modified flag, since the list now differs from the last encoded
        // extVal.
        modified = true;
        names.add(name);
    }

    /**
     * @return the names, as {@link GeneralName} objects
     */
    public Enumeration elements()
    {
        return names.elements();
    }

    public GeneralNames getNames()
    {
        // Returns the live list, so additions made through it do not set modified, unlike add.
        return names;
    }

    public int size()
    {
        return names.size();
    }

    public void toString(StringBuffer out, int level)
    {
        indent(out, level);
        out.append("X509v3 ").append(title).append(':');
        if (critical) out.append(" critical");
        out.append('\n');
        // Names print one indent level below the title line.
        names.toString(out, level + 1);
    }
}
