package com.lordara.pkix.cmp.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

/**
 * UTF8 Strings.<br>
 * <br>
 * 
 */
public final class UTF8Strings {

	/** Original strings */
	private Vector strings;

	/**
	 * Constructor.
	 */
	public UTF8Strings() {
		strings = new Vector(4);
	}

	/**
	 * Constructor.
	 * 
	 * @param string
	 *            The user defined string.
	 */
	public UTF8Strings(String string) {
		this();
		append(string);
	}

	/**
	 * Constructor.
	 * 
	 * @param string
	 *            The user define string.
	 * @param language
	 *            The language tag of the user defined string.
	 */
	public UTF8Strings(String string, String language) {
		this();
		append(string, language);
	}

	/**
	 * Constructor.
	 * 
	 * @param bytes
	 *            The byte array containing string.
	 */
	public UTF8Strings(byte bytes[]) {
		this(bytes, 0, bytes.length);
	}

	/**
	 * Constructor.
	 * 
	 * @param bytes
	 *            The byte array containing string.
	 * @param offset
	 *            The offset of byte array.
	 * @param length
	 *            The length of byte array.
	 */
	public UTF8Strings(byte bytes[], int offset, int length) {
		this();

		int position = offset;
		int left = length;

		// Splits the range into runs of one tagged UTF8String each; findTagIndex gives where the
		// next run begins.
		while (position < offset + length) {
			int next = findTagIndex(bytes, position, left);

			if (next == -1) {
				UTF8String string = new UTF8String(bytes, position,
						(offset + length) - position);

				append(string);

				left -= ((offset + length) - position);
				position += ((offset + length) - position);
			} else {
				UTF8String string = new UTF8String(bytes, position,
						next - position);

				append(string);

				left -= (next - position);
				position += (next - position);
			}
		}
	}

	/**
	 * Find the tag index.
	 * 
	 * @param bytes
	 *            The byte array containing string.
	 * @param offset
	 *            The offset of byte array.
	 * @param length
	 *            The length of byte array.
	 * @return The index of tag, or -1 if none is found.
	 */
	private static int findTagIndex(byte bytes[], int offset, int length) {
		boolean skip = false;
		int byteCount = 0;

		// The width of each UTF-8 character comes from its lead byte. The checks run from widest
		// pattern to narrowest, so each lead byte takes the branch for its own width.
		for (int ii = offset; ii < offset + length; ii += byteCount) {
			if ((bytes[ii] & 0x80) == 0x00) {
				byteCount = 1;
			} else if ((bytes[ii] & 0xF8) == 0xF0) {
				byteCount = 4;
			} else if ((bytes[ii] & 0xF0) == 0xE0) {
				byteCount = 3;
			} else if ((bytes[ii] & 0xC0) == 0xC0) {
				byteCount = 2;
			}

			// A 4-byte tag character is treated as a split point only once a non-tag character has
			// been seen (skip), so leading tag characters before the content never split the run.
			if (byteCount == 4) {
				if ((bytes[ii] == UTF8String.TAG_CHAR[0])
						&& (bytes[ii + 1] == UTF8String.TAG_CHAR[1])
						&& ((bytes[ii + 2] & 0xE0) == 0x80)) {
					if (skip) {
						return ii;
					}

					continue;
				}

				if (skip == false) {
					skip = true;
				}
			} else {
				if (skip == false) {
					skip = true;
				}
			}
		}

		return -1;
	}

	/**
	 * Append UTF8 string to vector.
	 * 
	 * @param string
	 *            The UTF8 string.
	 */
	public final void append(UTF8String string) {
		strings.addElement(string);
	}

	/**
	 * Append string to vector.
	 * 
	 * @param string
	 *            The UTF8 string.
	 */
	public final void append(String string) {
		String language = Locale.getDefault().getLanguage();
		language = (language.length() == 0 ? "en" : language);

		append(new UTF8String(string, language));
	}

	/**
	 * Append string to vector.
	 * 
	 * @param string
	 *            The UTF8 string.
	 * @param language
	 *            The language tag of the string.
	 */
	public final void append(String string, String language) {
		append(new UTF8String(string, language));
	}

	/**
	 * Get bytes of the UTF8String.
	 * 
	 * @return The bytes of UTF8String.
	 */
	public final byte[] getBytes() {
		byte result[] = null;

		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			String previousTag = null;

			for (int ii = 0; ii < strings.size(); ii++) {
				UTF8String string = (UTF8String) strings.elementAt(ii);

				// When consecutive strings share a language tag, the tag bytes are written only
				// once; decoding then reads the later runs as part of the earlier one.
				if ((previousTag != null)
						&& previousTag.equals(string.getLanguageTag())) {
					stream.write(string.getBytesWithOutTag());
				} else {
					stream.write(string.getBytes());
				}

				previousTag = string.getLanguageTag();
			}

			result = stream.toByteArray();
		} catch (IOException ioe) {
			/* Never Called */
		}

		// Returns null only if the stream write throws an IOException.
		return result;
	}

	/**
	 * Get string from the UTF8String.
	 * 
	 * @return The user defined string.
	 */
	public final String getString() {
		return toString();
	}

	/**
	 * String representation of this object. This is equivalent to the
	 * string of UTF8Strings.getString().
	 * 
	 * @return The string representation of the object.
	 */
	public final String toString() {
		StringBuffer buffer = new StringBuffer();

		for (int ii = 0; ii < strings.size(); ii++) {
			UTF8String string = (UTF8String) strings.elementAt(ii);

			buffer.append(string.getString());
		}

		return buffer.toString();
	}

}
