/* Calendar core: Julian day numbers, the sun's apparent longitude (VSOP87 truncated as in
   Meeus, Astronomical Algorithms ch. 32 and appendix III, with nutation, aberration and the
   Espenak-Meeus delta T), the 24 solar terms, new moons (Meeus ch. 49), the Chinese lunar
   calendar (months from new moons at UTC+8 (Beijing's meridian in 1912-1928), leap month = the
   first month with no 中氣 in a year of 13 months between the 11th months), the four pillars,
   建除 and the day's 九星. */
#include <math.h>
#include <string.h>
#include "lunar.h"

const char *const lunar_gan[10] = {"甲","乙","丙","丁","戊","己","庚","辛","壬","癸"};
const char *const lunar_zhi[12] = {"子","丑","寅","卯","辰","巳","午","未","申","酉","戌","亥"};
const char *const lunar_animal[12] = {"鼠","牛","虎","兔","龍","蛇","馬","羊","猴","雞","狗","豬"};
const char *const lunar_term_name[24] = {
	"小寒","大寒","立春","雨水","驚蟄","春分","清明","穀雨","立夏","小滿","芒種","夏至",
	"小暑","大暑","立秋","處暑","白露","秋分","寒露","霜降","立冬","小雪","大雪","冬至"};
const char *const lunar_mansion_name[28] = {
	"角","亢","氐","房","心","尾","箕","斗","牛","女","虛","危","室","壁",
	"奎","婁","胃","昴","畢","觜","參","井","鬼","柳","星","張","翼","軫"};
const char *const lunar_officer_name[12] = {"建","除","滿","平","定","執","破","危","成","收","開","閉"};
const char *const lunar_nayin[30] = {
	"海中金","爐中火","大林木","路旁土","劍鋒金","山頭火","澗下水","城頭土","白蠟金","楊柳木",
	"泉中水","屋上土","霹靂火","松柏木","長流水","沙中金","山下火","平地木","壁上土","金箔金",
	"覆燈火","天河水","大驛土","釵釧金","桑柘木","大溪水","沙中土","天上火","石榴木","大海水"};
/* direction of each branch */
const char *const lunar_zhi_dir[12] = {"正北","東北","東北","正東","東南","東南","正南","西南","西南","正西","西北","西北"};
/* 煞 of a branch by its 三合 group (申子辰 南, 巳酉丑 東, 寅午戌 北, 亥卯未 西) */
const char *const lunar_sha[4] = {"南","東","北","西"};
/* 天乙貴人 by stem, the app's own 陽貴/陰貴 order (DayView's stem table) */
const unsigned char lunar_gui_yang[10] = {1,0,11,9,7,8,7,6,5,3};
const unsigned char lunar_gui_yin[10] = {7,8,9,11,1,0,1,2,3,5};
/* 喜神 (甲己 東北, 乙庚 西北, 丙辛 西南, 丁壬 正南, 戊癸 東南) and 財神 (甲乙 東北, 丙丁 西南, 戊己
   正北, 庚辛 正東, 壬癸 正南) by stem */
const char *const lunar_xi_shen[5] = {"東北","西北","西南","正南","東南"};
const char *const lunar_cai_shen[5] = {"東北","西南","正北","正東","正南"};

#define PI 3.14159265358979323846
#define RAD (PI / 180.0)
#define SYNODIC 29.530588861

int lunar_mod(long a, int n)
{
	long r = a % n;

	return (int)(r < 0 ? r + n : r);
}

static double fmod360(double a)
{
	a = fmod(a, 360.0);
	return a < 0 ? a + 360.0 : a;
}

/* Meeus ch. 7; Julian calendar before 1582-10-15 */
long lunar_jdn(int y, int m, int d)
{
	long yy = y, mm = m, b = 0;

	if (mm <= 2) {
		yy--;
		mm += 12;
	}
	if ((long)y * 10000 + m * 100 + d >= 15821015) {
		long a = (long)floor(yy / 100.0);

		b = 2 - a + (long)floor(a / 4.0);
	}
	return (long)floor(365.25 * (yy + 4716)) + (long)floor(30.6001 * (mm + 1)) + d + b - 1524;
}

