/*
 * Keeps per-certificate symmetric key material and uses it for envelope and symmetric encryption.
 * addData digests a certificate and Base64-encodes the digest to form a lookup hash. It then
 * stores a 16-byte key and IV under that hash in skeyIvCache. envelopedEncrypt, symmetricEncrypt
 * and symmetricDecrypt fetch that pair by the same hash, so addData must run first for each
 * certificate. envelopedDecrypt loads a private key and opens an envelope through the shared
 * pkcs7Manager, and getSkeyIv queries that same manager for an IV and secret key. Error texts and
 * algorithm names are assembled at run time by buildCharString from charTable.
 */
package com.lordara.xsafe.util;

import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.crypto.INISecureRandom;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.wrapper.pkcs.pkcs7.PKCS7Manager;
import com.lordara.cryptox.util.Base64Util;
import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.crypto.SecretKey;

/**
 * Android platform STB API
 *
 */
public class AndroidStbAssistance {
	/**
	 * Pairs a symmetric key with its IV; the constructor stores the given arrays themselves, so
	 * later changes by the caller show through.
	 */
	public class SkeyIv {
		public byte[] skey;
		public byte[] iv;

		public SkeyIv(byte[] skey, byte[] iv) {
			this.skey = skey;
			this.iv = iv;
		}
	}
	/**
	 * One manager serves every envelope call on this instance, and getSkeyIv reads its IV and key
	 * rather than anything in the cache.
	 */
	private PKCS7Manager pkcs7Manager = new PKCS7Manager();
	/**
	 * Maps the Base64 certificate digest returned by addData to its key and IV. Nothing in this
	 * class removes entries, so a second addData for the same certificate keeps failing.
	 */
	private HashMap<String, SkeyIv> skeyIvCache = new HashMap<String, SkeyIv>();

	public AndroidStbAssistance() {
		super();
	}

	/**
	 * Delta table for buildCharString: each string is a start value plus a run of consecutive
	 * entries, so changing or reordering any entry alters every string whose run crosses it.
	 */
	private static final short[] charTable = {24, 91, 44, -98, -10, 9, -23, -24, -11, -29, -14513, 2003, -6708, 19182, -15685, 4155, 11517, 7012, 558, 12147, -15061, 4315, 19, 10691, -14905, -1353, 16231, -15685, 4155, 11517, 9, 5, -9, -19, -3, -10, -44, 17, 11, -98, 32, -14, -14973, 14919, -10933, -8836, 8790, -8909, 19843, -21527, 7001, 14499, -14947, -794, -4086, 19, 19777, -4881, 15787, -16204, 75, 16102, -14104, 14086, -14853, -3285, -3425, 21527, -17421, 1208, 5234, -3937, -852, -4086, 19, 19777, 4467, 15871, -16204, 75, 16102, -15685, 4155, 11517, 24, -14, -17, 7, -43, 22, 8, -6, -9, -4, -4, -16, 6995, 2339, 12147, -18381, -905, 19259, -15685, 4155, 11517, -10, -9, -8, -10, -9, -7, -12, -9, -4, -12, -9, -3, -12, -9, -6, -12, -9, -5, 9, 5, -9, -19, -3, -10, -44, 17, 11, -14634, 14527, -20977, 6451, -5353, 19843, 8, -4, 35, 14, -14, -24, 5, -92, -14500, -5318, 19, 19777, 9, 5, -9, -19, -3, -10, -44, 17, 11, -98, -10736, -3842, 14551, 32, 4, -63, -21527, 7001, 14499, -14947, -794, -4086, 19, 19777, -12, -9, -7, -12, -9, -8, 7012, 558, 12147, -17204, 6458, 19, 10691, -14905, -1353, 16231, -15685, 4155, 11517, -10, -9, -9, 32, -1, -26, -2, -6, -8, -20, -10, -41, 20, 10, -28, -74, -15061, 4315, 19, 10691, -15685, 4155, 11517, -13, -9, -4, -13, -9, -3, -13, -9, -9, 3267, 17047, -10933, -4881, 15787, -11997, -2529, -2409, 1971, 14919, -19536, 5018, 14491, 32, -14, -45, -14261, -209, 14457, -20, -16, -25, 540, -2186, 16123, -14513, 2003, -6708, 19182, -14104, 14086, -14853, -3285, -3425, 21527, -17421, 1208, 5234, -3937, -852, -4086, 19, 19777, -10, 9, -23, -24, -11, -29, -19221, 6711, -6708, 19182, -15685, 4155, 11517};

