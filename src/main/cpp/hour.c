/* Hour view natives: HourContent (宜/忌 codes of the 12 two-hour periods of a day pillar) and
   SunTimes (sunrise, sunset, transit, dawn, dusk); the hour rules are shared with
   gen/gen_hour.c. Day pillar index p: stem p%10, branch p%12 (0 = 甲子); period k = 0..11 is
   the hour branch (子 = 23:00-01:00). */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <string.h>
#include "lunar.h"

#define RAD (3.14159265358979323846 / 180)

/* the 12 hour gods from 青龍; 黃道 (吉) are 青龍 明堂 金匱 天德 玉堂 司命 */
const char *const hour_god_name[12] = {"青龍","明堂","天刑","朱雀","金匱","天德","白虎","玉堂","天牢","玄武","司命","勾陳"};
#define YELLOW 0x4b3	/* bits of the 黃道 gods */
/* relations of a period with its day, in the order of their names */
enum { GUI, LU, HE6, HE3, PO, XING, HAI, KONG, WBY, JIELU, NREL };
static const char *const REL_NAME[NREL] = {"貴人","日祿","六合","三合","日破","日刑","日害","旬空","五不遇","截路"};
#define GOOD_RELS ((1 << GUI) | (1 << LU) | (1 << HE6) | (1 << HE3))
/* 祿 branch by day stem */
static const unsigned char LU_ZHI[10] = {2,3,5,6,5,6,8,9,11,0};
/* branch that a branch punishes (子刑卯, 寅刑巳, 巳刑申, 申刑寅, 丑刑戌, 戌刑未, 未刑丑; 辰午酉亥 self) */
static const unsigned char XING_ZHI[12] = {3,10,5,0,4,8,6,1,2,9,7,11};
/* activities as HourView decodes them: a祭祀 b嫁娶 c上官 d開市 e祈福 f求財 g安床 h入宅 i出行
   j移徙 k交易 l修造 m求嗣 n動土 o作灶 p上樑 q見貴 r焚香 t行船 u行舟 w祀灶 x蓋屋 */
static const char *const GOD_ACT[12] = {
	"abdeij",	/* 青龍: 宜 祭祀 嫁娶 開市 祈福 出行 移徙 */
	"cehq",		/* 明堂: 宜 上官 祈福 入宅 見貴 */
	"cij",		/* 天刑: 忌 上官 出行 移徙 */
	"cdk",		/* 朱雀: 忌 上官 開市 交易 */
	"bdfkm",	/* 金匱: 宜 嫁娶 開市 求財 交易 求嗣 */
	"aelpr",	/* 天德: 宜 祭祀 祈福 修造 上樑 焚香 */
	"bgin",		/* 白虎: 忌 嫁娶 安床 出行 動土 */
	"ghlnx",	/* 玉堂: 宜 安床 入宅 修造 動土 蓋屋 */
	"bchj",		/* 天牢: 忌 嫁娶 上官 入宅 移徙 */
	"fikt",		/* 玄武: 忌 求財 出行 交易 行船 */
	"aeow",		/* 司命: 宜 祭祀 祈福 作灶 祀灶 */
	"lnpx"};	/* 勾陳: 忌 修造 動土 上樑 蓋屋 */
static const char *const REL_ACT[NREL] = {
	"ceq",		/* 貴人: 宜 上官 祈福 見貴 */
	"df",		/* 日祿: 宜 開市 求財 */
	"bkm",		/* 六合: 宜 嫁娶 交易 求嗣 */
	"bk",		/* 三合: 宜 嫁娶 交易 */
	"",		/* 日破: the whole period is 日時相沖 */
	"bc",		/* 日刑: 忌 嫁娶 上官 */
	"bg",		/* 日害: 忌 嫁娶 安床 */
	"dfk",		/* 旬空: 忌 開市 求財 交易 */
	"cit",		/* 五不遇: 忌 上官 出行 行船 */
	"ijtu"};	/* 截路: 忌 出行 移徙 行船 行舟 */