void lunar_ymd(long jdn, int *y, int *m, int *d)
{
	long a = jdn, b, c, dd, e;

	if (jdn >= 2299161) {
		long al = (long)floor((jdn - 1867216.25) / 36524.25);

		a = jdn + 1 + al - (long)floor(al / 4.0);
	}
	b = a + 1524;
	c = (long)floor((b - 122.1) / 365.25);
	dd = (long)floor(365.25 * c);
	e = (long)floor((b - dd) / 30.6001);
	*d = (int)(b - dd - (long)floor(30.6001 * e));
	*m = (int)(e < 14 ? e - 1 : e - 13);
	*y = (int)(*m > 2 ? c - 4716 : c - 4715);
}

int lunar_month_days(int y, int m)
{
	static const unsigned char len[12] = {31,28,31,30,31,30,31,31,30,31,30,31};
	int leap;

	if (m < 1 || m > 12)
		return 0;
	if (m != 2)
		return len[m - 1];
	leap = y > 1582 ? (y % 4 == 0 && y % 100 != 0) || y % 400 == 0 : lunar_mod(y, 4) == 0;
	return 28 + leap;
}

int lunar_weekday(long jdn)
{
	return lunar_mod(jdn + 1, 7);
}

int lunar_day_pillar(long jdn)
{
	return lunar_mod(jdn + 49, 60);
}

/* anchored on the 申 days that fall on a Monday being 畢 */
int lunar_mansion(long jdn)
{
	return lunar_mod(jdn + 11, 28);
}

int lunar_pillar(int stem, int branch)
{
	return lunar_mod(6 * stem - 5 * branch, 60);
}

/* Espenak and Meeus, NASA eclipse pages */
double lunar_delta_t(double y)
{
	double u, t;

	if (y < -500) {
		u = (y - 1820) / 100;
		return -20 + 32 * u * u;
	}
	if (y < 500) {
		u = y / 100;
		return 10583.6 + u * (-1014.41 + u * (33.78311 + u * (-5.952053 + u * (-0.1798452
			+ u * (0.022174192 + u * 0.0090316521)))));
	}
	if (y < 1600) {
		u = (y - 1000) / 100;
		return 1574.2 + u * (-556.01 + u * (71.23472 + u * (0.319781 + u * (-0.8503463
			+ u * (-0.005050998 + u * 0.0083572073)))));
	}
	if (y < 1700) {
		t = y - 1600;
		return 120 - 0.9808 * t - 0.01532 * t * t + t * t * t / 7129;
	}
	if (y < 1800) {
		t = y - 1700;
		return 8.83 + t * (0.1603 + t * (-0.0059285 + t * (0.00013336 - t / 1174000)));
	}
	if (y < 1860) {
		t = y - 1800;
		return 13.72 + t * (-0.332447 + t * (0.0068612 + t * (0.0041116 + t * (-0.00037436
			+ t * (0.0000121272 + t * (-0.0000001699 + t * 0.000000000875))))));
	}
	if (y < 1900) {
		t = y - 1860;
		return 7.62 + t * (0.5737 + t * (-0.251754 + t * (0.01680668 + t * (-0.0004473624
			+ t / 233174))));
	}
	if (y < 1920) {
		t = y - 1900;
		return -2.79 + t * (1.494119 + t * (-0.0598939 + t * (0.0061966 - t * 0.000197)));
	}
	if (y < 1941) {
		t = y - 1920;
		return 21.20 + t * (0.84493 + t * (-0.076100 + t * 0.0020936));
	}
	if (y < 1961) {
		t = y - 1950;
		return 29.07 + t * (0.407 + t * (-1 / 233.0 + t / 2547));
	}
	if (y < 1986) {
		t = y - 1975;
		return 45.45 + t * (1.067 + t * (-1 / 260.0 - t / 718));
	}
	if (y < 2005) {
		t = y - 2000;
		return 63.86 + t * (0.3345 + t * (-0.060374 + t * (0.0017275 + t * (0.000651814
			+ t * 0.00002373599))));
	}
	if (y < 2025) {	/* measured, every 5 years from 2005 */
		static const double m[5] = {64.69, 66.07, 67.64, 69.36, 69.1};
		int i = (int)((y - 2005) / 5);

		return m[i] + (m[i + 1] - m[i]) * (y - 2005 - 5 * i) / 5;
	}
	if (y < 2150)	/* then rising half a second a year */
		return 69.1 + 0.5 * (y - 2025);
	u = (y - 1820) / 100;
	return -20 + 32 * u * u;
}

