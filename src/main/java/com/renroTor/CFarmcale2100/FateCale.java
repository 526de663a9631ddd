package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

/**
 * 命理 (fate reading), menu id 1007: three FateCaleDraw pages of 15 columns (column k, counted from
 * the right, shows SLine(k+5)_Str[page kind]) for the selected date at the current clock hour.
 * Page 0: 八字秤骨 (袁天罡 bone weights), 骨相, the day's 28 宿; page 1: the year's 六十甲子 and the
 * month; page 2: the day and the hour. Every reading is composed here from the computed facts.
 */
public class FateCale extends Activity {
		int 				nWhich_View = 0;
		public static ScrollLayoutFast    root;
		FateCaleDraw[] drawview = new FateCaleDraw[3];

		static String   STitle = "";
		static String	SLine1_Str = "";
		static String	SLine2_Str = "";
		static String[] SLine3_Str   = {"","",""};
		static String[] SLine4_Str   = {"","",""};
		static String[] SLine5_Str   = {"","",""};
		static String[] SLine6_Str   = {"","",""};
		static String[] SLine7_Str   = {"","",""};
		static String[] SLine8_Str   = {"","",""};
		static String[] SLine9_Str   = {"","",""};
		static String[] SLine10_Str  = {"","",""};
		static String[] SLine11_Str  = {"","",""};
		static String[] SLine12_Str  = {"","",""};
		static String[] SLine13_Str  = {"","",""};
		static String[] SLine14_Str  = {"","",""};
		static String[] SLine15_Str  = {"","",""};
		static String[] SLine16_Str  = {"","",""};
		static String[] SLine17_Str  = {"","",""};
		static String[] SLine18_Str  = {"","",""};
		static String[] SLine19_Str  = {"","",""};
		// Column k of a page (0 = rightmost) is SLine(k+5)_Str.
		static final String[][] Column = { SLine5_Str, SLine6_Str, SLine7_Str, SLine8_Str, SLine9_Str,
			SLine10_Str, SLine11_Str, SLine12_Str, SLine13_Str, SLine14_Str, SLine15_Str, SLine16_Str,
			SLine17_Str, SLine18_Str, SLine19_Str };

		int nWidth;
		int nHeight;
		int nKeySelectItem = 0;
		boolean  bKeyDown = true;

		// 袁天罡稱骨 weights in 錢 (10 錢 = 1 兩): the year by its 六十甲子 index, the lunar month 1..12,
		// the lunar day 1..30 and the hour by its branch.
		static final int[] YEAR_W  = { 12, 9, 6, 7,12, 5, 9, 8, 7, 8,  15, 9,16, 8, 8,19,12, 6, 8, 7,
									    5,15, 6,16,15, 7, 9,12,10, 7,  15, 6, 5,14,14, 9, 7, 7, 9,12,
									    8, 7,13, 5,14, 5, 9,17, 5, 7,  12, 8, 8, 6,19, 6, 8,16,10, 6 };
		static final int[] MONTH_W = { 6, 7,18, 9, 5,16, 9,15,18, 8, 9, 5 };
		static final int[] DAY_W   = { 5,10, 8,15,16,15, 8,16, 8,16,   9,17, 8,17,10, 8, 9,18, 5,15,
									  10, 9, 8, 9,15,18, 7, 8,16, 6 };
		static final int[] HOUR_W  = { 16, 6, 7,10, 9,16,10, 8, 8, 9, 6, 6 };

