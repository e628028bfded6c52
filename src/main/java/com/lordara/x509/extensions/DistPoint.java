/*
 * Holds one CRL distribution point. It has a name given either as full GeneralNames or as an RDN
 * relative to the CRL issuer, optional reason flags, and optional CRL issuer names. decode and
 * encode walk the fields in tag order 0, 1, 2, and each field is optional. The name choice is
 * handled by the package-visible decodeName and encodeName, which work apart from the surrounding
 * SEQUENCE. Throughout, a null field means that field is absent.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.RDN;
import com.lordara.cryptox.util.StringUtil;

/**
 * <pre>
 * DistributionPoint ::= SEQUENCE {
 *     distributionPoint [0] DistributionPointName OPTIONAL,
 *     reasons           [1] ReasonFlags OPTIONAL,
 *     cRLIssuer         [2] GeneralNames OPTIONAL }
 * DistributionPointName ::= CHOICE {
 *     fullName                [0] GeneralNames,
 *     nameRelativeToCRLIssuer [1] RelativeDistinguishedName }
 * </pre>
 * Also the distribution point name of an IssuingDistributionPoint.
 */
public class DistPoint implements ASN1Type
{
    /**
     * fullName and rdn are the two alternatives of the name choice; encoding writes fullName when
     * both are set.
     */
    private GeneralNames fullName;
    private RDN rdn;
    private ReasonFlags reasons;
    private GeneralNames issuer;

    public DistPoint()
    {
    }

    /**
     * Adds a name to the fullName of the distribution point.
     *
     * @param name a name with a GeneralName prefix ("URI:", "DN:", ...) or, without one, a DN
     */
    public void addDistPointName(String name)
    {
        // The list is created on the first call, so a point with no names added keeps fullName
        // null.
        if (fullName == null) fullName = new GeneralNames();
        GeneralName gn;
        // A string that GeneralName rejects with IllegalArgumentException, such as one without a
        // known prefix, is parsed as a distinguished name instead.
        try
        {
            gn = new GeneralName(name);
        }
        catch (IllegalArgumentException e)
        {
            gn = new GeneralName(new Name(name));
        }
        fullName.add(gn);
    }

    public void decode(ASN1Decoder dec) throws ASN1Exception
    {
        int seq = dec.decodeSequence();
        // All four fields are reset, so fields absent from this encoding do not keep older values.
        fullName = null;
        rdn = null;
        reasons = null;
        issuer = null;
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(0)))
        {
            // The name sits inside an explicit [0], because the CHOICE within it carries its own
            // context tags.
            int dp = dec.decodeExplicit(ASN1Tag.makeContextTag(0));
            decodeName(dec);
            dec.endOf(dp);
        }
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(1)))
        {
            dec.nextIsImplicit(ASN1Tag.makeContextTag(1));
            reasons = new ReasonFlags();
            reasons.decode(dec);
        }
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(2)))
        {
            dec.nextIsImplicit(ASN1Tag.makeContextTag(2));
            issuer = new GeneralNames();
            issuer.decode(dec);
        }
        dec.endOf(seq);
    }

    /**
     * Decodes the DistributionPointName choice.
     */
    void decodeName(ASN1Decoder dec) throws ASN1Exception
    {
        // When [0] is not next, the choice is taken to be [1], the relative name; no other tag is
        // checked here.
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(0)))
        {
            dec.nextIsImplicit(ASN1Tag.makeContextTag(0));
            fullName = new GeneralNames();
            fullName.decode(dec);
        }
        else
        {
            dec.nextIsImplicit(ASN1Tag.makeContextTag(1));
            rdn = new RDN();
            rdn.decode(dec);
        }
    }

    public void encode(ASN1Encoder enc) throws ASN1Exception
    {
        int seq = enc.encodeSequence();
        // The name wrapper is written only when one of the two alternatives is set.
        if (hasName())
        {
            int dp = enc.encodeExplicit(ASN1Tag.makeExplicitTag(0));
            encodeName(enc);
            enc.endOf(dp);
        }
        if (reasons != null)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(1));
            reasons.encode(enc);
        }
        if (issuer != null)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(2));
            issuer.encode(enc);
        }
        enc.endOf(seq);
    }

    boolean hasName()
    {
        return fullName != null || rdn != null;
    }

    void encodeName(ASN1Encoder enc) throws ASN1Exception
    {
        // Callers check hasName first, because with neither alternative set the else branch uses
        // rdn. fullName is written in preference to rdn.
        if (fullName != null)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(0));
            fullName.encode(enc);
        }
        else
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(1));
            rdn.encode(enc);
        }
    }

    public boolean containsFullName()
    {
        return fullName != null;
    }

    public GeneralNames getFullName()
    {
        return fullName;
    }

    /**
     * @return the nameRelativeToCRLIssuer, or null
     */
    public RDN getRDN()
    {
        return rdn;
    }

    /**
     * @return the cRLIssuer names, or null
     */
    public GeneralNames getIssuer()
    {
        return issuer;
    }

    public ReasonFlags getReasons()
    {
        return reasons;
    }

    /**
     * A distribution point without a reasons field covers every reason.
     */
    public boolean isAReason(int reason)
    {
        return reasons == null || reasons.isAReason(reason);
    }

    public void setIssuer(GeneralNames issuer)
    {
        this.issuer = issuer;
    }

    public void setReasons(ReasonFlags reasons)
    {
        this.reasons = reasons;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        toString(sb, 0);
        return sb.toString();
    }

    public void toString(StringBuffer sb, int level)
    {
        // Each present field gets its own labelled line at this level, and the name lists are
        // printed one level deeper.
        if (fullName != null)
        {
            StringUtil.indent(sb, level);
            sb.append("Full Name:\n");
            fullName.toString(sb, level + 1);
        }
        if (rdn != null)
        {
            StringUtil.indent(sb, level);
            sb.append("Relative Name: ").append(rdn).append('\n');
        }
        if (reasons != null)
        {
            StringUtil.indent(sb, level);
            sb.append("Reasons: ").append(reasons).append('\n');
        }
        if (issuer != null)
        {
            StringUtil.indent(sb, level);
            sb.append("CRL Issuer:\n");
            issuer.toString(sb, level + 1);
        }
    }
}
