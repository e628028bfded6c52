/*
 * Read-only view of one C_GetSessionInfo result; the values are a snapshot from the time of the
 * query and are not refreshed.
 */
package com.lordara.pkcs.pkcs11;

import com.lordara.pkcs.pkcs11.data.CK_SESSION_INFO;

/**
 * Information about a session.
 */
public class SessionInfo
{
	private CK_SESSION_INFO info;

	public SessionInfo(CK_SESSION_INFO info)
	{
		this.info = info;
	}

	public long getSlotID()
	{
		return info.slotID;
	}

	public long getState()
	{
		return info.state;
	}

	public long getFlags()
	{
		return info.flags;
	}

	public long getDeviceError()
	{
		return info.ulDeviceError;
	}
}
