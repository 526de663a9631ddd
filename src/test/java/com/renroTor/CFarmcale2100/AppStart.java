package com.renroTor.CFarmcale2100;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start under Robolectric (see README): launches the app, writes target/screens/main.png,
 * then runs the steps of -Dsteps (comma separated: "menu:1008" sends the menu broadcast with that
 * MemuID, "click:idname" clicks a view), writing one PNG after each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        AppRunner app = new AppRunner();
        app.launch();
        app.shot("main");
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.split(",")) {
            if (step.isEmpty()) continue;
            String[] kv = step.split(":", 2);
            if (kv[0].equals("menu")) app.menu(Integer.parseInt(kv[1]));
            else app.click(kv[1]);
            Thread.sleep(1000);
            app.idle();
            app.shot(++n + "-" + kv[0] + "-" + kv[1]);
        }
    }
}
