/*
 * ASN.1 MacData structure: an outer SEQUENCE holding a SEQUENCE of the digest AlgorithmID and
 * digest OCTET STRING, then the salt OCTET STRING and an iteration INTEGER. Decode and encode walk
 * the fields in the same order, and the getters and setters expose them for MAC computation and
 * checking.
 */
package com.lordara.pki.pkcs12;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.AlgorithmID;

public class MacData implements ASN1Type
{
	private AlgorithmID algorithmId;
	private byte[] digest;
	/**
	 * Starts at 1 so a structure whose iteration count is defaulted still carries a usable value.
	 */
	private int iteration=1;
	private byte[] salt;

	public MacData()
	{
		algorithmId = new AlgorithmID();
	}

	public void decode(ASN1Decoder decoder)
		throws ASN1Exception
	{
		int pos1 =  decoder.decodeSequence();
		int pos2 = decoder.decodeSequence();
		algorithmId.decode(decoder);
		digest = decoder.decodeOctetString();
		decoder.endOf(pos2);

		salt = decoder.decodeOctetString();
		// When nextIsDefault returns true for the INTEGER tag the count is set to 1 instead of
		// being read from the input.
		if (decoder.nextIsDefault(ASN1Tag.INTEGER) == true)
		{
			iteration = 1;
		} else {
			iteration = decoder.decodeIntegerAsInt();
		}
		decoder.endOf(pos1);
	}

	public void encode(ASN1Encoder encoder)
		throws ASN1Exception
	{
		int pos1 = encoder.encodeSequence();
		int pos2 = encoder.encodeSequence();
		algorithmId.encode(encoder);
		encoder.encodeOctetString(digest);
		encoder.endOf(pos2);

		encoder.encodeOctetString(salt);
		// The iteration count is always written, even when it equals 1.
		encoder.encodeInteger(iteration);
		encoder.endOf(pos1);
	}

	public String getAlgorithm()
	{
		return algorithmId.getAlgName();
	}

	public byte[] getDigest()
	{
		return digest;
	}

	public int getIteration()
	{
		return iteration;
	}
	 
	public byte[] getSalt()
	{
		return salt;
	}

	public void setAlgorithm(String alg)
	{
		algorithmId.setAlgorithm(alg);
	}

	public void setDigest(byte[] digest)
	{
		this.digest = digest;
	}

	public void setIteration(int iteration)
	{
		this.iteration = iteration;
	}

	public void setSalt(byte[] salt)
	{
		this.salt = salt;
	}
}
