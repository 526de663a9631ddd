/* Hour data: the raw files h_hour_000 … h_hour_100 (file k holds the years 1900 + 2k and
   1901 + 2k, the last 2100 only; 11 rows a day from 1 January, read by HourView.open_hour and
   parser_file) and one month of the same rows from day 1 (the network layout for years before
   1900). Rows are UTF-8 here and Big5 + CRLF in the files. Rows of a day (hour.c has the rules):
   row 0   hour pillars of the 12 periods 子 … 亥 by 五鼠遁 ("甲子", stem first)
   row 1   吉: the 黃道 god (青龍 明堂 金匱 天德 玉堂 司命), 貴人, 日祿, 六合, 三合; "，" between,
           a full-width space (a blank token) for none
   row 2   凶: the 黑道 god (天刑 朱雀 白虎 天牢 玄武 勾陳), 日破, 日刑, 日害, 旬空, 五不遇, 截路
   row 3   mansion of the period (時禽): consecutive through the periods, 子 of Sunday = 虛
   row 4   喜神 direction by the hour stem (甲己 東北, 乙庚 西北, 丙辛 西南, 丁壬 正南, 戊癸 東南)
   row 5   財神 direction by the hour stem (甲乙 東北, 丙丁 西南, 戊己 正北, 庚辛 正東, 壬癸 正南)
   row 6   pillar the period clashes (stem + 4, branch + 6), whose 虛歲 the view shows
   row 7   the day's 黃道 hours, "吉時" + branches
   row 8   the day's 空亡 (旬空), "空亡" + 2 branches
   row 9   "+" + the month header of the month data ("國曆" + 民國 year …; the view takes the label
           from chars 0-6 and the year from the month data)
   row 10  the day's 沖 animal and 煞 direction */
#include <iconv.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "lunar.h"
#include "gen.h"


/* hour.c */
int hour_god(int p, int k);
int hour_yellow(int god);
int hour_stem(int p, int k);
char *hour_stars(int p, int k, int good, char *buf);

static void add(char *row, const char *tok)
{
	if (*row)
		strcat(row, " ");
	strcat(row, tok);
}

/* the 11 rows of day y-m-d as Big5 lines ending CRLF appended to out; 0 when they do not fit */
static int day_rows(iconv_t cv, int y, int m, int d, unsigned char *out, int *len, int cap)
{
	char row[11][1024], buf[128];
	long jdn = lunar_jdn(y, m, d);
	int p = lunar_day_pillar(jdn), wd = lunar_weekday(jdn), s = p % 10, b = p % 12, k, hs, i;

	for (i = 0; i < 11; i++)
		row[i][0] = 0;
	strcpy(row[7], "吉時");
	for (k = 0; k < 12; k++) {
		hs = hour_stem(p, k);
		sprintf(buf, "%s%s", lunar_gan[hs], lunar_zhi[k]);
		add(row[0], buf);
		add(row[1], hour_stars(p, k, 1, buf));
		add(row[2], hour_stars(p, k, 0, buf));
		add(row[3], lunar_mansion_name[(10 + 12 * wd + k) % 28]);
		add(row[4], lunar_xi_shen[hs % 5]);
		add(row[5], lunar_cai_shen[hs / 2]);
		sprintf(buf, "%s%s", lunar_gan[(hs + 4) % 10], lunar_zhi[(k + 6) % 12]);
		add(row[6], buf);
		if (hour_yellow(hour_god(p, k)))
			strcat(row[7], lunar_zhi[k]);
	}
	sprintf(row[8], "空亡%s%s", lunar_zhi[(b - s + 22) % 12], lunar_zhi[(b - s + 23) % 12]);
	row[9][0] = '+';
	gen_month_header(y, m, row[9] + 1);
	sprintf(row[10], "沖%s煞%s", lunar_animal[(b + 6) % 12], lunar_sha[b % 4]);
	for (i = 0; i < 11; i++)
		if (!gen_put_line(cv, row[i], out, len, cap))
			return 0;
	return 1;
}

/* packed rows of month m of year y (astronomical) from day 1 into out; returns its length, 0 on
   error */
int gen_hour_month(int y, int m, unsigned char *out, int cap)
{
	static unsigned char txt[EXPMAX];
	iconv_t cv = gen_big5();
	int len = 0, r = 0, d, n = lunar_month_days(y, m);

	for (d = 1; d <= n && day_rows(cv, y, m, d, txt, &len, EXPMAX); d++)
		;
	if (n && d > n)
		r = lunar_pack(txt, len, out, cap);
	iconv_close(cv);
	return r;
}

void gen_hour(const char *rawdir)
{
	static unsigned char txt[EXPMAX];
	iconv_t cv = gen_big5();
	char path[4096];
	int f, y, m, d, len;

	for (f = 0; f <= 100; f++) {
		len = 0;
		for (y = 1900 + 2 * f; y <= 1901 + 2 * f && y <= 2100; y++)
			for (m = 1; m <= 12; m++)
				for (d = 1; d <= lunar_month_days(y, m); d++)
					if (!day_rows(cv, y, m, d, txt, &len, EXPMAX))
						exit(1);
		snprintf(path, sizeof path, "%s/h_hour_%03d", rawdir, f);
		gen_write_packed(path, txt, len);
	}
	iconv_close(cv);
}
