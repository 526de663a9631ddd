/* Year data: the raw files i_year_00 … i_year_10 (20 years × 32 rows each, the last holds 2100
   only; read by YearView.open_year and parser_file) and the 32 rows of one year for the data
   server's stand-in (years before 1900). Rows are UTF-8 here and Big5 + CRLF in the files.

   Everything is counted from the year pillar of the Gregorian year y (stem y-4 mod 10, branch
   y-4 mod 12), its 立春, the 正月初一 of the lunar year y and the solar terms of the calendar
   core. Words drawn across a column are stored right to left, as the screens read them
   (SLine9, SLine27; the one-char fields of row 0 need no turning).
   row 0    9 tokens: "歲次"+pillar+"年"; "生肖屬…，納音….。"; branch and stem with yin/yang and
            element ("辰屬陽土", "甲屬陽木": char 3 colours them); 紫白 year star ("三碧木星", 1864
            = 一白, one less each year) before 值年; 三元九運 (20 years each from 1864 上元一運)
            before 管局; year branch and its 伏斷 mansion (子虛 丑斗 寅室 卯女 辰箕 巳房 午角 未張
            申鬼 酉觜 戌胃 亥壁) for "遇…日…宿為暗金伏斷"; the 歲德合 stem
   rows 1-4 詩曰, lines of 5 chars and a mark (24, 24, 24, 18 chars; the screen cuts them into
            columns of 18 and 6): pillar, 納音, centre star, 元運, the counts of 龍治水 牛耕田 得辛
            分餅, directions of 太歲, 歲破, 三煞, 大將軍 (亥子丑 酉, 寅卯辰 子, 巳午未 卯, 申酉戌 午),
            歲德 (yang stem itself, yin stem the yang one it combines with), 喜神, 財神 (by the
            year stem as for a day)
   rows 5-7 卜曰 (24, 24, 24 chars): 五運 (甲己土 乙庚金 丙辛水 丁壬木 戊癸火, yang stem 太過,
            yin 不及) and its climate (太過: its own 氣; 不及: the 氣 of what overcomes it), 司天
            and 在泉 (子午 君火/燥金, 丑未 濕土/寒水, 寅申 相火/風木, 卯酉 燥金/君火, 辰戌 寒水/濕土,
            巳亥 風木/相火), palaces of 五黃 and 二黑, 三煞 and 歲破 to avoid; 芒神 early/late, the
            leap month, one/two/no 立春 in the lunar year, 三伏 of 30 or 40 days
   row 8    title of the 九宮 dial, 8 chars, stored reversed
   row 9    5 tokens: first 辰 (龍治水), 丑 (牛耕田), 辛 (得辛), 丙 (分餅) day of 正月 by its day
            number; 姑把蠶 "*" (no counting rule known)
   rows 10-20 春牛 and 芒神: head colour by year stem, body by year branch, belly by year 納音,
            horns/ears/tail by 立春 day stem, shins by its branch, hooves by its 納音 (五行 colours
            青 紅 黃 白 黑); tail and mouth and 踏板 by yin/yang year; 拘子 桑柘木; 立春 and
            正月初一; 芒神 3尺6寸5分, whip 2尺4寸, whip knot by the 立春 day branch (孟 麻, 仲 苧, 季
            絲); face by year branch (寅申巳亥 老, 子午卯酉 少壯, 辰戌丑未 童子); hair knots, leg
            wraps and shoes by the 立春 day 納音; coat = colour of what overcomes the day branch,
            belt = of what it gives birth to; ear flaps by the 立春 hour (子丑 worn, 寅 left up, 亥
            right up, else in the hand); in front of the ox (立春 over 5 days before 正月初一),
            behind it (over 5 days after) or beside it, on its left in a yang year, right in yin
   rows 21-24 天赦日: 戊寅 in spring, 甲午 summer, 戊申 autumn, 甲子 winter (seasons by the 四立
            from 立春 of y to 立春 of y+1)
   row 25   運氣: "甲己化土運太過" (7 chars) + 司天 and 在泉
   row 26   4 tokens, reversed: the god in the corner 巽, 坤, 艮, 乾: 奏書 in the corner that
            opens the year's season (亥子丑 乾, 寅卯辰 艮, 巳午未 巽, 申酉戌 坤), 力士 in the next
            one clockwise, 博士 opposite 奏書, 蠶室 opposite 力士
   row 27   17 tokens: "中"+centre star, then for the palaces 乾 兌 艮 離 坎 坤 震 巽 (the flying
            order) the star's element and the star (the screen joins them star first)
   row 28   春社 and 秋社: fifth 戊 day from 立春 / 立秋
   row 29   初伏, 中伏 (third and fourth 庚 day from 夏至), 末伏 (first 庚 day from 立秋)
   row 30   入霉 (first 丙 day from 芒種), 出霉 (first 未 day from 小暑), 入液 (first 壬 day from
            立冬), 出液 (first 壬 day from 小雪)
   row 31   土王用事: 18 days before 立春, 立夏, 立秋, 立冬
   "From" a term counts its own day. Dates are Gregorian "M月D日" (digits, which the screens
   pair). */
