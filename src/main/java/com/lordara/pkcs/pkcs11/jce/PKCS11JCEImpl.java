/*
 * Implements the PKCS#11 interface on top of JCE-backed token and session managers. The
 * constructor only stores a configuration path; C_Initialize parses that XML through
 * PKCS11JCEImplHelper, whose rules name setTokenManager and setSessionManager as the targets for
 * the two managers, and then obtains the shared SecureRandom. C_InitToken loads the mechanism
 * dictionary and initializes a slot's token, and C_OpenSession binds a new session to that token.
 * The session-level calls resolve the handle to a JCESession and delegate to it, throwing
 * PKCS11Exception for an unknown handle. Slot, token and library information is returned as fixed
 * values.
 */
package com.lordara.pkcs.pkcs11.jce;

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
import com.lordara.pki.INISAFEPKI;

import java.io.File;
import java.security.SecureRandom;

/**
 *	PKCS#11의 JCE controller object이다.
 *
 */
public class PKCS11JCEImpl implements PKCS11
{
	/**
	 * Both managers stay null until their setters run, normally while C_Initialize parses the
	 * configuration, so any call that uses them before that throws NullPointerException.
	 */
	private JCESessionManager	sessionManager;
	private JCETokenManager		tokenManager;
	/**
	 * Created once in C_Initialize and handed to every session that C_OpenSession creates, so all
	 * sessions share one generator; it is null before C_Initialize succeeds.
	 */
	private SecureRandom		secureRandom;

	private boolean	ready = false;
	/**
	 * Path of the XML configuration; the file is read only when C_Initialize runs, not at
	 * construction.
	 */
	private String	configPath;

	public PKCS11JCEImpl(String configPath) throws PKCS11Exception
	{
		this.configPath = configPath;
	}

	@Override
	public void C_CloseAllSessions(long slotID) throws PKCS11Exception
	{
		sessionManager.removeAllSession(slotID);
	}

	@Override
	public void C_CloseSession(long sessionHandle) throws PKCS11Exception
	{
		sessionManager.removeSession(sessionHandle);
	}

	@Override
	public long C_CopyObject(long sessionHandle, long objectHandle, CK_ATTRIBUTE[] pTemplate)
		throws PKCS11Exception
	{
		return -1;
	}

	@Override
	public long C_CreateObject(long sessionHandle, CK_ATTRIBUTE[] pTemplate)
		throws PKCS11Exception
	{
		// Objects are created in the object manager of the session's token rather than in the
		// session itself, so the returned handle is later resolved through that token, as
		// C_GetAttributeValue does.
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 객체 생성중 에러 발생");

		return session.token.objManager.createObject(pTemplate);
	}

	@Override
	public long C_Decrypt(long sessionHandle, byte[] pEncryptedData, int encryptedDataOffset,
			int encryptedDataLen, byte[] pData, int dataOffset) throws PKCS11Exception
	{
		return 0;
	}

	@Override
	public byte[] C_Decrypt(long sessionHandle, byte[] pEncryptedData, int encryptedDataOffset,
			int encryptedDataLen) throws PKCS11Exception
	{
		return null;
	}

	@Override
	public long C_DecryptFinal(long sessionHandle, byte[] pLastDecryptedPart, int dataOffset)
		throws PKCS11Exception
	{
		return 0;
	}

	@Override
	public byte[] C_DecryptFinal(long sessionHandle) throws PKCS11Exception
	{
		return null;
	}

	@Override
	public void C_DecryptInit(long sessionHandle, CK_MECHANISM pMechanism, long keyObjectHandle)
		throws PKCS11Exception
	{

	}

	@Override
	public long C_DecryptUpdate(long sessionHandle, byte[] pEncryptedPart, int encryptedPartOffset,
			int encryptedPartLen, byte[] pDecryptedPart, int decryptedPartOffset)
		throws PKCS11Exception
	{
		return 0;
	}

	@Override
	public byte[] C_DecryptUpdate(long sessionHandle, byte[] pEncryptedPart,
			int encryptedPartOffset, int encryptedPartLen) throws PKCS11Exception
	{
		return null;
	}

	@Override
	public void C_DestroyObject(long sessionHandle, long objectHandle) throws PKCS11Exception
	{

	}

	@Override
	public byte[] C_Digest(long sessionHandle, byte[] pData, int dataOffset, int dataLen)
		throws PKCS11Exception
	{
		return null;
	}

	@Override
	public byte[] C_DigestFinal(long sessionHandle) throws PKCS11Exception
	{
		return null;
	}

	@Override
	public void C_DigestInit(long sessionHandle, CK_MECHANISM pMechanism) throws PKCS11Exception
	{

	}

	@Override
	public void C_DigestUpdate(long sessionHandle, byte[] pPart, int partOffset, int partLen)
		throws PKCS11Exception
	{

	}

