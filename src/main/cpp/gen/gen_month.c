/* Month data: the raw files f_1900 … f_2100 (5 years × 12 months × 26 rows each, read by
   Read_file and parser_file(m, true)) and the 43-row network layout of one month (parser_file(m,
   false)), served for years before 1900. Rows are UTF-8 here and Big5 + CRLF in the files.

   A month has one cell per day and, after the day of each solar term, a hidden term cell (at
   most 2 term cells, at most 33 cells). The day rows hold one space-separated token per cell;
   a term cell repeats its day's tokens except in rows 1, 3 and 4.
   row 0   day number per cell, then "Ed" up to exactly 33 tokens
   row 1   weekday 日一二三四五六 (JDN + 1 mod 7); "七" in a term cell
   row 2   lunar day, reversed ("一初" = 初一): new moons at UTC+8
   row 3   on a 初一 "農曆+NN月大" / "農曆閏+NN月小" (NN = month number, '+' padded; 大 = 30 days);
           the name of the solar term of the day (its time is added from rows 21/22); else "*"
   row 4   festivals: lunar by month/day (non-leap months) with the texts of NoteView.RedLetterDay
           (redletter.h, made by tables/redletter.sh), 除夕 = the day before 正月初一, 寒食 =
           105 days after 冬至, 清明節 = day of 清明, Gregorian ones by date from their first year,
           母親節 = second Sunday of May; "，" between; "*" for none
   row 5   day pillar reversed (branch + stem), (JDN + 49) mod 60
   row 6   element of the day pillar's 納音
   row 7   建除 officer: day branch - branch of the 節 month (the 節 day repeats the officer)
   row 8   九星, reversed ("白一"): 一白 rising from the 甲子 day nearest the 冬至, 九紫 falling
           from the one nearest the 夏至
   row 9   mansion, (JDN + 11) mod 28, 角 = 0 (weekday = mansion + 4 mod 7)
   rows 10-13 卦氣 (六日七分): from the 冬至 each 6° of the sun's longitude (at local noon) is
           ruled by one of 60 hexagrams, 公 辟 侯 大夫 卿 for each 中氣 (中孚 復 屯 謙 睽 …);
           10 upper trigram, 11 image + name ("風澤中孚"), 12 rank, 13 lower trigram
   row 14  宜: the activities the day's 建除 officer favours; on a 四離 day (the day before
           春分/夏至/秋分/冬至) "日值四離，大事勿用", on a 四絕 day (before 立春/立夏/立秋/立冬)
           "日值四絕，大事勿用", on a 四廢 day (spring 庚申 辛酉, summer 壬子 癸亥, autumn 甲寅 乙卯,
           winter 丙午 丁巳 by the 節 months) "正四廢日，大事勿用"
   row 15  忌: the activities the officer forbids
   short layout (26 rows):
   row 16  "沖" + animal of the clashing branch + 虛歲 of those born in the clashing pillar's
           year (stem + 4, branch + 6) counted in the year pillar of the day's noon
   row 17  "歲煞" + 煞 direction of the day branch (申子辰 南, 亥卯未 西, 寅午戌 北, 巳酉丑 東)
   row 18  header "國曆" + 民國 year + 年 + month + 月 (民國前 n 年 before 1912; before 913 西元 or
           西元前 with the thousands in the label), '+' padded: label in chars 0-6, year in chars
           8-10, month in the 3 chars after 年
   row 19  lunar months of the month's first and last day "X月至Y月", "，", year and month
           pillars of the 節 month in force at the month's end
   row 20  *
   rows 21/22 time (UTC+8) of the month's first / second term, "H時MM分"
   rows 23/24 names of the first / second term
   row 25  *
   long layout (43 rows): rows 0-15 as above, then
   rows 16/17 first / second 黃道 hour (GetLunarStr(32) of dayalmanac.c), 18/19 喜神 / 財神
   direction (GetLunarStr(31)), 20/21 as rows 16/17 above, 22/23 胎神 place / direction
   (GetLunarStr(30)), 24/25 as rows 18/19 above, 27/32 term times, 37/38 term names, all other
   rows "*". */
#include <iconv.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "lunar.h"
#include "gen.h"
#include "redletter.h"

#define ROWMAX 12288

