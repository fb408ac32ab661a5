/*
 * Stand-in for the native game engine (libiron), which is not part of this project: see
 * README.md. It renders nothing. It records each call it gets, with its arguments, one line
 * each, on standard error and, once nativeSetPaths has named the write path, in engine.log there.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *logFile;

static void record(const char *format, ...) {
    char line[2048];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    pthread_mutex_lock(&lock);
    fprintf(stderr, "libiron: %s\n", line);
    if (logFile) {
        fprintf(logFile, "%s\n", line);
        fflush(logFile);
    }
    pthread_mutex_unlock(&lock);
}

/* The UTF-8 text of a Java string, or "null"; give it back with release(). */
static const char *utf(JNIEnv *env, jstring text) {
    return text ? (*env)->GetStringUTFChars(env, text, NULL) : "null";
}

static void release(JNIEnv *env, jstring text, const char *chars) {
    if (text) {
        (*env)->ReleaseStringUTFChars(env, text, chars);
    }
}

#define ACTIVITY(name) Java_com_tencent_tmgp_iron_IronActivity_##name

JNIEXPORT void JNICALL ACTIVITY(nativeSetPaths)(JNIEnv *env, jobject self, jobject context,
        jobject assets, jstring writePath, jstring exAsset) {
    const char *path = utf(env, writePath), *ex = utf(env, exAsset);
    char name[1024];
    snprintf(name, sizeof name, "%s/engine.log", path);
    pthread_mutex_lock(&lock);
    if (logFile) {
        fclose(logFile);
    }
    logFile = fopen(name, "a");
    pthread_mutex_unlock(&lock);
    record("nativeSetPaths %s %s %s %s", context ? "context" : "null", assets ? "assets" : "null",
           path, ex);
    release(env, writePath, path);
    release(env, exAsset, ex);
}

JNIEXPORT void JNICALL ACTIVITY(nativeInit)(JNIEnv *env, jobject self, jint width, jint height,
        jboolean cutout) {
    record("nativeInit %d %d %d", width, height, cutout);
}

JNIEXPORT void JNICALL ACTIVITY(nativeResize)(JNIEnv *env, jobject self, jint width, jint height) {
    record("nativeResize %d %d", width, height);
}

JNIEXPORT void JNICALL ACTIVITY(nativeRender)(JNIEnv *env, jobject self) {
    record("nativeRender");
}

JNIEXPORT void JNICALL ACTIVITY(nativePause)(JNIEnv *env, jobject self) {
    record("nativePause");
}

JNIEXPORT void JNICALL ACTIVITY(nativeResume)(JNIEnv *env, jobject self) {
    record("nativeResume");
}

JNIEXPORT void JNICALL ACTIVITY(nativeDeviceBackKey)(JNIEnv *env, jobject self) {
    record("nativeDeviceBackKey");
}

JNIEXPORT void JNICALL ACTIVITY(nativeTouch)(JNIEnv *env, jobject self, jint type, jfloat x,
        jfloat y, jint index) {
    record("nativeTouch %d %.1f %.1f %d", type, x, y, index);
}

JNIEXPORT void JNICALL ACTIVITY(nativeEditBoxChanged)(JNIEnv *env, jobject self, jstring text) {
    const char *chars = utf(env, text);
    record("nativeEditBoxChanged %s", chars);
    release(env, text, chars);
}

JNIEXPORT void JNICALL ACTIVITY(nativePurchaseSuccess)(JNIEnv *env, jobject self, jint resultCode,
        jstring orderNo) {
    const char *order = utf(env, orderNo);
    record("nativePurchaseSuccess %d %s", resultCode, order);
    release(env, orderNo, order);
}

JNIEXPORT void JNICALL ACTIVITY(nativeLoginResult)(JNIEnv *env, jobject self, jboolean success,
        jstring uid, jstring name, jstring filePath) {
    const char *u = utf(env, uid), *n = utf(env, name), *f = utf(env, filePath);
    record("nativeLoginResult %d %s %s %s", success, u, n, f);
    release(env, uid, u);
    release(env, name, n);
    release(env, filePath, f);
}

JNIEXPORT void JNICALL ACTIVITY(nativeMouseScrollWheel)(JNIEnv *env, jobject self, jfloat v) {
    record("nativeMouseScrollWheel %.1f", v);
}

JNIEXPORT void JNICALL Java_com_easytech_lib_ecNative_onEnterBackground(JNIEnv *env, jobject self) {
    record("onEnterBackground");
}

JNIEXPORT void JNICALL Java_com_easytech_lib_ecNative_onEnterForeground(JNIEnv *env, jobject self) {
    record("onEnterForeground");
}
