/* Shared declarations of the native library and the data generator. */
#ifndef LUNAR_H
#define LUNAR_H

/* ---- calendar core (lunar.c): dates, solar terms, new moons, lunar calendar, pillars ----
   Years are astronomical (0 = 1 BC, -1 = 2 BC). Dates are Gregorian from 1582-10-15 and Julian
   before. A "day" is a Julian Day Number (JDN) of the civil date at UTC+8. Moments are Julian
   dates in UT. Terms are numbered as LunarHolDay: 0 小寒 1 大寒 2 立春 … 5 春分 … 23 冬至 (solar
   longitude 285 + 15 i degrees); term i "of year y" is the one near its place in year y, which
   in the Julian centuries long ago may fall in the calendar year after. Names are UTF-8. */
extern const char *const lunar_gan[10];		/* 甲 … 癸 */
extern const char *const lunar_zhi[12];		/* 子 … 亥 */
extern const char *const lunar_animal[12];	/* 鼠 … 豬 */
extern const char *const lunar_term_name[24];	/* 小寒 … 冬至 */
extern const char *const lunar_mansion_name[28];	/* 角 … 軫 */
extern const char *const lunar_officer_name[12];	/* 建 除 滿 平 定 執 破 危 成 收 開 閉 */
extern const char *const lunar_nayin[30];	/* 海中金 … 大海水, index pillar / 2 */
extern const char *const lunar_zhi_dir[12];	/* direction of each branch: 正北 東北 東北 正東 … */
extern const char *const lunar_sha[4];		/* 煞 of a branch by its 三合 group, index branch % 4 */
extern const unsigned char lunar_gui_yang[10];	/* 天乙貴人 branches by stem: 陽貴 */
extern const unsigned char lunar_gui_yin[10];	/* and 陰貴 */
extern const char *const lunar_xi_shen[5];	/* 喜神 direction by stem % 5 */
extern const char *const lunar_cai_shen[5];	/* 財神 direction by stem / 2 */

long lunar_jdn(int y, int m, int d);
void lunar_ymd(long jdn, int *y, int *m, int *d);
int lunar_month_days(int y, int m);		/* 28..31; 0 for a month outside 1..12 */
int lunar_weekday(long jdn);			/* 0 = Sunday */
int lunar_day_pillar(long jdn);			/* (JDN + 49) mod 60, 0 = 甲子 */
int lunar_mansion(long jdn);			/* 0 = 角 … 27 = 軫, weekday == (mansion + 4) mod 7 */
int lunar_pillar(int stem, int branch);		/* sexagenary index of a stem and branch of one parity */
int lunar_mod(long a, int n);			/* a mod n in 0..n-1 */
double lunar_delta_t(double year);		/* TT - UT in seconds */
double lunar_sun_longitude(double jd);		/* apparent geocentric longitude of the sun, degrees */
double lunar_term_jd(int y, int i);		/* moment (JD UT) of term i of year y */
long lunar_term_day(int y, int i);		/* its day (UTC+8) */
double lunar_new_moon_jd(long k);		/* moment (JD UT) of new moon k, k = 0 near 2000-01-06 */

/* The months from the 11th month that holds the 冬至 of year base to the one that holds the next
   冬至: start[0..n], n = 12 or 13; num[i] = month number 1..12, leap[i] = 1 for the leap month
   (the first one with no 中氣 when n is 13); year[i] = lunar year of month i (base, or base + 1
   from the 正月 on). */
struct lunar_sui {
	int base, n;
	long start[14];
	int num[13], leap[13], year[13];
};
struct lunar_date {
	int year;	/* number of the year in which the lunar year began */
	int month;	/* 1..12 */
	int leap;	/* 1 = leap month */
	int day;	/* 1..30 */
	int mlen;	/* days of the lunar month, 29 or 30 */
	int cycle;	/* sexagenary index of the lunar year */
};
void lunar_sui_make(int base, struct lunar_sui *s);
/* Gregorian/Julian day -> lunar date; *s is a cache the caller keeps (set s->n = 0 first) */
void lunar_from_jdn(long jdn, struct lunar_sui *s, struct lunar_date *out);
/* four pillars of a civil time at UTC+8 and east longitude lon (degrees): out[0..3] = year,
   month, day, hour pillar. Year changes at 立春, month at the 節 (both at their moments); day and
   hour follow the local true solar time, the day changing at 23:00 (子初). Returns that solar
   time in hours (0..24) of the day it falls on. */
double lunar_pillars(int y, int m, int d, int h, int mi, int s, double lon, int out[4]);
int lunar_officer(int month_branch, int day_branch);	/* 建除 index 0 = 建 */
/* term days of the years y-1, y, y+1 around the calendar year y of a day, for the two below
   (valid for every day of that calendar year) */
void lunar_terms3(long jdn, long day[3][24]);
int lunar_month_branch(long jdn, long day[3][24]);	/* branch of the 節 month holding the day */
int lunar_day_star(long jdn, long day[3][24]);	/* 紫白九星 of the day, 1..9 */
/* GetYanYinHon: 3 branch chars (陽貴 登天門 hour, 陰貴 hour, 月將) for a 中氣 name (or 節,
   or "AA雨" for 穀雨) and a day stem, both UTF-8; buf >= 16 bytes */
const char *lunar_yanyinhon(const char *term, int tlen, const char *stem, int slen, char *buf);
/* packer of the data files (pack.c, generator only) and its unpacker: return bytes written,
   0 on error */
int lunar_pack(const unsigned char *src, int n, unsigned char *dst, int cap);
int lunar_unpack(const unsigned char *src, int n, unsigned char *dst, int cap);
/* day texts of dayalmanac.c (GetLunarStr 18..32) */
const char *lunar_daystr(int cat, int idx, char *buf);
/* ---- end of calendar core ---- */

#endif
