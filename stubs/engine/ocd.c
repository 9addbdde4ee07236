/*
 * Stand-in for the game's native engine library, libOCD (not this project's to rebuild).
 * It holds no game: it implements every native method the Java side declares, getters answer
 * 0/false/null, and each call is appended as one line, name and arguments, to the file named by
 * the environment variable OCD_LOG (when set), so a run shows what Java told the engine.
 * init() does what the engine does at start: it calls back GL2JNILib.setupPaths() and
 * GL2JNILib.createView().
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	char text[8192];
	size_t len;
} Line;

static void add(Line *l, const char *s) {
	size_t n = strlen(s);
	if (l->len + n + 1 >= sizeof(l->text))
		n = sizeof(l->text) - l->len - 1;
	memcpy(l->text + l->len, s, n);
	l->len += n;
	l->text[l->len] = 0;
}

static void begin(Line *l, const char *name) {
	l->len = 0;
	l->text[0] = 0;
	add(l, name);
}

static void addInt(Line *l, long long v) {
	char b[32];
	snprintf(b, sizeof b, " %lld", v);
	add(l, b);
}

static void addFloat(Line *l, double v) {
	char b[64];
	snprintf(b, sizeof b, " %g", v);
	add(l, b);
}

static void addBool(Line *l, jboolean v) {
	add(l, v ? " true" : " false");
}

/* any object through String.valueOf(Object) */
static void addObject(JNIEnv *env, Line *l, jobject o) {
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
	jstring s = (jstring) (*env)->CallStaticObjectMethod(env, string, valueOf, o);
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	add(l, " ");
	add(l, c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	(*env)->DeleteLocalRef(env, s);
	(*env)->DeleteLocalRef(env, string);
}

/* a byte array as its text */
static void addBytes(JNIEnv *env, Line *l, jbyteArray a) {
	if (a == NULL) {
		add(l, " null");
		return;
	}
	jsize n = (*env)->GetArrayLength(env, a);
	char *b = malloc(n + 2);
	b[0] = ' ';
	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) (b + 1));
	b[n + 1] = 0;
	add(l, b);
	free(b);
}

static void end(Line *l) {
	const char *path = getenv("OCD_LOG");
	if (path == NULL || *path == 0)
		return;
	FILE *f = fopen(path, "a");
	if (f == NULL)
		return;
	fputs(l->text, f);
	fputc('\n', f);
	fclose(f);
}

#define LIB(name) Java_com_solsatra_gl2jni_GL2JNILib_##name
#define UC(cls, name) Java_com_solsatra_android_ANMP_GloftBTHM_uc_##cls##_##name
#define SOCIAL(cls, name) Java_com_solsatra_GLSocialLib_##cls##_##name

/* natives with no argument that only tell the engine something */
#define CALL0(fn, name) \
	JNIEXPORT void JNICALL fn(JNIEnv *env, jclass c) { Line l; begin(&l, name); end(&l); }

