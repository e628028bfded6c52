package com.lordara.asn1;

/**
 * This is thrown when ASN1 Exception occurs.
 * <P> <HR>
 *
 */
public class ASN1Exception extends IllegalEncodingException {
    /**
     * The wrapped exception is kept here and returned by getCause.
     */
    private Exception e;

    public ASN1Exception(Exception e) {
		this.e = e;
    }
    public ASN1Exception(Exception e, String message){
		super(message);
		this.e = e;
    }

    public ASN1Exception(String message){
		super(message);
		this.e = null;
    }

    public Throwable getCause(){
	return e;
    }
}
