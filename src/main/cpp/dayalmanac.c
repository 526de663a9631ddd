/* Day almanac: lunar_daystr (GetLunarStr categories 18-32 for a day pillar index 0..59) and the
   day natives LunarRinse, LunarSoundWX, YoungDay, NotSickDay, MonthBreak, LunarFlash.
   Pillar index i: stem i%10, branch i%12 (0 = 甲子). All text UTF-8 Traditional. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include "lunar.h"

/* 胎神 place: stem part (甲己 門, 乙庚 碓磨, 丙辛 廚灶, 丁壬 倉庫, 戊癸 房床), branch part
   (子午 碓, 丑未 廁, 寅申 爐, 卯酉 門, 辰戌 雞棲, 巳亥 床) */
static const char *const TAI_GAN[5] = {"門","碓磨","廚灶","倉庫","房床"};
static const char *const TAI_ZHI[6] = {"碓","廁","爐","門","雞棲","床"};
/* 60-day cycle from 己酉 (45): 胎神 direction and 鶴神 direction (上天 for the 16 days 癸巳-戊申) */
static const struct { unsigned char days; const char *tai, *he; } TAI_SPAN[13] = {
	{6,"外東北","東北"},{5,"外正東","正東"},{6,"外東南","東南"},{5,"外正南","正南"},
	{6,"外西南","西南"},{5,"外正西","正西"},{6,"外西北","西北"},{5,"外正北","正北"},
	{5,"房內北","上天"},{2,"房內中","上天"},{3,"房內南","上天"},{1,"房內西","上天"},{5,"房內東","上天"}};
/* 楊公忌日, lunar month*100+day */
static const short YANG_GONG[13] = {113,211,309,407,505,603,701,729,827,925,1023,1121,1219};
/* 探病凶日: 壬寅 壬午 庚午 甲寅 乙卯 己卯 */
static const unsigned char NOT_SICK[6] = {38,18,6,50,51,15};
/* placeholder per category 18..32 (full-width spaces, same length as a real value) */
static const char *const BLANK[15] = {"　　","　　","　　","　　","　　","　　","　　","　　","　　","　　",
	"　　","　　　　　　　","　　　　　　　","　　　　　","　　　　　　　　　　　　　　　　　"};
/* no traditional rule known: the app's no-data mark */
static const char NODATA[] = "＊　";

const char *lunar_daystr(int cat, int idx, char *buf)
{
	int s, b, x, i, k;

	if (cat < 18 || cat > 32)
		return "";
	if (idx < 0 || idx > 59)
		return BLANK[cat - 18];
	s = idx % 10;
	b = idx % 12;
	switch (cat) {
	case 25:	/* 鶴神 */
	case 30:	/* 胎神 */
		for (i = 0, k = (idx + 15) % 60; k >= TAI_SPAN[i].days; k -= TAI_SPAN[i++].days)
			;
		if (cat == 25)
			return TAI_SPAN[i].he;
		{
			const char *g = TAI_GAN[s % 5], *z = TAI_ZHI[b % 6];

			if (!strcmp(g, "門") && !strcmp(z, "門"))
				strcpy(buf, "占大門");
			else if (strlen(g) == 3)
				sprintf(buf, "%s%s%s", strlen(z) == 3 ? "占" : "", g, z);
			else if (strstr(g, z))
				sprintf(buf, "占%s", g);
			else
				sprintf(buf, "%s%s", g, z + strlen(z) - 3);
		}
		sprintf(buf + strlen(buf), " %s", TAI_SPAN[i].tai);
		return buf;
	case 26:
		return lunar_zhi_dir[lunar_gui_yang[s]];
	case 27:
		return lunar_zhi_dir[lunar_gui_yin[s]];
	case 28:	/* 空亡: the two branches the day's decade (旬) skips */
		sprintf(buf, "%s%s", lunar_zhi[(b - s + 22) % 12], lunar_zhi[(b - s + 23) % 12]);
		return buf;
	case 29:	/* 沖: branch + 6 with stem + 4 (甲子 沖 戊午), 煞 by the 三合 group */
		x = (b + 6) % 12;
		sprintf(buf, "沖%s%s%s，煞%s", lunar_animal[x], lunar_gan[(s + 4) % 10], lunar_zhi[x], lunar_sha[b % 4]);
		return buf;
	case 31:
		sprintf(buf, "%s、%s", lunar_xi_shen[s % 5], lunar_cai_shen[s / 2]);
		return buf;
	case 32:	/* 黃道 hours: 青龍 from 申 (子午日), 戌, 子, 寅, 辰, 午; 青龍 明堂 金匱 天德 玉堂 司命 */
		x = (8 + 2 * (b % 6)) % 12;
		buf[0] = 0;
		for (i = 0; i < 12; i++) {
			k = (i - x + 12) % 12;
			if (k == 0 || k == 1 || k == 4 || k == 5 || k == 7 || k == 10)
				sprintf(buf + strlen(buf), "%s%s時", buf[0] ? "、" : "", lunar_zhi[i]);
		}
		return buf;
	}
	return NODATA;	/* 18 貴神, 19 吉門, 20 生門, 21 開門, 22 噩神, 23 五鬼 (its rule is by the year), 24 死門 */
}