	@Override
	public long C_Encrypt(long sessionHandle, byte[] pData, int dataOffset, int dataLen, byte[] pEncryptedData,
			int encryptedDataOffset) throws PKCS11Exception
	{
		return 0;
	}

	@Override
	public byte[] C_Encrypt(long sessionHandle, byte[] pData, int dataOffset, int dataLen)
		throws PKCS11Exception
	{
		return null;
	}

	@Override
	public long C_EncryptFinal(long sessionhandle, byte[] pLastEncrypedPart, int dataOffset)
		throws PKCS11Exception
	{
		return 0;
	}

	@Override
	public byte[] C_EncryptFinal(long sessionHandle) throws PKCS11Exception
	{
		return null;
	}

	@Override
	public void C_EncryptInit(long sessionhanle, CK_MECHANISM pMechanism, long keyObjectHandle)
		throws PKCS11Exception
	{

	}

	@Override
	public long C_EncryptUpdate(long sessionHandle, byte[] pPart, int partOffet, int partLen,
			byte[] pEncryptedPart, int encryptedPartOffset) throws PKCS11Exception
	{
		return 0;
	}

	@Override
	public byte[] C_EncryptUpdate(long sessionHandle, byte[] pPart, int partOffset, int partLen)
		throws PKCS11Exception
	{
		return null;
	}

	@Override
	public void C_Finalize() throws PKCS11Exception
	{
		// Only logs, and only when the library-wide isPrint flag is set; no session or token state
		// is released here.
		if (INISAFEPKI.getInstance().isPrint)
			System.out.println("PKCS11JCEImpl shut down!!");
	}

	@Override
	public long[] C_FindObjects(long sessionHandle, long maxObjectCount)
		throws PKCS11Exception
	{
		// Searches follow the PKCS#11 order C_FindObjectsInit, then C_FindObjects (possibly
		// repeated), then C_FindObjectsFinal, with the search state kept in the JCESession between
		// calls; maxObjectCount is passed through unchanged.
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 객체 생성 중 에러 발생");
		return session.findObject(maxObjectCount);
	}

	@Override
	public void C_FindObjectsFinal(long sessionHandle) throws PKCS11Exception
	{
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 객체 생성 중 에러 발생");
		session.findObjectFinal();
	}

	@Override
	public void C_FindObjectsInit(long sessionHandle, CK_ATTRIBUTE[] findAttributes)
		throws PKCS11Exception
	{
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 객체 생성 중 에러 발생");
		session.findObjectInit(findAttributes);
	}

	@Override
	public long C_GenerateKey(long sessionHandle, CK_MECHANISM pMechanism,
			CK_ATTRIBUTE[] pTemplate) throws PKCS11Exception
	{
		return -1;
	}

	@Override
	public long[] C_GenerateKeyPair(long sessionHandle, CK_MECHANISM pMechanism,
			CK_ATTRIBUTE[] pPrivateKeyTemplate, CK_ATTRIBUTE[] pPublicKeyTemplate)
		throws PKCS11Exception
	{
		return null;
	}

	@Override
	public void C_GenerateRandom(long sessionHandle, byte[] pRandomData) throws PKCS11Exception
	{
		// Fills the caller's array in place through the session, which holds the SecureRandom
		// given to it when it was opened.
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 객체 생성 중 에러 발생");
		session.generateRandom(pRandomData);
	}

	@Override
	public CK_ATTRIBUTE[] C_GetAttributeValue(long sessionHandle, long objectHandle,
			long[] types) throws PKCS11Exception
	{
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 객체 생성 중 에러 발생");
		// Attributes are read from the token's object manager, not from the session, using the
		// object handle and the requested attribute types.
		return session.token.objManager.getAttribute(objectHandle, types);
	}

	@Override
	public CK_INFO C_GetInfo() throws PKCS11Exception
	{
		// Fixed description with Cryptoki version 1.0, library version 1.0 and no flags;
		// getBytes() uses the platform default charset, which leaves these ASCII strings unchanged
		// under common charsets.
		CK_INFO	ret = new CK_INFO();

		ret.cryptokiVersion = new CK_VERSION();
		ret.cryptokiVersion.major = 1;
		ret.cryptokiVersion.minor = 0;
		ret.manufacturerID = "Example Co.,LTD.".getBytes();
		ret.flags = 0x00000000;
		ret.libraryDescription = "ExampleJCEWrapper".getBytes();
		ret.libraryVersion = new CK_VERSION();
		ret.libraryVersion.major = 1;
		ret.libraryVersion.minor = 0;

		return ret;
	}