#include <iconv.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "lunar.h"
#include "gen.h"

#define YROW 1024

static const char *const ELEM[5] = {"木","火","土","金","水"};
static const char *const COLOR[5] = {"青","紅","黃","白","黑"};
static const unsigned char ZELEM[12] = {4,2,0,0,2,1,1,2,3,3,2,4};
static const char *const CN[12] = {"一","二","三","四","五","六","七","八","九","十","十一","十二"};
static const char *const STAR[9] = {"一白","二黑","三碧","四綠","五黃","六白","七赤","八白","九紫"};
static const unsigned char STAR_EL[9] = {4,2,0,0,2,3,3,2,1};
static const char *const PALACE[9] = {"中","乾","兌","艮","離","坎","坤","震","巽"};	/* flying order */
static const char *const YUAN[3] = {"上元","中元","下元"};
static const unsigned char FUDUAN[12] = {10,7,12,9,6,3,0,25,22,19,16,13};
static const char *const QI6[6] = {"君火","濕土","相火","燥金","寒水","風木"};	/* 司天 of 子午 … 巳亥 */
static const char *const CLIMATE[5] = {"風氣","炎暑","雨濕","燥氣","寒氣"};
static const char *const PAIR5[5] = {"甲己","乙庚","丙辛","丁壬","戊癸"};
static const unsigned char YUN5[5] = {2,3,4,0,1};	/* 土 金 水 木 火 */
static const char *const GOD4[4] = {"書奏","士力","士博","室蠶"};	/* reversed */

/* element of a 納音 (its last char) */
static int nayin_el(int pillar)
{
	const char *c = lunar_nayin[pillar / 2] + 6;
	int i;

	for (i = 0; i < 5; i++)
		if (!memcmp(c, ELEM[i], 3))
			return i;
	return 2;
}

static void add(char *row, const char *tok)
{
	if (*row)
		strcat(row, " ");
	strcat(row, tok);
}

/* nth day (1 = first) on or after day d with stem s (b < 0) or branch b */
static long nth_day(long d, int s, int b, int n)
{
	int p = lunar_day_pillar(d);

	if (b < 0)
		return d + lunar_mod(s - p % 10, 10) + 10L * (n - 1);
	return d + lunar_mod(b - p % 12, 12) + 12L * (n - 1);
}

static char *mdate(char *buf, long jdn)
{
	int y, m, d;

	lunar_ymd(jdn, &y, &m, &d);
	sprintf(buf, "%d月%d日", m, d);
	return buf;
}

/* number + words of 5 chars: w4 after a one-char number, w3 after a two-char one */
static char *five(char *buf, int n, const char *w4, const char *w3)
{
	sprintf(buf, "%s%s", CN[n - 1], n > 10 ? w3 : w4);
	return buf;
}

/* 正月初一 of lunar year y; *leap = number of its leap month, 0 for none */
static long new_year(int y, int *leap)
{
	struct lunar_sui s;
	long n1 = 0;
	int i, k;

	*leap = 0;
	for (k = 0; k < 2; k++) {
		lunar_sui_make(y - 1 + k, &s);
		for (i = 0; i < s.n; i++) {
			if (!k && s.num[i] == 1 && !s.leap[i])
				n1 = s.start[i];
			if (s.year[i] == y && s.leap[i])
				*leap = s.num[i];
		}
	}
	return n1;
}

