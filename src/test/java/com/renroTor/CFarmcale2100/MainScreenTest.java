package com.renroTor.CFarmcale2100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** The main screen (the week calendar) driven by touches and keys, and the calendar rules under it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    private static final String GAN = "甲乙丙丁戊己庚辛壬癸", ZHI = "子丑寅卯辰巳午未申酉戌亥", NUM = "一二三四五六七八九十";
    private static final String[] TERMS = {"小寒", "大寒", "立春", "雨水", "驚蟄", "春分", "清明", "穀雨", "立夏", "小滿",
            "芒種", "夏至", "小暑", "大暑", "立秋", "處暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    private final AppRunner app = new AppRunner();
    private CFarmcale2100 m;

    /** Today's week: every column of today's cell from the data and the natives, the term and
     *  festival cells of the month, the year/month column and the date line. */
    @Test
    public void weekPageOfToday() throws Exception {
        m = app.launch();
        app.shot("main-today");
        int y = CFarmcale2100.nToday_Year, mo = CFarmcale2100.nToday_Mon, d = CFarmcale2100.nToday_Day;
        assertEquals((d - 1) / 7, m.nWeek);
        assertEquals((d - 1) % 7, m.nKeySelectItem);
        int[] v = conv(y, mo, d);
        assertTrue(m.DateStr.getText().toString(), m.DateStr.getText().toString().startsWith(
                String.format("西元：%d/%02d/%02d，農曆：%s月 %s", y, mo, d, lunarMonth(v[5]), lunarDay(v[6]))));
        int i = cell(mo, d);
        assertEquals("日一二三四五六".substring(v[7], v[7] + 1), CFarmcale2100.SLine2_Str[mo - 1][i]);
        assertEquals(new StringBuilder(lunarDay(v[6])).reverse().toString(), CFarmcale2100.SLine3_Str[mo - 1][i]);
        assertEquals("" + ZHI.charAt(v[9]) + GAN.charAt(v[8]), CFarmcale2100.SLine6_Str[mo - 1][i]);
        assertTrue(CFarmcale2100.SLine7_Str[mo - 1][i].matches("[金木水火土]"));
        assertTrue(CFarmcale2100.SLine8_Str[mo - 1][i].matches("[建除滿平定執破危成收開閉]"));
        assertTrue(CFarmcale2100.SLine9_Str[mo - 1][i].matches("(白[一六八]|黑二|碧三|綠四|黃五|赤七|紫九)"));
        assertEquals("角亢氐房心尾箕斗牛女虛危室壁奎婁胃昴畢觜參井鬼柳星張翼軫".substring(v[10], v[10] + 1),
                CFarmcale2100.SLine10_Str[mo - 1][i]);
        // the two terms: the day before each hidden 七 cell names the term of that day with its time
        for (int k = 0; k < 2; k++) {
            int t = CFarmcale2100.n24_Weather[mo - 1][k];
            String name = termOn(y, String.format("%d/%02d/%02d", y, mo, Integer.parseInt(CFarmcale2100.SLine1_Str[mo - 1][t])));
            String s = CFarmcale2100.SLine4_Str[mo - 1][t - 1];
            assertTrue(name + " " + s, s.matches(".*" + name + "\\d+時\\d\\d分"));
        }
        // the lunar red-letter days of NoteView.RedLetterDay stand on their days; a lunar month's first day is marked
        for (int day = 1; day <= CFarmcale2100.GetMonthDay(y, mo); day++) {
            int[] l = conv(y, mo, day);
            for (String f : NoteView.RedLetterDay)
                if (f.startsWith(String.format("%02d%02d", l[5], l[6])))
                    assertTrue(CFarmcale2100.SLine5_Str[mo - 1][cell(mo, day)].contains(f.substring(4).replace(" ", "")));
            if (l[6] == 1) assertTrue(CFarmcale2100.SLine4_Str[mo - 1][cell(mo, day)].startsWith("農曆"));
        }
        // year/month column: 民國 year and month, lunar months, year and month pillars at the month's end
        assertTrue(CFarmcale2100.SLine25_Str[mo - 1][0].matches("國曆\\+*" + (y - 1911) + "年\\+*" + mo + "月"));
        assertEquals(lunarMonth(conv(y, mo, 1)[5]), CFarmcale2100.SLine26_Str[mo - 1][0].split("[月至]")[0].replace("正", "一"));
        int[] p = {y, mo, CFarmcale2100.GetMonthDay(y, mo), 12, 0, 0};
        CFarmcale2100.Sun8Words(p, -120.0);
        assertEquals(pillar(p[0]) + "年" + pillar(p[1]) + "月", CFarmcale2100.SLine27_Str[mo - 1][0]);
    }

    /** A sideways swipe moves a week (right = on, left = back); an upward or downward one a month, and
     *  past December the next year is loaded (元旦 and 小寒 in January's first week) and back again. */
    @Test
    public void swipesMoveWeeksAndMonthsAcrossTheYear() throws Exception {
        m = app.launch();
        frame();
        int y = CFarmcale2100.nQuery_Year, mo = CFarmcale2100.nQuery_Month, w = m.nWeek;
        boolean last = w == (mo == 2 && CFarmcale2100.GetMonthDay(y, 2) == 28 ? 3 : 4);
        swipe(300, 0);
        app.shot("main-next-week");
        assertEquals(last ? 0 : w + 1, m.nWeek);
        assertEquals(last ? mo % 12 + 1 : mo, CFarmcale2100.nQuery_Month);
        // the finger went down on the middle column (item 2): the date line shows that day of the new week
        assertEquals(2, m.nKeySelectItem);
        int y2 = CFarmcale2100.nQuery_Year, mo2 = CFarmcale2100.nQuery_Month, day = m.nWeek * 7 + 3;
        assertTrue(m.DateStr.getText().toString().startsWith(
                day <= CFarmcale2100.GetMonthDay(y2, mo2) ? String.format("西元：%d/%02d/%02d", y2, mo2, day) : ""));
        swipe(-300, 0);
        assertEquals(w, m.nWeek);
        assertEquals(y, CFarmcale2100.nQuery_Year);
        assertEquals(mo, CFarmcale2100.nQuery_Month);
        for (int k = mo + 1; k <= 13; k++) {
            swipe(0, 300);
            assertEquals(k % 13 + k / 13, CFarmcale2100.nQuery_Month);
            assertEquals(0, m.nWeek);
        }
        app.shot("main-next-year");
        assertEquals(y + 1, CFarmcale2100.nQuery_Year);
        assertTrue(CFarmcale2100.SLine25_Str[0][0].matches("國曆\\+*" + (y + 1 - 1911) + "年\\+*1月"));
        assertTrue(CFarmcale2100.SLine5_Str[0][0].contains("元旦"));
        assertTrue(CFarmcale2100.SLine4_Str[0][CFarmcale2100.n24_Weather[0][0] - 1].contains("小寒"));
        swipe(0, -300);
        app.shot("main-back-to-december");
        assertEquals(y, CFarmcale2100.nQuery_Year);
        assertEquals(12, CFarmcale2100.nQuery_Month);
        assertEquals(4, m.nWeek);
        assertTrue(CFarmcale2100.SLine5_Str[11][cell(12, 25)].endsWith("聖誕節"));
    }

    /** A tap selects a day; a double tap opens its detail, and outside the day columns the month's;
     *  Back asks before leaving and only Y leaves. */
    @Test
    public void tapSelectsDoubleTapOpensDetailBackAsks() throws Exception {
        m = app.launch();
        frame();
        int y = CFarmcale2100.nQuery_Year, mo = CFarmcale2100.nQuery_Month;
        int k = m.nKeySelectItem == 0 && m.nWeek * 7 + 2 <= CFarmcale2100.GetMonthDay(y, mo) ? 1 : 0;
        int col = CFarmcale2100.nWidth / 8, x = (6 - k) * col + col / 2;
        tap(x);
        frame();
        assertEquals(k, m.nKeySelectItem);
        int day = m.nWeek * 7 + k + 1;
        assertTrue(m.DateStr.getText().toString().startsWith(String.format("西元：%d/%02d/%02d", y, mo, day)));
        Thread.sleep(300);
        tap(x);
        tap(x);
        app.idle();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        shot("main-day-detail", dlg);
        assertEquals(String.format("西元 %d 年 %02d 月 %02d 日 明細", y, mo, day), text(dlg, R.id.ListHead));
        dlg.findViewById(R.id.query_button).performClick();
        assertFalse(dlg.isShowing());
        Thread.sleep(300);
        tap(7 * col + col / 2);
        tap(7 * col + col / 2);
        app.idle();
        dlg = ShadowAlertDialog.getLatestAlertDialog();
        shot("main-month-detail", dlg);
        assertEquals(String.format("西元 %d 年 %02d 月 明細", y, mo), text(dlg, R.id.ListHead));
        assertEquals(CFarmcale2100.SLine26_Str[mo - 1][0], text(dlg, R.id.DataFullStr1));
        dlg.dismiss();
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            app.idle();
            dlg = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("您 確 定 要 離 開 嗎 ( Y / N ) ?", shadowOf(dlg).getMessage().toString());
            if (button == DialogInterface.BUTTON_NEGATIVE) shot("main-back-asks", dlg);
            dlg.getButton(button).performClick();
            app.idle();
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, m.isFinishing());
        }
    }

    /** A day tapped before a query does not take the queried day's place: the week page, the day view,
     *  the hour view and the fate reading all take the queried 2024-02-10 (week 1, item 2). */
    @Test
    public void queryAfterTapKeepsTheQueriedDay() throws Exception {
        m = app.launch();
        frame();
        tap(CFarmcale2100.nWidth / 16);
        frame();
        query(2024, 2, 10);
        assertEquals(2, m.nKeySelectItem);
        assertEquals(10, ((DayView) app.menu(1001)).nShowDay);
        app.current = m;
        assertEquals("10", app.menu(1002).getIntent().getStringExtra("SDay"));
        app.current = m;
        app.menu(1007);
        assertTrue(FateCale.STitle, FateCale.STitle.startsWith("西元 2024 年 2 月 10 日"));
    }

    /** A rotation keeps the queried day on the page, and today stays today. */
    @Test
    public void rotationKeepsTheQueriedDayAndToday() throws Exception {
        ActivityController<CFarmcale2100> c = Robolectric.buildActivity(CFarmcale2100.class).setup();
        app.current = m = c.get();
        app.waitFor(() -> CFarmcale2100.bDownloadReady);
        int[] today = {CFarmcale2100.nToday_Year, CFarmcale2100.nToday_Mon, CFarmcale2100.nToday_Day};
        query(2024, 2, 10);
        c.recreate();
        assertEquals(2, c.get().nKeySelectItem);
        assertEquals(10, CFarmcale2100.nQuery_Day);
        assertTrue(Arrays.equals(today, new int[] {CFarmcale2100.nToday_Year, CFarmcale2100.nToday_Mon, CFarmcale2100.nToday_Day}));
    }

    /** 2026-12-25 (十一月十七) holds the red-letter text of NoteView.RedLetterDay beside 聖誕節, on the
     *  week page and in its day dialog. */
    @Test
    public void redLetterTextBesideGregorianFestival() throws Exception {
        m = app.launch();
        query(2026, 12, 25);
        assertEquals("阿彌陀佛佛誕，聖誕節", CFarmcale2100.SLine5_Str[11][cell(12, 25)]);
        int col = CFarmcale2100.nWidth / 8;
        tap((6 - m.nKeySelectItem) * col + col / 2);
        tap((6 - m.nKeySelectItem) * col + col / 2);
        app.idle();
        assertEquals("阿彌陀佛佛誕，聖誕節", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.DataFullStr2));
    }

    /** wordtype.txt "0" shows simplified text: header, 建除 and the term cells of June, where 芒種 is
     *  written 芒种 and both terms keep their own times. */
    @Test
    public void wordTypeZeroShowsSimplified() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        try (FileOutputStream o = ctx.openFileOutput("wordtype.txt", 0)) {
            o.write('0');
        }
        try {
            m = app.launch();
            int mo = CFarmcale2100.nQuery_Month;
            for (int k = mo; k != 6; k += mo > 6 ? -1 : 1)
                swipe(0, mo > 6 ? -300 : 300);
            app.shot("main-simplified-june");
            assertEquals(6, CFarmcale2100.nQuery_Month);
            assertTrue(CFarmcale2100.SLine25_Str[5][0].startsWith("国历"));
            String officers = String.join("", Arrays.copyOf(CFarmcale2100.SLine8_Str[5], m.nDay[5]));
            assertTrue(officers.matches("[建除满平定执破危成收开闭]+"));
            String t1 = CFarmcale2100.SLine4_Str[5][CFarmcale2100.n24_Weather[5][0] - 1];
            String t2 = CFarmcale2100.SLine4_Str[5][CFarmcale2100.n24_Weather[5][1] - 1];
            assertTrue(t1, t1.matches(".*芒种\\d+時\\d\\d分"));
            assertTrue(t2, t2.matches(".*夏至\\d+時\\d\\d分"));
            assertNotEquals(t1.replaceAll(".*芒种", ""), t2.replaceAll(".*夏至", ""));
        } finally {
            ctx.deleteFile("wordtype.txt");
            CFarmcale2100.WordType = 1;
        }
    }

    /** Calconv on known days: lunar date, weekday, day pillar (1949-10-01 甲子) and the year's pillar as
     *  the result; January 1900 is 1899's 12th month; no result for a day that does not exist; month
     *  lengths by GetMonthDay; the mansions run in 28 with 房 on Sunday. */
    @Test
    public void lunarDatesOnKnownDays() {
        int[][] known = { // y, m, d, lunar y, m, d, weekday, day pillar, 1 + year pillar
                {1900, 1, 1, 1899, 12, 1, 1, 10, 36}, {1900, 1, 30, 1899, 12, 30, 2, 39, 36},
                {1900, 1, 31, 1900, 1, 1, 3, 40, 37}, {1949, 10, 1, 1949, 8, 10, 6, 0, 26},
                {2000, 1, 1, 1999, 11, 25, 6, 54, 16}, {2024, 2, 10, 2024, 1, 1, 6, 40, 41}};
        for (int[] k : known) {
            int[] v = new int[11];
            v[1] = k[0]; v[2] = k[1]; v[3] = k[2];
            assertEquals(k[8], CFarmcale2100.Calconv(v));
            assertEquals(k[0] + "-" + k[1] + "-" + k[2], k[3] + "/" + k[4] + "/" + k[5] + " " + k[6] + " " + k[7],
                    v[4] + "/" + v[5] + "/" + v[6] + " " + v[7] + " " + Math.floorMod(6 * v[8] - 5 * v[9], 60));
        }
        assertEquals(0, CFarmcale2100.Calconv(new int[] {0, 2023, 2, 29, 0, 0, 0, 0, 0, 0, 0}));
        int[][] len = {{1900, 2, 28}, {2000, 2, 29}, {2023, 2, 28}, {2024, 2, 29}, {2100, 2, 28}, {2024, 4, 30}, {2024, 12, 31}};
        for (int[] l : len) assertEquals(l[2], CFarmcale2100.GetMonthDay(l[0], l[1]));
        int seen = 0;
        for (int d = 1; d <= 28; d++) {
            int[] v = conv(2024, 2, d);
            seen |= 1 << v[10];
            if (v[10] == 3) assertEquals(0, v[7]);
        }
        assertEquals((1 << 28) - 1, seen);
    }

    /** Leap months: 2023's 閏二月 from 03-22 to 04-19, then 三月; 2033's 閏十一月 from 12-22, then 十二月
     *  (still of lunar year 2033) in January 2034. */
    @Test
    public void leapMonths() {
        int[][] known = {{2023, 3, 21, 2023, 2, 30}, {2023, 3, 22, 2023, -2, 1}, {2023, 4, 19, 2023, -2, 29},
                {2023, 4, 20, 2023, 3, 1}, {2033, 12, 21, 2033, 11, 30}, {2033, 12, 22, 2033, -11, 1},
                {2034, 1, 20, 2033, 12, 1}};
        for (int[] k : known) {
            int[] v = conv(k[0], k[1], k[2]);
            assertEquals(k[0] + "-" + k[1] + "-" + k[2], k[3] + "/" + k[4] + "/" + k[5], v[4] + "/" + v[5] + "/" + v[6]);
        }
    }

    /** LunarTime: 24 terms at UTC+8 from 春分 to the next 驚蟄, in order; the 立春 of 2024 (02-04 16:27)
     *  as the 22nd term of 2023's list, and 2024's 春分, 夏至 and 冬至, each within a minute. */
    @Test
    public void solarTermDays() {
        String t23 = CFarmcale2100.LunarTime(2023), t24 = CFarmcale2100.LunarTime(2024);
        assertEquals(24 * 18, t24.length());
        String[][] known = {{t23, "21", "2024/02/04", "16:27"}, {t24, "0", "2024/03/20", "11:06"},
                {t24, "6", "2024/06/21", "04:51"}, {t24, "18", "2024/12/21", "17:20"}};
        for (String[] k : known) {
            String r = k[0].substring(Integer.parseInt(k[1]) * 18, Integer.parseInt(k[1]) * 18 + 18);
            assertTrue(r, r.startsWith(k[2]) && Math.abs(seconds(r.substring(10)) - seconds(k[3] + ":00")) <= 60);
        }
        for (int i = 1; i < 24; i++) assertTrue(t23.substring(i * 18, i * 18 + 18).compareTo(t23.substring(i * 18 - 18, i * 18)) > 0);
    }

    private static int seconds(String hms) {
        String[] f = hms.split(":");
        return Integer.parseInt(f[0]) * 3600 + Integer.parseInt(f[1]) * 60 + Integer.parseInt(f[2]);
    }

    /** Sun8Words at 120°E around the 立春 of 2024 (02-04 16:27): year 癸卯 and month 乙丑 before, 甲辰
     *  and 丙寅 after; the day 戊戌 with the 庚申 hour; from 23:00 true solar time the day is 己亥 at 甲子. */
    @Test
    public void pillarsAtLiChun() {
        int[][] times = {{16, 26}, {16, 28}, {23, 30}};
        String[] want = {"癸卯乙丑戊戌庚申", "甲辰丙寅戊戌庚申", "甲辰丙寅己亥甲子"};
        for (int i = 0; i < 3; i++) {
            int[] a = {2024, 2, 4, times[i][0], times[i][1], 0};
            CFarmcale2100.Sun8Words(a, -120.0);
            assertEquals(want[i], pillar(a[0]) + pillar(a[1]) + pillar(a[2]) + pillar(a[3]));
        }
    }

    // ---- helpers ----

    private static int[] conv(int y, int mo, int d) {
        int[] v = new int[11];
        v[1] = y; v[2] = mo; v[3] = d;
        CFarmcale2100.Calconv(v);
        return v;
    }

    private static String pillar(int p) {
        return "" + GAN.charAt(p % 10) + ZHI.charAt(p % 12);
    }

    private static String lunarMonth(int lm) {
        int a = Math.abs(lm);
        return (lm < 0 ? "閏" : "") + (a <= 10 ? NUM.substring(a - 1, a) : "十" + NUM.charAt(a - 11));
    }

    private static String lunarDay(int d) {
        return d <= 10 ? "初" + NUM.charAt(d - 1) : d == 20 ? "二十" : d == 30 ? "三十"
                : "十廿".charAt(d / 10 - 1) + NUM.substring(d % 10 - 1, d % 10);
    }

    /** The term whose day (UTC+8) is "yyyy/mm/dd", from the LunarTime lists of year y and y - 1. */
    private static String termOn(int y, String day) {
        for (int yy = y - 1; yy <= y; yy++) {
            String t = CFarmcale2100.LunarTime(yy);
            for (int r = 0; r < 24; r++)
                if (t.startsWith(day, r * 18)) return TERMS[(r + 5) % 24];
        }
        throw new AssertionError("no term on " + day);
    }

    /** Index of the day's own cell in the month's rows (term cells, 七, repeat their day). */
    private static int cell(int mo, int d) {
        for (int i = 0; i < 33; i++)
            if (CFarmcale2100.SLine1_Str[mo - 1][i].equals("" + d) && !"七".equals(CFarmcale2100.SLine2_Str[mo - 1][i])) return i;
        throw new AssertionError("no cell for day " + d);
    }

    private static String text(AlertDialog dlg, int id) {
        return ((TextView) dlg.findViewById(id)).getText().toString();
    }

    /** Writes the dialog's window to target/screens/name.png (AppRunner.shot draws only dialogs that an
     *  activity owns). */
    private static void shot(String name, Dialog dlg) throws Exception {
        View d = dlg.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** Draws one frame of the window, as the screen does after each input (onDraw, computeScroll). */
    private void frame() {
        View d = m.getWindow().getDecorView();
        d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void touch(long down, int action, float x, float y) {
        int[] at = new int[2];
        CFarmcale2100.root.getLocationInWindow(at);
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + at[0], y + at[1], 0);
        m.dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap(float x) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x, 600);
        touch(t, MotionEvent.ACTION_UP, x, 600);
    }

    /** Types a date into the date query (menu 1004) and waits for the week page to show it. */
    private void query(int y, int mo, int d) throws Exception {
        app.askDate(y, mo, d);
        app.waitFor(() -> m.DateStr.getText().toString().startsWith(String.format("西元：%d/%02d/%02d", y, mo, d)));
        frame();
    }

    /** Drags from the middle of the pages by (dx, dy) in 10 frames and lets go, then waits for the
     *  page to settle and for a year's load. */
    private void swipe(float dx, float dy) throws Exception {
        float x = 4 * CFarmcale2100.nWidth / 8 + 10, y = 640;
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            ShadowSystemClock.advanceBy(16, TimeUnit.MILLISECONDS);
            touch(t, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
            frame();
        }
        touch(t, MotionEvent.ACTION_UP, x + dx, y + dy);
        app.waitFor(() -> !m.bDownloadData);
        for (int i = 0; i < 3; i++) {
            app.idle();
            frame();
        }
    }
}
