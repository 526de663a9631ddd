package com.renroTor.CFarmcale2100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs that reach the app's servers, run against the stand-ins of stubs/servers (each test
 * starts the ones it needs as `java stubs/servers/X.java`; the test JVM resolves the app's host
 * names through -Djdk.net.hosts.file=stubs/servers/hosts, set in the pom's argLine).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServerStandInTest {
    static final Map<String, Process> running = new LinkedHashMap<>();
    static final String BUILT_IN_NOTICE = CFarmcale2100.SDateAdvStr;
    static final String NOTICE = " 公告：本機的替身伺服器運作中 , 西元 1900 年以前的曆書資料由本機的產生器計算 , 網路時間取自本機的時鐘";
    final AppRunner app = new AppRunner();

    /** Starts the named stand-ins unless they run, and waits for the line each prints when ready. */
    static void up(String... names) throws Exception {
        String hosts = System.getProperty("jdk.net.hosts.file");
        assertNotNull("the test JVM needs -Djdk.net.hosts.file=stubs/servers/hosts", hosts);
        for (String n : names) {
            if (running.containsKey(n)) continue;
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-Djdk.net.hosts.file=" + hosts, "stubs/servers/" + n + ".java")
                    .redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = out.readLine();
            assertTrue(n + " did not start: " + line, line != null && line.startsWith(n));
            Thread drain = new Thread(() -> {
                try { while (out.readLine() != null) { } } catch (Exception e) { }
            });
            drain.setDaemon(true);
            drain.start();
            running.put(n, p);
        }
    }

    @AfterClass
    public static void down() throws Exception {
        for (Process p : running.values()) { p.destroy(); p.waitFor(); }
        running.clear();
    }

    /** The app's own statics outlive one test; start each test from the program's first state. */
    @Before
    public void fresh() {
        CFarmcale2100.SAdv_String = "";
        CFarmcale2100.SDateAdvStr = BUILT_IN_NOTICE;
        CFarmcale2100.SHourView_Year = CFarmcale2100.SHourView_Month = CFarmcale2100.SHourView_Day = null;
        CFarmcale2100.SYearView_Year = null;
    }

    /** Queries a date in the date dialog (menu 1004, typed entry) and waits for its data. */
    CFarmcale2100 query(int y, int m, int d) throws Exception {
        CFarmcale2100 main = app.launch();
        app.askDate(y, m, d);
        app.waitFor(() -> !CFarmcale2100.pdialog.isShowing());
        return main;
    }

    String dateLine(Activity a) {
        return ((TextView) a.findViewById(R.id.datestr)).getText().toString();
    }

    /** The page holds the served month: the day's cell has the day pillar Calconv gives. */
    void assertWeekPage(CFarmcale2100 main, int y, int m, int d) throws Exception {
        assertEquals(y, CFarmcale2100.nQuery_Year);
        int i = Arrays.asList(CFarmcale2100.SLine1_Str[m - 1]).indexOf(String.valueOf(d));
        int[] c = {0, y, m, d, 0, 0, 0, 0, 0, 0, 0};
        CFarmcale2100.Calconv(c);
        assertEquals(CFarmcale2100.Zhi[c[9]] + CFarmcale2100.Gan[c[8]], CFarmcale2100.SLine6_Str[m - 1][i]);
        assertTrue(dateLine(main), dateLine(main).startsWith(String.format("西元：%d/%02d/%02d，農曆：", y, m, d)));
    }

    @Test
    public void queryBefore1900ShowsItsWeekPage() throws Exception {
        up("DataServer");
        CFarmcale2100 main = query(1899, 12, 20);
        assertWeekPage(main, 1899, 12, 20);
        app.shot("standin-1899-12");
    }

    @Test
    public void queryBeforeYear1ShowsItsWeekPage() throws Exception {
        up("DataServer");
        CFarmcale2100 main = query(-500, 3, 15);
        assertWeekPage(main, -500, 3, 15);
        assertEquals("西元前500年3月", CFarmcale2100.SLine25_Str[2][0].replace("+", ""));
        app.shot("standin-minus500-03");
        // no year 0: Dec 31 of -1 (1 BC, a Friday) is the day before Jan 1 of 1 (Julian, a Saturday)
        int[] a = {0, -1, 12, 31, 0, 0, 0, 0, 0, 0, 0}, b = {0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0};
        CFarmcale2100.Calconv(a);
        CFarmcale2100.Calconv(b);
        assertEquals(Arrays.asList(5, 6, (a[8] + 1) % 10, (a[9] + 1) % 12), Arrays.asList(a[7], b[7], b[8], b[9]));
    }

    /** A vertical drag on the week pages steps one month; from 1900-01 back into 1899 and on again. */
    @Test
    public void swipeAcross1900() throws Exception {
        up("DataServer");
        CFarmcale2100 main = query(1900, 1, 10);
        drag(-1);
        app.waitFor(() -> !CFarmcale2100.pdialog.isShowing());
        assertEquals(1899, CFarmcale2100.nQuery_Year);
        assertEquals(12, CFarmcale2100.nQuery_Month);
        assertTrue(Arrays.asList(CFarmcale2100.SLine1_Str[11]).contains("31"));
        app.shot("standin-swipe-1899-12");
        drag(1);
        app.waitFor(() -> !CFarmcale2100.pdialog.isShowing());
        assertEquals(1900, CFarmcale2100.nQuery_Year);
        assertEquals(1, CFarmcale2100.nQuery_Month);
    }

    /** One finger drag on the week pages: dir -1 up (a month back), 1 down (a month on). */
    void drag(int dir) throws Exception {
        ScrollLayoutFast root = CFarmcale2100.root;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 3; i++) root.computeScroll();	// the frames that end the last snap
        long t = SystemClock.uptimeMillis();
        float x = root.getWidth() / 2f, y = root.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++)
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dir * 40 * i, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dir * 160, 0));
        app.idle();
    }

    @Test
    public void hourViewBefore1900() throws Exception {
        up("DataServer");
        query(1899, 12, 20);
        HourView.SLine1_Str = new String[12];
        Activity hv = app.menu(1002);
        assertTrue(hv instanceof HourView);
        app.waitFor(() -> CFarmcale2100.bDownloadReady);
        assertNotNull(HourView.SLine1_Str[0]);
        app.shot("standin-hour-1899-12");
    }

    @Test
    public void yearViewBefore1900() throws Exception {
        up("DataServer");
        query(1899, 12, 20);
        YearView.SText_File_Str[0] = "";
        Activity yv = app.menu(1003);
        assertTrue(yv instanceof YearView);
        app.waitFor(() -> CFarmcale2100.bDownloadReady);
        assertTrue(YearView.SText_File_Str[0].length() > 0);
        assertTrue(((TextView) yv.findViewById(R.id.year_date)).getText().toString().endsWith("1899 年歲時記事"));
        app.shot("standin-year-1899");
    }

    @Test
    public void networkYearReachesNYM() throws Exception {
        up("SntpServer");
        CFarmcale2100 main = app.launch();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        app.waitFor(() -> main.getSharedPreferences("NYM", 0).getInt("NYMy", 0) == year);
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, main.getSharedPreferences("NYM", 0).getInt("NYMm", 0));
        assertEquals(year, CFarmcale2100.nServer_Year);
    }

    @Test
    public void noticeAppearsInDateLine() throws Exception {
        up("NoticeServer");
        CFarmcale2100 main = app.launch();
        app.waitFor(() -> CFarmcale2100.SDateAdvStr.equals(NOTICE));
        tapDay(main);
        assertTrue(dateLine(main), dateLine(main).endsWith(" , " + NOTICE));
    }

    /** A tap on the week page re-runs SearchDate, which writes the date line. */
    void tapDay(CFarmcale2100 main) throws Exception {
        CFarmcaleDrawView v = main.drawview0;
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        app.shot("standin-dateline");
    }

    /** Stand-ins stopped: the built-in text stays in the date line and no network year is kept. */
    @Test
    public void standInsStoppedKeepBuiltIns() throws Exception {
        down();
        CFarmcale2100 main = app.launch();
        Thread.sleep(3000);
        app.idle();
        tapDay(main);
        assertEquals("", CFarmcale2100.SAdv_String);
        assertTrue(dateLine(main), dateLine(main).endsWith(" , " + BUILT_IN_NOTICE));
        assertEquals(0, main.getSharedPreferences("NYM", 0).getInt("NYMy", 0));
    }

    /** No network: the query of a year before 1900 shows the code's message and keeps the year. */
    @Test
    public void offlineQueryBefore1900ShowsMessage() throws Exception {
        CFarmcale2100 main = app.launch();
        int year = CFarmcale2100.nQuery_Year;
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.askDate(1899, 12, 20);
        Dialog msg = ShadowDialog.getLatestDialog();
        assertEquals("網路未連線 , 請先連上網路...", ((TextView) msg.findViewById(R.id.NetStr)).getText().toString());
        assertEquals(year, CFarmcale2100.nQuery_Year);
    }
}
