/*
 * Carries one polling answer: a request identifier, a checkAfter integer and optional free-text
 * reasons, encoded and decoded as a SEQUENCE in that order.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

/**
 * A ASN.1 ANY type class.
 * <pre>
 * SinglePollRep ::= SEQUENCE {
 * certReqId		INTEGER,
 * checkAfter		INTEGER,
 * reason		PKIFreeText OPTIONAL }
 * </pre>
 */
public class SinglePollRep implements ASN1Type {
    
    private PKIFreeText reason;
    private int		certReqID;
    private int		checkAfter;
    
    public SinglePollRep(){
    }
    
    public SinglePollRep(int id, int time){
	certReqID= id;
	checkAfter= time;	
    }
    
    public SinglePollRep(int id, int time, String reason){
	certReqID= id;
	checkAfter= time;
	appendReason(reason);	
    }
    
    /**
     * The PKIFreeText is created on first use, so reason stays null until a reason is added or
     * decoded.
     */
    public void appendReason(String reason){
	if(this.reason == null)
	    this.reason= new PKIFreeText();
	
	this.reason.add(reason);
    }
    
    public void decode(ASN1Decoder decoder) throws ASN1Exception{
	int	index;
	
	index= decoder.decodeSequence();
	
	certReqID= decoder.decodeIntegerAsInt();
	checkAfter= decoder.decodeIntegerAsInt();
	// Anything left in the sequence after the two integers is taken as the reason. When nothing is
	// left, reason keeps whatever value it had before this call.
	if(!decoder.endOf(index)){
	    if(this.reason == null)
		reason= new PKIFreeText();
	    
	    reason.decode(decoder);	    
	    decoder.endOf(index);
	}
    }
    
    public void encode(ASN1Encoder encoder) throws ASN1Exception{
	int	index= encoder.encodeSequence();
	
	encoder.encodeInteger(certReqID);
	encoder.encodeInteger(checkAfter);
	// A null or empty reason list is left out, so decoding this output finds no reason part.
	if((reason != null) && (reason.size() > 0))
	    reason.encode(encoder);
	
	encoder.endOf(index);
    }
    
    public int getCertReqID(){
	return certReqID;	
    }
    
    public int getCheckAfter(){
	return checkAfter;	
    }
    
    public PKIFreeText getReason(){
	return reason;	
    }
    
    public void setCertReqID(int id){
	certReqID= id;	
    }
    
    public void setCheckAfter(int seconds){
	checkAfter= seconds;	
    }    
}
