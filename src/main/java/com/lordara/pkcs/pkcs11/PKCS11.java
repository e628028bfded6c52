/*
 * Java form of the Cryptoki function set: methods take the module's slot, session and object
 * handles as longs and throw PKCS11Exception on failure. C_Initialize comes before the other calls
 * and C_Finalize after them. Each crypto operation on a session is an Init call followed by one
 * single-part call, or by any number of Update calls ending in Final. Slot, Token and Session wrap
 * these calls for the rest of the code.
 */
package com.lordara.pkcs.pkcs11;

import com.lordara.pkcs.pkcs11.data.CK_ATTRIBUTE;
import com.lordara.pkcs.pkcs11.data.CK_INFO;
import com.lordara.pkcs.pkcs11.data.CK_MECHANISM;
import com.lordara.pkcs.pkcs11.data.CK_MECHANISM_INFO;
import com.lordara.pkcs.pkcs11.data.CK_SESSION_INFO;
import com.lordara.pkcs.pkcs11.data.CK_SLOT_INFO;
import com.lordara.pkcs.pkcs11.data.CK_TOKEN_INFO;

/**
 * The Cryptoki (PKCS #11 v2.x) functions of a token module: a native library through
 * {@link com.lordara.pkcs.pkcs11.jni.PKCS11JNIImpl}, or the software token of
 * {@link com.lordara.pkcs.pkcs11.jce.PKCS11JCEImpl}. Handles are the module's.
 */
public interface PKCS11
{
	void C_CloseAllSessions(long slotID) throws PKCS11Exception;

	void C_CloseSession(long sessionHandle) throws PKCS11Exception;

	long C_CopyObject(long sessionHandle, long objectHandle, CK_ATTRIBUTE[] pTemplate) throws PKCS11Exception;

	long C_CreateObject(long sessionHandle, CK_ATTRIBUTE[] pTemplate) throws PKCS11Exception;

	/**
	 * Data calls come in two shapes: this one writes into pData from dataOffset and returns the
	 * number of bytes written, and the next returns a new array.
	 */
	long C_Decrypt(long sessionHandle, byte[] pEncryptedData, int encryptedDataOffset, int encryptedDataLen, byte[] pData, int dataOffset) throws PKCS11Exception;

	byte[] C_Decrypt(long sessionHandle, byte[] pEncryptedData, int encryptedDataOffset, int encryptedDataLen) throws PKCS11Exception;

	/**
	 * Ends a multi-part decryption begun by C_DecryptInit; the long form writes the last part at
	 * dataOffset and returns its length.
	 */
	long C_DecryptFinal(long sessionHandle, byte[] pLastDecryptedPart, int dataOffset) throws PKCS11Exception;

	byte[] C_DecryptFinal(long sessionHandle) throws PKCS11Exception;

	void C_DecryptInit(long sessionHandle, CK_MECHANISM pMechanism, long keyObjectHandle) throws PKCS11Exception;

	long C_DecryptUpdate(long sessionHandle, byte[] pEncryptedPart, int encryptedPartOffset, int encryptedPartLen, byte[] pDecryptedPart, int decryptedPartOffset) throws PKCS11Exception;

	byte[] C_DecryptUpdate(long sessionHandle, byte[] pEncryptedPart, int encryptedPartOffset, int encryptedPartLen) throws PKCS11Exception;

	void C_DestroyObject(long sessionHandle, long objectHandle) throws PKCS11Exception;

	/**
	 * Single-part digest after C_DigestInit; the alternative is parts through C_DigestUpdate
	 * closed by C_DigestFinal.
	 */
	byte[] C_Digest(long sessionHandle, byte[] pData, int dataOffset, int dataLen) throws PKCS11Exception;

	byte[] C_DigestFinal(long sessionHandle) throws PKCS11Exception;

	void C_DigestInit(long sessionHandle, CK_MECHANISM pMechanism) throws PKCS11Exception;

	void C_DigestUpdate(long sessionHandle, byte[] pPart, int partOffset, int partLen) throws PKCS11Exception;

	long C_Encrypt(long sessionHandle, byte[] pData, int dataOffset, int dataLen, byte[] pEncryptedData, int encryptedDataOffset) throws PKCS11Exception;

	byte[] C_Encrypt(long sessionHandle, byte[] pData, int dataOffset, int dataLen) throws PKCS11Exception;

	long C_EncryptFinal(long sessionhandle, byte[] pLastEncrypedPart, int dataOffset) throws PKCS11Exception;

	byte[] C_EncryptFinal(long sessionHandle) throws PKCS11Exception;

	void C_EncryptInit(long sessionhanle, CK_MECHANISM pMechanism, long keyObjectHandle) throws PKCS11Exception;

	long C_EncryptUpdate(long sessionHandle, byte[] pPart, int partOffet, int partLen, byte[] pEncryptedPart, int encryptedPartOffset) throws PKCS11Exception;

	byte[] C_EncryptUpdate(long sessionHandle, byte[] pPart, int partOffset, int partLen) throws PKCS11Exception;

	void C_Finalize() throws PKCS11Exception;

