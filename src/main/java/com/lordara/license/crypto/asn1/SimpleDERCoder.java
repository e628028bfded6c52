/*
 * Reads a DER tag and length header from a byte stream and then lets the caller fetch or skip the
 * value bytes. decodeTagAndLength must be called first, because getLength, getOctets and skipValue
 * all use the tag and valueLength it stores.
 */
package com.lordara.license.crypto.asn1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 * DER 태그와 길이를 읽는 간단한 디코더
 * </pre>
 */

public class SimpleDERCoder {
	public SimpleDERCoder(InputStream is) {
		input = is;
	}

	public SimpleDERCoder(byte[] bt) {
		this(new ByteArrayInputStream(bt));
	}

	public boolean decodeTagAndLength() throws IOException {
		tag = getOctet();
		int m = getOctet();
		if (m != 0x80) {
			/** 0x80 (indefinite length)은 지원하지 않는다. */

			if ((m & 0x80) == 0) {
				valueLength = m;
			} else {
				// In the long form, the low seven bits give the number of length octets that
				// follow, read big-endian. For example, 0x82 0x01 0x2C means two octets and a
				// length of 300.
				m &= 0x7f;
				valueLength = 0;

				for (int i = 0; i < m; i++) {
					valueLength = (valueLength << 8) | getOctet();
				}
			}
		} else {
			valueLength = -1;
			throw new IOException("Idefinite length not support");
		}

		return true;
	}

	public int getLength() {
		return valueLength;
	}

	public int getOctet() throws IOException {
		int rc = input.read();

		// End of stream becomes an IOException instead of a -1 octet.
		if (rc < 0)
			throw new IOException("flag is -1");
		return rc;
	}

	public byte[] getOctets() throws IOException {
		return getOctets(valueLength);
	}

	public byte[] getOctets(int l) throws IOException {
		byte[] tmp = new byte[l];
		input.read(tmp, 0, l);
		return tmp;
	}

	public int getTag() {
		return tag;
	}

	public void skip() throws IOException {
		decodeTagAndLength();
		skipValue();
	}

	public void skipValue() throws IOException {
		input.skip(valueLength);
	}

	public static final int INDEF_LEN = -1;
	public static final int TAG_CONSTRUCTED = 0x20;
	protected int tag;
	protected int valueLength;
	protected InputStream input = null;
}
