package com.lordara.asn1;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * BER decoder whose input runs through a digesting stream, so that the decoded
 * bytes can be fed to message digests while digesting is started.
 */
public class DigestedBERDecoder extends BERDecoder
{
	private DigestedInputStream digestInput;

	public DigestedBERDecoder(InputStream is)
	{
		super(is);

		// The stream given to super is replaced by the digesting wrapper, so every later read
		// passes through it.
		digestInput = new DigestedInputStream(new BufferedInputStream(is), 8);
		input = digestInput;
	}

	/**
	 * constructor with byte stream as source
	 */
	public DigestedBERDecoder(byte[] source)
	{
		this(source, 0, source.length);
	}

	/**
	 * constructor with byte[] as source
	 * 
	 */
	public DigestedBERDecoder(byte[] source, int start, int length)
	{
		super(source, start, length);

		// Re-wraps the same byte range, so the decoder reads the bytes in start to start+length
		// through the digest stream.
		ByteArrayInputStream bais = new ByteArrayInputStream(source, start, length);
		digestInput = new DigestedInputStream(new BufferedInputStream(bais), 8);
		input = digestInput;
	}

	/**
	 * Starts digesting the bytes that are read from now on.
	 * 
	 * @see #digestStop
	 */
	public boolean digestStart()
	{
		// Digesting only covers bytes read after this call.
		return digestInput.digestStart();
	}

	/**
	 * Stops digesting process that is in normal state,
	 * 
	 * @see #digestStart
	 */
	public void digestStop()
	{
		digestInput.digestStop();
	}

	/**
	 * Pop out message digest stack. Used in nested digest purpose binary data. Use it
	 * with pushMessageDigest. Don't forget ths is stack. Don't mix it with plain common
	 * 'queue'.
	 * 
	 * @return MessageDigest objects on top of the stack
	 */
	public MessageDigest[] popMessageDigest()
	{
		// Pops the most recently pushed set, which is needed when digests are nested.
		return digestInput.popMessageDigest();
	}

	/**
	 * Pushes message digests onto the digest stack.
	 * 
	 * @param digest MessageDigest objects that will be pushed to digest pool.
	 * 
	 * @see #popMessageDigest
	 */
	public void pushMessageDigest(MessageDigest[] digest)
	{
		digestInput.pushMessageDigest(digest);
	}
}
