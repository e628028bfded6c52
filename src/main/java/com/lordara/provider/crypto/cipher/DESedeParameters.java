/*
 * Holds the DESede IV as algorithm parameters and converts it to and from an ASN.1 OCTET STRING,
 * writing DER and reading BER. Init from a spec accepts only an IvParameterSpec. The spec getter
 * returns either that IV or a KeySizeSpec carrying the fixed size 24. Format strings are ignored
 * in both directions.
 */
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

public class DESedeParameters extends AlgorithmParametersSpi
        implements ASN1Type
{
	/**
	 * Set only by init from a spec or by decode, with no check on its length.
	 */
	protected byte[]	initialVector;

	/**
	 * Both class caches stay null until _engineGetParameterSpec first needs them.
	 */
	private static Class	ivParameterSpecClass;

	private static Class	keySizeSpecClass;

	/**
	 * The key size in bytes, three 8-byte DES keys, reported through KeySizeSpec.
	 */
	public static final int	keysize	= 24;

	public DESedeParameters()
	{

	}

	/**
	 * Decodes the whole array as a single OCTET STRING. Here ASN1Exception propagates as is,
	 * whereas _engineInit(byte[]) wraps it in IOException.
	 */
	public DESedeParameters(byte[] encoded) throws ASN1Exception
	{
		BERDecoder dec = new BERDecoder(encoded);
		decode(dec);
	}

	private static Class loadClass(String name)
	{
		try
		{
	        return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
	        NoClassDefFoundError error = new NoClassDefFoundError();
	        error.initCause(e);
	        throw error;
        }
	}

	/**
	 * ASN1Exception is wrapped in IOException to match the declared throws.
	 */
	@Override
	protected byte[] _engineGetEncoded() throws IOException
	{
		DEREncoder enc = new DEREncoder();
		try
		{
			encode(enc);
			return enc.toByteArray();
		}
		catch (ASN1Exception e)
		{
			throw new IOException(e.toString());
		}
	}

	@Override
	protected byte[] _engineGetEncoded(String format) throws IOException
	{
		return _engineGetEncoded();
	}

	@Override
	protected AlgorithmParameterSpec _engineGetParameterSpec(Class paramSpec)
		throws InvalidParameterSpecException
	{
		Class _ivParameterSpecClass = ivParameterSpecClass;
		if(_ivParameterSpecClass == null)
		{
			_ivParameterSpecClass = loadClass("javax.crypto.spec.IvParameterSpec");
			ivParameterSpecClass = _ivParameterSpecClass;
		}
		// The IV spec is tested first. A class assignable to neither IvParameterSpec nor
		// KeySizeSpec ends in InvalidParameterSpecException.
		if(_ivParameterSpecClass.isAssignableFrom(paramSpec))
		{
		    return new IvParameterSpec(initialVector);
        }
		else
		{
			Class _keySizeSpecClass = keySizeSpecClass;
			if(_keySizeSpecClass == null)
			{
				_keySizeSpecClass = loadClass("com.lordara.provider.crypto.spec.KeySizeSpec");
				keySizeSpecClass = _keySizeSpecClass;
			}
			if(_keySizeSpecClass.isAssignableFrom(paramSpec))
			{
				return new KeySizeSpec(keysize);
			}
			else
			{
				throw new InvalidParameterSpecException("Not a IvParameterSpec assignable spec");
			}
		}
	}

	@Override
	protected void _engineInit(AlgorithmParameterSpec params)
		throws InvalidParameterSpecException
	{
		// After toJCEX conversion, only an IvParameterSpec is accepted, and its IV is stored as
		// returned by getIV.
		AlgorithmParameterSpec _params = (AlgorithmParameterSpec)AutoJCE.toJCEX(params);

		if(_params instanceof IvParameterSpec)
		{
			initialVector = ((IvParameterSpec)_params).getIV();
		}
		else
		{
			throw new InvalidParameterSpecException("Not a IvParameterSpec");
		}
	}

	@Override
	protected void _engineInit(byte[] params) throws IOException
	{
		try
		{
			BERDecoder dec = new BERDecoder(params);
			decode(dec);
		}
		catch (ASN1Exception e)
		{
			throw new IOException(e.toString());
		}
	}

	@Override
	protected void _engineInit(byte[] params, String format) throws IOException
	{
		_engineInit(params);
	}

	@Override
	protected String _engineToString()
	{
		return "Lordara DESedeParameter";
	}

	@Override
	public void decode(ASN1Decoder dec) throws ASN1Exception
	{
		// Reads exactly one OCTET STRING as the whole content.
		initialVector = dec.decodeOctetString();
	}

	@Override
	public void encode(ASN1Encoder enc) throws ASN1Exception
	{
		enc.encodeOctetString(initialVector);
	}
}
