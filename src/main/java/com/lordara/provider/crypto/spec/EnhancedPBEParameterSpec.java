/*
 * Keeps a PBE salt and iteration count in its own fields and converts them to and from a DER
 * SEQUENCE holding an OCTET STRING and then an INTEGER. The parent is given null and 0, so the
 * values come from this class's fields through its getters. The byte-array constructor fills the
 * fields by decoding, and getEncoded writes them out again in the same order.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.spec.PBEParameterSpec;

import java.security.InvalidParameterException;

public class EnhancedPBEParameterSpec extends PBEParameterSpec implements ASN1Type
{
	protected byte[] salt;
    protected int iterationCount;
	
	/**
	 * Creates a parameter specification instance.  
	 * 
	 * @param salt the salt.
	 * @param iterationCount the iteration count this parameter set represents.
	 */
	public EnhancedPBEParameterSpec(byte[] salt, int iterationCount)
	{
		super(null, 0);
		// Cloned so later changes to the caller's array do not change the spec; a null salt throws
		// NullPointerException here.
		this.salt  = salt.clone();
		this.iterationCount = iterationCount;
	}
	
	public EnhancedPBEParameterSpec(byte[] encoded) throws InvalidParameterException 
	{
		super(null,0);
		try {
			this.decode(new DERDecoder(encoded));
		} catch (ASN1Exception e) {
			// A malformed encoding becomes an unchecked InvalidParameterException, and the decoder
			// error is not kept as the cause.
			throw new InvalidParameterException("Invalid PBE parameter");
		}
	}
	
	public void decode(ASN1Decoder dec) throws ASN1Exception{
		int seq;
		
		seq = dec.decodeSequence();
		salt = dec.decodeOctetString();
        iterationCount = dec.decodeIntegerAsInt();
		dec.endOf(seq);
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception {
		int seq;
		seq = enc.encodeSequence();
		enc.encodeOctetString(salt);
        enc.encodeInteger(iterationCount);
		enc.endOf(seq);
	}
	 
    public byte[] getEncoded() {
    	byte[] ret = null;
    	try {
			DEREncoder der = new DEREncoder();
			this.encode(der);
			ret = der.toByteArray();
		} catch (ASN1Exception e) {
			// Encoding errors give null instead of an exception, so callers must check the result.
			ret = null;
		}
        return ret;
    }
    
	public int getIterationCount()
    {
        return  iterationCount;
    }

    public byte[] getSalt()
    {
        return  salt.clone();
    }

}