		static final String NUM = "〇一二三四五六七八九";
		static final String WX = "木火土金水", CHANG = "仁禮信義智", PETS = "鼠牛虎兔龍蛇馬羊猴雞狗豬";
		static final int[]  ZHI_WX = { 4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4 };
		static final String[] CHANG_STR = { "待人寬厚", "處事有禮", "重諾守信", "明辨是非", "聰明善思" };
		static final String[] NAYIN = { "海中金","爐中火","大林木","路旁土","劍鋒金","山頭火","澗下水","城頭土",
			"白蠟金","楊柳木","泉中水","屋上土","霹靂火","松柏木","長流水","砂中金","山下火","平地木","壁上土",
			"金箔金","覆燈火","天河水","大驛土","釵釧金","桑柘木","大溪水","沙中土","天上火","石榴木","大海水" };
		// By month branch (子 first).
		static final String[] SEASON = { "仲冬","季冬","孟春","仲春","季春","孟夏","仲夏","季夏","孟秋","仲秋","季秋","孟冬" };
		static final String[] JIE = { "大雪","小寒","立春","驚蟄","清明","立夏","芒種","小暑","立秋","白露","寒露","立冬" };
		static final String[] QI  = { "冬至","大寒","雨水","春分","穀雨","小滿","夏至","大暑","處暑","秋分","霜降","小雪" };
		// 28 宿: 七政 by index % 7, animal by index, quarter by index / 7.
		static final String QIZHENG = "木金土日月火水";
		static final String SU_ANIMAL = "蛟龍貉兔狐虎豹獬牛蝠鼠燕豬貐狼狗雉雞烏猴猿犴羊獐馬鹿蛇蚓";
		static final String[] SU_SIDE = { "東方青龍", "北方玄武", "西方白虎", "南方朱雀" };
		static final String[] SU_TEXT = { "宿屬木曜，木主仁，性情寬厚", "宿屬金曜，金主義，行事果斷",
			"宿屬土曜，土主信，為人穩重", "宿屬太陽，主光明，性情開朗", "宿屬太陰，主柔和，心思細膩",
			"宿屬火曜，火主禮，熱情進取", "宿屬水曜，水主智，聰慧靈活" };
		// Bone grade by total: below 3 兩, 4 兩, 5 兩, 6 兩, and from 6 兩 (heavier bones, better lot).
		static final String[] BONE_GRADE = { "極輕", "偏輕", "適中", "偏重", "極重" };
		static final String[] BONE_FATE = { "清苦自立之格", "先難後易之格", "中平安穩之格", "興家立業之格", "福厚祿重之格" };
		static final String[] BONE_LOOK = { "骨輕宜習一技，勤能補拙", "骨略輕，宜穩步經營，忌躁進",
			"骨重適中，性情平和，處事有度", "骨重有力，能擔大任，宜廣結善緣", "骨重福厚，宜行善積德以守成" };
		// Early, middle and late life by the sum of two weights (year+month, month+day, day+hour).
		static final String[][] PHASE = {
			{ "早年根基淺，勤學可自立", "早年家境平順", "早年根基厚，得長輩扶持" },
			{ "中年奔波，宜穩中求進", "中年事業漸穩", "中年運旺，名利可期" },
			{ "晚年宜儉，積蓄可安", "晚年衣食無憂", "晚景豐盈，子孫得力" } };
		// Indexed by Rel(stem element, branch element).
		static final String[] SIT = { "干支同氣，根基穩固", "干生支，付出多於所得", "支生干，坐下得生有助",
			"干剋支，勞而有獲", "支剋干，坐下受制宜忍" };
		// Day stem in the month, indexed by Rel(month element, day element).
		static final String[] WANG = { "旺", "相", "休", "死", "囚" };
		static final String[] WANG_STR = { "日主當令，身強氣盛", "日主得生，精神充沛", "日主洩氣，宜得扶持",
			"日主受制，宜守靜待時", "日主耗力，宜量力而行" };
		// Hour stem against the day stem, indexed by Rel(day element, hour element).
		static final String[][] SHISHEN = { {"比肩","劫財"}, {"食神","傷官"}, {"偏印","正印"}, {"偏財","正財"}, {"七殺","正官"} };
		static final String[] SHISHEN_STR = { "時逢比劫，晚年多得朋輩相扶", "時逢食傷，才思敏捷，晚年有為",
			"時逢印星，晚年得蔭，心境安和", "時逢財星，晚年財用有餘", "時逢官殺，重名守紀，晚年受敬" };

		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
		    setContentView(R.layout.fate_cale); 

