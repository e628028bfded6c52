package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.KeySizeSpec;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

/**
 * Implementation Class for <code>AlgorithmParametersSpi</code>
 * using DES. This class supports
 * parameters for DES.
 *
 * @see AlgorithmParametersSpi
 */

public class DESParameters extends AlgorithmParametersSpi implements ASN1Type
{
	/**
	 * Lazily cached Class lookups without locking; concurrent first calls only repeat the same
	 * lookup.
	 */
	private static Class ivParameterSpecClass = null;
	private static Class keySizeSpecClass     = null;
	
	private static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
		}
	}
	
	/**
	 * Public, static and non-final, so this value is shared by every instance; a change shows up
	 * in every KeySizeSpec returned later.
	 */
	public static int keysize = 8;
	protected byte[] initialVector;
	
	public DESParameters(){ }
	/**
	 * The encoded form is a single OCTET STRING holding the IV.
	 */
	public DESParameters(byte[] encoded) throws ASN1Exception
	{
		decode(new BERDecoder(encoded));
	}
	protected byte[] _engineGetEncoded() throws IOException
	{
		DEREncoder encoder = new DEREncoder();
		
		try
		{
			encode(encoder);
			return encoder.toByteArray();
		}
		catch (ASN1Exception e)
		{
			throw new IOException(e.toString());
		}
	}
	
	/**
	 * Returns an octet string which is the ASN.1 encoding of the
	 * parameters in this object.
	 *
	 * @param	format	 used when encoding the parameters.
	 * @return		an octet string containing the ASN.1 encoding of the parameters.
	 * @exception	IOException if the encoding fails.
	 */
	protected byte[] _engineGetEncoded(String format) throws IOException
	{
		// format is ignored; the same DER encoding is always returned.
		return _engineGetEncoded();
	}
	
	/**
	 * Returns a specification (key material) of this object.
	 *
	 * @param	paramSpec  the return value will typically be an instance
	 *			of the IVParameterSpec class.
	 * @return		a key specification (key material) for this parameter object.
	 * @exception	InvalidParameterSpecException if this key can not be properly described by the specified format.
	 */
	protected AlgorithmParameterSpec _engineGetParameterSpec(Class paramSpec) throws InvalidParameterSpecException
	{
		Class c = ivParameterSpecClass;
		if (c == null)
		{
			c = classForName("javax.crypto.spec.IvParameterSpec");
			ivParameterSpecClass = c;
		}
		// IvParameterSpec is matched before KeySizeSpec. Any other class throws below.
		if (c.isAssignableFrom(paramSpec))
		{
			return new IvParameterSpec(initialVector);
		}
		c = keySizeSpecClass;
		if (c == null)
		{
			c = classForName("com.lordara.provider.crypto.spec.KeySizeSpec");
			keySizeSpecClass = c;
		}
		if (c.isAssignableFrom(paramSpec))
		{
			return new KeySizeSpec(keysize);
		}
		
		throw new InvalidParameterSpecException("Not a IvParameterSpec assignable spec");
	}
	
	protected void _engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException
	{
		// Converted before the instanceof test. Only IvParameterSpec is accepted, so the key size
		// can be read here but never set.
		paramSpec = (java.security.spec.AlgorithmParameterSpec)AutoJCE.toJCEX(paramSpec);
		if (paramSpec instanceof IvParameterSpec)
		{
			initialVector = ((IvParameterSpec)paramSpec).getIV();
		}
		else
		{
			throw new InvalidParameterSpecException("Not a IvParameterSpec");
		}
	}
	
	protected void _engineInit(byte[] encoded) throws IOException
	{
		try
		{
			decode(new BERDecoder(encoded));
		}
		catch (ASN1Exception e)
		{
			throw new IOException(e.toString());
		}
	}
	
	protected void _engineInit(byte[] encoded, String format) throws IOException
	{
		_engineInit(encoded);
	}
	
	protected String _engineToString()
	{
		return "Lordara DESParameter";
	}
	
	public void decode(ASN1Decoder decoder) throws ASN1Exception
	{
		// Decoding replaces only the IV; keysize is left untouched.
		initialVector = decoder.decodeOctetString();
	}
	
	public void encode(ASN1Encoder encoder) throws ASN1Exception
	{
		encoder.encodeOctetString(initialVector);
	}
}
