/*
 * Opens sessions and queries token data for one slot of a module, and holds the text decoding that
 * the Info classes share.
 */
package com.lordara.pkcs.pkcs11;

import java.io.UnsupportedEncodingException;

/**
 * The token in a slot, on which sessions are opened.
 */
public class Token implements PKCS11Constants
{
	private PKCS11 module;
	private long slotID;

	public Token(PKCS11 module, long slotID)
	{
		this.module = module;
		this.slotID = slotID;
	}

	/**
	 * @return the blank-padded UTF-8 text of a Cryptoki field, trimmed, or null
	 */
	static String text(byte[] field)
	{
		// Cryptoki text fields are fixed-length and padded with blanks, so trim removes the
		// padding; a null field gives null.
		if (field == null)
			return null;
		try
		{
			return new String(field, "UTF8").trim();
		}
		catch (UnsupportedEncodingException e)
		{
			return new String(field).trim();
		}
	}

	public void closeAllSessions() throws PKCS11Exception
	{
		module.C_CloseAllSessions(slotID);
	}

	public long getSlotID()
	{
		return slotID;
	}

	public TokenInfo getTokenInfo() throws PKCS11Exception
	{
		return new TokenInfo(module.C_GetTokenInfo(slotID));
	}

	/**
	 * @param readWrite a read/write session (CKF_RW_SESSION), else read-only
	 * @param serial a serial session (CKF_SERIAL_SESSION)
	 */
	public Session openSession(boolean readWrite, boolean serial) throws PKCS11Exception
	{
		// readWrite and serial both true give 0x2 | 0x4 = 0x6; both false give 0.
		long flags = (readWrite ? CKF_RW_SESSION : 0L) | (serial ? CKF_SERIAL_SESSION : 0L);
		return new Session(module, module.C_OpenSession(slotID, flags, null, null));
	}
}