/* the 32 rows of year y */
static void year_rows(int y, char (*row)[YROW])
{
	int ys = lunar_mod(y - 4, 10), yb = lunar_mod(y - 4, 12), yp = lunar_mod(y - 4, 60);
	int yang = ys % 2 == 0, star = lunar_mod(1 - (y - 1864), 9), yun = (int)floor((y - 1864) / 20.0);
	int cnt[4], leap, leap1, lp, ls, lb, le, sde, q, i, k, n, hr, nspring, ye = YUN5[ys % 5];
	long L = lunar_term_day(y, 2), L1 = lunar_term_day(y + 1, 2), N1 = new_year(y, &leap);
	long N2 = new_year(y + 1, &leap1), d, t[3];
	double tj = lunar_term_jd(y, 2) + 0.5 + 8 / 24.0;
	char b[512], c[64], e[64];

	if (star == 0)
		star = 9;
	for (i = 0; i < 32; i++)
		row[i][0] = 0;
	lp = lunar_day_pillar(L);
	ls = lp % 10;
	lb = lp % 12;
	le = ZELEM[lb];
	hr = (int)floor((tj - floor(tj)) * 24);
	hr = (hr + 1) / 2 % 12;
	/* row 0 */
	sprintf(b, "歲次%s%s年", lunar_gan[ys], lunar_zhi[yb]);
	add(row[0], b);
	sprintf(b, "生肖屬%s，納音%s。", lunar_animal[yb], lunar_nayin[yp / 2]);
	add(row[0], b);
	sprintf(b, "%s屬%s%s", lunar_zhi[yb], yb % 2 ? "陰" : "陽", ELEM[ZELEM[yb]]);
	add(row[0], b);
	sprintf(b, "%s屬%s%s", lunar_gan[ys], yang ? "陽" : "陰", ELEM[ys / 2]);
	add(row[0], b);
	sprintf(b, "%s%s星", STAR[star - 1], ELEM[STAR_EL[star - 1]]);
	add(row[0], b);
	sprintf(b, "%s%s運", YUAN[lunar_mod(yun, 9) / 3], CN[lunar_mod(yun, 9)]);
	add(row[0], b);
	add(row[0], lunar_zhi[yb]);
	add(row[0], lunar_mansion_name[FUDUAN[yb]]);
	sde = yang ? ys : (ys + 5) % 10;	/* 歲德 */
	add(row[0], lunar_gan[(sde + 5) % 10]);
	/* 詩曰 */
	sprintf(row[1], "太歲值%s%s，納音%s，%s入中宮，%s第%s運。", lunar_gan[ys], lunar_zhi[yb],
		lunar_nayin[yp / 2], STAR[star - 1], YUAN[lunar_mod(yun, 9) / 3], CN[lunar_mod(yun, 9)]);
	for (k = 0; k < 4; k++)	/* first 辰, 丑 day; first 辛, 丙 day of 正月 */
		cnt[k] = (int)((k < 2 ? nth_day(N1, 0, k ? 1 : 4, 1) : nth_day(N1, k == 2 ? 7 : 2, -1, 1)) - N1) + 1;
	sprintf(row[2], "%s，", five(b, cnt[0], "龍行治水", "龍治水"));
	sprintf(row[2] + strlen(row[2]), "%s，", five(b, cnt[1], "牛耕田畝", "牛耕田"));
	sprintf(row[2] + strlen(row[2]), "%s日得辛金，%s人分餅食。", CN[cnt[2] - 1], CN[cnt[3] - 1]);
	q = ((yb + 1) % 12) / 3;	/* season of the year branch: 亥子丑 0 … 申酉戌 3 */
	sprintf(row[3], "太歲在%s，歲破在%s，三煞占%s方，將軍坐%s。", lunar_zhi_dir[yb], lunar_zhi_dir[(yb + 6) % 12],
		lunar_sha[yb % 4], lunar_zhi_dir[(q * 3 + 9) % 12]);
	lunar_daystr(31, yp, c);	/* "東北、西北": 喜神、財神 */
	c[6] = 0;
	sprintf(row[4], "歲德在%s方，喜神向%s，財神向%s。", lunar_gan[sde], c, c + 9);
	/* 卜曰 */
	sprintf(row[5], "%s運%s年，歲中%s行，司天屬%s，在泉屬%s。", ELEM[ye], yang ? "太過" : "不及",
		CLIMATE[yang ? ye : (ye + 3) % 5], QI6[yb % 6], QI6[(yb + 3) % 6]);
	k = lunar_mod(5 - star, 9);
	n = lunar_mod(2 - star, 9);
	sprintf(row[6], "五黃%s%s宮，二黑%s%s宮，動土忌%s方，莫犯歲破方。", k ? "到" : "居",
		PALACE[k], n ? "到" : "居", PALACE[n], lunar_sha[yb % 4]);
	d = N1 - L;	/* days from 立春 to 正月初一 */
	if (leap)
		sprintf(e, leap > 10 ? "歲閏%s月" : "今歲閏%s月", CN[leap - 1]);
	else
		strcpy(e, "今歲無閏月");
	nspring = (L >= N1 && L < N2) + (L1 < N2);
	t[0] = nth_day(lunar_term_day(y, 11), 6, -1, 3);	/* 初伏 */
	t[1] = nth_day(lunar_term_day(y, 14), 6, -1, 1);	/* 末伏 */
	sprintf(row[7], "%s，%s，%s，三伏%s天。", d > 5 ? "農事宜及早" : d < -5 ? "農事可從容" : "農事應時節",
		e, nspring == 2 ? "年逢雙立春" : nspring ? "年中一立春" : "年內無立春",
		t[1] - t[0] + 10 == 30 ? "三十" : "四十");
	/* dial title, reversed */
	sprintf(b, "%s%s年九宮飛星圖", lunar_gan[ys], lunar_zhi[yb]);
	for (i = 0; i < 8; i++)
		memcpy(row[8] + 3 * i, b + 3 * (7 - i), 3);
	row[8][24] = 0;
	/* 龍 牛 辛 餅 蠶 */
	for (k = 0; k < 4; k++) {
		sprintf(b, "%s%s", CN[cnt[k] - 1], (const char *const[]){"龍治水", "牛耕田", "日得辛", "人分餅"}[k]);
		add(row[9], b);
	}
	add(row[9], "*");
	/* 春牛 */
	sprintf(row[10], "頭%s色，身%s色，腹%s色，", COLOR[ys / 2], COLOR[ZELEM[yb]], COLOR[nayin_el(yp)]);
	sprintf(row[11], "角耳尾%s色，脛%s色，蹄%s色，", COLOR[ls / 2], COLOR[le], COLOR[nayin_el(lp)]);
	sprintf(row[12], "尾%s繳，口%s，", yang ? "左" : "右", yang ? "開" : "合");
	sprintf(row[13], "拘子用桑柘木，踏板用縣門%s扇。", yang ? "左" : "右");
	sprintf(row[14], "立春%s，正旦%s。", mdate(b, L), mdate(c, N1));
	/* 芒神 */
	strcpy(row[15], "芒神身高三尺六寸五分，");
	sprintf(row[16], "手執柳鞭長二尺四寸，鞭結用%s。", (const char *const[]){"苧", "絲", "麻"}[lb % 3]);
	{
		static const char *const KNOT[5] = {"兩髻耳後","髻右前左後","兩髻頂上","兩髻耳前","髻左前右後"};
		static const char *const WRAP[5] = {"行纏鞋褲俱全，右行纏懸腰，", "行纏鞋褲俱無，",
			"著褲無行纏鞋，", "行纏鞋褲俱全，左行纏懸腰，", "行纏鞋褲俱全，"};
		int ne = nayin_el(lp);

		sprintf(row[17], "面如%s像，%s，", (const char *const[]){"少壯", "童子", "老人"}[yb % 3], KNOT[ne]);
		sprintf(row[18], "%s衣%s腰帶，%s。", COLOR[(le + 3) % 5], COLOR[(le + 1) % 5],
			hr <= 1 ? "罨耳全戴" : hr == 2 ? "罨耳揭左" : hr == 11 ? "罨耳揭右" : "罨耳提手");
		strcpy(row[19], WRAP[ne]);
	}
	sprintf(row[20], "芒神%s，立於牛%s%s。", d > 5 ? "早忙" : d < -5 ? "晚閒" : "不忙不閒",
		d > 5 ? "前" : d < -5 ? "後" : "旁", yang ? "左" : "右");
	/* 天赦日 */
	for (k = 0; k < 4; k++) {
		static const char *const SEASON[4] = {"春", "夏", "秋", "冬"};
		static const unsigned char TS[4] = {14, 30, 44, 0};	/* 戊寅 甲午 戊申 甲子 */
		long from = k ? lunar_term_day(y, 2 + 6 * k) : L, to = k < 3 ? lunar_term_day(y, 8 + 6 * k) : L1;

		sprintf(row[21 + k], "%s季%s%s日：", SEASON[k], lunar_gan[TS[k] % 10], lunar_zhi[TS[k] % 12]);
		for (n = 0, d = from + lunar_mod(TS[k] - lunar_day_pillar(from), 60); d < to; d += 60, n++)
			sprintf(row[21 + k] + strlen(row[21 + k]), "%s%s", n ? "，" : "", mdate(b, d));
	}
	/* 運氣 */
	sprintf(row[25], "%s化%s運%s%s司天，%s在泉", PAIR5[ys % 5], ELEM[ye], yang ? "太過" : "不及",
		QI6[yb % 6], QI6[(yb + 3) % 6]);
	/* corners 巽 坤 艮 乾 (corner numbers 2 3 1 0 of 乾 艮 巽 坤) */
	for (k = 0; k < 4; k++)
		add(row[26], GOD4[lunar_mod((const int[]){2, 3, 1, 0}[k] - q, 4)]);
	/* 九宮 */
	sprintf(b, "中%s", STAR[star - 1]);
	add(row[27], b);
	for (k = 1; k < 9; k++) {
		n = (star - 1 + k) % 9;
		add(row[27], ELEM[STAR_EL[n]]);
		add(row[27], STAR[n]);
	}
	/* 社日, 三伏, 霉, 液, 土王 */
	for (k = 0; k < 2; k++) {
		d = nth_day(lunar_term_day(y, 2 + 12 * k), 4, -1, 5);
		sprintf(b, "%s社%s%s%s", k ? "秋" : "春", mdate(c, d), lunar_gan[4], lunar_zhi[lunar_day_pillar(d) % 12]);
		add(row[28], b);
	}
	t[2] = t[0] + 10;
	for (k = 0; k < 3; k++) {
		d = t[k == 1 ? 2 : k == 2 ? 1 : 0];
		sprintf(b, "%s伏%s%s%s", (const char *const[]){"初", "中", "末"}[k], mdate(c, d), lunar_gan[6],
			lunar_zhi[lunar_day_pillar(d) % 12]);
		add(row[29], b);
	}
	{
		static const struct { unsigned char term; signed char s, b; const char *name; } RAIN[4] = {
			{10, 2, -1, "入霉"}, {12, -1, 7, "出霉"}, {20, 8, -1, "入液"}, {21, 8, -1, "出液"}};
		for (k = 0; k < 4; k++) {
			d = nth_day(lunar_term_day(y, RAIN[k].term), RAIN[k].s, RAIN[k].b, 1);
			n = lunar_day_pillar(d);
			sprintf(b, "%s%s%s%s", RAIN[k].name, mdate(c, d), lunar_gan[n % 10], lunar_zhi[n % 12]);
			add(row[30], b);
		}
	}
	for (k = 0; k < 4; k++) {
		sprintf(b, "立%s前%s", (const char *const[]){"春", "夏", "秋", "冬"}[k],
			mdate(c, lunar_term_day(y, 2 + 6 * k) - 18));
		add(row[31], b);
	}
	for (i = 0; i < 32; i++)
		if (!row[i][0])
			strcpy(row[i], "*");
}

