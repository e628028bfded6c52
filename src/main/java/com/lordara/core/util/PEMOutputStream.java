package com.lordara.core.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 로 encoding 된 stream 을 PEM 형식으로 인코딩한..<br> 
 */
public class PEMOutputStream extends FilterOutputStream {

	/**
	 * 현재 줄 길이
	 */
	private int lineLength;

	/**
	 * 출력시 사용할 버퍼. ('\n' 제외)
	 */
	private byte encodedBuffer[];

	/**
	 * 입력 버퍼. Base64 인코딩 자리수에 따라 3으로 고정.<br>
	 */
	private byte inputBuffer[];

	/**
	 * 입력 받은 값 중 현재 버퍼에 쌓인 자리수<br>
	 */
	private int bufferCount;

	private byte[] beginline;

	private byte[] endline;

	/**
	 * 생성자(PEM 헤더/fooder가 없는 Case)
	 * @param OUT_STREAM - 작성하고자 하는 OutputStream
	 * @exception IOException if any I/O errors occur
	 */
	public PEMOutputStream(final OutputStream OUT_STREAM)
			throws IOException {
		super(OUT_STREAM);
		encodedBuffer = new byte[4];
		inputBuffer = new byte[3];
		bufferCount = 0;
		lineLength = 0;
	}

	/**
	 * 생성자(PEM 헤더/fooder가 있는 Case)
	 * @param OUT_STREAM - 작성하고자 하는 OutputStream
	 * @param KEY_NAME   - OutputStream 의 데이터 명
	 * @exception IOException if any I/O errors occur
	 */
	public PEMOutputStream(final OutputStream OUT_STREAM,
			final String KEY_NAME) throws IOException {
		super(OUT_STREAM);

		encodedBuffer = new byte[4];
		inputBuffer = new byte[3];
		bufferCount = 0;
		lineLength = 0;

		beginline = new String("-----BEGIN " + KEY_NAME + "-----" + "\n")
				.getBytes();
		endline = new String("-----END " + KEY_NAME + "-----" + "\n")
				.getBytes();

		// The header goes straight to the wrapped stream, before any encoded data.
		OUT_STREAM.write(beginline);
	}

	/**
	 * 스트림을 닫고 버퍼에 쌓인 자리수를 초기화한다.
	 * 
	 * @exception IOException if any I/O errors occur
	 */
	@Override
	public void close() throws IOException {
		super.close();
		bufferCount = 0;
	}

	/**
	 * PEM 구분 포멧으로 Footer(-----END ${YOUR_PEM_HEADER}-----)를 작성힌다.
	 * @exception IOException if any I/O errors occur
	 */
	@Override
	public void flush() throws IOException {
		// 버퍼에 쌓인 데이터를 모두 처리해주는 부분.
		if (bufferCount > 0) {
			// A final partial group of 1 or 2 bytes is encoded as one more 4-character block.
			Base64Util.encodeBlock(inputBuffer, bufferCount, encodedBuffer);
			out.write(encodedBuffer, 0, 4);
			bufferCount = 0;
		}

		// Always ends the body with a newline, even right after a full 64-character line, which
		// leaves an empty line.
		out.write('\n');
		lineLength = 0;

		if (endline != null) {
			out.write(endline);
			// Clearing endline makes the footer appear only once, however often flush is called.
			endline = null;
		}
	}

	/**
	 * 데이터를 각각 Base64 Encoding 한후 지정된 line 자리수 만큼 출력하도록 한다.
	 */
	@Override
	public void write(final int BYTE) throws IOException {
		inputBuffer[bufferCount] = (byte) BYTE;
		bufferCount++;
		if (bufferCount >= inputBuffer.length) {
			// Every 3 input bytes become 4 output characters, so 16 groups fill a 64-character
			// line.
			Base64Util.encodeBlock(inputBuffer,4, encodedBuffer);
			out.write(encodedBuffer, 0, 4);

			lineLength += 4;
			bufferCount = 0;
			// The newline is written after each 64 characters; lineLength only grows in steps of
			// 4, so equality is reached exactly.
			if (lineLength == 64) {
				out.write('\n');

				lineLength = 0;
			}
		}
	}

	/**
	 * Write bytes of the array b to the underlying output stream
	 * 
	 * @param B
	 *            Array of bytes
	 * @exception IOException
	 *                if any I/O errors occur
	 */
	@Override
	public void write(final byte B[]) throws IOException {
		write(B, 0, B.length);
	}

	/**
	 * Write n bytes of the array b, starting at offset o, to the underlying
	 * output stream
	 * 
	 * @param b
	 *            Array of bytes
	 * @param off
	 *            start index
	 * @param len
	 *            number of bytes to write
	 * @exception IOException
	 *                if any I/O errors occur
	 */
	@Override
	public void write(final byte b[], final int off,
			final int len) throws IOException {
		for (int i = off; i < off + len; i++) {
			write(b[i]);
		}
	}

}
