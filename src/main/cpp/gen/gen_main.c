/* lunargen: makes the raw data files (lunargen <raw dir>), or writes one month of the network
   layout, packed, to stdout (lunargen month|hour <year> <month>; astronomical year, 0 = 1 BC). */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "lunar.h"

void gen_month(const char *rawdir);
int gen_month_long(int y, int m, unsigned char *out, int cap);
void gen_hour(const char *rawdir);
int gen_hour_month(int y, int m, unsigned char *out, int cap);

int main(int argc, char **argv)
{
	static unsigned char buf[250000];
	int n;

	if (argc == 4 && !strcmp(argv[1], "month")) {
		n = gen_month_long(atoi(argv[2]), atoi(argv[3]), buf, sizeof buf);
		return !n || fwrite(buf, 1, n, stdout) != (size_t)n;
	}
	if (argc == 4 && !strcmp(argv[1], "hour")) {
		n = gen_hour_month(atoi(argv[2]), atoi(argv[3]), buf, sizeof buf);
		return !n || fwrite(buf, 1, n, stdout) != (size_t)n;
	}
	if (argc != 2) {
		fprintf(stderr, "usage: lunargen <raw dir> | lunargen month <year> <month>\n");
		return 2;
	}
	gen_month(argv[1]);
	gen_hour(argv[1]);
	return 0;
}
