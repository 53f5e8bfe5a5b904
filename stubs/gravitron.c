/*
 * Stand-in for the native GLES2 renderer library (libgravitron), which is not rebuilt here. It
 * draws nothing: it keeps what it is told (paths, size, running or paused, frames drawn, events
 * received by type) and writes one line to stderr for each call but the per-frame draw. Stderr
 * only: writes to stdout would break surefire's channel. NativeProbe_nativeState hands the kept
 * state to the tests.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define CLASS(name) Java_com_daltaro_lwp_utils_GLES2WallpaperService_##name

static char settingsPath[1024];
static int initCount, resumeCount, pauseCount, running, width, height, settingsChanges;
static long frames;
static int events[8];

static void copyString(JNIEnv *env, jstring s, char *out, size_t size)
{
	const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	snprintf(out, size, "%s", chars ? chars : "");
	if (chars)
		(*env)->ReleaseStringUTFChars(env, s, chars);
}

JNIEXPORT void JNICALL CLASS(nativeEnvJ2C)(JNIEnv *env, jclass cls, jstring data, jstring external, jstring settings, jstring apk)
{
	char dataPath[1024], externalPath[1024], apkPath[1024];
	copyString(env, data, dataPath, sizeof dataPath);
	copyString(env, external, externalPath, sizeof externalPath);
	copyString(env, settings, settingsPath, sizeof settingsPath);
	copyString(env, apk, apkPath, sizeof apkPath);
	fprintf(stderr, "gravitron: env data=%s external=%s settings=%s apk=%s\n", dataPath, externalPath, settingsPath, apkPath);
}

JNIEXPORT void JNICALL CLASS(nativeInitEngine)(JNIEnv *env, jclass cls, jint w, jint h, jint quality, jboolean preview)
{
	initCount++;
	running = 1;
	fprintf(stderr, "gravitron: init %dx%d quality=%d preview=%d\n", w, h, quality, preview);
}

JNIEXPORT void JNICALL CLASS(nativeResume)(JNIEnv *env, jclass cls, jlong tid)
{
	resumeCount++;
	running = 1;
	fprintf(stderr, "gravitron: resume tid=%ld\n", (long) tid);
}

JNIEXPORT void JNICALL CLASS(nativePause)(JNIEnv *env, jclass cls, jlong tid)
{
	pauseCount++;
	running = 0;
	fprintf(stderr, "gravitron: pause tid=%ld after %ld frames\n", (long) tid, frames);
}

JNIEXPORT void JNICALL CLASS(nativeResize)(JNIEnv *env, jclass cls, jint w, jint h)
{
	width = w;
	height = h;
	fprintf(stderr, "gravitron: resize %dx%d\n", w, h);
}

JNIEXPORT void JNICALL CLASS(nativeSendEvent)(JNIEnv *env, jclass cls, jobject event)
{
	jfieldID typeField = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, event), "mType", "I");
	int type = (*env)->GetIntField(env, event, typeField);
	if (type >= 0 && type < 8)
		events[type]++;
	fprintf(stderr, "gravitron: event type=%d\n", type);
}

JNIEXPORT void JNICALL CLASS(nativeDrawIteration)(JNIEnv *env, jclass cls)
{
	frames++;
}

JNIEXPORT void JNICALL CLASS(nativeSettingsOnChanged)(JNIEnv *env, jclass cls)
{
	FILE *file = fopen(settingsPath, "rb");
	long settingsBytes = -1;
	settingsChanges++;
	if (file) {
		fseek(file, 0, SEEK_END);
		settingsBytes = ftell(file);
		fclose(file);
	}
	fprintf(stderr, "gravitron: settings changed, %s holds %ld bytes\n", settingsPath, settingsBytes);
}

JNIEXPORT jstring JNICALL Java_com_daltaro_lwp_utils_NativeProbe_nativeState(JNIEnv *env, jclass cls)
{
	char state[256];
	snprintf(state, sizeof state, "init=%d resume=%d pause=%d running=%d width=%d height=%d frames=%ld mouse=%d command=%d changes=%d",
		initCount, resumeCount, pauseCount, running, width, height, frames, events[0], events[3], settingsChanges);
	return (*env)->NewStringUTF(env, state);
}
