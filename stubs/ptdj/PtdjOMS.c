/*
 * Stand-in for the PTT device's ptdj driver, which these machines don't have: a plain JNI
 * library for the native methods of com.torvatec.ptt.PtdjOMS that simulates one device. Its
 * settings are read from Java system properties at each call:
 *   ptt.device.name  the device's name; while it is unset no device is connected
 *   ptt.firmware     the firmware version as the MMmmbb integer
 *   ptt.clamp15      clamp 15 voltage in mV; a negative value is returned as it is (an error code)
 *   ptt.clamp30      clamp 30 voltage in mV; likewise
 */
#include <jni.h>
#include <stdlib.h>

#define PTT_SUCCESS 0
#define PTT_NOT_CONNECTED -3
#define PTT_NOT_INITIALIZED -5

static int initialized;

/* The system property's value, or NULL when it is unset. */
static jstring property(JNIEnv *env, const char *key)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;");
	return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, key));
}

/* The system property read as an integer, 0 when it is unset. */
static jint number(JNIEnv *env, const char *key)
{
	jstring value = property(env, key);
	if (value == NULL) {
		return 0;
	}
	const char *text = (*env)->GetStringUTFChars(env, value, NULL);
	jint result = (jint) strtol(text, NULL, 10);
	(*env)->ReleaseStringUTFChars(env, value, text);
	return result;
}

static jshort clamp(JNIEnv *env, const char *key)
{
	return initialized ? (jshort) number(env, key) : PTT_NOT_INITIALIZED;
}

JNIEXPORT jshort JNICALL Java_com_torvatec_ptt_PtdjOMS_init_1PTT_1Device(JNIEnv *env, jobject self)
{
	if (property(env, "ptt.device.name") == NULL) {
		return PTT_NOT_CONNECTED;
	}
	initialized = 1;
	return PTT_SUCCESS;
}

JNIEXPORT jshort JNICALL Java_com_torvatec_ptt_PtdjOMS_de_1init_1PTT_1Device(JNIEnv *env, jobject self)
{
	if (!initialized) {
		return PTT_NOT_INITIALIZED;
	}
	initialized = 0;
	return PTT_SUCCESS;
}

JNIEXPORT jshort JNICALL Java_com_torvatec_ptt_PtdjOMS_getClamp15Voltage(JNIEnv *env, jobject self)
{
	return clamp(env, "ptt.clamp15");
}

JNIEXPORT jshort JNICALL Java_com_torvatec_ptt_PtdjOMS_getClamp30Voltage(JNIEnv *env, jobject self)
{
	return clamp(env, "ptt.clamp30");
}

JNIEXPORT jint JNICALL Java_com_torvatec_ptt_PtdjOMS_getDeviceStatusEx(JNIEnv *env, jobject self,
		jintArray values, jint length)
{
	if (!initialized) {
		return PTT_NOT_INITIALIZED;
	}
	jint voltages[2] = { number(env, "ptt.clamp15"), number(env, "ptt.clamp30") };
	jint count = length < 2 ? length : 2;
	if (count > 0) {
		(*env)->SetIntArrayRegion(env, values, 0, count, voltages);
	}
	return PTT_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_torvatec_ptt_PtdjOMS_getBMWDriverFirmwareEx(JNIEnv *env, jobject self)
{
	return number(env, "ptt.firmware");
}

JNIEXPORT jstring JNICALL Java_com_torvatec_ptt_PtdjOMS_getDeviceName(JNIEnv *env, jobject self)
{
	jstring name = property(env, "ptt.device.name");
	return name != NULL ? name : (*env)->NewStringUTF(env, "");
}
