package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.security.InvalidKeyException;

/**
 * ARIA 알고리즘에 사용되는 키를 정의한다. Externalizable을 구현한다.
 * getEncoded() 메소드는 키 바이트 배열의 복사본을 리턴하며 format은 "RAW"
 * string이다.
 */

public class AriaKey implements SecretKey, Zeroizable, Externalizable,
		javax.crypto.SecretKey {

	/**
	 * 키 값
	 */
	private byte[] key;

	/**
	 * Externalizable needs a public no-arg constructor. The key stays null until readExternal
	 * runs.
	 */
	public AriaKey() {}

	/**
	 * 128,192,256 bit의 키로 생성한다.
	 * 
	 * @param Key Aria 알고리즘 수행시 사용될 Key
	 */
	public AriaKey(byte Key[]) throws InvalidKeyException {
		// Only 16, 24 or 32 bytes (128, 192 or 256 bits) are accepted.
		if (Key.length != 16 && Key.length != 24 && Key.length != 32)
			throw new InvalidKeyException(
					"Invaild key size.('ARIA 알고리즘의 키는 128,192,256 bit 만 지원합니다.')");

		// The key is copied so that later changes to the caller's array cannot alter it.
		this.key = new byte[Key.length];
		System.arraycopy(Key, 0, this.key, 0, Key.length);
	}

	/**
	 * (SecretKey) Algorithm 이름을 리턴한다.
	 * 
	 * @return 알고리즘 이름 "ARIA"
	 */
	public String getAlgorithm() {
		return "ARIA";
	}

	/**
	 * byte array의 key의 멤버변수를 복사해서 리턴한다.
	 * 
	 * @return key의 내용
	 */
	public byte[] getEncoded() {
		byte[] encoded = new byte[key.length];
		System.arraycopy(key, 0, encoded, 0, key.length);
		return encoded;
	}

	/**
	 * 키의 encoding format을 리턴한다.
	 * 
	 * @return "RAW"
	 */
	public String getFormat() {
		return "RAW";
	}

	/**
	 * (Externalizable) writeExternal 메서드를 사용하여 저장된 ARIAKey의 데이터를 역 직렬화 한다.
	 * 
	 * @param in 데이터를 읽을 스트림
	 */
	public void readExternal(ObjectInput in) throws IOException {
		// The format is one length byte followed by the key bytes. End of stream gives -1, which
		// fails the size check. readFully throws EOFException if fewer key bytes follow.
		int Key_size = in.read();
		if (Key_size != 16 && Key_size != 24 && Key_size != 32)
			throw new IOException("InvalidKeyException : Invaild key size.('ARIA 알고리즘의 " +
					"키는 128,192,256 bit 만 지원합니다.')");
		this.key = new byte[Key_size];
		in.readFully(key);
	}

	/**
	 * (Externalizable) 키 길이(1 byte)와 키 바이트 배열로 객체를 직렬화한다.
	 * 
	 * @param out
	 *            데이터를 저장할 스트림
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// The length always fits in one byte, because it is at most 32.
		out.write((byte) key.length);
		out.write(key);
	}

	/**
	 * Zeroize한다.
	 */
	public void zeroize() {
		// The key is overwritten in place. Copies already returned by getEncoded keep their bytes.
		for (int i = 0; i < key.length; i++)
			key[i] = (byte) 0;
	}
}