	        AdView ad_score = (AdView)findViewById(R.id.adView);
	    	ad_score.loadAd(new AdRequest.Builder().build());
			DisplayMetrics dm = getResources().getDisplayMetrics();
			nWidth = dm.widthPixels; 
			nHeight = dm.heightPixels;

			root = (ScrollLayoutFast)findViewById(R.id.root_fatecale);
			// The pages run 1, 3, 2 as in HourView, so the next page lies to the left.
			for (int i = 0; i < 3; i++)
			{
				View layout = getLayoutInflater().inflate(R.layout.fate_cale_draw, null);
				root.addView(layout);
				drawview[i] = (FateCaleDraw) layout.findViewById(R.id.fatecale_drawview);
				drawview[i].setLauncher(this);
				drawview[i].nView = (i == 0) ? 1 : 4 - i;
			}

			RetValue_FateCale retStatus = (RetValue_FateCale)getLastNonConfigurationInstance();
			if( retStatus != null )
			{
				// The texts are static and kept as they are.
				nWhich_View = retStatus.nWhich_View;
				nKeySelectItem = retStatus.nKeySelectItem; 
			}
			else
			{
				// The date of the main screen's selected day, passed as HourView gets it; without
				// extras the main screen's query date.
				int nYear = CFarmcale2100.nQuery_Year, nMonth = CFarmcale2100.nQuery_Month, nDay = CFarmcale2100.nQuery_Day;
				Bundle extras = getIntent().getExtras();
				if (extras != null && extras.getString("SDay") != null)
				{
					nYear = Integer.parseInt(extras.getString("SYear"));
					nMonth = Integer.parseInt(extras.getString("SMonth"));
					nDay = Integer.parseInt(extras.getString("SDay"));
				}
				Calendar now = Calendar.getInstance();
				Fate_Cale(nYear, nMonth, nDay, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
			}

			root.setToScreen(0, nWhich_View);
			root.setFateCaleLauncher(this);
			root.SetTypeView(2);

			TextView fate_date = (TextView)findViewById(R.id.fatecale_date);
			fate_date.setText(STitle);
			if(nWidth >= 480)
				fate_date.setTextSize((int)(dm.density * 160) >= 320 ? 16 : 13);

			CFarmcale2100.bDownloadReady = true;
			root.invalidate();
		}