/* hour god of period k of day p: 青龍 at 申 on 子午 days, 戌 on 丑未, 子 寅 辰 午 after */
int hour_god(int p, int k)
{
	return (k - (8 + 2 * (p % 12 % 6)) + 24) % 12;
}

int hour_yellow(int god)
{
	return YELLOW >> god & 1;
}

/* stem of period k of day p by 五鼠遁 (甲己 甲子, 乙庚 丙子, 丙辛 戊子, 丁壬 庚子, 戊癸 壬子) */
int hour_stem(int p, int k)
{
	return (p % 10 % 5 * 2 + k) % 10;
}

/* bits of the relations of period k with day p */
int hour_rels(int p, int k)
{
	int s = p % 10, b = p % 12, d = (k - b + 12) % 12, hs = hour_stem(p, k), r = 0;

	if (k == lunar_gui_yang[s] || k == lunar_gui_yin[s])
		r |= 1 << GUI;
	if (k == LU_ZHI[s])
		r |= 1 << LU;
	if ((k + b) % 12 == 1)		/* 子丑 寅亥 卯戌 辰酉 巳申 午未 */
		r |= 1 << HE6;
	if (d == 4 || d == 8)
		r |= 1 << HE3;
	if (d == 6)
		r |= 1 << PO;
	if (XING_ZHI[b] == k || XING_ZHI[k] == b)
		r |= 1 << XING;
	if ((k + b) % 12 == 7)		/* 子未 丑午 寅巳 卯辰 申亥 酉戌 */
		r |= 1 << HAI;
	if (k == (b - s + 22) % 12 || k == (b - s + 23) % 12)
		r |= 1 << KONG;
	if (hs == (s + 6) % 10)		/* the hour stem strikes the day stem (七殺) */
		r |= 1 << WBY;
	if (hs >= 8)			/* 截路空亡: 壬/癸 hours */
		r |= 1 << JIELU;
	return r;
}

/* the 吉 or 凶 names of period k of day p joined by "，" (UTF-8), or a full-width space for none */
char *hour_stars(int p, int k, int good, char *buf)
{
	int g = hour_god(p, k), r = hour_rels(p, k), i;

	buf[0] = 0;
	if (hour_yellow(g) == good)
		strcpy(buf, hour_god_name[g]);
	for (i = 0; i < NREL; i++)
		if ((r >> i & 1) && (GOOD_RELS >> i & 1) == good)
			sprintf(buf + strlen(buf), "%s%s", buf[0] ? "，" : "", REL_NAME[i]);
	if (!buf[0])
		strcpy(buf, "　");
	return buf;
}

/* HourContent codes: the 宜 letters, "z", the 忌 letters; a period that clashes the day is
   "zZ" (忌：日時相沖…). 宜 = the 黃道 god's and the good relations' activities less the 忌;
   忌 = the 黑道 god's and the bad relations' activities. */
char *hour_codes(int p, int k, char *buf)
{
	char yi[32] = "", ji[32] = "";
	int g = hour_god(p, k), r = hour_rels(p, k), i, c, n = 0;

	if (r >> PO & 1)
		return strcpy(buf, "zZ");
	strcat(hour_yellow(g) ? yi : ji, GOD_ACT[g]);
	for (i = 0; i < NREL; i++)
		if (r >> i & 1)
			strcat(GOOD_RELS >> i & 1 ? yi : ji, REL_ACT[i]);
	for (c = 'a'; c <= 'x'; c++)
		if (strchr(yi, c) && !strchr(ji, c))
			buf[n++] = c;
	buf[n++] = 'z';
	for (c = 'a'; c <= 'x'; c++)
		if (strchr(ji, c))
			buf[n++] = c;
	buf[n] = 0;
	return buf;
}

