package com.lordara.license.crypto.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * ASN.1 객체와 그 인코딩된 데이터를 함께 보관한다.
 * DER 또는 PEM 형식의 데이터로부터 ASN.1 객체를 만들 수 있다.
 */
public class ASN1Info {

	private ASN1	asn1;

	private byte[]	encoded;

	// 1: DER, 2: PEM
	private int		format	= 1;

	public ASN1Info() {
	}

	/**
	 * 주어진 ASN1 객체를 DER로 인코딩하여 보관한다.
	 * @param asn1 보관할 ASN.1 객체
	 * @exception ASN1Exception ASN.1 객체를 인코딩할 수 없는 경우
	 * @see com.lordara.license.crypto.asn1.ASN1
	 */
	public ASN1Info(ASN1 asn1) throws ASN1Exception {

		this.asn1 = asn1;

		DERCoder coder = new DERCoder();
		encoded = coder.encode(this.asn1);
	}

	/**
	 * 주어진 입력 스트림으로부터 ASN.1 DER로 인코딩된 데이터를 읽어서
	 * ASN.1 트리 객체로 만든다.
	 * 인코딩된 데이터의 형식을 별도로 지정하지 않아도 됩니다.
	 * @param is 입력 스트림
	 * @exception ASN1Exception 주어진 ASN.1 객체 데이터 처리 도중 오류가 발생한 경우
	 * @exception IOException 데이터를 읽기 도중에 오류가 발생한 경우
	 * @exception NullPointerException is가 null인 경우
	 */
	public ASN1Info(InputStream is) throws IOException, ASN1Exception {
		parseStream(is);
	}

	/**
	 * 주어진 2진 데이터로부터 ASN.1 DER로 인코딩된 데이터를 읽어서
	 * ASN.1 트리 객체로 만든다.
	 * 인코딩된 데이터의 형식은 자동으로 검사한다.
	 * @param data 2진 데이터가 저장된 배열
	 * @exception ASN1Exception 주어진 ASN.1 객체 데이터 처리 도중 오류가 발생한 경우
	 * @exception NullPointerException data가 null인 경우
	 */
	public ASN1Info(byte[] data) throws ASN1Exception {
		try {
			ByteArrayInputStream is = new ByteArrayInputStream(data);
			parseStream(is);
		} catch (IOException e) {
			throw new com.lordara.license.crypto.asn1.ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
		}
	}

	/**
	 * Reads a DER length at pos and stores the first content index in nextPos[0]. For example,
	 * bytes 0x82 0x01 0x00 give length 256 with nextPos 3 bytes further on.
	 */
	private static int decodeLength(byte[] bytes, int pos, int[] nextPos) throws ASN1Exception {
		int headLength;
		int length = 0;

		headLength = bytes[pos++] & 0xFF;

		if (headLength <= 0x7F) {
			nextPos[0] = pos;
			return headLength;
		}

		// The indefinite form returns the distance to the first pair of zero bytes, which can be a
		// pair inside the content.
		if (headLength == 0x80) {
			int nextNULL = pos;
			nextPos[0] = pos;

			try {
				// 두 개의 연속된 0x00 바이트(end-of-contents)를 찾는다
				while (true) {
					while (bytes[nextNULL] != 0x00) {
						++nextNULL;
					}
					if (bytes[nextNULL + 1] != 0x00) {
						++nextNULL;
					} else {
						break;
					}
				}

			} catch (Exception e) {
				throw new com.lordara.license.crypto.asn1.ASN1Exception("ASN.1 무한 길이(indefinite length) 형식에 대한 복호화 오류 발생!");
			}

			return (nextNULL - nextPos[0]);
		}

		headLength = headLength & 0x7F;

		// At most 4 length bytes are accepted, but 4 bytes with the high bit set still give a
		// negative int.
		if (headLength > 4) {
			throw new com.lordara.license.crypto.asn1.ASN1Exception("ASN.1 객체의 크기가 너무 큽니다.");
		}

		while (--headLength >= 0) {
			length = length << 8 | bytes[pos++] & 0xFF;
		}

		nextPos[0] = pos;
		return length;
	}

	// Returns the index just past the element (tag, length and content) that starts at pos.
	private static int skipElement(byte[] bytes, int pos) throws ASN1Exception {
		if ((bytes[pos++] & 0x1F) == 0x1F) {
			while ((bytes[pos++] & 0x80) != 0) {
			}
		}
		int[] nextPos = new int[1];
		int length = decodeLength(bytes, pos, nextPos);
		return nextPos[0] + length;
	}