/* index of the UTF-8 char at p in tab, or -1 */
static int find3(const char *p, const char *const *tab, int n)
{
	int i;

	for (i = 0; i < n; i++)
		if (!memcmp(p, tab[i], 3))
			return i;
	return -1;
}

/* copies a byte[] of exactly len bytes into buf; 0 when its length differs */
static int get_bytes(JNIEnv *env, jbyteArray a, char *buf, int len)
{
	if (a == NULL || (*env)->GetArrayLength(env, a) != len)
		return 0;
	(*env)->GetByteArrayRegion(env, a, 0, len, (jbyte *)buf);
	return 1;
}

static int get_branch(JNIEnv *env, jbyteArray a)
{
	char p[3];

	return get_bytes(env, a, p, 3) ? find3(p, lunar_zhi, 12) : -1;
}

/* pillar index 0..59 of a 2-char stem+branch byte[], or -1 */
static int get_pillar(JNIEnv *env, jbyteArray a)
{
	char p[6];
	int s, b;

	if (!get_bytes(env, a, p, 6))
		return -1;
	s = find3(p, lunar_gan, 10);
	b = find3(p + 3, lunar_zhi, 12);
	if (s < 0 || b < 0 || s % 2 != b % 2)
		return -1;
	return lunar_pillar(s, b);
}

JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_LunarRinse(JNIEnv *env, jclass cls, jbyteArray zhi)
{
	int b = get_branch(env, zhi);

	return (*env)->NewStringUTF(env, b < 0 ? "" : lunar_sha[b % 4]);
}

JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_LunarSoundWX(JNIEnv *env, jclass cls, jbyteArray day)
{
	int i = get_pillar(env, day);

	return (*env)->NewStringUTF(env, i < 0 ? "" : lunar_nayin[i / 2]);
}

JNIEXPORT jint JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_YoungDay(JNIEnv *env, jclass cls, jbyteArray mmdd)
{
	char p[4];
	int i;

	if (!get_bytes(env, mmdd, p, 4))
		return 0;
	for (i = 0; i < 4; i++)
		if (p[i] < '0' || p[i] > '9')
			return 0;
	for (i = 0; i < 13; i++)
		if (YANG_GONG[i] == (p[0] - '0') * 1000 + (p[1] - '0') * 100 + (p[2] - '0') * 10 + p[3] - '0')
			return 1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_NotSickDay(JNIEnv *env, jclass cls, jbyteArray day)
{
	int i, d = get_pillar(env, day);

	for (i = 0; i < 6; i++)
		if (NOT_SICK[i] == d)
			return 1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_MonthBreak(JNIEnv *env, jclass cls, jbyteArray month, jbyteArray day)
{
	int m = get_branch(env, month), d = get_branch(env, day);

	return m >= 0 && d >= 0 && (d - m + 12) % 12 == 6;
}

/* 虛歲 of those born in the year of the pillar the day clashes: stem day+4, branch x */
JNIEXPORT jint JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_LunarFlash(JNIEnv *env, jclass cls, jint x, jbyteArray year, jbyteArray daystem)
{
	char p[3];
	int y, s;

	if (x < 0 || x > 11 || (y = get_pillar(env, year)) < 0 || !get_bytes(env, daystem, p, 3)
	    || (s = find3(p, lunar_gan, 10)) < 0 || (s + 4) % 2 != x % 2)
		return 0;
	return (y - lunar_pillar((s + 4) % 10, x) + 60) % 60 + 1;
}
