package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;

/**
 * Generic algorithm identifier object.
 */
public class AlgorithmID implements ASN1Type, Cloneable
{
	// Algorithm object identifier
	private ASN1OID algorithm;

	// Parameters for the algorithm
	private byte[] parameter;

	// Is parameter omitted ?
	private boolean parameterOmitted;

	/**
	 * Constants built with a null parameter keep parameterOmitted false, so their encoding carries
	 * an explicit ASN.1 NULL after the OID.
	 */
	public static final AlgorithmID rsaEncryption = new AlgorithmID("1.2.840.113549.1.1.1", null);
	public static final AlgorithmID dsa = new AlgorithmID("1.2.840.10040.4.1", null);
	public static final AlgorithmID dhPublicKey = new AlgorithmID("1.2.840.10046.2.1", null);
	public static final AlgorithmID ecPublicKey = new AlgorithmID("1.2.840.10045.2.1", null);
	public static final AlgorithmID kcdsa1 = new AlgorithmID("1.2.410.200004.1.21", null);

	public static final AlgorithmID MD5WithRSA = new AlgorithmID("1.2.840.113549.1.1.4", null);
	public static final AlgorithmID SHA1WithRSA = new AlgorithmID("1.2.840.113549.1.1.5", null);
	public static final AlgorithmID SHA256WithRSA = new AlgorithmID("1.2.840.113549.1.1.11", null);
	public static final AlgorithmID SHA384WithRSA = new AlgorithmID("1.2.840.113549.1.1.12", null);
	public static final AlgorithmID SHA512WithRSA = new AlgorithmID("1.2.840.113549.1.1.13", null);
	/**
	 * Built with the one-argument constructor, so the parameter field is left out of the encoding
	 * entirely rather than written as NULL.
	 */
	public static final AlgorithmID SHA1WithDSA = new AlgorithmID("1.2.840.10040.4.3");
	public static final AlgorithmID HMACWithSHA1 = new AlgorithmID("1.3.6.1.5.5.8.1.2", null);
	public static final AlgorithmID SHA224withECDSA = new AlgorithmID("1.2.840.10045.4.3.1");
	public static final AlgorithmID SHA256withECDSA = new AlgorithmID("1.2.840.10045.4.3.2");
	public static final AlgorithmID SHA384withECDSA = new AlgorithmID("1.2.840.10045.4.3.3");
	public static final AlgorithmID SHA512withECDSA = new AlgorithmID("1.2.840.10045.4.3.4");
	public static final AlgorithmID SHA1 = new AlgorithmID("1.3.14.3.2.26", null);
	public static final AlgorithmID SHA256 = new AlgorithmID("2.16.840.1.101.3.4.2.1", null);
	public static final AlgorithmID SHA384 = new AlgorithmID("2.16.840.1.101.3.4.2.2", null);
	public static final AlgorithmID SHA512 = new AlgorithmID("2.16.840.1.101.3.4.2.3", null);
	public static final AlgorithmID MD5 = new AlgorithmID("1.2.840.113549.2.5", null);
	public static final AlgorithmID HAS160 = new AlgorithmID("1.2.410.200004.1.2", null);

	/**
	 * Cached DER form for getEncoded. Every setter sets encodingDirty so the cache is rebuilt on
	 * the next call.
	 */
	private byte[] encoded;
	private boolean encodingDirty = true;

	/**
	 * Creates an AlgorithmID object without any values.
	 */
	public AlgorithmID()
	{
		// The default state is an empty OID with the parameter omitted, so encode writes only the
		// OID.
		algorithm = new ASN1OID();
		parameter = null;
		parameterOmitted = true;
	}

	/**
	 * Creates an AlgorithmID object with the given values.
	 */
	public AlgorithmID(ASN1OID algorithm, byte[] parameter)
	{
		this.algorithm = algorithm;
		// A null parameter here still counts as present and is encoded as NULL.
		this.parameterOmitted = false;
		// Copied so that later changes to the caller's array do not alter this object.
		this.parameter = (parameter == null) ? null : parameter.clone();
	}

	/**
	 * Creates an AlgorithmID object with the given values.
	 */
	public AlgorithmID(String algName)
	{
		algorithm = new ASN1OID(algName);
		parameter = null;
		this.parameterOmitted = true;
	}

	/**
	 * Creates an AlgorithmID object with the given values.
	 */
	public AlgorithmID(String algName, byte[] parameter)
	{
		algorithm = new ASN1OID(algName);
		this.parameterOmitted = false;
		this.parameter = (parameter == null) ? null : parameter.clone();
	}

	/**
	 * Clones this AlgorithmID object.
	 */
	public Object clone()
	{
		AlgorithmID ret = new AlgorithmID();
		// Calls set on the fresh object's own OID instead of sharing this object's OID reference.
		ret.setAlgorithm(algorithm);
		// Must run before setParameter is considered. setParameter always clears parameterOmitted,
		// so calling it unconditionally would lose an omitted state.
		ret.omitParameter(parameterOmitted);
		if (!parameterOmitted)
			ret.setParameter(parameter);
		return ret;
	}

