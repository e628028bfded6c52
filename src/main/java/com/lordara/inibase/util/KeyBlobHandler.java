/*
 * Keeps DESede and SEED keys as objects in a PKCS#11 token and runs encryption and decryption with
 * them, reporting each outcome as a result code in a ResKeyBlob. getInstance builds one shared
 * handler. Its initialize opens the named device, picks a slot, logs a user in on loginSession and
 * opens a second shared session, which is used to find, create and destroy key objects. Each
 * cipher call looks its key up by label, opens its own short-lived session from the token for the
 * operation and closes it in a finally block. The last DESede and SEED key objects found or
 * created are cached in static fields beside their labels, so repeated calls with the same label
 * skip the token search.
 */
package com.lordara.inibase.util;

import com.lordara.core.INISAFECore;
import com.lordara.core.wrapper.util.ArrayComparator;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.pkcs.pkcs11.DefaultMutexMethod;
import com.lordara.pkcs.pkcs11.Device;
import com.lordara.pkcs.pkcs11.Mechanism;
import com.lordara.pkcs.pkcs11.PKCS11Exception;
import com.lordara.pkcs.pkcs11.Session;
import com.lordara.pkcs.pkcs11.Token;
import com.lordara.pkcs.pkcs11.objects.DESedeKey;
import com.lordara.pkcs.pkcs11.objects.PKCS11Object;
import com.lordara.pkcs.pkcs11.objects.SEEDKey;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

/**
 * All connection and cache state is static, so every instance shares one device, token, session
 * pair and key cache; only verbose is per instance.
 */
public final class KeyBlobHandler {

	/**
	 * Opened by initialize and used for the user login; the three-argument insertKeyBlob also
	 * searches and deletes leftover keys through it.
	 */
	static Session loginSession = null;

	/**
	 * Shared session for searching, creating and destroying key objects; the encrypt and decrypt
	 * methods run their cipher operations on their own per-call sessions instead.
	 */
	static Session session = null;

	/**
	 * Index into the array returned by device.getSlotList(true); initialize reads it together with
	 * deviceName and password.
	 */
	private static int slotIndex = 0;

	private static String deviceName;

	private static String password;

	private static Token token;

	private static Device device;

	/**
	 * Cached DESede key object, valid only while desKeyLabel matches the label being looked up;
	 * replaced by any successful DESede search or insert.
	 */
	private static DESedeKey desKeyBlob = null;

	/**
	 * Cached SEED key object paired with seedKeyLabel; only lookups with encAlg exactly "SEED" or
	 * SEED inserts refill it.
	 */
	private static SEEDKey seedKeyBlob = null;

	private static String desKeyLabel = null;

	private static String seedKeyLabel = null;

	static {
		// Registers the provider that cipher_enc, cipher_dec and the SEED key factory in the
		// three-argument insertKeyBlob request by name, so it runs before any of them.
		LordaraProvider.addAsProvider();
	}

	/**
	 * Writes the static connection settings, so constructing a handler directly changes what the
	 * next initialize call uses, even for the shared handler.
	 */
	public KeyBlobHandler(int index, String dname, String pwd) {
		slotIndex = index;
		deviceName = dname;
		password = pwd;
	}

	/**
	 * The first call creates and initializes the handler from the given arguments. Later calls
	 * ignore the arguments and rerun initialize only when either static session is null, for
	 * example before the first initialize has finished.
	 */
	public static KeyBlobHandler getInstance(int index, String dname, String pwd) throws PKCS11Exception {
		if (InstanceHolder.handler == null) {
			InstanceHolder.handler = new KeyBlobHandler(index, dname, pwd);
			InstanceHolder.handler.initialize();
		} else {
			if (loginSession == null || session == null) {
				InstanceHolder.handler.initialize();
			}
		}
		return InstanceHolder.handler;
	}

