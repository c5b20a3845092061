/*
 * Stand-in for the game's native library libcocos2dcpp, which is not rebuilt here. It implements
 * the native methods that com.mivevan.historic.fruits declares by reporting each call and its
 * argument through android.util.Log under the tag "cocos2dcpp", as a game logs to logcat.
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *call, const char *arg)
{
	char text[512];
	snprintf(text, sizeof text, "%s %s", call, arg);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, text));
}

static void reportInt(JNIEnv *env, const char *call, jint value)
{
	char arg[16];
	snprintf(arg, sizeof arg, "%d", (int) value);
	report(env, call, arg);
}

static void reportString(JNIEnv *env, const char *call, jstring value)
{
	const char *arg = (*env)->GetStringUTFChars(env, value, NULL);
	report(env, call, arg);
	(*env)->ReleaseStringUTFChars(env, value, arg);
}

#define NATIVE(name, type) JNIEXPORT void JNICALL Java_com_mivevan_historic_fruits_##name(JNIEnv *env, jclass c, type value)

NATIVE(MyTouchevent, jboolean) { report(env, "MyTouchevent", value ? "true" : "false"); }
NATIVE(AdLoaded, jboolean) { report(env, "AdLoaded", value ? "true" : "false"); }
NATIVE(AdCurrentState, jint) { reportInt(env, "AdCurrentState", value); }
NATIVE(setversion, jstring) { reportString(env, "setversion", value); }
NATIVE(setLife, jint) { reportInt(env, "setLife", value); }
NATIVE(restartGame, jint) { reportInt(env, "restartGame", value); }
NATIVE(saveFile, jstring) { reportString(env, "saveFile", value); }
NATIVE(stopCocosSound, jstring) { reportString(env, "stopCocosSound", value); }
