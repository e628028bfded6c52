/*
 * Raw C_GetInfo result: versions and text fields as the module filled them.
 */
package com.lordara.pkcs.pkcs11.data;

/**
 * CK_INFO: general information about the Cryptoki module.
 */
public class CK_INFO
{
	public CK_VERSION cryptokiVersion;
	public byte[] manufacturerID;
	public long flags;
	public byte[] libraryDescription;
	public CK_VERSION libraryVersion;
}
