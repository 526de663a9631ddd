/* 流年 data: the raw files g_zodiac_00 … g_zodiac_11, one per branch of the year (子 = 0), read
   by YearLock.open_year and parser_file(CaleType). 432 rows: CaleType (0 台灣, 1 傳統) × 12
   animals × 18 rows, row cale*216 + animal*18 + k. Rows are UTF-8 here and Big5 + CRLF in the
   files.
   Facts of an animal (branch a) in a year of branch Y:
   - its 歲君 star by a - Y mod 12: 太歲 太陽 喪門 太陰 官符 死符 歲破 龍德 白虎 福德 天狗 病符,
     吉 for 太陽 太陰 龍德 福德, 凶 for the others;
   - its relations with Y: 值 (same), 沖 (6 apart), 刑 (寅巳申, 丑戌未, 子卯; 辰午酉亥 自刑), 害
     (sum 7 mod 12), 破 (子酉 寅亥 辰丑 午卯 申巳 戌未), 六合 (sum 1 mod 12), 三合 (same branch
     mod 4).
   台灣 (0) judges first by the star (score 2 × ±1 + relations) and gives the temple customs
   (安太歲, 祭白虎, 祭天狗, 光明燈); 傳統 (1) judges first by the relations with 太歲 (犯 = 值 沖 刑
   害 破; relations + star ±1). Relation scores: 六合 三合 +1, 沖 -2, 值 刑 害 破 -1.
   k 0-3  one line each: headline, star or relations, 運勢 verdict, 宜
   k 4    總論, k 5 分論 (事業 財運 健康 感情/人際), both composed from the facts
   k 6-17 months 正月 … 十二月 (branch 寅 … 丑): 台灣 by the month's star (a - month branch),
          傳統 by the relation with the month branch; last char the colour code the screen reads
          (0 good, 2 even, 1 bad) */
#include <iconv.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "lunar.h"
#include "gen.h"



enum { VAL = 1, CHONG = 2, XING = 4, HAI = 8, PO = 16, HE6 = 32, HE3 = 64 };

static const char *const STAR[12] = {"太歲","太陽","喪門","太陰","官符","死符","歲破","龍德","白虎","福德","天狗","病符"};
static const unsigned char GOOD[12] = {0,1,0,1,0,0,0,1,0,1,0,0};
static const char *const STAR_DESC[12] = {
	"本命值年，太歲當頭，動靜多變", "貴人扶持，光明正大，男命尤吉", "孝服、探病之事，宜避喪家",
	"陰人相助，女命尤吉", "口舌官非、文書糾紛", "小耗破財，慎防疾厄", "沖動太歲，變動破耗",
	"逢凶化吉，得貴相扶", "血光意外，宜防傷災", "福祿臨門，財喜可期", "口舌破財，宜防小人",
	"疾病纏身，宜保養身體"};
static const char *const STAR_ADV[12] = {
	"安太歲、點光明燈", "把握機會、積極進取", "少赴喪事、避免探病", "廣結善緣、把握機會",
	"謹言慎行、勿替人作保", "量入為出、勿投機", "安太歲、凡事守舊", "積極進取、廣結善緣",
	"祭白虎、出入小心", "把握財機、行善積福", "祭天狗、慎防小人", "注重保健、作息規律"};
static const char *const STAR_MON[12] = {
	"多變動", "貴人助", "防孝服", "陰人助", "防口舌", "防耗財", "多破耗", "逢凶化吉", "防傷災",
	"財喜至", "防小人", "防病痛"};
static const char *const MONTH[12] = {"正","二","三","四","五","六","七","八","九","十","十一","十二"};
static const char *const VERDICT[6] = {"凶", "多阻", "小凶", "平穩", "小吉", "大吉"};
/* relations in order of weight: word, 傳統 reading, advice, month reading */
static const struct { int bit; const char *word, *desc, *adv, *mon; } REL[7] = {
	{VAL, "值太歲", "與太歲同支，為值太歲（本命年），主變動起伏", "安太歲、守舊避動", "守成"},
	{CHONG, "相沖", "與太歲相沖，為沖太歲，主變動、遷移、破耗", "安太歲、避免大變動", "動盪宜守"},
	{XING, "相刑", "與太歲相刑，主是非、官訟、傷災", "慎言、防官非", "慎防是非"},
	{HAI, "相害", "與太歲相害，主小人暗損、人際不和", "慎交友、防小人", "防小人暗損"},
	{PO, "相破", "與太歲相破，主破財、計畫受阻", "守財、勿投資", "防破財"},
	{HE6, "六合", "與太歲六合，得太歲庇佑，主和順", "把握貴人、積極進取", "諸事順遂"},
	{HE3, "三合", "與太歲三合，氣勢相通，主助力", "把握貴人、積極進取", "諸事順遂"}};