	// i: 시작값 보정, j: 길이 - 4, k: 테이블 시작 위치 - 4
	private static String buildCharString(int i,int j,int k) {
		short[] table = charTable;
		int length = j + 4;
		int index = k + 4;
		// The first char is -10892 - i, cast to char and so taken modulo 65536. Each later char
		// adds table[index] + 9 to the previous value, and index is incremented first, so deltas
		// start at table[k + 5]. Example: j = 0, k = 0 yields four chars whose steps use
		// charTable[5], [6] and [7].
		int value = -10892 - i;
		char ac[] = new char[length];
		int last = length - 1;
		int l = 0;
		if (table == null) {
			value = last + value + 9;
			l = 0;
		}
		while (true) {
			index++;
			ac[l] = (char) value;
			int next = l + 1;
			// The check comes before the add, so a string of length n reads exactly n - 1 deltas
			// and nothing past its run.
			if (l == last) {
				return new String(ac);
			}
			value = value + table[index] + 9;
			l = next;
		}
	}

	/**
	 * Only the Base64 decode is guarded; its failure is logged and rethrown as INIXSAFEException.
	 * Anything envelop_decrypt throws passes through unchanged.
	 */
	private byte[] decryptEnvelope(byte[] envelopeData,
			X509Certificate myCert, PrivateKey privateKey, boolean b64Use, String enc_alg)
			throws INIXSAFEException {

		byte[] decryptedData = null;
		byte[] envelopeData_result = null;

		try {
			if (b64Use) {
				envelopeData_result = Base64Util.decode(envelopeData);
			} else {
				envelopeData_result = envelopeData;
			}
		} catch (Exception e1) {
			IniSafeLog.error(buildCharString(-10958, charTable[206], 263)
					+ e1.toString(), e1);
			throw new INIXSAFEException(buildCharString(-10958, charTable[206], 263), buildCharString(-10944, charTable[197] + 1, 214));
		}

		decryptedData = pkcs7Manager.envelop_decrypt(envelopeData_result,
				myCert, privateKey, enc_alg);

		return decryptedData;
	}

	public String addData(X509Certificate userCert) throws INIXSAFEException {
		return addData(userCert, null, null);
	}
	
	/**
	 * A null skeyIv throws NullPointerException here, before any digest is taken.
	 */
	public String addData(X509Certificate userCert, SkeyIv skeyIv) throws INIXSAFEException {
		return addData(userCert, skeyIv.skey, skeyIv.iv);
	}

	public String addData(X509Certificate userCert, byte[] skey, byte[] iv) throws INIXSAFEException {
		byte[] certHash = null;
		INIMessageDigest md = new INIMessageDigest();
		INISecureRandom random = new INISecureRandom();

		try {
			// The digest algorithm name is built by buildCharString. envelopedEncrypt's two-name
			// overload passes the same built name as its digest.
			certHash = md.doDigest(userCert.getEncoded(), buildCharString(-10975, charTable[197] + 1, 239));
		} catch (CertificateEncodingException e2) {
			IniSafeLog.error(buildCharString(3580, charTable[22] - 1, 242) + e2.toString(), e2);
			throw new INIXSAFEException(buildCharString(3580, charTable[22] - 1, 242), buildCharString(-10941, charTable[197] + 1, 103));
		} catch (Exception e) {
			IniSafeLog.error(buildCharString(charTable[197] + 1, -charTable[95], 52) + e.toString(), e);
			throw new INIXSAFEException(buildCharString(charTable[197] + 1, -charTable[95], 52), buildCharString(-10943, charTable[197] + 1, 172));
		}

		String hash = null;
		try {
			hash = new String(Base64Util.encode(certHash, false));
		} catch (Exception e1) {
			IniSafeLog.error(buildCharString(-10958, charTable[206], charTable[197]) + e1.toString(), e1);
			throw new INIXSAFEException(buildCharString(-10958, charTable[206], charTable[197]), buildCharString(-10944, charTable[197] + 1, 211));
		}

		// A certificate that is already registered is rejected rather than overwritten, so its
		// stored key and IV stay fixed.
		if (skeyIvCache.get(hash) != null) {
			throw new INIXSAFEException(buildCharString(9408, -charTable[95], 220), buildCharString(-10943, charTable[197] + 1, 169));
		}

		// A null or empty skey or iv gets 16 fresh random bytes, and any other length than 16 is
		// rejected. Example: a 32-byte skey throws, while a zero-length one is replaced.
		int size = 16;
		
		// skey
		if (skey == null || skey.length <= 0) {
			try {
				skey = random.doSecureRandom(size);	
			} catch (Exception e) {
				throw new INIXSAFEException(buildCharString(9432, charTable[31], 71), buildCharString(-10943, charTable[197] + 1, 115));
			}
			
		} else if (skey.length != size) {
			throw new INIXSAFEException(buildCharString(-10975, charTable[0], 118), buildCharString(-10943, charTable[197] + 1, 112));
		}
		
		// iv
		if (iv == null || iv.length <= 0) {
			try {
				iv = random.doSecureRandom(size);
			} catch (Exception e) {
				throw new INIXSAFEException(buildCharString(9432, charTable[31], 71), buildCharString(-10943, charTable[197] + 1, 115));
			}
			
		} else if (iv.length != size) {
			throw new INIXSAFEException(buildCharString(-10975, charTable[0], 118), buildCharString(-10943, charTable[197] + 1, 112));
		}
		
		// This runs only after both checks pass, so an exception above leaves skeyIvCache
		// unchanged even if a key was already generated.
		skeyIvCache.put(hash, new SkeyIv(skey, iv));
		
		return hash;
	}