/* Earth, VSOP87D truncated (Meeus appendix III): amplitude 1e-8, phase, frequency per millennium */
static const double L0[][3] = {
	{175347046,0,0},{3341656,4.6692568,6283.07585},{34894,4.6261,12566.1517},
	{3497,2.7441,5753.3849},{3418,2.8289,3.5231},{3136,3.6277,77713.7715},
	{2676,4.4181,7860.4194},{2343,6.1352,3930.2097},{1324,0.7425,11506.7698},
	{1273,2.0371,529.691},{1199,1.1096,1577.3435},{990,5.233,5884.927},{902,2.045,26.298},
	{857,3.508,398.149},{780,1.179,5223.694},{753,2.533,5507.553},{505,4.583,18849.228},
	{492,4.205,775.523},{357,2.92,0.067},{317,5.849,11790.629},{284,1.899,796.298},
	{271,0.315,10977.079},{243,0.345,5486.778},{206,4.806,2544.314},{205,1.869,5573.143},
	{202,2.458,6069.777},{156,0.833,213.299},{132,3.411,2942.463},{126,1.083,20.775},
	{115,0.645,0.98},{103,0.636,4694.003},{102,0.976,15720.839},{102,4.267,7.114},
	{99,6.21,2146.17},{98,0.68,155.42},{86,5.98,161000.69},{85,1.3,6275.96},
	{85,3.67,71430.7},{80,1.81,17260.15},{79,3.04,12036.46},{75,1.76,5088.63},
	{74,3.5,3154.69},{74,4.68,801.82},{70,0.83,9437.76},{62,3.98,8827.39},{61,1.82,7084.9},
	{57,2.78,6286.6},{56,4.39,14143.5},{56,3.47,6279.55},{52,0.19,12139.55},
	{52,1.33,1748.02},{51,0.28,5856.48},{49,0.49,1194.45},{41,5.37,8429.24},
	{41,2.4,19651.05},{39,6.17,10447.39},{37,6.04,10213.29},{37,2.57,1059.38},
	{36,1.71,2352.87},{36,1.78,6812.77},{33,0.59,17789.85},{30,0.44,83996.85},
	{30,2.74,1349.87},{25,3.16,4690.48}};
static const double L1[][3] = {
	{628331966747.0,0,0},{206059,2.678235,6283.07585},{4303,2.6351,12566.1517},
	{425,1.59,3.523},{119,5.796,26.298},{109,2.966,1577.344},{93,2.59,18849.23},
	{72,1.14,529.69},{68,1.87,398.15},{67,4.41,5507.55},{59,2.89,5223.69},{56,2.17,155.42},
	{45,0.4,796.3},{36,0.47,775.52},{29,2.65,7.11},{21,5.34,0.98},{19,1.85,5486.78},
	{19,4.97,213.3},{17,2.99,6275.96},{16,0.03,2544.31},{16,1.43,2146.17},{15,1.21,10977.08},
	{12,2.83,1748.02},{12,3.26,5088.63},{12,5.27,1194.45},{12,2.08,4694},{11,0.77,553.57},
	{10,1.3,6286.6},{10,4.24,1349.87},{9,2.7,242.73},{9,5.64,951.72},{8,5.3,2352.87},
	{6,2.65,9437.76},{6,4.67,4690.48}};
static const double L2[][3] = {
	{52919,0,0},{8720,1.0721,6283.0758},{309,0.867,12566.152},{27,0.05,3.52},
	{16,5.19,26.3},{16,3.68,155.42},{10,0.76,18849.23},{9,2.06,77713.77},{7,0.83,775.52},
	{5,4.66,1577.34},{4,1.03,7.11},{4,3.44,5573.14},{3,5.14,796.3},{3,6.05,5507.55},
	{3,1.19,242.73},{3,6.12,529.69},{3,0.31,398.15},{3,2.28,553.57},{2,4.38,5223.69},
	{2,3.75,0.98}};