	/**
	 * A search is three steps on one session: C_FindObjectsInit with the attributes to match,
	 * C_FindObjects repeatedly for up to maxObjectCount handles each, then C_FindObjectsFinal;
	 * Session maps a null result to no matches.
	 */
	long[] C_FindObjects(long sessionHandle, long maxObjectCount) throws PKCS11Exception;

	void C_FindObjectsFinal(long sessionHandle) throws PKCS11Exception;

	void C_FindObjectsInit(long sessionHandle, CK_ATTRIBUTE[] findAttributes) throws PKCS11Exception;

	long C_GenerateKey(long sessionHandle, CK_MECHANISM pMechanism, CK_ATTRIBUTE[] pTemplate) throws PKCS11Exception;

	/**
	 * The templates are given private first, then public; the returned array holds the handles of
	 * the new pair.
	 */
	long[] C_GenerateKeyPair(long sessionHandle, CK_MECHANISM pMechanism, CK_ATTRIBUTE[] pPrivateKeyTemplate, CK_ATTRIBUTE[] pPublicKeyTemplate) throws PKCS11Exception;

	void C_GenerateRandom(long sessionHandle, byte[] pRandomData) throws PKCS11Exception;

	/**
	 * Reads the attributes named in types for one object, one CK_ATTRIBUTE for each requested
	 * type.
	 */
	CK_ATTRIBUTE[] C_GetAttributeValue(long sessionHandle, long objectHandle, long[] types) throws PKCS11Exception;

	CK_INFO C_GetInfo() throws PKCS11Exception;

	CK_MECHANISM_INFO C_GetMechanismInfo(long slotID, long type) throws PKCS11Exception;

	long[] C_GetMechanismList(long slotID) throws PKCS11Exception;

	long C_GetObjectSize(long sessionHandle, long objectHandle) throws PKCS11Exception;

	CK_SESSION_INFO C_GetSessionInfo(long sessionHandle) throws PKCS11Exception;

	CK_SLOT_INFO C_GetSlotInfo(long slotID) throws PKCS11Exception;

	/**
	 * true lists only the slots that hold a token, false lists every slot.
	 */
	long[] C_GetSlotList(boolean tokenPresent) throws PKCS11Exception;

	CK_TOKEN_INFO C_GetTokenInfo(long slotID) throws PKCS11Exception;

	void C_InitToken(long slotID, byte[] pPin, byte[] pLabel) throws PKCS11Exception;

	void C_Initialize(boolean createMutextObjects) throws PKCS11Exception;

	/**
	 * userType is CKU_USER or CKU_SO from PKCS11Constants; the login state covers every session
	 * the application has with that token.
	 */
	void C_Login(long sessionHandle, long userType, byte[] pPin) throws PKCS11Exception;

	void C_Logout(long sessionHandle) throws PKCS11Exception;

	/**
	 * flag combines CKF_SERIAL_SESSION and optionally CKF_RW_SESSION; Token passes null for both
	 * the application object and the notify callback.
	 */
	long C_OpenSession(long slotID, long flag, Object pApplication, Object Notify) throws PKCS11Exception;

	void C_SeedRandom(long sessionHandle, byte[] pSeed) throws PKCS11Exception;

	void C_SetAttributeValue(long sessionHandle, long objectHandle, CK_ATTRIBUTE[] pTemplate) throws PKCS11Exception;

	/**
	 * Signing follows the same order as encryption, Init then one single-part call or Updates
	 * ending in Final, with the key named by handle in C_SignInit.
	 */
	byte[] C_Sign(long sessionHandle, byte[] pData, int dataOffset, int dataLen) throws PKCS11Exception;

	byte[] C_SignFinal(long sessionHandle) throws PKCS11Exception;

	void C_SignInit(long sessionHandle, CK_MECHANISM pMechanism, long keyObjectHandle) throws PKCS11Exception;

	void C_SignUpdate(long sessionHandle, byte[] pPart, int partOffset, int len) throws PKCS11Exception;

	/**
	 * Imports the wrapped key from the given range as a new object with pTemplate's attributes,
	 * opening it with the unwrapping key, and returns the new handle.
	 */
	long C_UnwrapKey(long sessionHandle, CK_MECHANISM pMechanism, long unwrappingKeyHandle, byte[] pWrappedKey, int wrappedKeyOffset, int wrappedKeyLen, CK_ATTRIBUTE[] pTemplate) throws PKCS11Exception;

	/**
	 * The boolean is the verification outcome for the data and signature ranges given by offset
	 * and length.
	 */
	boolean C_Verify(long sessionHandle, byte[] pSignedData, int signedDataOffset, int signedDataLen, byte[] pSignature, int signaturesOffset, int signatureLen) throws PKCS11Exception;

	boolean C_VerifyFinal(long sessionHandle, byte[] pSignature, int signaturesOffset, int signatureLen) throws PKCS11Exception;

	void C_VerifyInit(long sessionHandle, CK_MECHANISM pMechanism, long keyObjectHandle) throws PKCS11Exception;

	void C_VerifyUpdate(long sessionHandle, byte[] pPart, int partOffset, int len) throws PKCS11Exception;

	/**
	 * Returns the key encrypted under the wrapping key, in the form C_UnwrapKey takes back.
	 */
	byte[] C_WrapKey(long sessionHandle, CK_MECHANISM pMechanism, long wrappingKeyHandle, long keyHandle) throws PKCS11Exception;
}
