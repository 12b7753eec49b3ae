/*
 * Stand-in for the cocos2d-x game's native library libcocos2dcpp (the engine and the game are not
 * rebuilt here). It holds the natives that the four ChessPuzzle activities declare: the game's
 * language is English, and the two notifications are written to the Android log, as the game
 * would, under the tag "cocos2dcpp".
 */
#include <jni.h>

static void notify(JNIEnv *env, const char *what)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, what));
}

#define GAME(cls) \
	JNIEXPORT jstring JNICALL Java_##cls##_getGameLanguage(JNIEnv *env, jclass c) \
	{ return (*env)->NewStringUTF(env, "English"); } \
	JNIEXPORT void JNICALL Java_##cls##_emailAccountSetted(JNIEnv *env, jclass c) \
	{ notify(env, "emailAccountSetted"); } \
	JNIEXPORT void JNICALL Java_##cls##_earnedIncentive(JNIEnv *env, jclass c) \
	{ notify(env, "earnedIncentive"); }

GAME(com_taltator_dailychess_1free_1_1amazon_ChessPuzzle)
GAME(com_taltator_dailychess_1paid_1_1google_ChessPuzzle)
GAME(com_taltator_heine_1schach_1free_1_1amazon_ChessPuzzle)
GAME(com_brasavo_heine_1schach_1free_1_1google_ChessPuzzle)