	private static String formatTree(ASN1 asn1, String leftSpace) {

		leftSpace += "    ";

		if (asn1 == null) {
			return "";
		}

		StringBuffer info = new StringBuffer(asn1.toString());
		info.append("\n");

		if (asn1 instanceof Constructed) {
			try {
				for (int i = 0; i < asn1.countComponents(); i++) {
					info.append(leftSpace).append(formatTree(asn1.getComponentAt(i), leftSpace));
				}
			} catch (ASN1Exception ae) {
				throw new RuntimeException(ae.toString());
			}
		}
		// This result is never used because Java passes strings by value, so the indentation comes
		// only from the += at the top.
		leftSpace = leftSpace.substring(2);
		return info.toString();
	}

	private void parseStream(InputStream asn1Stream) throws IOException, ASN1Exception {

		InputStream is;
		// The pushback size 20 must be at least the 10 bytes read ahead and then unread.
		PushbackInputStream pbis = new PushbackInputStream(asn1Stream, 20);
		byte[] buf = new byte[10];
		// Reads until buf is full or the stream ends; count holds the bytes actually read.
		int count = 0, n;
		while (count < buf.length && (n = pbis.read(buf, count, buf.length - count)) > 0) {
			count += n;
		}

		boolean isPEM = false;

		// Compares using the platform default charset.
		if (new String(buf).equals("-----BEGIN")) {

			isPEM = true;

			format = 2;
			// skip characters until EOL
			int byteRead;
			do {
				byteRead = pbis.read();
			} while (byteRead != '\r' && byteRead != '\n' && byteRead != -1);
			if (byteRead == '\r') {
				pbis.read();
			}
			is = new Base64InputStream(pbis);
		} else {
			pbis.unread(buf, 0, count);

			int firstChar;
			firstChar = pbis.read();
			if (firstChar != -1) {
				pbis.unread(firstChar);
			}

			// 헤더 없는 Base64 데이터로 보이는 경우
			if (firstChar >= 'A' && firstChar <= 'M' || firstChar >= 'g' && firstChar <= 'z') {
				format = 2;
				is = new Base64InputStream(pbis);
			} else {
				format = 1;
				is = pbis;
			}
		}

		RecordingInputStream ris;

		try {
			ris = new RecordingInputStream(is);

			DERCoder decoder = new DERCoder();
			asn1 = decoder.decode(ris);
			// encoded holds the decoded DER bytes, not the Base64 text.
			encoded = ris.getRecorded();

		} catch (ASN1Exception ae) {
			// On a decoding failure both fields are cleared so that a half-parsed object is never
			// exposed.
			asn1	= null;
			encoded	= null;
			throw ae;
		}

		if (isPEM) {
			// Skips the "-----END" part of the footer and then the rest of that line, including a
			// CR LF pair.
			pbis.skip(10);
			int byteRead = pbis.read();
			while (byteRead != '\r' && byteRead != '\n' && byteRead != -1) {
				byteRead = pbis.read();
			}

			if (byteRead == '\r') {
				pbis.read();
			}
		}
	}

	/**
	 * 주어진 ASN.1 객체를 트리 형식으로 포매팅해 주는 메소드
	 * @param asn1 포매팅할 ASN.1 객체
	 * @return 주어진 ASN.1 객체를 트리 형식으로 포매팅한 문자열 객체
	 * @see com.lordara.license.crypto.asn1.ASN1#TYPE
	 */
	public static String print(ASN1 asn1) {
		return formatTree(asn1, "");
	}

	/**
	 * 객체를 구성하는 구성요소의 개수를 알려주는 메소드.
	 * @see com.lordara.license.crypto.asn1.ASN1#countComponents()
	 * @see com.lordara.license.crypto.asn1.ASN1#TYPE
	 */
	public int countComponents() throws ASN1Exception {
		return asn1.countComponents();
	}

	/**
	 * 순번에 해당하는 위치에 구성요소로 들어가 있는 ASN.1 객체를 가져온다.
	 * @param number 구성요소의 순번. 0~
	 * {@link com.lordara.license.crypto.asn1.ASN1Info#countComponents()}-1 까지 사용할 수 있다.
	 * 
	 * @return 주어진 순번의 구성요소인 ASN.1 객체
	 * @see com.lordara.license.crypto.asn1.ASN1#getComponentAt(int)
	 * @see com.lordara.license.crypto.asn1.ASN1#TYPE
	 * @exception ASN1Exception 구성요소를 가져올 수 없는 경우
	 */
	public ASN1 getComponentAt(int number) throws ASN1Exception {
		return asn1.getComponentAt(number);
	}

