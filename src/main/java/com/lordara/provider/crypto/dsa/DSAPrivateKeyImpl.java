package com.lordara.provider.crypto.dsa;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.spec.DSAParameterSpec;

/**
 * Implements a DSA private key.
 */
public final class DSAPrivateKeyImpl 
    implements DSAPrivateKey
{
    /**
     * needsEncode starts true so an empty or newly built key creates its PKCS#8 form on first use.
     */
    private DSAParameterSpec params;
    private BigInteger privateValue;
    private boolean needsEncode = true;
    private PrivateKeyInfo privateKeyInfo = new PrivateKeyInfo();

    /**
     * Creates an empty DSA private key.
     */
    public DSAPrivateKeyImpl()
    {
    }

    /**
     * Creates a DSA private key from the given arguments.
     * @param x the <code>x</code> parameter.
     * @param p the <code>p</code> parameter.
     * @param q the <code>q</code> parameter.
     * @param g the <code>g</code> parameter.
     */
    public DSAPrivateKeyImpl(BigInteger x, BigInteger p, BigInteger q, BigInteger g)
        throws InvalidKeyException
    {
        // x is stored as given and not checked against q.
        this.privateValue = x;
        params = new DSAParameterSpec(p, q, g);
        needsEncode = true;
    }

    /**
     * Creates a DSA private key from an encoded private key.
     * @param encoded the encoding containing the private key.
     */
    public DSAPrivateKeyImpl(byte[] encoded) throws InvalidKeyException
    {
        try
        {
            privateKeyInfo = new PrivateKeyInfo(encoded);
            
            // 1.2.840.10040.4.1 is the DSA algorithm identifier; any other algorithm in the
            // PrivateKeyInfo is rejected.
            if (privateKeyInfo.getAlgorithm().equals("1.2.840.10040.4.1") == false)
                throw new InvalidKeyException("this algorithm is not DSA");
            
            // The parameters are parsed through this provider's own DSA AlgorithmParameters, so
            // the provider has to be reachable by its name.
            AlgorithmParameters algParams = AlgorithmParameters.
                getInstance("DSA", LordaraProvider.NAME);
            
            algParams.init(privateKeyInfo.getParameters());
            // The spec class is looked up once and cached in a static field; concurrent first
            // calls at most repeat the lookup.
            params = (DSAParameterSpec)algParams.
                getParameterSpec(paramSpecClass == null
                        ? (paramSpecClass = loadClass("java.security.spec.DSAParameterSpec"))
                        : paramSpecClass);

            // The privateKey octets hold a DER INTEGER with the value x.
            ASN1Decoder decoder = new DERDecoder(privateKeyInfo.getPrivateKey());
            privateValue = decoder.decodeInteger();
            // This is set to true even though privateKeyInfo came from the input, so getEncoded
            // rebuilds the structure rather than returning the original bytes.
            needsEncode = true;
        }
        catch (Exception ex)
        {
            // Every failure, including a wrong algorithm, a parameter error or a bad INTEGER, is
            // reported as InvalidKeyException.
            throw new InvalidKeyException(ex.toString());
        }
    }

    /**
     * Compares the given object with this DSA private key.
     * @return <code>boolean</code> indicating whether or not the
     *		given object matches this key.
     */
    public final boolean equals(Object object)
    {
        if (this == object)
            return true;

        if (!(object instanceof DSAPrivateKey))
            return false;

        DSAPrivateKey key = (DSAPrivateKey)object;
        // Only p, q, g and x are compared, not the encoding, so keys from other providers can
        // compare equal.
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

        // Compare private value x.
        if (privateValue.equals(key.getX()) == false)
            return false;

        return true;
    }

    /**
     * Returns the standard algorithm name for this key. For example,
     * "DSA" would indicate that this key is a DSA private key.
     * 
     * @return the name of the algorithm associated with this
     *		private key.
     */
    public final String getAlgorithm()
    {
        return "DSA";
    }

    /**
     * Returns the key in its primary encoding format, or null
     * if this key does not support encoding. 
     * 
     * @return the encoded key in PKCS#8 format.
     */
    public final byte[] getEncoded()
    {
        // Stays null when encoding fails, so callers get null instead of an exception.
        byte[] result = null;

        try
        {
            // After the first successful build the cached PrivateKeyInfo is reused, since the key
            // has no setters that would make it stale.
            if (needsEncode == false)
                return privateKeyInfo.getEncoded();
            
            AlgorithmParameters algParams = AlgorithmParameters.
                getInstance("DSA", LordaraProvider.NAME);
            
            algParams.init(params);
            
            privateKeyInfo.setPrivateKeyAlgorithm(
                new AlgorithmID("1.2.840.10040.4.1", 
                                algParams.getEncoded()));

            DEREncoder encoder = new DEREncoder();
            encoder.encodeInteger(privateValue);
            byte[] keyBytes = encoder.toByteArray();
            privateKeyInfo.setPrivateKey(keyBytes);
            result = privateKeyInfo.getEncoded();
            // Set only after every step has succeeded, so a failed attempt is tried again on the
            // next call.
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
     * @return the string "PKCS#8".
     */
    public final String getFormat()
    {
        return "PKCS#8";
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
     * Returns the private value <code>x</code> for a DSA key.
     * 
     * @return the private value <code>x</code>.
     */
    public final BigInteger getX()
    {
        return privateValue;
    }

    /**
     * Returns a hash code value for this private key.
     * 
     * @return a hash code value for this private key.
     */
    public final int hashCode()
    {
        // Based only on x, which stays consistent with equals because equal keys have equal x.
        return privateValue == null ? 0 : privateValue.hashCode();
    }
    
    private static Class paramSpecClass;
    
    private static Class loadClass(String name) 
    {
        try 
        {
            return Class.forName(name);
        } catch (ClassNotFoundException e) 
        {
            // A missing platform class is treated as a linkage error and not as a checked
            // exception.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }
}
