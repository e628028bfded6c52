package com.lordara.asn1;

import java.security.MessageDigest;
import java.util.Stack;

public class DigestedDEREncoder extends DEREncoder
{
	private Stack digestStack = new Stack();
	private boolean digesting = false;

	public DigestedDEREncoder()
	{
	}

	public boolean digestStart()
	{
		// There is no nesting count: one digestStop ends digesting, however many starts came
		// before.
		digesting = true;
		return true;
	}

	public void digestStop()
	{
		digesting = false;
	}

	public MessageDigest[] popMessageDigest()
	{
		return (MessageDigest[]) digestStack.pop();
	}

	public void pushMessageDigest(MessageDigest[] digestData)
	{
		digestStack.push(digestData);
	}

	/**
	 * Stores single byte in data area.
	 * 
	 * @throws ASN1Exception if there was error on I/O, or when there is error in
	 *         exceptions.
	 */
	protected void putOctet(int data)
		throws ASN1Exception
	{
		// Bytes are digested only between digestStart and digestStop, and before they are stored
		// in the tree. Bytes go in the order they are written, which is not their order in the
		// final DER output where lengths are placed in front.
		if (digesting) {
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

		super.putOctet(data);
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
		if (digesting) {
			try {
				for (int i = 0; i < digestStack.size(); i++) {
					MessageDigest[] digests = (MessageDigest[]) digestStack.elementAt(i);
					for (int j = 0; j < digests.length; j++) {
						// A data array pushed more than once gets each range more than once.
						digests[j].update(data, start, length);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new ASN1Exception(e.toString());
			}
		}

		super.putOctets(data, start, length);
	}
}
