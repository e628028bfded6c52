/*
 * Models the policy mappings extension as an ordered list of PolicyMapping pairs, each linking an
 * issuer-domain policy to a subject-domain policy. Decoding clears the list and rebuilds it pair
 * by pair from the SEQUENCE OF. Encoding writes the pairs back in the same order, so the list
 * order always matches the encoding.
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
 * PolicyMappings ::= SEQUENCE SIZE (1..MAX) OF SEQUENCE {
 *     issuerDomainPolicy  CertPolicyId,
 *     subjectDomainPolicy CertPolicyId }
 * </pre>
 */
public class PolicyMappings extends Extension
{
    public static final String OID = "2.5.29.33";

    /** One pair of the mapping */
    public static class PolicyMapping
    {
        /**
         * Both identifiers are set only in the constructor, and the class has no setters.
         */
        private ASN1OID issuerPolicy;
        private ASN1OID subjectPolicy;

        public PolicyMapping(ASN1OID issuerPolicy, ASN1OID subjectPolicy)
        {
            this.issuerPolicy = issuerPolicy;
            this.subjectPolicy = subjectPolicy;
        }

        public ASN1OID getIssuerPolicy()
        {
            return issuerPolicy;
        }

        public ASN1OID getSubjectPolicy()
        {
            return subjectPolicy;
        }
    }

    private Vector mappings = new Vector();

    public PolicyMappings()
    {
        setExtensionID(OID);
    }

    public PolicyMappings(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        // Cleared first so that decoding into a reused object replaces the mappings rather than
        // appending to them.
        mappings.clear();
        DERDecoder dec = new DERDecoder(extVal);
        int seq = dec.decodeSequenceOf();
        while (!dec.endOf(seq))
        {
            int pair = dec.decodeSequence();
            // The issuer identifier comes before the subject identifier in each pair, and this
            // order must match encodeExtValue.
            ASN1OID issuer = dec.decodeObjectIdentifier();
            ASN1OID subject = dec.decodeObjectIdentifier();
            dec.endOf(pair);
            mappings.add(new PolicyMapping(issuer, subject));
        }
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        // With no mappings, this writes an empty SEQUENCE OF.
        int seq = enc.encodeSequenceOf();
        for (int i = 0; i < mappings.size(); i++)
        {
            PolicyMapping pm = (PolicyMapping) mappings.elementAt(i);
            int pair = enc.encodeSequence();
            enc.encodeObjectIdentifier(pm.getIssuerPolicy());
            enc.encodeObjectIdentifier(pm.getSubjectPolicy());
            enc.endOf(pair);
        }
        enc.endOf(seq);
        extVal = enc.toByteArray();
    }

    /**
     * @return the {@link PolicyMapping} objects
     */
    public Enumeration elements()
    {
        // Vector.elements is backed by the list itself, so a later decode changes what the
        // enumeration yields.
        return mappings.elements();
    }
}
