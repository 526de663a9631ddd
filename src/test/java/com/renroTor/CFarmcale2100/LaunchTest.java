package com.renroTor.CFarmcale2100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The program's start: the manifest's launcher runs onCreate, loads the year and opens the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {
    @Test
    public void launcherLoadsTheYearAndOpensTheMenu() throws Exception {
        AppRunner app = new AppRunner();
        CFarmcale2100 main = app.launch();
        assertNotNull(CFarmcale2100.root);
        assertEquals(3, CFarmcale2100.root.getChildCount());
        // today's month is parsed: day 1 of the month stands in the first day row
        assertEquals("1", CFarmcale2100.SLine1_Str[CFarmcale2100.nToday_Mon - 1][0].trim());
        // after the load, message 2 opens the menu
        Thread.sleep(300);
        app.idle();
        Activity menu = app.follow();
        assertTrue(menu instanceof TranslucentButton);
    }
}
