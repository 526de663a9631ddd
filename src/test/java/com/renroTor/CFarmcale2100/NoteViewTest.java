/*
 * Drives the notes calendar through Robolectric, from the main screen into NoteView, then through
 * adding, editing and deleting rows of the CFarmcale2100Note table and on to the reminder and
 * alarm screens. The last two tests check the repeat rules of NoteViewService a different way:
 * they set the service's date fields directly and invoke its private QueryDB. The tests share
 * NoteView's statics (SqlDB, nYear, nMonth, root and the per-page day and mark arrays), so state
 * carries between tests unless reset. Cell geometry and the day arrays are read only after a page
 * has been drawn. Two taps on a day need a pause between them, or they count as a double tap.
 */
package com.renroTor.CFarmcale2100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The notes calendar (tools → 記事本), its notes and their reminders, each job through the app;
 * then the rules by which the reminder service matches a repeating note to a day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoteViewTest {
    /**
     * Launches screens, opens menus, idles and takes shots. text and frame read app.current, so
     * tests set it back to nv after a child screen finishes.
     */
    final AppRunner app = new AppRunner();
    /**
     * Holds the service a test built, so stopService can destroy it; stays null in tests that
     * never build one.
     */
    ServiceController<NoteViewService> service;
    /**
     * Counter behind each inserted row's num key. JUnit makes a new instance per test, so the
     * first row of every test gets 20260101000001.
     */
    int num;

    /** NoteView keeps its database in a static; the one of an earlier test is closed. */
    @Before
    public void freshDatabase() {
        NoteView.SqlDB = null;
    }

    @After
    public void stopService() {
        // Only tests that built the service set this field.
        if (service != null) service.destroy();
    }

    // ---- the jobs, from the app's start ----

    @Test
    public void toolsOpenTheNotesCalendarOnToday() throws Exception {
        openNotes();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. March 5, 2026 gives "2026/03/05, 農曆: ".
        String today = String.format("%d/%02d/%02d, 農曆: ", now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        assertTrue(text(R.id.note_datestr), text(R.id.note_datestr).startsWith(today));
        assertTrue(text(R.id.DetailStr1).contains("五行: "));
        assertTrue(text(R.id.DetailStr2).startsWith("胎神："));
        assertTrue(text(R.id.DetailStr3).startsWith("沖煞：沖"));
        // the reminder service is started with the notes calendar
        assertEquals(NoteViewService.class.getName(), startedService().getComponent().getClassName());
    }

    @Test
    public void swipingMovesBetweenMonths() throws Exception {
        NoteView nv = openNotes();
        // A single month index, so a year change still compares as one step: 2026*12+12 and then
        // 2027*12+1 differ by exactly 1.
        int month = NoteView.nYear * 12 + NoteView.nMonth;
        String before = text(R.id.note_datestr);
        swipe(100, 600);                                   // finger to the right: the next month
        assertEquals(month + 1, NoteView.nYear * 12 + NoteView.nMonth);
        // Drawn before the date line is read, since NoteDraw computes its month while drawing.
        draw(nv);
        String shown = String.format("%d/%02d/", NoteView.nYear, NoteView.nMonth);
        assertTrue(text(R.id.note_datestr), text(R.id.note_datestr).startsWith(shown));
        swipe(600, 100);                                   // and back
        assertEquals(month, NoteView.nYear * 12 + NoteView.nMonth);
        draw(nv);
        // For a four-digit year the first 8 characters are "yyyy/MM/", e.g. "2026/03/", so only
        // year and month are compared; the selected day may differ.
        assertTrue(text(R.id.note_datestr).startsWith(before.substring(0, 8)));
    }

    @Test
    public void selectingDaysChangesTheAlmanacLines() throws Exception {
        NoteView nv = openNotes();
        tapDay(nv, 1);
        String date1 = text(R.id.note_datestr), lines1 = text(R.id.DetailStr1) + text(R.id.DetailStr3);
        // With nMonth 3 this looks for "/03/01, 農曆: ".
        assertTrue(date1, date1.contains(String.format("/%02d/01, 農曆: ", NoteView.nMonth)));
        tapDay(nv, 2);
        String date2 = text(R.id.note_datestr), lines2 = text(R.id.DetailStr1) + text(R.id.DetailStr3);
        assertTrue(date2, date2.contains(String.format("/%02d/02, 農曆: ", NoteView.nMonth)));
        assertNotEquals(lines1, lines2);                   // another day pillar
        // Counted before the double tap, so the options menu shows up as exactly one extra window,
        // the last in the list.
        int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
        tap(nv, 2);
        tap(nv, 2);                                        // a double tap opens the options menu
        List<View> now = WindowManagerGlobal.getInstance().getWindowViews();
        assertEquals(windows + 1, now.size());
        find(now.get(windows), "日期查詢");
    }

    @Test
    public void dateQueryDialogShowsTheChosenMonth() throws Exception {
        NoteView nv = openNotes();
        menu(nv, "日期查詢");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((WheelView) d.findViewById(R.id.nq_year)).setCurrentItem(2030 - NoteView.START_YEAR);
        ((WheelView) d.findViewById(R.id.nq_month)).setCurrentItem(5 - 1);
        d.findViewById(R.id.note_query_button).performClick();
        app.idle();
        assertFalse(d.isShowing());
        assertEquals(2030, NoteView.nYear);
        assertEquals(5, NoteView.nMonth);
        draw(nv);
        tapDay(nv, 1);
        assertTrue(text(R.id.note_datestr), text(R.id.note_datestr).startsWith("2030/05/01, 農曆: "));
        app.shot("notes_query");
        shadowOf(nv).clickMenuItem(2);                     // 日期查詢: March 2030 has a sixth week, with 31
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.nq_month)).setCurrentItem(3 - 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.note_query_button).performClick();
        app.idle();
        draw(nv);
        // tap places y at nTop + (row + 1 + down) * height. With down = 1 - 5/height this is the
        // cell's bottom edge minus 5 px; a height of 80 gives down = 0.9375.
        tap(nv, 31, 1 - 5 / page(nv).fSmall_Height);         // 5 px above the bottom of the last row
        assertTrue(text(R.id.note_datestr), text(R.id.note_datestr).startsWith("2030/03/31, 農曆: "));
    }

    @Test
    public void addANoteWithAReminderAndSeeItsMark() throws Exception {
        NoteView nv = openNotes();
        tapDay(nv, 20);
        NoteViewAdd add = (NoteViewAdd) menu(nv, "新增/修改");    // a day with no note: add
        ((EditText) add.findViewById(R.id.title)).setText("看牙醫");
        ((EditText) add.findViewById(R.id.memo)).setText("帶健保卡");
        // Checks the reminder box; repeat_year is stored as repeat "2" and the wheel items 10 and
        // 30 as hour "10" and min "30".
        click(add, R.id.remind);
        ((RadioButton) add.findViewById(R.id.repeat_year)).performClick();
        ((WheelView) add.findViewById(R.id.fshour)).setCurrentItem(10);
        ((WheelView) add.findViewById(R.id.fsmin)).setCurrentItem(30);
        click(add, R.id.finish);
        assertTrue(add.isFinishing());
        String[] row = rowOn(NoteView.nYear, NoteView.nMonth, 20);
        // Same column order as rowOn: title, memo, alert, repeat, hour, min.
        assertEquals(Arrays.asList("看牙醫", "帶健保卡", "1", "2", "10", "30"), Arrays.asList(row));
        // The add screen has finished, so text and frame must read the calendar again.
        app.current = nv;
        Bitmap page = draw(nv);
        assertEquals("1", marks(nv)[cell(nv, 20)]);
        // pixel samples 4 px inside the cell's top-left corner, where the mark colour is painted;
        // 0xffc0c0c0 is opaque grey.
        assertEquals(0xffc0c0c0, pixel(nv, page, 20));     // the grey mark of a day with a note
        assertEquals("", marks(nv)[cell(nv, 21)]);
        app.shot("notes_mark");
    }

    @Test
    public void editANote() throws Exception {
        NoteView nv = openNotes();
        // repeat "3" is the lunar-monthly choice, so the edit screen should check
        // repeat_lunar_month and set the wheels to 8 and 5.
        insert("舊的", NoteView.nYear, NoteView.nMonth, 12, 8, 5, "1", "3");
        draw(nv);
        tapDay(nv, 12);
        NoteViewEdit edit = (NoteViewEdit) menu(nv, "新增/修改"); // a marked day: edit
        assertEquals("舊的", ((EditText) edit.findViewById(R.id.title)).getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.remind)).isChecked());
        assertTrue(((RadioButton) edit.findViewById(R.id.repeat_lunar_month)).isChecked());
        assertEquals(8, ((WheelView) edit.findViewById(R.id.fshour)).getCurrentItem());
        assertEquals(5, ((WheelView) edit.findViewById(R.id.fsmin)).getCurrentItem());
        ((EditText) edit.findViewById(R.id.title)).setText("新的");
        ((WheelView) edit.findViewById(R.id.fsmin)).setCurrentItem(45);
        // Unchecking the reminder writes alert "0". Memo and repeat keep their inserted values,
        // "memo" and "3".
        click(edit, R.id.remind);                          // reminder off
        click(edit, R.id.finish);
        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList("新的", "memo", "0", "3", "8", "45"),
                Arrays.asList(rowOn(NoteView.nYear, NoteView.nMonth, 12)));
    }

    @Test
    public void deleteANoteAfterTheConfirmation() throws Exception {
        NoteView nv = openNotes();
        insert("刪掉", NoteView.nYear, NoteView.nMonth, 12, 8, 5, "1", "0");
        draw(nv);
        tapDay(nv, 12);
        NoteViewEdit edit = (NoteViewEdit) menu(nv, "新增/修改");
        click(edit, R.id.del);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您 確 定 要 刪 除 嗎 ( Y / N ) ?", shadowOf(confirm).getMessage().toString());
        // 返回 must leave both the row and the edit screen as they were.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // 返回: kept
        app.idle();
        assertFalse(edit.isFinishing());
        assertTrue(rowOn(NoteView.nYear, NoteView.nMonth, 12) != null);
        click(edit, R.id.del);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.idle();
        assertTrue(edit.isFinishing());
        assertNull(rowOn(NoteView.nYear, NoteView.nMonth, 12));
        // The mark arrays are refilled by drawing, so the cleared mark shows only after a redraw.
        app.current = nv;
        draw(nv);
        assertEquals("", marks(nv)[cell(nv, 12)]);
    }

    @Test
    public void atTheReminderMinuteTheServiceOpensTheAlert() throws Exception {
        NoteView nv = openNotes();
        Intent start = startedService();
        // The note's minute is read from now below and must still be current when the service
        // checks. At second 55 the sleep moves the test to second 6 of the next minute.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 50) Thread.sleep(11000); // one minute for all
        Calendar now = Calendar.getInstance();
        NoteViewAdd add = (NoteViewAdd) menu(nv, "新增/修改");    // today, selected on opening
        ((EditText) add.findViewById(R.id.title)).setText("開會");
        ((EditText) add.findViewById(R.id.memo)).setText("三樓會議室");
        click(add, R.id.remind);
        ((WheelView) add.findViewById(R.id.fshour)).setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        ((WheelView) add.findViewById(R.id.fsmin)).setCurrentItem(now.get(Calendar.MINUTE));
        click(add, R.id.finish);

        // Built with the intent openNotes started, so the service gets the same extras the app
        // sent.
        service = Robolectric.buildService(NoteViewService.class, start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();                     // the service's check of this minute
        NoteViewAlert a = (NoteViewAlert) follow(NoteViewAlert.class);
        assertEquals("開會", ((EditText) a.findViewById(R.id.noteview_alert_title)).getText().toString());
        assertEquals("三樓會議室", ((EditText) a.findViewById(R.id.noteview_alert_memo)).getText().toString());
        String head = ((TextView) a.findViewById(R.id.noteview_alert_str)).getText().toString();
        assertTrue(head, head.startsWith(String.format("%d/%02d/%02d,農曆: ", now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))) && head.endsWith(" 記事提醒"));
        // The alert plays R.raw.sound through its SoundPool, which the shadow records.
        assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.sound));
        app.shot("note_alert");
        find(a.getWindow().getDecorView(), "停止鈴聲").performClick(); // silences; the screen stays
        assertFalse(a.isFinishing());
        find(a.getWindow().getDecorView(), "關閉").performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bootStartsTheReminderService() throws Exception {
        // Only the broadcast is sent; the service start below must come from a receiver of
        // ACTION_BOOT_COMPLETED.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.idle();
        assertEquals(NoteViewService.class.getName(), startedService().getComponent().getClassName());
    }

    @Test
    public void alarmReceiverOpensTheAlarmScreen() throws Exception {
        // Gives every media source a 3000 ms duration, so the shadow MediaPlayer can prepare and
        // play the alarm's sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        app.launch();                                      // writes alarmmp3.txt: 預設鈴聲
        // An explicit broadcast straight to AlarmReceiver.
        app.current.sendBroadcast(new Intent(app.current, AlarmReceiver.class));
        app.idle();
        ImportDayAlarm alarm = (ImportDayAlarm) follow(ImportDayAlarm.class);
        assertFalse(alarm.isFinishing());
        assertTrue(alarm.mp.isPlaying());                  // R.raw.sound
        assertEquals("", ((EditText) alarm.findViewById(R.id.imda_memo_data)).getText().toString());
        assertEquals("", ((TextView) alarm.findViewById(R.id.imda_date)).getText().toString()); // nothing sets an important day
        // onKeyDown returns true for Back, and the same call stops playback and finishes the
        // screen.
        assertTrue(alarm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(alarm.mp.isPlaying());
        assertTrue(alarm.isFinishing());
    }

    // ---- the repeat rules: which note the service finds at a given minute ----

    /** No repeat, monthly and yearly by the solar date; a note without reminder never (each its own hour). */
    @Test
    public void solarRepeatRules() throws Exception {
        // Repeat codes here: "0" once, "1" monthly, "2" yearly. Each note has its own hour, so one
        // minute can match at most one note.
        insert("once", 2027, 3, 5, 10, 15, "1", "0");
        insert("monthly", 2027, 3, 5, 11, 15, "1", "1");
        insert("yearly", 2027, 3, 5, 12, 15, "1", "2");
        insert("quiet", 2027, 3, 5, 13, 15, "0", "0");
        createService();
        assertEquals("once", alertAt(2027, 3, 5, 10, 15));
        // A minute off the reminder is enough to miss.
        assertNull(alertAt(2027, 3, 5, 10, 16));
        assertNull(alertAt(2028, 3, 5, 10, 15));
        // Monthly needs the same solar day number; the 4th does not match the 5th.
        assertNull(alertAt(2027, 4, 4, 11, 15));
        assertNull(alertAt(2027, 4, 5, 11, 14));
        assertEquals("monthly", alertAt(2027, 4, 5, 11, 15));
        // Monthly repeat also crosses into the next year.
        assertEquals("monthly", alertAt(2028, 1, 5, 11, 15));
        assertEquals("yearly", alertAt(2028, 3, 5, 12, 15));
        // Yearly needs the same solar month as well.
        assertNull(alertAt(2028, 4, 5, 12, 15));
        assertEquals("yearly", alertAt(2029, 3, 5, 12, 15));
        // alert "0" never fires, even on its exact minute.
        assertNull(alertAt(2027, 3, 5, 13, 15));
    }

    /** Lunar monthly by the lunar day, lunar yearly by lunar month and day, a leap month too. */
    @Test
    public void lunarRepeatRules() throws Exception {
        // Repeat "3" is lunar monthly and "4" lunar yearly. insert stores the lunar month and day
        // that Calconv gives for these solar dates.
        insert("lunar monthly", 2026, 2, 17, 7, 0, "1", "3");     // 正月初一
        insert("lunar yearly", 2026, 2, 17, 8, 0, "1", "4");      // 正月初一
        insert("sixth month", 2024, 7, 6, 9, 0, "1", "4");        // 六月初一
        createService();
        assertEquals("lunar monthly", alertAt(2026, 12, 9, 7, 0)); // 十一月初一
        assertNull(alertAt(2026, 12, 10, 7, 0));
        assertEquals("lunar monthly", alertAt(2027, 2, 6, 7, 0));  // 正月初一
        // Lunar yearly needs the lunar month too, so a 十一月初一 is not 正月初一.
        assertNull(alertAt(2026, 12, 9, 8, 0));                   // 十一月初一
        assertEquals("lunar yearly", alertAt(2027, 2, 6, 8, 0));  // 正月初一
        assertNull(alertAt(2027, 2, 7, 8, 0));
        assertEquals("sixth month", alertAt(2025, 6, 25, 9, 0));  // 六月初一
        // insert and alertAt both compare Math.abs of Calconv's month, so a leap 六月 also matches a
        // note stored for 六月.
        assertEquals("sixth month", alertAt(2025, 7, 25, 9, 0));  // 閏六月初一
    }

    // ---- helpers ----

    /** main → menu 1008 (tools) → 記事本, then a frame is drawn. */
    NoteView openNotes() throws Exception {
        // 1439 = 23*60 + 59, the last minute of the day. Waiting past it keeps the whole test on
        // one date.
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE) == 1439)
            Thread.sleep(1000);                            // today's date holds through the test
        app.launch();
        app.menu(1008);
        click(app.current, R.id.tv_note);
        // follow drains the started activities and starts the last NoteView among them.
        NoteView nv = (NoteView) follow(NoteView.class);
        // Drawn once so the page has its month, day arrays and cell sizes before any tap.
        draw(nv);
        return nv;
    }

    String text(int id) {
        return ((TextView) app.current.findViewById(id)).getText().toString();
    }

    NoteDraw page(NoteView nv) {
        // The root's current screen is the page on show; root is static, so this reads the latest
        // NoteView.
        return (NoteDraw) NoteView.root.getChildAt(NoteView.root.getCurScreen());
    }

    String[] days(NoteView nv) {
        int v = page(nv).nView;
        // nView picks one of three static day arrays: 1, 2, and any other value the third.
        return v == 1 ? NoteView.SDay_Text1 : v == 2 ? NoteView.SDay_Text2 : NoteView.SDay_Text3;
    }

    String[] marks(NoteView nv) {
        int v = page(nv).nView;
        return v == 1 ? NoteView.SMemo_Text_Memo1 : v == 2 ? NoteView.SMemo_Text_Memo2 : NoteView.SMemo_Text_Memo3;
    }

    int cell(NoteView nv, int day) {
        // Index of the first cell showing the day in a grid 7 wide; -1 when the page has no such
        // day.
        return Arrays.asList(days(nv)).indexOf(String.valueOf(day));
    }

    /** Draws the page on screen, as a frame does (NoteDraw computes its month while drawing). */
    Bitmap draw(NoteView nv) {
        NoteDraw d = page(nv);
        // Needs the page laid out, since createBitmap rejects a width or height of 0.
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        return b;
    }

    int pixel(NoteView nv, Bitmap page, int day) {
        NoteDraw d = page(nv);
        int p = cell(nv, day);
        // Cell p sits at column p % 7 and row p / 7 + 1, as in tap. p = 10 gives column 3 and a
        // point at nTop + 2*height + 4.
        return page.getPixel((int) ((p % 7) * d.fSmall_Width) + 4, (int) (d.nTop + (p / 7 + 1) * d.fSmall_Height) + 4);
    }

    void touch(View v, int action, long down, long t, float x, float y) {
        // obtain takes down time, event time, action, x, y and meta state; the event goes back to
        // its pool after dispatch.
        MotionEvent e = MotionEvent.obtain(down, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps a day's cell on the page on screen. */
    void tapDay(NoteView nv, int day) throws Exception {
        tap(nv, day);
        Thread.sleep(300);                                 // no double tap with the next one
    }

    void tap(NoteView nv, int day) throws Exception {
        tap(nv, day, 0.5f);
    }
    /** Taps the day's cell at this fraction of its height. */
    void tap(NoteView nv, int day, float down) throws Exception {
        NoteDraw d = page(nv);
        int p = cell(nv, day);
        // Centre of the cell: p = 9 gives x = 2.5 widths and y = nTop + 2.5 heights.
        float x = (p % 7 + 0.5f) * d.fSmall_Width, y = d.nTop + (p / 7 + 1 + down) * d.fSmall_Height;
        long t = SystemClock.uptimeMillis();
        // Sent to the scroll root rather than the page, so taps pass through the same path as
        // swipes.
        touch(NoteView.root, MotionEvent.ACTION_DOWN, t, t, x, y);
        // Up comes 50 ms after down, keeping it a short tap.
        touch(NoteView.root, MotionEvent.ACTION_UP, t, t + 50, x, y);
        app.idle();
    }

    /** Drags the month pages across, a frame between moves, and lets them settle. */
    void swipe(float fromX, float toX) throws Exception {
        long t = SystemClock.uptimeMillis();
        float y = 500;
        touch(NoteView.root, MotionEvent.ACTION_DOWN, t, t, fromX, y);
        for (int i = 1; i <= 6; i++) {
            frame();
            // Six equal steps, e.g. from 100 to 600 in steps of about 83 px, each after 16 ms of
            // looper time.
            touch(NoteView.root, MotionEvent.ACTION_MOVE, t, SystemClock.uptimeMillis(), fromX + (toX - fromX) * i / 6, y);
        }
        frame();
        touch(NoteView.root, MotionEvent.ACTION_UP, t, SystemClock.uptimeMillis(), toX, y);
        // 15 frames give the scroller about 240 ms of looper time.
        for (int i = 0; i < 15; i++) frame();              // until the scroll settles
    }

    Bitmap screen;

    void frame() {
        // Advances the main looper by one frame's 16 ms, then draws the decor as a frame would.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        View decor = app.current.getWindow().getDecorView();
        // Made once at the decor's first size and reused for every later frame.
        if (screen == null) screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
    }

    /** Opens the options menu with the 選單 button, picks an item and follows the screen it opens. */
    Activity menu(NoteView nv, String item) throws Exception {
        // note_befo_week is the 選單 button that opens the options menu.
        nv.findViewById(R.id.note_befo_week).performClick();
        app.idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The newest window is the popup just opened.
        find(windows.get(windows.size() - 1), item).performClick();
        app.idle();
        // Returns null when the item opens neither screen; 日期查詢 shows a dialog instead, and its
        // caller ignores the result.
        return follow(NoteViewAdd.class, NoteViewEdit.class);
    }

    /** Follows the screen of one of these classes started last (the main screen's own menu aside). */
    Activity follow(Class<?>... classes) throws Exception {
        Intent i, found = null;
        while ((i = nextActivity()) != null)
            for (Class<?> c : classes) if (i.getComponent().getClassName().equals(c.getName())) found = i;
        return found == null ? null : app.start(found);
    }

    void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        app.idle();
    }

    View find(View in, String text) {
        ArrayList<View> found = new ArrayList<>();
        in.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view has the text, failing the test.
        return found.get(0);
    }

    Intent startedService() {
        Intent i;
        // Consumes started services one by one until NoteViewService; anything started before it
        // is skipped for good.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (i.getComponent().getClassName().equals(NoteViewService.class.getName())) return i;
        throw new AssertionError("NoteViewService not started");
    }

    Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    SQLiteDatabase db() {
        // Opened through the app's DatabaseHelper, so these rows sit in the table the screens use.
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** A row as NoteViewAdd writes it. */
    void insert(String title, int y, int m, int d, int h, int min, String alert, String repeat) {
        int[] c = {0, y, m, d, 0, 0, 0, 0, 0, 0, 0};
        // Calconv fills c in place from solar year, month and day at indexes 1–3. c[5] is the
        // lunar month, with a sign that Math.abs removes, and c[6] the lunar day.
        CFarmcale2100.Calconv(c);
        ContentValues v = new ContentValues();
        // Unique per inserted row through the counter.
        v.put("num", String.valueOf(20260101000000L + ++num));
        // Zero-padded yyyyMMdd: 2027, 3, 5 gives "20270305".
        v.put("sort_date", String.format("%d%02d%02d", y, m, d));
        v.put("year", String.valueOf(y));
        v.put("month", String.valueOf(m));
        v.put("day", String.valueOf(d));
        // Set to the solar year given, not a year from Calconv.
        v.put("lunar_year", String.valueOf(y));
        v.put("lunar_month", String.valueOf(Math.abs(c[5])));
        v.put("lunar_day", String.valueOf(c[6]));
        // hour and min go in as ints and the rest as strings; rowOn reads all back as strings,
        // e.g. "8".
        v.put("hour", h);
        v.put("min", min);
        v.put("alert", alert);
        v.put("repeat", repeat);
        v.put("title", title);
        v.put("memo", "memo");
        db().insert("CFarmcale2100Note", null, v);
    }

    /** title, memo, alert, repeat, hour, min of the note on a day, or null. */
    String[] rowOn(int y, int m, int d) {
        Cursor c = db().query("CFarmcale2100Note", new String[] {"title", "memo", "alert", "repeat", "hour", "min"},
                "year=? and month=? and day=?", new String[] {"" + y, "" + m, "" + d}, null, null, null);
        String[] row = null;
        if (c.moveToFirst()) row = new String[] {c.getString(0), c.getString(1), c.getString(2),
                c.getString(3), c.getString(4), c.getString(5)};
        c.close();
        return row;
    }

    void createService() {
        // Created with no start command, so only alertAt runs the minute checks.
        service = Robolectric.buildService(NoteViewService.class).create();
    }

    /**
     * The service's minute check at the given minute: the title of the note it alerts, or null.
     * updateNote reads the system clock, which a test can't set; this gives its fields the values
     * updateNote computes for that minute, then runs its query.
     */
    String alertAt(int y, int m, int d, int h, int min) throws Exception {
        NoteViewService s = service.get();
        int[] c = {0, y, m, d, 0, 0, 0, 0, 0, 0, 0};
        // YearID takes Calconv's return value, while c gets the lunar fields.
        s.YearID = CFarmcale2100.Calconv(c);
        s.nYear = y; s.nMonth = m; s.nDAY = d; s.hour = h; s.min = min;
        // LunShowMonth keeps Calconv's signed month; LunMonth and the stored rows use its absolute
        // value.
        s.LunShowMonth = c[5]; s.LunMonth = Math.abs(c[5]); s.LunDay = c[6];
        // QueryDB is private, so reflection is used to call it.
        java.lang.reflect.Method query = NoteViewService.class.getDeclaredMethod("QueryDB");
        query.setAccessible(true);
        query.invoke(s);
        // Reads the next started activity and its STitle extra; null when QueryDB started nothing
        // for this minute.
        Intent i = nextActivity();
        return i == null ? null : i.getStringExtra("STitle");
    }
}