/* sun's declination (rad) and equation of time (minutes) at JD jd (NOAA / Meeus) */
static void sun_pos(double jd, double *decl, double *eqt)
{
	double t = (jd - 2451545) / 36525, l0 = fmod(280.46646 + t * (36000.76983 + t * 0.0003032), 360) * RAD;
	double m = (357.52911 + t * (35999.05029 - 0.0001537 * t)) * RAD;
	double e = 0.016708634 - t * (0.000042037 + 0.0000001267 * t);
	double c = sin(m) * (1.914602 - t * (0.004817 + 0.000014 * t)) + sin(2 * m) * (0.019993 - 0.000101 * t)
		+ sin(3 * m) * 0.000289;
	double om = (125.04 - 1934.136 * t) * RAD;
	double lam = (l0 / RAD + c - 0.00569 - 0.00478 * sin(om)) * RAD;
	double eps = (23 + (26 + (21.448 - t * (46.815 + t * (0.00059 - t * 0.001813))) / 60) / 60
		+ 0.00256 * cos(om)) * RAD;
	double y = tan(eps / 2) * tan(eps / 2);

	*decl = asin(sin(eps) * sin(lam));
	*eqt = 4 / RAD * (y * sin(2 * l0) - 2 * e * sin(m) + 4 * e * y * sin(m) * cos(2 * l0)
		- 0.5 * y * y * sin(4 * l0) - 1.25 * e * e * sin(2 * m));
}

/* minutes from 0h UT of the day jd0 when the sun's centre is at zenith distance zen (degrees),
   dir -1 rising, +1 setting, 0 transit; no crossing gives the nearest (transit or ±12 h) */
static double sun_event(double jd0, double lon, double lat, double zen, int dir)
{
	double t = 720 - 4 * lon, dc, eqt, c;
	int i;

	for (i = 0; i < 3; i++) {
		sun_pos(jd0 + t / 1440, &dc, &eqt);
		c = cos(zen * RAD) / (cos(lat * RAD) * cos(dc)) - tan(lat * RAD) * tan(dc);
		c = c > 1 ? 1 : c < -1 ? -1 : c;
		t = 720 - 4 * lon - eqt + dir * 4 * acos(c) / RAD;
	}
	return t;
}

/* degrees of a (degrees, minutes) pair; "minutes" of 60 or more are hundredths */
static double degmin(int d, int m)
{
	double f = m < 60 ? m / 60.0 : m / 100.0;

	return d < 0 ? d - f : d + f;
}

/* SunTimes text: 日出 日落 中天 天亮 天黑 as 5 × "HH:mm:ss" at UTC+8 (civil twilight) */
char *hour_sun(int y, int m, int d, double lon, double lat, char *buf)
{
	static const signed char DIR[5] = {-1, 1, 0, -1, 1};
	static const double ZEN[5] = {90.833, 90.833, 90, 96, 96};
	double jd0 = lunar_jdn(y, m, d) - 0.5, t;
	int i, s;

	for (i = 0; i < 5; i++) {
		t = (sun_event(jd0, lon, lat, ZEN[i], DIR[i]) + 480) * 60;
		s = isfinite(t) ? lunar_mod((long)floor(t + 0.5), 86400) : 0;
		sprintf(buf + 8 * i, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
	return buf;
}

/* mode 0 only (HourConStr(…, true)); mode 1 is never called */
JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_HourContent(JNIEnv *env, jclass cls, jint mode, jint p, jint k)
{
	char buf[64];

	return (*env)->NewStringUTF(env, mode == 0 && p >= 0 && p < 60 && k >= 0 && k < 12 ? hour_codes(p, k, buf) : "");
}

/* in: year (the app's, -1 = 1 BC), month, day, longitude degrees, minutes, latitude degrees, minutes (east, north +) */
JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_SunTimes(JNIEnv *env, jclass cls, jintArray a)
{
	jint v[7] = {2000, 1, 1, 121, 30, 25, 3};
	int n = (*env)->GetArrayLength(env, a);
	char buf[48];

	(*env)->GetIntArrayRegion(env, a, 0, n < 7 ? n : 7, v);
	v[0] += v[0] < 0;
	return (*env)->NewStringUTF(env, hour_sun(v[0], v[1], v[2], degmin(v[3], v[4]), degmin(v[5], v[6]), buf));
}