static const double L3[][3] = {
	{289,5.844,6283.076},{35,0,0},{17,5.49,12566.15},{3,5.2,155.42},{1,4.72,3.52},
	{1,5.3,18849.23},{1,5.97,242.73}};
static const double L4[][3] = {{114,3.142,0},{8,4.13,6283.08},{1,3.84,12566.15}};
static const double L5[][3] = {{1,3.14,0}};
static const double R0[][3] = {
	{100013989,0,0},{1670700,3.0984635,6283.07585},{13956,3.05525,12566.1517},
	{3084,5.1985,77713.7715},{1628,1.1739,5753.3849},{1576,2.8469,7860.4194},
	{925,5.453,11506.77},{542,4.564,3930.21},{472,3.661,5884.927},{346,0.964,5507.553},
	{329,5.9,5223.694},{307,0.299,5573.143},{243,4.273,11790.629},{212,5.847,1577.344},
	{186,5.022,10977.079},{175,3.012,18849.228},{110,5.055,5486.778},{98,0.89,6069.78},
	{86,5.69,15720.84},{86,1.27,161000.69},{65,0.27,17260.15},{63,0.92,529.69},
	{57,2.01,83996.85},{56,5.24,71430.7},{49,3.25,2544.31},{47,2.58,775.52},
	{45,5.54,9437.76},{43,6.01,6275.96},{39,5.36,4694},{38,2.39,8827.39},
	{37,0.83,19651.05},{37,4.9,12139.55},{36,1.67,12036.46},{35,1.84,2942.46},
	{33,0.24,7084.9},{32,0.18,5088.63},{32,1.78,398.15},{28,1.21,6286.6},
	{28,1.9,6279.55},{26,4.59,10447.39}};
static const double R1[][3] = {
	{103019,1.10749,6283.07585},{1721,1.0644,12566.1517},{702,3.142,0},{32,1.02,18849.23},
	{31,2.84,5507.55},{25,1.32,5223.69},{18,1.42,1577.34},{10,5.91,10977.08},
	{9,1.42,6275.96},{9,0.27,5486.78}};
static const double R2[][3] = {
	{4359,5.7846,6283.0758},{124,5.579,12566.152},{12,3.14,0},{9,3.63,77713.77},
	{6,1.87,5573.14},{3,5.47,18849.23}};
static const double R3[][3] = {{145,4.273,6283.076},{7,3.92,12566.15}};
static const double R4[][3] = {{4,2.56,6283.08}};

#define N(a) ((int)(sizeof(a) / sizeof(a[0])))

static double series(const double (*t)[3], int n, double tau)
{
	double s = 0;
	int i;

	for (i = 0; i < n; i++)
		s += t[i][0] * cos(t[i][1] + t[i][2] * tau);
	return s;
}

static double jd_year(double jd)
{
	return 2000 + (jd - 2451545.0) / 365.2425;
}

/* apparent longitude at a moment given in TT, and the nutation in longitude (degrees) */
static double sun_lon_tt(double jde, double *dpsi)
{
	double tau = (jde - 2451545.0) / 365250.0, T = tau * 10, l, r, om, ls, lm, dp;

	l = (series(L0, N(L0), tau) + tau * (series(L1, N(L1), tau) + tau * (series(L2, N(L2), tau)
		+ tau * (series(L3, N(L3), tau) + tau * (series(L4, N(L4), tau)
		+ tau * series(L5, N(L5), tau)))))) / 1e8;
	r = (series(R0, N(R0), tau) + tau * (series(R1, N(R1), tau) + tau * (series(R2, N(R2), tau)
		+ tau * (series(R3, N(R3), tau) + tau * series(R4, N(R4), tau))))) / 1e8;
	om = (125.04452 - 1934.136261 * T) * RAD;
	ls = (280.4665 + 36000.7698 * T) * RAD;
	lm = (218.3165 + 481267.8813 * T) * RAD;
	dp = (-17.20 * sin(om) - 1.32 * sin(2 * ls) - 0.23 * sin(2 * lm) + 0.21 * sin(2 * om)) / 3600;
	if (dpsi)
		*dpsi = dp;
	return fmod360(l / RAD + 180 - 0.09033 / 3600 + dp - 20.4898 / 3600 / r);
}

