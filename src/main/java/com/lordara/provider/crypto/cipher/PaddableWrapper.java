/*
 * Adds input buffering and padding on top of a block cipher wrapper whose subclasses supply the
 * single-block transform through engineTransformBlock. Update calls hold input back in
 * bufferedData until the total passes a 256-byte limit, and then transform only whole blocks
 * beyond that limit, so the final call still has the tail it needs for padding work. In encrypt
 * mode doFinal flushes through update, appends padding and transforms what is buffered. In decrypt
 * mode it transforms the buffer, then checks and strips the padding. _engineInit must run before
 * update or final, because it allocates both buffers, and each final call restores iv from
 * originalIV.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.ShortBufferException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public abstract class PaddableWrapper extends Wrapper
{
	/**
	 * Input not yet transformed, always starting at index 0, with bufferedLength valid bytes;
	 * _engineInit sizes it to 256 plus one block.
	 */
	protected byte[] bufferedData;
	protected int bufferedLength;
	/**
	 * Number of bytes update holds back for the final call; also bounds the extra padding TLS mode
	 * can add.
	 */
	protected final int MaximunPaddedCipherText = 256;
	/**
	 * tlsPaddingLength caches the random extra (a whole number of blocks) chosen at the first TLS
	 * pad, and later finals reuse it.
	 */
	protected int padding, tlsPaddingLength = 0;
	protected static final int NoPadding = 0,
			PKCS5Padding = 1, TLSPadding = 2;
	/**
	 * Name as passed to _engineSetPadding, kept even though padding holds the parsed code.
	 */
	protected String paddingName;
	/**
	 * 512-byte scratch area, used for the padded final data and for a block split between the
	 * buffer and new input.
	 */
	private byte[] workBuffer = null;
	
	public PaddableWrapper(Cipher cipher)
	{
		super(cipher);
		//ssl/tls padding length: up to 256 bytes
	}

	/**
	 * Returns the number of bytes written to output, after padding is removed when decrypting.
	 */
	protected int _engineDoFinal(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
			throws IllegalBlockSizeException, BadPaddingException
	{
		int returnLen = 0;
		
		try
		{
			returnLen += this._engineUpdate(input, inputOffset, inputLength, output, outputOffset);
			
			switch (this.cipherMode)
			{
			case Cipher.ENCRYPT_MODE:
				// Example with PKCS5 and block 8: 13 bytes buffered gives remainder 5 and 3 pad
				// bytes, for 16 bytes in total; 16 bytes buffered gives remainder 0 and a full
				// block of 8 pad bytes.
				int paddingLen = this.getPaddingLength(this.bufferedLength % this.blockSize);
				int bufLen = this.bufferedLength; // for final
				// getBufferedData resets bufferedLength to zero, which is why bufLen was saved
				// first.
				this.getBufferedData(workBuffer, 0);
				this.getPadded(paddingLen, workBuffer, bufLen); // for final
				
				for (int i = 0; i < bufLen + paddingLen; i += this.blockSize) // for final
					returnLen += this.engineTransformBlock(workBuffer, i, this.blockSize,
							output, outputOffset + returnLen);
				
				// Puts the IV back so that the next message starts from the configured IV and not
				// from the chaining state.
				if (this.originalIV != null)
					this.iv = this.originalIV.clone();

				break;
			case Cipher.DECRYPT_MODE:
				// Decrypts whatever update left in the buffer, block by block.
				for (int i = 0; i < this.bufferedLength; i += this.blockSize)
					returnLen += this.engineTransformBlock(this.bufferedData, i, this.blockSize,
							output, outputOffset + returnLen);
				
				this.bufferedLength = 0;
				
				if (this.originalIV != null)
					this.iv = this.originalIV.clone();
				
				if (this.padding != NoPadding)
				{
					// The last plaintext byte gives the pad count; with no output at all it counts
					// as 0 and fails the check below.
					int padLen = returnLen > 0 ? output[outputOffset + returnLen - 1] & 0xFF : 0;
					// PKCS5 padding can be at most one block, while TLS padding can cover up to
					// all of the output.
					int maxPad = this.padding == PKCS5Padding ? this.blockSize : returnLen;
					
					if (maxPad > returnLen)
						maxPad = returnLen;
					
					// Mismatches are ORed into diff rather than returned early. Example with block
					// 8: a last byte of 3 needs the two bytes before it to be 3 as well, and then
					// 3 bytes are dropped.
					int diff = (padLen < 1 || padLen > maxPad) ? 1 : 0;
					
					if (diff == 0)
						for (int i = 2; i <= padLen; i++)
							diff |= (output[outputOffset + returnLen - i] & 0xFF) ^ padLen;
					
					if (diff != 0)
						throw new BadPaddingException("Padding does not match");

					returnLen = returnLen - padLen;
				}
				
				break;
			default:
				return 0;
			}
		}
		catch (ShortBufferException e)
		{
			// A short output buffer from a block transform is reported as
			// IllegalBlockSizeException, which doFinal is allowed to throw.
			throw new IllegalBlockSizeException(e.getMessage());
		}

		return returnLen;
	}

	protected byte[] _engineDoFinal(byte[] input, int inputOffset, int inputLength)
			throws IllegalBlockSizeException, BadPaddingException
	{
		// The size estimate can be larger than the real output (TLS adds 256 plus one block, and
		// padding is stripped when decrypting), so the array is trimmed below.
		int outLen = this.engineGetOutputSize(inputLength);
		byte[] output = new byte[outLen];

		int realLen = this._engineDoFinal(input, inputOffset, inputLength,
				output, 0);

		if (realLen < outLen)
		{
			byte[] returnOutput = new byte[realLen];
			System.arraycopy(output, 0, returnOutput, 0, realLen);
			output = returnOutput;
		}

		return output;
	}

	protected int _engineGetOutputSize(int inputLength)
	{
		// Example with PKCS5 and block 8: 5 buffered plus 6 input gives 11, remainder 3, so
		// 11+5=16; a total of 16 gives 24 because a full pad block is added.
		int totalLen = this.bufferedLength + inputLength;
		int remainder = totalLen % this.blockSize;
		int bufLen = this.blockSize - remainder;
		int returnLen = 0;

		switch (this.padding)
		{
		case NoPadding:
			returnLen = totalLen; break;
		case PKCS5Padding:
			returnLen = remainder == 0 ? totalLen + this.blockSize : totalLen + bufLen;
			break;
		case TLSPadding:
			returnLen = totalLen + this.MaximunPaddedCipherText + this.blockSize;
			break;
		}

		return returnLen;
	}

	protected void _engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		super._engineInit(opmode, key, params, random);
		// The buffers depend on blockSize, which the superclass sets, so they are allocated after
		// super._engineInit.
		this.workBuffer = new byte[this.MaximunPaddedCipherText * 2];
		this.bufferedData = new byte[this.MaximunPaddedCipherText + this.blockSize];
		this.bufferedLength = 0;
	}

	protected final void _engineSetPadding(String padding) throws NoSuchPaddingException
	{
		this.paddingName = padding;
		
		// Names match ignoring case, and "PKCS#5Padding" is accepted as an alias.
		if (padding.equalsIgnoreCase("NoPadding"))
			this.padding = NoPadding;
		else if (padding.equalsIgnoreCase("PKCS5Padding") || padding.equalsIgnoreCase("PKCS#5Padding"))
			this.padding = PKCS5Padding;
		else if (padding.equalsIgnoreCase("TLSPadding"))
			this.padding = TLSPadding;
		else
			throw new NoSuchPaddingException("Unsupported padding "
					+ padding);
	}

	/**
	 * Transforms only what lies beyond the 256-byte hold-back and keeps the rest buffered; returns
	 * the bytes written to output.
	 */
	protected int _engineUpdate(byte[] input, int inputOffset, int inputLength,
			byte[] output, int outputOffset) throws ShortBufferException
	{
		int localBuffered = this.bufferedLength;
		// inputLengthEndPadded is how far buffered plus new bytes exceed 256. Example: 250
		// buffered and 20 new gives 14.
		int returnLen = 0, blockSize = this.engineGetBlockSize(),
				inputLengthEndPadded = inputLength + localBuffered -
						this.MaximunPaddedCipherText;

		if (inputLengthEndPadded <= 0) // all inputs should be buffered
		{
			if (input != null)
				this.addToBufferedData(input, inputOffset, inputLength);

			return 0;
		}

		// The excess covers the whole buffer, so every buffered byte can be consumed: whole
		// buffered blocks first, then the leftover piece completed from the input.
		if (localBuffered <= inputLengthEndPadded)
		// to decrypt preload buffer and original input those count is less than limit.
		{
			int leastCount = 0;
			
			if (localBuffered >= blockSize) // 1st about bufferedData
			{
				// Stops one block short, so the leftover (1 to blockSize bytes, or all of a buffer
				// shorter than a block) is joined with input below.
				for (leastCount = 0; leastCount < localBuffered - blockSize; leastCount += blockSize)
					returnLen += this.engineTransformBlock(this.bufferedData, leastCount, blockSize,
							output, outputOffset + returnLen); // do not clear bufferedData to delay copy
			}
			
			// leastCount now holds the number of leftover bytes. Example with block 8: 13 buffered
			// transforms one block and leaves 5.
			leastCount = localBuffered - leastCount;
			// From here the excess is counted in input bytes only.
			inputLengthEndPadded -= localBuffered;

			// The number of input bytes needed to fill up the leftover block, 3 in the example
			// above.
			int holeInWindow = blockSize - leastCount; // 2nd about input data and buffer
			
			if (holeInWindow <= inputLengthEndPadded) // decipher without buffering combining
													// localBuffer and current input
			{
				// The leftover plus the first input bytes are put together in workBuffer and
				// transformed as one block.
				System.arraycopy(this.bufferedData, localBuffered - leastCount, this.workBuffer, 0, leastCount);
				System.arraycopy(input, inputOffset, this.workBuffer, leastCount, holeInWindow);

				returnLen += this.engineTransformBlock(this.workBuffer, 0, blockSize,
						output, outputOffset + returnLen);
				
				int i;
				for (i = inputOffset + holeInWindow; i < inputLengthEndPadded + inputOffset; i += blockSize)
					returnLen += this.engineTransformBlock(input, i, blockSize,
							output, outputOffset + returnLen);
				
				this.bufferedLength = 0; // clear buffer

				// Whatever input lies past the last transformed block goes back into the now empty
				// buffer.
				this.addToBufferedData(input, i, inputLength - (i - inputOffset));
			}
			else // can't decipher : As left over to end, pull some count of inputData into bufferedData.
			{
				// The excess is too small to complete the leftover block, so the leftover is moved
				// to the front and all the input is appended after it.
				localBuffered = this.bufferedLength; // store current to recover
				this.bufferedLength = 0; // clear
				
				// Source and destination are the same array; System.arraycopy handles overlapping
				// ranges as if through a temporary copy.
				this.addToBufferedData(this.bufferedData, localBuffered - leastCount, leastCount);
				this.addToBufferedData(input, inputOffset, inputLength); // append all remained
			}
		}
		else // input(buffered + inputData) is bigger than end limit.
		{
			// The excess lies inside the buffered bytes, so only buffered blocks within it are
			// transformed and no input is consumed.
			if (inputLengthEndPadded >= blockSize) // at least 1 block should be decrypted
			{
				int leastCount = 0;
				
				for (; leastCount < inputLengthEndPadded - blockSize; leastCount += blockSize)
					returnLen += this.engineTransformBlock(this.bufferedData, leastCount, blockSize,
							output, outputOffset + returnLen);

				localBuffered = this.bufferedLength; // store current to recover
				this.bufferedLength = 0; // clear
				
				// Moves the untransformed rest of the buffer to index 0, keeping the start-at-zero
				// rule.
				if (leastCount < localBuffered)
					this.addToBufferedData(this.bufferedData, leastCount, localBuffered - leastCount);

				this.addToBufferedData(input, inputOffset, inputLength);
			}
			else // append all into buffer and no decrypt occured.
				this.addToBufferedData(input, inputOffset, inputLength);
		}

		return returnLen;
	}

	protected byte[] _engineUpdate(byte[] input, int inputOffset, int inputLength)
	{
		// A ShortBufferException is printed and leaves realLen 0, so this returns an empty array.
		int outLen = this.engineGetOutputSize(inputLength);
		byte[] output = new byte[outLen];

		int realLen = 0;

		try
		{
			realLen = this._engineUpdate(input, inputOffset, inputLength,
					output, 0);
		}
		catch (ShortBufferException e)
		{
			e.printStackTrace();
		}

		if (realLen < outLen)
		{
			byte[] returnOutput = new byte[realLen];
			System.arraycopy(output, 0, returnOutput, 0, realLen);
			output = returnOutput;
		}

		return output;
	}

	/**
	 * Appends at bufferedLength and returns the new count; with null input nothing is copied, but
	 * len is still added.
	 */
	protected final int addToBufferedData(byte[] input, int inputOffset, int len)
	{
		if (input != null && len != 0)
			System.arraycopy(input, inputOffset, this.bufferedData,
					this.bufferedLength, len);

		this.bufferedLength += len;

		return this.bufferedLength;
	}

	/**
	 * Transforms one block from input into output and returns the number of bytes written.
	 */
	protected abstract int engineTransformBlock(byte[] input, int inputOffset,
			int inputLength, byte[] output, int outputOffset)
			throws ShortBufferException;

	/**
	 * Copies all buffered bytes out and empties the buffer.
	 */
	protected final void getBufferedData(byte[] dest, int destOffset)
	{
		System.arraycopy(this.bufferedData, 0, dest, destOffset,
				this.bufferedLength);
		this.bufferedLength = 0; // clear
	}

	/**
	 * Writes padding bytes after the first len bytes of keeper, each equal to the count (the PKCS5
	 * scheme, also used for TLS); with NoPadding keeper is left as it is.
	 */
	protected void getPadded(int padding, byte[] keeper, int len)
	{
		if (this.padding == NoPadding)
			;
		else if (this.padding == PKCS5Padding || this.padding == TLSPadding)
			for (int i = len; i < len + padding; i++)
				keeper[i] = (byte) (padding & 0xFF);
	}

	/**
	 * Takes the number of bytes in the last partial block and returns how many pad bytes to add.
	 */
	protected int getPaddingLength(int remainder)
	{
		int returnPadding;
		remainder = this.blockSize - remainder;
		// to encrypt pad first
		switch (this.padding)
		{
		case NoPadding:
			returnPadding = remainder == this.blockSize ? 0 : (remainder == 0 ? this.blockSize : remainder); break;
		case PKCS5Padding:
		
			returnPadding = remainder == 0 ? this.blockSize : remainder;
			break;
		case TLSPadding: // variable length
			
			if (this.tlsPaddingLength == 0)
			{
				if (this.random == null)
					this.random = new SecureRandom();
							
				// Example with block 8: 256/8-1 is 31, so the random value falls in -30..30, and
				// after abs and scaling gives 0 to 240 extra bytes.
				returnPadding = this.random.nextInt() %
						(this.MaximunPaddedCipherText / this.blockSize - 1);
						
					if (returnPadding < 0)
						returnPadding = -returnPadding;

					returnPadding = returnPadding * this.blockSize;
					// A draw of 0 is cached as 0, so the next TLS final draws again.
					this.tlsPaddingLength = returnPadding; // to lazy use
					returnPadding += remainder;
			}
			else
				returnPadding = remainder + this.tlsPaddingLength;
			break;
		default:
			returnPadding = 0;
		}
		
		return returnPadding;
	}
}
