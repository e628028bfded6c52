/*
 * Holds the KCDSA domain values P, Q, G and the optional J, seed and count. It converts them to
 * and from a KCDSAParameterSpec and a DER SEQUENCE. The encoder and decoder agree on one layout:
 * three integers, then optionally J and a nested SEQUENCE of seed and count. Parameters therefore
 * round-trip through encoding with the validation data kept.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * this class is used to collect KCDSA parameters.
 */

public class KCDSAParameters extends AlgorithmParametersSpi 
{

	/* KCDSA Parameters */

	protected BigInteger P;

	protected BigInteger Q;

	protected BigInteger J;

	protected BigInteger G;

	protected byte[] seed;

	protected int count;

	public KCDSAParameters() 
	{

	}
	
	/**
	* 
	* This function converts byte array to hexadecimal string.
	*/	
	public static String byteArrayToHex(byte a[])
	{
		// Both null and empty input give null rather than an empty string.
		if (a == null) return null;
		if (a.length == 0) return null;
		
		StringBuffer sb = new StringBuffer(a.length<<1);
		
	
		for(int i=0;i<a.length;i++)
		{
			// Each byte is padded with a leading "0" and only its last two characters are kept.
			// 0x0A gives "00a" → "0a", and 0xFF gives "0ff" → "ff".
			String m = new StringBuffer("0").append(Integer.toHexString(a[i] & 0xFF)).toString();
			int remain = (m.length() - 2);
			String n = m.substring(remain);
			sb.append(n);
		}
		return sb.toString();
	}

	protected byte[] _engineGetEncoded() throws IOException 
	{

		try {
			DEREncoder encoder = new DEREncoder();

			int seq = encoder.encodeSequence();
			{
				encoder.encodeInteger(P);
				encoder.encodeInteger(Q);
				encoder.encodeInteger(G);
				// The validation tail is written only when both J and seed are set, so a spec
				// built from p, q and g alone encodes as three integers.
				if (J != null && seed != null) {
					encoder.encodeInteger(J);
					int vseq = encoder.encodeSequence();
					encoder.encodeOctetString(seed);
					encoder.encodeInteger(count);
					encoder.endOf(vseq);
				}
			}
			encoder.endOf(seq);

			return encoder.toByteArray();
		} catch (ASN1Exception asne) {
			throw new IOException(asne.getMessage());
		}
	}

	protected byte[] _engineGetEncoded(String format) throws IOException 
	{
		return _engineGetEncoded();
	}

	protected AlgorithmParameterSpec _engineGetParameterSpec(Class cl)
			throws InvalidParameterSpecException {
		try {
			// Any class that KCDSAParameterSpec is assignable from is accepted, including
			// interfaces it implements. The result is always a KCDSAParameterSpec.
			if (Class.forName("com.lordara.provider.crypto.spec.KCDSAParameterSpec").isAssignableFrom(cl))
				return new KCDSAParameterSpec(P, Q, G, J, seed, count);
			else
				throw new InvalidParameterSpecException(
						"Inappropriate parameter Specification");
		} catch (ClassNotFoundException cnfe) {
			throw new InvalidParameterSpecException(
					"Unsupported parameter specification: " + cnfe.getMessage());
		}
	}

	protected void _engineInit(AlgorithmParameterSpec spec)
			throws InvalidParameterSpecException {
		if (!(spec instanceof KCDSAParameterSpec))
			throw new InvalidParameterSpecException(
					"Inappropriate parameter specification");

		KCDSAParameterSpec ps = (KCDSAParameterSpec) spec;
		P = ps.getP();
		Q = ps.getQ();
		G = ps.getG();
		J = ps.getJ();
		seed = ps.getSeed();
		// After the spec's values are copied, later encoding includes the tail only when the spec
		// carried J and seed.
		count = ps.getCount();
	}

	protected void _engineInit(byte[] params) throws IOException {

		try {
			DERDecoder decoder = new DERDecoder(params);

			int seq = decoder.decodeSequence();
			{
				P = decoder.decodeInteger();
				Q = decoder.decodeInteger();
				G = decoder.decodeInteger();
				// The optional tail is J followed by an inner sequence holding seed and count. This
				// is the same layout that _engineGetEncoded writes.
				if (!decoder.endOf(seq)) {
					J = decoder.decodeInteger();

					decoder.decodeSequence();
					{
						seed = decoder.decodeOctetString();
						count = decoder.decodeIntegerAsInt();
					}

					// Any further end-of-sequence result for the outer SEQUENCE is ignored here.
					decoder.endOf(seq);
				}
			}
		} catch (ASN1Exception asne) {
			throw new IOException(asne.getMessage());
		}
	}

	protected void _engineInit(byte[] params, String format) throws IOException {
		_engineInit(params);
	}
	/**
	 * return Parameter.
    */    
	protected String _engineToString() {
		// Only p, q and g are printed, while J, seed and count are left out.
		return new StringBuffer("\n\tp: ").append(P.toString()).append("\n\tq: ").append(Q.toString()).append("\n\tg: ").append(G.toString()).append("\n").toString();
	}
}
