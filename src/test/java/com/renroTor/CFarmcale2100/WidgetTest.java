/*
 * Places the small and medium home-screen widgets in Robolectric's widget host, delivers the
 * UpdateWidgetService starts that their providers queue, and checks the drawn views against
 * today's date, recomputed here from Calendar and the app's lunar routines. place binds a widget
 * and then calls runStarts, which creates the service once and feeds it each queued start. The
 * ServiceController is shared by every place call in one test and destroyed after it. assertToday
 * is the shared check. The clock test blanks fields and sends time broadcasts, so its checks pass
 * only if the service redraws both widgets.
 */
package com.renroTor.CFarmcale2100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The home-screen widgets in Robolectric's widget host, drawn by the service their providers start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Null until the first UpdateWidgetService start is seen, so onCreate runs once per test and
     * later starts reuse the same service.
     */
    private ServiceController<UpdateWidgetService> service;

    /** Delivers the UpdateWidgetService starts made so far as the system does: create once, then onStartCommand. */
    private Intent runStarts() throws Exception {
        // Sleeps in half-second steps through the last two seconds of an hour, e.g. from 10:59:58
        // until 11:00:00.
        while (Calendar.getInstance().get(Calendar.MINUTE) == 59 && Calendar.getInstance().get(Calendar.SECOND) >= 58)
            Thread.sleep(500);                             // the hour drawn is the hour checked
        Intent i, last = null;
        // Drains the whole started-service queue; starts meant for other services are taken off
        // and dropped.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (!i.getComponent().getClassName().equals(UpdateWidgetService.class.getName())) continue;
            if (service == null) service = Robolectric.buildService(UpdateWidgetService.class, i).create();
            // Each start gets flags 0 and start id 1; the method returns the last intent
            // delivered, or null when none was queued.
            service.withIntent(i).startCommand(0, 1);
            last = i;
        }
        return last;
    }

    /** Places a widget as a launcher does (binds an id, then the provider's enable and update). */
    private View place(Class<? extends AppWidgetProvider> provider, int layout) throws Exception {
        // createWidget binds a new id for the provider with this layout; runStarts then delivers
        // the service starts queued so far, before the widget's view is read.
        int id = host.createWidget(provider, layout);
        runStarts();
        return host.getViewFor(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Today's date line, lunar line and almanac line as the calendar's rules give them. */
    private static String assertToday(View w) throws Exception {
        Calendar c = Calendar.getInstance();
        // The month is shifted to 1..12, and wd maps a Sunday (DAY_OF_WEEK 1) to 0, which selects
        // the 日 of 日一二三四五六 and cal7 below.
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        int wd = c.get(Calendar.DAY_OF_WEEK) - 1, h = c.get(Calendar.HOUR_OF_DAY);
        assertEquals(y + "/" + m + "/" + d + " 星期" + "日一二三四五六".charAt(wd), text(w, R.id.widget_month));
        // The solar year, month and day go in slots 1 to 3; after Calconv, slot 5 holds the lunar
        // month (a negative value is drawn with 閏) and slot 6 holds the lunar day.
        int[] lun = new int[11];
        lun[1] = y; lun[2] = m; lun[3] = d;
        assertTrue(CFarmcale2100.Calconv(lun) > 0);
        String lunar = (lun[5] < 0 ? "閏" : "") + CFarmcale2100.Luarn_Month_Conv(Math.abs(lun[5])) + "月"
                + CFarmcale2100.Luarn_Day_Conv(lun[6]);
        // The two-hour branch is (h + 1) / 2 % 12: hour 23 gives 24 / 2 % 12 = 0, 子, the same as
        // hour 0, and hour 1 gives 1, 丑.
        assertEquals(lunar + " " + "子丑寅卯辰巳午未申酉戌亥".charAt((h + 1) / 2 % 12) + "時", text(w, R.id.widget_day));
        String day = text(w, R.id.widget_daystr);
        assertTrue(day, day.contains("胎神：") && day.contains("喜神財神：") && day.contains("沖煞：沖"));
        // the 楊公忌日 and festival lines follow today's lunar date (a leap month has neither)
        String key = String.format("%02d%02d", lun[5], lun[6]);
        // The check runs both ways: 楊公忌日 must appear exactly when YoungDay returns 1 for the key,
        // e.g. "0313" for lunar month 3, day 13.
        assertEquals(day, CFarmcale2100.YoungDay(key.getBytes("UTF8")) == 1, day.contains("楊公忌日"));
        // Only the first entry whose first four characters equal the key is checked, and its text
        // after those four must appear.
        for (String r : NoteView.RedLetterDay)
            if (r.startsWith(key)) { assertTrue(day, day.contains(r.substring(4))); break; }
        ImageView bk = (ImageView) w.findViewById(R.id.widgetbkimage);
        int[] cal = {R.drawable.cal7, R.drawable.cal1, R.drawable.cal2, R.drawable.cal3, R.drawable.cal4,
                R.drawable.cal5, R.drawable.cal6};
        assertEquals(cal[wd], shadowOf(bk.getDrawable()).getCreatedFromResId());
        return key;
    }

    /** A tap on the background opens the main screen. */
    private void assertTapOpensMain(View w) {
        // Empties the started-activity queue, so the next entry can only come from the click.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        w.findViewById(R.id.widgetbkimage).performClick();
        assertEquals(CFarmcale2100.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void stop() {
        if (service != null) service.destroy();
    }

    @Test
    public void smallWidgetShowsToday() throws Exception {
        View w = place(CFarmcale2100Widget.class, R.layout.cfarmcale2100_widget);
        String key = assertToday(w);
        // The service's own LunMonth and LunDay fields must format to the same key.
        assertEquals(key, String.format("%02d%02d", service.get().LunMonth, service.get().LunDay));
        // the foreground notification has a channel (required from Android 8.1)
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        String channel = shadowOf(service.get()).getLastForegroundNotification().getChannelId();
        assertNotNull(channel);
        assertNotNull(nm.getNotificationChannel(channel));
        String year = text(w, R.id.widget_con1), sign = text(w, R.id.widget_con2);
        // The year label is one zodiac animal plus 年, two characters in all; the sign label is
        // three characters ending in 座.
        assertTrue(year, year.length() == 2 && "鼠牛虎兔龍蛇馬羊猴雞狗豬".contains(year.substring(0, 1)) && year.endsWith("年"));
        assertTrue(sign, sign.length() == 3 && sign.endsWith("座"));
        assertTapOpensMain(w);
    }

    @Test
    public void mediumWidgetShowsToday() throws Exception {
        View w = place(CFarmcale2100WidgetMedium.class, R.layout.cfarmcale2100_widgetmedium);
        assertToday(w);
        assertTapOpensMain(w);
    }

    @Test
    public void clockTickAndTimeChangeRedraw() throws Exception {
        View small = place(CFarmcale2100Widget.class, R.layout.cfarmcale2100_widget);
        View medium = place(CFarmcale2100WidgetMedium.class, R.layout.cfarmcale2100_widgetmedium);
        // One field on each view is blanked before each broadcast, so assertToday can pass only
        // after a redraw rewrites it.
        for (String action : new String[] {Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED}) {
            ((TextView) small.findViewById(R.id.widget_month)).setText("");
            ((TextView) medium.findViewById(R.id.widget_day)).setText("");
            app.sendBroadcast(new Intent(action));
            // Runs the receivers on the main looper, which queues the service start that runStarts
            // then delivers.
            ShadowLooper.idleMainLooper();
            assertNull(runStarts().getExtras()); // TimeReceiver's start: no extras, so the service redraws
            assertToday(small);
            assertToday(medium);
        }
    }
}
