/*
 * Raw C_GetMechanismInfo result; flags hold the CKF function bits.
 */
package com.lordara.pkcs.pkcs11.data;

/**
 * CK_MECHANISM_INFO: key sizes and functions of a mechanism.
 */
public class CK_MECHANISM_INFO
{
	public long ulMinKeySize;
	public long ulMaxKeySize;
	public long flags;
}