	public byte[] envelopedDecrypt(byte[] envelopeData, X509Certificate myCert,
			byte[] privKey, String privKeyPassword, boolean b64use) throws INIXSAFEException {
		return envelopedDecrypt(envelopeData, myCert, privKey, privKeyPassword, b64use, buildCharString(-10975, charTable[197] + 1, 239));
	}

	public byte[] envelopedDecrypt(byte[] envelopeData, X509Certificate myCert,
			byte[] privKey, String privKeyPassword, boolean b64use,
			String enc_alg) throws INIXSAFEException {
		PrivateKey privateKey;

		try {
			// Any failure while loading the key becomes an INIXSAFEException built only from
			// buildCharString text.
			privateKey = INIHandlerKeyPair.loadPrivateKey(privKey,
					privKeyPassword);
		} catch (Exception e1) {
			throw new INIXSAFEException(buildCharString(10584, -charTable[91],
					charTable[1]), buildCharString(-10944, charTable[197] + 1, 217));
		}

		return decryptEnvelope(envelopeData, myCert, privateKey, b64use,
				enc_alg);
	}

	// NFilter 보안유저 → Jni or 그대로
	public byte[] envelopedDecrypt(byte[] envelopeData, X509Certificate myCert,
            byte[] privKey, String privKeyPassword, boolean b64use,
            String enc_alg, boolean encrypted_JniUsed) throws INIXSAFEException
    {
        // Passes the password and flag to NFilterXSafeUtil.decryptIfFlagged and uses its result as
        // the password for the explicit-algorithm overload.
        return envelopedDecrypt(envelopeData, myCert, privKey,
        		NFilterXSafeUtil.decryptIfFlagged(privKeyPassword, encrypted_JniUsed),
                b64use, enc_alg);
    }

    public byte[] envelopedDecrypt(byte[] envelopeData, X509Certificate myCert,
            byte[] privKey, String privKeyPassword, boolean b64use,
            boolean encrypted_JniUsed) throws INIXSAFEException
    {
        // Applies the same password handling but falls through to the five-argument overload and
        // its default enc_alg.
        return envelopedDecrypt(envelopeData, myCert, privKey,
        		NFilterXSafeUtil.decryptIfFlagged(privKeyPassword, encrypted_JniUsed),
                b64use);
    }

	public byte[] envelopedEncrypt(byte[] data, String hash,
			X509Certificate receiverCert, boolean b64Use) throws INIXSAFEException {
		// Both the cipher name and the digest name are built by buildCharString.
		return envelopedEncrypt(data, hash, receiverCert, b64Use, buildCharString(-10939, charTable[5], 79), buildCharString(-10975, charTable[197] + 1, 239));
	}

