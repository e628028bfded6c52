package com.lordara.license.crypto.asn1;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 컨텐츠 인코딩 방식이 Base64인 경우 구현 클래스이다. 
 */

public class Base64InputStream extends FilterInputStream {

	/** 한바이트를 읽기위한 성분. */
	private byte[] singleByte = new byte[1];

	/** 현재 그룹에서 이미 내보낸 바이트 수 */
	private int groupPos;
	
	/** 읽어 들인 유효한 성분 배열 */
	private byte[] group = new byte[4];
	
	/** 입력 스트림에서 문자를 읽어 들이는 버퍼 */
	private byte[] readBuffer = new byte[4];

	/** 유효하지 않은 문자를 무시할지 여부 */
	private boolean ignoreInvalid = false;

	/** 현재 그룹에서 복호화된 바이트 수 */
	private int groupLength;
	
	/** 입력 스트림의 끝에 도달했는지 여부 */
	private boolean eof = false;

	/** 입력문자와 Base64 요소 1:1 대응. */
	protected int[] decodingTable;

	/**
	 * The lookup table has 256 entries, so any byte value masked with 0xFF can index it.
	 */
	public Base64InputStream(InputStream in) {
		super(in);
		
		decodingTable = new int[256];
		initDecodingTable(decodingTable);
	}

	public Base64InputStream(InputStream in, boolean ignoreInvalid) {
		super(in);

		this.ignoreInvalid = ignoreInvalid;
		decodingTable = new int[256];
		initDecodingTable(decodingTable);
	}

	private static void initDecodingTable(int[] table) {
		for (int i = 0; i < table.length; i++) {
			table[i] = -1;
		}

		// 알파벳 문자는 인덱스로, 줄바꿈 문자는 -2로 표시한다.
		for (int i = 0; i < Base64OutputStream.ALPHABET.length; i++) {
			table[Base64OutputStream.ALPHABET[i]] = i;
		}
		// CR and LF are marked -2, so they are skipped even when ignoreInvalid is false.
		table[10] = table[13] = -2;
	}

	/**
	 * 복호화 테이블 값이 -3인 특수문자를 만나는 경우 호출된다.
	 */
	protected void notify(byte[] c) throws IOException {
	}

	public int read()
	throws IOException, Base64Exception {

		// A byte buffer returns signed values, so the mask keeps the result in 0..255 as
		// InputStream.read requires.
		if (read(singleByte, 0, 1) < 0) {
			return -1;
		}
		return singleByte[0] & 0xFF;
	}

	public int read(byte[] buf, int offset, int length)
	throws IOException, Base64Exception {

		if (eof) {
			return -1;
		}

		int c = 0;
		//각 그룹은 24 비트로 구성, 
		for (int i = 0; i < length;) {
			// First hand out the remaining bytes of the current group. Each group holds four 6-bit
			// values that give up to three bytes.
			if (groupPos < groupLength) {
				buf[offset + i++] = (byte)(
						++groupPos == 1 ? (group[0] & 0x3F) << 2 | (group[1] & 0x30) >>> 4 :
						(groupPos == 2 ? (group[1] & 0xF) << 4|(group[2] & 0x3C) >>> 2 :
						(groupPos == 3 ? (group[2] & 0x3) << 6 | (group[3] & 0x3F) : 0))
					);

				if (i >= length) {
					return i;
				}
				continue;
			} 
			groupPos = 0;

			//각 그룹이 4개의 문자를 가져야 합니다.
			for (int j = 0; j < 4;) {
				// Reads only as many characters as the group still needs, so characters of the
				// next group are not consumed.
				c = in.read(readBuffer, 0, 4 - j);
				if (c == -1) {
					// End of input in the middle of a group is an error. At a group boundary it
					// ends the stream and returns the count read so far.
					if (j != 0) {
						throw new Base64Exception("길이가 유효하지 않습니다.");
					}
					eof = true;
					return i == 0 ? -1 : i;
				}
				
				for (int k = 0; k < c; k++) {
					int b = decodingTable[readBuffer[k] & 0xFF];
					if (b >= 0) {
						group[j++] = (byte)b;
						continue;
					}
					if (b == -1 && !ignoreInvalid) {
						throw new Base64Exception(
								"Base64에서 사용되지 않는 문자 '" +
								(char)readBuffer[k] + "'가 발견되었습니다.");
					}
					
					// Only the -3 marker reaches here. This table never sets -3 itself, so only a
					// subclass that fills decodingTable can trigger it.
					if (b == -3) {
						if (j != 0) {
							throw new Base64Exception(
								"Base64에서 사용되지 않는 문자 '" +
								(char)readBuffer[k] + "'가 발견되었습니다.");
						}

						notify(readBuffer);
						break;
					}
				}
			}

			// 패딩 문자 '='의 복호화 값은 64이다.
			if (group[2] == 64) {
				if (group[3] != 64) {
					throw new Base64Exception(
							"패딩이 유효하지 않습니다.");
				}
				// "xx==" decodes to one byte and "xxx=" to two. A padded third character with a
				// real fourth one is rejected.
				groupLength = 1;
			} else if (group[3] == 64) {
				groupLength = 2;
			} else {
				groupLength = 3;
			}
		}
		return length;
	}

	public void setIgnoreInvalidCharacters(boolean ignoreInvalid) {
		this.ignoreInvalid = ignoreInvalid;
	}
}
