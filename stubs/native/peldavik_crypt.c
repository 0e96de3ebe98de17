/*
 * Stand-in for the native key store that SecurityUtils loads. The release keys are not part
 * of these sources, so it holds none and every call answers NULL: the licence and key
 * operations that rest on it keep refusing.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_peldavik_security_SecurityUtils_nativeGetPrivateRSAPrivKey(JNIEnv *env, jclass clazz) {
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_peldavik_security_SecurityUtils_nativeGetPrivateRSAPubKey(JNIEnv *env, jclass clazz) {
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_peldavik_security_SecurityUtils_nativeGetOpenWeatherMapAPIKey(JNIEnv *env, jclass clazz) {
    return NULL;
}
