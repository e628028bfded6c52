/*
 * Callbacks the module uses to create, destroy, lock and unlock mutexes; each mutex passed back is
 * one createMutex returned.
 */
package com.lordara.pkcs.pkcs11;

/**
 * The locking functions that the Cryptoki module calls back (CK_C_INITIALIZE_ARGS).
 */
public interface MutexMethod
{
	Object createMutex() throws PKCS11Exception;

	void destroyMutex(Object mutex) throws PKCS11Exception;

	void lockMutex(Object mutex) throws PKCS11Exception;

	void unlockMutex(Object mutex) throws PKCS11Exception;
}
