/*
 * Encrypts and decrypts byte arrays with SEED/CBC/PKCS5Padding, using one key and IV held per
 * instance. A static block derives from built-in key bytes a shared SEED key and the MD5 digest of
 * those bytes. The no-argument constructor uses that shared key, with the 16-byte digest as IV,
 * and sets state to SESSION_KEY_FIXED. The one-argument constructor takes a caller's key, keeps
 * the default IV and sets SESSION_KEY_NEGOTIATE. Every operation builds a new INICipher, so calls
 * share no cipher state.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.inibase.logger.Logger;
import com.lordara.inisafenet.exception.INISAFENetException;

import javax.crypto.SecretKey;

public class INISAFENetSession
{
	public static final int				SESSION_KEY_FIXED		= 0;
	public static final int				SESSION_KEY_NEGOTIATE	= 1;

	public static final String			alg				= "SEED/CBC/PKCS5Padding";
	private static byte[]				key				= "CHANGE_ME_KEY_16".getBytes();
	private static byte[]				keyDigest			= null;
	private static SecretKey			seedkey			= null;
	private static INISAFENetException	error				= null;
	private static Logger				logger				= Logger.getLogger("com.lordara.inisafenet.util.INISAFENetSession");
	protected byte[]					iv				= "LORDARA NETWORK.".getBytes();
	protected SecretKey					sessionKey		= null;

	private int							state;

	static {
		// Any failure here is only logged, leaving keyDigest and seedkey null for the no-argument
		// constructor.
		try {
			INIMessageDigest d = new INIMessageDigest();
			keyDigest = d.doDigest(key, "MD5");
			INICipher c = new INICipher();
			seedkey = c.Symmetric_makeSessionKey(key, alg);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
		}
	}

	public INISAFENetSession() throws INISAFENetException
	{
		// The delegated constructor runs first and sets NEGOTIATE; the lines after it overwrite iv
		// and state, so their order matters.
		this(seedkey);
		iv = keyDigest;
		state = SESSION_KEY_FIXED;
		if (error != null)
			throw new INISAFENetException("INISFAENetSession Initial", "502");
	}

	public INISAFENetSession(SecretKey sessionKey) throws INISAFENetException
	{
		this.sessionKey = sessionKey;
		this.state = SESSION_KEY_NEGOTIATE;
	}

	public byte[] decrypt(byte[] data) throws INISAFENetException
	{
		try {
			logger.debug("iv: " + Hex.dumpHex(iv));
			logger.debug("alg: " + alg);
			logger.debug("data: " + Hex.dumpHex(data));

			INICipher cipher = new INICipher();
			return cipher.Symmetric_decrypt(sessionKey, iv, alg, data);
		} catch (Exception e) {

			logger.error("iv: " + Hex.dumpHex(iv));
			logger.error("alg: " + alg);
			logger.error("data: " + Hex.dumpHex(data));

			LogUtil.writeStackTrace(logger, e);
			// Any cipher failure is logged at error level with the IV and input, then rewrapped
			// with code "701"; encrypt uses "601".
			throw new INISAFENetException("[Session] decrypt Error", "701");
		}

	}

	public byte[] encrypt(byte[] data) throws INISAFENetException
	{
		try {
			logger.debug("iv: " + Hex.dumpHex(iv));
			logger.debug("alg: " + alg);
			logger.debug("data: " + Hex.dumpHex(data));

			INICipher cipher = new INICipher();
			// PKCS5 padding on SEED's 16-byte block always adds at least one byte and rounds up to
			// a multiple of 16, so 20 bytes become 32 and 16 bytes also become 32.
			return cipher.Symmetric_encrypt(sessionKey, iv, alg, data);
		} catch (Exception e) {
			logger.error("iv: " + Hex.dumpHex(iv));
			logger.error("alg: " + alg);
			logger.error("data: " + Hex.dumpHex(data));

			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("[Session] encrypt Error", "601");
		}

	}
	/**
	 * Returns the output size for inputLen bytes of input.
	 */
	public int getOutputSize(int inputLen) throws Exception
	{
		logger.debug("alg: " + alg);
		logger.debug("iv: " + Hex.dumpHex(iv));
		logger.debug("inputLen: " + inputLen);

		INICipher cipher = new INICipher();
		// Unlike encrypt and decrypt, failures here propagate unwrapped.
		int outlen = cipher.getOutputSize(alg, sessionKey, iv, inputLen);

		return outlen;
	}
}