		/** Fills the title and the three pages for the Gregorian date y/m/d at hour:min. */
		static void Fate_Cale(int y, int m, int d, int hour, int min)
		{
			final String N = "＊";
			int[] c = new int[11];
			c[1] = y;  c[2] = m;  c[3] = d;
			int cn = CFarmcale2100.Calconv(c);

			int[] s = new int[11];
			s[0] = y;  s[1] = m;  s[2] = d;  s[3] = hour;  s[4] = min;
			CFarmcale2100.Sun8Words(s, Float.parseFloat(String.format("%s.%s",CFarmcale2100.SCity[1],CFarmcale2100.SCity[2])) * -1);
			int y8 = s[0], m8 = s[1], d8 = s[2], h8 = s[3];
			int yg = y8 % 10, yz = y8 % 12, mz = m8 % 12, dg = d8 % 10, dz = d8 % 12, hg = h8 % 10, hz = h8 % 12;

			int ly = cn - 1, lm = Math.abs(c[5]), ld = c[6];
			String SMon = "", SDay = "";
			if (cn > 0)
			{
				SMon = (c[5] < 0 ? "閏" : "") + (lm == 1 ? "正" : CFarmcale2100.Luarn_Month_Conv(lm));
				SDay = CFarmcale2100.Luarn_Day_Conv(ld);
			}

			STitle = Tran(String.format("西元%s %d 年 %d 月 %d 日 %d 時 命 理", y < 0 ? "前" : "", Math.abs(y), m, d, hour));
			SLine1_Str = Tran(cn > 0 ? String.format("農曆 %s年 %s月 %s %s時", CFarmcale2100.LunarYear[ly], SMon, SDay, CFarmcale2100.Zhi[hz])
									: "農曆 " + N + " " + CFarmcale2100.Zhi[hz] + "時");
			SLine2_Str = Tran(String.format("八字：%s年 %s月 %s日 %s時", CFarmcale2100.LunarYear[y8],
									CFarmcale2100.LunarYear[m8], CFarmcale2100.LunarYear[d8], CFarmcale2100.LunarYear[h8]));

			// Page 0: 八字秤骨 on the lunar year, month and day and the hour branch; 骨相; 28 宿.
			String SHourW = "生時" + CFarmcale2100.Zhi[hz] + "時重" + Liang(HOUR_W[hz]);
			if (cn > 0)
			{
				int wy = YEAR_W[ly], wm = MONTH_W[lm - 1], wd = DAY_W[ld - 1], wh = HOUR_W[hz];
				int tot = Bone(ly, lm, ld, hz), g = tot < 30 ? 0 : tot < 40 ? 1 : tot < 50 ? 2 : tot < 60 ? 3 : 4;
				int u = c[10];
				Put(0, "秤骨共" + Liang(tot), "命屬" + BONE_FATE[g],
					"生於" + CFarmcale2100.LunarYear[ly] + "年" + SMon + "月" + SDay + CFarmcale2100.Zhi[hz] + "時",
					PHASE[0][Phase(wy + wm)], PHASE[1][Phase(wm + wd)], PHASE[2][Phase(wd + wh)],
					"生年" + CFarmcale2100.LunarYear[ly] + "重" + Liang(wy), "生月" + SMon + "月重" + Liang(wm),
					"生日" + SDay + "重" + Liang(wd), SHourW,
					"骨相" + BONE_GRADE[g], BONE_LOOK[g],
					"日值" + CFarmcale2100.LunarMansions[u] + "宿",
					CFarmcale2100.LunarMansions[u] + QIZHENG.charAt(u % 7) + SU_ANIMAL.charAt(u) + "，" + SU_SIDE[u / 7] + "第" + NUM.charAt(u % 7 + 1) + "宿",
					SU_TEXT[u % 7]);
			}
			else
				Put(0, N, N, N, N, N, N, N, N, N, SHourW, N, N, N, N, N);

			// Page 1: the year pillar (立春 year) and the month pillar (月令).
			int ne = WX.indexOf(NAYIN[y8 / 2].charAt(2)), me = ZHI_WX[mz], de = dg / 2;
			String SYM = ZhiRel(yz, mz), SMN;
			int r = Rel(me, ne);
			if (r == 0)		 SMN = "月令與命同屬" + WX.charAt(ne) + "，氣勢相合";
			else if (r == 1) SMN = "月令" + WX.charAt(me) + "生命" + WX.charAt(ne) + "，得時扶助";
			else if (r == 2) SMN = "命" + WX.charAt(ne) + "生月令" + WX.charAt(me) + "，宜養精蓄銳";
			else if (r == 3) SMN = "月令" + WX.charAt(me) + "剋命" + WX.charAt(ne) + "，宜修身涵養";
			else			 SMN = "命" + WX.charAt(ne) + "剋月令" + WX.charAt(me) + "，勞而有成";
			Put(1, CFarmcale2100.LunarYear[y8] + "年生，肖" + PETS.charAt(yz), "納音" + NAYIN[y8 / 2],
				CFarmcale2100.Gan[yg] + "為" + YinYang(yg) + WX.charAt(yg / 2) + "，" + CFarmcale2100.Zhi[yz] + "為" + YinYang(yz) + WX.charAt(ZHI_WX[yz]),
				"年柱" + SIT[Rel(yg / 2, ZHI_WX[yz])],
				"納音屬" + WX.charAt(ne) + "，" + WX.charAt(ne) + "主" + CHANG.charAt(ne) + "，" + CHANG_STR[ne],
				"六合" + PETS.charAt((13 - yz) % 12) + "，三合" + PETS.charAt((yz + 4) % 12) + PETS.charAt((yz + 8) % 12) + "，沖" + PETS.charAt((yz + 6) % 12),
				cn > 0 ? "生於農曆" + SMon + "月" : N,
				"月柱" + CFarmcale2100.LunarYear[m8] + "，月建在" + CFarmcale2100.Zhi[mz],
				"時值" + SEASON[mz] + "，月令屬" + WX.charAt(me),
				"日主" + CFarmcale2100.Gan[dg] + WX.charAt(de) + "，於月令為" + WANG[Rel(me, de)],
				WANG_STR[Rel(me, de)],
				"節起" + JIE[mz] + "，中氣" + QI[mz],
				"月令屬" + WX.charAt(me) + "，" + WX.charAt(me) + "主" + CHANG.charAt(me),
				"年" + PETS.charAt(yz) + "月" + PETS.charAt(mz) + SYM + "，" + ZhiRelStr(SYM, 0),
				SMN);

			// Page 2: the day pillar and the hour pillar.
			int hr = Rel(de, hg / 2);
			String SDH = ZhiRel(dz, hz);
			int xun = d8 - d8 % 10;
			Put(2, cn > 0 ? "農曆" + SDay + "日生" : N,
				"日柱" + CFarmcale2100.LunarYear[d8] + "，納音" + NAYIN[d8 / 2],
				"日主" + CFarmcale2100.Gan[dg] + "，屬" + YinYang(dg) + WX.charAt(de),
				"日主屬" + WX.charAt(de) + "，" + WX.charAt(de) + "主" + CHANG.charAt(de) + "，" + CHANG_STR[de],
				"日支" + CFarmcale2100.Zhi[dz] + "，肖" + PETS.charAt(dz),
				"日柱" + SIT[Rel(de, ZHI_WX[dz])],
				cn > 0 ? (ld <= 10 ? "上旬生，月光漸盈" : ld <= 20 ? "中旬生，月近圓滿" : "下旬生，月光漸虧") : N,
				"日" + PETS.charAt(dz) + "與年" + PETS.charAt(yz) + ZhiRel(dz, yz),
				"日" + PETS.charAt(dz) + "與月" + PETS.charAt(mz) + ZhiRel(dz, mz),
				"日柱旬空" + CFarmcale2100.Zhi[(xun + 10) % 12] + CFarmcale2100.Zhi[(xun + 11) % 12],
				"日" + PETS.charAt(dz) + "時" + PETS.charAt(hz) + SDH + "，" + ZhiRelStr(SDH, 1),
				"生於" + CFarmcale2100.Zhi[hz] + "時，屬" + PETS.charAt(hz),
				String.format("時柱%s，%02d至%02d時", CFarmcale2100.LunarYear[h8], (hz * 2 + 23) % 24, hz * 2 + 1),
				"時干" + CFarmcale2100.Gan[hg] + "為日主之" + SHISHEN[hr][dg % 2 == hg % 2 ? 0 : 1],
				SHISHEN_STR[hr]);
		}