static const char *const TRI[8] = {"乾","兌","離","震","巽","坎","艮","坤"};
static const char *const TRI_IMG[8] = {"天","澤","火","雷","風","水","山","地"};
static const char *const RANK[5] = {"公","辟","侯","大夫","卿"};
/* 卦氣 order from the 冬至: name, upper and lower trigram */
static const struct { const char *name; unsigned char up, lo; } HEX[60] = {
	{"中孚",4,1},{"復",7,3},{"屯",5,3},{"謙",7,6},{"睽",2,1},
	{"升",7,4},{"臨",7,1},{"小過",3,6},{"蒙",6,5},{"益",4,3},
	{"漸",4,6},{"泰",7,0},{"需",5,0},{"隨",1,3},{"晉",2,7},
	{"解",3,5},{"大壯",3,0},{"豫",3,7},{"訟",0,5},{"蠱",6,4},
	{"革",1,2},{"夬",1,0},{"旅",2,6},{"師",7,5},{"比",5,7},
	{"小畜",4,0},{"乾",0,0},{"大有",2,0},{"家人",4,2},{"井",5,4},
	{"咸",1,6},{"姤",0,4},{"鼎",2,4},{"豐",3,2},{"渙",4,5},
	{"履",0,1},{"遯",0,6},{"恆",3,4},{"節",5,1},{"同人",0,2},
	{"損",6,1},{"否",0,7},{"巽",4,4},{"萃",1,7},{"大畜",6,0},
	{"賁",6,2},{"觀",4,7},{"歸妹",3,1},{"無妄",0,3},{"明夷",7,2},
	{"困",1,5},{"剝",6,7},{"艮",6,6},{"既濟",5,2},{"噬嗑",2,3},
	{"大過",1,4},{"坤",7,7},{"未濟",2,5},{"蹇",5,6},{"頤",6,3}};
/* 宜 and 忌 of the 建除 officers */
static const char *const YI[12] = {
	"出行、上任、會友、祈福、上書、求財",
	"祭祀、沐浴、掃舍、求醫、療病、解除",
	"祭祀、祈福、開市、交易、納財、裁衣",
	"祭祀、修飾垣牆、平治道塗、塗泥",
	"祭祀、祈福、嫁娶、訂盟、納畜、入學、立券",
	"祭祀、捕捉、納采、立券、收斂",
	"求醫、療病、破屋、壞垣",
	"祭祀、祈福、安床、納畜",
	"嫁娶、開市、入學、移徙、交易、立券、祭祀、祈福、上任",
	"納財、收割、捕捉、入學、納畜",
	"開市、入學、上任、嫁娶、祭祀、祈福、出行、求嗣",
	"築堤、補垣、塞穴、安葬、收藏"};
static const char *const JI[12] = {
	"動土、開倉、掘井、安葬、乘船",
	"嫁娶、遠行、赴任、移徙",
	"上任、求醫、栽種、動土、安葬",
	"嫁娶、開渠、栽種、開市",
	"訴訟、出行、遠行、求醫",
	"開市、出行、移徙、開倉、出財",
	"嫁娶、開市、出行、移徙、安葬、諸吉事",
	"登高、出行、行船、涉險、嫁娶",
	"訴訟、爭執",
	"出行、安葬、針灸、放債",
	"安葬、動土、破土、伐木",
	"開市、出行、求醫、上任、開渠"};
static const char *const STAR[9] = {"白一","黑二","碧三","綠四","黃五","白六","赤七","白八","紫九"};
static const char *const WEEK[7] = {"日","一","二","三","四","五","六"};
static const char *const MON[12] = {"正","二","三","四","五","六","七","八","九","十","十一","十二"};
static const char *const LDAY[30] = {
	"一初","二初","三初","四初","五初","六初","七初","八初","九初","十初",
	"一十","二十","三十","四十","五十","六十","七十","八十","九十","十二",
	"一廿","二廿","三廿","四廿","五廿","六廿","七廿","八廿","九廿","十三"};
static const struct { unsigned char m, d; short from; const char *name; } SFEST[9] = {
	{1,1,1912,"元旦"},{3,8,1924,"婦女節"},{3,12,1929,"植樹節"},{4,4,1931,"兒童節"},
	{5,1,1890,"勞動節"},{8,8,1945,"父親節"},{9,28,1952,"教師節"},{10,10,1912,"國慶日"},
	{12,25,1900,"聖誕節"}};

struct gen_ctx {
	struct lunar_sui sui;
	int ty;			/* calendar year of the term tables */
	double tjd[3][24];	/* term moments of the years ty-1, ty, ty+1 */
	long tday[3][24];
};

struct cell {
	long jdn;
	int d, term;		/* day number; term index of a term cell, else -1 */
};

static void ctx_year(struct gen_ctx *c, int y)
{
	int i, j;

	if (c->ty == y)
		return;
	c->ty = y;
	for (i = 0; i < 3; i++)
		for (j = 0; j < 24; j++) {
			c->tjd[i][j] = lunar_term_jd(y - 1 + i, j);
			c->tday[i][j] = (long)floor(c->tjd[i][j] + 0.5 + 8 / 24.0);
		}
}

