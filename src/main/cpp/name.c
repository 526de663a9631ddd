/* Name screen (姓名筆劃 / 五格): GetNameData, Bushu, BushChinese, CaleNowWord (stroke tables of
   strokes.h, made by tables/strokes.sh from Unihan), and the grid-number natives Five, Five1, Trig,
   ColTyp, Dir, Bad, Mon, Luck, GoodBad1, GoodBad2 and the 三才 verdict TreeGoodBad.
   A grid number's element goes by its last digit: 1,2 木 3,4 火 5,6 土 7,8 金 9,0 水; odd is 陽.
   Elements are indexed in the order 木火土金水, so e generates e+1 and overcomes e+2 (mod 5). */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include "strokes.h"

#define NM_ROWS 261                 /* rows of GetNameData table 0, as Name reads them */

static const char *const ELEM[5] = {"木","火","土","金","水"};
static const char *const COLOR[5] = {"青","赤","黃","白","黑"};
static const char *const PLACE[5] = {"東","南","中","西","北"};
static const char *const VIRTUE[5] = {"仁","禮","信","義","智"};
/* 先天八卦 by number mod 8: 乾一 兌二 離三 震四 巽五 坎六 艮七 坤八 */
static const char *const GUA[8] = {"坤","乾","兌","離","震","巽","坎","艮"};
static const char *const DIGIT[10] = {"","一","二","三","四","五","六","七","八","九"};
/* 81 數理 verdicts, number 1..81: 0 吉, 1 凶, 2 吉帶凶 */
static const char LUCK81[] =
	"0101000011" "0101000011" "0100022102" "0001010202" "0221010022"
	"2021210211" "0101010011" "2121212211" "0";
static const char *const VERDICT[3] = {"吉","凶","吉帶凶"};

/* radicals with a shortened form inside characters that Big5 counts short: radical number, that
   form (礻 and 衤 Big5 counts as 示 and 衣) */
static const struct { unsigned char r; const char *form; } SHORT_FORM[] = {
	{61,"忄"},{64,"扌"},{85,"氵"},{94,"犭"},{96,"王"},{122,"罒"},{125,"耂"},
	{130,"月"},{140,"艹"},{162,"辶"},{163,"阝"},{170,"阝"}
};

static int elem(int n)
{
	return ((n % 10 + 10) % 10 + 9) % 10 / 2;
}

/* the 81 數理 number of n: above 81 (or below 1) it wraps by 80 */
static int num81(int n)
{
	return n >= 1 && n <= 81 ? n : ((n - 1) % 80 + 80) % 80 + 1;
}

/* first UTF-8 char of a byte[] as a code point, or -1 */
static int get_char(JNIEnv *env, jbyteArray a)
{
	unsigned char p[3];
	int n = a == NULL ? 0 : (*env)->GetArrayLength(env, a);

	if (n > 3)
		n = 3;
	if (n <= 0)
		return -1;
	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)p);
	if (p[0] < 0x80)
		return p[0];
	if (p[0] >= 0xe0 && p[0] < 0xf0 && n == 3)
		return (p[0] & 15) << 12 | (p[1] & 63) << 6 | (p[2] & 63);
	if (p[0] >= 0xc0 && p[0] < 0xe0 && n >= 2)
		return (p[0] & 31) << 6 | (p[1] & 63);
	return -1;
}

/* modern count (table value, + 128 for Big5) and 康熙 count of code point c; 0 = no data */
static int now_of(int c)
{
	return c >= NM_FIRST && c <= NM_LAST ? nm_now[c - NM_FIRST] : 0;
}

static int kx_of(int c)
{
	return c >= NM_FIRST && c <= NM_LAST ? nm_kx[c - NM_FIRST] : 0;
}

static void put_utf8(char *s, int c)
{
	s[0] = 0xe0 | c >> 12;
	s[1] = 0x80 | (c >> 6 & 63);
	s[2] = 0x80 | (c & 63);
	s[3] = 0;
}

/* table 0: Big5 stroke ranges (col 0 count, cols 1-2 first and last Big5 code as 4 hex digits;
   rows past the ranges never match); table 1: hex code point where Kangxi radical row+1 starts */
JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_GetNameData(JNIEnv *env, jclass cls, jint id, jint row, jint col)
{
	char s[8] = "";

	if (id == 0 && row >= 0 && row < NM_ROWS && col >= 0 && col <= 2) {
		if (row >= NM_RANGES)
			strcpy(s, col ? "zzzz" : "0");
		else if (col == 0)
			sprintf(s, "%d", nm_range[row].n);
		else
			sprintf(s, "%04x", col == 1 ? nm_range[row].b : nm_range[row].e);
	} else if (id == 1 && row >= 0 && row < 214 && col == 0)
		sprintf(s, "%04x", nm_radstart[row]);
	return (*env)->NewStringUTF(env, s);
}

/* count -1: the 康熙 count of a character that the Big5 ranges cannot reach (not in Big5), else -1.
   Otherwise the 康熙 count of the character (its modern count with a shortened radical counted in
   full, see tables/strokes.sh); without data for it, the count given. */
JNIEXPORT jint JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_Bushu(JNIEnv *env, jclass cls, jint count, jbyteArray word, jbyteArray radical, jbyteArray big5)
{
	int c = get_char(env, word), k = kx_of(c);

	if (count == -1)
		return k && now_of(c) < 128 ? k : -1;
	return k ? k : count;
}

/* the radical of the block starting at the hex code point given, in the form it takes in the
   character: the shortened form when the character's 康熙 count exceeds its modern count */
JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_BushChinese(JNIEnv *env, jclass cls, jbyteArray hex, jbyteArray word)
{
	char h[5], s[4] = "";
	int n = hex == NULL ? 0 : (*env)->GetArrayLength(env, hex), start, r, i, c;

	if (n == 4) {
		(*env)->GetByteArrayRegion(env, hex, 0, 4, (jbyte *)h);
		h[4] = 0;
		if (sscanf(h, "%x", &start) == 1)
			for (r = 0; r < 214; r++)
				if (nm_radstart[r] == start) {
					put_utf8(s, start);
					c = get_char(env, word);
					if (kx_of(c) > (now_of(c) & 127))
						for (i = 0; i < (int)(sizeof SHORT_FORM / sizeof SHORT_FORM[0]); i++)
							if (SHORT_FORM[i].r == r + 1) {
								strcpy(s, SHORT_FORM[i].form);
								break;
							}
					break;
				}
	}
	return (*env)->NewStringUTF(env, s);
}

/* modern stroke count, or -1 */
JNIEXPORT jint JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_CaleNowWord(JNIEnv *env, jclass cls, jbyteArray word)
{
	int n = now_of(get_char(env, word)) & 127;

	return n ? n : -1;
}

JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_Five1(JNIEnv *env, jclass cls, jint n)
{
	return (*env)->NewStringUTF(env, ELEM[elem(n)]);
}

/* 陰陽 and element, e.g. 陽木 */
JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_Five(JNIEnv *env, jclass cls, jint n)
{
	char s[8];

	sprintf(s, "%s%s", n % 2 ? "陽" : "陰", ELEM[elem(n)]);
	return (*env)->NewStringUTF(env, s);
}

JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_Trig(JNIEnv *env, jclass cls, jint n)
{
	return (*env)->NewStringUTF(env, GUA[(n % 8 + 8) % 8]);
}

JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_ColTyp(JNIEnv *env, jclass cls, jint n)
{
	return (*env)->NewStringUTF(env, COLOR[elem(n)]);
}

JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_Dir(JNIEnv *env, jclass cls, jint n)
{
	return (*env)->NewStringUTF(env, PLACE[elem(n)]);
}

/* 喜方: where the element that overcomes the number's element lies */
JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_Bad(JNIEnv *env, jclass cls, jint n)
{
	return (*env)->NewStringUTF(env, PLACE[(elem(n) + 3) % 5]);
}

/* 財方: where the element that the number's element overcomes lies */
JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_Mon(JNIEnv *env, jclass cls, jint n)
{
	return (*env)->NewStringUTF(env, PLACE[(elem(n) + 2) % 5]);
}

/* 忌方: where the element that generates the number's element lies */
JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_Luck(JNIEnv *env, jclass cls, jint n)
{
	return (*env)->NewStringUTF(env, PLACE[(elem(n) + 4) % 5]);
}

JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_GoodBad1(JNIEnv *env, jclass cls, jint n)
{
	return (*env)->NewStringUTF(env, VERDICT[LUCK81[num81(n) - 1] - '0']);
}

/* appends UTF-8 text, then pads with full-width spaces to len chars (3 bytes each) */
static void add(char *s, const char *t, int len)
{
	strcat(s, t);
	while ((int)strlen(s) < len * 3)
		strcat(s, "　");
}