	// ASN1Type implements ////////////////////////////////////////////////////

	/**
	 * Decodes this AlgorithmID from an ASN.1 stream.
	 *
	 * @param dec The decoder stream
	 * @throws ASN1Exception Cannot decode this object
	 */
    public void decode(ASN1Decoder dec)
		throws ASN1Exception
	{
		int seq = dec.decodeSequence();
		algorithm = dec.decodeObjectIdentifier();
		// An absent parameter is recorded as omitted, so re-encoding also leaves it out.
		if (dec.nextIsOptional(ASN1Tag.ANY))
		{
			parameterOmitted = true;
			parameter = null;
		}
		else
		{
			// A NULL parameter is kept as present with null bytes, so re-encoding writes NULL
			// again and hasParameter still returns false.
			int tag = ASN1Tag.getTagNumber(dec.peekNextTag());
			parameterOmitted = false;
			if (tag != ASN1Tag.NULL)
				parameter = dec.decodeAnyAsByteArray();
			else
			{
				parameter = null;
				// The NULL element is still read so that the stream is positioned at the end of
				// the sequence for endOf.
				dec.decodeAnyAsByteArray();
			}
		}
		dec.endOf(seq);
	}

	/**
	 * Encodes this AlgorithmID to an ASN.1 stream.
	 *
	 * @param enc The encoder stream
	 * @throws ASN1Exception Cannot encode this object
	 */
	public void encode(ASN1Encoder enc)
		throws ASN1Exception
	{
		int seq = enc.encodeSequence();
		enc.encodeObjectIdentifier(algorithm);
		// There are three states. When omitted, nothing is written. When present but null, NULL is
		// written. Otherwise the stored bytes are written as-is, so they must already be a
		// complete encoded element.
		if (!parameterOmitted)
		{
			if (parameter == null)
				enc.encodeNull();
			else
				enc.encodeAny(parameter);
		}
		enc.endOf(seq);
	}

	/**
	 * Retrieves the object identifier of this algorithm ID.
	 *
	 * @return The algorithm identifier
	 */
	public String getAlg()
	{
		return algorithm.get();
	}

	/**
	 * Retrieves the algorithm name represented by this algorithm ID.
	 *
	 * @return The algorithm name
	 */
	public String getAlgName()
	{
		return algorithm.getName();
	}

	/**
	 * Returns the category of this algorithm.
	 *
	 * @return the algorithm categeory
	 */
	public int getAlgorithmCategory()
	{
		return algorithm.getCategory();
	}

	/**
	 * Returns the encoded form of this AlgorithmID object.
	 *
	 * @return The encoded ASN.1 AlgorithmID object
	 */
	public byte[] getEncoded()
	{
		// Encodes at most once per change. If encoding throws, the exception is dropped and the
		// flag is still cleared, so encoded keeps its previous value (null if never built) until
		// the next setter call.
		if (encodingDirty || encoded == null)
		{
			try {
				DEREncoder enc = new DEREncoder();
				this.encode(enc);
				encoded = enc.toByteArray();
			}
			catch (Exception ignored) {}
			encodingDirty = false;
		}
		return encoded;
	}

	/**
	 * Returns the parameters associated with this algorithm ID.
	 *
	 * @return The algorithm parameters
	 */
	public byte[] getParameter()
	{
		return (parameter == null) ? null : parameter.clone();
	}

	/**
	 * Checks if this AlgorithmID object has parameters.
	 *
	 * @return <code>true</code> if this object has parameters,
	 *	<code>false</code> otherwise
	 */
	public boolean hasParameter()
	{
		// An explicit NULL parameter counts as no parameter.
		return parameterOmitted ? false : (parameter != null);
	}

	/**
	 * Omits the parameter.
	 *
	 * @param omit Omits the parameter if true
	 */
	public void omitParameter(boolean omit)
	{
		// Leaves the stored bytes untouched, so omitParameter(false) brings the earlier parameter
		// back.
		parameterOmitted = omit;
		encodingDirty = true;
	}

	/**
	 * Sets the algorithm identifier.
	 *
	 * @param alg The algorithm identifier
	 */
	public void setAlgorithm(ASN1OID alg)
	{
		algorithm.set(alg);
		encodingDirty = true;
	}

	/**
	 * Sets the algorithm identifier from an name.
	 *
	 * @param name The algorithm name
	 */
	public void setAlgorithm(String name)
	{
		algorithm.set(name);
		encodingDirty = true;
	}

	/**
	 * Sets the algorithm parameter. If the <code>param</code> is
	 * <code>null</code>, NULL type is inserted to the ASN.1 stream.
	 *
	 * @param param The algorithm parameter
	 */
	public void setParameter(byte[] param)
	{
		// Setting a parameter, even null, always makes it present. Null is encoded as NULL.
		parameterOmitted = false;

		if (param != null)
			this.parameter = param.clone();
		else
			this.parameter = null;

		encodingDirty = true;
	}
}
