/*
 * Stand-in for the PKCS#11 JNI module: the native "jpkcs11" wrapper and the hardware security
 * module (token) behind it, whose library path it is given. Here it is a plain software token in
 * memory with two slots (0 and 1), each holding a token: sessions, objects created from their
 * attributes (kept for the life of the JVM, per library path and slot), search by template, and
 * encryption and decryption with DES3 (ECB, CBC, CBC_PAD) and SEED (ECB, CBC, CBC_PAD) secret
 * keys and RSA (CKM_RSA_PKCS) private and public keys, done by the "Lordara" provider. Any PIN
 * logs in. Signing, digesting, key generation and wrapping are not offered (CKR_FUNCTION_NOT_SUPPORTED).
 */
package com.lordara.pkcs.pkcs11.jni;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.pkcs.pkcs11.PKCS11;
import com.lordara.pkcs.pkcs11.PKCS11Exception;
import com.lordara.pkcs.pkcs11.data.CK_ATTRIBUTE;
import com.lordara.pkcs.pkcs11.data.CK_INFO;
import com.lordara.pkcs.pkcs11.data.CK_MECHANISM;
import com.lordara.pkcs.pkcs11.data.CK_MECHANISM_INFO;
import com.lordara.pkcs.pkcs11.data.CK_SESSION_INFO;
import com.lordara.pkcs.pkcs11.data.CK_SLOT_INFO;
import com.lordara.pkcs.pkcs11.data.CK_TOKEN_INFO;
import com.lordara.pkcs.pkcs11.data.CK_VERSION;
import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PKCS11JNIImpl implements PKCS11
{
	private static final long CKR_FUNCTION_NOT_SUPPORTED = 0x54L;
	private static final long CKR_OBJECT_HANDLE_INVALID = 0x82L;
	private static final long CKR_OPERATION_NOT_INITIALIZED = 0x91L;
	private static final long CKR_SESSION_HANDLE_INVALID = 0xB3L;
	private static final long CKR_SLOT_ID_INVALID = 0x3L;
	private static final long CKR_MECHANISM_INVALID = 0x70L;

	/** token objects by library path and slot */
	private static final Map TOKENS = new HashMap();

	private static long nextHandle = 1L;

	private final String library;
	private final Map sessions = new HashMap();

	private static class TokenSession
	{
		long slotID;
		long flags;
		boolean loggedIn;
		List found;
		Cipher cipher;
	}

	public PKCS11JNIImpl(String library)
	{
		this.library = library;
		LordaraProvider.addAsProvider();
	}

	private static synchronized long handle()
	{
		return nextHandle++;
	}

	private Map objects(long slotID) throws PKCS11Exception
	{
		if (slotID != 0L && slotID != 1L)
			throw new PKCS11Exception(CKR_SLOT_ID_INVALID);
		synchronized (TOKENS)
		{
			String key = library + "#" + slotID;
			Map m = (Map) TOKENS.get(key);
			if (m == null)
			{
				m = new HashMap();
				TOKENS.put(key, m);
			}
			return m;
		}
	}

	private TokenSession session(long handle) throws PKCS11Exception
	{
		TokenSession s = (TokenSession) sessions.get(Long.valueOf(handle));
		if (s == null)
			throw new PKCS11Exception(CKR_SESSION_HANDLE_INVALID);
		return s;
	}

	private CK_ATTRIBUTE[] object(long hSession, long hObject) throws PKCS11Exception
	{
		CK_ATTRIBUTE[] o = (CK_ATTRIBUTE[]) objects(session(hSession).slotID).get(Long.valueOf(hObject));
		if (o == null)
			throw new PKCS11Exception(CKR_OBJECT_HANDLE_INVALID);
		return o;
	}

	private static Object value(CK_ATTRIBUTE[] o, long type)
	{
		for (int i = 0; i < o.length; i++)
			if (o[i] != null && o[i].type == type)
				return o[i].value;
		return null;
	}

	private static boolean same(Object a, Object b)
	{
		if (a instanceof byte[] && b instanceof byte[])
			return java.util.Arrays.equals((byte[]) a, (byte[]) b);
		return a != null && a.equals(b);
	}

	private static CK_VERSION version()
	{
		CK_VERSION v = new CK_VERSION();
		v.major = 2;
		v.minor = 20;
		return v;
	}

	// --- module, slots, tokens and sessions

	public void C_Initialize(boolean createMutextObjects)
	{
	}

	/**
	 * Does nothing in this stub, so sessions and objects outlive it, whereas under PKCS#11
	 * finalizing ends all sessions and later calls fail until C_Initialize.
	 */
	public void C_Finalize()
	{
	}

	public CK_INFO C_GetInfo()
	{
		CK_INFO info = new CK_INFO();
		info.cryptokiVersion = version();
		info.manufacturerID = "Lordara stand-in".getBytes();
		info.libraryDescription = ("software token for " + library).getBytes();
		info.libraryVersion = version();
		return info;
	}

	public long[] C_GetSlotList(boolean tokenPresent)
	{
		return new long[] { 0L, 1L };
	}

	public CK_SLOT_INFO C_GetSlotInfo(long slotID) throws PKCS11Exception
	{
		objects(slotID);
		CK_SLOT_INFO info = new CK_SLOT_INFO();
		info.slotDescription = ("stand-in slot " + slotID).getBytes();
		info.manufacturerID = "Lordara stand-in".getBytes();
		info.flags = 0x1L | 0x4L;
		info.hardwareVersion = version();
		info.firmwareVersion = version();
		return info;
	}

	public CK_TOKEN_INFO C_GetTokenInfo(long slotID) throws PKCS11Exception
	{
		objects(slotID);
		CK_TOKEN_INFO info = new CK_TOKEN_INFO();
		info.label = ("stand-in token " + slotID).getBytes();
		info.manufacturerID = "Lordara stand-in".getBytes();
		info.model = "software".getBytes();
		info.serialNumber = String.valueOf(slotID).getBytes();
		info.utcTime = new java.text.SimpleDateFormat("yyyyMMddHHmmss00").format(new java.util.Date()).getBytes();
		info.ulMaxSessionCount = 64;
		info.ulMaxRwSessionCount = 64;
		int count = 0;
		synchronized (sessions)
		{
			for (Iterator i = sessions.values().iterator(); i.hasNext();)
				if (((TokenSession) i.next()).slotID == slotID)
					count++;
		}
		info.ulSessionCount = count;
		info.ulRwSessionCount = count;
		info.ulMaxPinLen = 32;
		info.ulMinPinLen = 4;
		info.hardwareVersion = version();
		info.firmwareVersion = version();
		return info;
	}

	/**
	 * Opens a session for any flags and never calls notify, while PKCS#11 refuses a session
	 * without CKF_SERIAL_SESSION.
	 */
	public long C_OpenSession(long slotID, long flag, Object pApplication, Object notify) throws PKCS11Exception
	{
		objects(slotID);
		TokenSession s = new TokenSession();
		s.slotID = slotID;
		s.flags = flag;
		long h = handle();
		synchronized (sessions)
		{
			sessions.put(Long.valueOf(h), s);
		}
		return h;
	}

	public void C_CloseSession(long sessionHandle) throws PKCS11Exception
	{
		session(sessionHandle);
		synchronized (sessions)
		{
			sessions.remove(Long.valueOf(sessionHandle));
		}
	}

	public void C_CloseAllSessions(long slotID)
	{
		synchronized (sessions)
		{
			for (Iterator i = sessions.values().iterator(); i.hasNext();)
				if (((TokenSession) i.next()).slotID == slotID)
					i.remove();
		}
	}

	public CK_SESSION_INFO C_GetSessionInfo(long sessionHandle) throws PKCS11Exception
	{
		TokenSession s = session(sessionHandle);
		CK_SESSION_INFO info = new CK_SESSION_INFO();
		info.slotID = s.slotID;
		info.flags = s.flags;
		boolean rw = (s.flags & 0x2L) != 0;
		// CKS_RO_PUBLIC_SESSION 0, CKS_RO_USER_FUNCTIONS 1, CKS_RW_PUBLIC_SESSION 2, CKS_RW_USER_FUNCTIONS 3
		info.state = (rw ? 2L : 0L) + (s.loggedIn ? 1L : 0L);
		return info;
	}

	/**
	 * Logs in only this session, with any user type, whereas under PKCS#11 login is shared by all
	 * the application's sessions on the token and a second login fails.
	 */
	public void C_Login(long sessionHandle, long userType, byte[] pPin) throws PKCS11Exception
	{
		session(sessionHandle).loggedIn = true;
	}

	public void C_Logout(long sessionHandle) throws PKCS11Exception
	{
		session(sessionHandle).loggedIn = false;
	}

	/**
	 * Clears the slot's objects whatever the PIN, ignores the label and goes ahead with sessions
	 * open, where PKCS#11 fails with CKR_SESSION_EXISTS.
	 */
	public void C_InitToken(long slotID, byte[] pPin, byte[] pLabel) throws PKCS11Exception
	{
		objects(slotID).clear();
	}

	// --- objects

	public long C_CreateObject(long sessionHandle, CK_ATTRIBUTE[] pTemplate) throws PKCS11Exception
	{
		// Stores any template unchecked and keeps it whatever CKA_TOKEN says, whereas PKCS#11
		// validates the template and destroys session objects when their session closes.
		long h = handle();
		objects(session(sessionHandle).slotID).put(Long.valueOf(h), pTemplate.clone());
		return h;
	}

	/**
	 * Ignores the template, so the copy is identical, while PKCS#11 applies it to the new object.
	 */
	public long C_CopyObject(long sessionHandle, long objectHandle, CK_ATTRIBUTE[] pTemplate) throws PKCS11Exception
	{
		return C_CreateObject(sessionHandle, object(sessionHandle, objectHandle));
	}

	public void C_DestroyObject(long sessionHandle, long objectHandle) throws PKCS11Exception
	{
		object(sessionHandle, objectHandle);
		objects(session(sessionHandle).slotID).remove(Long.valueOf(objectHandle));
	}

	/**
	 * An attribute the object lacks comes back with a null value, where PKCS#11 reports
	 * CKR_ATTRIBUTE_TYPE_INVALID.
	 */
	public CK_ATTRIBUTE[] C_GetAttributeValue(long sessionHandle, long objectHandle, long[] types) throws PKCS11Exception
	{
		CK_ATTRIBUTE[] o = object(sessionHandle, objectHandle);
		CK_ATTRIBUTE[] ret = new CK_ATTRIBUTE[types.length];
		for (int i = 0; i < types.length; i++)
			ret[i] = new CK_ATTRIBUTE(types[i], value(o, types[i]));
		return ret;
	}

	/**
	 * No attribute is read-only here, unlike PKCS#11, which refuses changes to read-only or
	 * unmodifiable attributes.
	 */
	public void C_SetAttributeValue(long sessionHandle, long objectHandle, CK_ATTRIBUTE[] pTemplate) throws PKCS11Exception
	{
		CK_ATTRIBUTE[] o = object(sessionHandle, objectHandle);
		List merged = new ArrayList();
		for (int i = 0; i < o.length; i++)
			if (value(pTemplate, o[i].type) == null)
				merged.add(o[i]);
		for (int i = 0; i < pTemplate.length; i++)
			merged.add(pTemplate[i]);
		objects(session(sessionHandle).slotID).put(Long.valueOf(objectHandle),
			merged.toArray(new CK_ATTRIBUTE[merged.size()]));
	}

	/**
	 * Fixed -1 in this stub, whereas PKCS#11 gives the object's size in bytes or an error.
	 */
	public long C_GetObjectSize(long sessionHandle, long objectHandle) throws PKCS11Exception
	{
		return -1L;
	}

	/**
	 * Matches private objects without a login and restarts a running search, whereas PKCS#11 hides
	 * private objects from a session not logged in and fails with CKR_OPERATION_ACTIVE.
	 */
	public void C_FindObjectsInit(long sessionHandle, CK_ATTRIBUTE[] findAttributes) throws PKCS11Exception
	{
		TokenSession s = session(sessionHandle);
		s.found = new ArrayList();
		Map objects = objects(s.slotID);
		for (Iterator i = objects.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry e = (Map.Entry) i.next();
			CK_ATTRIBUTE[] o = (CK_ATTRIBUTE[]) e.getValue();
			boolean match = true;
			for (int j = 0; findAttributes != null && j < findAttributes.length && match; j++)
				match = same(findAttributes[j].value, value(o, findAttributes[j].type));
			if (match)
				s.found.add(e.getKey());
		}
	}

	public long[] C_FindObjects(long sessionHandle, long maxObjectCount) throws PKCS11Exception
	{
		TokenSession s = session(sessionHandle);
		if (s.found == null)
			throw new PKCS11Exception(CKR_OPERATION_NOT_INITIALIZED);
		int n = (int) Math.min(maxObjectCount, s.found.size());
		long[] ret = new long[n];
		for (int i = 0; i < n; i++)
			ret[i] = ((Long) s.found.remove(0)).longValue();
		return ret;
	}

	public void C_FindObjectsFinal(long sessionHandle) throws PKCS11Exception
	{
		session(sessionHandle).found = null;
	}

	// --- encryption and decryption

	private Key key(CK_ATTRIBUTE[] o, int mode) throws Exception
	{
		long objectClass = ((Number) value(o, 0L)).longValue();
		if (objectClass == 4L)
		{
			long type = ((Number) value(o, 256L)).longValue();
			String alg = type == 21L ? "DESede" : "SEED";
			return SecretKeyFactory.getInstance(alg, LordaraProvider.NAME).generateSecret(
				new SecretKeySpec((byte[]) value(o, 17L), alg));
		}
		BigInteger n = new BigInteger(1, (byte[]) value(o, 288L));
		if (objectClass == 3L)
			return KeyFactory.getInstance("RSA").generatePrivate(
				new RSAPrivateKeySpec(n, new BigInteger(1, (byte[]) value(o, 291L))));
		return KeyFactory.getInstance("RSA").generatePublic(
			new RSAPublicKeySpec(n, new BigInteger(1, (byte[]) value(o, 290L))));
	}

	private static String transformation(long mechanism) throws PKCS11Exception
	{
		if (mechanism == 1L) return "RSA/ECB/PKCS1Padding";            // CKM_RSA_PKCS
		if (mechanism == 306L) return "DESede/ECB/NoPadding";           // CKM_DES3_ECB
		if (mechanism == 307L) return "DESede/CBC/NoPadding";           // CKM_DES3_CBC
		if (mechanism == 310L) return "DESede/CBC/PKCS5Padding";        // CKM_DES3_CBC_PAD
		if (mechanism == 3728959877L) return "SEED/ECB/NoPadding";      // CKM_SEED_ECB
		if (mechanism == 3728959878L) return "SEED/CBC/NoPadding";      // CKM_SEED_CBC
		if (mechanism == 3728959879L) return "SEED/CBC/PKCS5Padding";   // CKM_SEED_CBC_PAD
		throw new PKCS11Exception(CKR_MECHANISM_INVALID);
	}

	/**
	 * Reads no usage attribute such as CKA_ENCRYPT or CKA_DECRYPT and replaces any running
	 * operation, where PKCS#11 fails with CKR_KEY_FUNCTION_NOT_PERMITTED or CKR_OPERATION_ACTIVE.
	 */
	private void cipherInit(long sessionHandle, CK_MECHANISM pMechanism, long keyHandle, int mode) throws PKCS11Exception
	{
		TokenSession s = session(sessionHandle);
		try
		{
			String transformation = transformation(pMechanism.type);
			Cipher c = Cipher.getInstance(transformation, LordaraProvider.NAME);
			Key k = key(object(sessionHandle, keyHandle), mode);
			Object p = pMechanism.param;
			if (transformation.indexOf("/CBC/") > 0)
			{
				// With no IV given a zeroed one is used, while PKCS#11 requires the IV as the
				// parameter of these CBC mechanisms.
				byte[] iv = p instanceof byte[] ? (byte[]) p
					: p instanceof javax.crypto.spec.IvParameterSpec ? ((javax.crypto.spec.IvParameterSpec) p).getIV()
					: new byte[transformation.startsWith("SEED") ? 16 : 8];
				c.init(mode, k, new IvParameterSpec(iv));
			}
			else
			{
				c.init(mode, k);
			}
			s.cipher = c;
		}
		catch (PKCS11Exception e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new PKCS11Exception(e.toString());
		}
	}

	private Cipher cipher(long sessionHandle) throws PKCS11Exception
	{
		Cipher c = session(sessionHandle).cipher;
		if (c == null)
			throw new PKCS11Exception(CKR_OPERATION_NOT_INITIALIZED);
		return c;
	}

	private byte[] finish(long sessionHandle, byte[] data, int offset, int len) throws PKCS11Exception
	{
		try
		{
			return data == null ? cipher(sessionHandle).doFinal() : cipher(sessionHandle).doFinal(data, offset, len);
		}
		catch (PKCS11Exception e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new PKCS11Exception(e.toString());
		}
		finally
		{
			session(sessionHandle).cipher = null;
		}
	}

	private static long copy(byte[] from, byte[] to, int offset)
	{
		if (from == null) return 0L;
		System.arraycopy(from, 0, to, offset, from.length);
		return from.length;
	}

	public void C_EncryptInit(long sessionHandle, CK_MECHANISM pMechanism, long keyObjectHandle) throws PKCS11Exception
	{
		cipherInit(sessionHandle, pMechanism, keyObjectHandle, Cipher.ENCRYPT_MODE);
	}

	public byte[] C_Encrypt(long sessionHandle, byte[] pData, int dataOffset, int dataLen) throws PKCS11Exception
	{
		return finish(sessionHandle, pData, dataOffset, dataLen);
	}

	public long C_Encrypt(long sessionHandle, byte[] pData, int dataOffset, int dataLen, byte[] pEncryptedData,
		int encryptedDataOffset) throws PKCS11Exception
	{
		return copy(C_Encrypt(sessionHandle, pData, dataOffset, dataLen), pEncryptedData, encryptedDataOffset);
	}

	public byte[] C_EncryptUpdate(long sessionHandle, byte[] pPart, int partOffset, int partLen) throws PKCS11Exception
	{
		return cipher(sessionHandle).update(pPart, partOffset, partLen);
	}

	public long C_EncryptUpdate(long sessionHandle, byte[] pPart, int partOffset, int partLen, byte[] pEncryptedPart,
		int encryptedPartOffset) throws PKCS11Exception
	{
		return copy(C_EncryptUpdate(sessionHandle, pPart, partOffset, partLen), pEncryptedPart, encryptedPartOffset);
	}

	public byte[] C_EncryptFinal(long sessionHandle) throws PKCS11Exception
	{
		return finish(sessionHandle, null, 0, 0);
	}

	public long C_EncryptFinal(long sessionHandle, byte[] pLastEncryptedPart, int dataOffset) throws PKCS11Exception
	{
		return copy(C_EncryptFinal(sessionHandle), pLastEncryptedPart, dataOffset);
	}

	public void C_DecryptInit(long sessionHandle, CK_MECHANISM pMechanism, long keyObjectHandle) throws PKCS11Exception
	{
		cipherInit(sessionHandle, pMechanism, keyObjectHandle, Cipher.DECRYPT_MODE);
	}

	public byte[] C_Decrypt(long sessionHandle, byte[] pEncryptedData, int encryptedDataOffset, int encryptedDataLen)
		throws PKCS11Exception
	{
		return finish(sessionHandle, pEncryptedData, encryptedDataOffset, encryptedDataLen);
	}

	public long C_Decrypt(long sessionHandle, byte[] pEncryptedData, int encryptedDataOffset, int encryptedDataLen,
		byte[] pData, int dataOffset) throws PKCS11Exception
	{
		return copy(C_Decrypt(sessionHandle, pEncryptedData, encryptedDataOffset, encryptedDataLen), pData, dataOffset);
	}

	public byte[] C_DecryptUpdate(long sessionHandle, byte[] pEncryptedPart, int encryptedPartOffset,
		int encryptedPartLen) throws PKCS11Exception
	{
		return cipher(sessionHandle).update(pEncryptedPart, encryptedPartOffset, encryptedPartLen);
	}

	public long C_DecryptUpdate(long sessionHandle, byte[] pEncryptedPart, int encryptedPartOffset,
		int encryptedPartLen, byte[] pDecryptedPart, int decryptedPartOffset) throws PKCS11Exception
	{
		return copy(C_DecryptUpdate(sessionHandle, pEncryptedPart, encryptedPartOffset, encryptedPartLen),
			pDecryptedPart, decryptedPartOffset);
	}

	public byte[] C_DecryptFinal(long sessionHandle) throws PKCS11Exception
	{
		return finish(sessionHandle, null, 0, 0);
	}

	public long C_DecryptFinal(long sessionHandle, byte[] pLastDecryptedPart, int dataOffset) throws PKCS11Exception
	{
		return copy(C_DecryptFinal(sessionHandle), pLastDecryptedPart, dataOffset);
	}

	// --- mechanisms and random numbers

	public long[] C_GetMechanismList(long slotID)
	{
		return new long[] { 1L, 306L, 307L, 310L, 3728959877L, 3728959878L, 3728959879L };
	}

	/**
	 * Ignores slotID and gives fixed sizes and only the encrypt and decrypt flags, though PKCS#11
	 * also allows CKM_RSA_PKCS for signing, verifying and wrapping.
	 */
	public CK_MECHANISM_INFO C_GetMechanismInfo(long slotID, long type) throws PKCS11Exception
	{
		transformation(type);
		CK_MECHANISM_INFO info = new CK_MECHANISM_INFO();
		info.flags = 0x100L | 0x200L;   // CKF_ENCRYPT | CKF_DECRYPT
		info.ulMinKeySize = type == 1L ? 512 : 16;
		info.ulMaxKeySize = type == 1L ? 4096 : 24;
		return info;
	}

	public void C_GenerateRandom(long sessionHandle, byte[] pRandomData) throws PKCS11Exception
	{
		session(sessionHandle);
		new java.security.SecureRandom().nextBytes(pRandomData);
	}

	/**
	 * Drops the seed, while PKCS#11 has the token mix it in or report
	 * CKR_RANDOM_SEED_NOT_SUPPORTED.
	 */
	public void C_SeedRandom(long sessionHandle, byte[] pSeed) throws PKCS11Exception
	{
		session(sessionHandle);
	}

	// --- not offered by this token

	public byte[] C_Digest(long sessionHandle, byte[] pData, int dataOffset, int dataLen) throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public byte[] C_DigestFinal(long sessionHandle) throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public void C_DigestInit(long sessionHandle, CK_MECHANISM pMechanism) throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public void C_DigestUpdate(long sessionHandle, byte[] pPart, int partOffset, int partLen) throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public long C_GenerateKey(long sessionHandle, CK_MECHANISM pMechanism, CK_ATTRIBUTE[] pTemplate)
		throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public long[] C_GenerateKeyPair(long sessionHandle, CK_MECHANISM pMechanism, CK_ATTRIBUTE[] pPrivateKeyTemplate,
		CK_ATTRIBUTE[] pPublicKeyTemplate) throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public byte[] C_Sign(long sessionHandle, byte[] pData, int dataOffset, int dataLen) throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public byte[] C_SignFinal(long sessionHandle) throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public void C_SignInit(long sessionHandle, CK_MECHANISM pMechanism, long keyObjectHandle) throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public void C_SignUpdate(long sessionHandle, byte[] pPart, int partOffset, int len) throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public long C_UnwrapKey(long sessionHandle, CK_MECHANISM pMechanism, long unwrappingKeyHandle, byte[] pWrappedKey,
		int wrappedKeyOffset, int wrappedKeyLen, CK_ATTRIBUTE[] pTemplate) throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public boolean C_Verify(long sessionHandle, byte[] pSignedData, int signedDataOffset, int signedDataLen,
		byte[] pSignature, int signatureOffset, int signatureLen) throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public boolean C_VerifyFinal(long sessionHandle, byte[] pSignature, int signaturesOffset, int signatureLen)
		throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public void C_VerifyInit(long sessionHandle, CK_MECHANISM pMechanism, long keyObjectHandle) throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public void C_VerifyUpdate(long sessionHandle, byte[] pPart, int partOffset, int len) throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}

	public byte[] C_WrapKey(long sessionHandle, CK_MECHANISM pMechanism, long wrappingKeyHandle, long keyHandle)
		throws PKCS11Exception
	{
		throw new PKCS11Exception(CKR_FUNCTION_NOT_SUPPORTED);
	}
}
