/* lunargen: makes the raw data files (lunargen <raw dir>), or writes one month of the network
   layout, packed, to stdout (lunargen month|hour <year> <month>, lunargen year <year>; the app's year, -1 and 0 = 1 BC). */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "lunar.h"
#include "gen.h"


/* the UTF-8 to Big5 converter */
iconv_t gen_big5(void)
{
	iconv_t cv = iconv_open("BIG5", "UTF-8");

	if (cv == (iconv_t)-1) {
		fprintf(stderr, "lunargen: no Big5 converter\n");
		exit(1);
	}
	return cv;
}

/* appends one UTF-8 row as a Big5 line ending CRLF; 0 when it does not convert or fit */
int gen_put_line(iconv_t cv, const char *s, unsigned char *out, int *len, int cap)
{
	char *in = (char *)s, *o = (char *)out + *len;
	size_t il = strlen(s), ol = cap - *len - 2, before = ol;

	if (cap - *len < 2 || iconv(cv, &in, &il, &o, &ol) == (size_t)-1) {
		fprintf(stderr, "lunargen: row does not fit Big5: %s\n", s);
		return 0;
	}
	*len += (int)(before - ol);
	out[(*len)++] = '\r';
	out[(*len)++] = '\n';
	return 1;
}

/* packs the text into the raw file path */
void gen_write_packed(const char *path, const unsigned char *txt, int len)
{
	static unsigned char pk[PACKMAX];
	int n = lunar_pack(txt, len, pk, PACKMAX);
	FILE *fp;

	if (!n || !(fp = fopen(path, "wb")) || fwrite(pk, 1, n, fp) != (size_t)n || fclose(fp)) {
		fprintf(stderr, "lunargen: cannot write %s\n", path);
		exit(1);
	}
}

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
