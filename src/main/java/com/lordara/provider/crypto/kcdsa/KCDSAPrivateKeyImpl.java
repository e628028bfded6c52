package com.lordara.provider.crypto.kcdsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.Zeroizable;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPrivateKey;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;

/**
 * this class is used to collect KCDSA's private key information.
 */

public final class KCDSAPrivateKeyImpl implements KCDSAPrivateKey, Zeroizable {

    private PrivateKeyInfo keyInfo;

    /**
     * While true, getEncoded rebuilds keyInfo from the fields. After a successful build, the
     * cached encoding is returned.
     */
    private boolean encodingNeeded;

    private BigInteger privateX;

    private BigInteger publicY;

    private KCDSAParameterSpec params;
    
    private static Class paramSpecClass;


    public KCDSAPrivateKeyImpl() {
        keyInfo = new PrivateKeyInfo();
        encodingNeeded = true;
    }

    /**
     * this class is used to generate an instance of KCDSAPrivateKeyImpl.
     * @exception java.security.InvalidKeyException.
    */
    public KCDSAPrivateKeyImpl(BigInteger x, BigInteger y, BigInteger p,
            BigInteger q, BigInteger g) throws InvalidKeyException {
        keyInfo = new PrivateKeyInfo();
        encodingNeeded = true;
        privateX = x;
        publicY = y;
        params = new KCDSAParameterSpec(p, q, g);
    }

    /**
    * this class is used to generate an instance of KCDSAPrivateKeyImpl.
    * @exception java.security.InvalidKeyException.
    */
    public KCDSAPrivateKeyImpl(byte[] encoded) throws InvalidKeyException {
        try {
            int seq = 0;

            keyInfo = new PrivateKeyInfo(encoded);

            // This OID is the one written back by getEncoded. Any other OID is rejected.
            if (keyInfo.getAlgorithm().equals("1.2.410.200004.1.21") == false) {
            	throw new InvalidKeyException("this algorithm is not KCDSA");
            }

            AlgorithmParameters alg = AlgorithmParameters.getInstance("KCDSA",
                    LordaraProvider.NAME);
            alg.init(keyInfo.getParameters());
            // The spec class is looked up once and then shared by all instances.
            if(paramSpecClass == null)
            {
            	paramSpecClass = classForName("com.lordara.provider.crypto.spec.KCDSAParameterSpec");
            }
            params = (KCDSAParameterSpec) alg.getParameterSpec(paramSpecClass);

            DERDecoder decoder = new DERDecoder(keyInfo.getPrivateKey());

            /*
        	 * The value of privateKey consists of a value of X
        	 * or a structure pattern of (X || Y).
        	 */
	        try {
	        	seq = decoder.decodeSequence();
	        	{
	        		privateX = decoder.decodeInteger();
	        		publicY = decoder.decodeInteger();
	        	}
	        	decoder.endOf(seq);
	        } catch (Exception e) {
	        	// The private key may be a bare INTEGER x. In that case it is re-read from the
	        	// start, and y is derived from x and the parameters.
	        	if(privateX == null){
	        		decoder = new DERDecoder(keyInfo.getPrivateKey());
	        		privateX = decoder.decodeInteger();
	        		publicY = generateY(params.getG(), privateX, params.getP(), params.getQ()); 
	
	        	} else if(publicY == null) {
	        		publicY = generateY(params.getG(), privateX, params.getP(), params.getQ());
	        	} else {
	        		// Both values parsed, so the failure came from the closing of the sequence and
	        		// is passed on.
	        		throw e;
	        	}
	        }
            encodingNeeded = true;

        } catch (Exception e) {
            throw new InvalidKeyException(e.toString());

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
			    // Rethrown unchecked through sneakyThrow, so callers need not declare
			    // ClassNotFoundException.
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
     * Computes the public key y = g^(x^-1 mod q) mod p from the private key x.
     */
    public final BigInteger generateY(BigInteger g, BigInteger privateKeyX, BigInteger p, BigInteger q)
    {    	    	    	
    	// KCDSA uses the inverse of x mod q as the exponent. This throws ArithmeticException if x
    	// has no inverse mod q.
    	return g.modPow(privateKeyX.modInverse(q), p);
    }

    /**
     * this class is used to retrieve an algorithm of this class.
     * @return algorithm.
    */
    public final String getAlgorithm() {
        return "KCDSA";
    }

    /**
     * this function returns an encoded data based private key object.
     * @return encoded private information.
    */
    public final byte[] getEncoded() {
        try {
            if (encodingNeeded == false) {
                return keyInfo.getEncoded();
            }

            AlgorithmParameters algPar = AlgorithmParameters.getInstance(
                    "KCDSA", LordaraProvider.NAME);
            algPar.init(params);

            keyInfo.setPrivateKeyAlgorithm(new AlgorithmID(
                    "1.2.410.200004.1.21", algPar.getEncoded()));

            DEREncoder e1 = new DEREncoder();
            {
                int seq = e1.encodeSequence();
                {
                    e1.encodeInteger(privateX);
                    e1.encodeInteger(publicY);
                }
                e1.endOf(seq);
            }

            byte[] privKey = e1.toByteArray();

            
            // The private key is always re-encoded as SEQUENCE { x, y }, even when it was read as
            // a bare x.
            keyInfo.setPrivateKey(privKey);


            byte[] encoded = keyInfo.getEncoded();

            encodingNeeded = false;

            return encoded;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * this function returns a format of private key.
     * @return a string about a format.
    */
    public final String getFormat() {
        return "PKCS#8";
    }

    /**
     * this function returns an algorithm parameters object.
     * @return algorithm parameter packet.
    */
    public final KCDSAParams getParams() {
        return params;
    }

    /**
     * this function returns private key, x.
     * @return private key x.
    */
    public final BigInteger getX() {
        return privateX;
    }

    public final BigInteger getY() {
        return publicY;
    }

    /**
     * this function zeroizes the key values.
    */
    public final void zeroize() {
        // Clearing drops the cached key info and sets encodingNeeded, so a later getEncoded writes
        // the zeroed values instead of the cached bytes.
        privateX = BigInteger.ZERO;
        publicY = BigInteger.ZERO;
        keyInfo = new PrivateKeyInfo();
        encodingNeeded = true;
      }

}