		/** Bone weight in 錢 of a lunar-year 六十甲子 index, lunar month 1..12, lunar day 1..30, hour branch. */
		static int Bone(int nYear, int nMonth, int nDay, int nHourZhi)
		{
			return YEAR_W[nYear] + MONTH_W[nMonth - 1] + DAY_W[nDay - 1] + HOUR_W[nHourZhi];
		}

		/** 錢 as 兩/錢 text: 42 gives 四兩二錢, 9 gives 九錢, 10 gives 一兩. */
		static String Liang(int w)
		{
			String s = w >= 10 ? NUM.charAt(w / 10) + "兩" : "";
			if (w % 10 != 0)
				s += NUM.charAt(w % 10) + "錢";
			return s;
		}

		static int Phase(int w)
		{
			return w < 18 ? 0 : w <= 26 ? 1 : 2;
		}

		static String YinYang(int n)
		{
			return n % 2 == 0 ? "陽" : "陰";
		}

		/** 五行 of a to b (木0 火1 土2 金3 水4): 0 same, 1 a生b, 2 b生a, 3 a剋b, 4 b剋a. */
		static int Rel(int a, int b)
		{
			if (a == b) return 0;
			if ((a + 1) % 5 == b) return 1;
			if ((b + 1) % 5 == a) return 2;
			if ((a + 2) % 5 == b) return 3;
			return 4;
		}

