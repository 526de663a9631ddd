/*
 * Drives the app through AppRunner: launch it, open a screen by menu id, wait for bDownloadReady,
 * then read the screens' static string arrays and pagers. The year view must have four pages and
 * the yearly fortunes twelve. On the fortunes screen the detail dialog must open both by a double
 * tap and by a button, and switching the luck type in settings must change the fortune lines. A
 * query year past nServer_Year must open neither screen and show only a message dialog.
 */
package com.renroTor.CFarmcale2100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The year view (歲時紀事, menu 1003), the yearly fortunes (流年, menu 1005) and their year gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YearViewTest {
    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the most recent dialog exists and is still showing.
        assertTrue(d != null && d.isShowing());
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void yearViewShowsThisYearOnFourPages() throws Exception {
        AppRunner app = new AppRunner();
        app.launch();
        int year = CFarmcale2100.nQuery_Year;
        Activity a = app.menu(1003);
        assertTrue(a instanceof YearView);
        app.waitFor(() -> CFarmcale2100.bDownloadReady);
        // The header's name is indexed by (year - 4) % 60; year 64, for instance, gives index 0.
        assertEquals("歲次" + CFarmcale2100.LunarYear[(year - 4) % 60] + "年", YearView.SLine1_Str[0]);
        assertTrue(YearView.SLine28_Str[0].startsWith("中"));
        assertEquals(4, YearView.root.getChildCount());
        for (int i = 0; i < 4; i++) {
            // Each page is shown with setToScreen(0, i), idled and saved as a screenshot, and must
            // then be the current screen.
            YearView.root.setToScreen(0, i);
            app.idle();
            app.shot("year-view-" + i);
            assertEquals(i, YearView.root.getCurScreen());
        }
        assertTrue(((TextView) a.findViewById(R.id.year_date)).getText().toString().contains(year + " 年歲時記事"));
    }

    @Test
    public void yearLockShowsTheAnimalsTheirDetailAndBothLuckTypes() throws Exception {
        AppRunner app = new AppRunner();
        app.launch();
        // The query year's animal index, (year - 4) % 12; page 0, index 0, is the rat.
        int branch = (CFarmcale2100.nQuery_Year - 4) % 12;
        Activity a = app.menu(1005);
        assertTrue(a instanceof YearLock);
        app.waitFor(() -> CFarmcale2100.bDownloadReady);
        assertEquals(12, YearLock.root.getChildCount());
        // With the default luck type, the query year's own animal carries the 歲君 line.
        assertEquals("歲君：太歲星（凶）", YearLock.SLine2_Str[branch]);
        for (int i = 0; i < 12; i++) {
            YearLock.root.setToScreen(0, i);
            app.idle();
            if (i < 2) app.shot("year-lock-" + i);
        }
        // page 0 shows the rat: a double tap below the header opens its detail (item 0, 總論)
        YearLock.root.setToScreen(0, 0);
        app.idle();
        View page = YearLock.root.getChildAt(0).findViewById(R.id.yearlock_drawview);
        // Sends two ACTION_DOWN events with no ACTION_UP between them, each stamped with the
        // current uptime, 4 px from the right edge and 200 px above the bottom.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, page.getWidth() - 4, page.getHeight() - 200, 0));
        }
        // Lets the dialog show before its text is read.
        app.idle();
        assertEquals(YearLock.SLine6_Str[0], dialogText(R.id.yl_DataFullStr1));
        assertTrue(YearLock.SLine6_Str[0].startsWith("肖鼠者逢"));
        ShadowDialog.getLatestDialog().dismiss();
        // the 明細 button beside the title opens the same detail for the page shown
        app.click("up_year_lock_button");
        assertEquals(YearLock.SLine6_Str[0], dialogText(R.id.yl_DataFullStr1));
        ShadowDialog.getLatestDialog().dismiss();
        // settings: luck type 傳統, then the fortunes again
        app.menu(1008);
        app.click("tv_setting");
        app.click("tran");
        assertEquals(1, CFarmcale2100.CaleType);
        app.menu(1005);
        app.waitFor(() -> CFarmcale2100.bDownloadReady);
        assertTrue(YearLock.SLine2_Str[branch].startsWith("犯太歲：值太歲"));
        assertTrue(YearLock.SLine3_Str[branch].startsWith("流年星：太歲"));
        // CaleType is static, so it goes back to 0, the value this test's first checks assumed.
        CFarmcale2100.CaleType = 0;
    }

    @Test
    public void aYearPastTheGateShowsOnlyTheMessage() throws Exception {
        AppRunner app = new AppRunner();
        app.launch();
        int server = CFarmcale2100.nServer_Year;
        // Sets the query year to one past the server year, which both screens must refuse.
        CFarmcale2100.nQuery_Year = server + 1;
        // menu gives null because no screen opens; the message dialog names the server year.
        assertNull(app.menu(1003));
        assertEquals("目前只提供 " + server + " 年之前的歲時紀事 !", dialogText(R.id.NetStr));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(app.menu(1005));
        assertEquals("目前只提供 " + server + " 年流年運勢 !", dialogText(R.id.NetStr));
    }
}
