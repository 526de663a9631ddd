package com.renroTor.CFarmcale2100;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start under Robolectric (see README): launches the app, writes target/screens/main.png,
 * then runs the steps of -Dsteps (comma separated: "menu:1008" sends the menu broadcast with that
 * MemuID, "click:idname" clicks a view of the dialog showing or of the screen, "text:idname=value"
 * types into a field), writing one PNG after each step.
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
            else if (kv[0].equals("text")) ((TextView) app.find(kv[1].split("=", 2)[0])).setText(kv[1].split("=", 2)[1]);
            else app.click(kv[1]);
            Thread.sleep(1000);
            app.waitFor(() -> CFarmcale2100.bDownloadReady);
            app.shot(++n + "-" + kv[0] + "-" + kv[1]);
        }
    }
}
