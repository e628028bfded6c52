/*
 * Raw C_GetTokenInfo result; the byte arrays are blank-padded text that TokenInfo trims, and the
 * counts are longs.
 */
package com.lordara.pkcs.pkcs11.data;

/**
 * CK_TOKEN_INFO: information about a token.
 */
public class CK_TOKEN_INFO
{
	public byte[] label;
	public byte[] manufacturerID;
	public byte[] model;
	public byte[] serialNumber;
	public long flags;
	public long ulMaxSessionCount;
	public long ulSessionCount;
	public long ulMaxRwSessionCount;
	public long ulRwSessionCount;
	public long ulMaxPinLen;
	public long ulMinPinLen;
	public CK_VERSION hardwareVersion;
	public CK_VERSION firmwareVersion;
	public byte[] utcTime;
}
