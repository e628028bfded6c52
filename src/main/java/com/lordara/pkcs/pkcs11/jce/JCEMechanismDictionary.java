/*
 * Lookup table for the software token: maps each supported mechanism code to its JCE algorithm
 * name, its function flags and its key size range. The rows live in TABLE, and load builds a code
 * index from them once. Every lookup calls load first, so callers need not. An unknown code gives
 * null for the name and 0 for the numbers.
 */
package com.lordara.pkcs.pkcs11.jce;

import com.lordara.pkcs.pkcs11.data.CK_MECHANISM;

import java.util.Hashtable;

/**
 *	JCE token 이 지원하는 mechanism 과 그에 해당하는 JCE 알고리즘 이름, 기능(CKF_*), 키 길이.
 */
public final class JCEMechanismDictionary
{
	/**
	 * 0x800 | 0x2000 = 0x2800, the value every signature row carries.
	 */
	private static final long SIGN_VERIFY = 0x800L | 0x2000L;   // CKF_SIGN | CKF_VERIFY
	private static final long DIGEST = 0x400L;                  // CKF_DIGEST

	/** mechanism code, JCE name, functions, min key bits, max key bits */
	private static final Object[][] TABLE = {
		{ Long.valueOf(0x0005L), "MD5withRSA", Long.valueOf(SIGN_VERIFY), Long.valueOf(512L), Long.valueOf(4096L) },
		{ Long.valueOf(0x0006L), "SHA1withRSA", Long.valueOf(SIGN_VERIFY), Long.valueOf(512L), Long.valueOf(4096L) },
		{ Long.valueOf(0x0040L), "SHA256withRSA", Long.valueOf(SIGN_VERIFY), Long.valueOf(512L), Long.valueOf(4096L) },
		{ Long.valueOf(0x0041L), "SHA384withRSA", Long.valueOf(SIGN_VERIFY), Long.valueOf(512L), Long.valueOf(4096L) },
		{ Long.valueOf(0x0042L), "SHA512withRSA", Long.valueOf(SIGN_VERIFY), Long.valueOf(512L), Long.valueOf(4096L) },
		{ Long.valueOf(0x0012L), "SHA1withDSA", Long.valueOf(SIGN_VERIFY), Long.valueOf(512L), Long.valueOf(1024L) },
		{ Long.valueOf(0x0220L), "SHA1", Long.valueOf(DIGEST), Long.valueOf(0L), Long.valueOf(0L) },
		{ Long.valueOf(0x0250L), "SHA256", Long.valueOf(DIGEST), Long.valueOf(0L), Long.valueOf(0L) },
	};

	/**
	 * Null until load runs; it is assigned only inside the synchronized load, after it has been
	 * filled.
	 */
	private static Hashtable byCode;

	private JCEMechanismDictionary()
	{
	}

	public static synchronized void load()
	{
		if (byCode != null)
			return;
		Hashtable t = new Hashtable();
		for (int i = 0; i < TABLE.length; i++)
			t.put(TABLE[i][0], TABLE[i]);
		byCode = t;
	}

	private static Object[] entry(long code)
	{
		load();
		return (Object[]) byCode.get(Long.valueOf(code));
	}

	private static long number(long code, int column)
	{
		Object[] e = entry(code);
		// The numeric columns hold Long; a digest row gives 0 for its key sizes, the same as an
		// unknown code.
		return e == null ? 0L : ((Long) e[column]).longValue();
	}

	public static long[] getIDList()
	{
		// Reads TABLE directly, in row order, so it does not need load.
		long[] ids = new long[TABLE.length];
		for (int i = 0; i < ids.length; i++)
			ids[i] = ((Long) TABLE[i][0]).longValue();
		return ids;
	}

	public static long getFunctionality(long code)
	{
		return number(code, 2);
	}

	public static long getMinKey(long code)
	{
		return number(code, 3);
	}

	public static long getMaxKey(long code)
	{
		return number(code, 4);
	}

	/**
	 * @return the JCE algorithm name of the mechanism, or null when the token does not support it
	 */
	public static String getNamebyMechanism(CK_MECHANISM mechanism)
	{
		Object[] e = entry(mechanism.type);
		return e == null ? null : (String) e[1];
	}
}
