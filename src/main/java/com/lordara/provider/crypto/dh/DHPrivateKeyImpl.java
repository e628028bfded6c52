/*
 * Holds a Diffie-Hellman private value x with its p, g and l parameters, and converts it to and
 * from a PKCS#8 PrivateKeyInfo. A key is built either from raw numbers or from a DER encoding. For
 * an encoding, the parameters are parsed through the provider's DH AlgorithmParameters and the
 * private part is read as one DER INTEGER. The dirty flag ties the fields to the cached keyInfo:
 * constructors that set values raise it, and getEncoded rebuilds keyInfo only while it is raised,
 * then clears it so later calls reuse the stored structure.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.interfaces.DHPrivateKey;
import com.lordara.cryptox.spec.DHParameterSpec;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;

/**
 * DHPrivateKeyImpl is a Diffie-Hellman private key, encoded in PKCS#8 format.
 */


public final class DHPrivateKeyImpl implements DHPrivateKey
{
	/**
	 * Parameter spec class, loaded by name on the first decode and then shared by every instance
	 * of this class.
	 */
	static private Class paramSpecClass = null;

    private PrivateKeyInfo keyInfo = new PrivateKeyInfo();
    private BigInteger privateValue;
    private DHParameterSpec params;
    /**
     * True while privateValue or params hold data not yet written into keyInfo; only getEncoded
     * clears it.
     */
    private boolean dirty = false;
		
    public DHPrivateKeyImpl() {}

    public DHPrivateKeyImpl
		(BigInteger privateValue, BigInteger p, BigInteger g)
		throws InvalidKeyException
	{
        this.privateValue = privateValue;
        params = new DHParameterSpec(p, g, 0);
		dirty = true;
    }

    public DHPrivateKeyImpl
		(BigInteger privateValue, BigInteger p, BigInteger g, int l)
		throws InvalidKeyException
	{
        this.privateValue = privateValue;
        params = new DHParameterSpec(p, g, l);
		dirty = true;
    }

    public DHPrivateKeyImpl(byte[] decoded) 
		throws InvalidKeyException
	{
        try {
            keyInfo = new PrivateKeyInfo(decoded);
            // Only the OID this class treats as DH is accepted; any other OID makes the else
            // branch throw.
            if (keyInfo.getAlgorithm().equals("1.2.840.10046.2.1")) {
                AlgorithmParameters ap = AlgorithmParameters.getInstance("DH",LordaraProvider.NAME);

                ap.init(keyInfo.getParameters());
				Class paramSpecClass;
				if (DHPrivateKeyImpl.paramSpecClass == null) {
	                paramSpecClass = loadClass("com.lordara.cryptox.spec.DHParameterSpec");
					DHPrivateKeyImpl.paramSpecClass = paramSpecClass;
				}
				else {
					paramSpecClass = DHPrivateKeyImpl.paramSpecClass;
				}

                params = (DHParameterSpec)ap.getParameterSpec(paramSpecClass);
                DERDecoder dec = new DERDecoder(keyInfo.getPrivateKey());
                this.privateValue = dec.decodeInteger();
                // Set even though keyInfo came from the input, so the next getEncoded re-encodes
                // from the parsed params and x.
                dirty = true;
            }
            else throw new InvalidKeyException("this algorithm is not DH");
        }
        catch (Exception e) {
            // Every failure, including the wrong-algorithm case, reaches the caller as a new
            // InvalidKeyException carrying the original exception's toString text.
            throw new InvalidKeyException(e.toString());
        }
    }

    /**
     * Compare two DH Private keys.
     * @param obj	The DH key to compare.
     * @return		True if the objects represent the same key.
     */
    public final boolean equals(Object obj) 
	{
        if (this == obj) return true;
		if ((obj instanceof DHPrivateKey) == false) return false;

		DHPrivateKey key;
		javax.crypto.spec.DHParameterSpec param;
		key = (DHPrivateKey)obj;
		param = key.getParams();
		// Keys match when p, g and x are equal; l is not compared, so keys differing only in l
		// count as equal.
		if ((this.params.getP().equals(param.getP()))
			&& (this.params.getG().equals(param.getG()))) {
			return this.privateValue.equals(key.getX());
		}
		return false;
    }

    public final String getAlgorithm() { return "DH"; }

	/**
	 * Get the PKCS#8 encoding of this key as a byte array.
	 */
    public final byte[] getEncoded() {
		byte[] encoded;
		byte[] asn1 = null;
        try {
			if (dirty == false) {
				return keyInfo.getEncoded();
			}

            AlgorithmParameters ap = AlgorithmParameters.getInstance("DH",LordaraProvider.NAME);					
            ap.init(params);
            // The encoded DH parameters go into the AlgorithmIdentifier beside the OID, and x is
            // written as a single DER INTEGER used as the private key octets.
            AlgorithmID alg = new AlgorithmID("1.2.840.10046.2.1",ap.getEncoded());
            keyInfo.setPrivateKeyAlgorithm(alg);
            DEREncoder privateKeyASN1 = new DEREncoder();
            privateKeyASN1.encodeInteger(privateValue);
			encoded = privateKeyASN1.toByteArray();
            keyInfo.setPrivateKey(encoded);
			asn1 = keyInfo.getEncoded();

			// Cleared only after a full encode. If any step above throws, the trace is printed,
			// null is returned and the flag stays set, so the next call tries again.
			dirty = false;
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        return asn1;
    }

    public final String getFormat() { return "PKCS#8"; }

    public final javax.crypto.spec.DHParameterSpec getParams() { return params; }

    public final BigInteger getX() { return privateValue; }

	public final int hashCode() {
		// Uses x alone, which stays consistent with equals because equal keys share x; a key with
		// no x hashes to 0.
		if (privateValue == null)
			return 0;
		else
			return privateValue.hashCode();
	}

	private static Class loadClass(String name)
	{
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}
}