static void add(char *row, const char *tok)
{
	if (*row)
		strcat(row, " ");
	strcat(row, tok);
}

static void lmonth(char *buf, const struct lunar_date *ld)
{
	sprintf(buf, "%s%s月", ld->leap ? "閏" : "", MON[ld->month - 1]);
}

/* year pillar from the latest 立春 at or before the moment jd */
static int year_pillar(const struct gen_ctx *c, double jd)
{
	int i, y = c->ty - 2;

	for (i = 0; i < 3; i++)
		if (c->tjd[i][2] <= jd)
			y = c->ty - 1 + i;
	return lunar_mod(y - 4, 60);
}

/* month pillar of the 節 month holding day jdn, and the year pillar it belongs to */
static int month_pillar(const struct gen_ctx *c, long jdn, int *ypil)
{
	long best = 0;
	int i, j, py = 0, br = 0, ys;

	for (i = 0; i < 3; i++)
		for (j = 0; j < 24; j += 2)
			if (c->tday[i][j] <= jdn && c->tday[i][j] > best) {
				best = c->tday[i][j];
				br = (j / 2 + 1) % 12;
				py = c->ty - 1 + i - (j == 0);
			}
	*ypil = lunar_mod(py - 4, 60);
	ys = *ypil % 10;
	return lunar_pillar(((ys % 5) * 2 + 2 + lunar_mod(br - 2, 12)) % 10, br);
}

static void festivals(struct gen_ctx *c, long jdn, int y, int m, int d, const struct lunar_date *ld, char *buf)
{
	struct lunar_date nx;
	int i;

	buf[0] = 0;
#define FEST(s) do { if (buf[0]) strcat(buf, "，"); strcat(buf, s); } while (0)
	for (i = 0; i < (int)(sizeof red_letter_day / sizeof red_letter_day[0]); i++)
		if (!ld->leap && ld->month == red_letter_day[i].m && ld->day == red_letter_day[i].d)
			FEST(red_letter_day[i].text);
	lunar_from_jdn(jdn + 1, &c->sui, &nx);
	if (nx.month == 1 && nx.day == 1 && !nx.leap)
		FEST("除夕");
	for (i = 0; i < 3; i++) {
		if (c->tday[i][23] + 105 == jdn)
			FEST("寒食節");
		if (c->tday[i][6] == jdn)
			FEST("清明節");
	}
	for (i = 0; i < 9; i++)
		if (m == SFEST[i].m && d == SFEST[i].d && y >= SFEST[i].from)
			FEST(SFEST[i].name);
	if (m == 5 && y >= 1914 && lunar_weekday(jdn) == 0 && d > 7 && d <= 14)
		FEST("母親節");
#undef FEST
}

/* "+" padded number of n chars */
static void padnum(char *buf, int v, int n)
{
	int l = sprintf(buf, "%d", v);

	memmove(buf + n - l, buf, l + 1);
	memset(buf, '+', n - l);
}

/* the month header (also row 9 of the hour data) */
void gen_month_header(int y, int m, char *buf)
{
	char lab[32], num[16], mon[16];
	int h, chars;

	h = y > 0 ? y : 1 - y;	/* year before 913: 西元 / 西元前 (BC), thousands in the label */
	if (y >= 1912 || 1912 - y <= 999) {
		strcpy(lab, y >= 1912 ? "國曆" : "民國前");
		padnum(num, y >= 1912 ? y - 1911 : 1912 - y, 3);
		chars = y >= 1912 ? 2 : 3;
	} else if (h < 1000) {
		strcpy(lab, y > 0 ? "西元" : "西元前");
		padnum(num, h, 3);
		chars = y > 0 ? 2 : 3;
	} else {
		sprintf(lab, "%s%d", y > 0 ? "西元" : "西元前", h / 1000);
		sprintf(num, "%03d", h % 1000);
		chars = y > 0 ? 3 : 4;
	}
	for (; chars < 8; chars++)
		strcat(lab, "+");
	padnum(mon, m, 3);
	sprintf(buf, "%s%s年%s月", lab, num, mon);
}