	/**
	 * Checks odd DES parity on the first eight bytes only; extra bytes in a 16 or 24 byte key are
	 * not examined.
	 */
	public static boolean isParityAdjusted(byte[] key) throws IllegalArgumentException {

		if (key == null) {
			throw new IllegalArgumentException("null key");
		}
		if (key.length < 8) {
			throw new IllegalArgumentException("Wrong key size");
		}
		byte[] masks = new byte[] {(byte) 0x80, (byte) 0x40, (byte) 0x20, (byte) 0x10, (byte) 0x08, (byte) 0x04, (byte) 0x02};
		for (int i = 0; i < 8; i++) {
			int count = 0;
			for (int j = 0; j < 7; j++) {
				if ((key[i] & masks[j]) == masks[j]) {
					count++;
				}
			}
			// Worked example: 0x01 has no bits set among its top seven, an even count, so its low
			// bit must be 1 and it passes. 0x03 has one top bit set, an odd count, but its low bit
			// is 1, so the method returns false.
			if ((count & 1) == 1) {
				if ((key[i] & 0x01) == 1) {
					return false;
				}
			} else {
				if ((key[i] & 0x01) != 1) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Round-trips data through DESede in software with key n and reports success or mismatch only
	 * when verbose is set; every exception is printed and swallowed.
	 */
	public final void cipherTest(byte[] n, byte[] data) {
		try {
			if (verbose) {
				System.out.println("  [cipherTest] parity bit check [" + isParityAdjusted(n) + "]");
			}
			if (verbose) {
				System.out.println("  [cipherTest] data [" + new String(data) + "]");
			}
			// Uses the JCE default provider and its default mode and padding for "DESede", not the
			// token.
			Cipher cipher = Cipher.getInstance("DESede");
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
			SecretKey key = keyFactory.generateSecret(new SecretKeySpec(n, "DESede"));

			// Encryption
			cipher.init(Cipher.ENCRYPT_MODE, key);

			byte[] enc = cipher.doFinal(data);
			if (verbose) {
				System.out.println("  [cipherTest] test enc output : " + Hex.dumpHex(enc));
			}

			// Decryption
			cipher.init(Cipher.DECRYPT_MODE, key);

			byte[] dec = cipher.doFinal(enc);
			if (ArrayComparator.equals(data, dec)) {
				if (verbose) {
					System.out.println("  [cipherTest] cipherTest is ...  - OK - ");
				}
			} else {
				if (verbose) {
					System.out.println("  [cipherTest] cipherTest is ...   >>> Wrong decryption!! <<<       ");
				}
				if (verbose) {
					System.out.println("  [cipherTest] test dec outuput : " + Hex.dumpHex(dec));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decrypts with SEED in ECB mode and no padding using the registered provider, so revData must
	 * be a whole number of 16-byte blocks. Any failure is printed and null is returned instead of
	 * thrown.
	 */
	public final byte[] cipher_dec(byte[] revBlobKey, byte[] revData) throws Exception {
		Cipher ci = null;
		SecretKey key = null;
		byte[] decBytes = null;
		try {
			ci = Cipher.getInstance("SEED/ECB/NoPadding", "Lordara");
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("SEED");
			key = keyFactory.generateSecret(new SecretKeySpec(revBlobKey, "SEED"));

			ci.init(Cipher.DECRYPT_MODE, key);

			decBytes = ci.doFinal(revData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decBytes;
	}

	/**
	 * Software SEED ECB encryption, the counterpart of cipher_dec; it has the same block-length
	 * rule and returns null on failure.
	 */
	public final byte[] cipher_enc(byte[] revBlobKey, byte[] revData) throws Exception {
		Cipher ci = null;
		SecretKey key = null;
		byte[] encBytes = null;
		try {
			ci = Cipher.getInstance("SEED/ECB/NoPadding", "Lordara");
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("SEED");
			key = keyFactory.generateSecret(new SecretKeySpec(revBlobKey, "SEED"));

			ci.init(Cipher.ENCRYPT_MODE, key);

			encBytes = ci.doFinal(revData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encBytes;
	}

	/**
	 * Unwraps encDesKey with the DESede key labelled keyLabel using DES3_ECB, widens a short
	 * result to 24-byte form and stores it under encKeyLabel. Code 1003 means the key lookup
	 * failed and 1000 means the token decrypt failed; otherwise the insert's code is returned
	 * along with the plaintext key bytes.
	 */
	public final ResKeyBlob decryptAndInsertKeyBlob(byte[] encDesKey, String keyLabel, String encKeyLabel) {
		byte[] decKeyBytes = null;
		Session session = null;
		ResKeyBlob resKeyBlob = new ResKeyBlob();

		try {
			DESedeKey desKeyBlob = findSecretKeyBlob(keyLabel);
			if (desKeyBlob == null) {
				resKeyBlob.setRescode("1003");
				return resKeyBlob;
			}

			try {
				// This local session hides the static one, so the finally block closes only the
				// per-call session and the shared session stays open.
				session = token.openSession(true, false);
				session.decryptInit(Mechanism.DES3_ECB, desKeyBlob);
				if (verbose) {
					INISAFECore.CoreLogger(INISAFECore.DEBUG, "[decryptAndInsertKeyBlob] before decrypted HEX key [" + Hex.dumpHex(encDesKey) + "], bytes length [" + encDesKey.length + "]");
				}
				if (verbose) {
					INISAFECore.CoreLogger(INISAFECore.DEBUG, "[decryptAndInsertKeyBlob] before parity bit check [" + isParityAdjusted(encDesKey) + "]");
				}
				decKeyBytes = session.decrypt(encDesKey);
				if (verbose) {
					INISAFECore.CoreLogger(INISAFECore.DEBUG, "[decryptAndInsertKeyBlob] after decrypt, bytes length [" + decKeyBytes.length + "]");
				}
				if (verbose) {
					INISAFECore.CoreLogger(INISAFECore.DEBUG, "[decryptAndInsertKeyBlob] after parity bit check [" + isParityAdjusted(decKeyBytes) + "]");
				}
				// Extend a short key by appending the first half of its hex form
				if (decKeyBytes.length <= 16) {
					// For a 16-byte key K1K2 the hex form has 32 characters; appending its first
					// 16 gives 48 characters, which parse to 24 bytes K1K2K1. An 8-byte key grows
					// from 16 to 24 hex characters, which is 12 bytes.
					String keyHex = Hex.dumpHex(decKeyBytes);
					byte[] tempBytes = Hex.parseHexaString(keyHex + keyHex.substring(0, keyHex.length() / 2));
					decKeyBytes = tempBytes;
					if (verbose) {
						INISAFECore.CoreLogger(INISAFECore.DEBUG, "[decryptAndInsertKeyBlob] Modified KEY, bytes length [" + decKeyBytes.length + "]");
					}
					if (verbose) {
						INISAFECore.CoreLogger(INISAFECore.DEBUG, "[decryptAndInsertKeyBlob] parity bit check [" + isParityAdjusted(decKeyBytes) + "]");
					}
				}

				if (verbose) {
					INISAFECore.CoreLogger(INISAFECore.DEBUG, "[decryptAndInsertKeyBlob] after decrypt, start insert!!!!");
				}

				// insertKeyBlob deletes any existing key with encKeyLabel first and then repoints
				// the static DESede cache at the new key and label.
				ResKeyBlob rkb = insertKeyBlob(decKeyBytes, encKeyLabel);
				resKeyBlob.setRescode(rkb.getRescode());
				resKeyBlob.setResdata(decKeyBytes);

			} catch (PKCS11Exception pe) {
				pe.printStackTrace();
				resKeyBlob.setRescode("1000");

				// The finally block still runs on this early return, so the session opened above
				// is closed.
				return resKeyBlob;
			}
		} catch (PKCS11Exception e) {
			e.printStackTrace();
			resKeyBlob.setRescode("1003");
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return resKeyBlob;
	}

	/**
	 * Decrypts with the DESede key labelled keyLabel in DES3_CBC mode with the fixed IV. It
	 * returns 4001 if the lookup throws, 4002 if no session opens, 4000 if decryption fails and
	 * 0000 with the plaintext otherwise.
	 */
	public final ResKeyBlob decryptData(byte[] encData, String keyLabel) {
		byte[] decData = null;
		ResKeyBlob resKeyblob = new ResKeyBlob();
		Session session = null;
		DESedeKey desKeyBlob = null;

		try {
			desKeyBlob = findSecretKeyBlob(keyLabel);
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("4001"); // Secret key error
			return resKeyblob;
		}

		try {
			session = token.openSession(true, false);
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("4002"); // Session creation error
			return resKeyblob;
		}

		try {
			Mechanism mechanism = Mechanism.DES3_CBC;
			// The mechanism is a shared static object whose parameter other methods overwrite with
			// different IVs, so the parameter is set again right before each init.
			mechanism.setParameter(IV);
			session.decryptInit(mechanism, desKeyBlob);
			decData = session.decrypt(encData);

			resKeyblob.setResdata(decData);
			resKeyblob.setRescode("0000"); // OK.
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("4000"); // Decryption error
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return resKeyblob;
	}

	/**
	 * Chooses the mechanism from encAlg. "DESede" and "SEED" match case-sensitively, while the CBC
	 * variants ignore case and take the static IV_SPEC. Result codes match the two-argument
	 * decryptData.
	 */
	public final ResKeyBlob decryptData(byte[] encData, String keyLabel, String encAlg) {
		byte[] decData = null;
		ByteArrayOutputStream decOut = new ByteArrayOutputStream();
		ResKeyBlob resKeyblob = new ResKeyBlob();
		Session session = null;

		PKCS11Object keyBlob = null;

		try {
			// For any encAlg other than "DESede" a SEED key template is searched, and the cached
			// SEED key is returned when its label matches, whatever the SEED mode.
			keyBlob = findSecretKeyBlob(keyLabel, encAlg);
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("4001"); // Secret key error
			return resKeyblob;
		}

		try {
			session = token.openSession(true, false);
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("4002"); // Session creation error
			return resKeyblob;
		}

		try {
			if ("DESede".equals(encAlg)) {
				Mechanism mechanism = Mechanism.DES3_CBC;
				// IV is constant.
				mechanism.setParameter(IV);
				session.decryptInit(mechanism, (DESedeKey) keyBlob);
			} else if ("SEED".equals(encAlg)) {
				Mechanism mechanism = Mechanism.SEED_ECB;
				session.decryptInit(mechanism, (SEEDKey) keyBlob);
			} else if ("SEED_CBC".equalsIgnoreCase(encAlg)) {
				Mechanism mechanism = Mechanism.SEED_CBC;
				mechanism.setParameter(IV_SPEC);
				session.decryptInit(mechanism, (SEEDKey) keyBlob);
			} else if ("SEED_CBC_PAD".equalsIgnoreCase(encAlg)) {
				Mechanism mechanism = Mechanism.SEED_CBC_PAD;
				mechanism.setParameter(IV_SPEC);
				session.decryptInit(mechanism, (SEEDKey) keyBlob);
			}
			decData = session.decrypt(encData);
			resKeyblob.setResdata(decData);
			resKeyblob.setRescode("0000"); // OK.
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("4000"); // Decryption error
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return resKeyblob;
	}

	/**
	 * Same as the three-argument decryptData, except that the caller's iv replaces IV_SPEC for the
	 * two SEED CBC modes; DESede still uses the fixed IV and SEED ECB takes none.
	 */
	public final ResKeyBlob decryptData(byte[] encData, byte[] iv, String keyLabel, String encAlg) {
		byte[] decData = null;
		ByteArrayOutputStream decOut = new ByteArrayOutputStream();
		ResKeyBlob resKeyblob = new ResKeyBlob();
		Session session = null;

		PKCS11Object keyBlob = null;

		try {
			keyBlob = findSecretKeyBlob(keyLabel, encAlg);
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("4001"); // Secret key error
			return resKeyblob;
		}

		try {
			session = token.openSession(true, false);
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("4002"); // Session creation error
			return resKeyblob;
		}

		try {
			if ("DESede".equals(encAlg)) {
				Mechanism mechanism = Mechanism.DES3_CBC;
				// IV is constant.
				mechanism.setParameter(IV);
				session.decryptInit(mechanism, (DESedeKey) keyBlob);
			} else if ("SEED".equals(encAlg)) {
				Mechanism mechanism = Mechanism.SEED_ECB;
				session.decryptInit(mechanism, (SEEDKey) keyBlob);
			} else if ("SEED_CBC".equalsIgnoreCase(encAlg)) {
				Mechanism mechanism = Mechanism.SEED_CBC;
				mechanism.setParameter(iv);
				session.decryptInit(mechanism, (SEEDKey) keyBlob);
			} else if ("SEED_CBC_PAD".equalsIgnoreCase(encAlg)) {
				Mechanism mechanism = Mechanism.SEED_CBC_PAD;
				mechanism.setParameter(iv);
				session.decryptInit(mechanism, (SEEDKey) keyBlob);
			}
			decData = session.decrypt(encData);
			resKeyblob.setResdata(decData);
			resKeyblob.setRescode("0000"); // OK.
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("4000"); // Decryption error
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return resKeyblob;
	}

	/**
	 * Encrypts in one call with the DESede key labelled keyLabel in DES3_CBC mode with the fixed
	 * IV. Codes 3001, 3002 and 3000 mark key, session and encryption failures.
	 */
	public final ResKeyBlob encryptData(byte[] data, String keyLabel) {
		byte[] encData = null;
		ResKeyBlob resKeyblob = new ResKeyBlob();
		Session session = null;
		DESedeKey desKeyBlob = null;

		try {
			desKeyBlob = findSecretKeyBlob(keyLabel);
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("3001"); // Secret key error
			return resKeyblob;
		}

		try {
			session = token.openSession(true, false);
		} catch (Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("3002"); // Session creation error
			return resKeyblob;
		}

		try {
			Mechanism mechanism = Mechanism.DES3_CBC;
			mechanism.setParameter(IV);
			session.encryptInit(mechanism, desKeyBlob);
			encData = session.encrypt(data);
			resKeyblob.setRescode("0000"); // OK.
			resKeyblob.setResdata(encData);
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("3000"); // Encryption error
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return resKeyblob;
	}

	/**
	 * Encrypts with the mechanism chosen by encAlg. Input longer than 16 bytes is fed to the token
	 * in pieces through encryptUpdate and encryptFinal, and shorter input goes through a single
	 * encrypt call.
	 */
	public final ResKeyBlob encryptData(byte[] data, String keyLabel, String encAlg) {
		byte[] encData = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ResKeyBlob resKeyblob = new ResKeyBlob();
		Session session = null;

		PKCS11Object keyBlob = null;

		try {
			keyBlob = findSecretKeyBlob(keyLabel, encAlg);
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("3001"); // Secret key error
			return resKeyblob;
		}

		try {
			session = token.openSession(true, false);
		} catch (Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("3002"); // Session creation error
			return resKeyblob;
		}

		try {
			int length = 0;
			if ("DESede".equals(encAlg)) {
				Mechanism mechanism = Mechanism.DES3_CBC;
				mechanism.setParameter(IV);
				session.encryptInit(mechanism, (DESedeKey) keyBlob);
				// Step size for the multi-part loop below: one DES block.
				length = 8;
			} else {
				if ("SEED".equalsIgnoreCase(encAlg)) {
					Mechanism mechanism = Mechanism.SEED_ECB;
					session.encryptInit(mechanism, (SEEDKey) keyBlob);
				} else if ("SEED_CBC".equalsIgnoreCase(encAlg)) {
					Mechanism mechanism = Mechanism.SEED_CBC;
					mechanism.setParameter(IV_SPEC);
					session.encryptInit(mechanism, (SEEDKey) keyBlob);
				} else if ("SEED_CBC_PAD".equalsIgnoreCase(encAlg)) {
					Mechanism mechanism = Mechanism.SEED_CBC_PAD;
					mechanism.setParameter(IV_SPEC);
					session.encryptInit(mechanism, (SEEDKey) keyBlob);
				}
				// Every non-DESede choice steps by one 16-byte SEED block.
				length = 16;
			}

			// Worked example for 40 bytes with SEED: updates at offsets 0 and 16, then at offset
			// 32 only 8 bytes remain, so the loop stops and the last 8 bytes go to the rest
			// update. For 20 bytes with DESede: one 8-byte update, then 12 bytes remain and all go
			// to the rest update.
			if (data.length > 16) {
				int offset = 0;
				for (; offset < data.length; offset += length) {
					if (data.length - offset < 16) {
						break;
					}
					byte[] tmp = session.encryptUpdate(data, offset, length);
					try {
						if (tmp != null && tmp.length > 0) {
							out.write(tmp);
						}
					} catch (Exception e) {
						// A failed write to the buffer makes the method return null rather than a
						// ResKeyBlob, so callers must allow for a null result.
						return null;
					}
				}
				// Passes the tail, fewer than 16 bytes, and may be zero length when the input ends
				// exactly on a step boundary.
				byte[] rest = session.encryptUpdate(data, offset, data.length - offset);
				try {
					if (rest != null && rest.length > 0)
						out.write(rest);
				} catch (Exception e) {
				}
				byte[] tmp = session.encryptFinal();
				try {
					if (tmp != null)
						out.write(tmp);
				} catch (Exception e) {
				}
				resKeyblob.setRescode("0000"); // OK.
				resKeyblob.setResdata(out.toByteArray());
			} else {
				encData = session.encrypt(data);
				resKeyblob.setRescode("0000"); // OK.
				resKeyblob.setResdata(encData);
			}
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("3000"); // Encryption error
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return resKeyblob;
	}

	/**
	 * Same as the three-argument encryptData, except that the caller's iv is used for SEED_CBC and
	 * SEED_CBC_PAD; the DESede branch ignores iv and uses the fixed IV.
	 */
	public final ResKeyBlob encryptData(byte[] data, byte iv[], String keyLabel, String encAlg) {
		byte[] encData = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ResKeyBlob resKeyblob = new ResKeyBlob();
		Session session = null;

		PKCS11Object keyBlob = null;

		try {
			keyBlob = findSecretKeyBlob(keyLabel, encAlg);
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("3001"); // Secret key error
			return resKeyblob;
		}

		try {
			session = token.openSession(true, false);
		} catch (Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("3002"); // Session creation error
			return resKeyblob;
		}

		try {
			int length = 0;
			if ("DESede".equals(encAlg)) {
				Mechanism mechanism = Mechanism.DES3_CBC;
				mechanism.setParameter(IV);
				session.encryptInit(mechanism, (DESedeKey) keyBlob);
				length = 8;
			} else {
				if ("SEED".equalsIgnoreCase(encAlg)) {
					session.encryptInit(Mechanism.SEED_ECB, (SEEDKey) keyBlob);
				} else if ("SEED_CBC".equalsIgnoreCase(encAlg)) {
					Mechanism mechanism = Mechanism.SEED_CBC;
					mechanism.setParameter(iv);
					session.encryptInit(mechanism, (SEEDKey) keyBlob);
				} else if ("SEED_CBC_PAD".equalsIgnoreCase(encAlg)) {
					Mechanism mechanism = Mechanism.SEED_CBC_PAD;
					mechanism.setParameter(iv);
					session.encryptInit(mechanism, (SEEDKey) keyBlob);
				}
				length = 16;
			}

			if (data.length > 16) {
				int offset = 0;
				for (; offset < data.length; offset += length) {
					if (data.length - offset < 16) {
						break;
					}
					byte[] tmp = session.encryptUpdate(data, offset, length);
					try {
						if (tmp != null && tmp.length > 0) {
							out.write(tmp);
						}
					} catch (Exception e) {
						return null;
					}
				}
				byte[] rest = session.encryptUpdate(data, offset, data.length - offset);
				try {
					if (rest != null && rest.length > 0)
						out.write(rest);
				} catch (Exception e) {
				}
				byte[] tmp = session.encryptFinal();
				try {
					if (tmp != null)
						out.write(tmp);
				} catch (Exception e) {
				}
				resKeyblob.setRescode("0000"); // OK.
				resKeyblob.setResdata(out.toByteArray());
			} else {
				encData = session.encrypt(data);
				resKeyblob.setRescode("0000"); // OK.
				resKeyblob.setResdata(encData);
			}
		} catch (PKCS11Exception pe) {
			pe.printStackTrace();
			resKeyblob.setRescode("3000"); // Encryption error
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return resKeyblob;
	}

	/**
	 * Returns the cached DESede key when the label matches. Otherwise it searches the shared
	 * session for DESede keys with that label, takes the first of at most ten matches and caches
	 * it. If nothing matches, the failed lookup is caught and null is returned.
	 */
	protected final DESedeKey findSecretKeyBlob(String label) throws PKCS11Exception {
		DESedeKey keyBlob = null;

		if (desKeyBlob != null && label != null && label.equals(desKeyLabel)) {
			return desKeyBlob;
		}
		DESedeKey template = new DESedeKey();
		template.setLabel(label);
		try {
			// Relies on the static session that initialize opened; calling this before initialize
			// fails inside the try and yields null.
			session.findObjectsInit(template);
			PKCS11Object[] keyBlobList = session.findObjects(10);
			session.findObjectsFinal();
			keyBlob = (DESedeKey) keyBlobList[0];
			KeyBlobHandler.desKeyBlob = keyBlob;
			KeyBlobHandler.desKeyLabel = label;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return keyBlob;
	}

	/**
	 * Generalised lookup. "DESede" searches DESede keys, and any other encAlg searches SEED keys.
	 * Only "DESede" and exactly "SEED" store the result in the cache.
	 */
	protected final PKCS11Object findSecretKeyBlob(String label, String encAlg) throws PKCS11Exception {
		com.lordara.pkcs.pkcs11.objects.SecretKey template = null;
		PKCS11Object keyBlob = null;

		if ("DESede".equals(encAlg)) {
			if (desKeyBlob != null && label != null && label.equals(desKeyLabel)) {
				return desKeyBlob;
			}
			template = new DESedeKey();
			((DESedeKey) template).setLabel(label);
		} else {
			if (seedKeyBlob != null && label != null && label.equals(seedKeyLabel)) {
				return seedKeyBlob;
			}
			template = new SEEDKey();
			((SEEDKey) template).setLabel(label);
		}
		try {
			session.findObjectsInit(template);
			PKCS11Object[] keyBlobList = session.findObjects(10);
			session.findObjectsFinal();
			// An empty result returns null here, before the cache is touched.
			if (keyBlobList.length <= 0) {
				return null;
			}

			keyBlob = keyBlobList[0];

			if ("DESede".equals(encAlg)) {
				KeyBlobHandler.desKeyBlob = (DESedeKey) keyBlob;
				KeyBlobHandler.desKeyLabel = label;
			} else if ("SEED".equals(encAlg)) {
				KeyBlobHandler.seedKeyBlob = (SEEDKey) keyBlob;
				KeyBlobHandler.seedKeyLabel = label;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keyBlob;
	}

	/**
	 * Opens the device and slot, logs in and opens the shared session; every other token method
	 * depends on token, loginSession and session having been set here.
	 */
	public final void initialize() throws PKCS11Exception {
		Device.setMutexMethod(new DefaultMutexMethod());

		KeyBlobHandler.device = Device.getInstance(deviceName);
		try {
			// Any failure of device initialization is ignored and setup continues with the slot
			// lookup.
			device.initialize(true);
		} catch (Exception e) {
			;
		}

		// A slotIndex at or beyond the number of slots returned raises
		// ArrayIndexOutOfBoundsException, and the handler is left without sessions.
		token = device.getSlotList(true)[slotIndex].getToken();
		loginSession = token.openSession(true, true);

		try {
			// A failed login is swallowed, so initialize still completes and opens the shared
			// session.
			loginSession.login(1L, password.getBytes()); // CKU_USER
		} catch (Exception ex) {
		}

		session = token.openSession(true, false);
	}

	/**
	 * Replaces any DESede key with keyLabel by a new token object built from customizedKeyBytes,
	 * then caches it. Failing to find or delete the old key gives 2001; the other failures map to
	 * the codes below.
	 */
	public final ResKeyBlob insertKeyBlob(byte[] customizedKeyBytes, String keyLabel) {
		String rescode = "2001";
		ResKeyBlob resKeyBlob = new ResKeyBlob();

		try {
			DESedeKey template = null;
			// A cached key with the same label counts as found, so the cached object is the one
			// destroyed.
			template = findSecretKeyBlob(keyLabel);
			if (template != null) {
				session.destroyObject(template);
			}
		} catch (Exception e) {
			resKeyBlob.setRescode(rescode);
			return resKeyBlob;
		}

		try {
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
			// The bytes must form a valid DESede key for the JCE factory; a 16-byte input to
			// decryptAndInsertKeyBlob arrives here already widened to 24 bytes.
			SecretKey skey = skf.generateSecret(new SecretKeySpec(customizedKeyBytes, "DESede"));
			// create object that we want to write into hsm
			DESedeKey desKey = new DESedeKey(skey);

			// not to store on host
			desKey.setTokenObject(true);
			desKey.setLabel(keyLabel);
			desKey.setEncrypt(true);
			desKey.setDecrypt(true);
			desKey.setPrivateObject(true);
			desKey.setKeyType(21L); // CKK_DES3
			KeyBlobHandler.desKeyBlob = (DESedeKey) session.createObject(desKey);
			KeyBlobHandler.desKeyLabel = keyLabel;

			if (verbose) {
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "\n  [insertKeyBlob]");
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "  ##########################################");
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "            HELLO! HSM!  :-)                ");
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "            DES3 KEY LOAD BLOB SUCCESS!!    ");
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "  ##########################################");
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "\n");
			}

			resKeyBlob.setRescode("0000"); // OK.
			return resKeyBlob;
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
			rescode = "2002"; // Invalid key
		} catch (InvalidKeySpecException e1) {
			e1.printStackTrace();
			rescode = "2003"; // Invalid key spec
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			rescode = "5001"; // Invalid algorithm
		} catch (PKCS11Exception e1) {
			e1.printStackTrace();
			rescode = "2000"; // Unknown error
		}
		resKeyBlob.setRescode(rescode);
		return resKeyBlob;
	}

	/**
	 * Like the two-argument insertKeyBlob but for DESede or SEED. Any encAlg other than "DESede"
	 * builds a SEED key through the named provider.
	 */
	public final ResKeyBlob insertKeyBlob(byte[] customizedKeyBytes, String keyLabel, String encAlg) {
		String rescode = "2001";
		ResKeyBlob resKeyBlob = new ResKeyBlob();

		try {
			PKCS11Object template = null;
			template = findSecretKeyBlob(keyLabel, encAlg);
			if (template != null) {
				session.destroyObject(template);
				if ("DESede".equals(encAlg)) {
					template = new DESedeKey();
					((DESedeKey) template).setLabel(keyLabel);
					((DESedeKey) template).setDecrypt(true);
				} else if ("SEED".equals(encAlg)) {
					template = new SEEDKey();
					((SEEDKey) template).setLabel(keyLabel);
					((SEEDKey) template).setDecrypt(true);
				}
				// After the found key is destroyed, every remaining key with the same label and
				// decrypt flag is deleted through the login session. This sweep runs only when the
				// first lookup found a key, and each search returns at most ten objects.
				loginSession.findObjectsInit(template);
				PKCS11Object[] keyBlobList = loginSession.findObjects(10);
				loginSession.findObjectsFinal();
				for (int index = 0; index < keyBlobList.length; index++) {
					PKCS11Object pbj = keyBlobList[index];
					loginSession.destroyObject(pbj);
				}
			}
		} catch (Exception e) {
			resKeyBlob.setRescode(rescode);
			return resKeyBlob;
		}

		try {
			SecretKey skey = null;
			DESedeKey desKey = null;

			SEEDKey seedKey = null;

			if ("DESede".equals(encAlg)) {
				SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
				skey = skf.generateSecret(new SecretKeySpec(customizedKeyBytes, "DESede"));
				// create object that we want to write into hsm
				desKey = new DESedeKey(skey);
				// not to store on host
				desKey.setTokenObject(true);
				desKey.setLabel(keyLabel);
				desKey.setEncrypt(true);
				desKey.setDecrypt(true);
				desKey.setPrivateObject(true);

			} else {
				SecretKeyFactory skf = null;
				try {
					// The SEED factory is requested from the provider registered in the static
					// block.
					skf = SecretKeyFactory.getInstance("SEED", "Lordara");
				} catch (NoSuchProviderException e1) {
					e1.printStackTrace();
				}
				skey = skf.generateSecret(new SecretKeySpec(customizedKeyBytes, "SEED"));
				seedKey = new SEEDKey(skey);
				seedKey.setTokenObject(true);
				seedKey.setLabel(keyLabel);
				seedKey.setEncrypt(true);
				seedKey.setDecrypt(true);
				seedKey.setPrivateObject(true);
			}

			if ("DESede".equals(encAlg)) {
				desKey.setKeyType(21L); // CKK_DES3
				KeyBlobHandler.desKeyBlob = (DESedeKey) session.createObject(desKey);
				KeyBlobHandler.desKeyLabel = keyLabel;
			} else {
				seedKey.setKeyType(3728959909L); // vendor-defined SEED key type
				KeyBlobHandler.seedKeyBlob = (SEEDKey) session.createObject(seedKey);
				KeyBlobHandler.seedKeyLabel = keyLabel;
			}

			if (verbose) {
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "\n  [insertKeyBlob]");
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "  ##########################################");
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "            HELLO! HSM!  :-)                ");
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "            " + encAlg + " KEY LOAD BLOB SUCCESS!!    ");
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "  ##########################################");
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "\n");
			}

			resKeyBlob.setRescode("0000"); // OK.
			return resKeyBlob;
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
			rescode = "2002"; // Invalid key
		} catch (InvalidKeySpecException e1) {
			e1.printStackTrace();
			rescode = "2003"; // Invalid key spec
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			rescode = "5001"; // Invalid algorithm
		} catch (PKCS11Exception e1) {
			e1.printStackTrace();
			rescode = "2000"; // Unknown error
		}
		resKeyBlob.setRescode(rescode);
		return resKeyBlob;
	}

	/**
	 * Stores a SEED key under label, replacing any existing one, and caches it. Unlike the other
	 * insert methods, an unexpected exception here returns null instead of a ResKeyBlob.
	 */
	public final ResKeyBlob insertSEEDKeyBlob(String label, byte[] customizedKeyBytes) {
		String rescode = "2001";
		SEEDKey template = new SEEDKey();
		ResKeyBlob resKeyBlob = new ResKeyBlob();

		try {
			// The lookup with "SEED" may return the cached SEED key object, which is then the one
			// destroyed.
			template = (SEEDKey) findSecretKeyBlob(label, "SEED");
			if (template != null) {
				session.destroyObject(template);
			}
		} catch (Exception e) {
			resKeyBlob.setRescode(rescode);
			return resKeyBlob;
		}

		try {
			// The factory is requested by algorithm name only, so whichever installed provider
			// supplies "SEED" is used.
			SecretKeyFactory skf = SecretKeyFactory.getInstance("SEED");
			SecretKey skey = skf.generateSecret(new SecretKeySpec(customizedKeyBytes, "SEED"));
			// create object that we want to write into hsm
			SEEDKey seedKey = new SEEDKey(skey);

			// not to store on host
			seedKey.setTokenObject(true);
			seedKey.setLabel(label);
			seedKey.setEncrypt(true);
			seedKey.setDecrypt(true);
			seedKey.setPrivateObject(true);
			seedKey.setKeyType(3728959909L); // vendor-defined SEED key type
			KeyBlobHandler.seedKeyBlob = (SEEDKey) session.createObject(seedKey);
			KeyBlobHandler.seedKeyLabel = label;

			resKeyBlob.setRescode("0000"); // OK.
			return resKeyBlob;
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
			rescode = "2002"; // Invalid key
		} catch (InvalidKeySpecException e1) {
			e1.printStackTrace();
			rescode = "2003"; // Invalid key spec
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			rescode = "5001"; // Invalid algorithm
		} catch (PKCS11Exception e1) {
			e1.printStackTrace();
			rescode = "2000"; // Unknown error
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		resKeyBlob.setRescode(rescode);
		return resKeyBlob;
	}

	/**
	 * Fixed IV used by every DES3_CBC call, parsed from sixteen hex digits.
	 */
	public static final byte[] IV = Hex.parseHexaString("0000000000000000");

	/**
	 * Default IV for SEED_CBC and SEED_CBC_PAD in the methods that take no iv argument; the 16
	 * ASCII characters give one 16-byte SEED block.
	 */
	public static byte[] IV_SPEC = "EXAMPLE PLUGIN..".getBytes();

	/**
	 * Replaces the shared SEED CBC IV for all handlers and later calls, and returns the same array
	 * that was passed in.
	 */
	public final byte[] setIVParameter(byte[] spec) {
		KeyBlobHandler.IV_SPEC = spec;
		return KeyBlobHandler.IV_SPEC;
	}

	/**
	 * Turns on the debug prints and log lines; it is false by default.
	 */
	protected boolean verbose = false;

	/**
	 * Holds the single handler that getInstance creates and returns.
	 */
	static final class InstanceHolder {
		static KeyBlobHandler handler;
	}
}
