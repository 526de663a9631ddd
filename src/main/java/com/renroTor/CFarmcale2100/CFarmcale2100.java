/*
 * Hosts a three-page scrolling day calendar and fills static per-month text tables that the draw
 * views and the detail screens read. On first start, onCreate reads the small settings files and
 * sets today's date. It then loads the data on a worker thread with a progress dialog. open_url
 * walks the twelve months, and each Read_file expands a bundled compressed resource and hands its
 * lines to parser_file, which splits them into the SLine*_Str grids. Years before 1900 come from a
 * server through open_url_12_month, GetServerData and ExpandData instead. Only after the load does
 * the UI thread set bDownloadReady, redraw the pages and release the orientation lock; the date
 * dialog, the today button and DownloadData repeat the same pattern when the year changes.
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimerTask;

/**
 * Main activity. It hosts the scrolling calendar pages, reads the settings, syncs the year from
 * network time and loads the data behind a progress dialog.
 *
 * Covers the deprecated ProgressDialog.setButton(CharSequence, OnClickListener) call in
 * DownloadData.
 */
@SuppressWarnings("deprecation")
public class CFarmcale2100 extends Activity {
	/**
	 * Cleared at the start of onCreate and set only after the twelve month tables are filled on
	 * the UI-thread callback, or at once when state is restored across a configuration change.
	 */
	public static boolean bDownloadReady=false;
	/**
	 * Static handle to the scrolling container found in onCreate; each load invalidates it after
	 * the tables are filled, and init_scrollview adds the three pages to it.
	 */
	public static ScrollLayoutFast root;	
	/**
	 * Pixel height of the system status bar, looked up once by resource name in onCreate.
	 */
	public static int nStatusBarHeight;
	
	/**
	 * Per-page copies of nWeek; every load and date change resets all three to nWeek so the three
	 * pages start on the same week row.
	 */
	public int nWeek1=0;
	public int nWeek2=0;
	public int nWeek3=0;
	
	/**
	 * Per-page copies of nQuery_Month, reset together with nWeek1..3 after each load.
	 */
	public int nQuery_Month1=0;
	public int nQuery_Month2=0;
	public int nQuery_Month3=0;

	public int nLeftRight=0;
	public int nFirstScrollLeftRight=0;
	public boolean bFirstTouch=true;
	public boolean bTouchLeft=false;
	public boolean bTouchRight = false;
	public boolean bTouchMonth = false;
    /**
     * Set by the GetNetTime worker once a network year has been accepted and saved.
     */
    public boolean CheckSntpTime=false;
    /**
     * Cleared by DownloadData when its load finishes on the UI thread.
     */
    public boolean bDownloadData=false;
    public boolean bEndYear = false;
    public boolean bTouchMove=false;
    
    /**
     * Third token of settings.txt; a missing or non-numeric token leaves 0.
     */
    static int CaleType;
    static int nWidth;
    static int nHeight;
    /**
     * Screen density in dots per inch (logical density times 160, e.g. 2.0 gives 320), later
     * replaced by Read_FontSet on first start or by the value kept in RetValue; it picks text
     * sizes, row heights and wheel text size.
     */
    static int density;
	/**
	 * When 1, open_advfile and open_yearfile read from the alternate path on their host; any other
	 * value uses the main path.
	 */
	static int nRelease_Mode=2;
	/**
	 * Week row of the selected day within the month page: days 1-7 give 0, 8-14 give 1, 15-21 give
	 * 2, 22-28 give 3 and 29 on give 4.
	 */
	int nWeek;
    static int nToday_Day;
    static int nToday_Mon;
    static int nToday_Year;
    static int nQuery_Day;
    static int nQuery_Month;
    static int nQuery_Year;
    /**
     * Created only on first start; later used by open_url_12_month, open_yearfile and menu case
     * 1005, so it keeps the time of that first start.
     */
    static Calendar calendar;
    static int nAlarm_Hour;
    static int nDialog_Query_Day;
    static int nDialog_Query_Month;
    /**
     * Mirror of the query year written whenever the date dialog or onCreate sets nQuery_Year.
     */
    static int nDialog_Queyr_Yeare;
    public static String SYearView_Year;
    public static String SYearLock_Year;
    public static String SHourView_Year;
    public static String SHourView_Month;
    public static String SHourView_Day;
    /**
     * When 2, any year before 1900 needs a connected network before a screen that downloads data
     * is opened.
     */
    static int nCheck_Network=2;
    static String SRecv_Month;
    static String SRecv_Day;
    /**
     * First settings token: selects the region list Select_City reads; CitySel below is the second
     * token and a 1-based index into that list.
     */
    static int LocalSel=0;
    static String SRecv_SL;
    static int CitySel=0;
    /**
     * Indexed by the value Calconv leaves in slot 8 of its array; Read_file pairs it with Zhi to
     * build row 6 and the LunarSoundWX key.
     */
    public static final String[] Gan = { "\u7532", "\u4e59", "\u4e19", "\u4e01", "\u620a", "\u5df1", "\u5e9a", "\u8f9b", "\u58ec", "\u7678" };
    /**
     * Indexed by the value Calconv leaves in slot 9 of its array.
     */
    public static final String[] Zhi = { "\u5b50", "\u4e11", "\u5bc5", "\u536f", "\u8fb0", "\u5df3", "\u5348", "\u672a", "\u7533", "\u9149", "\u620c", "\u4ea5" };
    /**
     * Output buffer for the native ExpandFile; both buffers are static and reused by every load,
     * so only one load should run at a time.
     */
    static byte[] Expbuff=new byte[800000];
	/**
	 * Input buffer holding either a whole raw resource file or a server response; GetServerData
	 * refuses responses that would not fit.
	 */
	static byte[] Totbuf=new byte[250000];
	/**
	 * Set true when open_url_12_month starts and false only if its 180-second limit is reached.
	 */
	static boolean bReadFile_OK = false;

	/**
	 * Every grid here is indexed [month 0-11][column 0-32]; a column is one cell of the month
	 * page, and parser_file fills columns 0 to nDay-1 from the matching text row.
	 */
	static String[][] SLine1_Str=new String[12][33]; //日
	static String[][] SLine2_Str=new String[12][33];
	static String[][] SLine3_Str=new String[12][33];
	static String[][] SLine4_Str=new String[12][33];
	static String[][] SLine5_Str=new String[12][33];
	static String[][] SLine6_Str=new String[12][33]; //日(干支)
	static String[][] SLine7_Str=new String[12][33];
	static String[][] SLine8_Str=new String[12][33];
	static String[][] SLine9_Str=new String[12][33];
	static String[][] SLine10_Str=new String[12][33];
	
	static String[][] SLine11_Str=new String[12][33];
	static String[][] SLine12_Str=new String[12][33];
	static String[][] SLine13_Str=new String[12][33];
	static String[][] SLine14_Str=new String[12][33];
	static String[][] SLine15_Str=new String[12][33];
	static String[][] SLine16_Str=new String[12][33];
	static String[][] SLine17_Str=new String[12][33];

    static String[][] SLine18_Str=new String[12][33];
	static String[][] SLine19_Str=new String[12][33];
	static String[][] SLine20_Str=new String[12][33]; 
	static String[][] SLine21_Str=new String[12][33];
	static String[][] SLine22_Str=new String[12][33];
	static String[][] SLine23_Str=new String[12][33];
	static String[][] SLine24_Str=new String[12][33];
	
	/**
	 * These grids keep a single string per month in column 0, taken from the month-level rows of
	 * the text.
	 */
	static String[][] SLine25_Str=new String[12][1];
	static String[][] SLine26_Str=new String[12][1];
	static String[][] SLine27_Str=new String[12][1];
	static String[][] SLine28_Str=new String[12][1];
	static String[][] SLine29_Str=new String[12][1];
	static String[][] SLine30_Str=new String[12][1];
	static String[][] SLine31_Str=new String[12][1];
	static String[][] SLine32_Str=new String[12][1];
	static String[][] SLine33_Str=new String[12][1];
	static String[][] SLine34_Str=new String[12][1];

	static String[][] SLine35_Str=new String[12][1];
	static String[][] SLine36_Str=new String[12][1];
	static String[][] SLine37_Str=new String[12][1];
	static String[][] SLine38_Str=new String[12][1];
	static String[][] SLine39_Str=new String[12][1];
	static String[][] SLine40_Str=new String[12][1];
	/**
	 * Rows 44-46 receive the first, second and third character of the GetYanYinHon result for each
	 * column.
	 */
	static String[][] SLine41_Str=new String[12][33];
	static String[][] SLine42_Str=new String[12][33];
	static String[][] SLine43_Str=new String[12][33];
	static String[][] SLine44_Str=new String[12][33];
	static String[][] SLine45_Str=new String[12][33];
	static String SLine46_Str[][]=new String[12][33]; 
	/**
	 * Per-column lunar month name: parser_file stores the month number as text (negative for a
	 * leap month), Luarn_Conv turns it into words, and a later step may prefix the leap mark.
	 */
	static String[][] SLuanMonth_Str=new String[12][33];
	
	public static final String[] LunarMansions = { "\u89d2", "\u4ea2", "\u6c10",  //角宿 亢宿 氐宿
        "\u623f", "\u5fc3", "\u5c3e", "\u7b95",  //房宿 心宿 尾宿 箕宿
        "\u6597", "\u725b", "\u5973", "\u865b",  //斗宿 牛宿 女宿 虛宿
        "\u5371", "\u5ba4", "\u58c1", "\u594e",  //危宿 室宿 壁宿 奎宿
        "\u5a41", "\u80c3", "\u6634", "\u7562",  //婁宿 胃宿 昴宿 畢宿
        "\u89dc", "\u53c3", "\u4e95", "\u9b3c",  //觜宿 參宿 井宿 鬼宿
        "\u67f3", "\u661f", "\u5f35", "\u7ffc",  //柳宿 星宿 張宿 翼宿
        "\u8eeb" }; //軫宿
	/**
	 * Twenty-four names that parser_file searches for in each day's row-4 text to append the term
	 * text from SLine28 or SLine33.
	 */
	private static final String[] LunarHolDay = { "\u5c0f\u5bd2", "\u5927\u5bd2", "\u7acb\u6625", "\u96e8\u6c34",
        "\u9a5a\u87c4", "\u6625\u5206", "\u6e05\u660e", "\u7a40\u96e8", "\u7acb\u590f", "\u5c0f\u6eff",
        "\u8292\u7a2e", "\u590f\u81f3", "\u5c0f\u6691", "\u5927\u6691", "\u7acb\u79cb", "\u8655\u6691",
        "\u767d\u9732", "\u79cb\u5206", "\u5bd2\u9732", "\u971c\u964d", "\u7acb\u51ac", "\u5c0f\u96ea",
        "\u5927\u96ea", "\u51ac\u81f3" };
	/**
	 * Sixty two-character entries; menu case 1002 and DetailView find the day's entry by swapping
	 * the two characters of the row-6 text, and a positive Calconv result r selects entry r-1.
	 */
	public static final String[] LunarYear = { "\u7532\u5b50", "\u4e59\u4e11", "\u4e19\u5bc5", "\u4e01\u536f",
        "\u620a\u8fb0", "\u5df1\u5df3", "\u5e9a\u5348", "\u8f9b\u672a", "\u58ec\u7533", "\u7678\u9149",
        "\u7532\u620c", "\u4e59\u4ea5", "\u4e19\u5b50", "\u4e01\u4e11", "\u620a\u5bc5", "\u5df1\u536f",
        "\u5e9a\u8fb0", "\u8f9b\u5df3", "\u58ec\u5348", "\u7678\u672a", "\u7532\u7533", "\u4e59\u9149",
        "\u4e19\u620c", "\u4e01\u4ea5", "\u620a\u5b50", "\u5df1\u4e11", "\u5e9a\u5bc5", "\u8f9b\u536f",
        "\u58ec\u8fb0", "\u7678\u5df3", "\u7532\u5348", "\u4e59\u672a", "\u4e19\u7533", "\u4e01\u9149",
        "\u620a\u620c", "\u5df1\u4ea5", "\u5e9a\u5b50", "\u8f9b\u4e11", "\u58ec\u5bc5", "\u7678\u536f",
        "\u7532\u8fb0", "\u4e59\u5df3", "\u4e19\u5348", "\u4e01\u672a", "\u620a\u7533", "\u5df1\u9149",
        "\u5e9a\u620c", "\u8f9b\u4ea5", "\u58ec\u5b50", "\u7678\u4e11", "\u7532\u5bc5", "\u4e59\u536f",
        "\u4e19\u8fb0", "\u4e01\u5df3", "\u620a\u5348", "\u5df1\u672a", "\u5e9a\u7533", "\u8f9b\u9149",
        "\u58ec\u620c", "\u7678\u4ea5" };
	/**
	 * Opaque white by default; Read_BKColor replaces it with the chosen scheme colour.
	 */
	static int nBackColor=0xFFFFFFFF;	
	/**
	 * Message 1 comes from UnspecifiedTask after the text file is read and copies SAdv_String into
	 * SDateAdvStr when it is non-empty; message 2 comes after the first load and opens
	 * TranslucentButton 100 ms later.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
         if(msg.what==1)
         {
        	 if( SAdv_String.length()>0 ) SDateAdvStr=SAdv_String;
         }
         else if(msg.what==2) 
         {  
			 new Handler().postDelayed(new Runnable(){
					
					public void run() {
						
					startActivity( new Intent(CFarmcale2100.this,TranslucentButton.class)  );	

			    	 }
				 }, 100L);
         }
        }
	};
	
	/**
	 * Filled once in onCreate from the two native character lists; translate uses it to turn row
	 * text and SDateAdvStr into the other character set when WordType is 0.
	 */
	public static final Map<Character, Character> Tran2Simp = 
	new HashMap<Character, Character>();
	
	public static final Map<Character, Character> Simp2Tran = 
	new HashMap<Character, Character>();
		
	int nRand;
	/**
	 * For each month, up to three column indexes whose row-2 token is "七", in the order met, with
	 * -1 for unused slots; the selection and search code push the cell index past the first two.
	 */
	static int[][] n24_Weather = new int[12][3];
	Animation mTranslateAnimation;
	
	static long TimeDiff=0L;
	/**
	 * Read from wordtype.txt: 0 makes parser_file and onCreate convert text with Tran2Simp,
	 * anything else keeps the text as read.
	 */
	static int WordType=1;
	/**
	 * Read from eratype.txt: "1" gives 1, "0" gives 0 and any other content gives 2.
	 */
	static int EraType=0;
	static int WinEffice=0;
	
	static final CharSequence[] years = new String[4170];
	static final CharSequence[] months=new String[12];
	static final CharSequence[] days=new String[31];
	/**
	 * Five parts written by SetChiWei: place name, longitude whole and fraction digits, latitude
	 * whole and fraction digits.
	 */
	static String[] SCity=new String[5];
    /**
     * Static and replaced by each new load; loaders add one step per month to a maximum of 12 and
     * the UI-thread callback dismisses whichever dialog the field holds then.
     */
    public static ProgressDialog pdialog = null;
    
    /**
     * Base address handed to DateToURL for server downloads; SerLocal is the sixth settings token.
     */
    static String SerURL="";
    static String SerLocal="";
    static String SAdv_String="";
    static String SLunar_Hour="";
    /**
     * Longitude and latitude text used when LocalSel is 7; settings tokens 4 and 5 replace them
     * when non-empty.
     */
    static String ChiString="121.30";
    static String WeiString="25.03";
    static String SWrongMessage="\u7db2\u8def\u672a\u9023\u7dda  \u6216 \u7db2\u8def\u9023\u7dda\u5931\u6557";
    /**
     * 23 below 240 dpi, otherwise 31.
     */
    static int nGoogle_bar=23;
    /**
     * Newest year with full data; parser_file shows placeholders for later years, except January
     * and February of the following year, and menu cases 1003 and 1005 check against it.
     */
    static int nServer_Year=0;
    static String SRecv_Memo=null;
	/**
	 * Range of the year wheel; the wheel item index is the year minus START_YEAR, so 2024 is item
	 * 4093.
	 */
	private static int START_YEAR = -2069, END_YEAR = 2100;
	/**
	 * Text appended to the date line by SearchDate; onCreate converts it per WordType and message
	 * 1 may replace it with the downloaded text.
	 */
	public static String SDateAdvStr = "\u91d1\u525b\u7d93\u4e4b\u56db\u53e5\u5048\u8a9e : \u7121\u6211\u76f8\uff0c\u7121\u4eba\u76f8\uff0c\u7121\u773e\u751f\u76f8\uff0c\u7121\u58fd\u8005\u76f8\u3002\u51e1\u6240\u6709\u76f8\uff0c\u7686\u662f\u865b\u5984\u3002\u82e5\u898b\u8af8\u76f8\u975e\u76f8\uff0c\u5247\u898b\u5982\u4f86\u3002\u82e5\u4ee5\u8272\u898b\u6211\uff0c\u4ee5\u97f3\u8072\u6c42\u6211\uff0c\u662f\u4eba\u884c\u90aa\u9053\uff0c\u4e0d\u80fd\u898b\u5982\u4f86\u3002\u4e00\u5207\u6709\u70ba\u6cd5\uff0c\u5982\u5922\u5e7b\u6ce1\u5f71\uff0c\u5982\u9732\u4ea6\u5982\u96fb\uff0c\u61c9\u4f5c\u5982\u662f\u89c0\u3002\u85e5\u5e2b\u5048 : \u85e5\u5e2b\u5982\u4f86\u7409\u7483\u5149\uff0c\u7130\u7db2\u838a\u56b4\u7121\u7b49\u502b\uff0c\u7121\u908a\u884c\u9858\u5229\u6709\u60c5\uff0c\u81ea\u9042\u6240\u6c42\u7686\u4e0d\u9000\u3002\u89e3\u7d50\u89e3\u7d50\u89e3\u51a4\u7d50\uff0c\u89e3\u4e86\u591a\u5c11\u51a4\u548c\u696d\u3002\u6d17\u5fc3\u6d74\u616e\u767c\u8654\u8aa0\uff0c\u4eca\u5c0d\u4f5b\u524d\u6c42\u89e3\u7d50\u3002\u5468\u6613 : \u5929\u884c\u5065\uff0c\u541b\u5b50\u4ee5\u81ea\u5f37\u4e0d\u606f\u3002\u5730\u52e2\u5764\uff0c\u541b\u5b50\u4ee5\u539a\u5fb7\u8f09\u7269\u3002\u5143\u8005\u5584\u4e4b\u9577\u4e5f\uff0e\u4ea8\u8005\u5609\u4e4b\u6703\u4e5f\uff0e\u5229\u8005\u7fa9\u4e4b\u548c\u4e5f\uff0e\u8c9e\u8005\u4e8b\u4e4b\u5e79\u4e5f\uff0e\u541b\u5b50\u9ad4\u4ec1\uff0e\u8db3\u4ee5\u9577\u4eba\uff0e\u5609\u6703\u8db3\u4ee5\u5408\u79ae\uff0e\u5229\u7269\u8db3\u4ee5\u548c\u7fa9\uff0e\u8c9e\u56fa\u8db3\u4ee5\u5e79\u4e8b\uff0e\u541b\u5b50\u884c\u6b64\u56db\u5fb7\u8005\uff0e\u6545\u66f0\u4e7e\u5143\u4ea8\u5229\u8c9e\u3002\u5764\u81f3\u67d4\u800c\u52d5\u4e5f\u525b\uff0c\u81f3\u975c\u800c\u5fb7\u65b9\uff0c\u5f8c\u5f97\u4e3b\u800c\u6709\u5e38\uff0c\u542b\u842c\u7269\u800c\u5316\u5149\u3002\u5764\u9053\u5176\u9806\u4e4e\uff0c\u627f\u5929\u800c\u6642\u884c\u3002\u7a4d\u5584\u4e4b\u5bb6\uff0c\u5fc5\u6709\u9918\u6176\uff1b\u7a4d\u4e0d\u5584\u4e4b\u5bb6\uff0c\u5fc5\u6709\u9918\u6b83\u3002E-Mail : contact@mail.example";

