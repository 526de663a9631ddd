/* lunargen: makes the raw data files (lunargen <raw dir>), or writes one month of the network
   layout, packed, to stdout (lunargen month|hour <year> <month>, lunargen year <year>; the app's year, -1 and 0 = 1 BC). */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "lunar.h"

void gen_month(const char *rawdir);
int gen_month_long(int y, int m, unsigned char *out, int cap);
void gen_hour(const char *rawdir);
int gen_hour_month(int y, int m, unsigned char *out, int cap);
void gen_year(const char *rawdir);
int gen_year_one(int y, unsigned char *out, int cap);
void gen_yearlock(const char *rawdir);

int main(int argc, char **argv)
{
	static unsigned char buf[250000];
	int n, y = argc > 2 ? atoi(argv[2]) : 0;

	if (argc == 2) {
		gen_month(argv[1]);
		gen_hour(argv[1]);
		gen_year(argv[1]);
		gen_yearlock(argv[1]);
		return 0;
	}
	y += y < 0;
	if (argc == 4 && !strcmp(argv[1], "month"))
		n = gen_month_long(y, atoi(argv[3]), buf, sizeof buf);
	else if (argc == 4 && !strcmp(argv[1], "hour"))
		n = gen_hour_month(y, atoi(argv[3]), buf, sizeof buf);
	else if (argc == 3 && !strcmp(argv[1], "year"))
		n = gen_year_one(y, buf, sizeof buf);
	else {
		fprintf(stderr, "usage: lunargen <raw dir> | lunargen month|hour <year> <month> | lunargen year <year>\n");
		return 2;
	}
	return !n || fwrite(buf, 1, n, stdout) != (size_t)n;
}
