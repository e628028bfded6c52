/*
 * Encodes bytes as Base64 in PEM-style text: the typed constructor writes a BEGIN line at once,
 * and write collects bytes in groups of three, emits four characters per group and breaks the line
 * after 64 characters. flush encodes any partial group, ends the line and writes the END line
 * once.
 */
package com.lordara.pki.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <code>PEMOutputStream</code> write data in base64 encoded to an output stream.
 */
public class PEMOutputStream extends FilterOutputStream {
	/**
	 * Stays null when built without a type, so no BEGIN or END lines are written.
	 */
	private byte[] header;
	private byte[] footer;
	private byte[] encodedBuffer;
	private byte[] inputBlock;
	private int inputBlockLength;
	/**
	 * Encoded characters on the current line, reset after 64, which is 16 groups of three input
	 * bytes.
	 */
	private int lineLength;

	public PEMOutputStream(OutputStream out) throws IOException {
		super(out);
		encodedBuffer = new byte[4];
		inputBlock = new byte[3];
		inputBlockLength = 0;
		lineLength = 0;
	}

	public PEMOutputStream(OutputStream out, String type) throws IOException {
		super(out);
		encodedBuffer = new byte[4];
		inputBlock = new byte[3];
		inputBlockLength = 0;
		lineLength = 0;
		header = new String("-----BEGIN " + type + "-----\n").getBytes();
		footer = new String("-----END " + type + "-----\n").getBytes();
		super.out.write(header);
	}

	public void close() throws IOException {
		super.close();
		inputBlockLength = 0;
	}

	public void flush() throws IOException {
		if (inputBlockLength > 0) {
			Base64Util.encodeBlock(inputBlock, inputBlockLength, encodedBuffer);
			super.out.write(encodedBuffer, 0, 4);
			inputBlockLength = 0;
		}
		//now adding a new line at the end of the code block
		super.out.write('\n');
		if (footer != null) {
			super.out.write(footer);
			// Cleared so later flushes still end the line but never repeat the END line.
			footer = null;
		}
	}

	public void write(int w) throws IOException {
		inputBlock[inputBlockLength++] = (byte) w;
		if (inputBlockLength >= inputBlock.length) {
			Base64Util.encodeBlock(inputBlock, 4, encodedBuffer);
			super.out.write(encodedBuffer, 0, 4);
			lineLength += 4;
			inputBlockLength = 0;
			if (lineLength == 64) {
				super.out.write('\n');
				lineLength = 0;
			}
		}
	}

	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		// Each byte goes through write(int), so group and line boundaries are the same however the
		// data is split.
		for (int i = off; i < off + len; i++)
			write(b[i]);
	}
}
