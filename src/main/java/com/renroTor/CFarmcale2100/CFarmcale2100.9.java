package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import java.util.TimerTask;

public class CFarmcale2100 extends Activity
{
    static int CitySel, LocalSel;                                      //城市選擇
    int nWeek;
    int nKeySelectItem=-1;
    static int nQuery_Month;

    /**
     * These bodies come from a native library, which must be loaded before any call, or an
     * UnsatisfiedLinkError is thrown.
     */
    public static native int Calconv(int[] Sinput);
    public static native int GetMonthDay(int iLunYear, int iSMonth);
    public static native String GetLunarStr(int iLunYear, int iSMonth);
    public static native String GetNameData(int ID, int iLunYear, int iSMonth);
    public static native String DayList(int iLunYear, int iLunMonth, String sNumberCh);
    public static native String LunarRinse(byte[] bktay);             //回傳一天內的日子和干支五行，上次入和下次入
    public static native String LunarTime(int iHours);
    public static native String LunarSoundWX (byte[] bktay);   //回傳生肖和五行
    public static native String HourContent(int iLunYear, int iSMonth, int iSDay);
    public static native String BushChinese (byte[] bktaty, byte[] pyear);  //回傳部首變數和變數年份

    public static native int Bushu (int bxsequel, byte[] fe1, byte[] fe2, byte[] stat);  //回傳部首名稱和變數
    public static native String SunTimes(int[] STimeZone);  //回傳日出、日沒時間
    public static native String ChineseTranList(boolean gpSimpChiFromTrad);
    public static native String ChineseTrans(boolean gpSimpChiFromTrad, byte [] ByteStr);
    public static native String Dir(int Dix);
    public static native String Five(int Dix);
    public static native String Mon(int Dix);
    public static native String Luck(int Dix);
    public static native String Five1(int Dix);  //回傳五行
    public static native String Trig(int Dix);   //回傳地支

    public static native String GetYanYinHon(byte[] bu8Kay, byte[] bu8Startdir);
    public static native String TreeGoodBad(byte[] bu8Treeyear);
    public static native int YoungDay(byte[] bu8Youngday);
    public static native int NotSickDay(byte[] bu8Notsickday);
    public static native int YearLuck();
    public static native int ExpandFile(byte[] filepath, byte[] fileget, int zeqt, int eT, int er);
    //a字串，   b字串，0為b字串開始點，檔案從哪裡開始取，c從哪裡結束取

    public static native int CaleNowWord(byte[] mdata);
    public static native int MonthBreak(byte[] fyear, byte[] fmonth);
    public static native String Sun8Words(int[] sunout, double sunt);
    public static native String ColTyp(int wq);      //回傳天德
    public static native String Bad(int wbad);      //回傳月破
    public static native String GoodBad2(int argv);  //回傳六甲空亡
    public static native String GoodBad1(int argv);  //回傳當日的六十甲子
    public static native String DateToURL(int qy, int qm, int qd, byte[] date3);   //入參：西元年，西元月，西元日，轉換的西元年月日
    public static native int LunarFlash(int x, byte[] LC, byte[] Corresponds);   //閃亮的日期1，節氣或合，2，初

