/*
 * Holds one PolicyInformation entry: a policy identifier plus zero or more PolicyQualifier
 * objects. decode reads qualifiers only when the outer sequence has content after the identifier.
 * encode writes the qualifier SEQUENCE OF only when there is at least one qualifier, so an empty
 * list round-trips as an absent field.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <pre>
 * PolicyInformation ::= SEQUENCE {
 *     policyIdentifier CertPolicyId,
 *     policyQualifiers SEQUENCE SIZE (1..MAX) OF PolicyQualifierInfo OPTIONAL }
 * </pre>
 */
public class PolicyInfo implements ASN1Type
{
    /** The special policy anyPolicy */
    public static final ASN1OID anyPolicy = new ASN1OID("2.5.29.32.0");

    private ASN1OID policyID;
    private Vector qualifiers = new Vector();

    public PolicyInfo()
    {
        // Gives policyID an empty OID so it is not null before decode replaces it.
        policyID = new ASN1OID();
    }

    public PolicyInfo(ASN1OID policyID)
    {
        this.policyID = policyID;
    }

    public void addQualifier(PolicyQualifier qualifier)
    {
        qualifiers.add(qualifier);
    }

    public void decode(ASN1Decoder dec) throws ASN1Exception
    {
        int seq = dec.decodeSequence();
        policyID = dec.decodeObjectIdentifier();
        // Cleared after the identifier so that a reused object does not keep qualifiers from an
        // earlier decode.
        qualifiers.clear();
        if (!dec.endOf(seq))
        {
            int quals = dec.decodeSequenceOf();
            while (!dec.endOf(quals))
            {
                PolicyQualifier q = new PolicyQualifier();
                q.decode(dec);
                qualifiers.add(q);
            }
            dec.endOf(seq);
        }
    }

    public void encode(ASN1Encoder enc) throws ASN1Exception
    {
        int seq = enc.encodeSequence();
        enc.encodeObjectIdentifier(policyID);
        // Omitted when empty, because the qualifier SEQUENCE OF must hold at least one entry.
        if (qualifiers.size() > 0)
        {
            int quals = enc.encodeSequenceOf();
            for (int i = 0; i < qualifiers.size(); i++)
            {
                ((PolicyQualifier) qualifiers.elementAt(i)).encode(enc);
            }
            enc.endOf(quals);
        }
        enc.endOf(seq);
    }

    /**
     * @return the {@link PolicyQualifier} objects
     */
    public Enumeration elementsQualifiers()
    {
        return qualifiers.elements();
    }

    public ASN1OID getPolicyID()
    {
        return policyID;
    }

    public boolean isAnyPolicy()
    {
        // Compares by OID value through equals against the fixed anyPolicy constant, not by
        // reference.
        return anyPolicy.equals(policyID);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("Policy: ").append(policyID.get());
        for (int i = 0; i < qualifiers.size(); i++)
        {
            sb.append("\n  ").append(qualifiers.elementAt(i));
        }
        return sb.toString();
    }
}
