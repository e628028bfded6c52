/*
 * Raw C_GetSessionInfo result, read through SessionInfo.
 */
package com.lordara.pkcs.pkcs11.data;

/**
 * CK_SESSION_INFO: information about a session.
 */
public class CK_SESSION_INFO
{
	public long slotID;
	public long state;
	public long flags;
	public long ulDeviceError;
}
