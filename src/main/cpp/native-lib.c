/*
 * native-lib: RetrofitClient.getSecureURL, the config server's base URL. It holds no URL of its
 * own: it returns the JVM system property cashin.config.url (null when unset), which points the
 * app at the config server, here the stand-in of stubs/ on 127.0.0.1.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_velleren_cashin_ApiClass_RetrofitClient_getSecureURL(JNIEnv *env, jclass clazz) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "cashin.config.url"));
}
