/*
 * Models the reply to a revocation request as three ordered lists: status entries, certificate
 * identifiers and CRLs. Callers fill them with the add methods, or decode replaces all three from
 * a SEQUENCE, and encode writes them back in the same order. Status entries are always written.
 * The tagged identifier and CRL parts are written only when their list is non-empty, and read only
 * when their tag is present.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.pkix.cmp.crmf.control.CertId;
import com.lordara.x509.CRLs;

import java.security.cert.X509CRL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A ASN.1 ANY type class.
 * <pre>
 * RevRepContent ::= SEQUENCE {
 *    status       SEQUENCE SIZE (1..MAX) OF
 *                    PKIStatusInfo,
 *    revCerts [0] SEQUENCE SIZE (1..MAX) OF     
 *                    CertId OPTIONAL,
 *    crls     [1] SEQUENCE SIZE (1..MAX) OF
 *                    CertificateList OPTIONAL }  
 * </pre>
 */
public class RevRepContent implements ASN1Type {

    private Vector	statuses;
    /**
     * CertId entries; this list stays empty when the [0] part is absent, and encode then omits
     * that part.
     */
    private Vector	certIds;
    private CRLs	crls;
    
    public RevRepContent(){
	statuses= new Vector();
	certIds = new Vector();
	crls    = new CRLs();
    }
    
    public void addCRL(X509CRL crl){
	crls.add(crl);
    }
    
    public void addCertId(CertId c){
	certIds.addElement(c);
    }
    
    public void addStatus(PKIStatusInfo s){
	statuses.addElement(s);
    }
    
    public void clearCRLs(){
	crls.clear();
    }
    
    public void clearCertId(){
	certIds.removeAllElements();
    }
    
    public void clearStatuses(){
	statuses.removeAllElements();
    }

    public void decode(ASN1Decoder decoder) throws ASN1Exception{
	PKIStatusInfo	s;
	CertId		c;
	int		context;
	int		index;
	
	// All three lists are emptied first, so decoding into a reused object does not append to
	// earlier content.
	statuses.removeAllElements();
	certIds.removeAllElements();
	crls.clear();
	
	context= decoder.decodeSequence();
	
	index= decoder.decodeSequenceOf();
	while(!decoder.endOf(index)){
	    s= new PKIStatusInfo();
	    s.decode(decoder);
	    statuses.addElement(s); 		    
	}
	
	// The [0] wrapper is optional: when the next element is not tagged 0, the identifier list
	// stays empty. The explicit wrapper and the inner SEQUENCE OF are closed in the reverse order
	// they were opened.
	if(!decoder.nextIsOptional(ASN1Tag.makeExplicitTag(0))){
	    index= decoder.decodeExplicit(ASN1Tag.makeContextTag(0));
	    
	    int	index2= decoder.decodeSequenceOf();
	    while(!decoder.endOf(index2)){
		c= new CertId();
		c.decode(decoder);
		certIds.addElement(c); 	    		    
	    }
	    decoder.endOf(index);	    
	}
	
	if(!decoder.nextIsOptional(ASN1Tag.makeExplicitTag(1))){
	    index= decoder.decodeExplicit(ASN1Tag.makeContextTag(1));
	    
	    crls.decode(decoder);
	    decoder.endOf(index);	    
	}
	
	decoder.endOf(context);
    }

    public void encode(ASN1Encoder encoder) throws ASN1Exception{
	PKIStatusInfo	s;
	CertId		c;
	int		context;
	int		index;
	
	context= encoder.encodeSequence();
	
	index= encoder.encodeSequenceOf();
	for(int i= 0 ; i < statuses.size() ; i++){
	    s= (PKIStatusInfo) statuses.elementAt(i); 	    
	    s.encode(encoder);
	}
	encoder.endOf(index);
	
	// An empty list leaves out the optional [0] part, which matches the decode side, where an
	// absent tag leaves the list empty.
	if(certIds.size() > 0){
	    index= encoder.encodeExplicit(ASN1Tag.makeContextTag(0));
	    
	    int	index2= encoder.encodeSequenceOf();
	    for(int i= 0 ; i < certIds.size() ; i++){
		c= (CertId) certIds.elementAt(i); 	    	    
		// Each CertId is inserted as its own complete encoding through encodeAny rather than being
		// encoded into this encoder field by field.
		encoder.encodeAny(c.getEncoded());
	    }
	    encoder.endOf(index2);
	    encoder.endOf(index);	    
	}
	
	if(crls.size() > 0){
	    index= encoder.encodeExplicit(ASN1Tag.makeContextTag(1));
	    
	    crls.encode(encoder);
	    encoder.endOf(index);	    
	}
	
	encoder.endOf(context);
    }
    
    public Enumeration getCRLs(){
	return crls.elements();
    }

    public CertId getCertIDAt(int i){
	CertId	c= null;
	
	if((i >= 0) && (i < certIds.size()))
	    c= (CertId) certIds.elementAt(i);	
	
	return c;
    }

    public Enumeration getCertIds(){
	return certIds.elements();
    }

    public PKIStatusInfo getStatusAt(int i){
	PKIStatusInfo	s= null;
	
	if((i >= 0) && (i < statuses.size()))
	    s= (PKIStatusInfo) statuses.elementAt(i);    
	
	return s;
    }

    public Enumeration getStatuses(){
	return statuses.elements();
    }
    
    public int nOfCRLs(){
	return crls.size();
    }
    
    public int nOfCertId(){
	return certIds.size();
    }
    
    public int nOfStatuses(){
	return statuses.size();
    }
}