	public byte[] envelopedEncrypt(byte[] data, String hash,
			X509Certificate receiverCert, boolean b64Use, String symalg, String digest) throws INIXSAFEException {
		// Only hash is used for the lookup, not receiverCert, so the caller must pass the value an
		// earlier addData returned.
		SkeyIv skeyInfo = skeyIvCache.get(hash);

		if (skeyInfo == null) {
			throw new INIXSAFEException(buildCharString(-10975,charTable[0], -charTable[246]), buildCharString(-10943, charTable[197] + 1, 106));
		}

		byte[] symm_key = skeyInfo.skey;
		byte[] enc_iv = skeyInfo.iv;
		byte[] envelopedData = null;

		try {
			// The IV is passed before the key in this call.
			envelopedData = pkcs7Manager.envelop_encrypt(data, receiverCert,	enc_iv, symm_key, symalg, digest);

			byte[] envolopeData_result = null;

			if (b64Use) {
				// Passes true as the second encode argument, where addData's encode call passes
				// false.
				envolopeData_result = Base64Util.encode(envelopedData, true);
			} else {
				envolopeData_result = envelopedData;
			}

			return envolopeData_result;
		} catch (INICoreException e) {
			IniSafeLog.error(buildCharString(-10961, charTable[37],	191)
					+ e.toString(), e);
			throw new INIXSAFEException(buildCharString(-10961, charTable[37],
					191), buildCharString(-10943, charTable[197] + 1, 109));
		} catch (Exception e) {
			IniSafeLog.error(buildCharString(-10958, charTable[206],
					charTable[197]) + e.toString(), e);
			throw new INIXSAFEException(buildCharString(-10958, charTable[206],
					charTable[197]), buildCharString(-10944, charTable[197] + 1, 211));
		}
	}

	/**
	 * Counts the hashes registered by addData.
	 */
	public int getHashTableSize() {
		return skeyIvCache.size();
	}

	/**
	 * Reads from pkcs7Manager, not skeyIvCache, and throws if either value is null. The key is
	 * returned as its getEncoded bytes.
	 */
	public SkeyIv getSkeyIv() throws INIXSAFEException {
		byte[] iv = pkcs7Manager.get_envelopedDataIVdata();
		SecretKey skey = pkcs7Manager.get_envelopedDataSKdata();

		if (iv == null || skey == null) {
			throw new INIXSAFEException(buildCharString(-10975, charTable[89] - 1, 145), buildCharString(-10943, charTable[197] + 1, 106));
		}

		SkeyIv skeyIv = new SkeyIv(skey.getEncoded(), iv);

		return skeyIv;
	}

	public byte[] symmetricDecrypt(String hash, String enc_alg, byte[] data)
			throws INIXSAFEException {
		// A missing hash throws before any cipher work. enc_alg goes to INICipher unchanged.
		SkeyIv skeyInfo = skeyIvCache.get(hash);

		if (skeyInfo == null) {
			throw new INIXSAFEException(buildCharString(-10975,charTable[0], -charTable[246]), buildCharString(-10943, charTable[197] + 1, 106));
		}

		byte[] skey = skeyInfo.skey;
		byte[] iv = skeyInfo.iv;
		byte[] result = null;

		INICipher cipher = new INICipher();

		try {
			result = cipher.Symmetric_decrypt(skey, iv, enc_alg,
					data);
		} catch (Exception e) {
			throw new INIXSAFEException(buildCharString(8820, charTable[206],	175), buildCharString(-10941, charTable[197] + 1, 100));
		}

		return result;
	}

	public byte[] symmetricEncrypt(String hash, String enc_alg, byte[] data)
			throws INIXSAFEException {
		// Uses the same lookup rule as symmetricDecrypt. Unlike decryptEnvelope, a cipher failure
		// here is rethrown without logging.
		SkeyIv skeyInfo = skeyIvCache.get(hash);

		if (skeyInfo == null) {
			throw new INIXSAFEException(buildCharString(-10975,charTable[0], -charTable[246]), buildCharString(-10943, charTable[197] + 1, 106));
		}

		byte[] skey = skeyInfo.skey;
		byte[] iv = skeyInfo.iv;
		byte[] result = null;

		INICipher cipher = new INICipher();

		try {
			result = cipher.Symmetric_encrypt(skey, iv, enc_alg,
					data);

		} catch (Exception e) {
			throw new INIXSAFEException(buildCharString(8820, charTable[206], -charTable[111]), buildCharString(-10941, charTable[197] + 1, 188));
		}

		return result;
	}
}
