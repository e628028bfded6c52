/*
 * Wraps a PKCS#11 module behind a small facade: getInstance chooses the implementation from the
 * path, and the instance methods forward to that module and wrap raw results in Info and Slot
 * objects. Paths ending in .xml get PKCS11JCEImpl with no native code. Any other path first loads
 * the jpkcs11 native library, once per JVM, and gets PKCS11JNIImpl. The PKCS#11 standard requires
 * C_Initialize before other module calls, so initialize comes first.
 */
package com.lordara.pkcs.pkcs11;

import com.lordara.pkcs.pkcs11.data.CK_INFO;
import com.lordara.pkcs.pkcs11.jce.PKCS11JCEImpl;
import com.lordara.pkcs.pkcs11.jni.PKCS11JNIImpl;

/**
 * <p> This class represents a PKCS#11 device.  In fact, it provides
 * a wrapper for relevant Cryptoki structure and functions.
 */
public class Device {
    private static boolean  loaded;

    static {
        System.getProperty("file.separator", "/");
    }
    
    /**
     * Path of underlying Cryptoki library or XML configuration
     */
    private String      path;

    /**
     * PKCS#11 Wrapper interface
     */
    private PKCS11 module;
    
    /**
     * Constructs a device backed by the given PKCS#11 module.
     */
    public Device(String path, PKCS11 module) {
        this.path = path;
        this.module = module;
    }
    
    /**
     * Loads the PKCS#11 wrapper library (i.e. jpkcs11) to JVM.
     */
    private synchronized static void loadLibrary() throws PKCS11Exception {
        // The flag and the synchronized modifier make the native load happen once even when
        // several threads arrive first; the flag is set only after a successful load, so a failed
        // attempt is retried on the next call.
        if (loaded)
            return;
        
        try {
            System.loadLibrary("jpkcs11");
            
        } catch (SecurityException se) {
            throw new PKCS11Exception("Security Violation : " + se.getMessage());
        } catch (UnsatisfiedLinkError ule) {
            throw new PKCS11Exception("Failed to link PKCS#11 wrapper : " + ule.getMessage());
        }
        loaded = true;
    }
    
    private static native void a(MutexMethod m) throws PKCS11Exception;
    
    public static Device getInstance(String name)throws PKCS11Exception {
        Device dev = null;
        // last 4 characters of name
        String ext = name.substring(name.length() - 4, name.length());
        if (ext.equals(".xml")){
            PKCS11JCEImpl pdev = new PKCS11JCEImpl(name);
            dev = new Device(name, pdev);
        } else {
            loadLibrary();
            PKCS11JNIImpl pdev = new PKCS11JNIImpl(name);
            dev = new Device(name, pdev);
        }
        return dev;
    }
    
    public static void setMutexMethod(MutexMethod method) throws PKCS11Exception {
        // The native library must be linked before the native method below can be invoked.
        loadLibrary();
        a(method);
    }
    
    public void finalize() throws Throwable {
        path = null;
        module = null;
    }
    
    public Info getInfo() throws PKCS11Exception {
        CK_INFO self = module.C_GetInfo();
        return new Info(self);
    }
    
    public PKCS11 getModule(){
        return module;
    }
    
    public Slot[] getSlotList(boolean tokenPresent) throws PKCS11Exception {
        // Each returned slot id becomes a Slot sharing this device's module; an empty id list
        // gives an empty array.
        long[] list = module.C_GetSlotList(tokenPresent);
        
        Slot[] self = new Slot[list.length];
        for (int i = 0; i < list.length; i++) {
            self[i] = new Slot(module, list[i]);
        }
        return self;
    }
    
    public void initialize(boolean threadEnabled) throws PKCS11Exception {
        module.C_Initialize(threadEnabled);
    }
    
    public String toString() {
        return null;
    }
}
