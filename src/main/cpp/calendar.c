/* Calendar natives: Calconv, GetMonthDay, Sun8Words, LunarTime, GetYanYinHon (lunar.c does
   the work). Years come in the app's numbering, -1 = 1 BC (0 from typed entry is also 1 BC), and
   are read as astronomical years (y < 0 as y + 1). */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include "lunar.h"

/* in: [1] year, [2] month, [3] day; out: [4] lunar year, [5] lunar month (< 0 leap), [6] lunar
   day, [7] weekday (0 Sunday), [8] day stem, [9] day branch, [10] mansion; returns 1 + the
   sexagenary index of the lunar year, 0 for a date that does not exist */
JNIEXPORT jint JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_Calconv(JNIEnv *env, jclass cls, jintArray a)
{
	jint v[11] = {0};
	int n = (*env)->GetArrayLength(env, a), p;
	long jdn;
	struct lunar_sui s;
	struct lunar_date ld;

	if (n > 11)
		n = 11;
	if (n < 4)
		return 0;
	(*env)->GetIntArrayRegion(env, a, 0, n, v);
	v[1] += v[1] < 0;
	if (v[3] < 1 || v[3] > lunar_month_days(v[1], v[2]))
		return 0;
	jdn = lunar_jdn(v[1], v[2], v[3]);
	s.n = 0;
	lunar_from_jdn(jdn, &s, &ld);
	p = lunar_day_pillar(jdn);
	v[4] = ld.year - (ld.year <= 0);
	v[5] = ld.leap ? -ld.month : ld.month;
	v[6] = ld.day;
	v[7] = lunar_weekday(jdn);
	v[8] = p % 10;
	v[9] = p % 12;
	v[10] = lunar_mansion(jdn);
	if (n > 4)
		(*env)->SetIntArrayRegion(env, a, 4, n - 4, v + 4);
	return ld.cycle + 1;
}

JNIEXPORT jint JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_GetMonthDay(JNIEnv *env, jclass cls, jint y, jint m)
{
	return lunar_month_days(y + (y < 0), m);
}

/* in: [0..5] year, month, day, hour, minute, second (UTC+8); sunt = minus the east longitude
   as degrees.minutes; out: [0..3] year, month, day, hour pillar; returns the true solar time */
JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_Sun8Words(JNIEnv *env, jclass cls, jintArray a, jdouble sunt)
{
	jint v[6] = {0}, out[4];
	int n = (*env)->GetArrayLength(env, a), o[4], i;
	double lon = fabs(sunt), deg = floor(lon), f = (lon - deg) * 100, t;
	char buf[40];

	if (f < 60 - 1e-6)	/* minutes; "139.63" style values are decimal degrees */
		lon = deg + f / 60;
	if (sunt > 0)
		lon = -lon;
	(*env)->GetIntArrayRegion(env, a, 0, n < 6 ? n : 6, v);
	v[0] += v[0] < 0;
	t = lunar_pillars(v[0], v[1], v[2], v[3], v[4], v[5], lon, o);
	for (i = 0; i < 4; i++)
		out[i] = o[i];
	(*env)->SetIntArrayRegion(env, a, 0, n < 4 ? n : 4, out);
	i = (int)(t * 3600);
	snprintf(buf, sizeof buf, "真太陽時 %02d:%02d:%02d", i / 3600, i / 60 % 60, i % 60);
	return (*env)->NewStringUTF(env, buf);
}

/* 24 records "yyyy/mm/ddHH:MM:SS" (UTC+8) from the 春分 of year y to the 驚蟄 of y + 1 */
JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_LunarTime(JNIEnv *env, jclass cls, jint y)
{
	char buf[24 * 24], *p = buf;
	int i, yy, m, d, s;
	double jd;
	long j;

	for (i = 5; i < 29; i++) {
		jd = lunar_term_jd(i < 24 ? y : y + 1, i % 24) + 8 / 24.0 + 0.5;
		j = (long)floor(jd);
		s = (int)floor((jd - j) * 86400 + 0.5);
		if (s >= 86400) {
			s -= 86400;
			j++;
		}
		lunar_ymd(j, &yy, &m, &d);
		p += sprintf(p, "%04d/%02d/%02d%02d:%02d:%02d", yy, m, d, s / 3600, s / 60 % 60, s % 60);
	}
	return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_GetYanYinHon(JNIEnv *env, jclass cls, jbyteArray term, jbyteArray stem)
{
	char t[16], s[16], buf[16];
	int tn = term ? (*env)->GetArrayLength(env, term) : 0, sn = stem ? (*env)->GetArrayLength(env, stem) : 0;

	if (tn > 16)
		tn = 16;
	if (sn > 16)
		sn = 16;
	if (tn)
		(*env)->GetByteArrayRegion(env, term, 0, tn, (jbyte *)t);
	if (sn)
		(*env)->GetByteArrayRegion(env, stem, 0, sn, (jbyte *)s);
	return (*env)->NewStringUTF(env, lunar_yanyinhon(t, tn, s, sn, buf));
}
