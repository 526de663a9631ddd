/*
 * Checks the fate reading screen under Robolectric, using AppRunner to launch the app and send
 * menu broadcasts. The first test taps day columns on the main week page, opens menu 1007 for each
 * dated one, and checks that the reading's title carries that date and that its pillar line
 * differs from the previous day's. It then swipes to the third page, double taps a column and
 * compares the dialog text with FateCale's static Column table. The second test calls Fate_Cale
 * directly and reads the bone-weight lines from FateCale's static result fields.
 */
package com.renroTor.CFarmcale2100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The fate reading (命理, menu 1007) and its bone-weight rule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FateCaleTest {

    /**
     * Sends one event, with equal down and event times, straight to the view, then returns it to
     * the pool with recycle.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps column col (0 = leftmost) of the week page and returns the date line it then shows. */
    private static String select(AppRunner app, CFarmcale2100 main, int col) throws Exception {
        View page = CFarmcale2100.root.getChildAt(CFarmcale2100.root.getCurScreen()).findViewById(R.id.drawview);
        // x is the centre of column col among eight equal columns; with nWidth 720 and col 2 that
        // is 90 * 2 + 45 = 225.
        float x = CFarmcale2100.nWidth / 8f * col + CFarmcale2100.nWidth / 16f, y = page.getHeight() / 2f;
        touch(page, MotionEvent.ACTION_DOWN, x, y);
        touch(page, MotionEvent.ACTION_UP, x, y);
        // The shot draws app.current, so it is pointed back at the main screen, which menu calls
        // move away from.
        app.current = main;
        app.shot("fate-week");
        return ((TextView) main.findViewById(R.id.datestr)).getText().toString();
    }

    /** Two days tapped on the week page each open their own reading; a swipe passes its three
     *  pages and a double tap on a column shows that column's whole text. */
    @Test
    public void readsTheDayTappedOnTheWeekPage() throws Exception {
        AppRunner app = new AppRunner();
        CFarmcale2100 main = app.launch();
        String pillars = null;
        for (int col = 0, n = 0; col < 7 && n < 2; col++) {
            String line = select(app, main, col);   // 西元：2026/12/20，農曆：十一月 十二 , ...
            // A column without a day of the month gives a line without this prefix; it is skipped
            // and does not count toward the two readings.
            if (!line.startsWith("西元：")) continue;
            // Characters 3 to 12 hold "yyyy/mm/dd"; parsing month and day drops the leading zeros,
            // which the title writes without.
            String[] d = line.substring(3, 13).split("/");
            FateCale f = (FateCale) app.menu(1007);
            assertTrue(FateCale.STitle, FateCale.STitle.startsWith(
                    String.format("西元 %s 年 %d 月 %d 日", d[0], Integer.parseInt(d[1]), Integer.parseInt(d[2]))));
            // On the first reading pillars is still null, so this only constrains the second.
            assertNotEquals(pillars, FateCale.SLine2_Str);
            pillars = FateCale.SLine2_Str;
            app.shot("fate-" + n + "-page1");
            int w = FateCale.root.getWidth(), h = FateCale.root.getHeight();
            for (int s = 1; s < 3; s++) {
                // Each swipe goes down at 80% of the width, moves left in six 10% steps with the
                // looper run between them, and lifts at 20%; two swipes must land on page 2.
                touch(FateCale.root, MotionEvent.ACTION_DOWN, w * 0.8f, h / 2f);
                for (int m = 1; m <= 6; m++) {
                    app.idle();
                    touch(FateCale.root, MotionEvent.ACTION_MOVE, w * (0.8f - 0.1f * m), h / 2f);
                }
                touch(FateCale.root, MotionEvent.ACTION_UP, w * 0.2f, h / 2f);
                app.idle();
                assertEquals(s, FateCale.root.getCurScreen());
                if (s == 1) app.shot("fate-" + n + "-page2");
            }
            // tap column 7 (counted from the right); the page finds the column when it draws
            FateCaleDraw page = (FateCaleDraw) FateCale.root.getChildAt(2).findViewById(R.id.fatecale_drawview);
            float x = page.getWidth() * 0.5f, y = page.getHeight() * 0.6f;
            touch(page, MotionEvent.ACTION_DOWN, x, y);
            touch(page, MotionEvent.ACTION_UP, x, y);
            app.shot("fate-" + n + "-page3");
            // A second tap and a third press make the double tap; idle lets the dialog appear.
            touch(page, MotionEvent.ACTION_DOWN, x, y);
            touch(page, MotionEvent.ACTION_UP, x, y);
            touch(page, MotionEvent.ACTION_DOWN, x, y);
            app.idle();
            String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.yl_DataFullStr1)).getText().toString();
            assertEquals(FateCale.Column[7][page.nView - 1], text);
            assertTrue(text, text.length() > 3);
            ShadowDialog.getLatestDialog().dismiss();
            f.finish();
            n++;
        }
        // Fails when no column of the week showed a date.
        assertTrue(pillars != null);
    }

    /** 袁天罡稱骨: born 1984-02-02 (甲子年正月初一) at 00:30 (子時) weighs 1.2 + 0.6 + 0.5 + 1.6 = 三兩九錢. */
    @Test
    public void boneWeightOfJiaZiNewYearAtZi() {
        // Sets the longitude to 121°30′, the degree and minute form HourViewTest passes to
        // SunTimes, so the result does not hang on the loaded city.
        CFarmcale2100.SCity[1] = "121";
        CFarmcale2100.SCity[2] = "30";
        // Arguments are year, month, day, hour and minute: 1984-02-02 at 00:30.
        FateCale.Fate_Cale(1984, 2, 2, 0, 30);
        assertEquals("秤骨共三兩九錢", FateCale.SLine5_Str[0]);
        assertEquals("生年甲子重一兩二錢", FateCale.SLine11_Str[0]);
        assertEquals("生月正月重六錢", FateCale.SLine12_Str[0]);
        assertEquals("生日初一重五錢", FateCale.SLine13_Str[0]);
        assertEquals("生時子時重一兩六錢", FateCale.SLine14_Str[0]);
    }
}
