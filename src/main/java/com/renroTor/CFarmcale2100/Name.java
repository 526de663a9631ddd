/*
 * Lets the user enter a surname and a given name, looks up the stroke count of each character
 * through static helpers in CFarmcale2100, derives the five grid totals (天格, 人格, 地格, 外格, 總格), and
 * paints the results on two pages held in a ScrollLayoutFast. onCreate builds the pager with two
 * NameDraw pages. The query dialog's button validates the input, fills the per-character slot
 * arrays through Word_Calc, computes the Name_Count fields, sets bQuery and invalidates both
 * pages. DrawText with sw 1 draws the name column and fills the static result arrays, which
 * DrawText with sw 2 then reads to draw its table, so the first page must be drawn with bQuery set
 * before the second can show results. Entered names can be saved to and picked from the "CName"
 * shared preferences.
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Name extends Activity
{
    /**
     * Assigned only in onCreateDialog, so the save and pick-list paths that write or read these
     * fields need the query dialog to have been built at least once.
     */
    EditText    Word_Edit, Name_Edit;
    /**
     * Word is overwritten with each single character before Word_Calc runs, while Word_Temp and
     * Name_Temp keep the trimmed surname and given name, whose lengths decide slot layout and the
     * +1 rules.
     */
    String      Word, Name_2, Word_Temp, Name_Temp;
    int         nButton = 1;
    
    TextView    textview_name;
    
    /**
     * Name_Count1 to Name_Count4 hold 天格, 人格, 地格 and 外格, and Name_Count_Total holds 總格; nWidth and
     * nHeight are the display size read once in onCreate.
     */
    int nWidth, nHeight, Name_Count1, Name_Count2,
        Name_Count3, Name_Count4, Name_Count_Total;
    /**
     * Index 0 of every static result array is 總格, 1 is 天格, 2 is 人格, 3 is 地格 and 4 is 外格; they are
     * filled while page 1 draws a query and read when page 2 draws.
     */
    static String[]   SName_Count_Total = new String[5];   // 各格筆劃字串
    static String[]   SFive = new String[5];               // 五格
    static String[]   STrig = new String[5];               // 卦位
    static String[]   SColTyp = new String[5];
    static String[]   SDir = new String[5];
    static String[]   SGood_Bad = new String[5];
    static String[]   SGood_Bad_Msg = new String[5];

    private LayoutInflater mInflater;

    /**
     * Static so other classes can reach the pager and both pages; all three are set during
     * onCreate.
     */
    public  static ScrollLayoutFast root;
    public  static NameDraw drawview0, drawview1;
    Animation           mTranslateAnimation;
    
    int nWhich_View = 0;           // 第幾個View 
    int FirstName_Count = 0;       // 姓氏筆劃 Count 
    boolean bQuery = false;        // 查詢 Flag 
    boolean bFirst_Run = true;     // 第一次 Run Flag 
    /**
     * True while the Kangxi radio button is checked; Word_Calc then adjusts the count through
     * Bushu with the radical, otherwise it switches to CaleNowWord.
     */
    boolean CaleWordType = true;   // 新舊筆劃計算 Flag
    
    /**
     * Four character slots: slot 0 is the first character of a two-character surname, slot 1 the
     * last surname character, slots 2 and 3 the given name, so slot 0 stays empty for a
     * one-character surname and slot 3 for a one-character given name.
     */
    String[] Word_Str = new String[4];
    String[] Big5_Code = new String[4];
    String[] Unicode = new String[4];
    String[] Sbushu_Str = new String[4];
    String[] bush_hex = new String[4];
    int[] nBushu_Count = new int[4];
    /**
     * Slot index Word_Calc and CaleNowWord read and write; callers set it before every call.
     */
    int nCount;
    char[] utf16;
    byte[] big5;
    byte retStr[] = new byte[256];
    
    /**
     * Results derived from 總格 and from the three-talents string, filled by the sw 1 query branch
     * of DrawText and read by the sw 2 branch.
     */
    static String SBad, SMon, SLuck, STreeStr, STree_Good_Bad, TreeGoodBad;
    boolean TouchMove = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The content view must be set before any findViewById below, since those lookups search
        // this layout.
        setContentView(R.layout.name);       
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       
        //---設定廣告提供者---
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        //---發送廣告請求---
        adView.loadAd(adRequest);
                        
        // Flag shared with CFarmcale2100; Word_Calc clears it and the query handler sets it again
        // once the calculation ends.
        CFarmcale2100.bDownloadReady = true;        
        
        // 取得 View 
        root = (ScrollLayoutFast) findViewById(R.id.root_name);
        // Must be set before init_scrollview, because addViews inflates each page with it.
        mInflater = getLayoutInflater();
        
        // 初始化 Scroll View
        init_scrollview();
        
        // 置中 Scroll View
        root.setToScreen(0, 0);
        // Gives the pager a back reference to this activity and a view type before any page is
        // shown.
        root.setNameLauncher(this);        
        root.SetTypeView(2);
        
        // Display size in pixels; DrawText lays out everything as fractions of nWidth and of
        // nHeight minus the button band.
        Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        nWidth  = display.getWidth();
        nHeight = display.getHeight();
        // Label that shows the entered name after each successful query.
        textview_name = (TextView)((RelativeLayout)findViewById(R.id.nameview)).findViewById(R.id.textview_name);
        ScrollingTextView WarryTextView = (ScrollingTextView) findViewById(R.id.WarryTextView);       
        // With WordType 0 the banner text is passed through translate with the Tran2Simp table
        // before showing.
        if (CFarmcale2100.WordType == 0)
          WarryTextView.setText(CFarmcale2100.translate((String)WarryTextView.getText(), CFarmcale2100.Tran2Simp));        
    }
    
    /**
     * Adds the two pages tagged "1" and "2"; addViews keeps the NameDraw of each in drawview0 and
     * drawview1.
     */
    public void init_scrollview()
    {
      // 加入所有View
      for (int i = 0; i < 2; i++)
       addViews(Integer.toString(i+1), i+1);
    }

    /**
     * Inflates one name_draw page, tags it with inx and appends it to the pager; for nView 1 or 2
     * it stores the page's NameDraw in the matching static field, gives it this activity and
     * records the page number, and for any other value the page is added without a stored
     * reference.
     */
    private void addViews(String inx, int nView)
    {
      final View v = mInflater.inflate(R.layout.name_draw, null);
      v.setTag(inx);
      root.addView(v);
      
      if (nView == 1)
       {
        drawview0=(NameDraw) v.findViewById(R.id.name_drawview);
        drawview0.setLauncher(this);        
        drawview0.nView = nView;
       }
      else if (nView == 2)
       {
        drawview1=(NameDraw) v.findViewById(R.id.name_drawview);
        drawview1.setLauncher(this);        
        drawview1.nView = nView;
       }
    }
    
    /**
     * Sends one HTTP GET carrying today's year, month and day to the server query endpoint and
     * ignores the response. It does network I/O on the calling thread, which Android forbids on
     * the main thread, so ServerData runs it on its own thread; any failure is only logged.
     */
    public static void ServerReco()
    {
      String HttpData = "";
		
      try
       {
        // The date parts come from the static nToday_Year, nToday_Mon and nToday_Day fields and
        // are sent as plain decimal numbers.
        HttpData = "http://www.app-server.example/server_query.php?Query=5"
      		       + "&QueryYear=" + String.valueOf(CFarmcale2100.nToday_Year)
      		       + "&QueryMonth=" + String.valueOf(CFarmcale2100.nToday_Mon)
      		       + "&QueryDay=" + String.valueOf(CFarmcale2100.nToday_Day);

        HttpGet get = new HttpGet(HttpData);
        HttpClient client = new DefaultHttpClient();
        try
         {
          client.execute(get);
         }
        finally
         {
          // Runs in finally so the client's connections are released whether execute returns or
          // throws.
          client.getConnectionManager().shutdown();
         }
       }
		
      catch (Exception e)
       { Log.e("錯 誤 訊 息" + HttpData, "Http error !"); }

    }
    
    /**
     * Handles clicks for three button ids: the query button opens dialog 0, the save button stores
     * the current name, and Querybt opens the saved-name list.
     */
    public void onButClick(View view)
    {
       switch (view.getId())
       {
        case R.id.main_query_button:
          // showDialog builds dialog 0 through onCreateDialog only the first time and reuses it
          // afterwards, so its defaults and listeners are set once.
          showDialog(0);
          break;
      
        case R.id.name1_save_button:
         {          
          // Number of saved entries; the new key is built from it, so with two names stored a new
          // one is written as "CName3".
          int i = GetNameCount();           
          boolean SameName = false;
           
          SharedPreferences CName = getSharedPreferences("CName", Activity.MODE_PRIVATE);
          SharedPreferences.Editor editor = CName.edit();
           
          Map<String,?> keys = CName.getAll(); 
           
          // Stored value format is surname, a colon, then given name, taken untrimmed from the
          // edit fields; GetNameList splits on the first colon to restore them.
          String  Name = Word_Edit.getText().toString() + ":" + Name_Edit.getText().toString();
           
          // Duplicate check compares whole stored values, so the same name is saved once
          // regardless of key.
          for (Map.Entry<String, ?> entry : keys.entrySet()) 
           if (entry.getValue().toString().equals(Name))
            {
             SameName = true;
             break;
            }           

          // 姓名不存在才儲存
          if (!SameName)
           {
            i++;
            editor.putString("CName" + i , Name);
    	    // commit writes synchronously, so GetNameCount sees the new entry immediately.
    	    editor.commit();
           }         
         }
         break;
        
       case R.id.Querybt:
         GetNameList();
         break;  
       }      
    }
    
    /**
     * Counts every entry in the "CName" preferences file, which only the save handler writes.
     */
    public int GetNameCount()
    {
      SharedPreferences CName = getSharedPreferences("CName", Activity.MODE_PRIVATE);      
      Map<String,?> keys = CName.getAll();             
      return keys.size();
    }
    
    /**
     * Shows every saved name in a picker with the colon removed, so "秦:漢唐" is listed as "秦漢唐";
     * choosing one fills both edit fields. Every stored value must contain a colon, since indexOf
     * returning -1 would make substring throw.
     */
    public void GetNameList()
    {
      // Sized from a separate getAll call, so it matches the map iterated below only while nothing
      // is saved in between.
      String[] items = new String[GetNameCount()];
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      
      SharedPreferences CName = getSharedPreferences("CName", Activity.MODE_PRIVATE);      
      Map<String,?> keys = CName.getAll();                 
      String TempName;
      int Count = 0;
      
      for (Map.Entry<String, ?> entry : keys.entrySet())
       {
        TempName = entry.getValue().toString();        
        items[Count] = TempName.substring(0, TempName.indexOf(":")) + TempName.substring(TempName.indexOf(":")+1, TempName.length());
        Count++;
       }
      
      builder.setTitle("請選擇姓名");
      builder.setItems(items, new DialogInterface.OnClickListener() 
       {
        public void onClick(DialogInterface dialog, int which) 
         {         	
          int FoundCount = 0;
          
          // Walks the same captured map in the same order as the list was built, so the which-th
          // entry here is the one the user tapped.
          for (Map.Entry<String, ?> entry : keys.entrySet())
           {
            if (FoundCount == which)
             {
              String GetName = entry.getValue().toString();              
              // Splits at the first colon: text before it goes back to the surname field and text
              // after it to the given-name field.
              Word_Edit.setText(GetName.substring(0, GetName.indexOf(":")));
              Name_Edit.setText(GetName.substring(GetName.indexOf(":")+1, GetName.length())); 
              break;              
             }
            FoundCount++;
           }         	
         }
       }
      );
      
      builder.create();
      builder.show();      
    }
	  
    /**
     * Item ids 2 and 3 are the values onOptionsItemSelected switches on.
     */
    public boolean onCreateOptionsMenu(Menu menu) 
    {
      menu.add(Menu.NONE, 2, 1, "查詢").setIcon(
         android.R.drawable.ic_menu_search);        // 查詢命令功能表
      menu.add(Menu.NONE, 3, 2, "返回").setIcon(
         android.R.drawable.ic_menu_revert);        // 離開命令功能表
      return true;                                  // 顯示命令功能表
    }
    
    public boolean onOptionsItemSelected(MenuItem item) 
    {        
      switch (item.getItemId()) 
       {
         case 2:
       	  // Opens the same cached query dialog as the query button.
       	  showDialog(0);
          break;
              
         case 3:
       	  finish();
          break;        
       }        
       return false;
    }
    
    /**
     * Computes the stroke count of the single character in Word for slot nCount. It records the
     * character's UTF-16 and Big5 hex text, asks Bushu for a direct answer, then falls back to a
     * Big5 range table, finds the radical row, and adjusts by Kangxi or modern rules. Returns
     * false only when the character is in no Big5 range; every exception inside is swallowed and
     * returns true with whatever count is already in the slot.
     */
    public boolean Word_Calc()
    {
     CFarmcale2100.bDownloadReady = false;
    
     // Unicode and Big5_Code are appended with +=, so the caller must reset both slots to ""
     // first, as the query handler does.
     utf16 = Word.toCharArray();
    
     try
      {
       big5 = Word.getBytes("Big5");
       Word = new String(big5, "Big5");
     
       for (int iWord = 0; iWord < utf16.length; iWord++)    
        {
         // Lowercase hex without padding, so a char 0x4e00 appends "4e00".
         String tmp = String.format("%x" , (int) utf16[iWord]);
         Unicode[nCount] += tmp;
        }    
       
       for (int iBig5_Code = 0; iBig5_Code < big5.length; iBig5_Code++)    
        {
         // Formatting a byte with %x gives its unsigned value, so Big5 bytes 0xB1 and 0x40 append
         // "b1" and "40", giving "b140".
         String tmp = String.format("%x" , (byte) big5[iBig5_Code]);
         Big5_Code[nCount] += tmp;
        }
       // A first argument of -1 asks Bushu for a direct count lookup; -1 back means no direct
       // answer and the table search below runs.
       nBushu_Count[nCount] = CFarmcale2100.Bushu(-1, Word_Str[nCount].getBytes("UTF8"), "".getBytes("UTF8"), "".getBytes("Big5")); 
        
       if (nBushu_Count[nCount] != -1)
        {
         // Modern counting replaces the direct count through CaleNowWord, which keeps that count
         // when it has no answer of its own.
         if (!CaleWordType)
          CaleNowWord();
         return true;
        }

       // 依 Big5 區間查筆劃表
       int BushuFound  = 261;
       boolean bCharacterFound = false;
    
       for (int iRow = 0; iRow < BushuFound; iRow++)
        {
         String tmpbig5_Begin =  CFarmcale2100.GetNameData(0, iRow, 1);
         String tmpbig5_End   =  CFarmcale2100.GetNameData(0, iRow, 2);
      
         // Compared as strings, so the order agrees with numeric order only while both sides have
         // the same number of hex digits.
         if ((tmpbig5_Begin.compareToIgnoreCase(Big5_Code[nCount]) <= 0) &&  
             (tmpbig5_End.compareToIgnoreCase(Big5_Code[nCount]) >= 0))
          {
           String bushu = CFarmcale2100.GetNameData(0, iRow, 0);
           nBushu_Count[nCount] = Integer.parseInt(bushu);
           bCharacterFound = true;
           break;
          }
        }
    
       if (!bCharacterFound)
        {
         // The alert names the missing character; returning false makes the query handler stop its
         // loop.
         ShowAlertDialog("中文字庫查無此字 ==> " + Word_Str[nCount] + " , 請告知設計者以便修正錯誤 . 感謝 !", "狀態提示");
         return false;
        }

       // U+9FA0～U+9FA5 歸入 9fa0 部首, 其餘依部首表區間查找
       if (Unicode[nCount].compareToIgnoreCase("9fa0") >= 0 &&
           Unicode[nCount].compareToIgnoreCase("9fa5") <= 0)
        bush_hex[nCount] = "9fa0";
       else
        {
         // Table 1 lists 214 radical start codes in ascending order; a code picks row i when it is
         // at or above row i and below row i+1, so a code at or above the final row's start
         // matches no row and bush_hex stays "".
         int RowCount = 214;
         for (int iRow1 = 0; iRow1 < RowCount; iRow1++)
          {          
           String tmpUnicode = CFarmcale2100.GetNameData(1, iRow1, 0);

           if (Unicode[nCount].compareToIgnoreCase(tmpUnicode) >= 0 && iRow1 < RowCount-1)
            {
             tmpUnicode = CFarmcale2100.GetNameData(1, iRow1+1, 0);
             if (Unicode[nCount].compareToIgnoreCase(tmpUnicode) < 0)
              {
               tmpUnicode = CFarmcale2100.GetNameData(1, iRow1, 0);
               bush_hex[nCount] = tmpUnicode;
               break;
              }
            }
          }
        }    
     
       try
        {
         // Passes the radical hex text as bytes together with the character; a failure leaves
         // Sbushu_Str at "".
         Sbushu_Str[nCount] = CFarmcale2100.BushChinese(bush_hex[nCount].getBytes("Big5"), Word_Str[nCount].getBytes("UTF8"));
        } 
       catch (Exception e) {}
     
       if (CaleWordType)
        {
         // Kangxi counting gives Bushu the table count, the character, its radical and its Big5
         // text and stores what it returns as the final count.
         nBushu_Count[nCount] = CFarmcale2100.Bushu(nBushu_Count[nCount], Word_Str[nCount].getBytes("UTF8"), Sbushu_Str[nCount].getBytes("UTF8"), Big5_Code[nCount].getBytes("Big5"));
         return true;
        }

       CaleNowWord();
       return true;
      }
     catch (Exception e) { }     
     
     return true;
    }
      
    /**
     * Replaces the slot's count with the modern stroke count from CFarmcale2100; a result of -1
     * keeps the existing count, and an exception stores 0 because the local starts at 0.
     */
    void CaleNowWord()
    {
     int CaleWord_Count = 0;
		
     try
      {
       CaleWord_Count = CFarmcale2100.CaleNowWord(Word_Str[nCount].getBytes("UTF8"));
       if (CaleWord_Count == -1)
        CaleWord_Count = nBushu_Count[nCount];
      }

     catch (Exception e){ }
    
     nBushu_Count[nCount] = CaleWord_Count;
	 }
	 
	 
    /**
     * Draws one page: sw 1 shows the name column with counts and grid labels, sw 2 shows the
     * per-grid table. nTmpHeight is the top offset and nBtn the height kept free at the bottom,
     * and one fifth of the remaining height is the row unit for the four characters.
     */
    public void DrawText(int sw, int nTmpHeight, int nBtn, Canvas canvas, Paint paint)
    {
     int TextSize1, TextSize2, TextSize3, TextSize4;
     
     // Density buckets: exactly 160, exactly 240, any other value below 480 (such as 320), and 480
     // or more; TextSize2 is the large character size and TextSize4 the small label size.
     if (CFarmcale2100.density == 160)
      {
       TextSize1 = 15; TextSize2 = 30; TextSize3 = 12; TextSize4 = 13;
      }
     else if (CFarmcale2100.density == 240)
      {
       TextSize1 = 23; TextSize2 = 90; TextSize3 = 20; TextSize4 = 21;
      }
     else if (CFarmcale2100.density < 480)
      {
       TextSize1 = 38; TextSize2 = 105; TextSize3 = 35; TextSize4 = 36;
      }
     else
      {
       TextSize1 = 63; TextSize2 = 130; TextSize3 = 60; TextSize4 = 61;
      }
     
     if (sw == 1)
      {     	
       // Draw3DRect leaves the paint gray, so black is set again before the lines.
       Draw3DRect(canvas, 1, nTmpHeight+1, nWidth-1, nHeight-nBtn+0, paint);
       paint.setColor(Color.BLACK);
   
       // Only the separator width depends on density; it sits just above the total line drawn at
       // nTotalY.
       if (CFarmcale2100.density == 320)
        {
         canvas.drawLine(nWidth/2-TextSize2/2-90-90, nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2+TextSize4 - 3, nWidth/2+TextSize2/2 +90+90, nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2+TextSize4 - 3, paint); // 總格分隔線
        }
       else if (CFarmcale2100.density < 480)
        {
         canvas.drawLine(nWidth/2-TextSize2/2-90, nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2+TextSize4 - 3, nWidth/2+TextSize2/2 +90, nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2+TextSize4 - 3, paint); // 總格分隔線
        }
       else
        canvas.drawLine(nWidth/2-TextSize2/2-360, nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2+TextSize4 - 3, nWidth/2+TextSize2/2 +360, nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2+TextSize4 - 3, paint); // 總格分隔線
    
       // The left bracket runs from the first to the fourth character row, framing the span that
       // the 外格 label beside it describes.
       canvas.drawLine(nWidth/2-TextSize2/2-20,  nTmpHeight+(nHeight-nBtn)/5*1-TextSize2,      nWidth/2-TextSize2/2-10,  nTmpHeight+(nHeight-nBtn)/5*1-TextSize2, paint); // 上横(左)
       canvas.drawLine(nWidth/2-TextSize2/2-20,  nTmpHeight+(nHeight-nBtn)/5*1-TextSize2,      nWidth/2-TextSize2/2-20,  nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2,                 paint); // 左桿   
       canvas.drawLine(nWidth/2-TextSize2/2-20,  nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2,      nWidth/2-TextSize2/2-10,  nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2, paint); // 下横(左)
   
       int nRight = TextSize4*2-1;   // 右側框線偏移
       
       // Three right brackets pair rows 1–2, 2–3 and 3–4 for 天格, 人格 and 地格; each later one starts
       // 7 px lower so neighbouring brackets do not touch.
       canvas.drawLine(nWidth/2+TextSize2/2  +nRight,   nTmpHeight+(nHeight-nBtn)/5*1-TextSize2,      nWidth/2+TextSize2/2  +nRight+10,  nTmpHeight+(nHeight-nBtn)/5*1-TextSize2, paint); // 右側框線
       canvas.drawLine(nWidth/2+TextSize2/2  +nRight+10,nTmpHeight+(nHeight-nBtn)/5*1-TextSize2,      nWidth/2+TextSize2/2  +nRight+10,nTmpHeight+(nHeight-nBtn)/5*2-TextSize2,     paint); // 右側框線
       canvas.drawLine(nWidth/2+TextSize2/2  +nRight,   nTmpHeight+(nHeight-nBtn)/5*2-TextSize2,      nWidth/2+TextSize2/2  +nRight+10,  nTmpHeight+(nHeight-nBtn)/5*2-TextSize2, paint); // 右側框線
       canvas.drawLine(nWidth/2+TextSize2/2  +nRight,   nTmpHeight+(nHeight-nBtn)/5*2-TextSize2+7,    nWidth/2+TextSize2/2  +nRight+10,  nTmpHeight+(nHeight-nBtn)/5*2-TextSize2+7, paint); // 右側框線
       canvas.drawLine(nWidth/2+TextSize2/2  +nRight+10,nTmpHeight+(nHeight-nBtn)/5*2-TextSize2+7,    nWidth/2+TextSize2/2  +nRight+10,  nTmpHeight+(nHeight-nBtn)/5*3-TextSize2,     paint); // 右側框線
       canvas.drawLine(nWidth/2+TextSize2/2  +nRight,   nTmpHeight+(nHeight-nBtn)/5*3-TextSize2,      nWidth/2+TextSize2/2  +nRight+10,  nTmpHeight+(nHeight-nBtn)/5*3-TextSize2, paint); // 右側框線
       canvas.drawLine(nWidth/2+TextSize2/2  +nRight,   nTmpHeight+(nHeight-nBtn)/5*3-TextSize2+7,    nWidth/2+TextSize2/2  +nRight+10,  nTmpHeight+(nHeight-nBtn)/5*3-TextSize2+7, paint); // 右側框線
       canvas.drawLine(nWidth/2+TextSize2/2  +nRight+10,nTmpHeight+(nHeight-nBtn)/5*3-TextSize2+7,    nWidth/2+TextSize2/2  +nRight+10,  nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2, paint); // 右側框線
       canvas.drawLine(nWidth/2+TextSize2/2  +nRight,   nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2,      nWidth/2+TextSize2/2  +nRight+10,  nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2, paint); // 右側框線
   
       // Large-density screens shift two-digit counts left by 10 px so they stay beside the
       // character.
       int nSlope = 0;
       
       if (CFarmcale2100.density < 480)
        nSlope = 0;
       else
        nSlope = 10;
   
       // 各格直排文字的起點、行距與欄位偏移
       int nBase1 = nTmpHeight+(nHeight-nBtn)/5*1-TextSize2+((nHeight-nBtn)/5*2-TextSize2-((nHeight-nBtn)/5*1-TextSize2+7))/4;
       int nBase2 = nTmpHeight+(nHeight-nBtn)/5*2-TextSize2+((nHeight-nBtn)/5*3-TextSize2-((nHeight-nBtn)/5*2-TextSize2+7))/4+5;
       int nBase3 = nTmpHeight+(nHeight-nBtn)/5*3-TextSize2+((nHeight-nBtn)/5*4-TextSize2/2-((nHeight-nBtn)/5*3-TextSize2+7))/4+5;
       int nLine = TextSize4-1;
       // Horizontal distance from the character column to the grid labels, used on the right for
       // 天, 人, 地 and mirrored on the left for 外.
       int nGridX = TextSize4*3+1;
       int nTotalY = nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2+nRight;
   
       // *** 以下塗字說明
       
       if (bFirst_Run)
        { 	  
         paint.setTextSize(TextSize2);
         paint.setColor(Color.BLACK);
       
         canvas.drawText("秦", nWidth/2-TextSize2/2 ,   nTmpHeight+(nHeight-nBtn)/5*2-TextSize2/2, paint);
         canvas.drawText("漢", nWidth/2-TextSize2/2 ,   nTmpHeight+(nHeight-nBtn)/5*3-TextSize2/2, paint);
         canvas.drawText("唐", nWidth/2-TextSize2/2 ,   nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2, paint);
      
         paint.setTextSize(TextSize4);
       
         canvas.drawText("1", nWidth/2+TextSize2/2+8,     nTmpHeight+(nHeight-nBtn)/5*1-TextSize2, paint); // 上係數
         canvas.drawText("劃", nWidth/2+TextSize2/2+5,  nTmpHeight+(nHeight-nBtn)/5*1-TextSize2+(TextSize4+1), paint); // 上係數
         canvas.drawText("10", nWidth/2+TextSize2/2+5-nSlope, nTmpHeight+(nHeight-nBtn)/5*2-TextSize2, paint);
         canvas.drawText("劃", nWidth/2+TextSize2/2+5,  nTmpHeight+(nHeight-nBtn)/5*2-TextSize2+(TextSize4+1), paint);
         canvas.drawText("15", nWidth/2+TextSize2/2+5-nSlope, nTmpHeight+(nHeight-nBtn)/5*3-TextSize2, paint);
         canvas.drawText("劃", nWidth/2+TextSize2/2+5,  nTmpHeight+(nHeight-nBtn)/5*3-TextSize2+(TextSize4+1), paint);
         canvas.drawText("10", nWidth/2+TextSize2/2+5-nSlope, nTmpHeight+(nHeight-nBtn)/5*4-TextSize2, paint); // 下係數
         canvas.drawText("劃", nWidth/2+TextSize2/2+5,  nTmpHeight+(nHeight-nBtn)/5*4-TextSize2+(TextSize4+1), paint); // 下係數
       
         canvas.drawText("天", nWidth/2+TextSize2/2+nGridX,    nBase1+nLine*0, paint); 
         canvas.drawText("格", nWidth/2+TextSize2/2+nGridX,    nBase1+nLine*1, paint); 
         canvas.drawText("11", nWidth/2+TextSize2/2+nGridX,    nBase1+nLine*2, paint);
         canvas.drawText("劃", nWidth/2+TextSize2/2+nGridX,    nBase1+nLine*3, paint); 
       
         canvas.drawText("人", nWidth/2+TextSize2/2+nGridX,    nBase2+nLine*0, paint); 
         canvas.drawText("格", nWidth/2+TextSize2/2+nGridX,    nBase2+nLine*1, paint); 
         canvas.drawText("25", nWidth/2+TextSize2/2+nGridX,    nBase2+nLine*2, paint);
         canvas.drawText("劃", nWidth/2+TextSize2/2+nGridX,    nBase2+nLine*3, paint); 
       
         canvas.drawText("地", nWidth/2+TextSize2/2+nGridX,    nBase3+nLine*0, paint); 
         canvas.drawText("格", nWidth/2+TextSize2/2+nGridX,    nBase3+nLine*1, paint); 
         canvas.drawText("25", nWidth/2+TextSize2/2+nGridX,    nBase3+nLine*2, paint);
         canvas.drawText("劃", nWidth/2+TextSize2/2+nGridX,    nBase3+nLine*3, paint); 

         canvas.drawText("外", nWidth/2-TextSize2/2-nGridX,    nBase2+nLine*0, paint); 
         canvas.drawText("格", nWidth/2-TextSize2/2-nGridX,    nBase2+nLine*1, paint); 
         canvas.drawText("11", nWidth/2-TextSize2/2-nGridX,    nBase2+nLine*2, paint);
         canvas.drawText("劃", nWidth/2-TextSize2/2-nGridX,    nBase2+nLine*3, paint);   
       
         canvas.drawText("總格35劃", nWidth/2-TextSize2/2,      nTotalY, paint);
        }
    
       // Set only after a complete calculation; this branch both draws the results and fills the
       // static arrays that page 2 reads.
       if (bQuery)
        {
         int nSlope2 = 0;
         
         if (CFarmcale2100.density < 480) 
          nSlope2 = 0;
         else
          nSlope2 = 17;
         
         int nLabel     = TextSize4+2;               // 標籤欄距
         int nColon     = TextSize4+8;               // 冒號欄距
         int nLeft      = nGridX+nLabel;             // 外格標籤偏移
         int nLeftColon = TextSize4-3+nGridX;        // 外格冒號偏移
         int nListX     = TextSize4*2+4;             // 下方列表偏移
         int nValue     = nLabel*2;                  // 下方列表數值偏移
         int nListLine  = TextSize4+1;               // 下方列表行距
         
         // xR and xRc are the label and colon columns right of the three grids, xL and xLc the
         // mirrored columns for 外格; nSlope2 only moves colons on large screens.
         int xR  = nWidth/2+TextSize2/2+nGridX+nLabel;
         int xRc = nWidth/2+TextSize2/2+nGridX+nColon+nSlope2;
         int xL  = nWidth/2-TextSize2/2-nLeft;
         int xLc = nWidth/2-TextSize2/2-nLeftColon+nSlope2;
              
         paint.setTextSize(TextSize4);    
         canvas.drawText("卦", xR,                 nBase1+nLine*0, paint);
         canvas.drawText("位", xR,                 nBase1+nLine*1, paint); 
         canvas.drawText(":",  xRc,                nBase1+nLine*2, paint); 
         canvas.drawText("屬", xR+TextSize4,       nBase1+nLine*0, paint); 
         canvas.drawText("色", xR+TextSize4,       nBase1+nLine*1, paint); 
         canvas.drawText(":",  xRc+TextSize4,      nBase1+nLine*2, paint); 
         canvas.drawText("方", xR+TextSize4*2,     nBase1+nLine*0, paint); 
         canvas.drawText("位", xR+TextSize4*2,     nBase1+nLine*1, paint); 
         canvas.drawText(":",  xRc+TextSize4*2,    nBase1+nLine*2, paint); 
         
         canvas.drawText("卦", xR,                 nBase2+nLine*0, paint);
         canvas.drawText("位", xR,                 nBase2+nLine*1, paint); 
         canvas.drawText(":",  xRc,                nBase2+nLine*2, paint); 
         canvas.drawText("屬", xR+TextSize4,       nBase2+nLine*0, paint); 
         canvas.drawText("色", xR+TextSize4,       nBase2+nLine*1, paint); 
         canvas.drawText(":",  xRc+TextSize4,      nBase2+nLine*2, paint); 
         canvas.drawText("方", xR+TextSize4*2,     nBase2+nLine*0, paint); 
         canvas.drawText("位", xR+TextSize4*2,     nBase2+nLine*1, paint); 
         canvas.drawText(":",  xRc+TextSize4*2,    nBase2+nLine*2, paint); 
         
         canvas.drawText("卦", xR,                 nBase3+nLine*0, paint);
         canvas.drawText("位", xR,                 nBase3+nLine*1, paint); 
         canvas.drawText(":",  xRc,                nBase3+nLine*2, paint); 
         canvas.drawText("屬", xR+TextSize4,       nBase3+nLine*0, paint); 
         canvas.drawText("色", xR+TextSize4,       nBase3+nLine*1, paint); 
         canvas.drawText(":",  xRc+TextSize4,      nBase3+nLine*2, paint); 
         canvas.drawText("方", xR+TextSize4*2,     nBase3+nLine*0, paint); 
         canvas.drawText("位", xR+TextSize4*2,     nBase3+nLine*1, paint); 
         canvas.drawText(":",  xRc+TextSize4*2,    nBase3+nLine*2, paint); 
       
         canvas.drawText("卦", xL-TextSize4*2,     nBase2+nLine*0, paint); 
         canvas.drawText("位", xL-TextSize4*2,     nBase2+nLine*1, paint); 
         canvas.drawText(":",  xLc-TextSize4*2,    nBase2+nLine*2, paint); 
         canvas.drawText("屬", xL-TextSize4,       nBase2+nLine*0, paint); 
         canvas.drawText("色", xL-TextSize4,       nBase2+nLine*1, paint); 
         canvas.drawText(":",  xLc-TextSize4,      nBase2+nLine*2, paint); 
         canvas.drawText("方", xL,                 nBase2+nLine*0, paint); 
         canvas.drawText("位", xL,                 nBase2+nLine*1, paint); 
         canvas.drawText(":",  xLc,                nBase2+nLine*2, paint); 
              
         canvas.drawText("卦位:", nWidth/2+TextSize2/2+nListX,   nTotalY, paint); 
         canvas.drawText("屬色:", nWidth/2+TextSize2/2+nListX,   nTotalY+nListLine*1, paint); 
         canvas.drawText("方位:", nWidth/2+TextSize2/2+nListX,   nTotalY+nListLine*2, paint); 
        
         canvas.drawText("喜方:", xL-TextSize4,   nTotalY, paint); 
         canvas.drawText("財方:", xL-TextSize4,   nTotalY+nListLine*1, paint); 
         canvas.drawText("忌方:", xL-TextSize4,   nTotalY+nListLine*2, paint); 
        
         // *** 總格
                 
         SName_Count_Total[0] = Integer.toString(Name_Count_Total);
         // Every grid value is looked up by its count through the same CFarmcale2100 helpers, and
         // NameCountColor sets the paint from the count's last digit before the values are drawn.
         SFive[0] = CFarmcale2100.Five(Name_Count_Total);
         NameCountColor(Name_Count_Total, paint);

         STrig[0] = CFarmcale2100.Trig(Name_Count_Total);
         canvas.drawText(STrig[0], nWidth/2+TextSize2/2+nListX+nValue,  nTotalY, paint);        
         
         SColTyp[0] = CFarmcale2100.ColTyp(Name_Count_Total);
         canvas.drawText(SColTyp[0], nWidth/2+TextSize2/2+nListX+nValue,  nTotalY+nListLine*1, paint);
    
         SDir[0] = CFarmcale2100.Dir(Name_Count_Total);
         canvas.drawText(SDir[0], nWidth/2+TextSize2/2+nListX+nValue,  nTotalY+nListLine*2, paint);
    
         SGood_Bad[0] = CFarmcale2100.GoodBad1(Name_Count_Total);
         SGood_Bad_Msg[0] = CFarmcale2100.GoodBad2(Name_Count_Total);      
   	   
         // *** 天格
         
         SName_Count_Total[1] = Integer.toString(Name_Count1);
         SFive[1] = CFarmcale2100.Five(Name_Count1);
         NameCountColor(Name_Count1, paint);
         STrig[1] = CFarmcale2100.Trig(Name_Count1);
         canvas.drawText(STrig[1], xR,  nBase1+nLine*3, paint); 
    
         SColTyp[1] = CFarmcale2100.ColTyp(Name_Count1);
         canvas.drawText(SColTyp[1], xR+TextSize4,  nBase1+nLine*3, paint); 

         SDir[1] = CFarmcale2100.Dir(Name_Count1);
         canvas.drawText(SDir[1], xR+TextSize4*2,  nBase1+nLine*3, paint); 
         
         SGood_Bad[1] = CFarmcale2100.GoodBad1(Name_Count1);
         SGood_Bad_Msg[1] = CFarmcale2100.GoodBad2(Name_Count1);
            
         // *** 人格
         
         SName_Count_Total[2] = Integer.toString(Name_Count2);
         SFive[2] = CFarmcale2100.Five(Name_Count2);
         NameCountColor(Name_Count2, paint);
         STrig[2] = CFarmcale2100.Trig(Name_Count2);
         canvas.drawText(STrig[2], xR,  nBase2+nLine*3, paint); 
    
         SColTyp[2] = CFarmcale2100.ColTyp(Name_Count2);
         canvas.drawText(SColTyp[2], xR+TextSize4,  nBase2+nLine*3, paint); 

         SDir[2] = CFarmcale2100.Dir(Name_Count2);
         canvas.drawText(SDir[2], xR+TextSize4*2,  nBase2+nLine*3, paint); 
         
         SGood_Bad[2] = CFarmcale2100.GoodBad1(Name_Count2);
         SGood_Bad_Msg[2] = CFarmcale2100.GoodBad2(Name_Count2);
    
         // *** 地格
         
         SName_Count_Total[3] = Integer.toString(Name_Count3);
         SFive[3] = CFarmcale2100.Five(Name_Count3);
         NameCountColor(Name_Count3, paint);
         STrig[3] = CFarmcale2100.Trig(Name_Count3);
         canvas.drawText(STrig[3], xR,  nBase3+nLine*3, paint); 
    
         SColTyp[3] = CFarmcale2100.ColTyp(Name_Count3);
         canvas.drawText(SColTyp[3], xR+TextSize4,  nBase3+nLine*3, paint); 

         SDir[3] = CFarmcale2100.Dir(Name_Count3);
         canvas.drawText(SDir[3], xR+TextSize4*2,  nBase3+nLine*3, paint); 
         
         SGood_Bad[3] = CFarmcale2100.GoodBad1(Name_Count3);
         SGood_Bad_Msg[3] = CFarmcale2100.GoodBad2(Name_Count3);
    
         // *** 外格
         
         SName_Count_Total[4] = Integer.toString(Name_Count4);
         SFive[4] = CFarmcale2100.Five(Name_Count4);
         NameCountColor(Name_Count4, paint);
         STrig[4] = CFarmcale2100.Trig(Name_Count4);
         canvas.drawText(STrig[4], xL-TextSize4*2,  nBase2+nLine*3, paint); 
    
         SColTyp[4] = CFarmcale2100.ColTyp(Name_Count4);
         canvas.drawText(SColTyp[4], xL-TextSize4,  nBase2+nLine*3, paint); 

         SDir[4] = CFarmcale2100.Dir(Name_Count4);
         canvas.drawText(SDir[4], xL,  nBase2+nLine*3, paint); 
         
         SGood_Bad[4] = CFarmcale2100.GoodBad1(Name_Count4);
         SGood_Bad_Msg[4] = CFarmcale2100.GoodBad2(Name_Count4);
         
         // 天、人、地三格的五行組成三才
         
         STreeStr  = CFarmcale2100.Five1(Name_Count1);
         STreeStr += CFarmcale2100.Five1(Name_Count2);
         STreeStr  += CFarmcale2100.Five1(Name_Count3);

         try
          {
           // The result must be a rating, a semicolon, then text; without a semicolon substring
           // throws, and the catch keeps the earlier values, or null before any success.
           String FortuneStr = CFarmcale2100.TreeGoodBad(STreeStr.getBytes("UTF8")); 
           STree_Good_Bad = FortuneStr.substring(0, FortuneStr.indexOf(";"));
           TreeGoodBad = FortuneStr.substring(FortuneStr.indexOf(";")+1, FortuneStr.length());                            
          }
         catch (Exception e) {}
         
         // 忌方, 財方 and 喜方 come from the total only, each coloured by its own rotation of the
         // last-digit palette.
         BadColor(Name_Count_Total, paint);
         SBad = CFarmcale2100.Bad(Name_Count_Total);
         canvas.drawText(SBad, xL-TextSize4+nValue,  nTotalY, paint); 
       
         MonColor(Name_Count_Total, paint);
         SMon = CFarmcale2100.Mon(Name_Count_Total); 
         canvas.drawText(SMon, xL-TextSize4+nValue,  nTotalY+nListLine*1, paint); 
       
         LuckColor(Name_Count_Total, paint);
         SLuck =  CFarmcale2100.Luck(Name_Count_Total);
         canvas.drawText(SLuck, xL-TextSize4+nValue,  nTotalY+nListLine*2, paint);    
    
         // ******************************************************************
    
         paint.setTextSize(TextSize2);    
         paint.setColor(Color.BLACK);
       
         // All four slots are drawn at fixed rows, so an empty slot 0 or 3 leaves its row blank
         // and the other characters keep their positions.
         canvas.drawText(Word_Str[0] ,nWidth/2-TextSize2/2 , nTmpHeight+(nHeight-nBtn)/5*1-TextSize2/2, paint);
         canvas.drawText(Word_Str[1] ,nWidth/2-TextSize2/2 , nTmpHeight+(nHeight-nBtn)/5*2-TextSize2/2, paint);
         canvas.drawText(Word_Str[2] ,nWidth/2-TextSize2/2 , nTmpHeight+(nHeight-nBtn)/5*3-TextSize2/2, paint);
         canvas.drawText(Word_Str[3] ,nWidth/2-TextSize2/2 , nTmpHeight+(nHeight-nBtn)/5*4-TextSize2/2, paint);      

         paint.setTextSize(TextSize4);
       
         // An unused slot 0 means a one-character surname; a green "1" is drawn instead, the same
         // 1 the calculation adds to 天格 in that case.
         if (Word_Str[0] != "")
          {
           NameCountColor(nBushu_Count[0], paint);

           String strBushu = Integer.toString(nBushu_Count[0]);
           // Single-digit counts start 3 px further right than two-digit ones so the digits stay
           // aligned over the stroke label.
           if (nBushu_Count[0] < 10)
            {
             canvas.drawText(strBushu, nWidth/2+TextSize2/2+8, nTmpHeight+(nHeight-nBtn)/5*1-TextSize2, paint);
            }
           else
            canvas.drawText(strBushu, nWidth/2+TextSize2/2+5-nSlope, nTmpHeight+(nHeight-nBtn)/5*1-TextSize2, paint);

           canvas.drawText("劃", nWidth/2+TextSize2/2+5, nTmpHeight+(nHeight-nBtn)/5*1-TextSize2+nListLine, paint);           
          }
         else
          {
           paint.setColor(Color.rgb(0 , 128, 0));
           canvas.drawText("1", nWidth/2+TextSize2/2+8, nTmpHeight+(nHeight-nBtn)/5*1-TextSize2, paint);
           canvas.drawText("劃", nWidth/2+TextSize2/2+5, nTmpHeight+(nHeight-nBtn)/5*1-TextSize2+nListLine, paint);
          }
      
         // Slots 1 and 2 are always filled after a successful query, so they have no placeholder
         // branch.
         NameCountColor(nBushu_Count[1] , paint);
            
            String strBushu = Integer.toString(nBushu_Count[1]);
            if (nBushu_Count[1] < 10)
             canvas.drawText(strBushu, nWidth/2+TextSize2/2+8, nTmpHeight+(nHeight-nBtn)/5*2-TextSize2, paint);
            else
             canvas.drawText(strBushu, nWidth/2+TextSize2/2+5-nSlope, nTmpHeight+(nHeight-nBtn)/5*2-TextSize2, paint);
            canvas.drawText("劃", nWidth/2+TextSize2/2+5, nTmpHeight+(nHeight-nBtn)/5*2-TextSize2+nListLine, paint);      
         
      
         NameCountColor(nBushu_Count[2] , paint);
            
            strBushu = Integer.toString(nBushu_Count[2]);
            if (nBushu_Count[2] < 10)
             canvas.drawText(strBushu, nWidth/2+TextSize2/2+8, nTmpHeight+(nHeight-nBtn)/5*3-TextSize2, paint);
            else
             canvas.drawText(strBushu, nWidth/2+TextSize2/2+5-nSlope, nTmpHeight+(nHeight-nBtn)/5*3-TextSize2, paint);
            canvas.drawText("劃", nWidth/2+TextSize2/2+5, nTmpHeight+(nHeight-nBtn)/5*3-TextSize2+nListLine, paint);    

         // An unused slot 3 means a one-character given name, shown as a green "1" to match the 1
         // added to 地格 and 外格.
         if (Word_Str[3] != "")
          {
           NameCountColor(nBushu_Count[3] , paint);   
           strBushu = Integer.toString(nBushu_Count[3]);
           if (nBushu_Count[3] < 10)
            {
             canvas.drawText(strBushu, nWidth/2+TextSize2/2+8, nTmpHeight+(nHeight-nBtn)/5*4-TextSize2, paint);
            }
           else
            canvas.drawText(strBushu, nWidth/2+TextSize2/2+5-nSlope, nTmpHeight+(nHeight-nBtn)/5*4-TextSize2, paint);

           canvas.drawText("劃", nWidth/2+TextSize2/2+5, nTmpHeight+(nHeight-nBtn)/5*4-TextSize2+nListLine, paint);           
          }
         else
          {
           paint.setColor(Color.rgb(0 , 128, 0));
           canvas.drawText("1", nWidth/2+TextSize2/2+8-nSlope, nTmpHeight+(nHeight-nBtn)/5*4-TextSize2, paint);
           canvas.drawText("劃", nWidth/2+TextSize2/2+5, nTmpHeight+(nHeight-nBtn)/5*4-TextSize2+nListLine, paint);
          }
    
         NameCountColor(Name_Count1, paint);
         canvas.drawText("天", nWidth/2+TextSize2/2+nGridX,    nBase1+nLine*0, paint);
         canvas.drawText("格", nWidth/2+TextSize2/2+nGridX,    nBase1+nLine*1, paint);
    
         // Recolours the label by the 天格 count, so label and number share one colour.
         if (Name_Count1 < 10)    // 個位數 , 格向右移動
          canvas.drawText(Integer.toString(Name_Count1),  nWidth/2+TextSize2/2+(TextSize4*3+4), nBase1+nLine*2, paint); 
         else
          canvas.drawText(Integer.toString(Name_Count1),  nWidth/2+TextSize2/2+nGridX, nBase1+nLine*2, paint);

         canvas.drawText("劃", nWidth/2+TextSize2/2+nGridX, nBase1+nLine*3, paint);
     
         NameCountColor(Name_Count2, paint);
         canvas.drawText("人", nWidth/2+TextSize2/2+nGridX,    nBase2+nLine*0, paint);        
         canvas.drawText("格", nWidth/2+TextSize2/2+nGridX,    nBase2+nLine*1, paint);
    
         if (Name_Count2 < 10)
          canvas.drawText(Integer.toString(Name_Count2),  nWidth/2+TextSize2/2+(TextSize4*3+4), nBase2+nLine*2, paint); // 個位數 , 格向右移動 
         else
          canvas.drawText(Integer.toString(Name_Count2),  nWidth/2+TextSize2/2+nGridX, nBase2+nLine*2, paint); 
  	   
         canvas.drawText("劃", nWidth/2+TextSize2/2+nGridX, nBase2+nLine*3, paint);
    
         NameCountColor(Name_Count3, paint);
         canvas.drawText("地", nWidth/2+TextSize2/2+nGridX,    nBase3+nLine*0, paint);        
         canvas.drawText("格", nWidth/2+TextSize2/2+nGridX,    nBase3+nLine*1, paint);
    
         if (Name_Count3 < 10)    // 個位數 , 格向右移動 
          canvas.drawText(Integer.toString(Name_Count3),  nWidth/2+TextSize2/2+(TextSize4*3+4), nBase3+nLine*2, paint); 
         else
          canvas.drawText(Integer.toString(Name_Count3),  nWidth/2+TextSize2/2+nGridX, nBase3+nLine*2, paint); 
        
         canvas.drawText("劃", nWidth/2+TextSize2/2+nGridX, nBase3+nLine*3, paint);
    
         NameCountColor(Name_Count4,  paint);
         canvas.drawText("外", nWidth/2-TextSize2/2-nGridX,    nBase2+nLine*0, paint);        
         canvas.drawText("格", nWidth/2-TextSize2/2-nGridX,    nBase2+nLine*1, paint);
    
         if (Name_Count4 < 10)    // 個位數 , 格向右移動 
          canvas.drawText(Integer.toString(Name_Count4),  nWidth/2-TextSize2/2-(TextSize4*3-2), nBase2+nLine*2, paint); 
         else
          canvas.drawText(Integer.toString(Name_Count4),  nWidth/2-TextSize2/2-nGridX,  nBase2+nLine*2, paint); 
        
         canvas.drawText("劃", nWidth/2-TextSize2/2-nGridX, nBase2+nLine*3, paint);
    
              
         NameCountColor(Name_Count_Total, paint);
         // A one-digit total gets a leading space so the label keeps its width.
         if (Name_Count_Total < 10)
          canvas.drawText("總格 " + Integer.toString(Name_Count_Total) + "劃", nWidth/2-TextSize2/2, nTotalY, paint);
         else     
          canvas.drawText("總格" + Integer.toString(Name_Count_Total) + "劃", nWidth/2-TextSize2/2, nTotalY, paint);
         
         // Conversion runs after page 1 has drawn its values, so only later readers of the static
         // arrays, such as page 2, get converted text; each query redraw fetches fresh values
         // first, so text is never converted twice.
         if (CFarmcale2100.WordType == 0)
          {
           for (int i = 0; i < 5; i++)
            {
             SName_Count_Total[i] = CFarmcale2100.translate(SName_Count_Total[i], CFarmcale2100.Tran2Simp);
             SFive[i] = CFarmcale2100.translate(SFive[i], CFarmcale2100.Tran2Simp);
             STrig[i] = CFarmcale2100.translate(STrig[i], CFarmcale2100.Tran2Simp);
             SColTyp[i] = CFarmcale2100.translate(SColTyp[i], CFarmcale2100.Tran2Simp);
             SDir[i] = CFarmcale2100.translate(SDir[i], CFarmcale2100.Tran2Simp);
             SGood_Bad[i] = CFarmcale2100.translate(SGood_Bad[i], CFarmcale2100.Tran2Simp);
             SGood_Bad_Msg[i] = CFarmcale2100.translate(SGood_Bad_Msg[i], CFarmcale2100.Tran2Simp);
            }          
          }        
        }
      }
     
     else if (sw == 2)
      {
       // Seven columns; with a width of 480, nCol is 69 and the eight vertical lines sit at x 0 to
       // 483. Column 0 holds the three-talents text, columns 1 to 5 the grids and column 6 the row
       // labels.
       int nCol = nWidth/7+1;     // 欄寬
       
       Draw3DRect(canvas, 1, nTmpHeight+1, nWidth-1, nHeight-nBtn+0, paint);
    
       // *** 畫出表格 ***
    
       for (int i = 0; i < 7+1; i++)
        {
         // ** Draw 直線 **
         canvas.drawLine(nCol*i, nTmpHeight+1, nCol*i, nHeight-nBtn-0-1, paint); 
        }

       paint.setTextSize(TextSize3);    
       paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
       paint.setColor(Color.BLACK);        // 黑色

       // nFiveX places row labels in column 6; nHeadX centres a two-character header in any
       // column.
       int nFiveX = nCol/2-(TextSize3+2)+nCol*6;
       int nHeadX = nCol/2-(TextSize3-1);
       int nRowH  = TextSize3+3;
       
       canvas.drawText("格五", nFiveX,        nTmpHeight+nRowH, paint);
       // Headers run right to left: 總格 in column 5 down to 外格 in column 1, matching the data loop
       // below.
       canvas.drawText("格總", nCol*5+nHeadX, nTmpHeight+nRowH, paint);
       canvas.drawText("格天", nCol*4+nHeadX, nTmpHeight+nRowH, paint);
       canvas.drawText("格人", nCol*3+nHeadX, nTmpHeight+nRowH, paint);
       canvas.drawText("格地", nCol*2+nHeadX, nTmpHeight+nRowH, paint);
       canvas.drawText("格外", nCol*1+nHeadX, nTmpHeight+nRowH, paint);   
    
       paint.setColor(Color.GRAY);        // 灰色
       
       int nSlope = 0;
       
       if (CFarmcale2100.density < 480)
        nSlope = 5;
       else 
        nSlope = 12;
       
       // These separators start at column 1 to leave column 0 unbroken, except the two below the
       // 五行 and 方位 rows, which cross it.
       canvas.drawLine(nCol*1, nTmpHeight+TextSize3+3+nSlope, nWidth-1, nTmpHeight+TextSize3+3+nSlope, paint);

       paint.setColor(Color.BLACK);
       // Each row's baseline adds one row height plus 3 more px than the row before.
       int nStrokeY = nTmpHeight+nRowH*2+3;
       canvas.drawText("劃筆", nFiveX, nStrokeY, paint);
       paint.setColor(Color.GRAY);
       canvas.drawLine(nCol*1, nStrokeY+nSlope, nWidth-1, nStrokeY+nSlope, paint);

       paint.setColor(Color.BLACK);
       int nFiveY = nTmpHeight+nRowH*3+6;
       canvas.drawText("行五", nFiveX, nFiveY, paint);
       paint.setColor(Color.GRAY);
       canvas.drawLine(nCol*0, nFiveY+nSlope, nWidth-1, nFiveY+nSlope, paint);

       paint.setColor(Color.BLACK);
       int nTrigY = nTmpHeight+nRowH*4+9;
       canvas.drawText("位卦", nFiveX, nTrigY, paint);
       paint.setColor(Color.GRAY);
       canvas.drawLine(nCol*1, nTrigY+nSlope, nWidth-1, nTrigY+nSlope, paint);

       paint.setColor(Color.BLACK);
       int nColTypY = nTmpHeight+nRowH*5+12;
       canvas.drawText("色屬", nFiveX, nColTypY, paint);
       paint.setColor(Color.GRAY);
       canvas.drawLine(nCol*1, nColTypY+nSlope, nWidth-1, nColTypY+nSlope, paint);

       paint.setColor(Color.BLACK);
       int nDirY = nTmpHeight+nRowH*6+15;
       canvas.drawText("位方", nFiveX, nDirY, paint);
       paint.setColor(Color.GRAY);
       canvas.drawLine(nCol*0, nDirY+nSlope, nWidth-1, nDirY+nSlope, paint);

       paint.setTextSize(TextSize4);    
       paint.setColor(Color.BLACK);        // 黑色
       
       // nShift moves data 11 px right only at density 320; nSlope2 and nSlope3 are non-zero only
       // at density 240.
       int nShift = 0;
       
       if (CFarmcale2100.density == 320)
        nShift = 11;
       else
        nShift = 0;
       
       int nSlope2 = 0, nSlope3 = 0;
       
       if (CFarmcale2100.density == 240)
        {
       	 nSlope2 = TextSize4;
       	 nSlope3 = 5;
        }

       // Centre of column 6, used for the centred 吉, 凶, 內 and 文 labels.
       int nCenterX = nCol*6+(nWidth-nCol*6)/2;
       
       if (CFarmcale2100.density == 320)
        {
         paint.setTextAlign(Paint.Align.CENTER);
         canvas.drawText("吉", nCenterX, nTmpHeight+TextSize4+(TextSize4+2)*7+3, paint);  
         canvas.drawText("凶", nCenterX, nTmpHeight+TextSize4*3+(TextSize4+2)*7+3, paint);  
         paint.setTextAlign(Paint.Align.LEFT);
        }
       else if (CFarmcale2100.density < 480)
        {
         paint.setTextAlign(Paint.Align.CENTER);
         canvas.drawText("吉", nCenterX, nTmpHeight+nRowH*7+15+2, paint);  
         canvas.drawText("凶", nCenterX, nTmpHeight+nRowH*8+21+6+nSlope2, paint);  
         paint.setTextAlign(Paint.Align.LEFT);
        }
       else
        {
         paint.setTextAlign(Paint.Align.CENTER);
         canvas.drawText("吉", nCenterX, nTmpHeight+nRowH*7+15+6, paint);  
         canvas.drawText("凶", nCenterX, nTmpHeight+nRowH*8+21+52+nSlope2, paint);  
         paint.setTextAlign(Paint.Align.LEFT);
        }

       paint.setColor(Color.GRAY);         // 灰色

       if (CFarmcale2100.density == 320)
        {
         canvas.drawLine(nCol*1, nTmpHeight+nRowH*9+42+6+3+nSlope2+nSlope3, nWidth-1, nTmpHeight+nRowH*9+42+6+3+nSlope2+nSlope3, paint);
        }
       else if (CFarmcale2100.density < 480)
        canvas.drawLine(nCol*1, nTmpHeight+nRowH*8+21+6+3+nSlope2+nSlope3, nWidth-1, nTmpHeight+nRowH*8+21+6+3+nSlope2+nSlope3, paint);
       else
        canvas.drawLine(nCol*1, nTmpHeight+nRowH*8+21+6+65+nSlope2+nSlope3, nWidth-1, nTmpHeight+nRowH*8+21+6+65+nSlope2+nSlope3, paint);
    
       paint.setColor(Color.BLACK);
       
       if (CFarmcale2100.density == 320)
        {
         paint.setTextAlign(Paint.Align.CENTER);
         canvas.drawText("內", nCenterX, nTmpHeight+(TextSize4-1)+(TextSize4*11+7)+nSlope3, paint);  
         paint.setTextAlign(Paint.Align.LEFT);
        }
       else if (CFarmcale2100.density < 480)
        {
         paint.setTextAlign(Paint.Align.CENTER);
         canvas.drawText("內", nCenterX, nTmpHeight+nRowH*10+12+1+nSlope2, paint);  
         paint.setTextAlign(Paint.Align.LEFT);
        }
       else
        {
         paint.setTextAlign(Paint.Align.CENTER);
         canvas.drawText("內", nCenterX, nTmpHeight+nRowH*10+12+15+nSlope2, paint);  
         paint.setTextAlign(Paint.Align.LEFT);
        }
       
       paint.setTextAlign(Paint.Align.CENTER);
       canvas.drawText("文", nCenterX, nHeight-nBtn-0-9, paint);  
       paint.setTextAlign(Paint.Align.LEFT);

       int nWide = 0;
       
       if (CFarmcale2100.density < 480)
        nWide = 0;
       else
        nWide = 20;
       
       paint.setTextSize(TextSize1);    

       // Column 0's x position for the vertical 三才局 heading and the three-talents text under it.
       int nTreeX = nShift+nCol*0+(nCol/2-(TextSize1-9))+nWide;
       
       for (int i = 0; i < 3; i++)
        canvas.drawText("三才局".substring(i, i+1), nTreeX, nTmpHeight+(i+1)*TextSize1+1+1, paint);
    
       // Reads the static arrays that the sw 1 query branch fills; if this page draws first, the
       // null count strings make parseInt throw.
       if (bQuery)
        {    	 
         try   // 防錯
          {
           // STree_Good_Bad stays null until TreeGoodBad has once returned text with a semicolon.
           if (STree_Good_Bad == null)
            STree_Good_Bad = "";       // 防 Null Pointer
           TreeGoodBadColor(STree_Good_Bad, paint);
          }
         catch (Exception e) {}
    	     
         // One character per line, starting under the three-character heading.
         for (int i = 0; i < STreeStr.length(); i++)
          canvas.drawText(STreeStr.substring(i, i+1), nTreeX, nTmpHeight+(TextSize1+1)*(i+1)+TextSize1*3+11, paint);

         if (CFarmcale2100.density < 480) 
          {
           for (int i = 0; i < STree_Good_Bad.length(); i++)
            canvas.drawText(STree_Good_Bad.substring(i, i+1), nTreeX, nTmpHeight+(TextSize1+1)*(i+1)+TextSize1*8, paint);
          }
         else
          {
          	for (int i = 0; i < STree_Good_Bad.length(); i++)
           	  canvas.drawText(STree_Good_Bad.substring(i, i+1), nTreeX, nTmpHeight+(TextSize1+1)*(i+1)+TextSize1*7+8, paint);
          }
    
         paint.setTextSize(TextSize3);
       
         // i runs from 5 down to 1 while index 5-i runs 0 to 4, placing 總格 in column 5 and 外格 in
         // column 1, as in the headers.
         for (int i = 5; i > 0; i--)  // 依格順序畫格列
          { 
           NameCountColor(Integer.parseInt(SName_Count_Total[5-i]), paint);
        
           // One-digit counts move right by 4 px compared with two-digit ones to keep them
           // centred; large screens add 30 more.
           if (SName_Count_Total[5-i].length() == 1)
            {
             if (CFarmcale2100.density < 480) 
              canvas.drawText(SName_Count_Total[5-i], nShift+nCol*i+(nCol/2-(TextSize3-10)), nStrokeY, paint);
             else
              canvas.drawText(SName_Count_Total[5-i], nShift+nCol*i+(nCol/2-(TextSize3-10))+30, nStrokeY, paint);
            }
           else
            {
             canvas.drawText(SName_Count_Total[5-i], nShift+nCol*i+(nCol/2-(TextSize3-6))+nWide, nStrokeY, paint);
            }

           canvas.drawText(SFive[5-i], nCol*i+nHeadX, nFiveY, paint);
           canvas.drawText(STrig[5-i], nShift+nCol*i+(nCol/2-(TextSize3-6))+nWide, nTrigY, paint);
           canvas.drawText(SColTyp[5-i], nShift+nCol*i+(nCol/2-(TextSize3-6))+nWide, nColTypY, paint);
           canvas.drawText(SDir[5-i], nShift+nCol*i+(nCol/2-(TextSize3-6))+nWide, nDirY, paint);
           
           paint.setTextSize(TextSize4);
           BadGoodColor(SGood_Bad[5-i], paint);
           
           // A one-character rating is drawn once; longer ones such as 吉帶凶 are stacked one
           // character per line.
           if (SGood_Bad[5-i].length() == 1)
            {
             if (CFarmcale2100.density < 480) 
              canvas.drawText(SGood_Bad[5-i], nShift+nCol*i+(nCol/2-(TextSize4-7))+nWide, nTmpHeight+(TextSize4+2)*9-2, paint); 
             else
              canvas.drawText(SGood_Bad[5-i], nShift+nCol*i+(nCol/2-(TextSize4-7))+nWide, nTmpHeight+(TextSize4+2)*8+6, paint); 
            }
           else 
            {
             for (int j = 0; j < SGood_Bad[5-i].length(); j++)                    	
              {
               if (CFarmcale2100.density < 480) 
                canvas.drawText(SGood_Bad[5-i].substring(j, j+1), nCol/2-(TextSize4-7)+nShift+nCol*i+nWide, nTmpHeight+(j+1)*TextSize4+(TextSize4+2)*7+3, paint);
               else
                canvas.drawText(SGood_Bad[5-i].substring(j, j+1), nCol/2-(TextSize4-7)+nShift+nCol*i+nWide, nTmpHeight+(j+1)*TextSize4+(TextSize4+2)*6+23, paint);
              }
            }
              
           // At density 160 nRows is 10 unless half the message is longer than (usable height -
           // 150) / 12, e.g. a usable height of 210 and a 40-character message give 5 rows; the
           // first loop draws characters 0 to nRows-1 in the right column and the second
           // characters 10 onward in the left.
           if (CFarmcale2100.density == 160)
            {             
       	     int nRows = 10;
       	     
       	     if (SGood_Bad_Msg[5-i].length() / 2 > (nHeight-nBtn-150) / 12)
       	      nRows = (nHeight-nBtn-150) / 12;
       	     	
       	     for (int j = 0; j < nRows; j++)
       	      {
       	       // Full-width commas are moved up 4 px and right 1 px so they sit at the corner of
       	       // the cell.
       	       if (SGood_Bad_Msg[5-i].substring(0+j,1+j).equals("，"))
       	  	    canvas.drawText(SGood_Bad_Msg[5-i].substring(0+j, 1+j), nCol/2+1+nCol*i+1, nTmpHeight+(j+1)*12+150-4, paint);
       	  	   else
       	  	    canvas.drawText(SGood_Bad_Msg[5-i].substring(0+j, 1+j), nCol/2+1+nCol*i, nTmpHeight+(j+1)*12+150, paint);
       	      }

       	     // The second column always starts at character 10, so the message must have at least
       	     // 10 + nRows characters or substring throws.
       	     for (int j = 0; j < nRows; j++)                    	
       	      {
       	       if (SGood_Bad_Msg[5-i].substring(10+j,11+j).equals("，"))
       	  	    canvas.drawText(SGood_Bad_Msg[5-i].substring(10+j, 11+j), nCol/2-12+nCol*i+1, nTmpHeight+(j+1)*12+150-4, paint);
       	       else if (SGood_Bad_Msg[5-i].substring(10+j,11+j).equals("。"))
       	  	    canvas.drawText(SGood_Bad_Msg[5-i].substring(10+j, 11+j), nCol/2-12+nCol*i+5, nTmpHeight+(j+1)*12+150-4, paint);
       	  	   else
       	  	    canvas.drawText(SGood_Bad_Msg[5-i].substring(10+j, 11+j), nCol/2-12+nCol*i, nTmpHeight+(j+1)*12+150, paint);
       	      }
            }
           else if (CFarmcale2100.density < 480) 
            {            
             // Other densities always draw two columns of 10, so each message needs at least 20
             // characters.
             for (int j = 0; j < 10; j++)
              {
               if (SGood_Bad_Msg[5-i].substring(0+j,1+j).equals("，"))
            	canvas.drawText(SGood_Bad_Msg[5-i].substring(0+j, 1+j), nCol/2+1+nCol*i+1, nTmpHeight+(TextSize4-1)*(j+1)+(TextSize4*11+7)-4+nSlope3, paint);
               else
                canvas.drawText(SGood_Bad_Msg[5-i].substring(0+j, 1+j), nCol/2+1+nCol*i, nTmpHeight+(TextSize4-1)*(j+1)+(TextSize4*11+7)+nSlope3, paint);
              }

             for (int j = 0; j < 10; j++)                    	
              {
               if (SGood_Bad_Msg[5-i].substring(10+j,11+j).equals("，"))
                canvas.drawText(SGood_Bad_Msg[5-i].substring(10+j, 11+j), nCol/2-(TextSize4-1)+nCol*i+1, nTmpHeight+(TextSize4-1)*(j+1)+(TextSize4*11+7)-4+nSlope3, paint);
               else if (SGood_Bad_Msg[5-i].substring(10+j,11+j).equals("。"))
                canvas.drawText(SGood_Bad_Msg[5-i].substring(10+j, 11+j), nCol/2-(TextSize4-1)+nCol*i+5, nTmpHeight+(TextSize4-1)*(j+1)+(TextSize4*11+7)-4+nSlope3, paint);
               else
                canvas.drawText(SGood_Bad_Msg[5-i].substring(10+j, 11+j), nCol/2-(TextSize4-1)+nCol*i, nTmpHeight+(TextSize4-1)*(j+1)+(TextSize4*11+7)+nSlope3, paint);
              }
            }
           else
            {             
             for (int j = 0; j < 10; j++)
              {
               if (SGood_Bad_Msg[5-i].substring(0+j,1+j).equals("，"))
                canvas.drawText(SGood_Bad_Msg[5-i].substring(0+j, 1+j), nCol/2+1+nCol*i+1, nTmpHeight+(TextSize4-1)*(j+1)+(TextSize4*10-10)-4+nSlope3, paint);
               else
                canvas.drawText(SGood_Bad_Msg[5-i].substring(0+j, 1+j), nCol/2+1+nCol*i, nTmpHeight+(TextSize4-1)*(j+1)+(TextSize4*10-10)+nSlope3, paint);
              }
             
             for (int j = 0; j < 10; j++)                    	
              {
               if (SGood_Bad_Msg[5-i].substring(10+j,11+j).equals("，"))
                canvas.drawText(SGood_Bad_Msg[5-i].substring(10+j, 11+j), nCol/2-(TextSize4-1)+nCol*i+1, nTmpHeight+(TextSize4-1)*(j+1)+(TextSize4*10-10)-4+nSlope3, paint);
               else if (SGood_Bad_Msg[5-i].substring(10+j,11+j).equals("。"))
       	        canvas.drawText(SGood_Bad_Msg[5-i].substring(10+j, 11+j), nCol/2-(TextSize4-1)+nCol*i+5, nTmpHeight+(TextSize4-1)*(j+1)+(TextSize4*10-10)-4+nSlope3, paint);
       	       else
       	        canvas.drawText(SGood_Bad_Msg[5-i].substring(10+j, 11+j), nCol/2-(TextSize4-1)+nCol*i, nTmpHeight+(TextSize4-1)*(j+1)+(TextSize4*10-10)+nSlope3, paint);
              }
            }
          }
        }
      }
    }
    
    /**
     * Draws a beveled frame: black on the left and top, gray on the right and bottom; it leaves
     * the paint gray for the caller.
     */
    public void Draw3DRect(Canvas canvas, int x1, int y1, int x2, int y2, Paint paint)
    {
      paint.setColor(Color.BLACK);            // 黑色
      canvas.drawLine(x1, y1, x1, y2, paint);        // 起始線(左上至左下)
  
      canvas.drawLine(x1, y1, x2, y1, paint);        // 起始線(左上至右上)
      paint.setColor(Color.GRAY);             // 灰色
  
      canvas.drawLine(x1, y2, x2, y2, paint);        // 起始線(左下至右下)
      canvas.drawLine(x2, y1, x2, y2, paint);        // 起始線(右上至右下)
    }
    
    /**
     * Exact matches only: 吉 is dark red, 凶 green, 吉帶凶 olive, any other text blue.
     */
    public void BadGoodColor(String WareStr, Paint paint)
    {
      if (WareStr.equals("吉"))             // String比較
       paint.setColor(Color.rgb(128, 0, 0));
      else if (WareStr.equals("凶"))
       paint.setColor(Color.rgb(0 , 128, 0));
      else if (WareStr.equals("吉帶凶"))
       paint.setColor(Color.rgb(128, 128, 0));
      else
       paint.setColor(Color.BLUE);  
    }
    
    /**
     * Adds the multi-character three-talents ratings to the same colour groups as BadGoodColor;
     * unmatched text is blue.
     */
    public void TreeGoodBadColor(String WareStr, Paint paint)
    {
      if (WareStr.equals("吉") || WareStr.equals("大吉") || WareStr.equals("中吉"))         
       paint.setColor(Color.rgb(128, 0, 0));
      else if (WareStr.equals("凶"))
       paint.setColor(Color.rgb(0 , 128, 0));
      else if (WareStr.equals("吉帶凶") || WareStr.equals("吉凶爭衡") || WareStr.equals("吉凶各半") || WareStr.equals("吉多於凶") || WareStr.equals("凶多於吉"))
       paint.setColor(Color.rgb(128, 128, 0));
      else
       paint.setColor(Color.BLUE);  
    }
    
    /**
     * The alert has no buttons, so it closes by back or touch outside; the query dialog beneath
     * stays open.
     */
    private void ShowAlertDialog(String msg, String title)
    {
      AlertDialog.Builder dialog = new AlertDialog.Builder(Name.this);
      dialog.setTitle(title);
      dialog.setMessage(msg);
      dialog.show();
    }
    
    /**
     * Returns null when decoding throws.
     */
    public String UTF8Str(byte[] bytes)
    {
      String Str = null;
   	
      try
       {
        Str = new String(bytes, "UTF8");
       } 
      catch (Exception e) { }    
    	
      return Str;
    }
    
    /**
     * Picks a colour from the last digit in pairs, e.g. 35 ends in 5 and gives olive; a negative
     * count leaves a negative remainder that matches no case, keeping the previous colour.
     */
    public static void NameCountColor(int Name_Count_Total, Paint paint)
    {
      switch (Name_Count_Total%10)      // 字數依個位字尾次序換顏色
       {
        case 1:
        case 2:                    
          paint.setColor(Color.rgb(0 , 128, 0));
          break;         
        case 3:
        case 4:          
          paint.setColor(Color.rgb(128, 0, 0));
          break;
        case 5:
        case 6:          
          paint.setColor(Color.rgb(128, 128, 0));
          break;            
        case 7:
        case 8:      	 
          paint.setColor(Color.GRAY);
          break;
        case 9:            
        case 0:        	  
          paint.setColor(Color.BLUE);
          break;
       }      
    }
    
    /**
     * Same five colours as NameCountColor, rotated so digits 1 and 2 start at gray.
     */
    public void BadColor(int Name_Count_Total, Paint paint)
    {
      switch (Name_Count_Total%10)      // 字數依個位字尾次序換顏色
       {
        case 1:
        case 2:         
          paint.setColor(Color.GRAY);
          break;
        case 3:
        case 4:       
          paint.setColor(Color.BLUE);
          break;
        case 5:
        case 6:        
          paint.setColor(Color.rgb(0 , 128, 0));
          break;                
        case 7:
        case 8:              
          paint.setColor(Color.rgb(128, 0, 0));
          break;
        case 9:            
        case 0:          
          paint.setColor(Color.rgb(128, 128, 0));
          break;
       }
    }
    
    /**
     * Same cycle rotated to start at olive for digits 1 and 2.
     */
    public void MonColor(int Name_Count_Total, Paint paint)
    {
      switch (Name_Count_Total%10)      // 字數依個位字尾次序換顏色
       {
        case 1:
        case 2:         
          paint.setColor(Color.rgb(128, 128, 0));
          break;               
        case 3:
        case 4:          
          paint.setColor(Color.GRAY);
          break;        
        case 5:
        case 6:          
          paint.setColor(Color.BLUE);
          break;        
        case 7:
        case 8:          
          paint.setColor(Color.rgb(0 , 128, 0));
          break;                    
        case 9:            
        case 0:          
          paint.setColor(Color.rgb(128, 0, 0));
          break;
       }     
    }
    
    /**
     * Same cycle rotated to start at blue for digits 1 and 2.
     */
    public void LuckColor(int Name_Count_Total, Paint paint)
    {
      switch (Name_Count_Total%10)      // 字數依個位字尾次序換顏色
       {
        case 1:
        case 2:         
          paint.setColor(Color.BLUE);
          break;         
        case 3:
        case 4:         
          paint.setColor(Color.rgb(0 , 128, 0));
          break;
        case 5:
        case 6:          
          paint.setColor(Color.rgb(128, 0, 0));
          break;            
        case 7:
        case 8:          
          paint.setColor(Color.rgb(128, 128, 0));
          break;
        case 9:            
        case 0:        	  
          paint.setColor(Color.GRAY);
          break;
       }  	   
    }
    
    /**
     * Runs ServerReco on a new thread so the network call stays off the caller's thread; failures
     * only print a stack trace.
     */
    void ServerData()
    {
      Thread t1 = new Thread(new Runnable()
       {
        public void run()
        { 			
          try
           {        	
        	ServerReco();          	
           } 
          catch (Exception e) 
           {		
        	e.printStackTrace();
           }		 
        }
       });

      t1.start();
    }
    
    /**
     * Builds the query dialog for id 0 and wires its controls to the calculation; the dialog is
     * cached, so this runs once. Any other id gets a builder with a null view.
     */
    @Override
    protected Dialog onCreateDialog(int id) 
    {
      LayoutInflater inflater  = LayoutInflater.from(Name.this);
      AlertDialog.Builder builder  = new AlertDialog.Builder(Name.this);
      
      View view = null;
      
      switch (id)
       {
       	case 0:
          view = inflater.inflate(R.layout.name1_query, null);      // 載入 layout 檔
          break;
       }

      builder.setView(view);
      final Dialog alert2 =  builder.create();
      
      switch (id)
       {
       	case 0:
          final Button Button_Query = (Button) view.findViewById(R.id.name1_query_button); 
          // Looked up in the activity's layout, not the dialog's, so the counting-method label
          // sits on the main screen.
          TextView CaleWord = (TextView) findViewById(R.id.CaleWord);
          RadioGroup CaleWordgroup = (RadioGroup) view.findViewById(R.id.CaleWordgroup);
          RadioButton Kangxi = (RadioButton) view.findViewById(R.id.Kangxi);
          RadioButton Nows = (RadioButton) view.findViewById(R.id.Nows);
          
          Word_Edit = (EditText) view.findViewById(R.id.edittext_firstname);
          Name_Edit = (EditText) view.findViewById(R.id.edittext_name);
      
          // Matches CaleWordType's initial true, so radio and flag agree before any change.
          Kangxi.setChecked(true);
      
          // Defaults match the first-run sample that DrawText paints.
          Word_Edit.setText("秦");
          Name_Edit.setText("漢唐");
     	    
          // 選取所查算是康熙或現代筆劃
     	  
          CaleWordgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
           {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) 
             {
              if (checkedId == Kangxi.getId())
               CaleWordType = true;
              else
               CaleWordType = false;
             }
           });        
      
          Button_Query.setOnClickListener(new View.OnClickListener()
           {   
        	// Validates both parts, fills the slots, computes the five grids, then redraws and
        	// closes the dialog. On a validation error only an alert shows and the dialog stays
        	// open.
        	public void onClick(View view) 
        	 { 
        	  // 算姓名
        	 	
        	  if (CaleWordType)
        	   CaleWord.setText("康熙筆劃");
        	  else
        	   CaleWord.setText("現代筆劃");
        	 	
        	  int iWord1 = 0, iWord2 = 0;
        	  FirstName_Count = 0;
        	  
        	  Word = Word_Edit.getText().toString();
        	  Name_2 = Name_Edit.getText().toString();
        	  
        	  Word_Temp = Word;
        	  Name_Temp = Name_2;
        	   	     	  
        	  // Lengths below are of trimmed text and count UTF-16 units, so each part must be one
        	  // or two such units.
        	  Word = Word.trim();
        	  Name_2 = Name_2.trim();
        	  Word_Temp = Word_Temp.trim();
        	  Name_Temp = Name_Temp.trim();
        	  
        	  if (Word.length() == 0)
        	    ShowAlertDialog("姓氏不可空白 !", "狀態提示");
        	  else if (Word.length() > 2)
        	    ShowAlertDialog("姓氏不可超過 2個字 !", "狀態提示");
        	  else if (Name_2.length() == 0)
        	      ShowAlertDialog("名字不可空白 !", "狀態提示");
        	  else if (Name_2.length() > 2)
        		ShowAlertDialog("名字不可超過 2個字 !", "狀態提示");
        	  else
        	   {    	 
        	    // Clears every slot because Word_Calc appends hex text to Unicode and Big5_Code,
        	    // and DrawText reads an empty slot 0 or 3 as a one-character surname or given
        	    // name.
        	    for (int countx = 0; countx < 4; countx++)
        	     {
        	   	  Word_Str[countx]     = "";
        	   	  Unicode[countx]      = "";
        	   	  Big5_Code[countx]    = "";
        	   	  Sbushu_Str[countx]   = "";
        	   	  bush_hex[countx]     = "";
        	   	  nBushu_Count[countx] = 0;
        	     }
        	    
        	    boolean bCulate = false;
        	    int     iWord;
        	    
        	    // 單姓從第 1 格開始, 複姓從第 0 格開始
        	    if (Word_Temp.length() == 1)
        		 iWord = 1;     		
        	    else
        	     iWord = 0;
        	    
        	    iWord1 = 0;
        	    iWord2 = 0;
        	    
        	    while (iWord1 < Word_Temp.length())
        	     {
        	      // nCount and Word must both be set before Word_Calc, which reads them.
        	      nCount = iWord;
        	      Word_Str[iWord] = Word_Temp.substring(iWord2, iWord2+1); 
        	      
        	      Word = Word_Str[iWord];
           	      bCulate = Word_Calc();
           	      
           	      if (!bCulate)
           	       break;
           	      else
           	       FirstName_Count += nBushu_Count[nCount];
          
           	      iWord++;
           	      iWord1++;
           	      iWord2++;
        	     }
        	    
        	    // 天格 = 姓氏筆劃 (單姓加 1)
           	   
           	    if (bCulate)
           	     {
           	      // A one-character surname adds 1: 秦 with 10 strokes gives a 天格 of 11; a
           	      // two-character surname uses the sum of both.
           	      if (Word_Temp.length() == 1)
           	       Name_Count1 = nBushu_Count[1] + 1;
           	      else
           	       Name_Count1 = FirstName_Count;
        	      
             	  iWord1 = 0;
             	  iWord2 = 0;
        	      
                  while (iWord2 < Name_Temp.length())
        	       {
        	        // Given-name characters always fill slots 2 and 3.
        	        nCount = iWord1+2;
           	        Word_Str[nCount] = Name_Temp.substring(iWord2, iWord2+1); 	      
           	        Word = Word_Str[nCount];
           	        
           	        bCulate = Word_Calc();
           	        
          	        if (!bCulate) 
          	         break;
        	      
          	        iWord1++;
          	        iWord2++;
        	       }  	        	    
        	      
        	      if (bCulate)
        	       {
        	        // 人格 = 姓氏末字 + 名字首字, 地格 = 名字筆劃 (單名加 1)
       
     	            Name_Count2 = nBushu_Count[1] + nBushu_Count[2];
           	        
           	        if (Name_Temp.length() == 1)
           	         Name_Count3 = nBushu_Count[2] + 1;
     	            else
            	     Name_Count3 = nBushu_Count[2] + nBushu_Count[3];
           	    
        	        // 總格 = 全部字筆劃, 外格 = 總格 - 人格 (單姓、單名各加 1)
           	        
           	        Name_Count_Total = nBushu_Count[1];           	        
           	        if (Word_Temp.length() != 1)
           	         Name_Count_Total += nBushu_Count[0];        	      
           	        Name_Count_Total += nBushu_Count[2];        	      
           	        if (Name_Temp.length() != 1)
           	         Name_Count_Total += nBushu_Count[3];        	      
           	        Name_Count4 = Name_Count_Total - Name_Count2;        	      
           	        if (Word_Temp.length() == 1)
           	  		 Name_Count4++;        	      
           	        if (Name_Temp.length() == 1)
           	  		 Name_Count4++;        	      
           	        
           	        // Switches DrawText from the sample to the computed results on both pages.
           	        bFirst_Run = false;
           	        bQuery = true;

           	        textview_name.setText(" 姓 : " + Word_Temp + "      名 : " + Name_Temp);
        	       }
             	 }

           	    // Restored on every path that gets past validation, even when a character lookup
           	    // failed.
           	    CFarmcale2100.bDownloadReady = true;
           	     
           	    // Both pages must redraw; page 1 refills the static arrays that page 2 uses, and
           	    // showing page 0 again brings the updated name column into view.
           	    root.invalidate();
           	    drawview0.postInvalidate();
           	    drawview1.postInvalidate();           	     
           	    
           	    if (root.getCurScreen() == 1)
           	     root.snapToScreen(0, 0);        	        	    
        	    
           	 	alert2.dismiss();
        	   }
        	  }
           });
      	    
          break;
        }

       return alert2;
      }
     }
