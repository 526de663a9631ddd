/* GetLunarStr(category, index): category 33 is the era list of the date dialog (eras.c), the
   others are the day almanac texts (lunar_daystr, dayalmanac.c). Never NULL. */
#include <jni.h>
#include "lunar.h"

/* eras.c */
const char *lunar_era(int idx, char *buf);

JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_GetLunarStr(JNIEnv *env, jclass cls, jint cat, jint idx)
{
	char buf[256];

	buf[0] = 0;
	return (*env)->NewStringUTF(env, cat == 33 ? lunar_era(idx, buf) : lunar_daystr(cat, idx, buf));
}
