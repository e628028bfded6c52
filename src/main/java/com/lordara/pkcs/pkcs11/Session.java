/*
 * Binds a module to one session handle and forwards each call with that handle, converting
 * PKCS11Object and Mechanism wrappers to the raw handles and arrays the module takes. Calls must
 * come in the standard order: findObjectsInit, findObjects, findObjectsFinal; encryptInit, then
 * encrypt, or encryptUpdate followed by encryptFinal; decryptInit, then decrypt or decryptFinal.
 */
package com.lordara.pkcs.pkcs11;

import com.lordara.pkcs.pkcs11.objects.PKCS11Object;

/**
 * A session with a token: objects, and the encryption and decryption operations on them.
 */
public class Session
{
	private PKCS11 module;
	private long handle;

	public Session(PKCS11 module, long handle)
	{
		this.module = module;
		this.handle = handle;
	}

	public long getSessionHandle()
	{
		return handle;
	}

	public void close() throws PKCS11Exception
	{
		module.C_CloseSession(handle);
	}

	public SessionInfo getSessionInfo() throws PKCS11Exception
	{
		return new SessionInfo(module.C_GetSessionInfo(handle));
	}

	/**
	 * @param userType CKU_USER or CKU_SO
	 */
	public void login(long userType, byte[] pin) throws PKCS11Exception
	{
		module.C_Login(handle, userType, pin);
	}

	public void logout() throws PKCS11Exception
	{
		module.C_Logout(handle);
	}

	/**
	 * Creates the object on the token from its attributes.
	 *
	 * @return the same object, now holding the handle of the new token object
	 */
	public PKCS11Object createObject(PKCS11Object object) throws PKCS11Exception
	{
		// The object's attributes become the template, and the handle the module returns is stored
		// into the caller's own object, so the argument itself is changed.
		object.setObjectHandle(module.C_CreateObject(handle, object.getCkAttributeArray()));
		return object;
	}

	public void destroyObject(PKCS11Object object) throws PKCS11Exception
	{
		module.C_DestroyObject(handle, object.getObjectHandle());
	}

	/**
	 * Starts a search for the objects whose attributes match the template's present attributes.
	 */
	public void findObjectsInit(PKCS11Object template) throws PKCS11Exception
	{
		module.C_FindObjectsInit(handle, template.getCkAttributeArray());
	}

	/**
	 * @return up to max matching objects, possibly none
	 */
	public PKCS11Object[] findObjects(int max) throws PKCS11Exception
	{
		// A null from the module means no matches and yields an empty array; each handle is
		// wrapped through PKCS11Object.getInstance with this module and session.
		long[] found = module.C_FindObjects(handle, max);
		if (found == null)
			return new PKCS11Object[0];
		PKCS11Object[] objects = new PKCS11Object[found.length];
		for (int i = 0; i < found.length; i++)
			objects[i] = PKCS11Object.getInstance(module, handle, found[i]);
		return objects;
	}

	public void findObjectsFinal() throws PKCS11Exception
	{
		module.C_FindObjectsFinal(handle);
	}

	public void encryptInit(Mechanism mechanism, PKCS11Object key) throws PKCS11Exception
	{
		module.C_EncryptInit(handle, mechanism.toCK_MECHANISM(), key.getObjectHandle());
	}

	public byte[] encrypt(byte[] data) throws PKCS11Exception
	{
		// Single-part call over the whole array; it also ends the operation that encryptInit
		// started.
		return module.C_Encrypt(handle, data, 0, data.length);
	}

	public byte[] encryptUpdate(byte[] data, int offset, int length) throws PKCS11Exception
	{
		// Returns the output for this part; a block mode may hold bytes back until encryptFinal.
		return module.C_EncryptUpdate(handle, data, offset, length);
	}

	public byte[] encryptFinal() throws PKCS11Exception
	{
		return module.C_EncryptFinal(handle);
	}

	public void decryptInit(Mechanism mechanism, PKCS11Object key) throws PKCS11Exception
	{
		module.C_DecryptInit(handle, mechanism.toCK_MECHANISM(), key.getObjectHandle());
	}

	public byte[] decrypt(byte[] data) throws PKCS11Exception
	{
		return module.C_Decrypt(handle, data, 0, data.length);
	}

	public byte[] decryptFinal() throws PKCS11Exception
	{
		return module.C_DecryptFinal(handle);
	}
}
