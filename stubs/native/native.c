/*
 * Stand-in for the game's native engine and renderer (libnative), which this project does not hold.
 * It exports exactly the native methods that NativeLibrary, GameThread and RendererImpl declare. It is
 * no game: each function writes one line to stderr naming itself, with its numbers where it has some,
 * and calls nothing back into Java. stdout is left alone, since it would corrupt surefire's channel.
 */
#include <jni.h>
#include <stdio.h>

#define JNI_NAME(aClass, aMethod) Java_com_telvavan_tankherobeta_##aClass##_##aMethod

static jint intField(JNIEnv *aEnv, jobject aObject, jclass aClass, const char *aName)
{
	return (*aEnv)->GetIntField(aEnv, aObject, (*aEnv)->GetFieldID(aEnv, aClass, aName, "I"));
}

static jboolean booleanField(JNIEnv *aEnv, jobject aObject, jclass aClass, const char *aName)
{
	return (*aEnv)->GetBooleanField(aEnv, aObject, (*aEnv)->GetFieldID(aEnv, aClass, aName, "Z"));
}

static jfloat floatField(JNIEnv *aEnv, jobject aObject, jclass aClass, const char *aName)
{
	return (*aEnv)->GetFloatField(aEnv, aObject, (*aEnv)->GetFieldID(aEnv, aClass, aName, "F"));
}

/* A call that takes only the renderer lock and the ThreadUtil instance writes its name. */
#define NAME_ONLY(aClass, aMethod) \
	JNIEXPORT void JNICALL JNI_NAME(aClass, aMethod)(JNIEnv *aEnv, jclass aJavaClass, jobject aRendererLock, jobject aThreadUtil) \
	{ \
		fprintf(stderr, "native: " #aMethod "\n"); \
	}

NAME_ONLY(GameThread, nativeGameInit)
NAME_ONLY(GameThread, nativeGamePause)
NAME_ONLY(GameThread, nativeGameResume)
NAME_ONLY(GameThread, nativeGameShutdown)
NAME_ONLY(RendererImpl, nativeRendererInit)
NAME_ONLY(RendererImpl, nativeRendererShutdown)
NAME_ONLY(RendererImpl, nativeRendererDraw)

/* Appends "<event>=<x>,<y> id <id>" for a touch event that the buffer carries. */
static void printTouch(JNIEnv *aEnv, jobject aBuffer, jclass aClass, const char *aEvent, const char *aFlag, const char *aX, const char *aY, const char *aId)
{
	if (booleanField(aEnv, aBuffer, aClass, aFlag))
		fprintf(stderr, " %s=%d,%d id %d", aEvent, intField(aEnv, aBuffer, aClass, aX), intField(aEnv, aBuffer, aClass, aY), intField(aEnv, aBuffer, aClass, aId));
}

JNIEXPORT void JNICALL JNI_NAME(NativeLibrary, applicationInit)(JNIEnv *aEnv, jclass aClass)
{
	fprintf(stderr, "native: applicationInit\n");
}

JNIEXPORT void JNICALL JNI_NAME(NativeLibrary, applicationShutdown)(JNIEnv *aEnv, jclass aClass)
{
	fprintf(stderr, "native: applicationShutdown\n");
}

JNIEXPORT void JNICALL JNI_NAME(GameThread, nativeGameUpdate)(JNIEnv *aEnv, jclass aClass, jobject aRendererLock, jobject aThreadUtil, jint aElapsedTime, jobject aInputBuffer)
{
	jclass bufferClass = (*aEnv)->GetObjectClass(aEnv, aInputBuffer);
	fprintf(stderr, "native: nativeGameUpdate %d ms", aElapsedTime);
	printTouch(aEnv, aInputBuffer, bufferClass, "down", "mDown", "mDownX", "mDownY", "mPointerId");
	printTouch(aEnv, aInputBuffer, bufferClass, "move", "mMotion", "mMotionX", "mMotionY", "mPointerId");
	printTouch(aEnv, aInputBuffer, bufferClass, "up", "mUp", "mUpX", "mUpY", "mPointerId");
	printTouch(aEnv, aInputBuffer, bufferClass, "down2", "mDown2", "mDownX2", "mDownY2", "mPointerId2");
	printTouch(aEnv, aInputBuffer, bufferClass, "move2", "mMotion2", "mMotionX2", "mMotionY2", "mPointerId2");
	printTouch(aEnv, aInputBuffer, bufferClass, "up2", "mUp2", "mUpX2", "mUpY2", "mPointerId2");
	if (booleanField(aEnv, aInputBuffer, bufferClass, "mTrackBallMotion"))
		fprintf(stderr, " trackball=%g,%g", floatField(aEnv, aInputBuffer, bufferClass, "mTrackBallMotionX"), floatField(aEnv, aInputBuffer, bufferClass, "mTrackBallMotionY"));
	if (booleanField(aEnv, aInputBuffer, bufferClass, "mTrackBallPush"))
		fprintf(stderr, " trackball push");
	fprintf(stderr, "\n");
}

JNIEXPORT void JNICALL JNI_NAME(RendererImpl, nativeRendererResize)(JNIEnv *aEnv, jclass aClass, jobject aRendererLock, jobject aThreadUtil, jint aWidth, jint aHeight)
{
	fprintf(stderr, "native: nativeRendererResize %d x %d\n", aWidth, aHeight);
}
