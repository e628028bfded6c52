/*
 * Flag and user-type values that classes take by implementing this interface; slot flags and
 * session flags are separate bit spaces, so 0x2 and 0x4 appear twice.
 */
package com.lordara.pkcs.pkcs11;

/**
 * The Cryptoki constants (PKCS #11 v2.20) that the wrapper classes share.
 */
public interface PKCS11Constants
{
	long CKF_TOKEN_PRESENT = 0x1L;
	long CKF_REMOVABLE_DEVICE = 0x2L;
	long CKF_HW_SLOT = 0x4L;

	long CKF_RW_SESSION = 0x2L;
	long CKF_SERIAL_SESSION = 0x4L;

	long CKU_SO = 0L;
	long CKU_USER = 1L;
}