/* the 32 rows of year y as Big5 lines; 0 on error */
static int year_text(iconv_t cv, int y, unsigned char *out, int *len, int cap)
{
	static char row[32][YROW];
	int i;

	year_rows(y, row);
	for (i = 0; i < 32; i++)
		if (!gen_put_line(cv, row[i], out, len, cap))
			return 0;
	return 1;
}

/* packed 32 rows of year y (any year) into out; returns its length, 0 on error */
int gen_year_one(int y, unsigned char *out, int cap)
{
	unsigned char txt[32 * YROW];
	iconv_t cv = gen_big5();
	int len = 0, r = 0;

	if (year_text(cv, y, txt, &len, sizeof txt))
		r = lunar_pack(txt, len, out, cap);
	iconv_close(cv);
	return r;
}

void gen_year(const char *rawdir)
{
	static unsigned char txt[EXPMAX];
	iconv_t cv = gen_big5();
	char path[4096];
	int f, y, len;

	for (f = 0; f < 11; f++) {
		len = 0;
		for (y = 1900 + 20 * f; y < 1920 + 20 * f && y <= 2100; y++)
			if (!year_text(cv, y, txt, &len, EXPMAX))
				exit(1);
		snprintf(path, sizeof path, "%s/i_year_%02d", rawdir, f);
		gen_write_packed(path, txt, len);
	}
	iconv_close(cv);
}
