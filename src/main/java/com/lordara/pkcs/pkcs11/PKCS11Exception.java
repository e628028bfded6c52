package com.lordara.pkcs.pkcs11;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*
 * A PKCS#11 Exception.
 */
public class PKCS11Exception extends Exception
{
	// message texts keyed by the hexadecimal error code
	private static ResourceBundle messageBundle =
		ResourceBundle.getBundle("com.lordara.i18n.pkcs.pkcs11.PKCS11Exception_Text");

	/**
	 * -1 marks an exception built from a text message. Error codes are assumed to be non-negative.
	 */
	private long errorCode = -1;

	/**
	 * Generate PKCS#11Exception.
	 * 
	 * @param errCode error code.
	 */
	public PKCS11Exception(long errCode)
	{
		super();
		errorCode = errCode;
	}
	
	/**
	 * Generate PKCS#11Exception.
	 * 
	 * @param s error description.
	 */
	public PKCS11Exception(String s)
	{
		super(s);
	}

	/**
	 * Return errorCode.
	 */
	public long getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Report meaningful information of PKCS#11Exception
	 */
	@Override
	public String getMessage()
	{
		// Exceptions built from a string keep their given message.
		if (errorCode < 0)
		{
			return super.getMessage();
		}
		
		StringBuffer sb = new StringBuffer();
		// The code is truncated to int before the hex lookup, so codes above 2^31 use the hex of a
		// negative int as the key.
		String key = "0x" + Mutex.toHexString((int)errorCode);

		// messageBundle is never null here, because getBundle throws instead of returning null.
		// This branch is therefore not reached.
		if (messageBundle == null)
		{
			sb.append("PKCS11 Return : " + key);
		}
		else
		{
			String value = null;
			try
			{
				value = messageBundle.getString(key);
			}
			catch(MissingResourceException ex)
			{
				// When the code has no bundle entry, only the bare hex key is returned, without
				// the "PKCS11 Return" prefix used by the other branches.
				return key;
			}

			if (value == null)
			{
				sb.append("PKCS11 Return : " + key + " : No text available");
			}
			else
			{
				sb.append(value);
			}
		}
		return new String(sb);
	}
}
