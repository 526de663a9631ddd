package com.renroTor.CFarmcale2100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The menu (TranslucentButton), the date query (MemuID 1004), the tools screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuTest {
    private static final String WRONG = "{ 年,月,日 } 等資料有錯誤,請更正 !";
    private final AppRunner app = new AppRunner();
    private CFarmcale2100 main;
    private Dialog query;

    /** Settings live in statics that a later start only overwrites when their file exists. */
    @After
    public void restoreSettings() {
        CFarmcale2100.WordType = 1;
        CFarmcale2100.EraType = 0;
        CFarmcale2100.WinEffice = 0;
        CFarmcale2100.nBackColor = 0xFFFFFFFF;
        CFarmcale2100.ChiString = "121.30";
        CFarmcale2100.WeiString = "25.03";
    }

    /** Launches the app and waits for the menu that opens after the load. */
    private Activity launchToMenu() throws Exception {
        main = app.launch();
        Thread.sleep(300);
        app.idle();
        Activity menu = app.follow();
        assertTrue(menu instanceof TranslucentButton);
        return menu;
    }

    /** Opens the date query from the menu (the first time from the menu the load opens). */
    private void openQuery() throws Exception {
        if (main == null) launchToMenu();
        else {
            app.current = main;
            assertTrue(app.click("ToolBarbutton") instanceof TranslucentButton);
        }
        app.click("tb_query");
        query = ShadowDialog.getLatestDialog();
        assertTrue(query.isShowing() && query.findViewById(R.id.KingList) != null);
        app.current = main;
    }

    private WheelView wheel(int id) { return (WheelView) query.findViewById(id); }

    private void type(String y, String m, String d) {
        ((EditText) query.findViewById(R.id.year_edittext)).setText(y);
        ((EditText) query.findViewById(R.id.month_edittext)).setText(m);
        ((EditText) query.findViewById(R.id.day_edittext)).setText(d);
    }

    /** Clicks query (or today) and waits until the date line starts with the given date. */
    private void go(int button, String date) throws Exception {
        query.findViewById(button).performClick();
        app.waitFor(() -> main.DateStr.getText().toString().startsWith("西元：" + date));
        assertFalse(query.isShowing());
    }

    /** Days the day wheel offers: one step back from the first item wraps to the last. */
    private int days() {
        wheel(R.id.day).setCurrentItem(-1);
        return wheel(R.id.day).getCurrentItem() + 1;
    }

    @Test
    public void menuOpensItsEightScreens() throws Exception {
        Activity menu = launchToMenu();
        String[] ids = {"tb_day", "tb_hour", "tb_year", "tb_query", "tb_yearlock", "tb_name", "tb_fate", "tb_tool"};
        Class<?>[] screens = {DayView.class, HourView.class, YearView.class, null, YearLock.class, Name.class,
                FateCale.class, ToolView.class};
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                app.current = main;
                menu = app.click("ToolBarbutton");
                assertTrue(menu instanceof TranslucentButton);
            }
            Activity a = app.click(ids[i]);
            assertTrue(menu.isFinishing());
            if (screens[i] == null) {
                Dialog d = ShadowDialog.getLatestDialog();
                assertTrue(d.isShowing() && d.findViewById(R.id.KingList) != null);
                d.dismiss();
            } else {
                assertEquals(screens[i], a.getClass());
                app.waitFor(() -> CFarmcale2100.bDownloadReady);
                a.finish();
            }
        }
        // it also opens by the StartMenu broadcast, the Menu key and a long press on the page
        app.current = main;
        main.sendBroadcast(new Intent("com.CFarmcale2100.StartMenu").setPackage(main.getPackageName()));
        app.idle();
        assertTrue(app.follow() instanceof TranslucentButton);
        app.current = main;
        main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertTrue(app.follow() instanceof TranslucentButton);
        app.current = main;
        main.drawview0.performLongClick();
        assertTrue(app.follow() instanceof TranslucentButton);
    }

    /** Wheels to 2024-02-29 (a new year: it reloads), then "today" goes back to today's year. */
    @Test
    public void queryByWheelsThenToday() throws Exception {
        openQuery();
        wheel(R.id.year).setCurrentItem(2024 + 2069);
        wheel(R.id.month).setCurrentItem(1);
        wheel(R.id.day).setCurrentItem(28);
        go(R.id.query_button, "2024/02/29，農曆：一月 二十");
        assertEquals(2024, CFarmcale2100.nQuery_Year);
        // February of 2024 is loaded: it has a 29th
        assertTrue(Arrays.stream(CFarmcale2100.SLine1_Str[1]).anyMatch(s -> s.trim().equals("29")));
        // the week page shows the fifth week of February with the 29th (column 0) selected
        assertEquals(4, main.nWeek);
        assertEquals(0, main.nKeySelectItem);
        assertEquals(4, main.nWeek1);
        assertEquals(2, main.nQuery_Month1);
        app.shot("query-20240229");

        openQuery();
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        go(R.id.today_button, String.format("%d/%02d/%02d", y, m, d));
        assertEquals(y, CFarmcale2100.nQuery_Year);
        assertEquals(m, CFarmcale2100.nQuery_Month);
        assertEquals((d - 1) / 7, main.nWeek);
        assertEquals((d - 1) % 7, main.nKeySelectItem);
    }

    /** An era from the list fills year, month and day 1; typed fields then give the date (1912-02-18:
     *  the first day of the lunar year 壬子). */
    @Test
    public void queryByEraAndTypedDate() throws Exception {
        openQuery();
        CheckBox box = (CheckBox) query.findViewById(R.id.DateCheckBox);
        Spinner kings = (Spinner) query.findViewById(R.id.KingList);
        EditText year = (EditText) query.findViewById(R.id.year_edittext);
        assertFalse(kings.isEnabled() || year.isEnabled());
        box.setChecked(true);
        assertTrue(kings.isEnabled() && year.isEnabled());
        int roc = 0;
        while (!CFarmcale2100.GetLunarStr(33, roc).startsWith("中華民國,")) roc++;
        kings.setSelection(roc);
        app.idle();
        assertEquals("1912", year.getText().toString());
        assertEquals("01", ((EditText) query.findViewById(R.id.month_edittext)).getText().toString());
        assertEquals("1", ((EditText) query.findViewById(R.id.day_edittext)).getText().toString());
        type("1912", "2", "18");
        go(R.id.query_button, "1912/02/18，農曆：一月 初一");
        assertEquals(1912, CFarmcale2100.nQuery_Year);
        assertEquals(2, main.nWeek);
    }

    /** The 777 eras run in time order from the Xia (-2070) to the Republic, and each fills fields the
     *  query accepts: "name,YYYYMM" with a year in -2070..2100 (no year 0) and a month 01..12. */
    @Test
    public void erasFillFieldsTheQueryAccepts() {
        int last = -9999;
        for (int i = 0; i < 777; i++) {
            String e = CFarmcale2100.GetLunarStr(33, i);
            assertTrue(e, e.matches("[^,]+,-?[0-9]+(0[1-9]|1[0-2])"));
            int y = Integer.parseInt(e.substring(e.indexOf(',') + 1, e.length() - 2));
            assertTrue(e, y >= last && y <= 2100 && y != 0);
            last = y;
        }
        assertEquals("夏,-207001", CFarmcale2100.GetLunarStr(33, 0));
        assertTrue(CFarmcale2100.GetLunarStr(33, 776).startsWith("洪憲,1916"));
    }

    /** A wrong entry (empty field, a lone minus sign, month 13, day 32, year past 2100) shows the
     *  message and leaves the date and the open dialog as they are. */
    @Test
    public void wrongEntriesChangeNothing() throws Exception {
        openQuery();
        int y = CFarmcale2100.nQuery_Year, m = CFarmcale2100.nQuery_Month, d = CFarmcale2100.nQuery_Day;
        String line = main.DateStr.getText().toString();
        ((CheckBox) query.findViewById(R.id.DateCheckBox)).setChecked(true);
        String[][] wrong = {{"", "5", "1"}, {"-", "5", "1"}, {"2024", "13", "1"}, {"2024", "1", "32"}, {"2101", "1", "1"}};
        for (String[] w : wrong) {
            type(w[0], w[1], w[2]);
            query.findViewById(R.id.query_button).performClick();
            app.idle();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(WRONG, shadowOf(alert).getMessage().toString());
            alert.dismiss();
            assertTrue(query.isShowing());
            assertEquals(y, CFarmcale2100.nQuery_Year);
            assertEquals(m, CFarmcale2100.nQuery_Month);
            assertEquals(d, CFarmcale2100.nQuery_Day);
            assertEquals(line, main.DateStr.getText().toString());
        }
    }

    /** Drags a wheel by a number of items (up is positive: later items come to the middle). */
    private void drag(WheelView w, int items) {
        float step = w.getHeight() / 5f, y = w.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= items; i++)
            w.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y - i * step, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + items + 1, MotionEvent.ACTION_UP, 10, y - items * step, 0));
    }

    /** The day wheel has 31 days in big months, 30 in small ones, and 29 or 28 in February by the
     *  Gregorian leap rule; a move to a shorter month starts at day 1; any wheel move unticks the box. */
    @Test
    public void dayWheelFollowsMonthAndLeapYear() throws Exception {
        openQuery();
        CheckBox box = (CheckBox) query.findViewById(R.id.DateCheckBox);
        WheelView year = wheel(R.id.year), month = wheel(R.id.month);
        year.setCurrentItem(2023 + 2069);
        month.setCurrentItem(0);
        assertEquals(31, days());
        wheel(R.id.day).setCurrentItem(30);
        box.setChecked(true);
        drag(month, 3);
        assertEquals(3, month.getCurrentItem());
        assertFalse(box.isChecked());
        assertEquals(0, wheel(R.id.day).getCurrentItem());
        assertEquals(30, days());
        month.setCurrentItem(1);
        assertEquals(28, days());
        int[][] leap = {{2024, 29}, {1900, 28}, {2000, 29}, {2100, 28}, {-4, 29}};
        for (int[] l : leap) {
            year.setCurrentItem(l[0] + 2069);
            assertEquals("year " + l[0], l[1], days());
        }
    }

    /** The tools screen opens settings, notes (normal mode), date conversion, important days and about. */
    @Test
    public void toolsOpenTheirScreens() throws Exception {
        launchToMenu();
        Activity tools = app.click("tb_tool");
        assertTrue(tools instanceof ToolView);
        String[] ids = {"tv_setting", "tv_note", "tv_transfer", "tv_importday", "tv_about"};
        Class<?>[] screens = {PersonSetting.class, NoteView.class, DateTransfer.class, ImportDayView.class,
                AboutMe.class};
        Activity a = null;
        for (int i = 0; i < ids.length; i++) {
            app.current = tools;
            a = app.click(ids[i]);
            assertEquals(screens[i], a.getClass());
            if (a instanceof NoteView) assertTrue(a.getIntent().getExtras().getBoolean("Status"));
        }
        String about = ((TextView) a.findViewById(R.id.Copyright)).getText().toString();
        assertTrue(about, about.contains("僅提供 \"參考\" 使用"));
        app.shot("about");
        app.current = tools;
        app.click("tv_back");
        assertTrue(tools.isFinishing());
    }

    /** 2024-02-10 11:10 is lunar 2024-1-1, 甲辰 year, 丙寅 month, 甲辰 day; by the city's sun the hour
     *  is 午 in Taipei (121.30°E) and 巳 in Beijing (116.23°E); an empty field changes nothing. */
    @Test
    public void dateConversionGivesLunarDateAndPillars() throws Exception {
        launchToMenu();
        app.click("tb_tool");
        DateTransfer t = (DateTransfer) app.click("tv_transfer");
        int[] fields = {R.id.yearedit, R.id.monthedit, R.id.dayedit, R.id.houredit, R.id.minedit};
        String[] values = {"2024", "2", "10", "11", "10"};
        for (int i = 0; i < fields.length; i++) ((EditText) t.findViewById(fields[i])).setText(values[i]);
        app.click("query_button");
        assertEquals("八字 : 甲辰年 丙寅月 甲辰日 庚午時", ((TextView) t.findViewById(R.id.sun8str)).getText().toString());
        String lunar = ((TextView) t.findViewById(R.id.lunarstr)).getText().toString();
        assertTrue(lunar, lunar.startsWith("農曆 :  2024 年 1 月 1 日"));
        pick("localbt", 0);
        pick("citybt", 0);
        assertEquals(PersonSetting.ChinaCity[0], ((TextView) t.findViewById(R.id.City)).getText().toString());
        app.click("query_button");
        assertEquals("八字 : 甲辰年 丙寅月 甲辰日 己巳時", ((TextView) t.findViewById(R.id.sun8str)).getText().toString());
        app.shot("datetransfer");
        ((EditText) t.findViewById(R.id.minedit)).setText("");   // an empty field: the query is skipped
        app.click("query_button");
        assertEquals("八字 : 甲辰年 丙寅月 甲辰日 己巳時", ((TextView) t.findViewById(R.id.sun8str)).getText().toString());
    }

    private void pick(String button, int item) throws Exception {
        app.click(button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        app.idle();
    }

    /** 其他地區 takes the typed longitude and latitude when the screen closes; out of range gives the
     *  default, as does an unreadable entry, and both are written with two decimals. */
    @Test
    public void otherRegionCoordinates() throws Exception {
        launchToMenu();
        app.click("tb_tool");
        PersonSetting s = (PersonSetting) app.click("tv_setting");
        pick("localbt", 7);
        assertEquals(7, CFarmcale2100.LocalSel);
        ((EditText) s.findViewById(R.id.chi)).setText("200");
        ((EditText) s.findViewById(R.id.wei)).setText("-33.456");
        s.onDestroy(); // the screen closes
        assertEquals("其他地區", CFarmcale2100.SCity[0]);
        assertEquals("121.30", CFarmcale2100.ChiString);
        assertEquals("-33.46", CFarmcale2100.WeiString);
        ((EditText) s.findViewById(R.id.wei)).setText("-");   // unreadable: the default
        s.onDestroy();
        assertEquals("25.03", CFarmcale2100.WeiString);
    }

    /** Each setting is written by the settings screen and read back at the next start. */
    @Test
    public void settingsAreUsedAtTheNextStart() throws Exception {
        launchToMenu();
        app.click("tb_tool");
        PersonSetting s = (PersonSetting) app.click("tv_setting");
        pick("localbt", 0);
        pick("citybt", 2);
        s.findViewById(R.id.tran).performClick();
        s.findViewById(R.id.Buddha).performClick();
        s.findViewById(R.id.simpword).performClick();
        ((Spinner) s.findViewById(R.id.spinnner_backcolor)).setSelection(13);
        ((Spinner) s.findViewById(R.id.spinnner_wineffice)).setSelection(2);
        app.idle();
        pick("font_set", 3);
        // a new start reads them from the files, not from what this run left in memory
        restoreSettings();
        CFarmcale2100.density = 0;
        Activity menu = launchToMenu();
        assertEquals(1, CFarmcale2100.LocalSel);
        assertEquals(3, CFarmcale2100.CitySel);
        assertEquals("天津市", CFarmcale2100.SCity[0]);
        assertEquals(1, CFarmcale2100.CaleType);
        assertEquals(0, CFarmcale2100.WordType);
        assertEquals(2, CFarmcale2100.EraType);
        assertEquals(s.getResources().getColor(R.color.blue), CFarmcale2100.nBackColor);
        assertEquals(2, CFarmcale2100.WinEffice);
        assertEquals(480, CFarmcale2100.density);
        assertEquals("日时局", ((TextView) menu.findViewById(R.id.tb_hour)).getText().toString());
    }
}
