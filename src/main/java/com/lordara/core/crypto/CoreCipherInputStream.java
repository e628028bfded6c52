/*
 * Reads an underlying stream through a com.lordara.cryptox.Cipher, replacing the javax
 * CipherInputStream read path with its own buffer. Each refill reads up to 512 bytes from the
 * source and passes them to cipher.update. When the source ends, doFinal runs and its output is
 * the last chunk served. read, skip and available work only on the bytes held in outputBuffer
 * between bufferPos and bufferLen. close shuts the source and calls doFinal, discarding its output
 * and its padding and block-size errors.
 */
package com.lordara.core.crypto;

import com.lordara.cryptox.NullCipher;

import java.io.InputStream;

public class CoreCipherInputStream extends javax.crypto.CipherInputStream {
	protected CoreCipherInputStream(InputStream is) {
		super(is);
		this.input = is;
		this.cipher = new NullCipher();
	}

	public CoreCipherInputStream(InputStream is, com.lordara.cryptox.Cipher c) {
		super(is);
		this.input = is;
		this.cipher = c;
	}

	private com.lordara.cryptox.Cipher cipher;
	private InputStream input;
	private byte[] inputBuffer = new byte[512];
	private byte[] outputBuffer;
	private boolean finished = false;
	private int bufferPos = 0;
	private int bufferLen = 0;

	private int refill() throws java.io.IOException,
			javax.crypto.BadPaddingException {
		// Once the source has ended and doFinal has run, every later refill reports end of stream.
		if (finished)
			return -1;
		int inLen = input.read(inputBuffer);
		if (inLen == -1) {
			finished = true;
			try {
				outputBuffer = cipher.doFinal();
			} catch (com.lordara.cryptox.IllegalBlockSizeException blockE) {
				outputBuffer = null;
				java.io.IOException ioe = new java.io.IOException(blockE.getMessage());
				ioe.initCause(blockE);
				throw ioe;
			} catch (com.lordara.cryptox.BadPaddingException paddE) {
				outputBuffer = null;
				java.io.IOException ioe = new java.io.IOException(paddE.getMessage());
				ioe.initCause(paddE);
				throw ioe;
			}
			// A null result from doFinal means end of stream. An empty array instead returns 0, so
			// callers loop back into refill, which then returns -1 through finished.
			if (outputBuffer == null)
				return -1;
			bufferPos = 0;
			bufferLen = outputBuffer.length;
			return bufferLen;
		}
		try {
			// update may return null or an empty array while it holds back a partial block.
			// bufferLen then stays 0 and read calls refill again; an IllegalStateException is
			// handled the same way.
			outputBuffer = cipher.update(inputBuffer, 0, inLen);
		} catch (IllegalStateException ise) {
			outputBuffer = null;
		}
		bufferPos = 0;
		if (outputBuffer == null)
			bufferLen = 0;
		else
			bufferLen = outputBuffer.length;

		return bufferLen;
	}

	@Override
	public int available() throws java.io.IOException {
		// Counts only bytes already decrypted; input still waiting in the source is not included.
		return bufferLen - bufferPos;
	}

	@Override
	public void close() throws java.io.IOException {
		input.close();
		try {
			cipher.doFinal();
		} catch (com.lordara.cryptox.BadPaddingException paddE) {

		} catch (com.lordara.cryptox.IllegalBlockSizeException blockE) {
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		bufferPos = 0;
		bufferLen = 0;
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public int read() throws java.io.IOException {
		if (bufferPos >= bufferLen) {
			int refilled = 0;
			// Loops past refills that produced no plaintext. A -1 from refill, or a
			// BadPaddingException, ends the stream with -1.
			do {
				try {
					refilled = refill();
				} catch (javax.crypto.BadPaddingException paddE) {
					return -1;
				}
			} while (refilled == 0);

			if (refilled == -1)
				return -1;
		}
		return 0xff & outputBuffer[bufferPos++];
	}

	@Override
	public int read(byte[] b) throws java.io.IOException {
		return read(b, 0, b.length);
	}

	@Override
	public int read(byte[] b, int off, int len) throws java.io.IOException {
		if (bufferPos >= bufferLen) {
			int refilled = 0;
			do {
				try {
					refilled = refill();
				} catch (javax.crypto.BadPaddingException paddE) {
					return -1;
				}
			} while (refilled == 0);

			if (refilled == -1)
				return -1;
		}
		// This check comes after the refill, so a zero-length read on an empty buffer still pulls
		// and decrypts more input before returning 0.
		if (len <= 0)
			return 0;
		int available = bufferLen - bufferPos;
		if (len > available)
			len = available;
		// With b null the bytes are still consumed and counted, just not copied.
		if (b != null)
			System.arraycopy(outputBuffer, bufferPos, b, off, len);
		bufferPos += len;
		return len;
	}

	@Override
	public long skip(long n) throws java.io.IOException {
		// Skipping never triggers a refill, so at most the bytes currently buffered are skipped. A
		// negative n returns 0 and moves nothing.
		long available = (long) (bufferLen - bufferPos);
		if (n > available)
			n = available;
		if (n < 0)
			return 0;
		bufferPos += n;
		return n;
	}
}