	@Override
	public CK_MECHANISM_INFO C_GetMechanismInfo(long slotID, long type)
		throws PKCS11Exception
	{
		CK_MECHANISM_INFO	ret = new CK_MECHANISM_INFO();

		// Flags and key-size limits come from JCEMechanismDictionary keyed only by mechanism type,
		// so every slot reports the same values.
		ret.flags = JCEMechanismDictionary.getFunctionality(type);
		ret.ulMinKeySize = JCEMechanismDictionary.getMinKey(type);
		ret.ulMaxKeySize = JCEMechanismDictionary.getMaxKey(type);

		return ret;
	}

	@Override
	public long[] C_GetMechanismList(long slotID) throws PKCS11Exception
	{
		// The dictionary is filled by JCEMechanismDictionary.load(), which this class calls only
		// from C_InitToken; slotID is not used.
		return JCEMechanismDictionary.getIDList();
	}

	@Override
	public long C_GetObjectSize(long sessionHandle, long objectHandle)
		throws PKCS11Exception
	{
		return -1;
	}

	@Override
	public CK_SESSION_INFO C_GetSessionInfo(long sessionHandle)
		throws PKCS11Exception
	{
		return new CK_SESSION_INFO();
	}

	@Override
	public CK_SLOT_INFO C_GetSlotInfo(long slotID) throws PKCS11Exception
	{
		// Constant for every slotID: flags 0 and hardware and firmware versions 1.0.
		CK_SLOT_INFO	ret = new CK_SLOT_INFO();

		ret.slotDescription = "ExampleJCEWrapperSlot".getBytes();
		ret.manufacturerID = "Example Co.,LTD.".getBytes();
		ret.flags = 0x00000000;
		ret.hardwareVersion = new CK_VERSION();
		ret.hardwareVersion.major = 1;
		ret.hardwareVersion.minor = 0;
		ret.firmwareVersion = new CK_VERSION();
		ret.firmwareVersion.major = 1;
		ret.firmwareVersion.minor = 0;

		return ret;
	}

	@Override
	public long[] C_GetSlotList(boolean tokenPresent) throws PKCS11Exception
	{
		// The tokenPresent argument is ignored; the list comes entirely from the configured token
		// manager.
		return tokenManager.getSlotList();
	}

	@Override
	public CK_TOKEN_INFO C_GetTokenInfo(long slotID) throws PKCS11Exception
	{
		// Same fixed token description for every slotID, including serial number and utcTime both
		// set to "1".
		CK_TOKEN_INFO	ret = new CK_TOKEN_INFO();

		ret.label = "JCE".getBytes();
		ret.manufacturerID = "Example Co.,LTD.".getBytes();
		ret.model = "JCE".getBytes();
		ret.serialNumber = "1".getBytes();
		ret.utcTime = "1".getBytes();
		ret.hardwareVersion = new CK_VERSION();
		ret.hardwareVersion.major = 1;
		ret.hardwareVersion.minor = 0;
		ret.firmwareVersion = new CK_VERSION();
		ret.firmwareVersion.major = 1;
		ret.firmwareVersion.minor = 0;

		return ret;
	}

	/**
	 * Depends on tokenManager having been set during C_Initialize; JCEMechanismDictionary.load()
	 * is called on every invocation, not only the first.
	 */
	@Override
	public void C_InitToken(long slotID, byte[] pPin, byte[] pLabel) throws PKCS11Exception
	{
		// 맨 처음에 호출되면 여기에서 mechanism을 load해줘야 한다.
		JCEMechanismDictionary.load();

		char[] pPinChar = new char[pPin.length];
		for( int i = 0; i < pPin.length; i++) {
		    pPinChar[i] = (char)pPin[i];
		}

		tokenManager.initToken(slotID, pPinChar);
	}

	@Override
	public void C_Initialize(boolean createMutextObjects) throws PKCS11Exception
	{
		// Parsing runs first, so a configuration error leaves secureRandom null; any failure,
		// including a missing provider or algorithm, is rethrown as PKCS11Exception carrying only
		// e.toString(), without the original cause.
		try {

			// A new helper, and with it a new XmlMapper and rule set, is built on each call.
			new PKCS11JCEImplHelper(this).parse(new File(configPath));

			if (INISAFEPKI.getInstance().isPrint)
				System.out.println("PKCS11JCEImpl boot up!!");

			// Needs the provider registered under the name "Lordara" to supply an "X9.17"
			// SecureRandom, otherwise initialization fails.
			secureRandom = SecureRandom.getInstance("X9.17", "Lordara");

		}catch (Exception e) {
			throw new PKCS11Exception(e.toString());
		}
	}

	@Override
	public void C_Login(long sessionHandle, long userType, byte[] pPin) throws PKCS11Exception
	{
		// The PIN bytes reach the session unchanged, unlike C_InitToken, which converts them to
		// chars first.
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 객체 생성 중 에러 발생");
		session.login(userType, pPin);
	}

