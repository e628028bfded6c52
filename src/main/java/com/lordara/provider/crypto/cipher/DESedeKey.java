/*
 * Holds a triple-DES key as three DESKey parts, built from one 24-byte array or from three
 * separate arrays. The 24-byte RAW form is rebuilt on demand by joining the parts in order.
 * Serialization writes and reads the three DESKey objects in that same order, and zeroize passes
 * the call on to each part.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * DESede key 객체를 제공하며,
 * 3개의 단일키로 구성된다 단일키는 parity를 포함한 8byte를 기본으로 한다.
 * 즉, 24byte의 SecretKey를 다루는 객체다.
 */
public class DESedeKey implements SecretKey, Zeroizable, Externalizable, javax.crypto.SecretKey
{
	private DESKey	key1;
	private DESKey	key2;
	private DESKey	key3;

	/**
	 * Leaves all three parts null so that Externalizable can create the object before readExternal
	 * fills them; getEncoded or zeroize called before that point throws NullPointerException.
	 */
	public DESedeKey()
	{

	}

	/**
	 * @param key 3개로 구성된 24byte
	 */
	public DESedeKey(byte[] key)
	{
		// The input must hold at least 24 bytes, or arraycopy throws IndexOutOfBoundsException.
		// Bytes 0-7, 8-15 and 16-23 become key1, key2 and key3, and any bytes past 24 are ignored.
		// One scratch buffer is refilled for each part.
		final byte[] buf = new byte[8];
		System.arraycopy(key, 0, buf, 0, 8);
		key1 = new DESKey(buf);

		System.arraycopy(key, 8, buf, 0, 8);
		key2 = new DESKey(buf);

		System.arraycopy(key, 16, buf, 0, 8);
		key3 = new DESKey(buf);
	}

	/**
	 * 3개의 단일키가 제공될시 이를 입력하여 DESedeKey를 생성할 수 있다.
	 * @param key1 첫번째 DES 키
	 * @param key2 두번째 DES 키
	 * @param key3 세번째 DES 키
	 */
	public DESedeKey(byte[] key1, byte[] key2, byte[] key3)
	{
		this.key1 = new DESKey(key1);
		this.key2 = new DESKey(key2);
		this.key3 = new DESKey(key3);
	}

	/**
	 * @return 객체의 알고리즘 이름 "DESede"를 반환한다.
	 */
	@Override
	public String getAlgorithm()
	{
		return "DESede";
	}

	/**
	 * key1+key2+key3 의 byte[] 타입으로 반환한다.
	 */
	@Override
	public byte[] getEncoded()
	{
		final byte[] key = new byte[24];

		// Only the first 8 bytes of each part's encoding are copied, so each part must encode to
		// at least 8 bytes.
		System.arraycopy(key1.getEncoded(), 0, key, 0, 8);
		System.arraycopy(key2.getEncoded(), 0, key, 8, 8);
		System.arraycopy(key3.getEncoded(), 0, key, 16, 8);

		return key;
	}

	/**
	 * @return "RAW"를 반환함
	 */
	@Override
	public String getFormat()
	{
		return "RAW";
	}

	public DESKey getKey1()
	{
		return key1;
	}

	public DESKey getKey2()
	{
		return key2;
	}

	public DESKey getKey3()
	{
		return key3;
	}

	/**
	 * Externalizable interface.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException
	{
		try
		{
			// The read order must match writeExternal. Any failure, including
			// ClassNotFoundException or a ClassCastException from a wrong object type, is rethrown
			// as IOException.
			key1 = (DESKey)in.readObject();
			key2 = (DESKey)in.readObject();
			key3 = (DESKey)in.readObject();
		}
		catch (final Exception e)
		{
			throw new IOException(":" + e.toString());
		}
	}

	/**
	 * Externalizable interface.
	 */
	@Override
    public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeObject(key1);
		out.writeObject(key2);
		out.writeObject(key3);
	}

	/**
	 * 객체가 가지고 있는 SecretKey 3개를 모두 Zeroize 시킨다.
	 */
	@Override
	public void zeroize()
	{
		key1.zeroize();
		key2.zeroize();
		key3.zeroize();
	}
}
