/* DateToURL(year, month, kind, base): the URL of the downloaded data of a year before 1900, kind
   1 month, 2 year, 4 hour: "<base>/<m|y|h><signed 4-digit year>-<MM>.gif", e.g.
   "http://files.lunar.example/~owner/m-0500-03.gif" for month 3 of year -500 and
   ".../h+1899-12.gif" for the hours of 1899-12. The data server stand-in
   (stubs/servers/DataServer.java) answers these names. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_DateToURL(JNIEnv *env, jclass cls, jint y, jint m, jint kind, jbyteArray base)
{
	char buf[1100];
	int n = base ? (*env)->GetArrayLength(env, base) : 0;

	if (n > 1024)
		n = 1024;
	if (n)
		(*env)->GetByteArrayRegion(env, base, 0, n, (jbyte *)buf);
	snprintf(buf + n, sizeof buf - n, "/%c%+05d-%02d.gif", kind == 2 ? 'y' : kind == 4 ? 'h' : 'm', (int)y, (int)m);
	return (*env)->NewStringUTF(env, buf);
}