double lunar_sun_longitude(double jd)
{
	return sun_lon_tt(jd + lunar_delta_t(jd_year(jd)) / 86400, NULL);
}

double lunar_term_jd(int y, int i)
{
	double a = (285 + 15 * i) % 360, jd, d;
	int k;

	if (i <= 4)
		a -= 360;
	/* mean place from the 春分 of 2000 (2000-03-20 07:35 UT) */
	jd = 2451623.816 + 365.2422 * (y - 2000) + a / 360 * 365.2422;
	for (k = 0; k < 10; k++) {
		d = fmod360(a - lunar_sun_longitude(jd) + 180) - 180;
		jd += d * 365.2422 / 360;
		if (fabs(d) < 1e-7)
			break;
	}
	return jd;
}

static long day_of(double jd)
{
	return (long)floor(jd + 0.5 + 8 / 24.0);
}

/* day of a moment for the calendar: UTC+8, but Beijing's meridian (UTC+7:45:40) in 1912-1928 */
static long cal_day(double jd)
{
	int bj = jd >= 2419402.1667 && jd < 2425612.1667;

	return (long)floor(jd + 0.5 + (bj ? 27940 : 28800) / 86400.0);
}

long lunar_term_day(int y, int i)
{
	return day_of(lunar_term_jd(y, i));
}

/* Meeus ch. 49, new moon */
double lunar_new_moon_jd(long k)
{
	static const double c[25] = {
		-0.40720,0.17241,0.01608,0.01039,0.00739,-0.00514,0.00208,-0.00111,-0.00057,0.00056,
		-0.00042,0.00042,0.00038,-0.00024,-0.00017,-0.00007,0.00004,0.00004,0.00003,0.00003,
		-0.00003,0.00003,-0.00002,-0.00002,0.00002};
	static const double a0[14] = {299.77,251.88,251.83,349.42,84.66,141.74,207.14,154.84,
		34.52,207.19,291.34,161.72,239.56,331.55};
	static const double a1[14] = {0.107408,0.016321,26.651886,36.412478,18.206239,53.303771,
		2.453732,7.306860,27.261239,0.121824,1.844379,24.198154,25.513099,3.592518};
	static const double ac[14] = {325,165,164,126,110,62,60,56,47,42,40,37,35,23};
	double T = k / 1236.85, T2 = T * T, jde, e, M, Mp, F, Om, s[25], x = 0;
	int i;

	jde = 2451550.09766 + SYNODIC * k + 0.00015437 * T2 - 0.000000150 * T2 * T
		+ 0.00000000073 * T2 * T2;
	e = 1 - 0.002516 * T - 0.0000074 * T2;
	M = (2.5534 + 29.10535670 * k - 0.0000014 * T2 - 0.00000011 * T2 * T) * RAD;
	Mp = (201.5643 + 385.81693528 * k + 0.0107582 * T2 + 0.00001238 * T2 * T
		- 0.000000058 * T2 * T2) * RAD;
	F = (160.7108 + 390.67050284 * k - 0.0016118 * T2 - 0.00000227 * T2 * T
		+ 0.000000011 * T2 * T2) * RAD;
	Om = (124.7746 - 1.56375588 * k + 0.0020672 * T2 + 0.00000215 * T2 * T) * RAD;
	s[0] = sin(Mp);
	s[1] = e * sin(M);
	s[2] = sin(2 * Mp);
	s[3] = sin(2 * F);
	s[4] = e * sin(Mp - M);
	s[5] = e * sin(Mp + M);
	s[6] = e * e * sin(2 * M);
	s[7] = sin(Mp - 2 * F);
	s[8] = sin(Mp + 2 * F);
	s[9] = e * sin(2 * Mp + M);
	s[10] = sin(3 * Mp);
	s[11] = e * sin(M + 2 * F);
	s[12] = e * sin(M - 2 * F);
	s[13] = e * sin(2 * Mp - M);
	s[14] = sin(Om);
	s[15] = sin(Mp + 2 * M);
	s[16] = sin(2 * Mp - 2 * F);
	s[17] = sin(3 * M);
	s[18] = sin(Mp + M - 2 * F);
	s[19] = sin(2 * Mp + 2 * F);
	s[20] = sin(Mp + M + 2 * F);
	s[21] = sin(Mp - M + 2 * F);
	s[22] = sin(Mp - M - 2 * F);
	s[23] = sin(3 * Mp + M);
	s[24] = sin(4 * Mp);
	for (i = 0; i < 25; i++)
		x += c[i] * s[i];
	for (i = 0; i < 14; i++)
		x += ac[i] * 1e-6 * sin((a0[i] + a1[i] * k - (i == 0 ? 0.009173 * T2 : 0)) * RAD);
	jde += x;
	return jde - lunar_delta_t(jd_year(jde)) / 86400;
}

