package com.lordara.pkix.cmp.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * UTF8String - UTF-8 string carrying a language tag.<br>
 * 다국어 문자열 스토리지 용으로 언어 태그를 붙인 UTF-8 문자열 객체.<br>
 * <br>
 * 바이트 표현은 LANGUAGE_TAG 뒤에 언어 코드의 각 문자를 4 바이트 태그 문자로 인코딩한 값과
 * UTF-8 내용이 이어지는 형태이다.
 */
public final class UTF8String {

	/**
	 * TAG BASE(0x8080), added to each character of the language code when it
	 * is encoded as a tag character.
	 */
	protected static final int TAG_BASE = 0x8080;

	/** LANGUAGE TAG FOR UTF8 */
	protected static final byte LANGUAGE_TAG[] = { (byte) 0xF3, (byte) 0xA0,
			(byte) 0x80, (byte) 0x81 };

	/** CANCEL TAG FOR UTF8 */
	protected static final byte CANCEL_TAG[] = { (byte) 0xF3, (byte) 0xA0,
			(byte) 0x81, (byte) 0xBF };

	/** Leading bytes of a tag character in UTF8 */
	protected static final byte TAG_CHAR[] = { (byte) 0xF3, (byte) 0xA0 };

	/** UTF8 The content in a UTF8 value encoded 1 to 4byte per the character. */
	private byte[] content;

	/** Language tags */
	private String languageTag;

	/** Encoded language tag characters cached. */
	private byte[] tagBytes;

	/** UTF8 content with tag bytes cached. */
	private byte[] cachedBytes;

	/**
	 * Constructor
	 * 
	 * @param string
	 *            The string to be saved as UTF8 bytes.
	 */
	public UTF8String(String string) {
		// An empty default-locale language falls back to "en", the same tag the byte constructor
		// assigns when no tag characters are found.
		String language = Locale.getDefault().getLanguage();
		language = (language.length() == 0 ? "en" : language);

		try {
			content = string.getBytes("UTF8");
			languageTag = language.toLowerCase();
		} catch (UnsupportedEncodingException use) { /* NEVER CALLED */
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param string
	 *            The string to be saved as UTF8 bytes.
	 * @param language
	 *            The language tag of the given string(user defined).
	 */
	public UTF8String(String string, String language) {
		try {
			content = string.getBytes("UTF8");
			languageTag = language.toLowerCase();
		} catch (UnsupportedEncodingException use) { /* NEVER CALLED */
		}
	}

	/**
	 * Internal constructor.
	 * 
	 * @param bytes
	 *            The byte array containing the content of UTF8.
	 */
	public UTF8String(byte[] bytes) {
		this(bytes, 0, bytes.length);
	}

	/**
	 * Internal constructor.
	 * 
	 * @param bytes
	 *            The byte array containing the content of UTF8.
	 * @param offset
	 *            The offset where the tag characters are searched from.
	 * @param length
	 *            The length of the range searched for tag characters.
	 */
	public UTF8String(byte[] bytes, int offset, int length) {
		int count = 0;

		// Scans whole 4-byte units from offset; each unit whose lead bytes match TAG_CHAR and
		// whose third byte has its top three bits equal to 100 counts as one tag character, and
		// the first other unit ends the scan.
		for (int ii = offset; ii < offset + length; ii += 4) {
			if ((bytes[ii] == TAG_CHAR[0]) && (bytes[ii + 1] == TAG_CHAR[1])
					&& ((bytes[ii + 2] & 0xE0) == 0x80)) {
				count++;
			} else {
				break;
			}
		}

		if (count == 0) {
			languageTag = "en";
		} else {
			// The first counted tag character is LANGUAGE_TAG itself, so only count - 1 characters
			// hold the language code.
			byte temp[] = new byte[count - 1];

			// the first tag character is LANGUAGE_TAG, the rest carry the language code
			for (int ii = 0; ii < temp.length; ii++) {
				// Tag characters are read from offset + 4, matching the scan. Each character is
				// its last two bytes minus TAG_BASE: bytes 0x80 0xE5 give 0x80E5 - 0x8080 = 0x65, 'e'.
				temp[ii] = (byte) (((((bytes[offset + 4 * (ii + 1) + 2] & 0xFF) << 8) | (bytes[offset + 4 * (ii + 1) + 3] & 0xFF)) - TAG_BASE) & 0xFF);
			}

			try {
				languageTag = new String(temp, "8859_1");
			} catch (UnsupportedEncodingException use) {
				/* Never called */
			}
		}

		// The content is everything after the counted tag bytes counted from offset, and it runs
		// to offset + length.
		content = new byte[length - 4 * count];
		System.arraycopy(bytes, offset + 4 * count, content, 0, length - 4 * count);
	}

	/**
	 * Encode tag bytes
	 */
	protected final void encodeTagBytes() {
		try {
			byte temp[] = languageTag.getBytes("8859_1");
			tagBytes = new byte[4 * temp.length];

			for (int ii = 0, jj = 0; ii < temp.length; ii++, jj += 4) {
				System.arraycopy(TAG_CHAR, 0, tagBytes, jj, 2);

				// Adds TAG_BASE to each language byte: 'e' (0x65) gives 0x80E5, written as 0x80
				// and 0xE5 after the two TAG_CHAR bytes.
				tagBytes[jj + 2] = (byte) (((TAG_BASE + temp[ii]) >>> 8) & 0xFF);
				tagBytes[jj + 3] = (byte) (TAG_BASE + temp[ii]);
			}
		} catch (UnsupportedEncodingException use) {
			/* Never Called */
		}
	}

	/**
	 * Get string with language tag.
	 * 
	 * @return The bytes of UTF8 string with language tag.
	 */
	public final byte[] getBytes() {
		// The result is cached once built and returned as a clone so callers cannot change the
		// cached array.
		if (cachedBytes != null) {
			return cachedBytes.clone();
		}

		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			stream.write(LANGUAGE_TAG);

			// Tag bytes are encoded lazily on first use; languageTag is never changed afterwards,
			// so the cache stays valid.
			if (tagBytes == null) {
				encodeTagBytes();
			}

			stream.write(tagBytes);
			stream.write(content);

			cachedBytes = stream.toByteArray();
			return cachedBytes.clone();

		} catch (IOException ioe) {
			cachedBytes = null;
		}

		return null;
	}

	/**
	 * Get string without language tag.
	 * 
	 * @return The bytes of UTF8 string without language tag.
	 */
	public final byte[] getBytesWithOutTag() {
		return content.clone();
	}

	/**
	 * Get language tag.
	 * 
	 * @return The language tag string.
	 */
	public final String getLanguageTag() {
		return languageTag;
	}

	/**
	 * Get string.
	 * 
	 * @return The UTF8 string.
	 */
	public final String getString() {
		try {
			return new String(content, "UTF8");
		} catch (UnsupportedEncodingException use) { /* NEVER CALLED */
		}

		return null;
	}

	/**
	 * String representation of this object. This is equivalent to the
	 * string of UTF8String.getString().
	 * 
	 * @return The string representation of the object.
	 */
	public final String toString() {
		return getString();
	}

}
