/*
 * Holds an ordered list of RevDetails. decode fills it from a SEQUENCE OF, encode writes it back
 * as one, and add and clear edit the list directly.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A ASN.1 ANY type class.
 * <pre>
 * RevReqContent ::= SEQUENCE OF RevDetails
 * </pre>
 */
public class RevReqContent implements ASN1Type {
    
    private Vector	details;	    		/* RevDetails */

    public RevReqContent(){
	details= new Vector();	
    }   

    public void add(RevDetails r){
	details.addElement(r);
    }

    public void clear(){
	details.removeAllElements();	
    }

    public void decode(ASN1Decoder decoder) throws ASN1Exception{
	int	index;
	
	index= decoder.decodeSequenceOf();
	
	// The list is cleared only after the SEQUENCE OF header is read, so old entries never mix with
	// decoded ones. If reading the header throws, the old entries remain.
	details.removeAllElements();
	
	while(!decoder.endOf(index)){
	    RevDetails r= new RevDetails();
	    
	    r.decode(decoder);
	    details.addElement(r);
	}
    }
    
    public Enumeration elements(){
	return details.elements();	
    }

    public void encode(ASN1Encoder encoder) throws ASN1Exception{
	int	index=	encoder.encodeSequenceOf();
	
	for(int i= 0 ; i < details.size() ; i++){
	    RevDetails r= (RevDetails) details.elementAt(i);
	    // Each entry is inserted as its own prebuilt encoding through encodeAny.
	    encoder.encodeAny(r.getEncoded());		
	}
	
	encoder.endOf(index);
    }

    public RevDetails getDetailsAt(int i){
	if((i >= 0) && (i < details.size()))
	    return (RevDetails) details.elementAt(i);
	else
	    return null;
    }

    public int size(){
	return details.size();	
    }
}