static const char *const TRINE[4] = {"申子辰水局", "巳酉丑金局", "寅午戌火局", "亥卯未木局"};

static int rel(int a, int y)
{
	static const signed char XG[12] = {0,1,2,0,-1,2,-1,1,2,-1,1,-1};	/* 刑 group, -1 自刑 */
	int m = 0;

	if (a == y)
		m |= VAL | (XG[a] < 0 ? XING : 0);
	else {
		if ((a - y + 12) % 12 == 6)
			m |= CHONG;
		if (XG[a] >= 0 && XG[a] == XG[y])
			m |= XING;
		if (a % 4 == y % 4)
			m |= HE3;
	}
	if ((a + y) % 12 == 7)
		m |= HAI;
	if ((a + y) % 12 == 1)
		m |= HE6;
	if ((a % 2 == 0 && y == (a + 9) % 12) || (y % 2 == 0 && a == (y + 9) % 12))
		m |= PO;
	return m;
}

static int rel_score(int m)
{
	return !!(m & HE6) + !!(m & HE3) - 2 * !!(m & CHONG) - !!(m & VAL) - !!(m & XING) - !!(m & HAI) - !!(m & PO);
}

static const char *verdict(int s)
{
	return VERDICT[(s < -3 ? -3 : s > 2 ? 2 : s) + 3];
}

/* the relation words joined by "、"; first = index of the weightiest, -1 for none */
static char *rel_words(int m, char *buf, int *first)
{
	int i;

	buf[0] = 0;
	*first = -1;
	for (i = 0; i < 7; i++)
		if (m & REL[i].bit) {
			if (*first < 0)
				*first = i;
			sprintf(buf + strlen(buf), "%s%s", buf[0] ? "、" : "", i == 2 && (m & VAL) ? "自刑" : REL[i].word);
		}
	if (!buf[0])
		strcpy(buf, "無刑沖");
	return buf;
}

/* the readings of all relations with 太歲, "；又" between */
static char *rel_text(int m, char *buf)
{
	int i;

	buf[0] = 0;
	for (i = 0; i < 7; i++)
		if ((m & REL[i].bit) && !(i == 2 && (m & VAL)))
			sprintf(buf + strlen(buf), "%s%s", buf[0] ? "；又" : "", REL[i].desc);
	if ((m & VAL) && (m & XING))
		strcat(buf, "；又屬自刑，宜防自我困擾");
	if (!buf[0])
		strcpy(buf, "與太歲無刑沖合害，運勢平穩");
	return buf;
}

static char code(int s)
{
	return s > 0 ? '0' : s < 0 ? '1' : '2';
}

