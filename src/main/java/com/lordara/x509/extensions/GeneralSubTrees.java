/*
 * Holds a set of general names used as name-constraint subtrees, and decodes and encodes only each
 * subtree's base name. Path validation starts from getWidestSubTrees, narrows the permitted set
 * with intersect and grows the excluded set with union. Both work on the bases vector, but
 * intersect builds a new object while union changes this one. Bases keep insertion order and may
 * repeat.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.DNSName;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.IPAddressName;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.RFC822Name;
import com.lordara.cryptox.util.StringUtil;

import java.util.Vector;

/**
 * <pre>
 * GeneralSubtrees ::= SEQUENCE SIZE (1..MAX) OF GeneralSubtree
 * GeneralSubtree ::= SEQUENCE {
 *     base    GeneralName,
 *     minimum [0] BaseDistance DEFAULT 0,
 *     maximum [1] BaseDistance OPTIONAL }
 * </pre>
 * Only the bases are kept; RFC 5280 profiles leave minimum and maximum out.
 */
public class GeneralSubTrees implements ASN1Type
{
    /**
     * Only GeneralName objects go in, through add, decode and union, which lets getName cast each
     * element without a check.
     */
    private Vector bases = new Vector();

    public GeneralSubTrees()
    {
    }

    /**
     * The initial permitted subtrees of path validation: one name of each comparable form
     * (directory, e-mail, DNS and IP address) that every name of that form lies within.
     */
    public static GeneralSubTrees getWidestSubTrees()
    {
        GeneralSubTrees all = new GeneralSubTrees();
        all.add(new GeneralName(new Name()));
        all.add(new GeneralName(new RFC822Name("")));
        all.add(new GeneralName(new DNSName("")));
        all.add(new GeneralName(new IPAddressName((byte[]) null)));
        return all;
    }

    public void add(GeneralName base)
    {
        bases.add(base);
    }

    public void decode(ASN1Decoder dec) throws ASN1Exception
    {
        // Cleared first so that decoding into a reused object replaces the old bases instead of
        // appending to them.
        bases.clear();
        int seq = dec.decodeSequenceOf();
        while (!dec.endOf(seq))
        {
            int sub = dec.decodeSequence();
            GeneralName gn = new GeneralName();
            gn.decode(dec);
            // When minimum and maximum are present they are read only to move the decoder past
            // them. Their values are discarded, so a later encode writes the base alone.
            if (!dec.nextIsOptional(ASN1Tag.makeContextTag(0)))
            {
                dec.nextIsImplicit(ASN1Tag.makeContextTag(0));
                dec.decodeIntegerAsInt();
            }
            if (!dec.nextIsOptional(ASN1Tag.makeContextTag(1)))
            {
                dec.nextIsImplicit(ASN1Tag.makeContextTag(1));
                dec.decodeIntegerAsInt();
            }
            dec.endOf(sub);
            bases.add(gn);
        }
    }

    public void encode(ASN1Encoder enc) throws ASN1Exception
    {
        // Each base is wrapped in its own SEQUENCE with no minimum or maximum. An empty set still
        // yields an empty SEQUENCE OF, which NameConstraints avoids by skipping empty sets.
        int seq = enc.encodeSequenceOf();
        for (int i = 0; i < bases.size(); i++)
        {
            int sub = enc.encodeSequence();
            getName(i).encode(enc);
            enc.endOf(sub);
        }
        enc.endOf(seq);
    }

    public GeneralName getName(int i)
    {
        return (GeneralName) bases.elementAt(i);
    }

    public int size()
    {
        return bases.size();
    }

    private boolean hasType(int type)
    {
        // A linear scan, used by intersect to find the name forms that the other set leaves
        // unconstrained.
        for (int i = 0; i < bases.size(); i++)
        {
            if (getName(i).getType() == type) return true;
        }
        return false;
    }

    /**
     * For each form named in the other set, keeps the narrower of each pair of nested names of
     * that form; the forms the other set does not name stay as they are.
     *
     * @return the intersection, a new object
     */
    public GeneralSubTrees intersect(GeneralSubTrees other)
    {
        GeneralSubTrees result = new GeneralSubTrees();
        // First pass: names whose form the other set never mentions are copied unchanged. For
        // example, a DNS base survives when the other set holds only directory names.
        for (int i = 0; i < bases.size(); i++)
        {
            if (!other.hasType(getName(i).getType())) result.add(getName(i));
        }
        for (int j = 0; j < other.size(); j++)
        {
            GeneralName b = other.getName(j);
            for (int i = 0; i < bases.size(); i++)
            {
                GeneralName a = getName(i);
                // Names of different forms are never compared, and null names never are either, so
                // these pairs add nothing in the second pass.
                if (a.getType() != b.getType() || a.isNullName() || b.isNullName()) continue;
                // r is the result of b constraining a. A result of 0 or 1 keeps b and stops
                // scanning for this b. A result of 2 keeps a and goes on, so one b can add several
                // a's, and any other value adds nothing. For example, with this = {a1, a2}, if the
                // calls give 2 for a1 and then 0 for a2, the result gets a1 and then b.
                int r = b.getGeneralNameInterface().constrains(a.getGeneralNameInterface());
                if (r == 0 || r == 1)
                {
                    result.add(b);
                    break;
                }
                if (r == 2)
                {
                    result.add(a);
                }
            }
        }
        return result;
    }

    /**
     * Adds the names of the other set to this one.
     */
    public void union(GeneralSubTrees other)
    {
        // Appends without removing duplicates or nested names, so the set only grows. The other
        // set is left unchanged, and its GeneralName references are shared with this one.
        for (int j = 0; j < other.size(); j++)
        {
            bases.add(other.getName(j));
        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        toString(sb, 0);
        return sb.toString();
    }

    /**
     * Writes one indented line per base, and nothing at all for an empty set.
     * NameConstraints.toString uses this for both of its sets.
     */
    public void toString(StringBuffer sb, int level)
    {
        for (int i = 0; i < bases.size(); i++)
        {
            StringUtil.indent(sb, level);
            sb.append(getName(i).toString(false, true)).append('\n');
        }
    }
}
