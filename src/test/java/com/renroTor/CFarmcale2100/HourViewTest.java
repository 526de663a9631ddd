package com.renroTor.CFarmcale2100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The hour view (日時局, menu 1002) and its rules: period codes and the sun times. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HourViewTest {
    private static final String GAN = "甲乙丙丁戊己庚辛壬癸", ZHI = "子丑寅卯辰巳午未申酉戌亥";

    /** Today's 12 periods: pillars by 五鼠遁, the clashing period, the current period selected,
     *  the city's sun line (in 正體 as chosen) and the 八字 of a period's detail. */
    @Test
    public void menuOpensTodaysPeriods() throws Exception {
        Calendar n = Calendar.getInstance();   // wait out a period's or the day's change (at odd hours)
        int h = n.get(Calendar.HOUR_OF_DAY), mi = n.get(Calendar.MINUTE);
        if (mi >= 58 && (h % 2 == 0 || h == 23)) Thread.sleep(((60 - mi) * 60 - n.get(Calendar.SECOND) + 1) * 1000L);
        AppRunner app = new AppRunner();
        app.launch();
        Activity a = app.menu(1002);
        assertTrue(a instanceof HourView);
        HourView hv = (HourView) a;
        app.waitFor(() -> CFarmcale2100.bDownloadReady);
        Calendar c = Calendar.getInstance();
        int[] t = new int[11];
        t[1] = c.get(Calendar.YEAR); t[2] = c.get(Calendar.MONTH) + 1; t[3] = c.get(Calendar.DAY_OF_MONTH);
        CFarmcale2100.Calconv(t);
        for (int k = 0; k < 12; k++)
            assertEquals("" + GAN.charAt((t[8] % 5 * 2 + k) % 10) + ZHI.charAt(k), HourView.SLine1_Str[k]);
        int po = (t[9] + 6) % 12;
        assertTrue(HourView.SLine3_Str[po], HourView.SLine3_Str[po].contains("日破"));
        hv.HourConStr(CFarmcale2100.reverse(hv.DayStr), true);
        assertEquals("忌：日時相沖，不宜諸吉", HourView.HourContBed[po]);
        // the current period is preselected: pages hold periods 0-3, 8-11, 4-7
        int p = (c.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
        assertEquals(new int[] {0, 2, 1}[p / 4], hv.nWhich_View);
        assertEquals(p % 4, hv.nKeySelectItem);
        String sun = CFarmcale2100.SunTimes(new int[] {t[1], t[2], t[3], Integer.parseInt(CFarmcale2100.SCity[1]),
                Integer.parseInt(CFarmcale2100.SCity[2]), Integer.parseInt(CFarmcale2100.SCity[3]),
                Integer.parseInt(CFarmcale2100.SCity[4])});
        String line = ((TextView) hv.findViewById(R.id.hour_date)).getText().toString();
        assertTrue(line, line.startsWith(CFarmcale2100.SCity[0]) && line.contains("中天 " + sun.substring(16, 24))
                && line.contains("{經度") && line.contains(" 緯度"));
        hv.Detail_Hour(true, 0);
        String bz = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Sun8Word)).getText().toString();
        assertTrue(bz, bz.contains(HourView.SLine1_Str[hv.nKeySelectItem] + "時"));
    }

    private static int minutes(String s, int field) {
        return Integer.parseInt(s.substring(8 * field, 8 * field + 2)) * 60 + Integer.parseInt(s.substring(8 * field + 3, 8 * field + 5));
    }

    /** Taipei (121°30′E, 25°03′N) on 2024-06-21: rise about 05:05, set 18:47 (UTC+8); any year and the
     *  polar night give the same shape. */
    @Test
    public void sunTimesOfTaipei() {
        String s = CFarmcale2100.SunTimes(new int[] {2024, 6, 21, 121, 30, 25, 3});
        assertTrue(s, Math.abs(minutes(s, 0) - (5 * 60 + 5)) <= 3 && Math.abs(minutes(s, 1) - (18 * 60 + 47)) <= 3);
        assertTrue(s, minutes(s, 3) < minutes(s, 0) && minutes(s, 0) < minutes(s, 2) && minutes(s, 2) < minutes(s, 1)
                && minutes(s, 1) < minutes(s, 4));
        for (String o : new String[] {s, CFarmcale2100.SunTimes(new int[] {-2069, 1, 1, 121, 30, 25, 3}),
                CFarmcale2100.SunTimes(new int[] {2024, 12, 21, 18, 57, 69, 39})})
            assertTrue(o, o.matches("(([01][0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]){5}"));
    }

    /** 甲子 day: 午 clashes the day; 子 is 金匱 (黃道) and favours 求財; 未 holds the 貴人 (見貴); 戌 is
     *  天刑 and 旬空, with nothing favoured and 求財 avoided. */
    @Test
    public void periodCodesOfJiaZi() {
        assertTrue(CFarmcale2100.HourContent(0, 0, 6).contains("Z"));
        String zi = CFarmcale2100.HourContent(0, 0, 0), wei = CFarmcale2100.HourContent(0, 0, 7);
        String xu = CFarmcale2100.HourContent(0, 0, 10);
        assertTrue(zi, zi.indexOf('f') >= 0 && zi.indexOf('f') < zi.indexOf('z'));
        assertTrue(wei, wei.indexOf('q') >= 0 && wei.indexOf('q') < wei.indexOf('z'));
        assertTrue(xu, xu.startsWith("z") && xu.indexOf('f') > 0);
        assertEquals("", CFarmcale2100.HourContent(0, -1, 0));
    }
}
