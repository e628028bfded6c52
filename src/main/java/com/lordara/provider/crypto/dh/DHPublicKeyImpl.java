/*
 * Holds a Diffie-Hellman public value y with its parameters, and converts it to and from an X.509
 * PublicKeyInfo. Keys come from raw numbers, from a ready parameter spec or from a DER encoding.
 * For an encoding, the algorithm parameters go through the provider's DH AlgorithmParameters and
 * the public key bits hold one DER INTEGER. A dirty flag marks when keyInfo no longer matches the
 * fields; getEncoded then re-encodes and clears it, and otherwise returns the cached structure.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.cryptox.interfaces.DHPublicKey;
import com.lordara.cryptox.spec.DHParameterSpec;
import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;

/**
 * DHPublicKeyImpl is a Diffie-Hellman public key, encoded in X.509 format.
 */

public final class DHPublicKeyImpl implements DHPublicKey
{
	/**
	 * Spec class, resolved by name on the first decode and reused by every later decode in this
	 * class.
	 */
	static private Class paramSpecClass = null;

    public DHPublicKeyImpl() {
        keyInfo = new PublicKeyInfo();
		// Marked dirty even with no values set, so getEncoded attempts a full encode instead of
		// returning the empty keyInfo.
		dirty = true;
		}

    public DHPublicKeyImpl(BigInteger publicValue, DHParameterSpec params) {
        this.publicValue = publicValue;
        // Keeps the caller's spec object itself, not a copy.
        this.params = params;
        keyInfo = new PublicKeyInfo();
        this.dirty = true;
    }

    public DHPublicKeyImpl
		(BigInteger publicValue, BigInteger p, BigInteger g)
		throws InvalidKeyException
	{
        this.publicValue = publicValue;
        // Passes 0 as l, so keys made this way carry no private-value length.
        params = new DHParameterSpec(p, g, 0);
        keyInfo = new PublicKeyInfo();
		dirty = true;
    }

    public DHPublicKeyImpl
		(BigInteger publicValue, BigInteger p, BigInteger g, int l)
		throws InvalidKeyException
	{
        this.publicValue = publicValue;
        params = new DHParameterSpec(p, g, l);
        keyInfo = new PublicKeyInfo();
		dirty = true;
    }

    public DHPublicKeyImpl(byte[] decoded)
		throws InvalidKeyException
	{
        try {
            keyInfo = new PublicKeyInfo(decoded);
            if (keyInfo.getAlg().equals("1.2.840.10046.2.1")) {
                AlgorithmParameters ap = AlgorithmParameters.getInstance("DH",LordaraProvider.NAME);
                ap.init(keyInfo.getAlgParameter());
				Class paramSpecClass;
				if (DHPublicKeyImpl.paramSpecClass == null) {
	                paramSpecClass = loadClass("com.lordara.cryptox.spec.DHParameterSpec");
					DHPublicKeyImpl.paramSpecClass = paramSpecClass;
				}
				else {
					paramSpecClass = DHPublicKeyImpl.paramSpecClass;
				}

                // The provider's own spec class is requested so that the cast to the field's type
                // holds.
                params = (DHParameterSpec)ap.getParameterSpec(paramSpecClass);
                DERDecoder dec = new DERDecoder(keyInfo.getPublicKeyAsByteArray());
                this.publicValue = dec.decodeInteger();
                // Forces the first getEncoded to rebuild keyInfo from the parsed params and y
                // instead of returning the input structure.
                dirty = true;
            }
            else throw new InvalidKeyException("this algorithm is not DH");
        }
        catch (Exception e) {
            // Wraps every failure, including the explicit wrong-algorithm case, so callers only
            // see InvalidKeyException.
            throw new InvalidKeyException(e.toString());
        }
    }

	/**
	 * Compare two DH public keys
	 *
	 * @param obj	The DH key to be compared with.
	 * @return		True if the objects represent the same key.
	 */
    public final boolean equals(Object obj) 
	{
        if (this == obj) return true;
		if ((obj instanceof DHPublicKey) == false) return false;

		DHPublicKey key;
		javax.crypto.spec.DHParameterSpec param;
		key = (DHPublicKey)obj;
		param = key.getParams();
		// Equality requires matching p, g and y; l is ignored.
		if ((this.params.getP().equals(param.getP()))
			&& (this.params.getG().equals(param.getG()))) {
			return this.publicValue.equals(key.getY());
		}
		return false;
    }

    public final String getAlgorithm() { return "DH"; }

	/**
	 * Get the X.509 encoding of this key as a byte array.
	 * @return	The encoding, or null if encoding fails.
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
            // The OID and the encoded parameters are set separately here, where the private key
            // builds one AlgorithmID instead.
            keyInfo.setAlgName("1.2.840.10046.2.1");
            keyInfo.setAlgParameter(ap.getEncoded());
            DEREncoder pubKeyAsn1 = new DEREncoder();
            pubKeyAsn1.encodeInteger(publicValue);
			encoded = pubKeyAsn1.toByteArray();
            keyInfo.setPublicKey(encoded);
			asn1 = keyInfo.getEncoded();

			// Reached only when every step succeeded. On an exception null is returned and the key
			// stays dirty.
			dirty = false;
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        return asn1;
    }

    public final String getFormat() { return "X.509"; }

    public final javax.crypto.spec.DHParameterSpec getParams() { return params; }

    public final BigInteger getY() { return publicValue; }

	public final int hashCode() {
		// Based on y alone, which matches equals; a missing y gives 0.
		if (publicValue == null)
			return 0;
		else
			return publicValue.hashCode();
	}

	private BigInteger publicValue;
	private DHParameterSpec params;
	private PublicKeyInfo keyInfo;
	private boolean dirty = false;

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
