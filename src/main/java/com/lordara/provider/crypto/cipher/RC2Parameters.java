/*
 * Holds RC2 CBC parameters, an effective key size in bits and an 8-byte IV, and converts them to
 * and from ASN.1 and parameter spec objects. decode maps the version integer to effective bits,
 * and encode maps back, leaving the version out for 128 bits. The values come from either
 * _engineInit(spec) or decoding. _engineGetParameterSpec returns them as an RC2ParameterSpec, or
 * as a KeySizeSpec that counts bytes.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;
import com.lordara.cryptox.spec.RC2ParameterSpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.KeySizeSpec;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class RC2Parameters extends AlgorithmParametersSpi implements ASN1Type
{
	/*
	RC2CBCParameter ::= SEQUENCE {
		rc2ParameterVersion INTEGER OPTIONAL,
		iv OCTET STRING(8) }

	rc2ParameterVersion to effective key bits:
		160 => 40
		120 => 64
		 58 => 128
		>= 256 => the value itself
		absent => 128
	*/

	private static Class rc2ParameterSpecClass, keySizeSpecClass;
	/**
	 * Effective key size in bits, such as 40, 64, 128 or any value from 256 up.
	 */
	protected int effectiveKeyBits;
	/**
	 * The IV; decode requires exactly 8 bytes.
	 */
	protected byte[] initialVector;
	
	private static Class classForName(final String clname)
	{
		Class returnClass = null;
		
		try
		{
			returnClass = Class.forName(clname);//e.g. com.lordara.cryptox.spec.RC2ParameterSpec
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
		
		return returnClass;
	}

	public void RC2Paramteres()
	{}

	public void RC2Paramteres(byte[] input) throws ASN1Exception
	{
		this.decode(new BERDecoder(input));
	}
	
	/**
	 * DER-encodes through encode; ASN.1 errors become IOException.
	 */
	protected byte[] _engineGetEncoded() throws IOException
	{
		byte[] returnOut = null;
		
		try
		{
			DEREncoder out = new DEREncoder();
			this.encode(out);
			returnOut = out.toByteArray();
		}
		catch (ASN1Exception e)
		{
			throw new IOException(e.toString());
		}

		return returnOut;
	}

	protected byte[] _engineGetEncoded(String format) throws IOException
	{
		// Any format name gives the same DER encoding.
		return this.engineGetEncoded();
	}

	protected AlgorithmParameterSpec
			_engineGetParameterSpec(Class paramSpec) throws InvalidParameterSpecException
	{
		AlgorithmParameterSpec returnSpec = null;
		Class tmpClass = rc2ParameterSpecClass;

		if (tmpClass == null)
		{
			tmpClass = classForName("com.lordara.cryptox.spec.RC2ParameterSpec");
			rc2ParameterSpecClass = tmpClass;
		}

		// Matches when the requested class is RC2ParameterSpec or a subclass of it.
		if (tmpClass.isAssignableFrom(paramSpec))
			returnSpec = new RC2ParameterSpec(this.effectiveKeyBits, this.initialVector);
		else
		{
			tmpClass = keySizeSpecClass;

			if (tmpClass == null)
			{
				tmpClass = classForName("com.lordara.provider.crypto.spec.KeySizeSpec");
				keySizeSpecClass = tmpClass;
			}

			if (tmpClass.isAssignableFrom(paramSpec))
				returnSpec = new KeySizeSpec(this.effectiveKeyBits / 8);
			else
				throw new InvalidParameterSpecException("Not a RC2ParameterSpec assignable spec");
		}

		return returnSpec;
	}

	protected void _engineInit(AlgorithmParameterSpec spec) throws InvalidParameterSpecException
	{
		// The spec passes through AutoJCE before the type check, so the check runs on the
		// converted object.
		spec = (AlgorithmParameterSpec) AutoJCE.toJCEX(spec);
		
		if (!(spec instanceof RC2ParameterSpec))
			throw new InvalidParameterSpecException("Not a RC2ParameterSpec");
		
		RC2ParameterSpec rc2spec = (RC2ParameterSpec) spec;
		
		this.effectiveKeyBits = rc2spec.getEffectiveKeyBits();
		this.initialVector = rc2spec.getIV();
	}

	protected void _engineInit(byte[] input) throws IOException
	{
		try
		{
			this.decode(new BERDecoder(input));
		}
		catch (ASN1Exception e)
		{
			throw new IOException(e.toString());
		}
	}

	/**
	 * The format name is ignored, and the bytes are always parsed as BER.
	 */
	protected void _engineInit(byte[] input, String format) throws IOException
	{
		this._engineInit(input);
	}
	
	protected String _engineToString()
	{
		return "Lordara RC2Parameters (ASN.1 Encoding)";
	}

	public void decode(ASN1Decoder in) throws ASN1Exception
	{
		int sequenceLength = in.decodeSequence();
		
		int effectKeyLength;

		if (in.nextIsOptional(ASN1Tag.INTEGER))
			effectKeyLength = 128; // version absent
		else
		{
			// Example: 120 becomes 64 bits, 300 is kept as 300, and 100 raises ASN1Exception.
			effectKeyLength = in.decodeIntegerAsInt();
			
			// return bitlength
			if (effectKeyLength == 0xa0) // rc2ParameterVersion = 160
				effectKeyLength = 40;
			else if (effectKeyLength == 0x78) // rc2ParameterVersion = 120
				effectKeyLength = 64;
			else if (effectKeyLength == 0x3a) // rc2ParameterVersion = 58
				effectKeyLength = 128;
			else if (effectKeyLength >= 0x100) // value is just effective bits
				;
			else
				throw new ASN1Exception("RC2 version is not recognized.");
		}

		this.effectiveKeyBits = effectKeyLength;
		this.initialVector = in.decodeOctetString(); // 8 bytes octet

		// Any IV that is not exactly 8 bytes is rejected, even when the rest of the sequence
		// decoded.
		if (this.initialVector.length != 8)
			throw new ASN1Exception("RC2 Initial vector length: " +
					new Integer(this.initialVector.length) + " which should be 8");
		
		// Closes the SEQUENCE opened at the top of decode.
		in.endOf(sequenceLength);
	}

	public void encode(ASN1Encoder out) throws ASN1Exception
	{
		int sequenceLength = out.encodeSequence();

		if (this.effectiveKeyBits != 128) // 128 bits is the default and not encoded
		{
			int param = this.effectiveKeyBits;

			// Example: 40 bits is written as 160 and 300 as 300, while 100 raises ASN1Exception.
			if (param == 40)
				param = 0xa0;
			else if (param == 64)
				param = 0x78;
			else if (param == 128)
				param = 0x3a;
			else if (param >= 0x100)
				;
			else
				throw new ASN1Exception("RC2 version is not recognized.");

			out.encodeInteger(param);
		}

		out.encodeOctetString(this.initialVector); // 8 bytes octet
		// Closes the SEQUENCE opened at the top of encode.
		out.endOf(sequenceLength);
	}
}
