/*
 * BER encoder that also feeds every byte it writes into message digests kept on a stack of digest
 * arrays. Push an array before encoding the part to hash and pop it afterward to read the results.
 * Each byte is written by the parent encoder first, then hashed, and any digest failure is
 * rethrown as an ASN1Exception.
 */
package com.lordara.asn1;

import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Stack;

public class DigestedBEREncoder extends BEREncoder
{
	/**
	 * Every array on the stack, not only the top one, receives each written byte, so nested
	 * digests also cover their inner parts.
	 */
	private Stack digestStack = new Stack();

	public DigestedBEREncoder(OutputStream os)
	{
		super(os);
	}

	public MessageDigest[] popMessageDigest()
	{
		return (MessageDigest[]) digestStack.pop();
	}

	public void pushMessageDigest(MessageDigest[] digestData)
	{
		digestStack.push(digestData);
	}

	protected void putOctet(int data)
		throws ASN1Exception
	{
		// The byte is written before hashing, so it stays in the output even when a digest update
		// fails.
		super.putOctet(data);

		try {
			for (int i = 0; i < digestStack.size(); i++) {
				MessageDigest[] digests = (MessageDigest[]) digestStack.elementAt(i);
				for (int j = 0; j < digests.length; j++) {
					digests[j].update((byte) data);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ASN1Exception(e.toString());
		}

	}

	/**
	 * Stores given bytes in data area.
	 * 
	 * @throws ASN1Exception if there was error on I/O, or when there is error in
	 *         exceptions.
	 */
	protected void putOctets(byte[] data, int start, int length)
		throws ASN1Exception
	{
		super.putOctets(data, start, length);

		try {
			for (int i = 0; i < digestStack.size(); i++) {
				MessageDigest[] digests = (MessageDigest[]) digestStack.elementAt(i);
				for (int j = 0; j < digests.length; j++) {
					digests[j].update(data, start, length);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ASN1Exception(e.toString());
		}
	}
}