static long moon_day(long k)
{
	return cal_day(lunar_new_moon_jd(k));
}

/* number of the last new moon on or before day d */
static long moon_before(long d)
{
	long k = (long)floor((d - 2451550.1) / SYNODIC);

	while (moon_day(k) > d)
		k--;
	while (moon_day(k + 1) <= d)
		k++;
	return k;
}

void lunar_sui_make(int base, struct lunar_sui *s)
{
	long zq[12], k0 = moon_before(cal_day(lunar_term_jd(base, 23))), k1;
	int i, j, leap = -1, y = base;

	k1 = moon_before(cal_day(lunar_term_jd(base + 1, 23)));
	s->base = base;
	s->n = (int)(k1 - k0);
	if (s->n > 13)
		s->n = 13;
	for (i = 0; i <= s->n; i++)
		s->start[i] = moon_day(k0 + i);
	if (s->n == 13) {
		for (j = 0; j < 11; j++)	/* 大寒 … 小雪 */
			zq[j] = cal_day(lunar_term_jd(base + 1, 2 * j + 1));
		zq[11] = cal_day(lunar_term_jd(base + 1, 23));
		for (i = 1; i < 13 && leap < 0; i++) {
			for (j = 0; j < 12; j++)
				if (zq[j] >= s->start[i] && zq[j] < s->start[i + 1])
					break;
			if (j == 12)
				leap = i;
		}
	}
	for (i = 0; i < s->n; i++) {
		s->leap[i] = i == leap;
		s->num[i] = i == 0 ? 11 : s->leap[i] ? s->num[i - 1] : s->num[i - 1] % 12 + 1;
		if (s->num[i] == 1 && !s->leap[i])
			y = base + 1;
		s->year[i] = y;
	}
}

void lunar_from_jdn(long jdn, struct lunar_sui *s, struct lunar_date *out)
{
	int i, y, m, d;

	if (s->n == 0 || jdn < s->start[0] || jdn >= s->start[s->n]) {
		lunar_ymd(jdn, &y, &m, &d);
		lunar_sui_make(y, s);
		while (jdn < s->start[0])
			lunar_sui_make(s->base - 1, s);
		while (jdn >= s->start[s->n])
			lunar_sui_make(s->base + 1, s);
	}
	for (i = 0; jdn >= s->start[i + 1]; i++)
		;
	out->year = s->year[i];
	out->month = s->num[i];
	out->leap = s->leap[i];
	out->day = (int)(jdn - s->start[i]) + 1;
	out->mlen = (int)(s->start[i + 1] - s->start[i]);
	out->cycle = lunar_mod(out->year - 4, 60);
}

