/*
 * Implements the mutex callbacks with Java Mutex objects: createMutex hands out a new Mutex,
 * lockMutex and unlockMutex delegate to it, and destroyMutex only sets its destroyed flag.
 * lockMutex rejects a null, destroyed or non-Mutex handle with code 416, and destroyMutex rejects
 * null the same way.
 */
package com.lordara.pkcs.pkcs11;

/**
 * <p>DefaultMutexMethod supplies PKCS11 wrapper library with
 * mechanisms to lock and unlock native mutexs.</p>
 *
 */
public class DefaultMutexMethod implements MutexMethod {
    public Object createMutex() throws PKCS11Exception {
        return new Mutex();
    }
    
    public void destroyMutex(Object mutex) throws PKCS11Exception {
        if (mutex == null)
            throw new PKCS11Exception(416L);
        
        Mutex m = (Mutex)mutex;
        // Destroying twice is harmless; the object is only marked, and later lock calls on it are
        // refused.
        if (!m.destroyed) {
            m.destroyed = true;
        }
    }
    
    public void lockMutex(Object mutex) throws PKCS11Exception {
        if (mutex == null)
            throw new PKCS11Exception(416L);
        
        try {
            Mutex m = (Mutex)mutex;
            if (m.destroyed)
                throw new PKCS11Exception(416L);
            m.lock();
        } catch (ClassCastException cce) {
            throw new PKCS11Exception(416L);
        }
    }
    
    public void unlockMutex(Object mutex) throws PKCS11Exception {
        if (mutex == null)
            throw new PKCS11Exception(416L);
        
        try {
            Mutex m = (Mutex)mutex;
            if (m.destroyed)
                throw new PKCS11Exception(416L);
            m.unlock();
        } catch (IllegalMonitorStateException ims) {
            System.err.println("Illegal Unlock");
            throw new PKCS11Exception(417L);
        } catch (ClassCastException cce) {
            System.err.println("Bad Mutex");
            throw new PKCS11Exception(416L);
        } catch (Exception ex){
            ex.printStackTrace();
            throw new PKCS11Exception(5L);
        }
    }

}