CALL0(LIB(ShowToastMessage), "ShowToastMessage")
CALL0(LIB(TurnOnWifi), "TurnOnWifi")
CALL0(LIB(TurnOffWifi), "TurnOffWifi")
CALL0(LIB(LaunchRateGame), "LaunchRateGame")
CALL0(LIB(OnKeyboardClosed), "OnKeyboardClosed")
CALL0(LIB(OnIGPClosed), "OnIGPClosed")
CALL0(LIB(OnGLLiveClosed), "OnGLLiveClosed")
CALL0(LIB(destroy), "destroy")
CALL0(LIB(step), "step")
CALL0(LIB(getViewSettings), "getViewSettings")
CALL0(LIB(initGL), "initGL")
CALL0(LIB(InitViewSettings), "InitViewSettings")
CALL0(LIB(onPause), "onPause")
CALL0(LIB(onResume), "onResume")
CALL0(UC(PushNotification_C2DMAndroidUtils, nativeInit), "C2DMAndroidUtils.nativeInit")
CALL0(UC(DataSharing, nativeInit), "DataSharing.nativeInit")
CALL0(UC(AndroidUtils, initMethods), "AndroidUtils.initMethods")
CALL0(SOCIAL(GameAPI_GameAPIAndroidGLSocialLib, nativeInit), "GameAPIAndroidGLSocialLib.nativeInit")
CALL0(SOCIAL(GameAPI_GameAPIAndroidGLSocialLib, nativeGameAPIDidPlusOneButton), "nativeGameAPIDidPlusOneButton")
CALL0(SOCIAL(GameAPI_GameAPIAndroidGLSocialLib, nativeGameAPIComplete), "nativeGameAPIComplete")
CALL0(SOCIAL(renren_RenrenAndroidGLSocialLib, nativeInit), "RenrenAndroidGLSocialLib.nativeInit")
CALL0(SOCIAL(renren_RenrenAndroidGLSocialLib, nativeOnRRDialogDidComplete), "nativeOnRRDialogDidComplete")
CALL0(SOCIAL(renren_RenrenAndroidGLSocialLib, nativeOnRRDialogDidNotComplete), "nativeOnRRDialogDidNotComplete")
CALL0(SOCIAL(PlatformAndroid, nativeInit), "PlatformAndroid.nativeInit")
CALL0(SOCIAL(facebook_FacebookAndroidGLSocialLib, nativeInit), "FacebookAndroidGLSocialLib.nativeInit")
CALL0(SOCIAL(weibo_SinaWeiboAndroidGLSocialLib, nativeInit), "SinaWeiboAndroidGLSocialLib.nativeInit")

/* natives with one int argument */
#define CALLI(fn, name) \
	JNIEXPORT void JNICALL fn(JNIEnv *env, jclass c, jint a) { Line l; begin(&l, name); addInt(&l, a); end(&l); }

CALLI(LIB(OnKeyDown), "OnKeyDown")
CALLI(LIB(OnKeyUp), "OnKeyUp")
CALLI(LIB(orientationChanged), "orientationChanged")
CALLI(LIB(focusChanged), "focusChanged")
CALLI(LIB(setNumExtraContext), "setNumExtraContext")

/* natives with one object argument */
#define CALLO(fn, name) \
	JNIEXPORT void JNICALL fn(JNIEnv *env, jclass c, jobject a) { Line l; begin(&l, name); addObject(env, &l, a); end(&l); }

CALLO(LIB(SplashScreenFunc), "SplashScreenFunc")
CALLO(SOCIAL(GameAPI_GameAPIAndroidGLSocialLib, nativeGameAPIDidNotComplete), "nativeGameAPIDidNotComplete")
CALLO(SOCIAL(renren_RenrenAndroidGLSocialLib, nativeOnRRDataLoad), "nativeOnRRDataLoad")
CALLO(SOCIAL(renren_RenrenAndroidGLSocialLib, nativeOnRRFailWithError), "nativeOnRRFailWithError")

/* the asset manager is kept for the engine's life, as the engine would */
static jobject assetManager;

JNIEXPORT void JNICALL LIB(nativeSetAssetManager)(JNIEnv *env, jclass c, jobject manager) {
	Line l;
	if (assetManager != NULL)
		(*env)->DeleteGlobalRef(env, assetManager);
	assetManager = (*env)->NewGlobalRef(env, manager);
	begin(&l, "nativeSetAssetManager");
	addBool(&l, manager != NULL);
	end(&l);
}

JNIEXPORT void JNICALL LIB(init)(JNIEnv *env, jclass c) {
	Line l;
	begin(&l, "init");
	end(&l);
	jmethodID setupPaths = (*env)->GetStaticMethodID(env, c, "setupPaths", "()V");
	(*env)->CallStaticVoidMethod(env, c, setupPaths);
	if ((*env)->ExceptionCheck(env))
		return;
	jmethodID createView = (*env)->GetStaticMethodID(env, c, "createView", "()V");
	(*env)->CallStaticVoidMethod(env, c, createView);
}