/* 20 chars, two columns of 10: the number, its 陰陽, element and virtue; then its verdict and
   what that means for the element's 氣 */
JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_GoodBad2(JNIEnv *env, jclass cls, jint n)
{
	static const char *const SAY[3][2] = {
		{"吉，", "氣順，事易成。"}, {"凶，", "氣滯，宜守成。"}, {"半吉，", "氣雜，宜慎。"}};
	char s[128] = "", num[16] = "";
	int k = num81(n), e = elem(k), v = LUCK81[k - 1] - '0';

	if (k >= 20)
		strcpy(num, DIGIT[k / 10]);
	if (k >= 10)
		strcat(num, "十");
	strcat(num, DIGIT[k % 10]);
	snprintf(s, sizeof s, "%s數%s%s，主%s。", num, k % 2 ? "陽" : "陰", ELEM[e], VIRTUE[e]);
	add(s, "", 10);
	strcat(s, SAY[v][0]);
	strcat(s, ELEM[e]);
	add(s, SAY[v][1], 20);
	return (*env)->NewStringUTF(env, s);
}

/* how the element o stands to 人格's element m, d = (m - o) mod 5: 0 比和, 1 o generates m,
   2 o overcomes m, 3 m overcomes o, 4 m generates o; its weight in the 三才 verdict */
static const signed char WEIGHT[5] = {1, 2, -2, -1, 2};

static void pair_text(char *s, const char *a, const char *b, int o, int m)
{
	static const char *const HOW[5] = {"氣勢相通", "得其生助", "受其剋制", "勞而後得", "相生有情"};
	int d = (m - o + 5) % 5;

	strcat(s, a);
	strcat(s, ELEM[o]);
	strcat(s, "與");
	strcat(s, b);
	strcat(s, ELEM[m]);
	if (d == 0)
		strcat(s, "比和");
	else {
		strcat(s, d == 1 || d == 4 ? "相生，" : "相剋，");
		strcat(s, ELEM[d <= 2 ? o : m]);
		strcat(s, d == 1 || d == 4 ? "生" : "剋");
		strcat(s, ELEM[d <= 2 ? m : o]);
	}
	strcat(s, "，");
	strcat(s, HOW[d]);
	strcat(s, "。");
}

/* 三才 of the 天/人/地 elements ("木火土", UTF-8): "verdict;text". The verdict adds up how 天 and
   地 each stand to 人: 相生 either way 2, 比和 1, 人 overcoming -1, overcome by it -2 */
JNIEXPORT jstring JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_TreeGoodBad(JNIEnv *env, jclass cls, jbyteArray tree)
{
	char p[9], s[512] = "";
	int e[3], i, a, b, sum;
	const char *v;

	if (tree == NULL || (*env)->GetArrayLength(env, tree) != 9)
		return (*env)->NewStringUTF(env, ";");
	(*env)->GetByteArrayRegion(env, tree, 0, 9, (jbyte *)p);
	for (i = 0; i < 3; i++)
		for (e[i] = 0; e[i] < 5 && memcmp(p + i * 3, ELEM[e[i]], 3); e[i]++)
			;
	if (e[0] == 5 || e[1] == 5 || e[2] == 5)
		return (*env)->NewStringUTF(env, ";");
	a = WEIGHT[(e[1] - e[0] + 5) % 5];
	b = WEIGHT[(e[1] - e[2] + 5) % 5];
	sum = a + b;
	if (sum >= 4)
		v = "大吉";
	else if (sum == 3)
		v = "吉";
	else if (sum == 2)
		v = "中吉";
	else if (sum == 1)
		v = "吉帶凶";
	else if (sum == 0)
		v = a == 2 || b == 2 ? "吉凶爭衡" : "吉凶各半";
	else if (sum == -1)
		v = "凶多於吉";
	else
		v = "凶";
	sprintf(s, "%s;", v);
	pair_text(s, "天格", "人格", e[0], e[1]);
	pair_text(s, "地格", "人格", e[2], e[1]);
	strcat(s, "三才");
	strcat(s, ELEM[e[0]]);
	strcat(s, ELEM[e[1]]);
	strcat(s, ELEM[e[2]]);
	strcat(s, "，");
	strcat(s, v);
	strcat(s, "。");
	return (*env)->NewStringUTF(env, s);
}