	@Override
	public void C_Logout(long sessionHandle) throws PKCS11Exception
	{
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 객체 생성 중 에러 발생");
		session.logout();
	}

	@Override
	public long C_OpenSession(long slotID, long flag, Object pApplication, Object Notify)
		throws PKCS11Exception
	{
		// The token is looked up by slot first; the session gets the caller's flags and the
		// instance's shared secureRandom, while pApplication and Notify are not used.
		JCEToken	token = tokenManager.getToken(slotID);
		return sessionManager.createSession(slotID, token, flag, secureRandom);
	}

	/**
	 * Returns the manager set from configuration, or null before setTokenManager has run.
	 */
	public JCETokenManager getTokenManager() {
		return tokenManager;
	}

	@Override
	public void C_SeedRandom(long sessionHandle, byte[] pSeed) throws PKCS11Exception
	{
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 객체 생성 중 에러 발생");
		session.seedRandom(pSeed);
	}

	@Override
	public void C_SetAttributeValue(long sessionHandle, long objectHandle,
			CK_ATTRIBUTE[] pTemplate) throws PKCS11Exception
	{
	}

	@Override
	public byte[] C_Sign(long sessionHandle, byte[] pData, int dataOffset, int dataLen) throws PKCS11Exception
	{
		// Single-part signing is one update followed by the final step on the same session, so it
		// relies on the state set by C_SignInit, and the session is looked up twice.
		C_SignUpdate(sessionHandle, pData, dataOffset, dataLen);
		return C_SignFinal(sessionHandle);
	}

	@Override
	public byte[] C_SignFinal(long sessionHandle) throws PKCS11Exception
	{
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 객체 생성 중 에러 발생");
		return session.signFinal();
	}

	@Override
	public void C_SignInit(long sessionHandle, CK_MECHANISM pMechanism, long keyObjectHandle)
		throws PKCS11Exception
	{
		// The mechanism and key handle go to the session, which C_SignUpdate and C_SignFinal then
		// use through the same handle.
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 객체 생성 중 에러 발생");
		session.signInit(pMechanism, keyObjectHandle);
		return ;
	}

	@Override
	public void C_SignUpdate(long sessionHandle, byte[] pPart, int partOffset, int len) throws PKCS11Exception
	{
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession객체 생성 중 에러 발생");
		session.signUpdate(pPart, partOffset, len);
	}

	@Override
	public long C_UnwrapKey(long sessionHandle, CK_MECHANISM pMechanism,
			long unwrappingKeyHandle, byte[] pWrappedKey, int wrappedKeyOffset,
			int wrappedKeyLen, CK_ATTRIBUTE[] pTemplate) throws PKCS11Exception
	{
		return -1;
	}

	@Override
	public boolean C_Verify(long sessionHandle, byte[] pSignedData, int signedDataOffset, int signedDataLen,
			byte[] pSignature, int signaturesOffset, int signatureLen) throws PKCS11Exception
	{
		// Mirrors C_Sign: all signed data is fed as one update, then the final step checks the
		// signature slice given by offset and length, relying on state set by C_VerifyInit.
		C_VerifyUpdate(sessionHandle, pSignedData, signedDataOffset, signedDataLen);
		return C_VerifyFinal(sessionHandle, pSignature, signaturesOffset, signatureLen);
	}

	@Override
	public boolean C_VerifyFinal(long sessionHandle, byte[] pSignature, int signaturesOffset, int signatureLen) throws PKCS11Exception
	{
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 생성 실패");
		return session.verifyFinal(pSignature, signaturesOffset, signatureLen);
	}

	@Override
	public void C_VerifyInit(long sessionHandle, CK_MECHANISM pMechanism, long keyObjectHandle)
		throws PKCS11Exception
	{
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 객체 생성 중 에러 발생");
		session.verifyInit(pMechanism, keyObjectHandle);
		return ;
	}

	@Override
	public void C_VerifyUpdate(long sessionHandle, byte[] pPart, int partOffset, int len)
		throws PKCS11Exception
	{
		JCESession	session = sessionManager.getSessionObject(sessionHandle);
		if(session == null)
			throw new PKCS11Exception("JCESession 생성 실패");
		session.verifyUpdate(pPart, partOffset, len);
	}

	@Override
	public byte[] C_WrapKey(long sessionHandle, CK_MECHANISM pMechanism, long wrappingKeyHandle,
			long keyHandle) throws PKCS11Exception
	{
		return null;
	}

	@Override
	public void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 * Target named in the helper's XML rules for the token manager; each call replaces the manager
	 * held before.
	 */
	public void setTokenManager(JCETokenManager tokenManager) {
		this.tokenManager = tokenManager;
	}

	/**
	 * Counterpart of setTokenManager for the session manager, named in the same rules.
	 */
	public void setSessionManager(JCESessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}
}