/* rows of month m of year y, short (26 rows) or long (43 rows) layout */
static int month_rows(struct gen_ctx *c, int y, int m, int lng, char (*row)[ROWMAX])
{
	struct cell cl[40];
	struct lunar_date ld, l0;
	long jdn, j1 = lunar_jdn(y, m, 1), jn = j1 + lunar_month_days(y, m) - 1, tj[3];
	int nr = lng ? 43 : 26, n = 0, nt = 0, ti[3], i, j, k, p, b, s, hx, off, ofs;
	char buf[512], tmp[256], *r;
	double lam, tjd[3];

	if (y == 1582 && m == 10)
		jn -= 10;
	ctx_year(c, y);
	/* terms of the month, in order, at most 2 */
	for (i = 0; i < 3; i++)
		for (j = 0; j < 24; j++)
			if (c->tday[i][j] >= j1 && c->tday[i][j] <= jn && nt < 3) {
				for (k = nt++; k > 0 && tj[k - 1] > c->tday[i][j]; k--) {
					tj[k] = tj[k - 1];
					ti[k] = ti[k - 1];
					tjd[k] = tjd[k - 1];
				}
				tj[k] = c->tday[i][j];
				ti[k] = j;
				tjd[k] = c->tjd[i][j];
			}
	if (nt > 2)
		nt = 2;
	for (jdn = j1; jdn <= jn; jdn++) {
		int yy, mm, dd;

		lunar_ymd(jdn, &yy, &mm, &dd);
		cl[n].jdn = jdn;
		cl[n].d = dd;
		cl[n++].term = -1;
		for (k = 0; k < nt; k++)
			if (tj[k] == jdn) {
				cl[n] = cl[n - 1];
				cl[n++].term = ti[k];
			}
	}
	for (i = 0; i < nr; i++)
		row[i][0] = 0;
	for (i = 0; i < n; i++) {
		jdn = cl[i].jdn;
		lunar_from_jdn(jdn, &c->sui, &ld);
		p = lunar_day_pillar(jdn);
		s = p % 10;
		b = p % 12;
		sprintf(buf, "%d", cl[i].d);
		add(row[0], buf);
		add(row[1], cl[i].term >= 0 ? "七" : WEEK[lunar_weekday(jdn)]);
		add(row[2], LDAY[ld.day - 1]);
		/* row 3 */
		buf[0] = 0;
		if (cl[i].term < 0) {
			if (ld.day == 1) {
				padnum(tmp, ld.month, 2);
				sprintf(buf, "農曆%s+%s月%s", ld.leap ? "閏" : "", tmp, ld.mlen == 30 ? "大" : "小");
			}
			for (k = 0; k < nt; k++)
				if (tj[k] == jdn)
					strcat(buf, lunar_term_name[ti[k]]);
		}
		add(row[3], buf[0] ? buf : "*");
		if (cl[i].term < 0)
			festivals(c, jdn, y, m, cl[i].d, &ld, buf);
		else
			buf[0] = 0;
		add(row[4], buf[0] ? buf : "*");
		sprintf(buf, "%s%s", lunar_zhi[b], lunar_gan[s]);
		add(row[5], buf);
		add(row[6], lunar_nayin[p / 2] + 6);
		off = lunar_officer(lunar_month_branch(jdn, c->tday), b);
		add(row[7], lunar_officer_name[off]);
		k = lunar_day_star(jdn, c->tday);
		add(row[8], STAR[k - 1]);
		add(row[9], lunar_mansion_name[lunar_mansion(jdn)]);
		lam = lunar_sun_longitude(jdn - 8 / 24.0);
		hx = (int)(fmod(lam + 90, 360) / 6) % 60;
		add(row[10], TRI[HEX[hx].up]);
		if (HEX[hx].up == HEX[hx].lo)
			sprintf(buf, "%s為%s", HEX[hx].name, TRI_IMG[HEX[hx].up]);
		else
			sprintf(buf, "%s%s%s", TRI_IMG[HEX[hx].up], TRI_IMG[HEX[hx].lo], HEX[hx].name);
		add(row[11], buf);
		add(row[12], RANK[hx % 5]);
		add(row[13], TRI[HEX[hx].lo]);
		/* 宜: 四離, 四絕, 四廢 first */
		buf[0] = 0;
		for (k = 0; k < 3 * 24; k++)
			if (c->tday[k / 24][k % 24] == jdn + 1 && k % 24 % 6 == 5)
				strcpy(buf, "日值四離，大事勿用");
			else if (c->tday[k / 24][k % 24] == jdn + 1 && k % 24 % 6 == 2)
				strcpy(buf, "日值四絕，大事勿用");
		k = lunar_month_branch(jdn, c->tday);
		k = lunar_mod(k - 2, 12) / 3;	/* season: 寅卯辰 spring … */
		if (!buf[0] && (p == (const int[]){56, 48, 50, 42}[k] || p == (const int[]){57, 59, 51, 53}[k]))
			strcpy(buf, "正四廢日，大事勿用");
		if (!buf[0])
			sprintf(buf, "宜%s", YI[off]);
		add(row[14], buf);
		sprintf(buf, "忌%s", JI[off]);
		add(row[15], buf);
		ofs = lng ? 4 : 0;
		k = (b + 6) % 12;
		sprintf(buf, "沖%s%d", lunar_animal[k],
			lunar_mod(year_pillar(c, jdn - 8 / 24.0) - lunar_pillar((s + 4) % 10, k), 60) + 1);
		add(row[16 + ofs], buf);
		sprintf(buf, "歲煞%s", lunar_sha[b % 4]);
		add(row[17 + ofs], buf);
		if (lng) {
			r = (char *)lunar_daystr(32, p, tmp);	/* "子時、丑時、…" */
			sprintf(buf, "%.6s", r);
			add(row[16], buf);
			sprintf(buf, "%.6s", r + 9);
			add(row[17], buf);
			r = (char *)lunar_daystr(31, p, tmp);	/* "東北、西北" */
			sprintf(buf, "%.6s", r);
			add(row[18], buf);
			add(row[19], r + 9);
			r = (char *)lunar_daystr(30, p, tmp);	/* "占門碓 外東南" */
			sprintf(buf, "%.*s", (int)(strchr(r, ' ') - r), r);
			add(row[22], buf);
			add(row[23], strchr(r, ' ') + 1);
		}
	}
	/* month rows */
	for (i = n; i < 33; i++)
		add(row[0], "Ed");
	gen_month_header(y, m, row[lng ? 24 : 18]);
	lunar_from_jdn(j1, &c->sui, &l0);
	lunar_from_jdn(jn, &c->sui, &ld);
	lmonth(buf, &l0);
	if (l0.month != ld.month || l0.leap != ld.leap) {
		strcat(buf, "至");
		lmonth(buf + strlen(buf), &ld);
	}
	p = month_pillar(c, jn, &k);
	sprintf(buf + strlen(buf), "，%s%s年%s%s月", lunar_gan[k % 10], lunar_zhi[k % 12],
		lunar_gan[p % 10], lunar_zhi[p % 12]);
	add(row[lng ? 25 : 19], buf);
	for (k = 0; k < 2; k++) {
		r = row[lng ? (k ? 32 : 27) : 21 + k];
		if (k < nt) {
			double t = tjd[k] + 8 / 24.0 + 0.5;
			int mi = (int)floor((t - floor(t)) * 1440 + 0.5);

			if (mi == 1440)
				mi = 0;
			sprintf(buf, "%d時%02d分", mi / 60, mi % 60);
			add(r, buf);
			add(row[lng ? 37 + k : 23 + k], lunar_term_name[ti[k]]);
		}
	}
	for (i = 0; i < nr; i++)
		if (!row[i][0])
			strcpy(row[i], "*");
	return nr;
}