    TextView AdvertisingStr;
    TextView DateStr;
    RelativeLayout MainLayout;
    int NetWorkSta;
    ViewGroup container1;
    ViewGroup container2;
    public CFarmcaleDrawView drawview0;
    public CFarmcaleDrawView drawview1;
    public CFarmcaleDrawView drawview2;
    private LayoutInflater mInflater;
    WheelView wv_day;
    WheelView wv_month;
    WheelView wv_year;
    /**
     * Raw text lines of each month as read: Read_file stores 26 lines, ExpandData up to 43, and
     * parser_file reads them by fixed row number.
     */
    String[][] SText_File_Str=new String[12][43];
    /**
     * Number of row-1 tokens per month before the first "Ed" marker; it bounds every per-column
     * loop in parser_file.
     */
    int[] nDay=new int[12];
    int nButton=1;
    /**
     * Selected cell 0-6 within the week row, computed as day % 7 - 1 with -1 mapped to 6, so day 1
     * is cell 0 and day 14 is cell 6.
     */
    int nKeySelectItem=-1;
    public boolean bScrollLayout=false;
    boolean TouchMove=false;
    boolean bKeyDown=false;
    boolean bBeforWeek=false;
    boolean bAfterWeek=false;
    private Handler handler=new Handler();
    public boolean bDrawSearchDate=false;
    public boolean bHaveDate=true;