JNIEXPORT jint JNICALL LIB(GetGamelanguage)(JNIEnv *env, jclass c) {
	Line l;
	begin(&l, "GetGamelanguage");
	end(&l);
	return 0;
}

JNIEXPORT jboolean JNICALL LIB(IsPasswordInput)(JNIEnv *env, jclass c) {
	Line l;
	begin(&l, "IsPasswordInput");
	end(&l);
	return JNI_FALSE;
}

JNIEXPORT jint JNICALL LIB(getNumExtraContext)(JNIEnv *env, jclass c) {
	Line l;
	begin(&l, "getNumExtraContext");
	end(&l);
	return 0;
}

JNIEXPORT void JNICALL LIB(SuccessPurchase)(JNIEnv *env, jclass c, jfloat a) {
	Line l;
	begin(&l, "SuccessPurchase");
	addFloat(&l, a);
	end(&l);
}

JNIEXPORT void JNICALL LIB(resize)(JNIEnv *env, jclass c, jint w, jint h) {
	Line l;
	begin(&l, "resize");
	addInt(&l, w);
	addInt(&l, h);
	end(&l);
}

JNIEXPORT void JNICALL LIB(setPaths)(JNIEnv *env, jclass c, jobject base, jobject save, jobject settings) {
	Line l;
	begin(&l, "setPaths");
	addObject(env, &l, base);
	addObject(env, &l, save);
	addObject(env, &l, settings);
	end(&l);
}

JNIEXPORT void JNICALL LIB(touchEvent)(JNIEnv *env, jclass c, jint action, jint x, jint y, jint pid) {
	Line l;
	begin(&l, "touchEvent");
	addInt(&l, action);
	addInt(&l, x);
	addInt(&l, y);
	addInt(&l, pid);
	end(&l);
}

JNIEXPORT void JNICALL LIB(stateChanged)(JNIEnv *env, jclass c, jboolean lost) {
	Line l;
	begin(&l, "stateChanged");
	addBool(&l, lost);
	end(&l);
}

static void sensor(const char *name, jfloat x, jfloat y, jfloat z) {
	Line l;
	begin(&l, name);
	addFloat(&l, x);
	addFloat(&l, y);
	addFloat(&l, z);
	end(&l);
}

JNIEXPORT void JNICALL LIB(accelerometerEvent)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z) {
	sensor("accelerometerEvent", x, y, z);
}

JNIEXPORT void JNICALL LIB(gyroscopeEvent)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z) {
	sensor("gyroscopeEvent", x, y, z);
}

JNIEXPORT void JNICALL UC(GameActivity, UpdateCashWithAmount)(JNIEnv *env, jclass c, jint amount, jobject product, jobject order) {
	Line l;
	begin(&l, "UpdateCashWithAmount");
	addInt(&l, amount);
	addObject(env, &l, product);
	addObject(env, &l, order);
	end(&l);
}

JNIEXPORT void JNICALL UC(inappbilling_InAppBilling, nativePostEvent)(JNIEnv *env, jclass c, jint type, jint market, jint event, jobject data) {
	Line l;
	begin(&l, "InAppBilling.nativePostEvent");
	addInt(&l, type);
	addInt(&l, market);
	addInt(&l, event);
	addObject(env, &l, data);
	end(&l);
}

JNIEXPORT void JNICALL UC(PushNotification_C2DMAndroidUtils, nativeCallBack)(JNIEnv *env, jclass c, jint type, jint result, jobject values) {
	Line l;
	begin(&l, "nativeCallBack");
	addInt(&l, type);
	addInt(&l, result);
	addObject(env, &l, values);
	end(&l);
}

JNIEXPORT void JNICALL SOCIAL(GameAPI_GameAPIAndroidGLSocialLib, nativeGameAPICompleteWithData)(JNIEnv *env, jclass c, jobject s, jboolean flag, jbyteArray data) {
	Line l;
	begin(&l, "nativeGameAPICompleteWithData");
	addObject(env, &l, s);
	addBool(&l, flag);
	addBytes(env, &l, data);
	end(&l);
}
