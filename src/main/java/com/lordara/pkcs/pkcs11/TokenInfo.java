/*
 * Read-only view of a C_GetTokenInfo result: text fields are decoded and trimmed through
 * Token.text, and the counts and PIN lengths are returned as the module reported them.
 */
package com.lordara.pkcs.pkcs11;

import com.lordara.pkcs.pkcs11.data.CK_TOKEN_INFO;

/**
 * Information about a token.
 */
public class TokenInfo
{
	private CK_TOKEN_INFO info;

	public TokenInfo(CK_TOKEN_INFO info)
	{
		this.info = info;
	}

	public String getLabel()
	{
		return Token.text(info.label);
	}

	public String getManufacturerID()
	{
		return Token.text(info.manufacturerID);
	}

	public String getModel()
	{
		return Token.text(info.model);
	}

	public String getSerialNumber()
	{
		return Token.text(info.serialNumber);
	}

	public String getUTCTime()
	{
		return Token.text(info.utcTime);
	}

	public long getMaxPINLen()
	{
		return info.ulMaxPinLen;
	}

	public long getMinPINLen()
	{
		return info.ulMinPinLen;
	}

	public long getMaxSessionCount()
	{
		return info.ulMaxSessionCount;
	}

	/**
	 * Current counts come from the same snapshot as the maxima, so they may be stale by the time
	 * they are read.
	 */
	public long getSessionCount()
	{
		return info.ulSessionCount;
	}

	public long getMaxRWSessionCount()
	{
		return info.ulMaxRwSessionCount;
	}

	public long getRWSessionCount()
	{
		return info.ulRwSessionCount;
	}
}
