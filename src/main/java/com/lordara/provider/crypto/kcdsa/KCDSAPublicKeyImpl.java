package com.lordara.provider.crypto.kcdsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.OIDDictionary;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.cryptox.Zeroizable;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;

/**
 * this class is used to collect KCDSA's public key information.
 */

public final class KCDSAPublicKeyImpl implements KCDSAPublicKey, Zeroizable {

    private PublicKeyInfo keyInfo;

    /**
     * A key built by the no-argument constructor has dirty false and returns the empty keyInfo's
     * encoding.
     */
    private boolean dirty = false;

    private BigInteger publicY;

    private KCDSAParameterSpec params;

    private static Class paramSpecClass;

    public KCDSAPublicKeyImpl() {
        keyInfo = new PublicKeyInfo();
    }

    /**
     * this class is used to generate an instance of KCDSAPublicKeyImpl.
     * 
     * @exception java.security.InvalidKeyException.
    */
    public KCDSAPublicKeyImpl(BigInteger y, BigInteger p, BigInteger q,
            BigInteger g) throws java.security.InvalidKeyException {
        publicY = y;
        params = new KCDSAParameterSpec(p, q, g);
        keyInfo = new PublicKeyInfo();
        dirty = true;
    }

    /**
     * this class is used to generate an instance of KCDSAPublicKeyImpl.
     * @exception java.security.InvalidKeyException.
    */
    public KCDSAPublicKeyImpl(byte[] encoded)
            throws java.security.InvalidKeyException {

        try {
            keyInfo = new PublicKeyInfo(encoded);

            String alg = keyInfo.getAlg();
            if (alg.equals("1.2.410.200004.1.21") == false)
                throw new InvalidKeyException("this algorithm is not KCDSA");

            // The algorithm name comes from the OID dictionary, while getEncoded always uses
            // "KCDSA".
            AlgorithmParameters algPar = AlgorithmParameters.getInstance(
                    OIDDictionary
                    .getNamebyOID(alg), LordaraProvider.NAME);
            algPar.init(keyInfo.getAlgParameter());
            if(paramSpecClass == null)
            {
            	paramSpecClass = classForName("com.lordara.provider.crypto.spec.KCDSAParameterSpec");
            }
            params = (KCDSAParameterSpec) algPar.getParameterSpec(paramSpecClass);
            // The public key bit string holds a single DER INTEGER y.
            publicY = new DERDecoder(keyInfo.getPublicKeyAsByteArray()).decodeInteger();

            // Set even after decoding, so the first getEncoded re-encodes from the parsed fields.
            dirty = true;
        } catch (Exception e) {
            throw new InvalidKeyException(e.getMessage());
        }
    }

	/**
	 * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
	 */    
    private static Class classForName(String className)
	{
		try
		{	
			try
			{
				 return Class.forName(className);
			}catch (ClassNotFoundException x)
			{
			    throw (NoClassDefFoundError)
			    new NoClassDefFoundError().initCause(x);
			}
		}catch(Throwable ex) 
		{ 
			 sneakyThrow(ex); 
		} 
		return null;
	}	    
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T 
	{ 
		throw (T)t; 
	} 

    /**
     * this function returns an algorithm name.
     * @return this algorithm's name.
    */
    public final String getAlgorithm() {
        return "KCDSA";
    }

    /**
     * this function returns an encoded data based public key object.
     * @return an encoded based public key object.
    */
    public final byte[] getEncoded() {
        try {
        	String tmpOID = "1.2.410.200004.1.21";
            if (dirty == false) {
            	return keyInfo.getEncoded();
            }

            AlgorithmParameters algPar = AlgorithmParameters.getInstance(
                    "KCDSA", LordaraProvider.NAME);
            algPar.init(params);

            keyInfo.setAlgName(tmpOID);
            keyInfo.setAlgParameter(algPar.getEncoded());

            DEREncoder e1 = new DEREncoder();
            // y is written as a bare INTEGER, with no enclosing sequence.
            e1.encodeInteger(publicY);

            byte[] pubKey = e1.toByteArray();
            keyInfo.setPublicKey(pubKey);

            byte[] encoded = keyInfo.getEncoded();
            dirty = false;
            return encoded;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * this function returns an encoding format.
     * @return a string about a format.
    */
    public final String getFormat() {
        return "X.509";
    }

    /**
     * this function returns an algorithm parameters packet.
     * @return algorithm parameters packet.
    */
    public final KCDSAParams getParams() {
        return params;
    }

    /**
     * this function returns public key, y.
     * @return public key y.
    */
    public final BigInteger getY() {
        return publicY;
    }

    /**
     * this function zeroizes the public key.
    */
    public final void zeroize() {
        publicY = BigInteger.ZERO;
        dirty = true;
    }
}
