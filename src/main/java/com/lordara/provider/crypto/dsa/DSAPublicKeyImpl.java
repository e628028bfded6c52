package com.lordara.provider.crypto.dsa;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAParameterSpec;

/**
 * Implements a DSA public key.
 */
public final class DSAPublicKeyImpl 
    implements DSAPublicKey
{
    private DSAParameterSpec params;
    private BigInteger publicValue;
    /**
     * Starts false because the empty constructor has nothing to encode; the other constructors set
     * it to true.
     */
    private boolean needsEncode = false;
    private PublicKeyInfo publicKeyInfo;

    /**
     * Creates an empty DSA public key.
     */
    public DSAPublicKeyImpl()
    {
        publicKeyInfo = new PublicKeyInfo();
    }

    /**
     * Creates a DSA public key from the given arguments.
     * @param x the <code>x</code> parameter.
     * @param p the <code>p</code> parameter.
     * @param q the <code>q</code> parameter.
     * @param g the <code>g</code> parameter.
     */
    public DSAPublicKeyImpl(BigInteger x, BigInteger p, BigInteger q, BigInteger g)
        throws InvalidKeyException
    {
        this.publicValue = x;
        params = new DSAParameterSpec(p, q, g);
        publicKeyInfo = new PublicKeyInfo();
        needsEncode = true;
    }

    /**
     * Creates a DSA public key from an encoded public key.
     * @param encoded the encoding containing the public key.
     */
    public DSAPublicKeyImpl(byte[] encoded) throws InvalidKeyException
    {
        try
        {
            publicKeyInfo = new PublicKeyInfo(encoded);
            
            // Only the DSA OID 1.2.840.10040.4.1 is accepted in the SubjectPublicKeyInfo
            // algorithm.
            if (publicKeyInfo.getAlg().equals("1.2.840.10040.4.1") == false)
                throw new InvalidKeyException("this algorithm is not DSA");
            
            AlgorithmParameters algParams = AlgorithmParameters.
                getInstance("DSA", LordaraProvider.NAME);
            
            algParams.init(publicKeyInfo.getAlgParameter());
            
            // The spec class is looked up once and cached in a static field shared by all
            // instances.
            params = (DSAParameterSpec)algParams.
                getParameterSpec(paramSpecClass == null
                        ? (paramSpecClass = loadClass("java.security.spec.DSAParameterSpec"))
                        : paramSpecClass);

            ASN1Decoder decoder;
            // The subjectPublicKey bits hold a DER INTEGER with the value y.
            decoder = new DERDecoder(publicKeyInfo.getPublicKeyAsByteArray());
            publicValue = decoder.decodeInteger();
            // Even a decoded key is re-encoded on the first getEncoded call instead of returning
            // the input bytes.
            needsEncode = true;
        }
        catch (Exception ex)
        {
            // Every failure is wrapped as InvalidKeyException, and only its text is kept.
            throw new InvalidKeyException(ex.toString());
        }
    }

    /**
     * Compares the given object with this DSA public key.
     * @return <code>boolean</code> indicating whether or not the
     *		given object matches this key.
     */
    public final boolean equals(Object object)
    {
        if (this == object)
            return true;

        if (!(object instanceof DSAPublicKey))
            return false;

        DSAPublicKey key = (DSAPublicKey)object;
        // Keys from any provider are compared by value on p, q, g and y.
        DSAParams p = key.getParams();

        // Compare parameter p.
        if (params.getP().equals(p.getP()) == false)
            return false;

        // Compare parameter g.
        if (params.getG().equals(p.getG()) == false)
            return false;

        // Compare parameter q.
        if (params.getQ().equals(p.getQ()) == false)
            return false;

        // Compare public value y.
        if (publicValue.equals(key.getY()) == false)
            return false;

        return true;
    }

    /**
     * Returns the standard algorithm name for this key. For example,
     * "DSA" would indicate that this key is a DSA public key.
     * 
     * @return the name of the algorithm associated with this
     *		public key.
     */
    public final String getAlgorithm()
    {
        return "DSA";
    }

    /**
     * Returns the key in its primary encoding format, or null
     * if this key does not support encoding. 
     * 
     * @return the encoded key in X.509 format.
     */
    public final byte[] getEncoded()
    {
        // Stays null when encoding fails; the exception is only printed.
        byte[] result = null;

        try
        {
            // For an empty key publicKeyInfo is returned as it stands, because needsEncode is
            // false there.
            if (needsEncode == false)
                return publicKeyInfo.getEncoded();
            
            AlgorithmParameters algParams = AlgorithmParameters.
                getInstance("DSA", LordaraProvider.NAME);
            
            algParams.init(params);
            
            // The OID and the DER-encoded parameters go into the AlgorithmIdentifier before the
            // key bits are set.
            publicKeyInfo.setAlgName("1.2.840.10040.4.1");
            publicKeyInfo.setAlgParameter(algParams.getEncoded());

            DEREncoder encoder = new DEREncoder();
            encoder.encodeInteger(publicValue);
            byte[] keyBytes = encoder.toByteArray();
            publicKeyInfo.setPublicKey(keyBytes);
            result = publicKeyInfo.getEncoded();
            // Cleared only on success, so a failed build is attempted again on the next call.
            needsEncode = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the name of the primary encoding format of this key, 
     * or null if this key does not support encoding. The primary 
     * encoding format is named in terms of the appropriate ASN.1 
     * data format.
     * 
     * @return the string "X.509".
     */
    public final String getFormat()
    {
        return "X.509";
    }

    /**
     * Return the DSA-specific key parameters. These parameters
     * can be shared with other keys.
     * 
     * @return the DSA parameters.
     */
    public final DSAParams getParams()
    {
        return params;
    }

    /**
     * Returns the public value <code>y</code> for a DSA key.
     * 
     * @return the public value <code>y</code>.
     */
    public final BigInteger getY()
    {
        return publicValue;
    }

    /**
     * Returns a hash code value for this public key.
     * 
     * @return a hash code value for this public key.
     */
    public final int hashCode()
    {
        // Hash uses y alone, in line with equals, which requires y to be equal.
        return publicValue == null ? 0 : publicValue.hashCode();
    }
    
    private static Class paramSpecClass;
    
    private static Class loadClass(String name) 
    {
        try 
        {
            return Class.forName(name);
        } catch (ClassNotFoundException e) 
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }
}
