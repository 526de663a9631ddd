/* ChineseTranList: the traditional/simplified lists (tranlist.h, made by tables/tranlist.sh).
   YearLuck: the current year by the machine's clock. */
#include <jni.h>
#include <time.h>
#include "tranlist.h"

JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_ChineseTranList(JNIEnv *env, jclass cls, jboolean trad)
{
	return (*env)->NewStringUTF(env, trad ? TRAN_TRAD : TRAN_SIMP);
}

JNIEXPORT jint JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_YearLuck(JNIEnv *env, jclass cls)
{
	time_t now = time(NULL);
	struct tm tm;

	localtime_r(&now, &tm);
	return tm.tm_year + 1900;
}