	public byte[] getFingerprint() {
		return null;
	}

	/**
	 * 최상위 <code>SEQUENCE{}</code> 객체 안에서 처음 나오는 <code>SEQUENCE{}</code> 객체를
	 * 헤더를 포함하여 리턴한다.
	 * 
	 * @return 처음 나오는 내부 <code>SEQUENCE{}</code> 객체의 인코딩된 byte array
	 * @exception ASN1Exception 최상위 객체가 <code>SEQUENCE{}</code> 타입이 아니거나,
	 *              무한 길이 형식으로 인코딩된 경우에 발생한다.
	 */
	public byte[] getFirstSequence() throws ASN1Exception {

		int headLength;
		int length, pos;
		byte[] buf;

		pos = 0;

		// Only works for definite lengths. The loop below skips whole components until it reaches
		// the first inner SEQUENCE.
		if (encoded[pos++] != 0x30) {
			throw new com.lordara.license.crypto.asn1.ASN1Exception("SEQUENCE 타입의 객체가 아닙니다.");
		}

		headLength = encoded[pos++] & 0xFF;

		if (headLength == 0x80) {
			throw new com.lordara.license.crypto.asn1.ASN1Exception("ASN.1 무한 길이(indefinite length) 형식은 지원하지 않습니다.");
		}

		if (headLength > 0x80) {
			// The long form skips its length bytes. For example, 0x82 skips 2 bytes.
			pos += (headLength & 0x7F);
		}

		while (encoded[pos] != 0x30) {
			pos = skipElement(encoded, pos);
		}

		length = skipElement(encoded, pos) - pos;
		// The result includes the tag and length header of the inner element.
		buf = new byte[length];
		System.arraycopy(encoded, pos, buf, 0, length);

		return buf;
	}

	/**
	 * 현재 ASN.1 정보가 어떤 형식으로 인코딩되어 있었는지를 알려준다.
	 * @return 현재 수록된 정보의 형식. DER이면 1, PEM(Base64)이면 2
	 */
	public int getFormat() {
		return format;
	}

	/**
	 * 현재 정보를 ASN.1 객체로 반환한다.
	 * @return 현재 정보를 표현하는 ASN.1 객체
	 * @see com.lordara.license.crypto.asn1.ASN1#TYPE
	 */
	public ASN1 toASN1() {
		return asn1;
	}

	public byte[] toByteArray() {

		return encoded;
	}

	/**
	 * 현재 정보가 트리 형식으로 포매팅되어 있는 문자열 객체로 변환되어 리턴된다.
	 * {@link com.lordara.license.crypto.asn1.ASN1Info#print(com.lordara.license.crypto.asn1.ASN1)}
	 * 를 사용하는 것과 동일하다.
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return formatTree(asn1, "");
	}

	/**
	 * 인코딩된 데이터를 스트림 상에 출력한다.
	 * @param os 출력될 스트림
	 * @exception IOException 스트림 상에 데이터를 쓰는 도중에 에러가 발생한 경우
	 * @exception NullPointerException os가 null인 경우
	 */
	public void writeTo(OutputStream os) throws IOException {

		os.write(toByteArray());
	}

	// 읽은 바이트를 모두 기록해 두는 입력 스트림
	final class RecordingInputStream extends FilterInputStream {

		private ByteArrayOutputStream	recorded;

		public RecordingInputStream(InputStream base) {

			super(base);
			recorded = new ByteArrayOutputStream(8192);
		}

		public final byte[] getRecorded() {

			return recorded.toByteArray();
		}

		@Override
		public final int read() throws IOException {

			int b = in.read();

			if (b != -1) {
				// Records every byte the decoder takes in, so getRecorded returns exactly the
				// consumed bytes.
				recorded.write((byte) b);
			}

			return b;
		}

		@Override
		public final int read(byte[] buf, int off, int len) throws IOException {
			int readCount = in.read(buf, off, len);

			if (readCount > 0) {
				recorded.write(buf, off, readCount);
			}

			return readCount;
		}
	}
}
