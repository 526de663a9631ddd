package com.renroTor.CFarmcale2100;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The name analysis (姓名筆劃 / 五格, menu 1006): stroke lookup, the grids and their readings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NameTest {
    private Dialog q;

    /** Fills the query dialog and presses 查詢; returns the four stroke slots. */
    private int[] query(Name n, String surname, String given, boolean kangxi) {
        ((EditText) q.findViewById(R.id.edittext_firstname)).setText(surname);
        ((EditText) q.findViewById(R.id.edittext_name)).setText(given);
        ((RadioButton) q.findViewById(kangxi ? R.id.Kangxi : R.id.Nows)).setChecked(true);
        q.findViewById(R.id.name1_query_button).performClick();
        return n.nBushu_Count.clone();
    }

    private Name name() {
        Name n = Robolectric.buildActivity(Name.class).setup().get();
        n.showDialog(0);
        q = ShadowDialog.getLatestDialog();
        return n;
    }

    private static int[] grids(Name n) {
        return new int[] {n.Name_Count1, n.Name_Count2, n.Name_Count3, n.Name_Count4, n.Name_Count_Total};
    }

    /** The default 秦漢唐 by 康熙 and modern counts, both pages drawn, then saved and picked again. */
    @Test
    public void queryDrawsBothPagesAndSavedNamesComeBack() throws Exception {
        AppRunner app = new AppRunner();
        app.launch();
        Name n = (Name) app.menu(1006);
        app.click("main_query_button");
        q = ShadowDialog.getLatestDialog();
        assertEquals("漢唐", ((EditText) q.findViewById(R.id.edittext_name)).getText().toString());
        assertArrayEquals(new int[] {0, 10, 15, 10}, query(n, "秦", "漢唐", true));
        assertArrayEquals(new int[] {11, 25, 25, 11, 35}, grids(n));
        app.idle();
        app.shot("name-chart");
        Name.root.setToScreen(0, 1);
        app.idle();
        app.shot("name-table");
        assertEquals("木土土", Name.STreeStr);
        assertEquals("凶多於吉", Name.STree_Good_Bad);
        assertEquals("陽土", Name.SFive[0]);
        assertEquals("吉", Name.SGood_Bad[0]);
        assertTrue(Name.SGood_Bad_Msg[0], Name.SGood_Bad_Msg[0].startsWith("三十五數陽土"));
        assertEquals(" 姓 : 秦      名 : 漢唐", n.textview_name.getText().toString());

        n.showDialog(0);
        assertArrayEquals(new int[] {0, 10, 14, 10}, query(n, "秦", "漢唐", false));
        assertEquals("現代筆劃", ((TextView) n.findViewById(R.id.CaleWord)).getText().toString());
        q.findViewById(R.id.name1_save_button).performClick();
        query(n, "王", "小明", true);
        q.findViewById(R.id.name1_save_button).performClick();
        q.findViewById(R.id.name1_save_button).performClick();
        q.findViewById(R.id.Querybt).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(list).getItems();
        assertEquals(2, items.length);
        shadowOf(list).clickOnItem(Arrays.asList(items).indexOf("秦漢唐"));
        assertEquals("秦", ((EditText) q.findViewById(R.id.edittext_firstname)).getText().toString());
        assertEquals("漢唐", ((EditText) q.findViewById(R.id.edittext_name)).getText().toString());
    }

    /** 康熙 counts a shortened radical in full (阝 → 阜, 氵 → 水, 艹 → 艸, 王 → 玉), not a full one at
     *  the bottom (慕) nor the short form standing alone (王); a character outside Big5 (赟) takes the
     *  direct path. */
    @Test
    public void kangxiAndModernCounts() {
        Name n = name();
        assertArrayEquals(new int[] {0, 16, 12, 15}, query(n, "陳", "淵慕", true));
        assertArrayEquals(new int[] {0, 11, 11, 15}, query(n, "陳", "淵慕", false));
        assertArrayEquals(new int[] {0, 10, 19, 0}, query(n, "花", "赟", true));
        assertArrayEquals(new int[] {0, 8, 16, 0}, query(n, "花", "赟", false));
        assertArrayEquals(new int[] {4, 5, 10, 7}, query(n, "王玉", "玲江", true));
        assertArrayEquals(new int[] {4, 5, 9, 6}, query(n, "王玉", "玲江", false));
    }

    /** 天/人/地/外/總 for a compound surname with a single given name and for single ones (外格 2);
     *  the number natives: element by last digit, 81 wrap, trigram, directions and 三才. */
    @Test
    public void gridRules() {
        Name n = name();
        query(n, "歐陽", "芳", true);
        assertArrayEquals(new int[] {32, 27, 11, 16, 42}, grids(n));
        query(n, "王", "明", true);
        assertArrayEquals(new int[] {5, 12, 9, 2, 12}, grids(n));
        StringBuilder e = new StringBuilder();
        for (int i = 1; i <= 10; i++) e.append(CFarmcale2100.Five1(i));
        assertEquals("木木火火土土金金水水", e.toString());
        assertEquals("陽木陰木", CFarmcale2100.Five(11) + CFarmcale2100.Five(12));
        assertEquals("乾坤", CFarmcale2100.Trig(1) + CFarmcale2100.Trig(8));
        assertEquals("西中北", CFarmcale2100.Bad(1) + CFarmcale2100.Mon(1) + CFarmcale2100.Luck(1));
        assertEquals("吉凶吉帶凶凶", CFarmcale2100.GoodBad1(1) + CFarmcale2100.GoodBad1(2) + CFarmcale2100.GoodBad1(27)
                + CFarmcale2100.GoodBad1(82));
        assertTrue(CFarmcale2100.GoodBad2(82).length() >= 20);
        assertTrue(CFarmcale2100.TreeGoodBad("木火土".getBytes(StandardCharsets.UTF_8)).startsWith("大吉;"));
        assertTrue(CFarmcale2100.TreeGoodBad("金金金".getBytes(StandardCharsets.UTF_8)).startsWith("中吉;"));
        assertTrue(CFarmcale2100.TreeGoodBad("木金木".getBytes(StandardCharsets.UTF_8)).startsWith("凶;"));
    }

    /** Empty surname or given name, more than two characters, and a character outside the tables. */
    @Test
    public void queryErrorMessages() {
        Name n = name();
        String[][] cases = {{"", "漢唐", "姓氏不可空白 !"}, {"秦", "", "名字不可空白 !"},
                {"諸葛亮", "明", "姓氏不可超過 2個字 !"}, {"秦", "漢唐宋", "名字不可超過 2個字 !"},
                {"秦", "A", "中文字庫查無此字 ==> A , 請告知設計者以便修正錯誤 . 感謝 !"}};
        for (String[] c : cases) {
            query(n, c[0], c[1], true);
            AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(c[2], shadowOf(a).getMessage().toString());
            assertEquals("狀態提示", shadowOf(a).getTitle().toString());
            a.dismiss();
        }
    }
}
