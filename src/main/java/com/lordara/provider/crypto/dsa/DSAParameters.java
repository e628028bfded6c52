/*
 * Holds the three DSA domain values p, q and g for the JCA AlgorithmParameters framework,
 * converting them between a DSAParameterSpec and a DER SEQUENCE of three INTEGERs. The engineInit
 * methods fill the shared fields P, Q and G, and the spec, encoding and string methods read them
 * back. The inner DSAParameterData class does the ASN.1 work in both directions, always in the
 * order p, q, g.
 */
package com.lordara.provider.crypto.dsa;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class DSAParameters
    extends AlgorithmParametersSpi
{
    /**
     * These three fields are null until one of the engineInit methods runs.
     */
    protected BigInteger P;
    protected BigInteger Q;
    protected BigInteger G;
    
    protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec)
            throws InvalidParameterSpecException
    {
        try
        {
            Class c = Class.forName("java.security.spec.DSAParameterSpec");
            
	    // Accepts DSAParameterSpec itself or any subclass of it as the requested type, and builds
	    // a fresh spec from the current fields on every call.
	    if (!c.isAssignableFrom(paramSpec))
	    {
	        throw new InvalidParameterSpecException(
	                "Inappropriate parameter Specification");
	    }
	        
            return new DSAParameterSpec(P, Q, G);
        }
        catch (ClassNotFoundException e)
        {
            throw new InvalidParameterSpecException(
                    "Unsupported parameter specification: " + e.getMessage());
        }
    }
    
    protected byte[] engineGetEncoded() throws IOException
    {
        try
        {
            // Encodes the fields as SEQUENCE { p, q, g }. An ASN1Exception is rethrown as an
            // IOException carrying its text.
            return new DSAParameterData(P, Q, G).getEncoded();
        }  
        catch (ASN1Exception e)
        {
            throw new IOException(e.toString());
        }        
    }    
    
    protected byte[] engineGetEncoded(String format) throws IOException
    {
        // The format name is ignored, because DER is the only encoding produced.
        return engineGetEncoded();
    }
    
    protected void engineInit(AlgorithmParameterSpec aps)
            throws InvalidParameterSpecException
    {
        if (!(aps instanceof DSAParameterSpec))
        {
            throw new InvalidParameterSpecException("Inappropriate parameter specification");
        }
        DSAParameterSpec dsaps = (DSAParameterSpec)aps;
        P = dsaps.getP();
        Q =dsaps.getQ();
        G =dsaps.getG();
    }
  
    protected void engineInit(byte[] encoding) throws IOException
    {
        try
        {
            // Any decoding failure becomes an IOException. The constructor throws before any
            // assignment, so on failure the fields keep their earlier values.
            DSAParameterData dspd = new DSAParameterData(encoding);
            P = dspd.getP();
            Q = dspd.getQ();
            G = dspd.getG();
        }
        catch (Exception e)
        {
            throw new IOException(e.toString());
        }
    }
    
    protected void engineInit(byte[] encoding, String format) throws IOException
    {
       engineInit(encoding);
    }
    
    protected String engineToString()
    {
        // Needs an engineInit call first, since P, Q and G start as null.
        return "\n\tp: "+P.toString()+"\n\tq: "+
        Q.toString()+"\n\tg: "+G.toString()+"\n";
    }
    
    /**
     * Holds the ASN.1 form of the parameters. The field constructor and each setter set the
     * inherited modified flag, and the byte constructor also stores the inherited encoded array
     * and clears the flag.
     */
    protected class DSAParameterData 
        extends ASN1Object
    {
        private BigInteger p;
        private BigInteger q;
        private BigInteger g;
 
        protected DSAParameterData() 
        {
          p = null;
          q = null;
          g = null;
        }
        protected DSAParameterData(BigInteger prime, BigInteger subgroupOrder, 
                BigInteger generator) 
        {
          p = prime;
          q = subgroupOrder;
          g = generator;
          modified = true;
        }
 
        public DSAParameterData(byte[] data) throws ASN1Exception 
        {
            decode(new DERDecoder(data));
            // Copies the input so that later changes to the caller's array cannot alter the stored
            // encoding.
            this.encoded = data.clone();
            modified = false;
        }
        
        public void decode(ASN1Decoder d) throws ASN1Exception 
        {
            // Reads p, q and g in the same order that encode writes them, and endOf closes the
            // sequence opened here.
            int seq = d.decodeSequence();
            p = d.decodeInteger();
            q = d.decodeInteger();
            g = d.decodeInteger();
            d.endOf(seq);
        }
 
        public void encode(ASN1Encoder e) throws ASN1Exception 
        {
            int seq = e.encodeSequence();
            e.encodeInteger(p);
            e.encodeInteger(q);
            e.encodeInteger(g);
            e.endOf(seq);
        }
        
        public BigInteger getG() 
        {
            return g;
        }
        
        public BigInteger getP() 
        {
            return p;
        }
        
        public BigInteger getQ() 
        {
            return q;
        }
        
        public void setG(BigInteger bi) 
        {
          // Each setter sets modified, as the field constructor does.
          modified = true;
          g = bi;
        }
        
        public void setP(BigInteger bi) 
        {
          modified = true;
          p = bi;
        }
        
        public void setQ(BigInteger bi) 
        {
          modified = true;
          q = bi;
        }
    }
}
