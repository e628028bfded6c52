/*
 * Keeps an ordered list of Extension objects and encodes them as a SEQUENCE OF. add replaces any
 * entry with the same OID string, while forceAdd always appends, even a duplicate. decode rebuilds
 * the list and can pass each decoded Extension through an optional builder to get a more specific
 * object. Lookups scan the list and return the first match. Methods that change the list set the
 * inherited modified flag.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.OIDDictionary;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class Extensions extends ASN1Object 
{
    private Vector extensions;
    /**
     * Null when the no-argument constructor is used; decoded entries then stay plain Extension
     * objects.
     */
    private ExtensionBuilder builder;

    public Extensions() 
    {
        extensions = new Vector(8);
    }

    public Extensions(ExtensionBuilder b) 
    {
        extensions = new Vector(8);
        builder = b;
    }

    /**
     * Replacing in place keeps the original position of an extension with the same OID.
     */
    public void add(Extension ext) 
    {
        modified = true;
        String oid = ext.getExtOID();
        for (int i = 0; i < extensions.size(); i++) 
        {
            if (oid.equals(((Extension)extensions.elementAt(i)).getExtOID())) 
            {
                extensions.setElementAt(ext,i);
                return;
            }
        }
        extensions.addElement(ext);
    }
    
    public void clear() 
    {
        extensions.removeAllElements();
        modified = true;
    }

    public void decode(ASN1Decoder decoder) throws ASN1Exception 
    {
        // The old entries are dropped first, so decoding replaces the contents rather than adding
        // to them.
        extensions.removeAllElements();
        int t = decoder.decodeSequenceOf();
        while (!decoder.endOf(t)) 
        {
            Extension ext = new Extension();
            ext.decode(decoder);
            // The builder's result is stored in place of the generic Extension that was decoded.
            if (builder != null) ext = builder.build(ext);
            extensions.addElement(ext);
        }
    }

    public Extension elementAt(int i) 
    {
        // An index out of range gives null instead of an exception.
        if (i < 0 || i >= extensions.size()) return null;
        return (Extension)extensions.elementAt(i);
    }

    public Enumeration elements() 
    {
        return extensions.elements();
    }

    public void encode(ASN1Encoder e) throws ASN1Exception 
    {
        int t = e.encodeSequenceOf();
        for (Enumeration en = extensions.elements(); en.hasMoreElements(); ) 
        {
            // Each extension's getEncoded bytes are written as an element that is already encoded.
            e.encodeAny(((Extension)en.nextElement()).getEncoded());
        }
        e.endOf(t);
    }

    public void forceAdd(Extension ext) 
    {
        modified = true;
        extensions.addElement(ext);
    }
    
    public Set getCriticalOIDs() 
    {
        HashSet set = new HashSet();
        for (Enumeration e = extensions.elements(); e.hasMoreElements(); ) 
        {
            Extension ext = (Extension)e.nextElement();
            if (ext.isCritical())
                set.add(ext.getExtOID());
        }
        return set;
    }
    
    /**
     * Returns the first match, so when forceAdd has added duplicates, later ones are not found.
     */
    public Extension getExtension(ASN1OID oid) 
    {
        for (Enumeration e = extensions.elements(); e.hasMoreElements(); ) 
        {
            Extension ext = (Extension)e.nextElement();
            if (oid.equals(ext.getExtOID())) return ext;
        }
        return null;
    }

    public Extension getExtension(String oid) 
    {
        return getExtension(new ASN1OID(oid));
    }

    public byte[] getExtensionValue(ASN1OID oid) 
    {
        Extension ext = getExtension(oid);
        if (ext != null) return ext.getExtValue();
        return null;
    }
    
    public byte[] getExtensionValue(String oid) 
    {
        Extension ext = getExtension(oid);
        if (ext != null) return ext.getExtValue();
        return null;
    }
    
    public Set getNonCriticalOIDs() 
    {
        HashSet set = new HashSet();
        for (Enumeration e = extensions.elements(); e.hasMoreElements(); ) 
        {
            Extension ext = (Extension)e.nextElement();
            if (!ext.isCritical())
                set.add(ext.getExtOID());
        }
        return set;
    }
    
    public void remove(String oidOrName) 
    {
        String oid = oidOrName;
        // A name that is not an OID is looked up in OIDDictionary; an unknown name returns with
        // nothing changed and modified left as it was.
        if (!ASN1OID.isOID(oidOrName)) 
        {
            oid = OIDDictionary.getOIDbyName(oidOrName);
            if (oid == null) return;
        }
        for (int i = 0; i < extensions.size(); i++) 
        {
            Extension ext = (Extension)extensions.elementAt(i);
            if (oid.equals(ext.getExtOID())) 
            {
                // Only the first entry with this OID is removed. modified is set afterwards even
                // if nothing matched.
                extensions.removeElementAt(i);
                break;
            }
        }
        modified = true;
    }

    public int size() 
    {
        return extensions.size();
    }
}