/* the 18 rows of animal a in a year of branch y for CaleType t */
static void lock_rows(int t, int a, int y, char (*row)[1024])
{
	int r = (a - y + 12) % 12, m = rel(a, y), good = GOOD[r], f, i, mb, k;
	char w[512];

	rel_words(m, w, &f);
	if (t == 0) {
		int s = 2 * (good ? 1 : -1) + rel_score(m);

		sprintf(row[0], "歲君：%s星（%s）", STAR[r], good ? "吉" : "凶");
		sprintf(row[1], "逢%s年：%s", lunar_animal[y], w);
		sprintf(row[2], "整體運勢：%s", verdict(s));
		sprintf(row[3], "宜：%s", STAR_ADV[r]);
		sprintf(row[4], "肖%s者逢%s年，流年歲君為%s，屬%s星，主%s。", lunar_animal[a], lunar_animal[y],
			STAR[r], good ? "吉" : "凶", STAR_DESC[r]);
		sprintf(row[4] + strlen(row[4]), "%s。整體運勢%s，宜%s。", rel_text(m, w), verdict(s), STAR_ADV[r]);
		sprintf(row[5], "事業：%s；財運：%s；健康：%s；感情：%s。",
			r == 4 ? "防文書官非" : r == 0 || r == 6 ? "多有變動，宜穩" : good ? "得助可進" : "宜守成",
			r == 9 ? "財喜可期" : r == 5 || r == 6 || r == 10 ? "防破耗" : good ? "平順有進" : "宜保守",
			r == 11 || r == 8 || r == 2 || r == 5 ? "宜多保養" : m & (CHONG | XING) ? "防意外" : "大致平安",
			m & (HE6 | HE3) ? "和諧融洽" : r == 1 || r == 3 ? "得異性助" : m & (HAI | PO) ? "易生誤會" : "平穩");
	} else {
		int s = rel_score(m) + (good ? 1 : -1);

		sprintf(row[0], "%s：%s", m & (VAL | CHONG | XING | HAI | PO) ? "犯太歲" : m ? "合太歲" : "不犯太歲", w);
		sprintf(row[1], "流年星：%s（%s）", STAR[r], good ? "吉" : "凶");
		sprintf(row[2], "綜合論斷：%s", verdict(s));
		sprintf(row[3], "宜：%s", f >= 0 ? REL[f].adv : "按部就班");
		sprintf(row[4], "肖%s屬%s，%s年太歲在%s。%s", lunar_animal[a], lunar_zhi[a], lunar_animal[y],
			lunar_zhi[y], rel_text(m, w));
		if (m & HE3)
			sprintf(row[4] + strlen(row[4]), "，%s%s同屬%s", lunar_zhi[a], lunar_zhi[y], TRINE[a % 4]);
		sprintf(row[4] + strlen(row[4]), "。另逢%s星，屬%s。綜合論斷：%s。", STAR[r], good ? "吉" : "凶", verdict(s));
		sprintf(row[5], "事業：%s；財運：%s；健康：%s；人際：%s。",
			m & CHONG ? "動中求變，遷職多見" : m & VAL ? "起伏不定，宜守" : m & (HE6 | HE3) ? "得上司提攜" : m & XING ? "防文書官非" : "平穩",
			m & PO ? "防破財" : m & CHONG ? "進出大" : m & (HE6 | HE3) ? "正財穩進" : "宜保守",
			m & XING ? "防傷災" : m & CHONG ? "防意外" : m & VAL ? "注意身心" : "平安",
			m & HAI ? "防小人" : m & HE6 ? "貴人相助" : m & HE3 ? "朋友助力" : "平和");
	}
	for (i = 0; i < 12; i++) {
		mb = (i + 2) % 12;
		k = rel(a, mb);
		if (t == 0) {
			int ms = (a - mb + 12) % 12;

			sprintf(row[6 + i], "%s月%s月逢%s，%s%c", MONTH[i], lunar_zhi[mb], STAR[ms], STAR_MON[ms],
				code((GOOD[ms] ? 1 : -1) + rel_score(k & ~VAL)));
		} else {
			rel_words(k & ~VAL, w, &f);
			sprintf(row[6 + i], "%s月%s月與%s%s，%s%c", MONTH[i], lunar_zhi[mb], lunar_animal[mb],
				k & VAL ? k & XING ? "同支自刑" : "同支" : w, f < 0 ? "平穩" : REL[f].mon,
				code(rel_score(k & ~VAL)));
		}
	}
}

void gen_yearlock(const char *rawdir)
{
	static char row[18][1024];
	static unsigned char txt[EXPMAX];
	iconv_t cv = gen_big5();
	char path[4096];
	int y, t, a, k, len;

	for (y = 0; y < 12; y++) {
		len = 0;
		for (t = 0; t < 2; t++)
			for (a = 0; a < 12; a++) {
				lock_rows(t, a, y, row);
				for (k = 0; k < 18; k++)
					if (!gen_put_line(cv, row[k], txt, &len, EXPMAX))
						exit(1);
			}
		snprintf(path, sizeof path, "%s/g_zodiac_%02d", rawdir, y);
		gen_write_packed(path, txt, len);
	}
	iconv_close(cv);
}
