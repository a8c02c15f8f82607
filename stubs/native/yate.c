/* Stand-in for the app's native library "yate" (libyate.so), which hands EncryptTool its keys and
 * salts: this one hands out keys of its own for runs and tests on this machine. */
#include <jni.h>

static jstring str(JNIEnv *env, const char *s) {
    return (*env)->NewStringUTF(env, s);
}

JNIEXPORT jstring JNICALL Java_com_fenbevia_yatemodule_util_EncryptTool_getAesKey(JNIEnv *env, jclass cls) {
    return str(env, "standin-aes-key!");
}

JNIEXPORT jstring JNICALL Java_com_fenbevia_yatemodule_util_EncryptTool_getApkSalt(JNIEnv *env, jclass cls) {
    return str(env, "standin-apk-salt");
}

JNIEXPORT jstring JNICALL Java_com_fenbevia_yatemodule_util_EncryptTool_getPswSalt(JNIEnv *env, jclass cls) {
    return str(env, "standin-psw-salt");
}