double lunar_pillars(int y, int m, int d, int h, int mi, int s, double lon, int out[4])
{
	long jdn = lunar_jdn(y, m, d);
	double hours = h + mi / 60.0 + s / 3600.0, jd = jdn - 0.5 + (hours - 8) / 24, jde, dpsi,
		lam, eps, tau, l0, alpha, eot, tl;
	int Y, k, ys, ds, br;

	/* year from 立春, month from the 節 */
	lunar_ymd(jdn, &Y, &k, &ds);
	while (jd < lunar_term_jd(Y, 2))
		Y--;
	while (jd >= lunar_term_jd(Y + 1, 2))
		Y++;
	for (k = 11; k > 0; k--)
		if (jd >= lunar_term_jd(k == 11 ? Y + 1 : Y, k == 11 ? 0 : 2 + 2 * k))
			break;
	out[0] = lunar_mod(Y - 4, 60);
	ys = out[0] % 10;
	out[1] = lunar_pillar(((ys % 5) * 2 + 2 + k) % 10, (k + 2) % 12);
	/* local true solar time: longitude and equation of time (Meeus ch. 28) */
	jde = jd + lunar_delta_t(jd_year(jd)) / 86400;
	tau = (jde - 2451545.0) / 365250.0;
	lam = sun_lon_tt(jde, &dpsi) * RAD;
	eps = (23.4392911 - 0.0130042 * tau * 10) * RAD;
	alpha = fmod360(atan2(cos(eps) * sin(lam), cos(lam)) / RAD);
	l0 = fmod360(280.4664567 + 360007.6982779 * tau + 0.03032028 * tau * tau);
	eot = fmod360(l0 - 0.0057183 - alpha + dpsi * cos(eps) + 180) - 180;
	tl = hours + (lon - 120) / 15 + eot / 15;
	while (tl < 0) {
		tl += 24;
		jdn--;
	}
	while (tl >= 24) {
		tl -= 24;
		jdn++;
	}
	out[2] = lunar_day_pillar(jdn + (tl >= 23));
	ds = out[2] % 10;
	br = ((int)tl + 1) / 2 % 12;
	out[3] = lunar_pillar(((ds % 5) * 2 + br) % 10, br);
	return tl;
}

int lunar_officer(int month_branch, int day_branch)
{
	return lunar_mod(day_branch - month_branch, 12);
}

void lunar_terms3(long jdn, long day[3][24])
{
	int y, m, d, i, j;

	lunar_ymd(jdn, &y, &m, &d);
	for (i = 0; i < 3; i++)
		for (j = 0; j < 24; j++)
			day[i][j] = lunar_term_day(y - 1 + i, j);
}

int lunar_month_branch(long jdn, long day[3][24])
{
	long best = 0;
	int i, j, b = 0;

	for (i = 0; i < 3; i++)
		for (j = 0; j < 24; j += 2)
			if (day[i][j] <= jdn && day[i][j] > best) {
				best = day[i][j];
				b = (j / 2 + 1) % 12;
			}
	return b;
}

/* 陽遁 from the 甲子 day nearest the 冬至 (一白 rising), 陰遁 from the one nearest the 夏至
   (九紫 falling) */
int lunar_day_star(long jdn, long day[3][24])
{
	long best = 0, st;
	int i, j, yang = 1, p;

	for (i = 0; i < 3; i++)
		for (j = 11; j < 24; j += 12) {
			p = lunar_day_pillar(day[i][j]);
			st = day[i][j] + (p <= 29 ? -p : 60 - p);
			if (st <= jdn && st > best) {
				best = st;
				yang = j == 23;
			}
		}
	p = lunar_mod(jdn - best, 9);
	return yang ? 1 + p : 9 - p;
}

const char *lunar_yanyinhon(const char *term, int tlen, const char *stem, int slen, char *buf)
{
	int i, t = -1, s = -1, jiang;

	for (i = 0; i < 24; i++)
		if (tlen == (int)strlen(lunar_term_name[i]) && !memcmp(term, lunar_term_name[i], tlen))
			t = i;
	if (tlen == 5 && !memcmp(term, "AA雨", 5))
		t = 7;
	for (i = 0; i < 10; i++)
		if (slen == 3 && !memcmp(stem, lunar_gan[i], 3))
			s = i;
	if (t < 0)
		return "qqq";
	if (t % 2 == 0)	/* a 節: the 中氣 before it */
		t = (t + 23) % 24;
	jiang = lunar_mod(-(t - 1) / 2, 12);
	if (s < 0) {
		strcpy(buf, "qq");
		strcat(buf, lunar_zhi[jiang]);
		return buf;
	}
	strcpy(buf, lunar_zhi[lunar_mod(11 + jiang - lunar_gui_yang[s], 12)]);
	strcat(buf, lunar_zhi[lunar_mod(11 + jiang - lunar_gui_yin[s], 12)]);
	strcat(buf, lunar_zhi[jiang]);
	return buf;
}
