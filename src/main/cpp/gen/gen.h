/* Shared declarations of the data generator lunargen (the files of gen/). */
#ifndef GEN_H
#define GEN_H
#include <iconv.h>

#define EXPMAX 800000	/* the unpacked size a reader takes (Expbuff) */
#define PACKMAX 250000	/* the packed size a reader takes (Totbuf) */

iconv_t gen_big5(void);
int gen_put_line(iconv_t cv, const char *s, unsigned char *out, int *len, int cap);
void gen_write_packed(const char *path, const unsigned char *txt, int len);

void gen_month_header(int y, int m, char *buf);
void gen_month(const char *rawdir);
int gen_month_long(int y, int m, unsigned char *out, int cap);
void gen_hour(const char *rawdir);
int gen_hour_month(int y, int m, unsigned char *out, int cap);
void gen_year(const char *rawdir);
int gen_year_one(int y, unsigned char *out, int cap);
void gen_yearlock(const char *rawdir);
#endif
