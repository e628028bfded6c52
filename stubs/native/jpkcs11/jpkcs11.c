/*
 * Stand-in for libjpkcs11, the JNI wrapper of a PKCS#11 module (a hardware security module):
 * the native method of com.lordara.pkcs.pkcs11.Device that hands the module the Java mutex
 * callbacks. The module itself is the Java stand-in stubs/com/lordara/pkcs/pkcs11/jni/
 * PKCS11JNIImpl, which needs no callbacks, so they are accepted and not kept.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_lordara_pkcs_pkcs11_Device_a(JNIEnv *env, jclass cls, jobject mutexMethod)
{
    (void) env;
    (void) cls;
    (void) mutexMethod;
}
