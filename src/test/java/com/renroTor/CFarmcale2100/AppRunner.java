package com.renroTor.CFarmcale2100;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app under Robolectric the way Android does: the launcher, then what it starts. */
public class AppRunner {
    public Activity current;

    /** Starts the manifest's launcher activity and lets it run until its load is done. */
    public CFarmcale2100 launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        waitFor(() -> CFarmcale2100.bDownloadReady);
        return (CFarmcale2100) current;
    }

    /** Builds and shows the activity an intent names, as the system does for startActivity. */
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        current = c.get();
        idle();
        return current;
    }

    /** Follows the activity that the current one started last, if any. */
    public Activity follow() throws Exception {
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Sends the menu's broadcast, as TranslucentButton does, and follows the screen it opens. */
    public Activity menu(int id) throws Exception {
        while (shadowOf(current).getNextStartedActivity() != null) { }
        current.sendBroadcast(new Intent("com.CFarmcale2100.Menu").putExtra("MemuID", id)
                .setPackage(current.getPackageName()));
        idle();
        return follow();
    }

    /** Types a date into the date query (menu 1004, typed entry) and presses 查詢. */
    public void askDate(int y, int m, int d) throws Exception {
        menu(1004);
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((CheckBox) dlg.findViewById(R.id.DateCheckBox)).setChecked(true);
        ((EditText) dlg.findViewById(R.id.year_edittext)).setText(String.valueOf(y));
        ((EditText) dlg.findViewById(R.id.month_edittext)).setText(String.valueOf(m));
        ((EditText) dlg.findViewById(R.id.day_edittext)).setText(String.valueOf(d));
        dlg.findViewById(R.id.query_button).performClick();
        idle();
    }

    /** Clicks the view with the given id name (see find) and follows what it starts. */
    public Activity click(String idName) throws Exception {
        find(idName).performClick();
        idle();
        return follow();
    }

    /** The view with the given id name in the dialog showing over the current screen, or in the screen. */
    public View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        return v != null ? v : current.findViewById(id);
    }

    public void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    public interface Cond { boolean ok() throws Exception; }

    /** Runs the main looper until the condition holds (the app loads its data on threads). */
    public void waitFor(Cond cond) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (!cond.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        idle();
    }

    /** Draws the current window, with the dialog showing over it, into target/screens/name.png. */
    public Bitmap shot(String name) throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View top = d.getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            canvas.translate((bmp.getWidth() - top.getWidth()) / 2f, (bmp.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return bmp;
    }
}