    /**
     * Listens for three broadcast actions; the Menu action carries an int extra "MemuID" from 1001
     * to 1008, and any other value, including the default 0, does nothing.
     */
    private BroadcastReceiver MenuAction = new BroadcastReceiver() {
		 public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            // getAction is compared with each action string in turn; the first match decides
	            // what runs.
	            if (action.equals("com.CFarmcale2100.SimpleExit") )
	            {   
	            	CFarmcale2100.this.finish();
	            }
	            else if (action.equals("com.CFarmcale2100.StartMenu") )
	            {   			    	 
	              Intent intent1=new Intent();
	              intent1.setClass(CFarmcale2100.this, TranslucentButton.class);
	              CFarmcale2100.this.startActivity(intent1);    
			      
	            } 
	            else if (action.equals("com.CFarmcale2100.Menu") )
	            {   	
	  
	            	Intent intent1=new Intent();
	              Bundle b1 = new Bundle();
	              int m1 = intent.getIntExtra("MemuID", 0);
	              switch(m1)
	                {
		              case 1001:
		            		 DetailView();
		            		 
			              break;
		              case 1002: // 日時局
		            	  
		            	  // Years before 1900 need the network while nCheck_Network is 2; without
		            	  // a connection this shows a dialog and returns before any screen is
		            	  // opened.
		            	  if( nQuery_Year<1900 )
		            	  {
			            	  if(nCheck_Network==2 )
			            	  {
		            			GetNetWorkSta();
		            			if(NetWorkSta!=2)
		           			 	{
		            				OK_Dlg("網路未連線 , 請先連上網路...");
		            				return;
		           			 	}
			            	  }
		            	  }
		            	  
						// Column of the selected cell, already pushed past the marker columns; 33
						// or more, or an empty row-1 entry, means the cell holds no date and
						// nothing opens.
						int i0 = SelectedColumn();
						if (i0 < 33
								&& !SLine1_Str[nQuery_Month - 1][i0].equals("")) {

							// The row-6 text is swapped (e.g. "XY" becomes "YX") to match the
							// LunarYear entry order; nYearID stays 0 when no entry matches.
							String sJ = SLine6_Str[nQuery_Month - 1][i0];
							Intent intent6 = new Intent();
							intent6.setClass(CFarmcale2100.this, HourView.class);
							b1.putString("SYear", String.valueOf(nQuery_Year));
							b1.putString("SMonth", String.valueOf(nQuery_Month));
							b1.putString("SDay",SLine1_Str[nQuery_Month - 1][i0]);

							b1.putString("DayStr",SLine6_Str[nQuery_Month - 1][i0]);
							b1.putString("SLunarStr4",SLine4_Str[nQuery_Month - 1][i0]);
							b1.putString("SLunarStr5",SLine5_Str[nQuery_Month - 1][i0]);
							String tt1=sJ.substring(1, 2)+sJ.substring(0, 1);
							int nYearID = 0;
							for (int ki = 0; ki < 60; ki++) {
								if (LunarYear[ki].equals(tt1)) {
									nYearID = ki;
									break;
								}

							}

							int iv_year;
							iv_year = nQuery_Year;

							// Calconv reads slots 1-3 as year, month and day and fills the rest;
							// slots 0 and 4-10 start at zero.
							int[] y = new int[11];
							for (int iv = 0; iv < y.length; iv++)
								y[iv] = 0;

							y[0] = 0;
							y[1] = iv_year;
							y[2] = nQuery_Month;
							y[3] = Integer.parseInt(SLine1_Str[nQuery_Month - 1][i0]);
							// a positive result is the 1-based index into LunarYear
							int cn = Calconv(y);

							// For a result of 0 or less the bundle carries no "LunarYear" or
							// "YearID" entry.
							if (cn > 0) {
								b1.putString("LunarYear", LunarYear[cn - 1]);
								nYearID = cn - 1;
								b1.putInt("YearID", nYearID);
							}
							b1.putInt("nToday_Year", nToday_Year);
							b1.putInt("nToday_Mon", nToday_Mon);
							b1.putInt("nToday_Day", nToday_Day);

							intent6.putExtras(b1);
							CFarmcale2100.this.startActivity(intent6);

						}
		            	  
		            	  break;
		              case 1003:  //年度 
		            	  if( nQuery_Year<1900 )
		            	  {
			            	  if(nCheck_Network==2 )
			            	  {
		            			GetNetWorkSta();
		            			if(NetWorkSta!=2)
		           			 	{
		            				OK_Dlg("網路未連線 , 請先連上網路...");
		            				return;
		           			 	}
			            	  }
		            	  }

		            	  // The year view opens only for years up to nServer_Year; later years get
		            	  // a message naming that year.
		            	  if( nQuery_Year<=nServer_Year)
		            	  {	
		            		  intent1.setClass(CFarmcale2100.this, YearView.class);
		            		  b1.putString("SYear",String.valueOf(nQuery_Year));
				     	  	  intent1.putExtras(b1);		  
				     	  	  CFarmcale2100.this.startActivity(intent1);
		            	  }
		            	  else
		            	  {		            	
		            		  OK_Dlg("目前只提供 "+String.valueOf(nServer_Year)  +" 年之前的歲時紀事 !");
		            		  return;
		            	  }
				     	  break;
		              case 1004:
				     	  showDialog(0);
		            	  break;
		              case 1005: //流年
		            	  
		            	  if( nQuery_Year<1900 )
		            	  {
			            	  if(nCheck_Network==2 )
			            	  {
		            			GetNetWorkSta();
		            			if(NetWorkSta!=2)
		           			 	{
		            				OK_Dlg("網路未連線 , 請先連上網路...");
		            				return;
		           			 	}
			            	  }
		            	  } 
		            	  
		                  // Allowed for nServer_Year itself, or for the year before it once the
		                  // start-up month is September or later, e.g. server year 2025 allows
		                  // 2024 only from September.
		                  if( nQuery_Year==nServer_Year || (nQuery_Year==nServer_Year-1 && calendar.get(Calendar.MONTH) + 1>8))
		            	  {	
		            		  intent1.setClass(CFarmcale2100.this, YearLock.class);
		            		  b1.putString("SYear",String.valueOf(nQuery_Year));
				     	  	  intent1.putExtras(b1);		  
				     	  	  CFarmcale2100.this.startActivity(intent1);
		            	  }
		            	  else
		            	  {		            	
		            		  OK_Dlg("目前只提供 "+String.valueOf(nServer_Year)  +" 年流年運勢 !");
		            		  return;
		            	  }
		            	  break;
		              case 1006: // 姓名
		            	  // Opens the name screen with no date extras.
		            	  intent1.setClass(CFarmcale2100.this, Name.class);
		            	  CFarmcale2100.this.startActivity(intent1);
		            	  break;
		              case 1007:
		            	  intent1.setClass(CFarmcale2100.this, FateCale.class);
		            	  // The selected cell's date, as for 1002; a blank cell leaves FateCale on nQuery_Day.
		            	  int i7 = SelectedColumn();
		            	  if (i7 < 33 && !SLine1_Str[nQuery_Month - 1][i7].equals("")) {
		            		  b1.putString("SYear", String.valueOf(nQuery_Year));
		            		  b1.putString("SMonth", String.valueOf(nQuery_Month));
		            		  b1.putString("SDay", SLine1_Str[nQuery_Month - 1][i7]);
		            		  intent1.putExtras(b1);
		            	  }
		            	  CFarmcale2100.this.startActivity(intent1);
		            	  break;
		              case 1008: //工具
		            	   intent1.setClass(CFarmcale2100.this, ToolView.class);
		            	   CFarmcale2100.this.startActivity(intent1);
			              break;
		            	   
	                } // end of switch
	            }
		 }
	};
	  
	static {
	     // Loads the native library before any of the native methods below can be called.
	     System.loadLibrary("lunarlibrary");
	}  
	
	/**
	 * onCreate sets up the three pages, receiver, ad and settings, then either restores retained
	 * state or performs the first full load on a worker thread.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The completion callback is empty; the ad request below is sent without waiting for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
		  @Override
		  public void onInitializationComplete(InitializationStatus initializationStatus) {
		  }
		});
		// getIdentifier returns 0 when the dimen is missing, and getDimensionPixelSize then fails,
		// so this relies on the platform dimen existing.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
   		nStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
   		
   		bDownloadReady = false;  
		
   		root = (ScrollLayoutFast)findViewById(R.id.root);
 		mInflater = getLayoutInflater();
		
   		// Must run after root and mInflater are set, because addViews inflates each page and adds
   		// it to root.
   		init_scrollview(); 
   		   		 
 		root.setLauncher(this);
 		root.SetTypeView(0);
 		
 		IntentFilter intentfilter=new IntentFilter();
	    intentfilter.addAction("com.CFarmcale2100.Menu");
	    intentfilter.addAction("com.CFarmcale2100.StartMenu");
	    intentfilter.addAction("com.CFarmcale2100.SimpleExit");
	    
	    // Paired with unregisterReceiver in onDestroy.
	    registerReceiver(MenuAction, intentfilter);
	    
   		// Converts logical density to dots per inch, e.g. 1.5 gives 240; on first start
   		// Read_FontSet may overwrite it.
   		density = (int)(getResources().getDisplayMetrics().density * 160f); 
   		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE); 
   		Display d = wm.getDefaultDisplay();   	
   		
   		// Raw default-display size in pixels; nHeight later picks a character limit in
   		// ShowLineStr.
   		nWidth = d.getWidth();
   		nHeight = d.getHeight();   	
   	
   		if (density < 240) {
  			nGoogle_bar = 23;
  		}
  		else {
  			nGoogle_bar = 31;
  		} 
   		
   		bKeyDown = true;
   		// Create the adView.
        AdView adView = (AdView) this.findViewById(R.id.adView);
     // Initiate a generic request to load it with an ad.
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);  
        // Listener only logs ad events; no calendar code depends on it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("111111111", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            	Log.e("222222222", "errorCode"+errorCode);
            }
            @Override
            public void onAdOpened() {
                Log.e("222222222", "onAdOpened");
            }
            @Override
            public void onAdLeftApplication() {
                Log.e("44444", "onAdLeftApplication");
            }
            @Override
            public void onAdClosed() {
                Log.e("333333","onAdClosed");
            }
            @Override
            public void onAdClicked() {
            }
        });
      
  	    MainLayout = (RelativeLayout)findViewById(R.id.mainview);
        
  	    SerURL = "http://files.lunar.example/~owner";
   	
  		LocalSel = 1;
 	    CitySel = 1;
 	    CaleType = 0;
 	  
  	    // Each byte of settings.txt is widened to one char, so the file is read as single-byte
  	    // text; a missing file leaves sTemp empty and every default below stays.
  	    String sTemp = "";
  	    try {
  	    	FileInputStream fis = openFileInput("settings.txt");
  	    	StringBuffer buffer = new StringBuffer();
  	    	while (true) {
  	        	int ch  = fis.read();
  	            if (ch == -1) break;
  	            buffer.append((char)ch);
  	        }
  	        fis.close();
  	        sTemp = new String(buffer);
  		} catch (IOException e) {
  	   }
  		
  	    // Whitespace-separated tokens in order: region, city, CaleType, longitude, latitude,
  	    // server address; e.g. "1 3 0 121.30 25.03" sets the first five and leaves SerLocal empty.
  	    java.util.StringTokenizer st = new java.util.StringTokenizer(sTemp);    	
    	for (int i=0; i<6; i++){
      		if (st.hasMoreTokens()) {
      			if(i == 0)
      			{                             
      				try
      				{
      					LocalSel = Integer.parseInt(st.nextToken());    
      				}
    		  	    catch (NumberFormatException ex)
    		  	    {
    		  	    	LocalSel = 1;
      	    	    } 
      			}
      			else
      			if(i == 1)
      			{                             
      				try
      				{
      					CitySel = Integer.parseInt(st.nextToken());     
      				}
    		  	    catch (NumberFormatException ex)
    		  	    {
      		  	    	CitySel = 1;
                    }    
      	        }
        		else
        		if(i == 2)
        		{                             
      				try
      				{
      					CaleType = Integer.parseInt(st.nextToken());   
      				}
    		  	    catch (NumberFormatException ex)
    		  	    {
      		  	    	CaleType = 0;
                    } 
        		 }
        		else
        		if(i == 3)
        		{                             
        			sTemp = st.nextToken();
        			if(sTemp.length() > 0)
        			  ChiString = sTemp;        			
        		}
        		else
        		if(i == 4)
        		{                             
        			sTemp = st.nextToken();
        			if(sTemp.length() > 0)
          			  WeiString = sTemp;        			
          		}
        		else
            	if(i == 5)
            	{                             
            		SerLocal = st.nextToken();
            	}
      		}               		
      	} 
    	
    	if (SerLocal.length() == 0 || SerLocal.indexOf("http://www.") == -1) {
    		String smarturl = String.format("%s/cwbser.gif",SerURL );
    	}
    	else
    	{
	    	String smarturl = String.format("%s/cwbser.gif",SerLocal ); 
    	}
    	
    	// Characters at the same position in the two native lists form a pair: Tran2Simp maps the
    	// first list's character to the second's and Simp2Tran the reverse; characters beyond the
    	// shorter list are ignored.
    	String smon = ChineseTranList(true);	  	
    	String sdays = ChineseTranList(false);	  	
    	int nMinLen = Math.min(smon.length(), sdays.length());
    	for(int i=0; i<nMinLen; i++) {
    		Character t = smon.charAt(i);
    		Character s = sdays.charAt(i);
    		Tran2Simp.put(t, s);
    		Simp2Tran.put(s, t);
    	}
        
    	// Returns the RetValue built by onRetainNonConfigurationInstance when the activity is
    	// recreated after a configuration change, otherwise null.
    	final Object data = getLastNonConfigurationInstance();
    	// On a configuration change, the query date is taken from the saved state and today keeps
    	// its current values. The download is skipped and the data is marked ready at once.
    	if( data != null ) { // restore the state kept across a configuration change
			RetValue rt = (RetValue) data;
		
			nQuery_Year = rt.nQuery_Year;
			nQuery_Month = rt.nQuery_Month;
			nQuery_Day = rt.nQuery_Day;
			nWeek = rt.nWeek;
			nKeySelectItem = rt.nKeySelectItem;
			 
			for(int i=0; i<12; i++) 
  				nDay[i] = rt.nDay[i]; 
  			 
			for(int i=0; i<12; i++) {
				for(int j=0; j<3; j++)
				  n24_Weather[i][j] = rt.n24_Weather[i][j]; 
      		}		
			bDownloadReady = true;
			 
			// The static SLine grids keep their contents across recreation, so only the selection
			// and per-month counters need restoring.
			nWeek3 = nWeek2 = nWeek1 = nWeek;	
			nQuery_Month3 = nQuery_Month2 = nQuery_Month1 = nQuery_Month;	
						 
		  	DateStr = (TextView)findViewById(R.id.datestr);
		  	 
		  	density = rt.density;
		}
    	else {  
    		// first start: read the settings and load the data
	  		Read_BKColor();
	 	  	Read_WinEffect();
			Read_FontSet();
			Read_AlarmMp3();
			Read_WordType();
			Read_EraType();    	
			Select_City();
    		
	   		// WordType 0 turns the appended text into the other character set; any other value
	   		// converts it the opposite way.
	   		if(WordType == 0) {
	    		SDateAdvStr = translate(SDateAdvStr, Tran2Simp);
	    	}
	    	else
	    	{
	    		SDateAdvStr = translate(SDateAdvStr, Simp2Tran);
	    	}
	    	 
	    	 
	   		// Today, the query date and the dialog date all start from the current clock.
	   		calendar = Calendar.getInstance();
	   		nDialog_Queyr_Yeare = nQuery_Year = nToday_Year =  calendar.get(Calendar.YEAR);
	   		nDialog_Query_Month = nQuery_Month = nToday_Mon =  calendar.get(Calendar.MONTH)+1;
	   		nDialog_Query_Day = nQuery_Day = nToday_Day =  calendar.get(Calendar.DAY_OF_MONTH);
	 
	    	// Same week-row rule as the date dialog, e.g. day 15 gives row 2 and day 30 gives row
	    	// 4.
	    	if(nToday_Day <=7)  
	    		 nWeek = 0;
	    	else 
	    		 if(nToday_Day>7 && nToday_Day <=14)
	    		   nWeek = 1;
	    	else 
	    		 if(nToday_Day>14 && nToday_Day <=21)
	    		   nWeek = 2;
	    	else 
	    		 if(nToday_Day>21 && nToday_Day <=28)
	    		   nWeek = 3;
	    	else
	      		  if(nToday_Day>28)
	      		   nWeek = 4;
	    	 
	    	// NYM holds the year and month saved by the last accepted GetNetTime sync; missing
	    	// keys read as 0, which fails the checks below.
	    	SharedPreferences nymData = getSharedPreferences("NYM", 0);
	       	
	       	int nServerYear, nServerMon;
	  	    nServerYear = nymData.getInt("NYMy", 0); 
	  	    nServerMon = nymData.getInt("NYMm", 0);	    	
	  	   
	      	nServer_Year = YearLuck(); 
	      	
	  	    // The saved year only raises the native baseline: same year with month 10 or later
	  	    // gives the next year, a later year is taken as is, e.g. baseline 2024 with saved
	  	    // 2024/11 gives 2025, saved 2024/05 keeps 2024.
	  	    if( nServerYear >= nServer_Year && nServerMon >=1 && nServerMon <= 12) {
		    	if( nServerYear == nServer_Year && nServerMon >= 10) {
			    	 nServer_Year = nServerYear + 1;
		    	}
		    	else if(nServerYear > nServer_Year) {
		    		 nServer_Year = nServerYear;
		    	}
	    	}    	 
	     
	     	// If either widget class has instances, UpdateWidgetService is started with Type 1 so
	     	// the widgets refresh.
	     	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
	     	 
	     	int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(this, CFarmcale2100Widget.class));	
	     	
	    	if(ids.length > 0) {
	    		Bundle ext = new Bundle();
		      	Intent intent = new Intent(this, UpdateWidgetService.class);
		      	ext.putInt("Type", 1); 
		      	intent.putExtras(ext); 
		     	startService(intent);	    	
		     	Log.e("UpdateWidgetService"," ids.length = "+ids.length);	 
	    	}
	    	else {
	    		if(appWidgetManager.getAppWidgetIds(new ComponentName(this, CFarmcale2100WidgetMedium.class)).length > 0) {
		    		Bundle ext = new Bundle();
			      	Intent intent = new Intent(this, UpdateWidgetService.class);
			      	ext.putInt("Type", 1); 
			      	intent.putExtras(ext); 
			     	startService(intent);	    	
			     	Log.e("UpdateWidgetService"," ids.length = "+ids.length);	 
		    	}
	    	}
	    	 
	    	nWeek3 = nWeek2 = nWeek1 = nWeek;	
			nQuery_Month3 = nQuery_Month2 = nQuery_Month1 = nQuery_Month;	
	    	 
		   	 // Locks the current orientation so a rotation cannot recreate the activity while the
		   	 // worker thread fills the tables; the UI-thread callback releases it.
		   	 if(GetCurrScrDir() == true) {
		   		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		   	 }
		   	 else
		   	 {
		   		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		   	 }
		     	   
		     // GetNetTime returns before its worker finishes; the second server is asked only if
		     // CheckSntpTime is still false when this line runs.
		     GetNetTime("time.google.com");	
		     if(CheckSntpTime == false ) {
		    	 GetNetTime("cn.pool.ntp.org");	
		     }
		     // Daemon timer runs UnspecifiedTask once, at once, on its own thread to fetch the
		     // text for SDateAdvStr.
		     new java.util.Timer(true).schedule(new UnspecifiedTask(), 0);
	     
			      	  
		  	// One progress step per month, twelve in all; the button ends the activity and back
		  	// cannot cancel it.
		  	pdialog = new ProgressDialog(this); 
		  								 
			pdialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
			pdialog.setTitle("\u8acb  \u7a0d  \u5f8c !");
			pdialog.setMessage("\u8cc7  \u6599 \u8f09 \u5165 \u4e2d ...");
			pdialog.setProgress( 0 );
			pdialog.setMax(12);    
			pdialog.setCancelable(false);
			pdialog.setButton("\u96e2\u958b", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								CFarmcale2100.this.finish();
							}
			});
						
			pdialog.show();
						
			// Returns true for the search key so it is consumed while loading; other keys pass on.
			pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				  public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
			 
				      if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				    	  return true; // Pretend we processed it
				      }
			 
				      return false; // Any other keys are still processed as normal
				  }
			});
		  
			// open_url loads all twelve months of today's year; the month argument only forms the
			// range check.
			new Thread() { // load the data off the UI thread
	    	    public void run(){
					open_url(nToday_Year, nToday_Mon);
					runOnUiThread(new Runnable() { 						
						public void run() {
							try
							{
								if (CFarmcale2100.this != null) { 	    		  
					      			CFarmcale2100.pdialog.dismiss();				  
		  		      			}
		  	          		}
							catch (Exception e)
							{
								Log.e("\u932f \u8aa4 \u8a0a \u606f","pdialog.dismiss !"+e.getMessage());	
							}
					
				    		  
							DateStr = (TextView)findViewById(R.id.datestr);
				    		// Selected cell within the week row from today's day, e.g. day 15
				    		// gives 0 and day 21 gives 6.
				    		nKeySelectItem = (nToday_Day % 7) - 1;
				    		if(nKeySelectItem == -1)
				    			nKeySelectItem = 6;
				    		
				    		// Set before the redraw so the views see the filled tables.
				    		bDownloadReady = true; 
				    		
				    		root.invalidate();	 
				             
				         	drawview0.postInvalidate();
							drawview1.postInvalidate(); 
							drawview2.postInvalidate();
				            
							// Releases the orientation lock taken before the load.
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);  
												                                           
							// Message 2 makes the handler open the menu screen 100 ms later.
							Message msg = new Message();
              			    msg.what = 2;
              			    mHandler.sendMessage(msg);    			    
						}	
	    	    	});
	    	    }
		    }.start();
    	}
    	
    	// On screens at least 480 px wide the date line uses 18 sp at 320 dpi and above, else 13
    	// sp.
    	if(nWidth >= 480) {
	   		DateStr = (TextView)findViewById(R.id.datestr);
  			if((int)(getResources().getDisplayMetrics().density * 160f) >= 320)
	   	        DateStr.setTextSize(18);
	   		else
	   	        DateStr.setTextSize(13);
	   	}
    
   		
    }	// OnCreate()
  
	//sntp time.google.com
	public void GetNetTime(final String SntpString) {		
		// Asks the named SNTP server on a new thread with a 30 s timeout; the time is the server
		// time plus the elapsed time since its reference, formatted "yyyy MM", e.g. "2025 03"
		// gives year 2025 and month 3. A year not below nServer_Year is saved in NYM and raises
		// nServer_Year; a timeout only logs.
		new Thread(new Runnable(){
	        public void run(){
	        	SntpClient client = new SntpClient();
	        		if (client.requestTime(SntpString, 30000) == true) {
	        			long now = client.getNtpTime() + SystemClock.elapsedRealtime()
	        					                       - client.getNtpTimeReference();
	        			Date date = new Date( now );
	        			SimpleDateFormat format = new SimpleDateFormat("yyyy MM");
	        			String dateString = format.format( date );
	                
	        			java.util.StringTokenizer stt = new java.util.StringTokenizer(dateString);    	
	        			if (stt.hasMoreTokens()) {
	        				int nNetYear = Integer.parseInt(stt.nextToken());
	        				int nNetMon = Integer.parseInt(stt.nextToken());
	                		if(nNetYear >= nServer_Year && nNetMon >=1 && nNetMon <= 12) {
	                			SharedPreferences data = getSharedPreferences("NYM", 0);
	              	        	SharedPreferences.Editor prefEditor = data.edit();
	           	             	prefEditor.putInt("NYMy", nNetYear);
	              	            prefEditor.putInt("NYMm", nNetMon);
	              	            prefEditor.commit();
	           	            
	                			nServer_Year = nNetYear;
	                			CheckSntpTime = true;
	                		}
	        			}                
	        		} else {
	            		Log.e("CFarmcale2100","Time Out ! , "+SntpString);
	            	}
	        	}
	        }).start();
	}
				
	/**
	 * Layout click handler; only the tool-bar button reacts, by opening the menu screen.
	 */
	public void onButClick(View v)
 	{
 		
 	   	 if( v.getId() == R.id.ToolBarbutton )
 	     { 
 		   	 startActivity(new Intent(CFarmcale2100.this, TranslucentButton.class));
 		 }
 	}
 	
	/**
	 * Replaces each character found as a key in the table and keeps the rest, so the length never
	 * changes; an empty table returns the input unchanged.
	 */
	public static String translate(String s, Map<Character, Character> table) {
	    char[] c = s.toCharArray();
	 
	    for(int i=0, len=c.length; i<len; i++) {     
	      Character n = table.get(c[i]);
	      if(n != null) {
	        c[i] = n;
	      }
	    }
	 
	    return String.valueOf(c);
	}

	//--------------------------------
	// 月曆陰曆文件

    public boolean open_url(int nyear,int nmonth) 
	{

	    // Builds yyyymm text and loads only when it lies between 190001 and 210012, e.g. 2024 and
	    // 5 give "202405"; every month of that year is read and the dialog advances by one each;
	    // the result is always true.
	    int n ;
		String nDateStr ;
	    
		// Years 1-9 are zero-padded to two digits, e.g. year 2 and month 5 give "0205", which is
		// below the range, so nothing is loaded.
		if(nyear>=1&&nyear<10) nDateStr=String.format("%02d%02d", nyear,nmonth);
		else nDateStr=String.format("%d%02d", nyear,nmonth);	

		if(Integer.parseInt(nDateStr)>=190001&&Integer.parseInt(nDateStr)<=210012) {
			for( n=1;n<=12;n++)  {Read_file(nyear,n);if(pdialog!=null) pdialog.incrementProgressBy(1);}
		}

		return true;					 							  
	}	

   /**
    * Fills the rows Calconv can compute for one month, blanks the unused columns, then reads that
    * month's 26 text lines from the resource file and lets parser_file overwrite the rows from the
    * text.
    */
   public void Read_file(int nyear , int nmonth)
	{
	   
		int tday ;
		String comfun = "";	
		byte[] tbuff = new byte[ 8192 ];
		int ld1 = 0 ;
		
		int k,ti,zsize,linenum ;
		int mday = 0;
			
		// Day count comes from the native GetMonthDay; nmonth becomes the 0-based grid index after
		// this.
		mday =  GetMonthDay(nyear,nmonth) ;
		nmonth--;
		
		for( tday=0;tday<mday;tday++) {
			
			SLine1_Str[nmonth][tday]=String.format("%d", tday+1)	;				//日期1 
		
			  int[] b2 = new int[11];
			  for(int i=0;i<11;i++) b2[i] = 0  ;
			  b2[0] = 0 ; b2[1] = nyear ; b2[2] = nmonth+1 ; b2[3] = tday+1 ;	    //日期2 
			  // A result of 0 or less leaves rows 2, 3, 6, 7 and 10 of that day as they were.
			  ti = Calconv(b2);
			  if(ti>0) {
	     		 // Slot 7 holds the weekday, 0 to 6, each mapped to one character.
	     		 if( b2[7]==1) comfun = "一" ;
	     		 else if( b2[7]==2) comfun = "二" ;
	     		 else if( b2[7]==3) comfun = "三" ;
	     		 else if( b2[7]==4) comfun = "四" ;
	     		 else if( b2[7]==5) comfun = "五" ;
	     		 else if( b2[7]==6) comfun = "六" ;
	     		 else if( b2[7]==0) comfun = "日" ;
	             SLine2_Str[nmonth][tday]=comfun;

				 // Slot 6 holds the lunar day number; the true flag keeps the stored two-character
				 // order.
				 SLine3_Str[nmonth][tday]=CDayNumStr(b2[6],true)	;				//日期3 
				 SLine10_Str[nmonth][tday]=LunarMansions[b2[10]];				//日期10 
				 // Row 6 holds the two characters in the reverse of the order passed to
				 // LunarSoundWX.
				 SLine6_Str[nmonth][tday]=Zhi[b2[9]] + Gan[b2[8]];				//日期6 
		 		 comfun=Gan[b2[8]] + Zhi[b2[9]] ;
				 SLine7_Str[nmonth][tday]=LunarSoundWX(comfun,null)  ;			//日期7 
			}		
		}

	    // Columns from the month's day count up to 32 are blanked so no text from an earlier year
	    // remains.
	    for(;tday<33;tday++)
		{            
				SLine1_Str[nmonth][tday]="";				//日期1 
	    		SLine2_Str[nmonth][tday]="";				//日期2
				SLine3_Str[nmonth][tday]="";				//日期3
				SLine6_Str[nmonth][tday]="";				//日期6
				SLine7_Str[nmonth][tday]="";				//日期7
				SLine10_Str[nmonth][tday]="";				//日期10
		}      
	    
	    zsize = 0 ;
	    
		// 每個資源檔含 5 年資料
		int nyearidx = ((nyear-1900)/5);
		// Example: 2024 gives file index 24 and year offset 4; R.raw.f_1900 plus the index relies
		// on the raw resource ids being consecutive in year order.
		int nfilepoff = ((nyear-1900)%5);
		InputStream is = getResources().openRawResource(R.raw.f_1900+nyearidx);
		try {	
			// available() gives the byte count used as the compressed length; the whole file is
			// read into Totbuf.
			zsize =  is.available();
			is.read(Totbuf);
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				is.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Expands Totbuf into Expbuff; the result is used as the number of valid bytes.
		int nlen = ExpandFile(Totbuf,Expbuff,1,0,zsize);

		for(k=0;k<38;k++) SText_File_Str[nmonth][k]="" ;

		int kline=0,kppos=0;
		
	    String tmp_file_str ="";
		// 每月 26 行，每年 12 個月
		linenum = nmonth*26 + nfilepoff * (12*26);			
		// Example: May 2024 has nmonth 4 and offset 4, so lines before 104 + 4 * 312 = 1352 are
		// skipped.
		for(k=0;k<nlen;k++)
		{
			if( Expbuff[k] == 0x0a )
			{
				if( kline >= linenum )
				{
					// 去掉行尾最後一個位元組
					byte[] newBlist = new byte[ld1-1];	
					for(int j2=0;j2<ld1-1;j2++) newBlist[j2] = tbuff[j2];

					try {
						// Each kept line is decoded as Big5; the loop stops once 26 lines of this
						// month are stored.
						tmp_file_str = new String(newBlist,"Big5");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					SText_File_Str[nmonth][kppos]= tmp_file_str ;
				    if(++kppos == 26) break ;
				}
				ld1 = 0 ;
				kline++;
			}
			else tbuff[ld1++] = Expbuff[k] ;
		}				

		// Resource data uses the 26-line layout, hence true.
		parser_file(nmonth, true);
	}

  /**
   * Maps 1-30 to two characters stored in reversed order; true returns that order and false swaps
   * them back, e.g. 15 gives "五十" or "十五"; other values leave s empty.
   */
  public String CDayNumStr(int nday,boolean tb) {
	  String s="" ;
	  
	  if(nday==1) s = "一初" ;
	  else if(nday==2) s = "二初" ;
	  else if(nday==3) s = "三初" ;
	  else if(nday==4) s = "四初" ;
	  else if(nday==5) s = "五初" ;
	  else if(nday==6) s = "六初" ;
	  else if(nday==7) s = "七初" ;
	  else if(nday==8) s = "八初" ;
	  else if(nday==9) s = "九初" ;
	  else if(nday==10) s = "十初" ;
	  else if(nday==11) s = "一十" ;
	  else if(nday==12) s = "二十" ;
	  else if(nday==13) s = "三十" ;
	  else if(nday==14) s = "四十" ;
	  else if(nday==15) s = "五十" ;
	  else if(nday==16) s = "六十" ;
	  else if(nday==17) s = "七十" ;
	  else if(nday==18) s = "八十" ;
	  else if(nday==19) s = "九十" ;
	  else if(nday==20) s = "十二" ;
	  else if(nday==21) s = "一廿" ;
	  else if(nday==22) s = "二廿" ;
	  else if(nday==23) s = "三廿" ;
	  else if(nday==24) s = "四廿" ;
	  else if(nday==25) s = "五廿" ;
	  else if(nday==26) s = "六廿" ;
	  else if(nday==27) s = "七廿" ;
	  else if(nday==28) s = "八廿" ;
	  else if(nday==29) s = "九廿" ;
	  else if(nday==30) s = "十三" ;

	  if(tb==true) return s ;

	  // 字序反轉
	  return  s.substring(1,2)+s.substring(0,1) ;
  }

  /**
   * Looks up the two-character key among sixty listed pairs, twelve per element; an unmatched key
   * returns an empty string, and a non-null paint also gets the element colour.
   */
  public static String LunarSoundWX(String u,Paint draw_font_gz) {	  	  
	  String s="" ;
	  
	  if( u.equals("戊辰") ||
	    	 u.equals("己巳") ||
	    	 u.equals("戊戌") ||
	    	 u.equals("己亥") ||
	    	 u.equals("庚寅") ||
	    	 u.equals("辛卯") ||
	    	 u.equals("庚申") ||
	    	 u.equals("辛酉") ||
	    	 u.equals("壬午") ||
	    	 u.equals("癸未") ||
	    	 u.equals("壬子") ||
	    	 u.equals("癸丑")) s= "木" ;
	  
      else if( u.equals("甲戌") ||
	    	 u.equals("乙亥") ||
	    	 u.equals("甲辰") ||
	    	 u.equals("乙巳") ||
	    	 u.equals("丙寅") ||
	    	 u.equals("丁卯") ||
	    	 u.equals("丙申") ||
	    	 u.equals("丁酉") ||
	    	 u.equals("戊子") ||
	    	 u.equals("己丑") ||
	    	 u.equals("戊午") ||
	    	 u.equals("己未")) s = "火" ;

      else if( u.equals("丙戌") ||
	    	 u.equals("丁亥") ||
	    	 u.equals("丙辰") ||
	    	 u.equals("丁巳") ||
	    	 u.equals("戊寅") ||
	    	 u.equals("己卯") ||
	    	 u.equals("戊申") ||
	    	 u.equals("己酉") ||
	    	 u.equals("庚午") ||
	    	 u.equals("辛未") ||
	    	 u.equals("庚子") ||
	    	 u.equals("辛丑")) s = "土" ;

      else if( u.equals("甲子") ||
	    	 u.equals("乙丑") ||
	    	 u.equals("甲午") ||
	    	 u.equals("乙未") ||
	    	 u.equals("庚辰") ||
	    	 u.equals("辛巳") ||
	    	 u.equals("庚戌") ||
	    	 u.equals("辛亥") ||
	    	 u.equals("壬申") ||
	    	 u.equals("癸酉") ||
	    	 u.equals("壬寅") ||
	    	 u.equals("癸卯")) s = "金" ;

      else if( u.equals("甲申") ||
	    	 u.equals("乙酉") ||
	    	 u.equals("甲寅") ||
	    	 u.equals("乙卯") ||
	    	 u.equals("丙子") ||
	    	 u.equals("丁丑") ||
	    	 u.equals("丙午") ||
	    	 u.equals("丁未") ||
	    	 u.equals("壬辰") ||
	    	 u.equals("癸巳") ||
	    	 u.equals("壬戌") ||
	    	 u.equals("癸亥")) s = "水" ;
	  
	  if(draw_font_gz!=null) FiveTypeColor(s,draw_font_gz);
	  
      return s ;
  }

  /**
   * Sets one colour per element character; any other string leaves the paint unchanged.
   */
  public static void FiveTypeColor(String gz,Paint draw_font_gz) {
	  if(gz.equals("木")) 	draw_font_gz.setColor(0xff008000);
	  else if(gz.equals("火")) draw_font_gz.setColor(0xff800000);
	  else if(gz.equals("土")) draw_font_gz.setColor(0xff808000);
	  else if(gz.equals("金")) draw_font_gz.setColor(0xff808080);
	  else if(gz.equals("水"))	draw_font_gz.setColor(0xff000080);   
  }

    /**
     * Adds three pages tagged "1" to "3", matching drawview0 to drawview2.
     */
    public void init_scrollview() {
        for (int i = 0; i < 3; i++) {
            addViews(Integer.toString(i+1), i+1);
        }
    }


    /**
     * Each page gets its own drawing view, which receives this activity and its 1-based page
     * number.
     */
    private void addViews(String tag, int nV) {
        View view = mInflater.inflate(R.layout.maindraw, null);
        view.setTag(tag);
        root.addView(view);

        if(nV==1) { drawview0 = (CFarmcaleDrawView) view.findViewById(R.id.drawview);
        	 drawview0.setLauncher(this);
        	 drawview0.nView = nV;
        }
        else if(nV==2) { drawview1 = (CFarmcaleDrawView) view.findViewById(R.id.drawview);
       	 drawview1.setLauncher(this);
       	 drawview1.nView = nV;
        }
        else if(nV==3) { drawview2 = (CFarmcaleDrawView) view.findViewById(R.id.drawview);
          	 drawview2.setLauncher(this);
          	 drawview2.nView = nV;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

	/**
	 * Decodes the bytes as Big5; any failure returns null.
	 */
	public static String BigStr(byte[] readbuff ){

		String xx = null;
	    try {
	    	xx =  new String(readbuff,"BIG5");
	    } catch (Exception e) { 
	    }	    

	     return xx;
	}	
    

	/**
	 * Sets the year, month and day wheels to today and wires them so the day wheel always matches
	 * the month length and leap rule of the chosen year.
	 */
	private void showDateTimePicker(View popupview) {
		Calendar ldate = Calendar.getInstance();	        	
		int year = ldate.get(Calendar.YEAR);
		int month = ldate.get(Calendar.MONTH);
		int day = ldate.get(Calendar.DAY_OF_MONTH);
		int hour = ldate.get(Calendar.HOUR_OF_DAY);
		int minute = ldate.get(Calendar.MINUTE);
		final CheckBox DateCheckBox = (CheckBox) popupview.findViewById(R.id.DateCheckBox) ;
		
		String[] months_big = new String[] { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = new String[] { "4", "6", "9", "11" };
		
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 年
		wv_year = (WheelView) popupview
		.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter= new NumericWheelAdapter(START_YEAR, END_YEAR);
		
		wv_year.setAdapter(numericWheelAdapter);
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setLabel("年");// 添加文字
		// Item index is the year minus START_YEAR.
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据

		// 月
		wv_month = (WheelView) popupview.findViewById(R.id.month);

		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		// 日
		wv_day = (WheelView) popupview.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// Leap rule: divisible by 4 but not by 100, or by 400, e.g. 1900 gives 28 days and
			// 2000 gives 29.
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
			    wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);
		
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// After a year change, thirty-day and February lists reset the day to item 0,
				// while a 31-day list keeps the current item.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little
						.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
					wv_day.setCurrentItem(0);
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					}else{
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
					}
					wv_day.setCurrentItem(0);
				}
				// Any wheel change unchecks the box, so the query uses the wheels rather than the
				// text fields.
				DateCheckBox.setChecked(false);
			}	    
		};
		
		// 月
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
					wv_day.setCurrentItem(0);
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0){
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					}else{
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
					}
					wv_day.setCurrentItem(0);
				}
				DateCheckBox.setChecked(false);
			}
			
		};
		
		// 日
		OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				DateCheckBox.setChecked(false);
			}
		};
		
		// 添加change事件
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		wv_day.addChangingListener(wheelListener_day);

		// Wheel text size follows density: below 240 gives 10, below 480 gives 20, otherwise 80.
		int lscrsize ;
		if(density < 240) lscrsize = 10 	;
		else if(density < 480)  lscrsize = 20 	;
		else lscrsize = 80 	;

		wv_day.TEXT_SIZE = lscrsize ;
		wv_month.TEXT_SIZE = lscrsize  ;
		wv_year.TEXT_SIZE = lscrsize ;
		
	}  
	
	/**
	 * The receiver is set to null after unregistering so a second call does not unregister it
	 * again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// unregister receiver
		if (this.MenuAction != null) {
			unregisterReceiver(this.MenuAction);
			this.MenuAction = null;
		}

	}	
	
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// The menu key opens the menu screen, then the event still goes to the base class.
		case KeyEvent.KEYCODE_MENU:
			Intent s_TranslucentButton = new Intent(this, TranslucentButton.class);
			startActivity(s_TranslucentButton);

		}
    	
		return super.onKeyUp(keyCode, event);
    }

	/**
	 * Any value other than landscape, including undefined, counts as portrait here.
	 */
	public boolean GetCurrScrDir() {//現在顯示方向，橫向時回傳 false
		return this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT
				||this.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE;
    }
    
	/**
	 * Keeps the selection, density and per-month counters for the next instance; the static SLine
	 * grids survive on their own.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		RetValue rt = new RetValue();
		rt.nQuery_Year = nQuery_Year;
		rt.nQuery_Month = nQuery_Month;
		rt.nQuery_Day = nQuery_Day;
		rt.nWeek = nWeek;
		rt.nKeySelectItem = nKeySelectItem;
		rt.density = density;
		for ( int i =0 ; i < 12 ; i ++ )
		     rt.nDay[i] = nDay[i] ;
		for ( int i =0 ; i < 12 ; i ++ )
			for ( int j=0 ; j < 3 ; j++ )
		         rt.n24_Weather[i][j] = n24_Weather[i][j] ;			     
		
		return rt;
	}	
	
	/**
	 * Back asks for confirmation and ends the activity only on the positive button; back and the
	 * D-pad keys return true, other keys go to the base class.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The D-pad keys are consumed so the activity ignores them.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		 {	
			return true;
		 }
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(CFarmcale2100.this);
			// 标题
			builder.setTitle("提 示 訊 息");
			// 内容
			builder.setMessage("您 確 定 要 離 開 嗎 ( Y / N ) ?");
			
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) 
					finish();
			    }
			};
			
		    builder.setPositiveButton("確 定 (Y)", listener);
		    builder.setNegativeButton("返 回 (N)", listener);
		    builder.show();
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
		
		return true;
	} 

	/**
	 * True only when Wi-Fi info exists, Wi-Fi or mobile is available, and Wi-Fi or mobile is
	 * connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivity = (ConnectivityManager) context
	              .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo net1 = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	      NetworkInfo net2 = connectivity
	              .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	      if (net1 != null && (net1.isAvailable() || (net2 != null && net2.isAvailable())))
	          if (net1.isConnected() || (net2 != null && net2.isConnected())) 
	              return true; 
	      return false;	    
	}	
	
	// Returns true when there is no connected active network
	public static boolean isConnectionAvailable(Context context) {
        // A missing ConnectivityManager also leaves the result true.
        boolean connectionAvailable = true;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) connectionAvailable = false;
	    }
        return connectionAvailable;
    }	
	
    public void GetNetWorkSta() 
    {   
      // 2 means a connected active network and 1 means none; the callers accept only 2.
      if(isConnectionAvailable(CFarmcale2100.this)==false) NetWorkSta=2 ;
      else NetWorkSta=1 ;       
    } //Get NetWorkSta
	
	/**
	 * A missing file is created with "0" and EraType keeps its current value; read errors are
	 * ignored.
	 */
	public void Read_EraType(){
		try {
			FileInputStream MyInput = openFileInput("eratype.txt");
			StringBuffer StingBuff = new StringBuffer();
			int c;
			while ((c=MyInput.read()) != -1) {
				StingBuff.append((char) c);
				}
			MyInput.close();
			String str=StingBuff.toString();
			if (str.equals("1")) EraType=1 ;
			else if (str.equals("0")) EraType=0 ;
			else EraType=2 ;
			}
		catch (FileNotFoundException e) {
			try {
				FileOutputStream MyOutPut=openFileOutput("eratype.txt",0);
				BufferedOutputStream OutStream = new BufferedOutputStream(MyOutPut);
				String str= "0" ;
				OutStream.write(str.getBytes());
				OutStream.close();
				MyOutPut.close();
			}
			catch (IOException e2) {}
		}
		catch (IOException e) {}
	}	

	/**
	 * Anything except "0" gives 1; a missing file is created with "1".
	 */
	public void Read_WordType(){
		try {
			FileInputStream MyInput = openFileInput("wordtype.txt");
			StringBuffer StingBuff = new StringBuffer();
			int c;
			while ((c=MyInput.read()) != -1) {
				StingBuff.append((char) c);
				}
			MyInput.close();
			String str=StingBuff.toString();
			if (str.equals("1")) WordType=1 ;
			else if (str.equals("0")) WordType=0 ;
			else WordType=1 ;
			}
		catch (FileNotFoundException e) {
			try {
				FileOutputStream MyOutPut=openFileOutput("wordtype.txt",0);
				BufferedOutputStream OutStream = new BufferedOutputStream(MyOutPut);
				String str= "1" ;
				OutStream.write(str.getBytes());
				OutStream.close();
				MyOutPut.close();
			}
			catch (IOException e2) {}
		}
		catch (IOException e) {}
	}	

	/**
	 * Pairs a colour resource id with its display name for the background list.
	 */
	public class ColorAdapterItem {
		int color;
		String name;

		public ColorAdapterItem(int color, String string) {
			this.color = color;
			this.name = string;
		}

		public int getColor() {
			return color;
		}

		public String getDisplayName() {
			return name;
		}
	}
	
	/**
	 * The file holds an index into the 28 schemes, e.g. "3" selects the fourth; a missing file is
	 * created with "0" and nBackColor stays white.
	 */
	public void Read_BKColor(){
		List<ColorAdapterItem> schemes = new ArrayList<ColorAdapterItem>();
		schemes.add(new ColorAdapterItem(R.color.white,"白色"));
		schemes.add(new ColorAdapterItem(R.color.yellow,"黃色"));
		schemes.add(new ColorAdapterItem(R.color.fuchsia,"紫紅色"));
		schemes.add(new ColorAdapterItem(R.color.red,"紅色"));
		schemes.add(new ColorAdapterItem(R.color.silver,"銀色"));
		schemes.add(new ColorAdapterItem(R.color.gray,"灰色"));
		schemes.add(new ColorAdapterItem(R.color.olive,"橄欖色"));
		schemes.add(new ColorAdapterItem(R.color.purple,"紫色"));
		schemes.add(new ColorAdapterItem(R.color.maroon,"栗色"));		
		schemes.add(new ColorAdapterItem(R.color.aqua,"水藍色"));
		schemes.add(new ColorAdapterItem(R.color.lime,"青檸"));
		schemes.add(new ColorAdapterItem(R.color.teal,"藍綠色"));
		schemes.add(new ColorAdapterItem(R.color.green,"綠色"));
		schemes.add(new ColorAdapterItem(R.color.blue,"藍色"));
		schemes.add(new ColorAdapterItem(R.color.navy,"海軍藍"));
		schemes.add(new ColorAdapterItem(R.color.black,"黑色"));
		schemes.add(new ColorAdapterItem(R.color.LavenderBlush,"薰衣草"));
		schemes.add(new ColorAdapterItem(R.color.PeachPuff,"桃色"));
		schemes.add(new ColorAdapterItem(R.color.Gold,"金色"));
		schemes.add(new ColorAdapterItem(R.color.Pink,"粉紅"));
		schemes.add(new ColorAdapterItem(R.color.LightPink,"淺粉紅"));
		schemes.add(new ColorAdapterItem(R.color.Orange,"橙色"));
		schemes.add(new ColorAdapterItem(R.color.DarkOrange,"深橙色"));
		schemes.add(new ColorAdapterItem(R.color.Coral,"珊瑚"));
		schemes.add(new ColorAdapterItem(R.color.HotPink,"亮粉色"));
		schemes.add(new ColorAdapterItem(R.color.Tomato,"番茄"));	
		schemes.add(new ColorAdapterItem(R.color.OrangeRed,"橙色"));
		schemes.add(new ColorAdapterItem(R.color.DeepPink,"深粉色"));		
		
		try {
			FileInputStream MyInput = openFileInput("bkcolor.txt");
			StringBuffer StingBuff = new StringBuffer();
			int c;
			while ((c=MyInput.read()) != -1) {
				StingBuff.append((char) c);
				}
			MyInput.close();
			String str=StingBuff.toString();
			int n= Integer.parseInt(str) ; 
		    nBackColor = getResources().getColor(schemes.get(n).color);			
			}
		catch (FileNotFoundException e) {
			try {
				FileOutputStream MyOutPut=openFileOutput("bkcolor.txt",0);
				BufferedOutputStream OutStream = new BufferedOutputStream(MyOutPut);
				String str= "0" ;
				OutStream.write(str.getBytes());
				OutStream.close();
				MyOutPut.close();
			}
			catch (IOException e2) {}
		}
		catch (IOException e) {}
	}
	
	/**
	 * The file holds a number stored as is in WinEffice; a missing file is created with "0".
	 */
	public void Read_WinEffect(){
		try {
			FileInputStream MyInput = openFileInput("wineffice.txt");
			StringBuffer StingBuff = new StringBuffer();
			int c;
			while ((c=MyInput.read()) != -1) {
				StingBuff.append((char) c);
				}
			MyInput.close();
			String str=StingBuff.toString();
			int n= Integer.parseInt(str) ; 
			WinEffice=n ;
			}
		catch (FileNotFoundException e) {
			try {
				FileOutputStream MyOutPut=openFileOutput("wineffice.txt",0);
				BufferedOutputStream OutStream = new BufferedOutputStream(MyOutPut);
				String str= "0" ;
				OutStream.write(str.getBytes());
				OutStream.close();
				MyOutPut.close();
			}
			catch (IOException e2) {}
		}
		catch (IOException e) {}
	}
	
    /**
     * Codes "0" to "2" map to 160, 240 and 320 dpi and anything else to 480; a missing file is
     * written from the current density, e.g. 320 writes "2", and density is left unchanged.
     */
    public void	Read_FontSet()
	{
    	try {
			FileInputStream MyInput=openFileInput("fontset.txt");
			StringBuffer StingBuff = new StringBuffer();
			int c;
			while ((c=MyInput.read()) != -1) 
			{
				StingBuff.append((char) c);
			}
			MyInput.close();
			String strFontSet=StingBuff.toString();
			if (strFontSet.equals("0"))	density=160 ;
			else if (strFontSet.equals("1")) density=240 ;
		    else if (strFontSet.equals("2")) density=320 ;
			else density=480 ;
		}
		catch (FileNotFoundException e) 
		{
			try 
			{
			   String strFontSet=""; 
			   if (density < 240) strFontSet = "0";
			   else if (density < 320) strFontSet = "1";
			   else if (density < 480) strFontSet = "2";
			   else strFontSet = "3";
			   FileOutputStream MyOutPut=openFileOutput("fontset.txt",0);
			   BufferedOutputStream OutStream = new BufferedOutputStream(MyOutPut);
			   OutStream.write(strFontSet.getBytes());
			   OutStream.close();
			   MyOutPut.close();			
			}
			catch (IOException e2) {}
		}
		catch (IOException e) {}  
	}
    
	/**
	 * Only ensures the file exists, writing a default text when it is missing; its contents are
	 * not read here.
	 */
	public void Read_AlarmMp3(){
		try {
			FileInputStream MyInput = openFileInput("alarmmp3.txt");
			MyInput.close();
		}
		catch (FileNotFoundException e) {
			try {
				FileOutputStream MyOutPut=openFileOutput("alarmmp3.txt",0);
				BufferedOutputStream OutStream = new BufferedOutputStream(MyOutPut);
				String str= "預設鈴聲" ;
				OutStream.write(str.getBytes());
				OutStream.close();
				MyOutPut.close();
			}
			catch (IOException e2) {}
		}
		catch (IOException e) {}		 
	}
    
 /**
  * Reads the response in 256-byte chunks into Totbuf from offset 0 and returns the byte count; a
  * malformed URL, an I/O error or a response larger than Totbuf gives -1, and a status of 400 or
  * more gives 0.
  */
 public static int GetServerData(String strURL)
 {

	
  int len,i,len1 ;
  URL url = null;
  len=0 ;
  InputStream in = null;
  HttpURLConnection uc = null;
  try {
   url = new URL(strURL);
  } catch (MalformedURLException e1) {
   e1.printStackTrace();
   return -1 ;
  }
  try {
   byte[] data = new byte[256];   
   uc = (HttpURLConnection)url.openConnection();
   in = uc.getInputStream();
   uc.connect();  
   if( uc.getResponseCode() < 400 ){
     while ((len1 = in.read(data)) > 0) {
         // Stops before copying a chunk that would run past the end of Totbuf.
         if (len1 > Totbuf.length - len) {
             Log.e("GetServerData","response too large");
             uc.disconnect();
             in.close();
             return -1;
         }
         for (i = 0; i < len1; i++)  Totbuf[len+i]=data[i];
         len = len+len1;
     }
   } else {
	   Log.e("GetServerData","error");
   }
  
   uc.disconnect();
   in.close();   
  } catch (IOException e) {   
   e.printStackTrace();
   if (uc != null) uc.disconnect();
   if (in != null) {
    try { in.close(); } catch (IOException e2) { }
   }
   return -1;
  }  
  
  return len ;
 }
    
 /**
  * Downloads and parses the year month by month; a month whose download yields no bytes is retried
  * at once (n-- repeats it), and after 180 s in all the loop stops with bReadFile_OK false.
  */
 public void open_url_12_month(String str_Query_Year,String str_weburl){
   int ExpLen,n,Ci;
   long Tmu1,Tmu2 ;
   Tmu1=System.currentTimeMillis();
   bReadFile_OK=true ;
   String strURL = SerURL; 
   for(n=0;n<12;n++){ 	  
      nRand= calendar.get(Calendar.SECOND) + (int)(Math.random()*56921.0) * calendar.get(Calendar.MILLISECOND) + (int)(Math.random()*8326.0) ;
      // DateToURL builds the address for day 1 of month n+1 from the year and SerURL.
      ExpLen = GetServerData( DateToURL( Integer.parseInt(str_Query_Year) , (n + 1),1,strURL.getBytes()));
      if (ExpLen >0 ) 
       {
         ExpandData(n+1,ExpLen);        
         parser_file(n,false); 
         if (pdialog!=null) pdialog.incrementProgressBy(1);
       } 
      else 
    	n-- ;  
      Tmu2 = System.currentTimeMillis() ; 
      // Elapsed whole seconds since the loop started.
      Ci = (int)(Tmu2-Tmu1)/1000 ;
      if ( Ci >=180 ) 
      {
    	  bReadFile_OK=false ;
    	  break ;
      }
   } // **for(n=0;n<12;n++)    
   
 }// **  open_url_12_month

 /**
  * Expands the downloaded bytes and splits them into up to 43 lines of one month, dropping the
  * byte before each line feed and decoding Big5.
  */
 public void ExpandData(int mon, int Explen)
 {

   String str="";  
   byte[] b = new byte[4096];   
   int Temp_len ;
   Temp_len = ExpandFile(Totbuf,Expbuff,1,0,Explen);
   int m,n,p,q; 
   p = 0;
   q = 0;
   // Clears the first 38 line slots; later slots keep older text until overwritten.
   for ( n = 0 ; n < 38 ; n ++) SText_File_Str[mon - 1][n] = "" ;
   // Split the expanded data into lines, dropping the byte before each line feed
   if (Temp_len > Expbuff.length) Temp_len = Expbuff.length;
   for ( m = 0 ; m < Temp_len ; m++ ) 
      {  
          if (Expbuff[m] == (byte)10) 
          {
             // An empty line gives an empty string; bytes beyond the 4096-byte line buffer are
             // dropped.
             byte[] temp = new byte[p > 0 ? p-1 : 0];
             for (n=0 ; n < temp.length ;n ++ ) temp[n] = b[n] ;
             try {
				str=new String(temp,"Big5");
			} catch (UnsupportedEncodingException e) {				
				e.printStackTrace();
			}
             // Lines after the 43rd are ignored.
             if (q >= 43 ) break ;
             SText_File_Str[mon-1][q] = str ;
             q = q + 1;
             p = 0;
          }         
          else if (p < b.length) {
             b[p] =  (byte)Expbuff[m] ;
 	         p = p + 1 ;
          } 
       }//**for
  }//**ExpandData
    
	// 解析檔案: 將一個月的文字行拆成各個表格
	public void parser_file(int Month,boolean Bype2) 
	{
		// parser_file resets this month's day count, marker columns and month names, then reads
		// rows by fixed index; Bype2 true is the 26-line resource layout, false the 43-line server
		// layout, and any exception ends parsing of the month silently.
		nDay[Month] = 0;
		for (int i = 0; i < 3; i++)
		{
			n24_Weather[Month][i] = -1;
		}
		// 初始化陽農轉換
		for (int i = 0; i < 33; i++)
		{
			SLuanMonth_Str[Month][i] = null;
		}
	    try{
		  //----------------------------------------------------------
		  boolean EndDay = false;
		  //第1行
	      StringTokenizer st = new StringTokenizer(SText_File_Str[Month][0]);
	      //while the line have "space"
	      while (st.hasMoreTokens()) {
	    	// Row 1 must hold at least 33 tokens; "Ed" tokens are blanked and end the day count,
	    	// e.g. 30 dates followed by three "Ed" give nDay 30.
	    	for(int j=33; j>0; j--)
	    	{
	            SLine1_Str[Month][33-j] = st.nextToken();
	            //檢查月底是否有 "Ed"
	  	        if ( SLine1_Str[Month][33-j].equals("Ed") ) {
			       SLine1_Str[Month][33-j]="";
			       EndDay=true;
	  	        }
	  	        else{
	  	    	   if ( !EndDay ) {
	  	    		   nDay[Month]++;
	  	    	   }
	  	        }
	    	}
	      } 
	      
          //第2行，"七" 標示節氣所在的日期
		  StringTokenizer st2 = new StringTokenizer(SText_File_Str[Month][1]);
	      //while the line have "space"
	      if (st2.hasMoreTokens())
	      {
		      int i=0;
		      for(int j=33; j>(33-nDay[Month]); j--)
		    	{
		            // Each "七" records its column in n24_Weather in order, so the first marker
		            // fills slot 0.
		            SLine2_Str[Month][33-j] = st2.nextToken();
		  	        if ( SLine2_Str[Month][33-j].equals("七") ) {
		  	        	n24_Weather[Month][i]=33-j;
		  	        	i++;
		  	        }
		    	}
	      }
		  //----------------------------------------------------------
		  //第3行
	      StringTokenizer st3 = new StringTokenizer(SText_File_Str[Month][2]);
	      //while the line have "space"
		  if (st3.hasMoreTokens())
		  {
			  for(int j=33; j>(33-nDay[Month]); j--)
			  {
				SLine3_Str[Month][33-j] = st3.nextToken();
			  }
		  }
		  //----------------------------------------------------------
		  // 節氣附加文字所在的行
		  int nStR=27;
		  int nEnD=32;
		  if (Bype2) {
		  	  nStR=21;
		  	  nEnD=22;
		  }
		  
          StringTokenizer st44 = new StringTokenizer(SText_File_Str[Month][nStR]);
          if ( st44.hasMoreTokens()) {
        	  SLine28_Str[Month][0]=st44.nextToken(); 
          }
        
          //-------- Begin
          if (n24_Weather[Month][1]!=-1) {
        	  // 本月有第二個節氣
              StringTokenizer st45 = new StringTokenizer(SText_File_Str[Month][nEnD]);
              if ( st45.hasMoreTokens()) {
            	  SLine33_Str[Month][0]=st45.nextToken(); 
              }
          }
          //-------- end
		  //第4行，農曆
		  StringTokenizer st4 = new StringTokenizer(SText_File_Str[Month][3]);
		  String strMonth="";
		  boolean bLuan_Move=false;
		  boolean bLuanMonth_Move=false;
		  String SSubStr=null;
	      // while the line have "space"
		  if (st4.hasMoreTokens())
		  {
			  for(int j=33; j>(33-nDay[Month]); j--)
			  {
			     // A token starting with "農曆" outside marker columns sets the month: characters
			     // 3-4 with "+" removed, e.g. "+5" gives "5"; "農曆閏" uses characters 4-5 and stores
			     // the number negated; later columns carry the same month.
			     String sLuanMonth = st4.nextToken();
			     if (!sLuanMonth.equals("*")) {
			       if ( sLuanMonth.length()>2 )
			       {
			    	  SSubStr=sLuanMonth.substring(0,2);
			          String SSubStr3=sLuanMonth.substring(0,3);
			          if ( (SSubStr.equals("農曆") && !SSubStr3.equals("農曆閏")) &&
			         	   ((33-j)!=n24_Weather[Month][0] && (33-j)!=n24_Weather[Month][1] && (33-j)!=n24_Weather[Month][2]) ) {
			         	  strMonth=sLuanMonth.substring(3,5).replace("+","");
			        	  SLuanMonth_Str[Month][33-j]=strMonth;
			        	  bLuan_Move=true;
			          }
	                  else if  (SSubStr3.equals("農曆閏") &&
	                		  ((33-j)!=n24_Weather[Month][0] && (33-j)!=n24_Weather[Month][1] && (33-j)!=n24_Weather[Month][2]) ) {
				          strMonth=sLuanMonth.substring(4,6).replace("+","");
			        	  SLuanMonth_Str[Month][33-j]=String.valueOf(Integer.parseInt(strMonth)*(-1));
				          bLuan_Move=true;
			        	  bLuanMonth_Move=true;   
			          }
	                  else if  (bLuan_Move) {  
			                    if ( !bLuanMonth_Move )
			        	          SLuanMonth_Str[Month][33-j]=strMonth;
			        	        else
			        	          SLuanMonth_Str[Month][33-j]=String.valueOf(Integer.parseInt(strMonth)*(-1));	  
	      	                 }
			       }
			       else {
                         if (bLuan_Move) {
                        	 if (!bLuanMonth_Move) 
			        	        SLuanMonth_Str[Month][33-j]=strMonth;
                        	 else
			        	        SLuanMonth_Str[Month][33-j]=String.valueOf(Integer.parseInt(strMonth)*(-1));
                         }
			       }
			       //Display word
                   SLine4_Str[Month][33-j] = sLuanMonth.replace("+","");
		           if ( WordType==0 ) { //CHT->CHS
                       SLine4_Str[Month][33-j] = translate(SLine4_Str[Month][33-j],Tran2Simp); 
		           }
			     }
			     else {
		               SLine4_Str[Month][33-j] = "";
		               if (bLuan_Move) {
		        	       if ( !bLuanMonth_Move ) 
		        	          SLuanMonth_Str[Month][33-j]=strMonth;
		        	       else
		        	          SLuanMonth_Str[Month][33-j]=String.valueOf(Integer.parseInt(strMonth)*(-1));
		               }
			      }
			    }
	      } 
		  
		  //Find SLuanMonth first begin
		  int nMax_SLuanMonth_Idx=0;
		  // The first column with a month gives the month of the earlier columns: one less for a
		  // regular month, with 1 becoming 12, or the same number for a leap month, e.g. "5" gives
		  // 4 and "-4" gives 4.
		  int nLuan_J=33;
		  for(; nLuan_J>(33-nDay[Month]); nLuan_J--)
		  {
		     if (SLuanMonth_Str[Month][33-nLuan_J]!=null)
		     {
		    	 if ( !bLuanMonth_Move ) {
		           nMax_SLuanMonth_Idx=Integer.parseInt(SLuanMonth_Str[Month][33-nLuan_J])-1;
		           if (nMax_SLuanMonth_Idx==0) nMax_SLuanMonth_Idx=12;
		    	 }
		    	 else
			       nMax_SLuanMonth_Idx=Integer.parseInt(SLuanMonth_Str[Month][33-nLuan_J])*(-1);	 
				 break;
		     }
		  }
		  // Year -7 month index 1 fills its empty columns with "1" instead.
		  if ( nQuery_Year==-7 && Month==1) {
			  for(int j=33; j>(33-nDay[Month]); j--)
			  {
			     if (SLuanMonth_Str[Month][33-j]==null)
			    	 SLuanMonth_Str[Month][33-j]="1"; 
			  }
		  }
		  else  {
			  // 第一個已知月份之前的日子屬於上一個月
			  for(int j=33; j>nLuan_J; j--)
			  {
			     if (SLuanMonth_Str[Month][33-j]==null)
			    	 SLuanMonth_Str[Month][33-j]=Integer.toString(nMax_SLuanMonth_Idx); 
			  }
		  }
		  //Find SLuanMonth first end
          //Conver to Luar
		  Luarn_Conv(Month);
		  
		  // The first holiday name found in the month gets SLine28 appended, later ones SLine33.
		  int TmpI=1;
		  // 農曆節日後加上節氣文字
	      for(int j=33; j>(33-nDay[Month]); j--)
	      {
  		    // Text is kept up to nServer_Year and for January and February of the following year,
  		    // e.g. server year 2025 keeps February 2026 and clears March 2026.
  		    if ( !(nQuery_Year>nServer_Year) || (nQuery_Year==(nServer_Year+1) && Month<=1) )
  		    {
  		    	for(int i=0;i<LunarHolDay.length;i++){ 
  		    		// Row 4 is already simplified when WordType is 0, so the name is looked up that way.
  		    		String sHol = (WordType==0) ? translate(LunarHolDay[i],Tran2Simp) : LunarHolDay[i];
  		    		if (SLine4_Str[Month][33-j].indexOf(sHol)!=-1)
  		            {
  		    			if ( TmpI==1 ) {
  	  		    		  SLine4_Str[Month][33-j]=SLine4_Str[Month][33-j].replace(sHol,
  	  		    				  sHol+SLine28_Str[Month][0]);
  	  		    		  TmpI=TmpI+1;
  	  		    		  break;
  		    			}
  		    			SLine4_Str[Month][33-j]=SLine4_Str[Month][33-j].replace(sHol,
	  		    				  sHol+SLine33_Str[Month][0]); 
  		    			break;
  		            }
   		    	} 
  		    }
  		    else {
  		    	SLine4_Str[Month][33-j]="";
  		    }
	     }
	      

	      //第5行
          StringTokenizer st5 = new StringTokenizer(SText_File_Str[Month][4]);
	      int [] intDate = new int[11];
	      //國曆逐日轉農曆
	      int nLuarDate=1;
	      //while the line have "space"
	      if (st5.hasMoreTokens())
	      {
		      for(int j=33; j>(33-nDay[Month]); j--)
		      {
	  		    // Beyond that limit row 5 is built without tokens: Calconv gives the lunar month
	  		    // and day as "MMDD", e.g. "0101", which is looked up in the first four characters
	  		    // of the 121 NoteView entries.
	  		    if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) {
	  		    	int nPos=33-j;
		  		    if (nPos==0)
		  		    {
		  		       for(int i=0; i<33;i++)
		  		    	   SLine5_Str[Month][i]="";
		  		    }
	                //陽曆轉陰曆
		  		    intDate[0]=0;
		  		    intDate[1]=nQuery_Year;
		  		    intDate[2]=Month+1;
		  		    intDate[3]=nLuarDate;
			        if (Calconv(intDate)>0) {
			        	String sMonthDay=String.format("%02d%02d",intDate[5],intDate[6]);
			        	if (intDate[5]>0) {
			        		for (int p=0; p<121; p++) {
				        		if (NoteView.RedLetterDay[p].substring(0,4).equals(sMonthDay))  {
				        		   // 節氣佔用的位置之後往後移
				        		   if ( n24_Weather[Month][0]!=-1 && nPos>=n24_Weather[Month][0])
				        			   nPos++;
				        		   if ( n24_Weather[Month][1]!=-1 && nPos>=n24_Weather[Month][1])
				        			   nPos++;
				        		   SLine5_Str[Month][nPos]=NoteView.RedLetterDay[p].substring(4,NoteView.RedLetterDay[p].length());
					        	   break;
				        		}
			        		}
			        	}
			        }
	  		    }
	  		    else {
	  		    	String sCh=st5.nextToken();
	  		    	if ( sCh.equals("*") ) {
	  		    		SLine5_Str[Month][33-j]="";
	  		    	}
	  		    	else {
	  		    		SLine5_Str[Month][33-j]=sCh.replace("+","");
	  		    		if ( WordType==0 ) { //CHT->CHS
	  		    			SLine5_Str[Month][33-j] = translate(SLine5_Str[Month][33-j],Tran2Simp); 
	  		    		}
	  		    	}
	  		    }
	                
	  		    // Counts the Gregorian day passed to Calconv, one per column.
	  		    nLuarDate++;
		      }
	      }	      
	      //第6行
          StringTokenizer st6 = new StringTokenizer(SText_File_Str[Month][5]);
		  if (st6.hasMoreTokens()) {
		      for(int j=33; j>(33-nDay[Month]); j--)
		      {
		    	 SLine6_Str[Month][33-j] = st6.nextToken();
		      }
          }
	      
		  //第7行
          StringTokenizer st_7 = new StringTokenizer(SText_File_Str[Month][6]);
		  if (st_7.hasMoreTokens()){
		      for(int j=33; j>(33-nDay[Month]); j--){
	    		  // Beyond the data limit rows 7 and 11 show a placeholder and rows 12-14 and 16
	    		  // are blank, without consuming tokens.
	    		  if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) SLine7_Str[Month][33-j]="＊";
	    		  else SLine7_Str[Month][33-j] = st_7.nextToken();
			 }
	      }
		  //第8行
		  StringTokenizer st_8 = new StringTokenizer(SText_File_Str[Month][7]);
		  if (st_8.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--) {
	              SLine8_Str[Month][33-j] = st_8.nextToken();
	              if ( WordType==0 ) { //CHT->CHS
	                  SLine8_Str[Month][33-j] = translate(SLine8_Str[Month][33-j], Tran2Simp); 
			      }
			  }
          }
		  //第9行
		  StringTokenizer st_9 = new StringTokenizer(SText_File_Str[Month][8]);
		  if (st_9.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--) {
				  SLine9_Str[Month][33-j] = st_9.nextToken();
                  if ( WordType==0 ) { //CHT->CHS
                      SLine9_Str[Month][33-j] = translate(SLine9_Str[Month][33-j],Tran2Simp); 
		          }
			  }
		  }
		  
	      //第10行
		  StringTokenizer st_10 = new StringTokenizer(SText_File_Str[Month][9]);
		  if (st_10.hasMoreTokens()){
		      for(int j=33; j>(33-nDay[Month]); j--){
		          SLine10_Str[Month][33-j] = st_10.nextToken();
	              if ( WordType==0 ) { //CHT->CHS
	                  SLine10_Str[Month][33-j] = translate(SLine10_Str[Month][33-j],Tran2Simp); 
			      }
		      }
          }		  
		  
		  //第11行
		  StringTokenizer st_11 = new StringTokenizer(SText_File_Str[Month][10]);
		  if (st_11.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--){
				  if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) SLine11_Str[Month][33-j]="＊";
		          else SLine11_Str[Month][33-j] = st_11.nextToken();
			  }
          }
	      
		  //第12行
		  StringTokenizer st_12 = new StringTokenizer(SText_File_Str[Month][11]);
		  if (st_12.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--){
				  if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) SLine12_Str[Month][33-j]="";
		          else SLine12_Str[Month][33-j] = st_12.nextToken();
			  }
          }
	      //第13行
		  StringTokenizer st_13 = new StringTokenizer(SText_File_Str[Month][12]);
		  if (st_13.hasMoreTokens()){
			   for(int j=33; j>(33-nDay[Month]); j--){
				   if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) SLine13_Str[Month][33-j]="";
		           else SLine13_Str[Month][33-j] = st_13.nextToken();
			   }
          }		  
		  
		  //第14行
		  StringTokenizer st_14 = new StringTokenizer(SText_File_Str[Month][13]);
		  if (st_14.hasMoreTokens()){
			   for(int j=33; j>(33-nDay[Month]); j--){
				   if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) SLine14_Str[Month][33-j]="";
		           else SLine14_Str[Month][33-j] = st_14.nextToken();
			   }
          }	
		  
		  //第15行
		  StringTokenizer st_15 = new StringTokenizer(SText_File_Str[Month][14]);
		  if (st_15.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--){
				  String sCh=st_15.nextToken();
		          if ( sCh.equals("*") ) {
		              SLine15_Str[Month][33-j] ="";
		          }
		          else {
                      SLine15_Str[Month][33-j] = sCh.replace("+","");
                      if ( WordType==0 ) { //CHT->CHS
                          SLine15_Str[Month][33-j] = translate(SLine15_Str[Month][33-j],Tran2Simp); 
	         		  }
			      }
			  }
          }		  
		  
		  //第16行
		  StringTokenizer st_16 = new StringTokenizer(SText_File_Str[Month][15]);
		  if (st_16.hasMoreTokens()){
		      for(int j=33; j>(33-nDay[Month]); j--){
			      if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) {
			    	  SLine16_Str[Month][33-j]="";
			      }
			      else {
				      String sCh=st_16.nextToken();
				      if ( sCh.equals("*") ) {
				          SLine16_Str[Month][33-j]="";
			          }
				      else {
			              SLine16_Str[Month][33-j]=sCh.replace("+","");
			              if ( WordType==0 ) { //CHT->CHS
			                  SLine16_Str[Month][33-j] = translate(SLine16_Str[Month][33-j],Tran2Simp); 
		         		  }
			          }
			      }
			  }
          }	
	      
		  // Row of the good and bad lists: 16 and 17 in the resource layout, 20 and 21 in the
		  // server layout.
		  int nDie=16; // 宜/不宜 所在的行
		  if ( !Bype2 ){
			  nDie=20;
		      //第17行
			  StringTokenizer st_17 = new StringTokenizer(SText_File_Str[Month][16]);
			  if (st_17.hasMoreTokens()) {
			      for(int j=33; j>(33-nDay[Month]); j--)
				  {
					   SLine17_Str[Month][33-j] = st_17.nextToken();
				  }
              }
			  
			  //第18行
			  StringTokenizer st_18_1 = new StringTokenizer(SText_File_Str[Month][17]);
			  if (st_18_1.hasMoreTokens()) {
			      for(int j=33; j>(33-nDay[Month]); j--)
				  {
					   SLine18_Str[Month][33-j] = st_18_1.nextToken();
				  }
              }
              //第19行
			  StringTokenizer st_18_2 = new StringTokenizer(SText_File_Str[Month][18]);
			  if (st_18_2.hasMoreTokens()) {
			      for(int j=33; j>(33-nDay[Month]); j--)
				  {
					   SLine19_Str[Month][33-j] = st_18_2.nextToken();
	                   if ( WordType==0 ) { //CHT->CHS
	                       SLine19_Str[Month][33-j] = translate(SLine19_Str[Month][33-j],Tran2Simp); 
			           }
				  }
              }
			  
              //第20行
			  StringTokenizer st_18_3 = new StringTokenizer(SText_File_Str[Month][19]);
			  if (st_18_3.hasMoreTokens()) {
			      for(int j=33; j>(33-nDay[Month]); j--)
				  {
					   SLine20_Str[Month][33-j] = st_18_3.nextToken();
	                   if ( WordType==0 ) { //CHT->CHS
	                       SLine20_Str[Month][33-j] = translate(SLine20_Str[Month][33-j],Tran2Simp); 
			           }
				  }
              }
		  }

		  //宜
		  StringTokenizer st19 = new StringTokenizer(SText_File_Str[Month][nDie]);
		  if (st19.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--)
			  {
				  SLine21_Str[Month][33-j] = st19.nextToken();
				  SLine21_Str[Month][33-j] =  SLine21_Str[Month][33-j].replace("+","");
	              if ( WordType==0 ) { //CHT->CHS
	                  SLine21_Str[Month][33-j] = translate(SLine21_Str[Month][33-j],Tran2Simp); 
			      }
			  }
	      }

		  //不宜
		  StringTokenizer st20 = new StringTokenizer(SText_File_Str[Month][nDie+1]);
		  if (st20.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--)
			  {
				  SLine22_Str[Month][33-j] = st20.nextToken();
	              if ( WordType==0 ) { //CHT->CHS
	            	  SLine22_Str[Month][33-j] = translate(SLine22_Str[Month][33-j],Tran2Simp); 
			      }
			  }
	      }
		  
		  // Month summary rows: 18 and 19 in the resource layout, 24 and 25 in the server layout.
		  nDie=18;
		  if ( !Bype2 ){
			  nDie=24;
		      //第23行
              StringTokenizer st_23 = new StringTokenizer(SText_File_Str[Month][22]);
              if (st_23.hasMoreTokens()) {
			      for(int j=33; j>(33-nDay[Month]); j--)
				  {
					   SLine23_Str[Month][33-j] = st_23.nextToken();
		               if ( WordType==0 ) { //CHT->CHS
		            	   SLine23_Str[Month][33-j] = translate(SLine23_Str[Month][33-j],Tran2Simp); 
				       }
				  }
              }
              //第24行
              StringTokenizer st_24 = new StringTokenizer(SText_File_Str[Month][23]);
              if(st_24.hasMoreTokens()) {
			      for(int j=33; j>(33-nDay[Month]); j--)
				  {
					   SLine24_Str[Month][33-j] = st_24.nextToken();
		               if ( WordType==0 ) { //CHT->CHS
		            	   SLine24_Str[Month][33-j] = translate(SLine24_Str[Month][33-j],Tran2Simp); 
				       }
				  }
              }
		  }
		  
		  StringTokenizer st25 = new StringTokenizer(SText_File_Str[Month][nDie]);
          if (st25.hasMoreTokens()) {
              SLine25_Str[Month][0] = st25.nextToken();
              if ( WordType==0 ) { //CHT->CHS
                  SLine25_Str[Month][0] = translate(SLine25_Str[Month][0],Tran2Simp); 
	      	  }
          }
          // 沒有內容時沿用第4行最後取出的前兩字
          StringTokenizer st26TMP = new StringTokenizer(SText_File_Str[Month][nDie+1]);
		  String sBuff=SSubStr;
		  if ( st26TMP.hasMoreTokens())
		  {			  
			  sBuff=st26TMP.nextToken();
		      sBuff=sBuff.replace("+","");
		  }
          // Splits at the first full-width comma, e.g. "甲，乙" gives "甲" and "乙"; with no comma the
          // whole text goes to SLine26 and SLine27 is empty.
          int nS_26_Idx=sBuff.length();
	      int nIdx1 = sBuff.indexOf("，");
          // 以全形逗號分成兩段
          if(nIdx1==-1) {
             nIdx1=nS_26_Idx;
          }
          SLine26_Str[Month][0]=sBuff.substring(0,nIdx1);
		  SLine27_Str[Month][0]=(nIdx1<nS_26_Idx)?sBuff.substring(nIdx1+1,nS_26_Idx):"";
		  
		  //有閏月時, 在第一個"農曆"之前的月份前加"閏"
		  if ( SLine26_Str[Month][0].indexOf("閏")!=-1 && SLine26_Str[Month][0].indexOf("至閏")==-1) {
			  for(int j=33; j>(33-nDay[Month]); j--)
			  {
			    if ( SLine4_Str[Month][33-j].length()==0) {
			      SLuanMonth_Str[Month][33-j]="閏"+SLuanMonth_Str[Month][33-j];
			    }
			    else { 
			        if ( !SLine4_Str[Month][33-j].substring(0,2).equals("農曆"))  {   
				      SLuanMonth_Str[Month][33-j]="閏"+SLuanMonth_Str[Month][33-j];
			        }
                    else {
			           break;
			        }
			    }
			  } //end for 
		  }		  
		  
		  String sNull="";
		  // Server layout only: rows 28-31 and 33-36 each give one token with "+" and "-" removed.
		  if (!Bype2) {
	  		  //第29行
	          StringTokenizer st28 = new StringTokenizer(SText_File_Str[Month][28]);
			  if (st28.hasMoreTokens() && !Bype2) {
	              sNull = st28.nextToken();
				  SLine29_Str[Month][0]=sNull.replace("+","");
				  SLine29_Str[Month][0]=SLine29_Str[Month][0].replace("-","");
			  }
	          //第30行
	          StringTokenizer st29 = new StringTokenizer(SText_File_Str[Month][29]);
			  if (st29.hasMoreTokens() && !Bype2) {
	              sNull = st29.nextToken();
				  SLine30_Str[Month][0]=sNull.replace("+","");
				  SLine30_Str[Month][0]=SLine30_Str[Month][0].replace("-","");
			  }
			  //第31行
	          StringTokenizer st30 = new StringTokenizer(SText_File_Str[Month][30]);
			  if (st30.hasMoreTokens() && !Bype2) {
	              sNull = st30.nextToken();
				  SLine31_Str[Month][0]=sNull.replace("+","");
				  SLine31_Str[Month][0]=SLine31_Str[Month][0].replace("-","");
			  }
			  //第32行
	          StringTokenizer st31 = new StringTokenizer(SText_File_Str[Month][31]);
			  if (st31.hasMoreTokens() && !Bype2) {
	              sNull = st31.nextToken();
				  SLine32_Str[Month][0]=sNull.replace("+","");
				  SLine32_Str[Month][0]=SLine32_Str[Month][0].replace("-","");
			  }
	              
			  //第34行
	          StringTokenizer st33 = new StringTokenizer(SText_File_Str[Month][33]);
			  if (st33.hasMoreTokens() && !Bype2) {
				  sNull=st33.nextToken();
				  SLine34_Str[Month][0]=sNull.replace("+","");
				  SLine34_Str[Month][0]=SLine34_Str[Month][0].replace("-","");
			  }
			  //第35行
	          StringTokenizer st34 = new StringTokenizer(SText_File_Str[Month][34]);
			  if (st34.hasMoreTokens() && !Bype2) {
	              sNull=st34.nextToken();
				  SLine35_Str[Month][0]=sNull.replace("+","");
				  SLine35_Str[Month][0]=SLine35_Str[Month][0].replace("-","");
			  }
			  //第36行
	          StringTokenizer st35 = new StringTokenizer(SText_File_Str[Month][35]);
			  if (st35.hasMoreTokens() && !Bype2) {
	              sNull=st35.nextToken();
				  SLine36_Str[Month][0]=sNull.replace("+","");
				  SLine36_Str[Month][0]=SLine36_Str[Month][0].replace("-","");
			  }
			  //第37行
	          StringTokenizer st36 = new StringTokenizer(SText_File_Str[Month][36]);
			  if (st36.hasMoreTokens() && !Bype2) {
	              sNull=st36.nextToken();
				  SLine37_Str[Month][0]=sNull.replace("+","");
				  SLine37_Str[Month][0]=SLine37_Str[Month][0].replace("-","");
			  }
		  }
          
          
		  // Rows of the term names: 23 and 24 in the resource layout, 37 and 38 in the server
		  // layout.
		  int nDie37=37; // 節氣名稱所在的行
		  if (Bype2) {
			  nDie37=23;
		  }
          
		  //節氣名稱
          StringTokenizer st37Word= new StringTokenizer(SText_File_Str[Month][nDie37]);
          if (st37Word.hasMoreTokens()){
              SLine38_Str[Month][0]=st37Word.nextToken();
          }
          //本月第二個節氣名稱
          sBuff="";
          StringTokenizer st38AA = new StringTokenizer(SText_File_Str[Month][nDie37+1]);
          if (st38AA.hasMoreTokens()){
        	  SLine39_Str[Month][0]=st38AA.nextToken(); 
        	  sBuff=SLine39_Str[Month][0];
          }
          // When the second name is one of these twelve, the boundary is the second marker column;
          // otherwise the first name and first marker are used.
          if ( sBuff.equals("雨水") || sBuff.equals("春分") ||
               sBuff.equals("穀雨") || sBuff.equals("小滿") ||
               sBuff.equals("夏至") || sBuff.equals("大暑") ||
               sBuff.equals("處暑") || sBuff.equals("秋分") ||
               sBuff.equals("霜降") || sBuff.equals("小雪") ||
               sBuff.equals("冬至") || sBuff.equals("大寒")
        	 ) {
          	  nS_26_Idx=n24_Weather[Month][1]; 
          }
          else
          {
          	  sBuff=SLine38_Str[Month][0];
              nS_26_Idx=n24_Weather[Month][0]; 
          }

          // 節氣之前的日子用上一個節氣
          String AA="";
		  // Columns at or after one before the boundary use the current name and earlier ones the
		  // preceding name in the chain below; a boundary of -1 makes every column use the current
		  // name.
		  for(int j=0;j<33;j++) {
			  // A column whose row-6 text is shorter than two characters throws here, and the
			  // outer catch ends parsing.
			  String s=SLine6_Str[Month][j].substring(1,2);
			  int nJ=j+1;
			  if (nJ>=nS_26_Idx){
		          if ( sBuff.equals("穀雨") ) {
			          sBuff="AA雨";
		          }
				  AA=GetYanYinHon(sBuff.getBytes("UTF8"),s.getBytes("UTF8"));
			  }
			  else {
			      if ( sBuff.equals("雨水") ) {
				      AA=GetYanYinHon("大寒".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("春分") ) {
				      AA=GetYanYinHon("雨水".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("穀雨") ) { 
				      AA=GetYanYinHon("春分".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("小滿") ) { 
					  AA=GetYanYinHon("AA雨".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("夏至") ) {
					  AA=GetYanYinHon("小滿".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("大暑") ) {
					  AA=GetYanYinHon("夏至".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("處暑") ) {
					  AA=GetYanYinHon("大暑".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("秋分") ) {
					  AA=GetYanYinHon("處暑".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("霜降") ) {
					  AA=GetYanYinHon("秋分".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("小雪") ) {
					  AA=GetYanYinHon("霜降".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("冬至") ) {
					  AA=GetYanYinHon("小雪".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("大寒") ) {
					  AA=GetYanYinHon("冬至".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
 			    }
		        // Beyond the data limit rows 44-46 show placeholders; otherwise they take the
		        // first three characters of the native result, and a shorter result leaves the
		        // rest as they were.
		        if ( nQuery_Year>nServer_Year && (nQuery_Year!=(nServer_Year+1) || Month>1) ) {
			        SLine44_Str[Month][j]="＊";
			        SLine45_Str[Month][j]="＊";
		  	        SLine46_Str[Month][j]="＊";
			    }
			  	else {
					try {
		                SLine44_Str[Month][j]=AA.substring(0,1);
		                SLine45_Str[Month][j]=AA.substring(1,2);
		                SLine46_Str[Month][j]=AA.substring(2,3);
					} catch(Exception ex) {
					}
				}
		  }

      }catch(Exception ex){
	  }
   }
	
	/**
	 * Reads Big5 lines until end of stream or the first empty line and joins them, e.g. lines A
	 * and B give " A , B"; SAdv_String changes only for non-empty text, and any exception returns
	 * false.
	 */
	public static boolean open_advfile()
	{
		InputStream  advfile_get = null;
		BufferedReader brd = null;
		int brd_start_flag = 0;
		try {
			String Adv_File_URL = "";
			
			if(nRelease_Mode == 1)
			{
				Adv_File_URL = "http://www.almanac-host.example/stg/UWXNMNYY.hdh";
			}
			else
			{
				Adv_File_URL = "http://www.almanac-host.example/UWXNMNYY.hdh";
			}
			
			URL update_url = new URL(Adv_File_URL);
			advfile_get = update_url.openStream();
			InputStreamReader isr = new InputStreamReader(advfile_get,"BIG5");
			brd = new BufferedReader(isr);
			String fill_input_str = "";
			String Str = "";
			
			while ((Str = brd.readLine()) != null && !Str.equals("")) {					
					if (brd_start_flag == 0) {
							fill_input_str = fill_input_str + " " + Str;					
							brd_start_flag = 1;
						} 
						else 	{						
							fill_input_str = fill_input_str + " , " + Str;					
						}
			}
			if(fill_input_str.length()>0)
			{
				if(!SAdv_String.equals(fill_input_str))
				{
					SAdv_String = fill_input_str;
				}
			}
			brd.close();
			advfile_get.close();
			return true;
		} catch (Exception e) {
			try {
				if (brd != null) brd.close();
				else if (advfile_get != null) advfile_get.close();
			} catch (IOException e2) {
			}
			return false;
		} 
	}
	//當網路問題時, 持續重新連線, 最多3分鐘;
	public boolean open_advfile_retry()
	{
		// Calls open_advfile again at once after each failure, without pausing, until success or
		// 180 s.
		long start_timer = System.currentTimeMillis();
		long current_timer;
		int currtime;
		//当前时间超过180秒结束请求
		
		while(open_advfile() == false )
		{
			current_timer = System.currentTimeMillis() - start_timer;
			currtime = (int) current_timer;
			currtime = currtime / 1000;
			if(currtime >= 180)
			{
				return false;
			}
		}

		return true;
	}
	/**
	 * Sets nServer_Year from the first line of the file; an empty line, a non-numeric line or any
	 * failure uses the year of calendar instead.
	 */
	public boolean open_yearfile()
	{
		InputStream  yearfile_get = null;
		BufferedReader brd = null;
		try {
			String Adv_File_URL = "";
			
			if(nRelease_Mode == 1)
			{
				Adv_File_URL = "http://www.almanac-host.example/stg/UWWNWNYL.dvd";
			}
			else
			{
				Adv_File_URL = "http://www.almanac-host.example/UWWNWNYL.dvd";
			}

			URL update_url = new URL(Adv_File_URL);
			yearfile_get = update_url.openStream();
			InputStreamReader isr = new InputStreamReader(yearfile_get,"BIG5");
			brd = new BufferedReader(isr);
			String year_input_str = brd.readLine();
			
				if(year_input_str.equals("")){
					nServer_Year = calendar.get(Calendar.YEAR);
				}
				else{
					nServer_Year = Integer.valueOf(year_input_str);
				}
							    
				brd.close();
				yearfile_get.close();
			return true;
		} catch (Exception e) {
			nServer_Year = calendar.get(Calendar.YEAR);
			try {
				if (brd != null) brd.close();
				else if (yearfile_get != null) yearfile_get.close();
			} catch (IOException e2) {
			}
			return false;
		}
	}
	
	/**
	 * Turns numeric month text into words: "0" and "1" both give the first month, negative values
	 * give the leap form, and null or unmatched entries are left as they are.
	 */
	public void Luarn_Conv(int nMonth)
	{
		for(int i = 0; i<= 32 ;i++)
		{
			if(SLuanMonth_Str[nMonth][i] == null)
				continue;
			if(SLuanMonth_Str[nMonth][i].equals("1") || SLuanMonth_Str[nMonth][i].equals("0"))
				SLuanMonth_Str[nMonth][i] = "一";
			else if (SLuanMonth_Str[nMonth][i].equals("2"))
				SLuanMonth_Str[nMonth][i] = "二";
			else if (SLuanMonth_Str[nMonth][i].equals("3"))
				SLuanMonth_Str[nMonth][i] = "三";
			else if (SLuanMonth_Str[nMonth][i].equals("4"))
				SLuanMonth_Str[nMonth][i] = "四";
			else if (SLuanMonth_Str[nMonth][i].equals("5"))
				SLuanMonth_Str[nMonth][i] = "五";
			else if (SLuanMonth_Str[nMonth][i].equals("6"))
				SLuanMonth_Str[nMonth][i] = "六";
			else if (SLuanMonth_Str[nMonth][i].equals("7"))
				SLuanMonth_Str[nMonth][i] = "七";
			else if (SLuanMonth_Str[nMonth][i].equals("8"))
				SLuanMonth_Str[nMonth][i] = "八";
			else if (SLuanMonth_Str[nMonth][i].equals("9"))
				SLuanMonth_Str[nMonth][i] = "九";
			else if (SLuanMonth_Str[nMonth][i].equals("10"))
				SLuanMonth_Str[nMonth][i] = "十";
			else if (SLuanMonth_Str[nMonth][i].equals("11"))
				SLuanMonth_Str[nMonth][i] = "十一";
			else if (SLuanMonth_Str[nMonth][i].equals("12"))
				SLuanMonth_Str[nMonth][i] = "十二";
			else if (SLuanMonth_Str[nMonth][i].equals("-1"))
				SLuanMonth_Str[nMonth][i] = "閏一";
			else if (SLuanMonth_Str[nMonth][i].equals("-2"))
				SLuanMonth_Str[nMonth][i] = "閏二";
			else if (SLuanMonth_Str[nMonth][i].equals("-3"))
				SLuanMonth_Str[nMonth][i] = "閏三";
			else if (SLuanMonth_Str[nMonth][i].equals("-4"))
				SLuanMonth_Str[nMonth][i] = "閏四";
			else if (SLuanMonth_Str[nMonth][i].equals("-5"))
				SLuanMonth_Str[nMonth][i] = "閏五";
			else if (SLuanMonth_Str[nMonth][i].equals("-6"))
				SLuanMonth_Str[nMonth][i] = "閏六";
			else if (SLuanMonth_Str[nMonth][i].equals("-7"))
				SLuanMonth_Str[nMonth][i] = "閏七";
			else if (SLuanMonth_Str[nMonth][i].equals("-8"))
				SLuanMonth_Str[nMonth][i] = "閏八";
			else if (SLuanMonth_Str[nMonth][i].equals("-9"))
				SLuanMonth_Str[nMonth][i] = "閏九";
			else if (SLuanMonth_Str[nMonth][i].equals("-10"))
				SLuanMonth_Str[nMonth][i] = "閏十";
			else if (SLuanMonth_Str[nMonth][i].equals("-11"))
				SLuanMonth_Str[nMonth][i] = "閏十一";
			else if (SLuanMonth_Str[nMonth][i].equals("-12"))
				SLuanMonth_Str[nMonth][i] = "閏十二";				
		}
		
		return;
	}
	
	/**
	 * Returns the characters in reverse order, e.g. "abc" gives "cba"; SearchDate uses it to put
	 * the stored reversed day name in reading order.
	 */
	public static String reverse(String Str) {

		char[] verse = new char[Str.length()];
		Str.getChars(0, Str.length(), verse, 0);
		String Str2 = "";

		int i = verse.length - 1;
		while (i >= 0) {

			Str2 = Str2 + verse[i];
			i = i - 1;
		}

		return Str2;
	}
	
	/**
	 * Shows a message with one button that only closes it.
	 */
	public void ShowAlertDialoger(String SMsg, String STitle) {

		AlertDialog.Builder Dialog = new AlertDialog.Builder(CFarmcale2100.this);
		Dialog.setTitle(STitle);
		Dialog.setMessage(SMsg);
		Dialog.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
					}

				});
		Dialog.show();

	}
	/**
	 * Builds the date dialog for showDialog(0); the Activity keeps it for that id, so this runs on
	 * its first show only.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater inflater = LayoutInflater.from(CFarmcale2100.this);
		final View timepickerview = inflater.inflate(R.layout.datewin, null);

		Button queryButton = (Button) timepickerview.findViewById(R.id.query_button);
		Button todayButton = (Button) timepickerview.findViewById(R.id.today_button);
		final CheckBox DateCheckBox = (CheckBox) timepickerview.findViewById(R.id.DateCheckBox);
		final Spinner KingListSpinner = (Spinner) timepickerview.findViewById(R.id.KingList);
		final EditText yearEdit = (EditText) timepickerview.findViewById(R.id.year_edittext); 
		final EditText monthEdit = (EditText) timepickerview.findViewById(R.id.month_edittext);
		final EditText dayEdit = (EditText) timepickerview.findViewById(R.id.day_edittext);
		
		
		int i, n, sizes;
		String mCurLunarStr;
		
		KingListSpinner.setEnabled(false); 
		DateCheckBox.setChecked(false);
		DateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    	yearEdit.setEnabled(isChecked); 
		    	monthEdit.setEnabled(isChecked);
		    	dayEdit.setEnabled(isChecked);
		    	KingListSpinner.setEnabled(isChecked); 
		    }
		});
		
		// Each of the 777 native strings has a label before the comma; after the comma come the
		// year digits and a two-digit month.
		sizes = 777;
		String[] spinnerInfo = new String[sizes];
		for (i = 0; i < sizes; i++) {
			mCurLunarStr = GetLunarStr(33, i);   // 逗號前為選項名稱
			n = mCurLunarStr.indexOf(",");
			spinnerInfo[i] = mCurLunarStr.substring(0, n);
		}
		
		ArrayAdapter<String> spinnerAdapter = 	new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerInfo);   
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		KingListSpinner.setAdapter(spinnerAdapter);   
		KingListSpinner.setSelection(247);
		KingListSpinner.setOnItemSelectedListener( new Spinner.OnItemSelectedListener() {
			public void onItemSelected( AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String mCurLunarStr;
				String StartLunarStr;
				int n;
				
				// 逗號後為起始年份加兩位數月份
				mCurLunarStr = GetLunarStr(33, arg2);
				n = mCurLunarStr.indexOf(",");
				// The last two characters are the month and the rest is the year, e.g. "190001"
				// gives 1900 and 01; the day field is set to 1.
				StartLunarStr = mCurLunarStr.substring(n + 1, mCurLunarStr.length());
				n = StartLunarStr.length();
				
				yearEdit.setText(StartLunarStr.substring(0, n - 2));
				monthEdit.setText(StartLunarStr.substring(n - 2, n));
				dayEdit.setText("1");
			}
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		AlertDialog.Builder builder = new AlertDialog.Builder(CFarmcale2100.this);
		builder.setView(timepickerview);
		final AlertDialog dialog = builder.create();
		
		showDateTimePicker(timepickerview);
		queryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final int nLast_QueueYear = nQuery_Year;
				int nY = nQuery_Year, nM = nQuery_Month, nDD = nQuery_Day, nWT = nWeek;
				String YStr = "", MStr = "", DStr = "";
				if (DateCheckBox.isChecked()) {
					String yearstr = yearEdit.getText().toString();
					String monthstr = monthEdit.getText().toString();
					String daystr = dayEdit.getText().toString();
					// Typed dates need a 1-5 character year and 1-2 character month and day, then
					// year -2070 to 2100, month 1-12 and day 1-31; the day is not checked against
					// the month length.
					if (yearstr.length() <= 0 || yearstr.length() > 5 || monthstr.length() <= 0 || monthstr.length() >= 3 || daystr.length() <= 0 || daystr.length() >= 3) {
						ShowAlertDialoger("{ 年,月,日 } 等資料有錯誤,請更正 !","訊息視窗");
						return;
					} else {
						try {
							nY = Integer.valueOf(yearstr);
							nM = Integer.valueOf(monthstr);
							nDD = Integer.valueOf(daystr);
						} catch (NumberFormatException ex) {
							ShowAlertDialoger("{ 年,月,日 } 等資料有錯誤,請更正 !","訊息視窗");
							return;
						}
						if (nY <= 2100 && nY >= -2070 && nM <= 12 && nM >= 1 && nDD <= 31 && nDD >= 1) {   // 2100年12月31日
							nY = Integer.valueOf(yearstr);
							nM = Integer.valueOf(monthstr);
							nDD = Integer.valueOf(daystr);
						} else {
							ShowAlertDialoger("{ 年,月,日 } 等資料有錯誤,請更正 !","訊息視窗");
							return;
						}
					}
				} else {
					nY = wv_year.getCurrentItem() + START_YEAR;
					// The wheel offers no year zero in effect: 0 becomes -1 and -5 becomes -6.
					if(nY<=0)
						nY=nY-1;
					nM = wv_month.getCurrentItem() + 1;
					nDD = wv_day.getCurrentItem() + 1;
				}
				nDialog_Queyr_Yeare = nQuery_Year = nY;
				nDialog_Query_Month = nQuery_Month = nM;
				nDialog_Query_Day = nQuery_Day = nDD;

				// Years 1-9 are zero-padded to two digits, as open_url does.
				if (nQuery_Year >= 1 && nQuery_Year < 10)
					YStr = String.format("%02d", nQuery_Year);
				else
					YStr = String.format("%d", nQuery_Year);
				
				MStr = String.format("%02d", nQuery_Month);
				DStr = String.format("%02d", nQuery_Day);
				if (nQuery_Day <= 7)   { nWeek = 0; }
				else if ( nQuery_Day >  7  && nQuery_Day <= 14 ) { nWeek = 1; } 
				else if ( nQuery_Day > 14  && nQuery_Day <= 21 ) { nWeek = 2; }
				else if ( nQuery_Day > 21  && nQuery_Day <= 28 ) { nWeek = 3; }
				else if ( nQuery_Day >28) { nWeek = 4; }
				
				// Data is reloaded only when the year changes; the same year just moves the
				// selection.
				if (nQuery_Year != nLast_QueueYear) {
					if (GetCurrScrDir() == true)
						CFarmcale2100.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					else
						CFarmcale2100.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					// Without a network for a year before 1900 the query year is put back and
					// nothing loads, though the month and day already changed.
					if(nQuery_Year<1900 && nCheck_Network==2) {
						GetNetWorkSta();
						if(NetWorkSta!=2) {
							nQuery_Year = nLast_QueueYear;
							OK_Dlg("網路未連線 , 請先連上網路...");
							return;
						}		
					}
					pdialog = new ProgressDialog(CFarmcale2100.this);
					pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pdialog.setTitle("請  稍  後 !");
					
					if(nQuery_Year<1900)   pdialog.setMessage("資  料 下 載  中 ...");
					else                            pdialog.setMessage("資  料 載 入 中 ...");
					
					pdialog.setProgress(0);
					pdialog.setMax(12);
					pdialog.setCancelable(false);
					pdialog.setButton("離開", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish(); 
						}
					});
					pdialog.show();
					pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_SEARCH)  return true;  
							
							return false;
						};
					});
				}
				
				final int nYY = nQuery_Year;
				final String YStr1 = YStr, DStr1 = DStr;
				new Thread() {
					public void run() {
						// Years before 1900 are downloaded, others read from the resources.
						if(nYY!=nLast_QueueYear) {
							if(nYY<1900) 
								open_url_12_month(YStr1,DStr1);
							else
								open_url(nQuery_Year, nToday_Mon);
						}
						// {{ 支援 Multi-Thread 之 UI update , 這一段一定要寫在這裡, 不能拿到 run 外面 }}
						CFarmcale2100.this.runOnUiThread(new Runnable() {
							public void run() {
								if(nYY!=nLast_QueueYear) {
									pdialog.dismiss(); 
									CFarmcale2100.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);	
								}
								nWeek1 = nWeek;   nWeek2 = nWeek; nWeek3 = nWeek;
								nQuery_Month1 = nQuery_Month;   nQuery_Month2 = nQuery_Month; nQuery_Month3 = nQuery_Month;
								bKeyDown = true;
								nKeySelectItem = (nQuery_Day % 7) - 1;
								if(nKeySelectItem==-1)  nKeySelectItem = 6;
								// SearchDate uses only its second, fourth, eighth and ninth
								// arguments here: week row, cell, year and month.
								SearchDate(nWeek, nWeek, nKeySelectItem, nKeySelectItem,  nQuery_Year, nQuery_Month, nQuery_Day, nQuery_Year, nQuery_Month, nQuery_Day);
								root.invalidate();	
								drawview0.postInvalidate(); drawview1.postInvalidate(); drawview2.postInvalidate();
							}
						});
				      }	
				}.start();
				dialog.dismiss();
			}
		});

		// Resets today from the clock and jumps to it, reloading only when today's year differs
		// from the query year.
		todayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int nY = nQuery_Year, nM = nQuery_Month, nDD = nQuery_Day, nWT = nWeek;
				Calendar c = Calendar.getInstance();
				
				nToday_Year = c.get(Calendar.YEAR);
				nToday_Mon = c.get(Calendar.MONTH) + 1;
				nToday_Day = c.get(Calendar.DAY_OF_MONTH);
				
				if(nToday_Day<=7)   { nWeek = 0; }
				else if ( nToday_Day >  7  && nToday_Day <= 14 ) { nWeek = 1; } 
				else if ( nToday_Day > 14  && nToday_Day <= 21 ) { nWeek = 2; }
				else if ( nToday_Day > 21  && nToday_Day <= 28 ) { nWeek = 3; }
				else if ( nToday_Day >28) { nWeek = 4; }
				
				if (nToday_Year != nQuery_Year) {
					if (GetCurrScrDir() == true)
						CFarmcale2100.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					else
						CFarmcale2100.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					pdialog = new ProgressDialog(CFarmcale2100.this);
					pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pdialog.setTitle("請  稍  後 !");
					pdialog.setMessage("資  料 載 入 中 ...");
					pdialog.setProgress(0);
					pdialog.setMax(12);
					pdialog.setCancelable(false);
					pdialog.setButton("離開", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish(); 
						} 
					});
					pdialog.show();
					pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_SEARCH)  return true;   //攔截，不再將此事件【繼續傳遞】下去
							return false;
						};       
					});
				}
				
				new Thread() {
					public void run() {
						if(nToday_Year!=nQuery_Year) {
							nQuery_Year = nToday_Year;  nQuery_Month = nToday_Mon; nQuery_Day = nToday_Day;
							open_url(nQuery_Year, nToday_Mon);
						} else {
							nQuery_Month = nToday_Mon; nQuery_Day = nToday_Day;
						}
						
						// {{ 支援 Multi-Thread 之 UI update , 這一段一定要寫在這裡, 不能拿到 run 外面 }}
						CFarmcale2100.this.runOnUiThread(new Runnable() {
							public void run() {
								pdialog.dismiss(); 
								CFarmcale2100.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
								nWeek1 = nWeek;   nWeek2 = nWeek;   nWeek3 = nWeek;
								nQuery_Month1 = nToday_Mon;   nQuery_Month2 = nToday_Mon; nQuery_Month3 = nToday_Mon;
			
								bKeyDown = true;
								nKeySelectItem = (nToday_Day%7)-1;
								if(nKeySelectItem==-1)  nKeySelectItem = 6;
								SearchDate(nWeek, nWeek, nKeySelectItem, nKeySelectItem,  nQuery_Year, nQuery_Month, nQuery_Day, nQuery_Year, nQuery_Month, nQuery_Day);
								root.invalidate();
								// ===== 上下左右日期都要配合改變 ==========================  
								drawview0.postInvalidate(); drawview1.postInvalidate(); drawview2.postInvalidate();
							}
						});
				      }	
				}.start();
			dialog.dismiss();
		}});
		return dialog;
	}
	/**
	 * Same load pattern as the date dialog: lock orientation, show progress, fill the tables on a
	 * worker thread, then redraw and release on the UI thread.
	 */
	public void DownloadData(final String SYear,final String SDay) {
	
				if( GetCurrScrDir() )
					setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
				else
					setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );  	
	    
				pdialog = new ProgressDialog(this);
				pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pdialog.setTitle("請  稍  後 !");
				pdialog.setMessage("資  料 載 入 中 ...");
				pdialog.setProgress(0);
				pdialog.setMax(12);
				pdialog.setCancelable(false);
				pdialog.setButton("離開", new DialogInterface.OnClickListener(){ 
						public void onClick(DialogInterface dialog, int which) { 
							finish();					
					 } }); 
				
				pdialog.show();
				
				
				pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// swallow the search key while loading
						if (keyCode== KeyEvent.KEYCODE_SEARCH){
							return true;
						}else
						
						return false;
					}
				});
								

				(new Thread() {    
	                public void run() {     
	                	
	                	  // Years before 1900 are downloaded month by month; others come from the
	                	  // resources.
	                	  if (Integer.valueOf(SYear)< 1900) {
	                		    
	   							open_url_12_month(SYear, SDay);  
	   							
	   						}
	   						else
	   						{
	   							open_url(Integer.valueOf(SYear),nToday_Mon);
	   						}
	                	    CFarmcale2100.this.runOnUiThread(new Runnable() {
	                			
	                			public void run() {
	                		   	
	                				pdialog.dismiss();
	               
	                				nWeek3=nWeek2 =nWeek1 =nWeek;
	                				nQuery_Month3=nQuery_Month2=nQuery_Month1=nQuery_Month;
	                				root.invalidate();
	                				drawview0.postInvalidate();
	                				drawview1.postInvalidate();
	                				drawview2.postInvalidate();
                				                            				
	                				bDownloadData = false;		
	                				setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
	                	   } 
	                	   });
	                	 
						}
	                
	                }).start();
	               
		     }

		/**
		 * Shows a titled message with no buttons.
		 */
		private void ShowAlertDialog(String args1, String args2) {
			AlertDialog.Builder builder = null;

			builder = new AlertDialog.Builder(this);
			builder.setTitle(args2);
			builder.setMessage(args1);

			builder.show();
		}
		
		////////////////////////////
		
		public void Netabort_Dlg(String strShow) {

			// Shows the message with a single "離開" button that closes the dialog and ends the
			// activity.
			LayoutInflater inflater = LayoutInflater.from(CFarmcale2100.this);
			final View Netdlgent = inflater.inflate(R.layout.netabort, null);
			final TextView NetStr = (TextView) Netdlgent
					.findViewById(R.id.NetStr);
			final Button net_exit = (Button) Netdlgent
					.findViewById(R.id.net_exit);
			AlertDialog.Builder Netbuilder = new AlertDialog.Builder(this);
			
			Netbuilder.setView(Netdlgent);
			
			net_exit.setText("離開");
			net_exit.setFocusableInTouchMode(true);
			
			final AlertDialog alert = Netbuilder.show();
			NetStr.setText(strShow);
		
			net_exit.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
				    		alert.dismiss(); // 當按下AlertDialog的按鈕時關閉  
				    		
				    		finish(); //back to desktop
				}
			});
			
		}
		
		////////////////////////////
		////////////////////////////
		
		public void OK_Dlg(String strShow) {

			// Same layout as Netabort_Dlg, but the button only closes the dialog.
			LayoutInflater inflater = LayoutInflater.from(CFarmcale2100.this);
			final View Netdlgent = inflater.inflate(R.layout.netabort, null);
			final TextView NetStr = (TextView) Netdlgent
					.findViewById(R.id.NetStr);
			final Button net_exit = (Button) Netdlgent
					.findViewById(R.id.net_exit);
			AlertDialog.Builder Netbuilder = new AlertDialog.Builder(this);
			
			Netbuilder.setView(Netdlgent);
			
			net_exit.setText("確定");
			net_exit.setFocusableInTouchMode(true);
			
			final AlertDialog alert = Netbuilder.show();
			NetStr.setText(strShow);
		
			net_exit.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
				    		alert.dismiss();
				}
			});
			
		}
		
		////////////////////////////
	public static void ShowLineStr(Canvas canvas,Paint paint,int start_x,int start_y,String str,int len,int type) {
		
		// Draws the text as a vertical column, one character per row, except that two adjacent
		// digits share one row; the character count is capped by type and density and the row
		// height by type and density.
		final int CHANGE_TH20 = 10,TAG_TH=1001,TAG_TH10_WEEK=10001,TAG_TH20_WEEK=10002;
		
		int x,y,counter,row,row_height,digit_count;
		boolean next_number=false;
		int temp_len,offset_space,dot_x,dot_y;
		
		// limit the number of characters shown and pick the row height
		temp_len = len;
		if (density < 240)
		{	
			if (type == TAG_TH)
			{
        		if (temp_len > CHANGE_TH20)
        		{
        			temp_len=CHANGE_TH20;
        		}			
			}
			else if (type == TAG_TH10_WEEK)
			{
				if (temp_len > 7)
	    		{
					temp_len=7;
	    		}
			}
			else if (type == TAG_TH20_WEEK) {
				if (temp_len > 5)
	    		{
					temp_len=5;
	    		}
			}
			else
			{
				if (temp_len > 16)
				{
					temp_len=16;
				}
			}
			row_height = 12;
		}
		else
		{		
			if (type == TAG_TH)
			{
        		if (temp_len > CHANGE_TH20)
        		{
        			temp_len=CHANGE_TH20;
        		}			
			}
			else if (type == TAG_TH10_WEEK)
			{
				if (temp_len > 7)
	    		{
					temp_len=7;
	    		}
			}
			else if (type == TAG_TH20_WEEK) {
				if (temp_len > 5)
	    		{
					temp_len=5;
	    		}
			}
			else if (canvas.getDensity() >= 320)
			{
	        	if (temp_len > 37)
	        	{
	        		temp_len=37;
	        	}
			}
			else if (nHeight >= 920)
			{
	        	if (temp_len > 30)
	        	{
	        		temp_len=30;
	        	}
			}
			else
			{
	        	if (temp_len > 26)
	        	{
	        		temp_len=26;
	        	}
			}
			
			if (type == 0)
			{
				if (density >= 480)
					row_height = 60;
				else
					row_height = 30;
			}
			else if (type != 2001)
			{
				if (canvas.getDensity() < 240)
					row_height = 24;
				else if (canvas.getDensity() < 480)
					row_height = 31;
				else
					row_height = 60;
			}
			else
			{
				if (density >= 320)
				{
					if (density < 480)
						row_height = 40;
					else
						row_height = 60;
				}
				else
					row_height = 30;
			}
		}
		
		// An empty string draws nothing.
		if (str.length() == 0)
			return;
		
		x = start_x;
		y = start_y;
		digit_count = 0;
		row = 0;
		for (counter = 0; counter < temp_len; counter++) {
			
			String tempstr = str.substring(counter,counter+1);
			
			// Example "12月": "1" sees the digit "2" next and is drawn on row 1, "2" goes beside it
			// on the same row, and "月" goes on row 2.
			if(tempstr.charAt(0)>='0'&&tempstr.charAt(0)<='9' && digit_count < 2)
			{ 
				if (digit_count == 0)
				{
					int end = counter+2;
					String tempstr_next;
					if (end >= temp_len)
						tempstr_next = str.substring(temp_len-1);
					else
						tempstr_next = str.substring(counter+1,end);
					if(tempstr_next.charAt(0)>='0'&&tempstr_next.charAt(0)<='9')
					{
						canvas.drawText(tempstr, x, y+(row_height*(row+1)), paint);
						// a two-digit number takes one row, so one more character fits
						temp_len++;
						if (temp_len > str.length())
						{
							temp_len--;
						}
					}
					else if (density < 240)
						canvas.drawText(tempstr, x+3, y+(row_height*(row+1)), paint);
					else
						canvas.drawText(tempstr, x+6, y+(row_height*(row+1)), paint);
					// A lone digit is shifted right (3 or 6 px) to sit centred in its row.
					row++;
				}
				else
				{
					// second digit goes beside the first one on the same row
					if (density < 240)
						offset_space = 6;
					else if (density < 320)
						offset_space = 16;
					else if (density < 480)
						offset_space = 20;
					else
						offset_space = 30;
					canvas.drawText(tempstr, x+offset_space, y+(row_height*(row-1+1)), paint);
					next_number = true;
				}
				digit_count++;
			}
			else
			{
				if (next_number)
					next_number = false;
				// shift punctuation towards the centre of the cell
				if (tempstr.equals("!") || tempstr.equals("。"))
					dot_x = 4;
				else
					dot_x = 0;
				if (tempstr.equals("。"))
					dot_y = 4;
				else
					dot_y = 0;
				if (tempstr.equals("，"))
					canvas.drawText(tempstr, x+dot_x, y+(row_height*(row+1))-4-dot_y, paint);
				else
					canvas.drawText(tempstr, x+dot_x, y+(row_height*(row+1))-dot_y, paint);
				row++;
				digit_count = 0;
			}
		}
	}            
	/**
	 * Same column layout as ShowLineStr with no character cap; offset is the row height, a lone
	 * digit shifts by offset/4 and a second digit by offset/2 + 1.
	 */
	public static void ShowLineStrA(Canvas canvas,Paint paint,int start_x,int start_y,String str,int len,int offset) {
		
			int x,y,counter,row,digit_count,dot_x,dot_y;
			boolean next_number=false;
			
			if (str.length() == 0)
				return;
			
			x = start_x;
			y = start_y;			

			digit_count = 0;
			row = 0;
			for (counter = 0; counter < len; counter++) {
				if (counter+1 <= len)
				{
				String tempstr = str.substring(counter,counter+1);
				
				if(tempstr.charAt(0)>='0'&&tempstr.charAt(0)<='9' && digit_count < 2)
				{ 
					if (digit_count == 0)
					{
						int end = counter+2;
						String tempstr_next;
						if (end >= len)
							tempstr_next = str.substring(len-1);
						else
							tempstr_next = str.substring(counter+1,end);
						if(tempstr_next.charAt(0)>='0'&&tempstr_next.charAt(0)<='9')
						{
							canvas.drawText(tempstr, x, y+(offset*(row+1)), paint);
							// a two-digit number takes one row, so one more character fits
							len++;
							if (len > str.length())
							{
								len--;
							}
						}
						else
							canvas.drawText(tempstr, offset/4+x, y+(offset*(row+1)), paint);
						row++;
					}
					else
					{
						canvas.drawText(tempstr, offset/2+x+1, y+(offset*(row-1+1)), paint);
						next_number = true;
					}
					digit_count++;
				}
				else
				{
					if (next_number)
						next_number = false;
					// shift punctuation towards the centre of the cell
					if (tempstr.equals("!") || tempstr.equals("。"))
						dot_x = 4;
					else
						dot_x = 0;
					if (tempstr.equals("。"))
						dot_y = 4;
					else
						dot_y = 0;
					if (tempstr.equals("，"))
						canvas.drawText(tempstr, dot_x+x, y+(offset*(row+1))-4-dot_y, paint);
					else
						canvas.drawText(tempstr, dot_x+x, y+(offset*(row+1))-dot_y, paint);
					row++;
					digit_count = 0;
				}
				}
			}
		
	}
	
	/**
	 * Counts the rows ShowLineStr-style drawing would use for len characters, e.g. "12月" with len
	 * 3 gives 2; an empty string gives 0.
	 */
	static public int GetLineLength(String str,int len) {
		
		int counter,digit_count;
		int row_len;
		boolean next_number=false;

		if (str.length() == 0)
			return 0;
		row_len = 0;
		digit_count = 0;
		
		for (counter = 0; counter < len; counter++) {
			
			String tempstr = str.substring(counter,counter+1);
				if(tempstr.charAt(0)>='0'&&tempstr.charAt(0)<='9' && digit_count < 2)
				{ 
					if (digit_count == 0)
					{
						int end = counter+2;
						String tempstr_next;
						if (end >= len)
							tempstr_next = str.substring(len-1);
						else
							tempstr_next = str.substring(counter+1,end);
						if(tempstr_next.charAt(0)>='0'&&tempstr_next.charAt(0)<='9')
						{
							len++;
							if (len > str.length())
							{
								len--;
							}
						}
						row_len++;
					}
					else
					{
						next_number = true;
					}
					digit_count++;
				}
				else
				{
					if (next_number)
						next_number = false;
					row_len++;
					digit_count = 0;
				}
			
		}
	    return row_len;	
	}
	/**
	 * Any unlisted string falls back to black.
	 */
	public static void Tri8Color(String str,Paint paint) {

		if (str.equals("震")||str.equals("巽"))
		{
			paint.setColor(0xFF008000); // Green      
		}else
		if (str.equals("坤")||str.equals("艮"))
		{
			paint.setColor(0xFF808000); // DarkYellow      
		}else
		if (str.equals("坎"))
		{
			paint.setColor(0xFF000000); // Black      
		}else
		if (str.equals("乾")||str.equals("兌")||str.equals("兑"))
		{
			paint.setColor(0xFF808080); // Gray      
		}else		
		if (str.equals("離")||str.equals("离"))
		{
			paint.setColor(0xFF800000); // DarkRed      
		}else		
		{
			paint.setColor(0xFF000000); // Black      
		}
	}

	
	public static void ChiColor(String str,Paint paint) {


		// Null or empty text leaves the paint unchanged, as does any unlisted string.
		if (str == null || str.equals("") || str.length()==0) 
			return;
		
		if (str.equals("子")||str.equals("亥")||str.equals("鼠")||str.equals("豬")||str.equals("猪"))
		{
			paint.setColor(0xFF0000FF); // Blue      
		}
		else
		if (str.equals("申")||str.equals("酉")||str.equals("猴")||str.equals("雞")||str.equals("鸡"))
		{
			paint.setColor(0xFF6C6C6C); // Gray      
		}
		else
		if (str.equals("午")||str.equals("巳")||str.equals("蛇")||str.equals("馬")||str.equals("马"))
		{
			paint.setColor(0xFF800000); // DarkRed      
		}
		else
		if (str.equals("寅")||str.equals("卯")||str.equals("虎")||str.equals("兔"))
		{
			paint.setColor(0xFF008000); // Green    
			
		}
		else
		if (str.equals("辰")||str.equals("戌")||str.equals("丑")||str.equals("未")||str.equals("龍")||
				str.equals("狗")||str.equals("牛")||str.equals("羊")||str.equals("戍")||str.equals("龙"))
		{
			paint.setColor(0xFF808000); // DarkYellow     
			
		}	

	}
	/**
	 * Unlisted directions leave the paint unchanged.
	 */
	public static void DirectColor(String str,Paint paint) {

		if (str.equals("正東")||str.equals("正东"))
		{
			paint.setColor(0xFF008000); // Green      
		}else
		if (str.equals("正西"))
		{
			paint.setColor(0xFF808080); // Gray      
		}else
		if (str.equals("正南"))
		{
			paint.setColor(0xFF800000); // DarkRed      
		}else
		if (str.equals("正北"))
		{
			paint.setColor(0xFF000000); // Black      
		}else		
		if (str.equals("東北")||str.equals("东北"))
		{
			paint.setColor(0xFF004000); // DarkGreen      
		}else		
		if (str.equals("東南")||str.equals("东南"))
		{
			paint.setColor(0xFF808000); // DarkYellow      
		}else		
		if (str.equals("西北"))
		{
			paint.setColor(0xFF8080FF); // LightBlue      
		}else		
		if (str.equals("西南"))
		{
			paint.setColor(0xFFFF8080); // LightRed      
		}
		
	}
	/**
	 * Sets one of five colours by group; unlisted names leave the paint unchanged.
	 */
	public static void Start28(String str,Paint paint) {

		if (str.equals("角") || str.equals("尾") || str.equals("角") || str.equals("尾") ||
		str.equals("虛") || str.equals("婁")|| str.equals("虚") || str.equals("娄") ||
		str.equals("參")|| str.equals("張")|| str.equals("参") || str.equals("张"))
		{
			paint.setColor(0xFF008000); // Green      
		}else
		
		if (str.equals("亢") || str.equals("箕") || str.equals("亢") || str.equals("箕") ||
		str.equals("胃") || str.equals("翼")|| str.equals("胃") || str.equals("翼") ||
		str.equals("井")|| str.equals("危")|| str.equals("井") || str.equals("危"))
		{
			paint.setColor(0xFF800000); // DarkRed      
		}else		
		if (str.equals("氐") || str.equals("斗") || str.equals("氐") || str.equals("斗") ||
		str.equals("室") || str.equals("昴")|| str.equals("室") || str.equals("昴") ||
		str.equals("鬼")|| str.equals("軫")|| str.equals("鬼") || str.equals("轸"))
		{
			paint.setColor(0xFF808000); // DarkYellow      
		}else	
		if (str.equals("房") || str.equals("牛") || str.equals("房") || str.equals("牛") ||
		str.equals("壁") || str.equals("畢")|| str.equals("壁") || str.equals("毕") ||
		str.equals("柳")|| str.equals("柳"))
		{
			paint.setColor(0xFF808080); // Gray      
		}else
		if (str.equals("心") || str.equals("女") || str.equals("心") || str.equals("女") ||
		str.equals("奎") || str.equals("觜")|| str.equals("奎") || str.equals("觜") ||
		str.equals("星")|| str.equals("星"))
		{
			paint.setColor(0xFF000080); // Navy      
		}
	}
	/**
	 * Unlisted characters leave the paint unchanged.
	 */
	static public void LunarColor(String str,Paint paint) {


		if (str.equals("甲")||str.equals("乙"))
		{
			paint.setColor(0xFF008000); // Green      
		}else
		if (str.equals("丙")||str.equals("丁"))
		{
			paint.setColor(0xFF800000); // DarkRed      
		}else		
		if (str.equals("戊")||str.equals("己"))
		{
			paint.setColor(0xFF808000); // DarkYellow      
		}else
		if (str.equals("庚")||str.equals("辛"))
		{
			paint.setColor(0xFF808080); // Gray      
		}else
		if (str.equals("壬")||str.equals("癸"))
		{
			paint.setColor(0xFF000080); // Navy      
		}
		
	}

	/**
	 * Same mapping as FiveTypeColor except for the water colour.
	 */
	public static void FiveColor(String str,Paint paint) {


		if (str.equals("金"))
		{
			paint.setColor(0xFF808080); // Gray      
		}else
		if (str.equals("木"))
		{
			paint.setColor(0xFF008000); // Green      
		}else		
		if (str.equals("水"))
		{
			paint.setColor(0xFF0000A0); // NAVY      
		}else
		if (str.equals("火"))
		{
			paint.setColor(0xFF800000); // DarkRed      
		}else
		if (str.equals("土"))
		{
			paint.setColor(0xFF808000); // DarkYellow      
		}
		
	}

    /**
     * Native methods come from the library loaded in the static block; Calconv reads slots 1-3 of
     * its array and the code here reads slots 5-10 after a positive result.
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

    /**
     * Fetches the text file once; on success message 1 lets the handler copy it into SDateAdvStr.
     */
    private class UnspecifiedTask extends TimerTask
    {
        @Override
        public void run()
        {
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
        // Sets one of five colours for the listed characters; any other string leaves the paint
        // unchanged.
        if(str.equals("建") || str.equals("閉") || str.equals("建") || str.equals("闭")){ paint.setColor(0xFF0000A0); }      //深藍色
        else if(str.equals("除") || str.equals("開") || str.equals("除") || str.equals("开") || str.equals("定") || str.equals("定"))  { paint.setColor(0xFF808000); }    //橄欖色
        else if(str.equals("滿") || str.equals("平") || str.equals("满") || str.equals("平")){ paint.setColor(0xFF008000); } //綠色
        else if(str.equals("執") || str.equals("破") || str.equals("执") || str.equals("破") || str.equals("危") || str.equals("危")){ paint.setColor(0xFF800000); }  //暗紅色
        else if(str.equals("成") || str.equals("收") || str.equals("成") || str.equals("收")){ paint.setColor(0xff808080); }      //灰色
    }

    static public void NineColor(String str, Paint paint)
    {
        // Maps each listed numeral to a colour; others leave the paint unchanged.
        if(str.equals("一")||str.equals("六")||str.equals("八"))        { paint.setColor(0xFF808080); }  //灰色
        else if(str.equals("二"))                                       { paint.setColor(0xff000000); }  //黑色
        else if(str.equals("三"))                                       { paint.setColor(0xFF008080); }  //藍綠色
        else if(str.equals("四"))                                       { paint.setColor(0xFF008000); }  //綠色
        else if(str.equals("五"))                                       { paint.setColor(0xFF808000); }  //橄欖色
        else if(str.equals("七"))                                       { paint.setColor(0xFF800000); }  //暗紅色
        else if(str.equals("九"))                                       { paint.setColor(0xFF800080); }  //紫色
    }

    //手動選擇查詢的日期
    public void SearchDate(int Vpress, int nYWeek, int nSqcode, int nXWeek, int TV_nKeySelectItem, int TV_nQueryYear, int Month_Layer, int nYear, int nMonth, int nNowDay)
    {
        // Cell index is week row times seven plus the cell, e.g. row 2, cell 3 gives 17, then
        // pushed past marker columns as in SelectedColumn.
        int nIndx = (nYWeek * 7) + nXWeek;
        if(nMonth < 1 || nMonth > 12) return;
        try
        {
            if(n24_Weather[nMonth - 1][0] != -1 && nIndx >= n24_Weather[nMonth - 1][0]) nIndx++;
            if(n24_Weather[nMonth - 1][1] != -1 && nIndx >= n24_Weather[nMonth - 1][1]) nIndx++;

            SLunar_Hour = "農曆 ";

            // An index of 33 or more clears the date line and sets bHaveDate false.
            if (nIndx >= 33) { bHaveDate = false; DateStr.setText(""); }
            else
            {
                if(!SLine1_Str[nMonth - 1][nIndx].equals(""))
                {
                    bHaveDate = true;
                    SLunar_Hour += SLuanMonth_Str[nMonth -1][nIndx]+"月" + reverse(SLine3_Str[nMonth - 1][nIndx]);
                    // The Gregorian day comes from row 1, e.g. "9" prints as "/05/09" for May,
                    // followed by the lunar month, the day name in reading order and SDateAdvStr.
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

    //設定經緯度
    public static void SetChiWei(String str)
    {
        // Example "其他地區 (121.30 , 25.03)" gives name "其他地區", longitude parts "121" and "30", and
        // latitude parts "25" and "03"; text without "(", "," or "." throws.
        int I = str.indexOf('(');
        String sCityTmp = str.substring(0, I).trim();
        String sTmp = str.substring(I + 1, str.indexOf(','));

        int Dot = sTmp.indexOf('.');
        String iChi = sTmp.substring(0, Dot), iChiP = sTmp.substring(Dot + 1, sTmp.length());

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

    /**
     * CitySel is 1-based into the region's list; a LocalSel outside 0-7 leaves SCity unchanged.
     */
    public void Select_City()
    {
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
            // Coordinates without a dot fall back to the defaults before formatting.
            if(ChiString.indexOf('.') == -1) ChiString = "121.30";
            if(WeiString.indexOf('.') == -1) WeiString = "25.03";
            SetChiWei(String.format("其他地區 (%s , %s)", ChiString,WeiString));
        }
    }
    /**
     * Turns the cell selected on the week page into a column of the month's day rows: week times
     * seven plus the cell, e.g. week 2, cell 3 gives 17. Columns listed in n24_Weather hold no
     * date, so each one at or before the cell pushes it right by one; -1 means the month has none.
     * The second check runs after the first, since it compares against the shifted index, e.g. 17
     * with a first entry of 10 becomes 18.
     */
    int SelectedColumn()
    {
      int i = nWeek * 7 + nKeySelectItem;
      if (n24_Weather[nQuery_Month - 1][0] != -1 && i >= n24_Weather[nQuery_Month - 1][0]) i++;
      if (n24_Weather[nQuery_Month - 1][1] != -1 && i >= n24_Weather[nQuery_Month - 1][1]) i++;
      return i;
    }

    public void DetailView()
    {
      // Opens the day screen for the selected cell; a month outside 1-12, a column of 33 or more
      // or an empty date opens nothing.
      Bundle Value = new Bundle();
      if(nQuery_Month<1 || nQuery_Month>12) return;
      int nIndx=SelectedColumn();

      if(nIndx>=33 || SLine1_Str[nQuery_Month-1][nIndx].equals("")) return;

      String ADate = SLine6_Str[nQuery_Month-1][nIndx];
      String NIDat = ADate.substring(1,2)+ADate.substring(0,1);
      Intent intent = new Intent(this, DayView.class);
      //找不到時為 60
      int LDindx=0;
      while(LDindx < 60 && !LunarYear[LDindx].equals(NIDat)) LDindx++;
      Value.putInt("LunDayIndex", LDindx);
      // The day number comes from row 1 of the selected column.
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
        return strMonth;
    }

    //初一
    static public String Luarn_Day_Conv(int nV)
    {
        // Returns the day name for 1-31 and null otherwise.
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
        return strTmp;
    }
}
