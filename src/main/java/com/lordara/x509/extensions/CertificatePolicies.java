/*
 * Models the certificate extension that lists the policies a certificate was issued under, as an
 * ordered list of PolicyInfo entries. Decoding fills the list from extVal, add appends an entry
 * and marks the extension modified, and encodeExtValue writes the list back. getPolicy and
 * getPolicyIDs look entries up by their policy OID.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <pre>
 * certificatePolicies ::= SEQUENCE SIZE (1..MAX) OF PolicyInformation
 * </pre>
 */
public class CertificatePolicies extends Extension
{
    public static final String OID = "2.5.29.32";

    /** A policy of anyPolicy with no qualifiers */
    public static final PolicyInfo anyPolicy = new PolicyInfo(PolicyInfo.anyPolicy);

    private Vector policies = new Vector();

    public CertificatePolicies()
    {
        setExtensionID(OID);
    }

    public CertificatePolicies(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        // Cleared so that a second decode does not add to the entries from the first.
        policies.clear();
        DERDecoder dec = new DERDecoder(extVal);
        int seq = dec.decodeSequenceOf();
        // Reads PolicyInfo entries until the sequence ends; each entry decodes its own structure.
        while (!dec.endOf(seq))
        {
            PolicyInfo pi = new PolicyInfo();
            pi.decode(dec);
            policies.add(pi);
        }
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        int seq = enc.encodeSequenceOf();
        for (int i = 0; i < policies.size(); i++)
        {
            ((PolicyInfo) policies.elementAt(i)).encode(enc);
        }
        enc.endOf(seq);
        extVal = enc.toByteArray();
    }

    public void add(PolicyInfo pi)
    {
        modified = true;
        policies.add(pi);
    }

    /**
     * @return the {@link PolicyInfo} objects
     */
    public Enumeration elements()
    {
        return policies.elements();
    }

    /**
     * @return the policy with that identifier, or null
     */
    public PolicyInfo getPolicy(ASN1OID id)
    {
        for (int i = 0; i < policies.size(); i++)
        {
            PolicyInfo pi = (PolicyInfo) policies.elementAt(i);
            // Returns the first match, so with duplicate policy IDs this method never returns a
            // later entry.
            if (pi.getPolicyID().equals(id)) return pi;
        }
        return null;
    }

    public ASN1OID[] getPolicyIDs()
    {
        // The array has one slot per entry in list order, and it is empty rather than null when
        // there are no policies.
        ASN1OID[] ids = new ASN1OID[policies.size()];
        for (int i = 0; i < ids.length; i++)
        {
            ids[i] = ((PolicyInfo) policies.elementAt(i)).getPolicyID();
        }
        return ids;
    }

    public void toString(StringBuffer out, int level)
    {
        indent(out, level);
        out.append("X509v3 Certificate Policies:");
        if (critical) out.append(" critical");
        out.append('\n');
        for (int i = 0; i < policies.size(); i++)
        {
            indent(out, level + 1);
            // Each entry is printed through its own toString on a separate indented line.
            out.append(policies.elementAt(i)).append('\n');
        }
    }
}