    private class UnspecifiedTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Runs on the Timer's background thread; a message with what=1 goes to mHandler only
            // when open_advfile returns true.
            if (open_advfile())
            {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }
    }

    //建除十二神的顏色
    static public void TwelveColor(String str, Paint paint)
    {
        // Traditional and simplified forms set the same color; any other text leaves the paint
        // color unchanged.
        if(str.equals("建") || str.equals("閉") || str.equals("建") || str.equals("闭")){ paint.setColor(0xFF0000A0); }      //深藍色
        else if(str.equals("除") || str.equals("開") || str.equals("除") || str.equals("开") || str.equals("定") || str.equals("定"))  { paint.setColor(0xFF808000); }    //橄欖色
        else if(str.equals("滿") || str.equals("平") || str.equals("满") || str.equals("平")){ paint.setColor(0xFF008000); } //綠色
        else if(str.equals("執") || str.equals("破") || str.equals("执") || str.equals("破") || str.equals("危") || str.equals("危")){ paint.setColor(0xFF800000); }  //暗紅色
        else if(str.equals("成") || str.equals("收") || str.equals("成") || str.equals("收")){ paint.setColor(0xff808080); }      //灰色
    }

    static public void NineColor(String str, Paint paint)
    {
        // Any text other than the listed numerals leaves the paint color unchanged.
        if(str.equals("一")||str.equals("六")||str.equals("八"))        { paint.setColor(0xFF808080); }  //灰色
        else if(str.equals("二"))                                       { paint.setColor(0xff000000); }  //黑色
        else if(str.equals("三"))                                       { paint.setColor(0xFF008080); }  //藍綠色
        else if(str.equals("四"))                                       { paint.setColor(0xFF008000); }  //綠色
        else if(str.equals("五"))                                       { paint.setColor(0xFF808000); }  //橄欖色
        else if(str.equals("七"))                                       { paint.setColor(0xFF800000); }  //暗紅色
        else if(str.equals("九"))                                       { paint.setColor(0xFF800080); }  //紫色
    }

    TextView DateStr;                                                   //即時的日期

    //手動選擇查詢的日期
    public void SearchDate(int Vpress, int nYWeek, int nSqcode, int nXWeek, int TV_nKeySelectItem, int TV_nQueryYear, int Month_Layer, int nYear, int nMonth, int nNowDay)
    {
        // Cells are numbered row by row, seven per week, from week 0.
        int nIndx = (nYWeek * 7) + nXWeek;
        // Rejects months outside 1 to 12 before they are used as array indexes.
        if(nMonth < 1 || nMonth > 12) return;
        try
        {
            // Each month's grid can hold up to two extra cells; columns 0 and 1 give their
            // positions, with -1 meaning none. Any index at or past a position moves one cell
            // right, so with an extra cell at 10, week 1 weekday 3 (index 10) reads cell 11.
            if(n24_Weather[nMonth - 1][0] != -1 && nIndx >= n24_Weather[nMonth - 1][0]) nIndx++;
            if(n24_Weather[nMonth - 1][1] != -1 && nIndx >= n24_Weather[nMonth - 1][1]) nIndx++;

            // Reset on every call, so the text is "農曆 " alone when no date is found.
            SLunar_Hour = "農曆 ";

            // Rows are 33 cells wide; a shifted index past the end means this cell has no date.
            if (nIndx >= 33) { bHaveDate = false; DateStr.setText(""); }
            else
            {
                if(!SLine1_Str[nMonth - 1][nIndx].equals(""))
                {
                    bHaveDate = true;
                    SLunar_Hour += SLuanMonth_Str[nMonth -1][nIndx]+"月" + reverse(SLine3_Str[nMonth - 1][nIndx]);
                    // The solar day cell must parse as an integer; any exception is logged, and
                    // DateStr keeps its earlier text.
                    DateStr.setText(String.format("西元：%d/%02d/%02d，農曆：%s月 %s",nYear, nMonth, Integer.parseInt(SLine1_Str[nMonth - 1][nIndx]),SLuanMonth_Str[nMonth - 1][nIndx],reverse(SLine3_Str[nMonth - 1][nIndx])) + " , "+ SDateAdvStr);
                 }
                 else
                 {
                        DateStr.setText("");
                 }
           }
      }
      catch (Exception e) { Log.e("錯 誤 訊 息 ", "SearchDate ! " + e.getMessage()); }
    }

    public static String SDateAdvStr;
    static String SLunar_Hour = "", ChiString = "121.30", WeiString = "25.03";
    static String [] SCity = new String[5];

    //設定經緯度
    public static void SetChiWei(String str)
    {
        // Input must look like "name (lon.frac , lat.frac)". With the default "其他地區 (121.30 ,
        // 25.03)" this stores 121, 30, 25 and 03, keeping the fractions as text.
        int I = str.indexOf('(');
        String sCityTmp = str.substring(0, I).trim();
        String sTmp = str.substring(I + 1, str.indexOf(','));

        int Dot = sTmp.indexOf('.');
        String iChi = sTmp.substring(0, Dot), iChiP = sTmp.substring(Dot + 1, sTmp.length());

        // The +2 skips the comma and the space after it. A string without '(', ',', ')' or a '.'
        // in either number throws StringIndexOutOfBoundsException.
        sTmp = str.substring(str.indexOf(',') + 2, str.indexOf(')' ));
        if (sTmp.charAt(sTmp.length() - 1) == ')')
            sTmp = str.substring(str.indexOf(',') + 2, str.indexOf(',') + 6);
        Dot = sTmp.indexOf('.');
        String iWei = sTmp.substring(0, Dot), iWeiP = sTmp.substring(Dot + 1, sTmp.length());

        SCity[0] = sCityTmp;
        SCity[1] = iChi.trim();
        SCity[2] = iChiP.trim();
        SCity[3] = iWei.trim();
        SCity[4] = iWeiP.trim();
    }

    public void Select_City()
    {
        // CitySel is 1-based; 0 gives index -1 and throws. A LocalSel outside 0 to 7 leaves SCity
        // unchanged.
        if(LocalSel == 0)//台灣
            SetChiWei(PersonSetting.TaiWanCity[CitySel - 1]);
        else if(LocalSel == 1)//中國
            SetChiWei(PersonSetting.ChinaCity[CitySel - 1]);
        else if(LocalSel == 2) //新加坡
            SetChiWei(PersonSetting.SingCity[CitySel - 1]);
        else if(LocalSel == 3)//馬來西亞
            SetChiWei(PersonSetting.MalaysiaCity[CitySel - 1]);
        else if(LocalSel == 4)//泰國
            SetChiWei(PersonSetting.ThailandCity[CitySel - 1]);
        else if(LocalSel == 5)//越南
            SetChiWei(PersonSetting.VietnamCity[CitySel - 1]);
        else if(LocalSel == 6)//日本
            SetChiWei(PersonSetting.JapanCity[CitySel - 1]);
        else if(LocalSel == 7)//其他地區
        {
            // SetChiWei needs a '.' in both numbers, so a value without one falls back to the
            // default.
            if(ChiString.indexOf('.') == -1) ChiString = "121.30";
            if(WeiString.indexOf('.') == -1) WeiString = "25.03";
            SetChiWei(String.format("其他地區 (%s , %s)", ChiString,WeiString));
        }
    }

    static String SLuanMonth_Str[][] = new String[12][33];                 //農曆月份
    static String SLine1_Str[][] = new String[12][33];                 //西元日期
    static String SLine3_Str[][] = new String[12][33];
    static String SLine6_Str[][] = new String[12][33];                 //干支
    /**
     * Only columns 0 and 1 are read here.
     */
    static int n24_Weather[][] = new int[12][3];

    public boolean bHaveDate = true;
    public void DetailView()
    {
      Bundle Value = new Bundle();
      int nIndx=(nWeek*7)+nKeySelectItem;
      if(nQuery_Month<1 || nQuery_Month>12) return;

      // Same shift as in SearchDate: an index at or past each extra-cell position in columns 0 and
      // 1 moves up by one, and -1 means no extra cell.
      if(n24_Weather[nQuery_Month-1][0] != -1 && nIndx>=n24_Weather[nQuery_Month-1][0]) nIndx++;
      if(n24_Weather[nQuery_Month-1][1] != -1 && nIndx>=n24_Weather[nQuery_Month-1][1]) nIndx++;

      // Blank cells and indexes past the row end open nothing.
      if(nIndx>=33 || SLine1_Str[nQuery_Month-1][nIndx].equals("")) return;

      String ADate = SLine6_Str[nQuery_Month-1][nIndx];
      // The first two characters of the stem-branch text are swapped before the lookup in
      // LunarYear, so "AB" is searched as "BA".
      String NIDat = ADate.substring(1,2)+ADate.substring(0,1);
      Intent intent = new Intent(this, DayView.class);
      //找不到時為 60
      int LDindx=0;
      while(LDindx < 60 && !LunarYear[LDindx].equals(NIDat)) LDindx++;
      Value.putInt("LunDayIndex", LDindx);
      Value.putInt("nDay", Integer.parseInt(SLine1_Str[nQuery_Month-1][nIndx]));
      Value.putInt("nMonth", nQuery_Month);

      intent.putExtras(Value);
        startActivity(intent);
    }

    static public String Luarn_Month_Conv(int iSMonth)
    {
        String strMonth = null;
        if(iSMonth == 1) strMonth="一";
        else if(iSMonth == 2) strMonth="二";
        else if(iSMonth == 3) strMonth="三";
        else if(iSMonth == 4) strMonth="四";
        else if(iSMonth == 5) strMonth="五";
        else if(iSMonth == 6) strMonth="六";
        else if(iSMonth == 7) strMonth="七";
        else if(iSMonth == 8) strMonth="八";
        else if(iSMonth == 9) strMonth="九";
        else if(iSMonth == 10) strMonth="十";
        else if(iSMonth == 11) strMonth="十一";
        else if(iSMonth == 12) strMonth="十二";
        // Returns null for values outside 1 to 12.
        return strMonth;
    }

    //初一
    static public String Luarn_Day_Conv(int nV)
    {
        String strTmp = null;
        if(nV == 1) strTmp = "初一";
        else if(nV == 2) strTmp = "初二";
        else if(nV == 3) strTmp = "初三";
        else if(nV == 4) strTmp = "初四";
        else if(nV == 5) strTmp = "初五";
        else if(nV == 6) strTmp = "初六";
        else if(nV == 7) strTmp = "初七";
        else if(nV == 8) strTmp = "初八";
        else if(nV == 9) strTmp = "初九";
        else if(nV == 10) strTmp = "初十";
        else if(nV == 11) strTmp = "十一";
        else if(nV == 12) strTmp = "十二";
        else if(nV == 13) strTmp = "十三";
        else if(nV == 14) strTmp = "十四";
        else if(nV == 15) strTmp = "十五";
        else if(nV == 16) strTmp = "十六";
        else if(nV == 17) strTmp = "十七";
        else if(nV == 18) strTmp = "十八";
        else if(nV == 19) strTmp = "十九";
        else if(nV == 20) strTmp = "二十";
        else if(nV == 21) strTmp = "廿一";
        else if(nV == 22) strTmp = "廿二";
        else if(nV == 23) strTmp = "廿三";
        else if(nV == 24) strTmp = "廿四";
        else if(nV == 25) strTmp = "廿五";
        else if(nV == 26) strTmp = "廿六";
        else if(nV == 27) strTmp = "廿七";
        else if(nV == 28) strTmp = "廿八";
        else if(nV == 29) strTmp = "廿九";
        else if(nV == 30) strTmp = "三十";
        else if(nV == 31) strTmp = "三一";
        // Returns null for values outside 1 to 31.
        return strTmp;
    }

    public class ColorAdapterItem
    {
        int color;
        String name;
        public ColorAdapterItem(int color, String name)
        {
            this.color = color;
            this.name = name;
        }
        public int getColor() { return this.color; }
        public String getDisplayName() { return this.name; }
    }
}