		/** Relation of two branches: 同支, 六合, 相沖, 三合, 相害 or 無沖合. */
		static String ZhiRel(int a, int b)
		{
			if (a == b) return "同支";
			if ((a + b) % 12 == 1) return "六合";
			if ((a - b + 12) % 12 == 6) return "相沖";
			if (a % 4 == b % 4) return "三合";
			if ((a + b) % 12 == 7) return "相害";
			return "無沖合";
		}

		/** A phrase for a branch relation: kind 0 between year and month, 1 between day and hour. */
		static String ZhiRelStr(String rel, int kind)
		{
			String[] SRel = { "同支", "六合", "相沖", "三合", "相害", "無沖合" };
			String[][] SStr = { { "志向專一", "家緣和順", "早年多變動", "得人和之助", "宜和睦親族", "平穩度日" },
								{ "內外一致", "家室和睦", "家中宜多溝通", "家運相助", "宜多體諒家人", "家居安穩" } };
			int i = 0;
			while (!SRel[i].equals(rel))
				i++;
			return SStr[kind][i];
		}

		static void Put(int kind, String... cols)
		{
			for (int k = 0; k < 15; k++)
				Column[k][kind] = Tran(cols[k]);
		}

		static String Tran(String s)
		{
			return CFarmcale2100.WordType == 0 ? CFarmcale2100.translate(s, CFarmcale2100.Tran2Simp) : s;
		}

		public boolean GetCurrScrDir()
		{
			// Any orientation other than landscape is treated as portrait.
			return this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
		}

		@Override
		public Object onRetainNonConfigurationInstance()
		{
			RetValue_FateCale vv = new RetValue_FateCale();
			vv.nWhich_View = root.getCurScreen();	
			vv.nKeySelectItem = nKeySelectItem;		
			return vv;
		}

		@Override
	    public boolean onCreateOptionsMenu(Menu menu) 
	    {
			menu.add(0, 2,1,"明細").setIcon(android.R.drawable.ic_menu_compass);
			menu.add(0, 3,2,"返回").setIcon(android.R.drawable.ic_menu_revert);		
	    	return true;		
	    }

		@Override
		public boolean onOptionsItemSelected(MenuItem item) 
		{
			if (item.getItemId() == 2)
				DetailFateCale(drawview[root.getCurScreen()].nView - 1);
			else if (item.getItemId() == 3)
				finish();
			return false;
		}

		/** Shows the whole text of the selected column of page kind. */
		public void DetailFateCale(int kind)
		{
			if (nKeySelectItem < 0 || nKeySelectItem > 14)
				return;
			View textEntryView = LayoutInflater.from(this).inflate(R.layout.year_lock_datafulls, null);
			TextView  textView_1 = (TextView)textEntryView.findViewById(R.id.ListHead);
			TextView  textView_2 = (TextView)textEntryView.findViewById(R.id.yl_DataFullStr1);
			Button    button_1   = (Button)textEntryView.findViewById(R.id.yl_query_button); 

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(textEntryView);
			button_1.setFocusableInTouchMode(true);			
			final AlertDialog alert = builder.show();

			int k = nKeySelectItem;
			String[][] SHead = { { "八字秤骨詩訣", "袁天罡秤骨術", "骨相", "28星宿" }, { "六十甲子命評", "月份命評詩云" }, { "日期命評詩云", "時辰命評詩云" } };
			int h = kind == 0 ? (k <= 5 ? 0 : k <= 9 ? 1 : k <= 11 ? 2 : 3) : kind == 1 ? (k <= 5 ? 0 : 1) : (k <= 10 ? 0 : 1);
			textView_1.setText(Tran(SHead[kind][h]) + " :");
			textView_2.setText(Column[k][kind]);

			button_1.setOnClickListener(new android.view.View.OnClickListener() 
			 {
				@Override
				public void onClick(View v) 
				{
					alert.dismiss(); 
				}
			 }); 
		}
}
