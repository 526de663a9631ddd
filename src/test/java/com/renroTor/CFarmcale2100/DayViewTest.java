package com.renroTor.CFarmcale2100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The day view (menu 1001) and the day almanac rules of the native library. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DayViewTest {
    private static byte[] u(String s) throws Exception { return s.getBytes("UTF8"); }

    /** A tap; the views pick the touched column when they draw, which the system does after the down. */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.DataFullStr1)).getText().toString();
    }

    /** A day picked on the week page opens in the day view with its own row and pillar; a double tap on
     *  宜 and the D-pad centre and the menu on 忌 show their texts; the D-pad selection survives a rotation. */
    @Test
    public void menuOpensTheSelectedDay() throws Exception {
        AppRunner app = new AppRunner();
        CFarmcale2100 main = app.launch();
        int item = main.nKeySelectItem == 0 ? 1 : 0, m = CFarmcale2100.nQuery_Month - 1;
        View page = CFarmcale2100.root.getChildAt(CFarmcale2100.root.getCurScreen());
        tap(page, (6 - item) * CFarmcale2100.nWidth / 8 + CFarmcale2100.nWidth / 16, page.getHeight() / 2);
        assertEquals(item, main.nKeySelectItem);
        Activity a = app.menu(1001);
        assertTrue(a instanceof DayView);
        DayView dv = (DayView) a;
        app.shot("day-view");
        assertEquals(String.valueOf(main.nWeek * 7 + item + 1), CFarmcale2100.SLine1_Str[m][dv.nDay - 1]);
        assertEquals(CFarmcale2100.reverse(CFarmcale2100.SLine6_Str[m][dv.nDay - 1]), CFarmcale2100.LunarYear[dv.LDayIndex]);

        View v = dv.drawView;
        float x4 = (8 - 4) * v.getWidth() / 9 + v.getWidth() / 18;
        tap(v, x4, v.getHeight() / 2);
        tap(v, x4, v.getHeight() / 2);
        assertEquals(CFarmcale2100.SLine15_Str[m][dv.nDay - 1], dialogText());
        dv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        dv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(5, dv.nKeySelectItem);
        assertEquals(CFarmcale2100.SLine16_Str[m][dv.nDay - 1], dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(dv).clickMenuItem(2);                     // the menu's 明細 opens it too
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(CFarmcale2100.SLine16_Str[m][dv.nDay - 1], dialogText());

        ActivityController<DayView> c = Robolectric.buildActivity(DayView.class, dv.getIntent()).setup();
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        c.recreate();
        assertEquals(8, c.get().nKeySelectItem);
    }

    /** A month before 1900 comes in the network layout (here from the generator the server stand-in
     *  uses): the day view reads its 吉時, 喜神/財神 and 胎神 from the rows, which hold the day's values. */
    @Test
    public void dayBefore1900ShowsItsRows() throws Exception {
        AppRunner app = new AppRunner();
        CFarmcale2100 main = app.launch();
        Process p = new ProcessBuilder("target/native/lunargen", "month", "1899", "6").start();
        int len = 0, n;
        try (InputStream in = p.getInputStream()) {
            while ((n = in.read(CFarmcale2100.Totbuf, len, CFarmcale2100.Totbuf.length - len)) > 0) len += n;
        }
        CFarmcale2100.nQuery_Year = 1899;
        CFarmcale2100.nQuery_Month = 6;
        main.ExpandData(6, len);
        main.parser_file(5, false);
        main.nWeek = 2;
        main.nKeySelectItem = 3;
        main.DetailView();
        DayView dv = (DayView) app.follow();
        app.shot("day-view-1899");
        int d = dv.nDay - 1, i = dv.LDayIndex;
        assertEquals(CFarmcale2100.GetLunarStr(32, i).substring(0, 2), CFarmcale2100.SLine17_Str[5][d]);
        assertEquals(CFarmcale2100.GetLunarStr(32, i).substring(3, 5), CFarmcale2100.SLine18_Str[5][d]);
        assertEquals(CFarmcale2100.GetLunarStr(31, i), CFarmcale2100.SLine19_Str[5][d] + "、" + CFarmcale2100.SLine20_Str[5][d]);
        assertEquals(CFarmcale2100.GetLunarStr(30, i), CFarmcale2100.SLine23_Str[5][d] + " " + CFarmcale2100.SLine24_Str[5][d]);
    }

    /** 沖 of a day: the pillar with stem + 4 and branch + 6 (甲子 沖 戊午), 煞 by the 三合 group; the
     *  虛歲 of those born in the clashed pillar's year; 月破 when the day branch clashes the month's. */
    @Test
    public void clashShaAgeAndMonthBreak() throws Exception {
        assertEquals("沖馬戊午，煞南", CFarmcale2100.GetLunarStr(29, 0));
        assertEquals("沖雞辛酉，煞西", CFarmcale2100.GetLunarStr(29, 3));
        assertEquals("南", CFarmcale2100.LunarRinse(u("辰")));
        assertEquals("東", CFarmcale2100.LunarRinse(u("酉")));
        assertEquals("北", CFarmcale2100.LunarRinse(u("寅")));
        // 乙丑 day in a 丙午 year: 沖 己未, born 1979, 48 in 2026
        assertEquals(48, CFarmcale2100.LunarFlash(7, u("丙午"), u("乙")));
        assertEquals(0, CFarmcale2100.LunarFlash(12, u("丙午"), u("乙")));
        assertEquals(1, CFarmcale2100.MonthBreak(u("寅"), u("申")));
        assertEquals(0, CFarmcale2100.MonthBreak(u("寅"), u("寅")));
    }

    /** 空亡: the two branches each decade (旬) skips; 納音 of a pillar pair; 楊公忌日 by lunar date (a
     *  leap month, written negative, never is one); 探病凶日. */
    @Test
    public void decadeVoidSoundAndBadDays() throws Exception {
        String[] xun = {"戌亥", "申酉", "午未", "辰巳", "寅卯", "子丑"};
        for (int i = 0; i < 60; i += 9) assertEquals(xun[i / 10], CFarmcale2100.GetLunarStr(28, i));
        assertEquals("海中金", CFarmcale2100.LunarSoundWX(u("乙丑")));
        assertEquals("大海水", CFarmcale2100.LunarSoundWX(u("癸亥")));
        assertEquals("", CFarmcale2100.LunarSoundWX(u("甲丑")));
        assertEquals(1, CFarmcale2100.YoungDay(u("0113")));
        assertEquals(1, CFarmcale2100.YoungDay(u("0729")));
        assertEquals(0, CFarmcale2100.YoungDay(u("0114")));
        assertEquals(0, CFarmcale2100.YoungDay(u("-113")));
        assertEquals(1, CFarmcale2100.NotSickDay(u("壬寅")));
        assertEquals(0, CFarmcale2100.NotSickDay(u("壬子")));
    }
}