/* appends the rows as Big5 lines ending CRLF; 0 when a row does not convert or fit */
static int put_rows(iconv_t cv, char (*row)[ROWMAX], int nr, unsigned char *out, int *len, int cap)
{
	int i;

	for (i = 0; i < nr; i++)
		if (!gen_put_line(cv, row[i], out, len, cap))
			return 0;
	return 1;
}

/* packed long layout of one month into out; returns its length, 0 on error */
int gen_month_long(int y, int m, unsigned char *out, int cap)
{
	static char row[43][ROWMAX];
	struct gen_ctx c;
	static unsigned char txt[EXPMAX];
	iconv_t cv = gen_big5();
	int len = 0, r = 0;

	c.sui.n = 0;
	c.ty = -100000;
	if (m >= 1 && m <= 12 && put_rows(cv, row, month_rows(&c, y, m, 1, row), txt, &len, EXPMAX))
		r = lunar_pack(txt, len, out, cap);
	iconv_close(cv);
	return r;
}

void gen_month(const char *rawdir)
{
	static char row[26][ROWMAX];
	struct gen_ctx c;
	static unsigned char txt[EXPMAX];
	iconv_t cv = gen_big5();
	char path[4096];
	int f, y, m, len;

	c.sui.n = 0;
	c.ty = -100000;
	for (f = 0; f < 41; f++) {
		len = 0;
		for (y = 1900 + 5 * f; y < 1905 + 5 * f; y++)
			for (m = 1; m <= 12; m++)
				if (!put_rows(cv, row, month_rows(&c, y, m, 0, row), txt, &len, EXPMAX))
					exit(1);
		snprintf(path, sizeof path, "%s/f_%d", rawdir, 1900 + 5 * f);
		gen_write_packed(path, txt, len);
	}
	iconv_close(cv);
}
