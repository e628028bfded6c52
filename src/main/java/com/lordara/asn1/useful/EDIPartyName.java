/*
 * Holds an EDI party name as general-name option 5: an optional assigner string and a party-name
 * string. decode reads a DER SEQUENCE with an optional explicit [0] assigner and an explicit [1]
 * party name. encode writes the same SEQUENCE and leaves out [0] when the assigner is null.
 * Constraint matching and subtree depth throw UnsupportedOperationException. equals and hashCode
 * use both fields, treating null as a value.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Any;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;

/**
 * GeneralName option containing a EDIPartyName
 *
 * @see com.lordara.asn1.useful.GeneralName
 */
public class EDIPartyName implements GeneralNameInterface 
{
    /**
     * May be null; then encode leaves out the [0] element and toString leaves out the "Name
     * Assigner" part.
     */
    private String assigner;
    private String partyName;
    
    //------------------------------------------------------------------
    // constructors
    //------------------------------------------------------------------
    EDIPartyName(ASN1Decoder byDer) throws ASN1Exception 
    {
        // Package-private; both fields come from the decoder, which must be positioned at this
        // name's SEQUENCE.
        decode(byDer);
    }  
    
    /**
     * The assigner stays null, so only the party name is encoded.
     */
    public EDIPartyName(String pary) throws ASN1Exception 
    {
        partyName = pary;
    }   
    
    public EDIPartyName(String as, String pary)
    {
        assigner = as;
        partyName = pary;
    }
    
    //------------------------------------------------------------------
    // Interface GeneralNameInterface
    //------------------------------------------------------------------
    /**
     * Returns the name type   
     */
    public int getType() 
    {
        // This is the same constant that constrains tests, so two EDIPartyName objects always
        // reach the unsupported branch there.
        return 5;  
    }
    
    /*
     * Returns -1 (incomparable) unless the param is a name of type 5,
     * for which matching is not supported.
     */
    public int constrains(GeneralNameInterface name) 
        throws UnsupportedOperationException 
    {
        // Names of other types, or null, are incomparable (-1); only another type 5 name reaches
        // the unsupported path.
        if (name == null || name.getType() != 5)
        {
            return -1;
        }
        else
            throw new UnsupportedOperationException("Narrowing, widening and matching are not supported for EDIPartyName");
    }
    /*
     * Not defined for this name form.
     */
    public int subtreeDepth() throws UnsupportedOperationException 
    {
        throw new UnsupportedOperationException("subtreeDepth() not defined for EDIPartyName");
    }
    
    //------------------------------------------------------------------
    // Interface ASN1Type
    //------------------------------------------------------------------
    public void decode(ASN1Decoder decoder) throws ASN1Exception 
    {
        // seq marks the enclosing SEQUENCE, which is closed only after the required party name has
        // been read.
        int seq = decoder.decodeSequence();
        int ptr;

        // An absent [0] leaves assigner null, which matches what encode writes for a null
        // assigner.
        if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(0)))
        {
            assigner = null;
        }
        else
        {
            ptr = decoder.decodeExplicit(ASN1Tag.makeExplicitTag(0));
            assigner = ASN1Any.decodeAsString(decoder);
            decoder.endOf(ptr);
        }

        // The party name has no optional check, so it is always read from an explicit [1] element.
        ptr = decoder.decodeExplicit(ASN1Tag.makeExplicitTag(1));
        partyName = ASN1Any.decodeAsString(decoder);
        decoder.endOf(ptr);
        decoder.endOf(seq);
    }
    
    public void encode(ASN1Encoder e) throws ASN1Exception 
    {
        int seq = e.encodeSequence();
        int ptr;

        // Skipping [0] here is what lets decode restore a null assigner.
        if (assigner != null)
        {
            ptr = e.encodeExplicit(ASN1Tag.makeContextTag(0));
            ASN1Any.encodeAsString(e, assigner, -1);
            e.endOf(ptr);
        }

        ptr = e.encodeExplicit(ASN1Tag.makeContextTag(1));
        ASN1Any.encodeAsString(e, partyName, -1);
        e.endOf(ptr);
        e.endOf(seq);
    }

    //------------------------------------------------------------------
    // Instance methods
    //------------------------------------------------------------------
    public String getAssigner()
    {
        return assigner;
    }
    
    public String getParty()
    {
        return partyName;
    }
    
    public String toString(boolean inDisp)
    {
        return toString(inDisp,false);
    }
    
    /**
     * inDisp is ignored; header adds an "EDIPartyName: " prefix. Example: assigner "A", party "P"
     * gives "Name Assigner: A, Party Name: P".
     */
    public String toString(boolean inDisp,boolean header)
    {
        StringBuffer buffer = new StringBuffer(40);
        if (assigner != null)
        {
            buffer.append("Name Assigner: ");
            buffer.append(assigner);
            buffer.append(", ");
        }

        buffer = buffer.append(new StringBuffer("Party Name: ")
            .append(partyName).toString());

        String tmp = new String(buffer);

        if (header)
        {
            tmp = new StringBuffer("EDIPartyName: ").append(tmp).toString();
        }
        return tmp;
    }

    public String toString()
    {
        return toString(false,false);
    }
    
    /**
     * Both fields are compared with null treated as equal only to null.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof EDIPartyName))
        {
            return false;
        }
        
        boolean flag = true;
        EDIPartyName edip = (EDIPartyName)obj;
        
        // The other object's fields are read directly, so subclasses are compared only on these
        // two fields.
        String as = edip.assigner;

        if (assigner == null)
        {
            flag = (as == null);
        } 
        else 
        {
            flag = assigner.equals(as);
        }

        if (!flag)
        {
            return false;
        }

        String pea = edip.partyName;

        if (partyName == null)
        {
            flag = (pea == null);
        } 
        else 
        {
            flag = partyName.equals(pea);
        }

        if (!flag)
        {
            return false;
        }
        return true;
    }

    public int hashCode()
    {
        // Equal fields give equal hashes, which keeps this consistent with equals. For example,
        // both fields null gives 31*0+0 = 0.
        return 31 * ((assigner == null) ? 0 : assigner.hashCode())
            + ((partyName == null) ? 0 : partyName.hashCode());
    }
}
