/*
 * Shows a three-page, scrolling month calendar of notes, with Gregorian and lunar dates, and an
 * almanac readout for a chosen day. onCreate builds the three NoteDraw pages inside a
 * ScrollLayoutFast and opens the shared SQLite database. It then either starts from today's date
 * or restores state kept across a configuration change. CalDay fills a 42-cell grid (six weeks of
 * seven days) for one page and uses the note rows cached by QueryDatabase to flag days that have
 * notes. SearchDate turns a cell index into the date, lunar and almanac texts shown in three
 * TextViews. Nearly all state is static and shared by every page and instance, so SDay_Text must
 * hold a filled grid, from CalDay or from restored state, before SearchDate, Add or Edit reads a
 * cell.
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * The activity owns the pages and dialogs, while the static methods and fields below hold the grid
 * and database state that the pages and the static SearchDate share.
 */
public class NoteView extends Activity {
	/**
	 * Date text built only by the two-argument SearchDate; Add and Edit pass whatever it last held
	 * to the next screen.
	 */
	static String NLDateStr;
	/**
	 * Selected cell as column and row; onCreate rebuilds the grid index as (nGselY-1)*7+nGselX, so
	 * the row counts from 1, e.g. row 2, column 3 gives cell 10.
	 */
	static int nGselX, nGselY;
	static int nGToday_selX, nGToday_selY;
    /**
     * Grid cell that AddOrEdit acts on.
     */
    static int nSelectItem;
    /**
     * Read from the "Status" extra in onCreate; false selects simple mode, with a network notice
     * on start, a confirmation before Back exits, and an exit broadcast.
     */
    static boolean MenuStatus=true;
    boolean TouchMove=false;
    boolean KeyDown=false;
    /**
     * Year and month per page; the query dialog sets all three pairs to the same chosen month.
     */
    public static int nQuery_Year1, nQuery_Month1;
    public static int nQuery_Year2, nQuery_Month2;
    public static int nQuery_Year3, nQuery_Month3;
    /**
     * Page number (1, 2 or 3) last passed to CalDay; AddOrEdit reads that page's memo flags.
     */
    static int nGlobalView;
    
    /**
     * Static, and opened in onCreate only while still null, so later instances reuse the first
     * connection.
     */
    static SQLiteDatabase SqlDB;
    static DatabaseHelper DatabaseHpr;
    /**
     * Columns QueryDatabase reads; each one is copied into the SDB_ array of the same name.
     */
    static String[] col = {
    	"num",
    	"sort_date",
    	"year",
     	"month",
     	"day",
      	"lunar_year",
     	"lunar_month",
     	"lunar_day",
     	"hour",
     	"min",
     	"alert",
     	"repeat",
     	"title",
     	"memo"
    };

    /**
     * Row count from the last successful QueryDatabase; SearchMemo loops up to this count rather
     * than the array lengths, so stale arrays are not read when it is 0.
     */
    static int nDB_Count;
    /**
     * Parallel arrays: index i of every SDB_ array belongs to the same table row, in cursor order.
     */
    static String[] SDB_Num;
    static String[] SDB_Year;
    static String[] SDB_Month;
    static String[] SDB_Day;
    static String[] SDB_LunarYear;
    static String[] SDB_LunarMonth;
    static String[] SDB_LunarDay;
    static String[] SDB_Hour;
    static String[] SDB_Min;
    static String[] SDB_Alert;
    static String[] SDB_Repeat;
    static String[] SDB_Title;
    static String[] SDB_Memo;
    
	/**
	 * Grid index of the cell CalDay is filling; it starts at the weekday of the month's first day.
	 */
	static int nKey;
	/**
	 * Day count from CalDay's weekday origin; only its remainder mod 7 is used.
	 */
	static int nDays;
	static int nDAY;
	static Calendar calendar;
	static int nYear, nMonth;
	static int nToday_Year,nToday_Mon,nToday_Day;
	/**
	 * Date held by the query dialog, started at today by Init and kept across rotation.
	 */
	static int nDialog_Queyr_Yeare, nDialog_Query_Month, nDialog_Query_Day;
	
	/**
	 * Per-page copies of the grid texts, suffix 1 to 3 matching nGView; the SMemo_Text_Memo arrays
	 * hold "1" on days that have a stored note.
	 */
	public static String[] SDay_Text1 = new String[42];
	public static String[] SDay_Text2 = new String[42];
	public static String[] SDay_Text3 = new String[42];
    public static String[] SMemo_Text1 = new String[42];
    public static String[] SMemo_Text2 = new String[42];
    public static String[] SMemo_Text3 = new String[42];
    public static String[] SMemo_Text_Memo1 = new String[42];
    public static String[] SMemo_Text_Memo2 = new String[42];
    public static String[] SMemo_Text_Memo3 = new String[42];
    public static String[] SLunarDay_Text1 = new String[42];
    public static String[] SLunarDay_Text2 = new String[42];
    public static String[] SLunarDay_Text3 = new String[42];
    
	/**
	 * Twenty-four names in the same order as LunarStr, so LunarHolDay[i] names the record found in
	 * LunarStr[i].
	 */
	public static final String[] LunarHolDay = { "小寒", "大寒", "立春", "雨水", "驚蟄", "春分", "清明", "穀雨", "立夏", "小滿", "芒種", "夏至"
		                                       , "小暑", "大暑", "立秋", "處暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };
	/**
	 * Twenty-eight names indexed by Year_Month[10] as set by CFarmcale2100.Sun8Words.
	 */
	private static final String[] LunarMansions = { "角", "亢", "氐", "房", "心", "尾", "箕", "斗", "牛", "女", "虛", "危", "室", "壁", "奎"
		                                       , "婁", "胃", "昴", "畢", "觜", "參", "井", "鬼", "柳", "星", "張", "翼", "軫" };
	/**
	 * Day number per grid cell, 0 for cells outside the month.
	 */
	static int nB[] = new int[42];
	/**
	 * Month lengths for January to December; CalDay may set February to 29, so Init_Day resets it
	 * on every call.
	 */
	static int nDay[] = new int[12];
	
	/**
	 * Twelve animals; SearchDate passes the index of the matched one to CFarmcale2100.LunarFlash.
	 */
	public static final String[] BirthPets = {"鼠", "牛", "虎", "兔", "龍", "蛇", "馬", "羊", "猴", "雞", "狗", "豬"};
	/**
	 * Each entry starts with a four-digit lunar month and day key followed by its text; SearchDate
	 * appends the text of the first key that matches. The search loops stop at 121, which is the
	 * entry count, so adding entries means raising that bound in both SearchDate methods.
	 */
	public static final String[] RedLetterDay = {  
	                                              "0101春節，元始天尊萬壽，彌勒佛佛誕，此日宜立下敬信佛教的願"
	                                            , "0102寶勝佛佛誕"
	                                            , "0103孫天醫真人千秋"
	                                            , "0106定光佛佛誕，清水祖師佛辰"
	                                            , "0108五殿閻羅王聖誕，此日宜立下懺悔的願"
	                                            , "0109玉皇上帝萬壽，宜立下忠心報主的願"
	                                            , "0113關聖帝君飛昇"
	                                            , "0115元宵節，上元天官聖誕，門神戶尉千秋，臨水夫人陳靜姑千秋，佑聖司命真君聖誕，張天師聖誕"
	                                            , "0116鍾馗天師聖誕"
	                                            , "0120水德星君聖誕"
	                                            , "0122武德尊侯沈祖公聖誕"
	                                            , "0123善財童子佛誕，嗣天師張衡飛昇"
	                                            , "0124雷都光輝大帝聖誕，趙子良公千秋"
	                                            , "0125木德星君聖誕"
	                                            , "0201一殿秦廣王千秋"
	                                            , "0202濟公活佛佛誕，土\u6996尊神聖誕，福德正神千秋，宜立下永遠不敢誹謗三寶（佛寶、法寶、僧寶）的願"
	                                            , "0203文昌梓童帝君聖誕"
	                                            , "0208釋迦牟尼佛出家，三殿宋君王千秋"
	                                            , "0215釋迦牟尼佛涅盤，太上老君萬壽，九天玄女娘娘聖誕，精忠岳王千秋"
	                                            , "0218至聖先師誕辰，四殿五官王千秋"
	                                            , "0219觀世音菩薩佛誕，宜立下勸善、戒殺、買放生靈的大願"
	                                            , "0221普賢菩薩佛誕"
	                                            , "0226南宮趙真君聖誕"
	                                            , "0301二殿楚江王千秋"
	                                            , "0303玄天上帝萬壽"
	                                            , "0306濟公活佛成道日"
	                                            , "0307三天主考聖誕"
	                                            , "0308六殿卡城王千秋"
	                                            , "0315無極老母娘聖誕，保生大帝吳真人千秋，中路財神趙元帥聖誕"
	                                            , "0316準提菩薩佛誕，慚愧祖師聖誕"
	                                            , "0318南天廖將軍聖誕，后土皇神聖誕"
	                                            , "0319太陽星君聖誕"
	                                            , "0320註生娘娘千秋"
	                                            , "0323天上聖母聖誕"
	                                            , "0326鬼谷先師千秋"
	                                            , "0327七殿泰山王千秋"
	                                            , "0328倉頡先師聖誕，東獄大帝聖誕"
	                                            , "0401八殿都市王千秋"
	                                            , "0404文殊菩薩佛誕"
	                                            , "0408釋迦牟尼佛萬壽，宜立眾善奉行，諸惡莫作的願"
	                                            , "0410保儀大夫聖誕"
	                                            , "0412蘇府王爺千秋"
	                                            , "0417十殿轉輪王千秋"
	                                            , "0414呂純陽祖師聖誕"
	                                            , "0415釋迦文佛得道，九殿平等王千秋，不宜斬草伐木"
	                                            , "0418北極紫微帝君聖誕，華陀神醫先師千秋"
	                                            , "0421李托塔天王聖誕，先天朱將軍聖誕"
	                                            , "0424金光祖師聖誕"
	                                            , "0425武安尊王千秋"
	                                            , "0426五穀先帝聖誕，南鯤鯓李王爺千秋"
	                                            , "0428藥王菩薩佛誕"
	                                            , "0427南鯤鯓范王爺千秋"
	                                            , "0501南極長生帝君千秋"
	                                            , "0505端午節，南天駱恩師聖誕，五福大帝得道"
	                                            , "0507巧聖恩師千秋"
	                                            , "0511臺灣府城隍爺千秋，天下都城隍神誕，宜立勉人勿到神廟發咒的願"
	                                            , "0513伽籃菩薩佛誕，關平太子千秋，霞海城隍爺千秋"
	                                            , "0517蕭府王爺千秋"
	                                            , "0518張府天師聖誕"
	                                            , "0519九天馬恩師聖誕"
	                                            , "0603護法韋馱菩薩佛誕"
	                                            , "0606九天李恩師聖誕"
	                                            , "0611田都元帥千秋"
	                                            , "0615無極老母娘聖壽，先天王靈官暖壽"
	                                            , "0616先天王靈官聖誕"
	                                            , "0618麻豆池王爺千秋"
	                                            , "0619觀世音菩薩成道，此日放生，念佛，功德殊聖，宜立勉人誦咒念佛的願"
	                                            , "0624關聖帝君聖誕，南極大帝聖誕，雷祖大帝聖誕，西秦王爺千秋"
	                                            , "0707大成魁星聖誕，七星娘娘千秋，衛房聖母聖誕，七夕情人節"
	                                            , "0713大勢至菩薩佛誕"
	                                            , "0715中元節，中元地官聖誕"
	                                            , "0718瑤池王母娘聖誕"
	                                            , "0719天然古佛佛誕，值年太歲星君千秋"
	                                            , "0721普庵菩薩佛辰"
	                                            , "0723諸葛武侯千秋，南宮柳星君聖誕，法主公聖君千秋"
	                                            , "0724龍樹菩薩佛誕，鄭延平郡王千秋"
	                                            , "0725武德侯沈祖公千秋"
	                                            , "0730地藏王菩薩佛誕，宜立資助超脫十方一切孤魂的願"
	                                            , "0803北斗星君聖誕，九天朱恩師聖誕，姜相子牙千秋，九天司命灶君千秋，宜立不在灶旁宰殺生靈、哭啼、嘻笑、打罵，拋棄剩飯剩菜，蒸煮鱉鱔等物的願"
	                                            , "0805雷聲普化天尊聖誕"
	                                            , "0808瑤池大會"
	                                            , "0815中秋節，天然古佛成道，太陰星君聖誕，南宮孔恩師聖誕，臨水夫人林姑千秋，麻豆朱王爺千秋"
	                                            , "0818九天玄女娘娘千秋，開臺鄭國姓聖誕"
	                                            , "0822燃燈古佛萬壽，廣澤尊王千秋"
	                                            , "0823桓侯張大帝聖誕，邢府王爺千秋"
	                                            , "0824麻豆萬善爺千秋"
	                                            , "0827至聖孔子先師聖誕"
	                                            , "0829中華聖母聖誕"
	                                            , "0901南斗星君聖誕"
	                                            , "0909九皇大帝聖誕，酆都大帝聖誕，宜立宣揚  大帝曉喻世人改過向善之理的願，中壇元帥千秋，斗母星君聖誕，臨水夫人李姑千秋，天上聖母飛昇"
	                                            , "0919觀世音菩薩出家紀念日"
	                                            , "0913孟婆尊神千秋，宜立勉人吃素、念佛的願"
	                                            , "0915無極老母娘聖壽，朱聖夫子聖誕，麻豆吳王爺千秋"
	                                            , "0918倉聖先師千秋，顯應祖師聖誕"
	                                            , "0928五顯大帝千秋"
	                                            , "0929藥師琉璃光如來佛誕"
	                                            , "1003助順將軍聖誕"
	                                            , "1005達摩祖師佛誕"
	                                            , "1010水僊尊王千秋"		                                            
	                                            , "1012齊天大聖佛誕"
	                                            , "1015下元水官大帝聖誕"
	                                            , "1018地母至尊千秋"
	                                            , "1022青山靈安尊王千秋"
	                                            , "1023南天周將軍聖誕"
	                                            , "1025感天大帝許真人千秋"
	                                            , "1027紫微星君聖誕"
	                                            , "1104安南尊王千秋"
	                                            , "1111太乙救苦天尊聖誕"
	                                            , "1115無極老母娘聖誕"
	                                            , "1117阿彌陀佛佛誕"
	                                            , "1119九蓮菩薩佛誕"
	                                            , "1123張仙大帝聖誕"
	                                            , "1127董公真仙聖誕"
	                                            , "1204三代祖師聖誕"
	                                            , "1206普庵祖師聖誕"
	                                            , "1208釋迦如來成道日，宜立佈施救濟急難的願，臘八節"
	                                            , "1216福德正神千秋"
	                                            , "1224送神，宜立小心火燭，寧可人害我，不可我害人的願"
	                                            , "1225天神下降"
	                                            , "1229華嚴菩薩佛誕，南斗北斗星下降"                                            
	                                            , "0100除夕"	
                                            }; 

 	/**
 	 * Grid of the most recent CalDay, shared by all pages; empty strings mark cells outside the
 	 * month, and SearchDate, Add and Edit read day numbers from it.
 	 */
 	static String[] SDay_Text=new String[42];
	static String[] SLunarDay_Text=new String[42];
	static String[] SMemo_Text=new String[42];
	/**
	 * Twenty-four 18-character records filled by LunarTimeStr on each SearchDate.
	 */
	static String[] LunarStr = new String[24];
	
    /**
     * Static so the query dialog's click handler and other classes reach the page container.
     */
    public static ScrollLayoutFast root;
    private LayoutInflater mInflater;
    static TextView DateStr;
    static TextView DetailStr ;
    static TextView DayStr;
    static TextView DayStrer;
    int nHeight, nWidth;
    public static int START_YEAR = 1900;
    public static int END_YEAR = 2100;        
    WheelView wv_year;
    WheelView wv_month;
    WheelView wv_day;
    public NoteDraw drawview0,drawview1,drawview2;
    
    public int nLeftRight = 0;
    public int nFirstScrollLeftRight = 0;
    public boolean bFirstTouch= true;
    public boolean bTouchLeft= false;
    public boolean bTouchRight= false;
    public boolean bTouchMonth= false;
    public boolean bDownloadData = false;
    public boolean bEndYear = false;
    public boolean bTouchMove = false;
  
    String SMemo_Show;
    /**
     * Set in onCreate from screen density: 50 below 240, otherwise 80.
     */
    int nBar=40;
    Animation mTranslateAnimation;
    /**
     * Stays -1 when onCreate restored retained state and becomes 0 on a fresh start.
     */
    int nRotate=-1;
    /**
     * Weekday names from Sunday, matching CalDay's grid, where column 0 is Sunday.
     */
    String []SWeek={"日", "一", "二", "三", "四", "五", "六"};
    final CharSequence[] years= new String[90];
    final CharSequence[] months= new String[12];
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);	
	setContentView(R.layout.note_view);
 	// Loads the banner ad in the layout's adView.
 	AdRequest adRequest = new AdRequest.Builder().build();
	AdView adView = (AdView) findViewById(R.id.adView);
	adView.loadAd(adRequest);

	// The launching intent must carry an extras bundle; getExtras() would otherwise return null
	// and this line would throw.
	MenuStatus=this.getIntent().getExtras().getBoolean("Status");
	if(CFarmcale2100.density<240) nBar=50;
	else nBar=80;
	// Simple-mode notice: it cannot be cancelled, so only the ok button closes it.
	if(!MenuStatus) {
	  final ProgressDialog pdialog = new ProgressDialog(this);
	  pdialog.setTitle("訊息視窗");
	  pdialog.setMessage("網路未連線 或 連線失敗 !\n進入簡易版提供查詢");
	  pdialog.setCancelable(false);
	  pdialog.setButton("ok", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	      pdialog.dismiss();
	    }
	  });
	  pdialog.show();
	  // Returning true for the search key consumes it, so that key cannot act while the notice is
	  // showing.
	  pdialog.setOnKeyListener(
	    new Dialog.OnKeyListener() {  
	      public boolean onKey(DialogInterface dialog,int keyCode,
	          KeyEvent event) {         		
	         return keyCode==KeyEvent.KEYCODE_SEARCH;
	      }
	    }
	  );
	}
	// Screen size in pixels; a width of 480 or more later enlarges the date text.
	Display display =((WindowManager)
	getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	nWidth=display.getWidth();
	nHeight=display.getHeight();
	root = (ScrollLayoutFast) findViewById(R.id.root_noteview);
	mInflater=getLayoutInflater();
	// Must run before the next calls and before any page draws, because it creates the three pages
	// and binds drawview0 to drawview2.
	init_scrollview(); 	
	root.setToScreen(0,1);
	root.setNoteViewLauncher(this);
	root.SetTypeView(1); 
    // A fresh helper is made each time, but the database is opened only for the first instance in
    // the process.
    DatabaseHpr = new DatabaseHelper(this);
    if(SqlDB == null) SqlDB = DatabaseHpr.getWritableDatabase();
    // Starts NoteViewService on every creation of this activity.
    startService(new Intent(this, NoteViewService.class));	// the reminders for the notes kept here
	// Non-null only when the previous instance handed over state in
	// onRetainNonConfigurationInstance during a configuration change.
	Note_RetValue GetNon = (Note_RetValue)getLastNonConfigurationInstance();
	if(GetNon==null) {
	  nRotate=0;
	  // Init sets nYear and nMonth to today, and the next two lines copy that month to all three
	  // pages.
	  Init();
	  nQuery_Year3=nQuery_Year2=nQuery_Year1=nYear;
	  nQuery_Month3=nQuery_Month2=nQuery_Month1=nMonth;
      // The static SearchDate writes through these TextView fields, so both branches must rebind
      // them to this instance's views.
      DateStr=(TextView)findViewById(R.id.note_datestr);
      DetailStr=(TextView)findViewById(R.id.DetailStr1);
      DayStr=(TextView)findViewById(R.id.DetailStr2);
      DayStrer=(TextView)findViewById(R.id.DetailStr3);
	}
	else {
      // Restores the fields saved by onRetainNonConfigurationInstance; each field added there
      // needs a matching read here.
      nYear=GetNon.nYear;
      nMonth=GetNon.nMonth;
      nDAY=GetNon.nDAY;
	  MenuStatus=GetNon.MenuStatus;
      nToday_Year=GetNon.nToday_Year;
      nToday_Mon=GetNon.nToday_Mon;
      nToday_Day=GetNon.nToday_Day;
	  nDialog_Queyr_Yeare=GetNon.nDialog_Queyr_Yeare;
	  nDialog_Query_Month=GetNon.nDialog_Query_Month;
	  nDialog_Query_Day=GetNon.nDialog_Query_Day;
	  nGselX=GetNon.nGselX;
	  nGselY=GetNon.nGselY;
	  nGToday_selX=GetNon.nGToday_selX;
	  nGToday_selY=GetNon.nGToday_selY;
  	  // Only the day and lunar texts of the 42 cells are restored; other grid arrays keep whatever
  	  // their static values hold.
  	  for(int i=0;i<42;i++) {
        SDay_Text[i]=GetNon.SDay_Text[i];
        SLunarDay_Text[i]=GetNon.SLunarDay_Text[i];
	  }
      DateStr=(TextView)findViewById(R.id.note_datestr);
      DetailStr=(TextView)findViewById(R.id.DetailStr1);
      DayStr=(TextView)findViewById(R.id.DetailStr2);
      DayStrer=(TextView)findViewById(R.id.DetailStr3);
	  // Redisplays the details of the selected cell; this needs the TextViews bound just above and
	  // the restored SDay_Text.
	  SearchDate((nGselY-1)*7+nGselX);
	}
	if(nWidth>=480)DateStr.setTextSize(13);
	// Locks portrait after setup, so later rotations are ignored.
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
	/**
	 * Adds pages tagged "1", "2" and "3", in that order, to root.
	 */
	public void init_scrollview() {
	  for(int i=0;i<3;i++){
	    addViews(Integer.toString(i+1),i+1);
	  }
	}	
	/**
	 * Inflates one page, adds it to root and binds its NoteDraw to this activity; nView 1 to 3
	 * gives each page the numbering CalDay uses for nGView.
	 */
	private void addViews(String tag,int nView) {
	  View view=mInflater.inflate(R.layout.noteviewdraw, null);
	  view.setTag(tag);
	  root.addView(view);
	  if(nView==1){
		drawview0 =(NoteDraw) view.findViewById(R.id.note_drawview);
		drawview0 .setLauncher(this);
		drawview0.nView=nView;
	  }	
	  else if(nView==2) {
		drawview1 = (NoteDraw) view.findViewById(R.id.note_drawview);
		drawview1.setLauncher(this);
		drawview1.nView=nView;
	  }
	  else if(nView==3){
	    drawview2 = (NoteDraw) view.findViewById(R.id.note_drawview);
	    drawview2.setLauncher(this);
	    drawview2.nView=nView;
	  }		
	}
	
	/**
	 * CFarmcale2100.LunarTime returns fixed 18-character records; this takes records 19 to 23 of
	 * the previous year into LunarStr[0..4] and records 0 to 18 of this year into LunarStr[5..23].
	 * For example, LunarStr[0] is characters 342 to 359 of the previous year's string, and
	 * LunarStr[5] is characters 0 to 17 of this year's. The previous year's string must therefore
	 * hold at least 432 characters and this year's at least 342.
	 */
	public static void LunarTimeStr(int nYear){
		int i,nPos=5;
		String LunStrCur=CFarmcale2100.LunarTime(nYear-1);            		
		for(i=0,nPos=19;nPos<24;nPos++,i++)
			LunarStr[i]=LunStrCur.substring(nPos*18,(nPos+1)*18);
		LunStrCur=CFarmcale2100.LunarTime(nYear);
		for(i=0,nPos=5;i<19;nPos++,i++)
			LunarStr[nPos]=LunStrCur.substring(i*18,(i+1)*18);
	}
	
	/**
	 * Hands the displayed date, today, the query date, the selected cells and the 42 day and lunar
	 * texts to the next instance through Note_RetValue.
	 */
	@Override
	public Object onRetainNonConfigurationInstance(){
	  Note_RetValue Return = new Note_RetValue();
	  Return.nYear=nYear;
	  Return.nMonth=nMonth;
	  Return.nDAY=nDAY;
	  Return.MenuStatus=MenuStatus;
      Return.nToday_Year=nToday_Year;
      Return.nToday_Mon=nToday_Mon;
      Return.nToday_Day=nToday_Day;  
      Return.nDialog_Queyr_Yeare=nDialog_Queyr_Yeare;
      Return.nDialog_Query_Month=nDialog_Query_Month;
      Return.nDialog_Query_Day=nDialog_Query_Day;
      Return.nGselX=nGselX;
      Return.nGselY=nGselY;
      Return.nGToday_selX=nGToday_selX;
      Return.nGToday_selY=nGToday_selY;   
      // Copies values into Return's own arrays, so later CalDay runs do not change the snapshot.
      for(int i=0;i<42;i++)
      {
        Return.SDay_Text[i]=SDay_Text[i];
        Return.SLunarDay_Text[i]=SLunarDay_Text[i];
      }
	  return Return;
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // D-pad keys are consumed and do nothing; Back is handled below; all other keys go to the
	  // default handling.
	  switch (keyCode) {
	    case KeyEvent.KEYCODE_DPAD_RIGHT:
	    case KeyEvent.KEYCODE_DPAD_LEFT:
	    case KeyEvent.KEYCODE_DPAD_UP:
	    case KeyEvent.KEYCODE_DPAD_DOWN:
	    case KeyEvent.KEYCODE_DPAD_CENTER:
		  break;
	    case KeyEvent.KEYCODE_BACK:
		  // In full mode Back simply closes; in simple mode it asks first.
		  if(MenuStatus)finish();
		  else {		
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("提 示 訊 息");
		    builder.setMessage("您 確 定 要 離 開 嗎 ( Y / N ) ?");
		    DialogInterface.OnClickListener ClickListener= new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	    	    // Both buttons share this listener, but only the positive one acts; the negative
	    	    // one just lets the dialog close.
	    	    if(which==DialogInterface.BUTTON_POSITIVE) {
		          // Broadcasts the simple-mode exit action before closing this screen.
		          Intent exitIntent=new Intent("com.CFarmcale2100.SimpleExit");
		          sendBroadcast(exitIntent);
		          finish();
	            }
	          }
		    };
		    builder.setPositiveButton("確 定 (Y)",ClickListener);
		    builder.setNegativeButton("返 回 (N)",ClickListener);
		    builder.show();
		  } 
		  break;
	    default:
		  return super.onKeyDown(keyCode, event);	    
	  }
	  return true;
	}
	
	/**
	 * Looks up today's row by year, month and day as plain decimal strings. Only the first
	 * matching row counts, and it shows its memo only when alert is "1". An SQLException leaves no
	 * dialog shown.
	 */
	public void Memo_Alert() {
	  try {
		String []columns={"year","month","day","lunar_year","lunar_month","lunar_day","alert","memo"};
		Cursor cur =SqlDB.query("CFarmcale2100Note",columns,"year='"+String.valueOf(nToday_Year)+"'"
		+" and month='"+String.valueOf(nToday_Mon)+"' and day='"+String.valueOf(nToday_Day)+"'"
		, null, null, null, null);
		Integer ncounts=cur.getCount();
		if(ncounts!=0){
		  cur.moveToFirst();
		  if(cur.getString(cur.getColumnIndexOrThrow("alert")).equals("1")){
			OK_Dlg(cur.getString(cur.getColumnIndexOrThrow("memo")),
			String.format("%d年 %d 月 %s日  記 事 提 醒",nToday_Year,nToday_Mon,nToday_Day));
		  }
		}
		cur.close();
	  } 
	  catch (SQLException e) {
		
	  }
	}
	
	/**
	 * Sets SMemo_Show to the memo of the first row for the given date, or "" when there is none.
	 * On an SQLException, SMemo_Show keeps its earlier value.
	 */
	public void Show_Memo(int nYear,int nMonth,int nDAY) {
	  try {
		String []columns={"year","month","day","lunar_year","lunar_month","lunar_day","alert","memo"};
		Cursor cur =SqlDB.query("CFarmcale2100Note",columns,"year='"+String.valueOf(nYear)+"'"
		+" and month='"+String.valueOf(nMonth)+"' and day='"+String.valueOf(nDAY)+"'"
		, null, null, null, null);
		Integer ncounts=cur.getCount();
		if(ncounts!=0){
		  cur.moveToFirst();
		  SMemo_Show=cur.getString(cur.getColumnIndexOrThrow("memo"));  
		}
	    else SMemo_Show="";
		cur.close();
	  } 
	  catch (SQLException e) {
		
	  }
	}
	
	/**
	 * Shows a title and message in the okdlg layout; setCancelable(false) blocks Back, so only the
	 * button closes it. The texts are set after show() on the same inflated views the dialog
	 * displays.
	 */
	public void OK_Dlg(String SMemo,String STitle) {
	  final LayoutInflater factory = LayoutInflater.from(this);
	  final View textEntryView = factory.inflate(R.layout.okdlg, null);
	  TextView txt1 = (TextView) textEntryView.findViewById(R.id.Title);    	    
	  TextView txt2 = (TextView) textEntryView.findViewById(R.id.NetStr);
	  Button button = (Button) textEntryView.findViewById(R.id.net_exit);
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  builder.setView(textEntryView);
	  builder.setCancelable(false);
	  button.setText("確定");
	  button.setFocusableInTouchMode(true);
	  final AlertDialog alert = builder.show();
	  txt1.setText(STitle);
	  txt2.setText(SMemo);
	  button.setOnClickListener(  new View.OnClickListener() {
		public void onClick(View v) {
		  alert.dismiss();
		}
	  });	    
	}
	
	/**
	 * Must run before each month computation, because CalDay writes 29 into the shared February
	 * slot for a leap year; without the reset, a later non-leap month would see 29.
	 */
	public static void Init_Day(){
	  nDay[0]=31;
	  nDay[1]=28;
	  nDay[2]=31;
	  nDay[3]=30;
	  nDay[4]=31;
	  nDay[5]=30;
	  nDay[6]=31;
	  nDay[7]=31;
	  nDay[8]=30;
	  nDay[9]=31;
	  nDay[10]=30;
	  nDay[11]=31;    
	}
	
	/**
	 * Takes today from the device calendar; Calendar.MONTH counts from 0, hence the +1.
	 */
	public static void Init(){
	  calendar = Calendar.getInstance();
	  nYear = calendar.get(Calendar.YEAR);
	  nMonth = calendar.get(Calendar.MONTH)+1;
  	  nDAY = calendar.get(Calendar.DAY_OF_MONTH);
  	  nToday_Year=nDialog_Queyr_Yeare=nYear;
  	  nToday_Mon=nDialog_Query_Month=nMonth;
  	  nDialog_Query_Day=nDAY;
  	  nToday_Day=nDAY;
	}
	
	/**
	 * Fills the shared grid for nYear and nMonth; it does the same work as the three-argument
	 * CalDay without page arrays or note lookups.
	 */
	public static void CalDay() {
	  int i;
	  int []Year_Month = new int[11];
	  Init_Day();
      for(i=0;i<11;i++)Year_Month[i]=0;
	  for(i=0;i<42;i++) {
        nB[i] = 0;
        SDay_Text[i] = "";
        SLunarDay_Text[i] = "";
        SMemo_Text[i] = "";
      }
	  // (y-1)+(y-1)/4-(y-1)/100+(y-1)/400 counts days mod 7 before 1 January, as each year adds
	  // 365 ≡ 1 plus leap days. For 2024: 2023+505-20+5 = 2513, and 2513 % 7 = 0.
	  nDays =
        ((nYear-1)+
         ((nYear-1)/4)-
         ((nYear-1)/100)+
         ((nYear-1)/400))%7;
	  // Adds the lengths of the earlier months, still with February at 28.
	  for(i=0;i<(nMonth-1);i++)
        nDays += nDay[i];
	  // Gregorian leap rule: divisible by 4 but not by 100, or by 400; 2000 is a leap year and
	  // 1900 is not.
	  if(!(((nYear%4)==0&&(nYear%100)!=0)|| (nYear%400)==0))
	  {}
	  else {
        // The extra day counts only when 29 February lies before the month being shown.
        if(nMonth>2){
          nDays++;
        }
        nDay[1] = 29; 
      }	
      // Weekday of the 1st, with 0 for Sunday and the grid column. For March 2024: 0+31+28+1 = 60,
      // and (60+1) % 7 = 5, so Friday, cell 5.
      nKey =  (nDays+1)%7;
      // The last cell used is at most 6+31-1 = 36, so six rows of 42 cells always fit.
      for(i=0;i<nDay[nMonth-1];i++){	
        nB[nKey]=(i+1);		    	    
        SDay_Text[nKey]=Integer.toString(nB[nKey]);	
        Year_Month[0]=0;
        Year_Month[1]=nYear;
        Year_Month[2]=nMonth;
        Year_Month[3]=nB[nKey];
        // Calconv reads year, month and day from slots 1 to 3. When it returns >0, slot 5 holds
        // the lunar month (negative for a leap month) and slot 6 the lunar day. On the first lunar
        // day the cell shows the month name in place of the day.
        if(CFarmcale2100.Calconv(Year_Month)>0) {
          if(Year_Month[6]==1) {
            if(Year_Month[5]<0) 
              SLunarDay_Text[nKey]="閏"+CFarmcale2100.Luarn_Month_Conv(Math.abs(Year_Month[5]))+"月";
            else SLunarDay_Text[nKey]=CFarmcale2100.Luarn_Month_Conv(Year_Month[5])+"月";
          }
          else SLunarDay_Text[nKey]=CFarmcale2100.Luarn_Day_Conv(Year_Month[6]);
        }
        try{
          // Every cell that has a day gets "1" here, whether or not a note exists; note flags live
          // in SMemo_Text_Memo.
          SMemo_Text[nKey]="1";
 	    }
 	    catch(SQLException e){
 	    	
 	    }
  	    nKey++;
      }		
	}
	
	/**
	 * Fills the shared grid and the arrays of page nGView for the given month. Any nGView other
	 * than 1 or 2 writes page 3. nGlobalView records the page for AddOrEdit.
	 */
	public static void CalDay(int nGView, int nYear1, int nMonth1) {
	  int i;
	  int []Year_Month = new int[11];
	  nGlobalView=nGView;
	  // Reloads the note cache first so that SearchMemo below compares against current rows.
	  QueryDatabase();
	  Init_Day();
      for(i=0;i<11;i++)Year_Month[i]=0;
	  // Clears only the chosen page's arrays; the other pages keep their last contents.
	  for(i=0;i<42;i++) {
        nB[i] = 0;
        SDay_Text[i] = "";
        if(nGView==1){
        	SDay_Text1[i] = "";
        	SMemo_Text1[i] = "";
        	SMemo_Text_Memo1[i] = "";
        	SLunarDay_Text1[i] = "";
        }
        else if(nGView==2){
        	SDay_Text2[i] = "";
        	SMemo_Text2[i] = "";
        	SMemo_Text_Memo2[i] = "";
        	SLunarDay_Text2[i] = "";
        }
        else{
        	SDay_Text3[i] = "";
        	SMemo_Text3[i] = "";
        	SMemo_Text_Memo3[i] = "";
        	SLunarDay_Text3[i] = "";
        }        
        SLunarDay_Text[i] = "";
        SMemo_Text[i] = "";
      }
	  // Same weekday arithmetic as the no-argument CalDay, using the given year and month.
	  nDays =
        ((nYear1-1)+
         ((nYear1-1)/4)-
         ((nYear1-1)/100)+
         ((nYear1-1)/400))%7;
	  for(i=0;i<(nMonth1-1);i++)
        nDays += nDay[i];
	  if(!(((nYear1%4)==0&&(nYear1%100)!=0)|| (nYear1%400)==0))
	  {}
	  else {
        if(nMonth1>2){
          nDays++;
        }
        nDay[1] = 29; 
      }	
      nKey =  (nDays+1)%7;
      for(i=0;i<nDay[nMonth1-1];i++){	
        nB[nKey]=(i+1);		    	    
        SDay_Text[nKey]=Integer.toString(nB[nKey]);	
        // The page's day text must be set before SearchMemo, which reads it to match note rows.
        if(nGView==1)SDay_Text1[nKey]=Integer.toString(nB[nKey]);
        else if(nGView==2)SDay_Text2[nKey]=Integer.toString(nB[nKey]);
        else  SDay_Text3[nKey]=Integer.toString(nB[nKey]); 
        SearchMemo(nGView,nYear1,nMonth1,nKey);
        Year_Month[0]=0;
        Year_Month[1]=nYear1;
        Year_Month[2]=nMonth1;
        Year_Month[3]=nB[nKey];
        if(CFarmcale2100.Calconv(Year_Month)>0) {
          if(Year_Month[6]==1) {
            if(Year_Month[5]<0) 
              SLunarDay_Text[nKey]="閏"+CFarmcale2100.Luarn_Month_Conv(Math.abs(Year_Month[5]))+"月";
            else SLunarDay_Text[nKey]=CFarmcale2100.Luarn_Month_Conv(Year_Month[5])+"月";
          }
          else SLunarDay_Text[nKey]=CFarmcale2100.Luarn_Day_Conv(Year_Month[6]);
          // Page lunar texts are copied only when Calconv succeeds; otherwise they stay "" from
          // the clearing loop.
          if(nGView==1)SLunarDay_Text1[nKey]=SLunarDay_Text[nKey];
          else if(nGView==2)SLunarDay_Text2[nKey]=SLunarDay_Text[nKey];
          else SLunarDay_Text3[nKey]=SLunarDay_Text[nKey];
        }
        try{
          SMemo_Text[nKey]="1";
          if(nGView==1)SMemo_Text1[nKey]="1";
          else if(nGView==2)SMemo_Text2[nKey]="1";
          else SMemo_Text3[nKey]="1";
 	    }
 	    catch(SQLException e){
 	    	
 	    }
  	    nKey++;
      }		
	}
		
	/**
	 * Reads every note row into the SDB_ arrays. The arrays are reallocated only when rows exist.
	 * On an SQLException the previous cache and nDB_Count stay as they were.
	 */
	private static void QueryDatabase() {
	  try {
	    Cursor ms = SqlDB.query("CFarmcale2100Note", col, 
	    null, null, null, null, null);
	    Integer ncounts=ms.getCount();
	    nDB_Count=ncounts;
	    // Placed before the count check; with zero rows the loop below never reads the cursor.
	    ms.moveToFirst();
	    if(ncounts!=0){
		  SDB_Num=new String[ncounts];
		  SDB_Year=new String[ncounts];
	      SDB_Month=new String[ncounts];
	      SDB_Day=new String[ncounts];
	      SDB_LunarYear=new String[ncounts];
	      SDB_LunarMonth=new String[ncounts];
	      SDB_LunarDay=new String[ncounts];
	      SDB_Hour=new String[ncounts];
	      SDB_Min=new String[ncounts];
	      SDB_Alert=new String[ncounts];
	      SDB_Repeat=new String[ncounts];
	      SDB_Title=new String[ncounts];
	      SDB_Memo=new String[ncounts];
	      for(int i=0;i<ncounts;i++){
	    	SDB_Num[i]=ms.getString(ms.getColumnIndexOrThrow("num"));
	    	SDB_Year[i]=ms.getString(ms.getColumnIndexOrThrow("year"));
	        SDB_Month[i]=ms.getString(ms.getColumnIndexOrThrow("month"));
	        SDB_Day[i]=ms.getString(ms.getColumnIndexOrThrow("day"));
	        SDB_LunarYear[i]=ms.getString(ms.getColumnIndexOrThrow("lunar_year"));
	        SDB_LunarMonth[i]=ms.getString(ms.getColumnIndexOrThrow("lunar_month"));
	        SDB_LunarDay[i]=ms.getString(ms.getColumnIndexOrThrow("lunar_day"));
	        SDB_Hour[i]=ms.getString(ms.getColumnIndexOrThrow("hour"));
	        SDB_Min[i]=ms.getString(ms.getColumnIndexOrThrow("min"));
	        SDB_Alert[i]=ms.getString(ms.getColumnIndexOrThrow("alert"));
	        SDB_Repeat[i]=ms.getString(ms.getColumnIndexOrThrow("repeat"));
	        SDB_Title[i]=ms.getString(ms.getColumnIndexOrThrow("title")); 
	        SDB_Memo[i]=ms.getString(ms.getColumnIndexOrThrow("memo"));
	        ms.moveToNext();
	      }
	    }
	    ms.close();
	  } catch (SQLException e) {
	  }
	}
	
	/**
	 * Marks cell i of page nGView with "1" when any cached row has the same year, month and day
	 * strings. The match needs the exact unpadded decimal text, so month 3 matches "3" but not
	 * "03". The check is skipped once the cell is already marked.
	 */
	private static void SearchMemo(int nGView,int nYear1,int nMonth1,int i) {
	  int j;
	  String SYear,SMonth,SDay_Text_z;
      SYear=String.valueOf(nYear1);
      SMonth=String.valueOf(nMonth1);
      if(nGView==1)SDay_Text_z=SDay_Text1[i];
      else if(nGView==2)SDay_Text_z=SDay_Text2[i];
      else SDay_Text_z=SDay_Text3[i];
      for(j=0;j<nDB_Count;j++){
        if(nGView==1){
          if(SMemo_Text_Memo1[i]!="1"){		    	
            if(SDB_Year[j].equals(SYear)&&SDB_Month[j].equals(SMonth)&&SDB_Day[j].equals(SDay_Text_z))
              SMemo_Text_Memo1[i]="1";
		  }
        }
        else if(nGView==2){
          if(SMemo_Text_Memo2[i]!="1"){		    	
            if(SDB_Year[j].equals(SYear)&&SDB_Month[j].equals(SMonth)&&SDB_Day[j].equals(SDay_Text_z))
              SMemo_Text_Memo2[i]="1";
		  }
        }
        else{
          if(SMemo_Text_Memo3[i]!="1"){		    	
            if(SDB_Year[j].equals(SYear)&&SDB_Month[j].equals(SMonth)&&SDB_Day[j].equals(SDay_Text_z))
              SMemo_Text_Memo3[i]="1";
		  }
        }
      }
    }
	
	/**
	 * For screens larger than the large size class, it makes the base class see the large class
	 * while the menu opens, then puts the original value back.
	 */
	@SuppressWarnings("deprecation")
	@Override  
	public void openOptionsMenu () {  
	  Configuration config = getResources().getConfiguration();    	 
	  if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {  
	    int originalScreenLayout = config.screenLayout;  
	    config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;  
	    super.openOptionsMenu();  
	    config.screenLayout = originalScreenLayout;  
	  } 
	  else {  
	    super.openOptionsMenu();  
	  }  
	}   
	
	/**
	 * Only the note_befo_week view opens the options menu; clicks from other views do nothing.
	 */
	public void onButClick(View v) {			
	  if(v.getId()==R.id.note_befo_week) {  					
		openOptionsMenu();     	  
	  }
	}
	
	/**
	 * Builds the date, lunar and almanac lines for grid cell nSelect of the displayed month.
	 * Unlike the one-argument version, it saves the date text in NLDateStr and fixes the hour at
	 * 12.
	 */
	public static void SearchDate(int nSelect, int nRotate) {
	  String fetusStr ,fetusJoyStr;
	  String InfoStresd;
	  String SMonth;
	  Calendar cal;
	  cal = Calendar.getInstance();
	  int []Year_Month= new int[11];
	  int nMonth1,nDay1,nLunarDay;
	  for(int j=0;j<11;j++)Year_Month[j]=0;
      // An empty cell falls back to day 1 of the month.
      if(SDay_Text[nSelect].equals("")) nDay1=1;
      else nDay1=Integer.parseInt(SDay_Text[nSelect]);
      Year_Month[0]=0;
      Year_Month[1]=nYear;
      Year_Month[2]=nMonth;
      Year_Month[3]=nDay1;
      if(CFarmcale2100.Calconv(Year_Month)>0) {
        nMonth1=Year_Month[5];              
        nLunarDay=Year_Month[6];
        NLDateStr=String.format("%d/%02d/%02d, 農曆: %s月%s",nYear,nMonth,nDay1,
  		   Year_Month[5]<0?"閏"+CFarmcale2100.Luarn_Month_Conv(Math.abs(Year_Month[5])):
  		   CFarmcale2100.Luarn_Month_Conv(Year_Month[5]),
  		   CFarmcale2100.Luarn_Day_Conv(Year_Month[6]));
      }
      else{
        NLDateStr = String.format("%d/%02d/%02d",nYear, nMonth, nDay1);
    	// When Calconv fails, lunar month and day become 1 so the later key lookup still has
    	// numbers.
    	nMonth1=nLunarDay=1;
      }
      // Sun8Words input in slots 0 to 5 is year, month, day and the fixed 12, 30, 30. The second
      // argument parses "121.30" and negates it to -121.3. Afterward, slots 0 to 3 index LunarYear
      // and slot 10 indexes LunarMansions.
      Year_Month[0]=nYear;
 	  Year_Month[1]=(int)nMonth;
      Year_Month[2]=(int)nDay1;
      Year_Month[3]=12;
      Year_Month[4]=30;
      Year_Month[5]=30;
      CFarmcale2100.Sun8Words(Year_Month, Float.parseFloat(String.format("%s.%s", "121","30"))*-1);
      String SYearA=CFarmcale2100.LunarYear[Year_Month[0]];
      String SMonthA=CFarmcale2100.LunarYear[Year_Month[1]];
      String SDayA=CFarmcale2100.LunarYear[Year_Month[2]];
      String SHourA=CFarmcale2100.LunarYear[Year_Month[3]];
      InfoStresd=SYearA+"年"+SMonthA+"月";
      // First line: the Gregorian and lunar dates followed by the year and month names.
      DateStr.setText(NLDateStr+", "+InfoStresd);  
      try {
	    // The day's five-element text comes from the UTF-8 bytes of the day name.
	    InfoStresd=String.format("%s日，五行: %s，日宿: %s"
	    	  , SDayA
	    	  , CFarmcale2100.LunarSoundWX(SDayA.getBytes("UTF8"))
	    	  , LunarMansions[Year_Month[10]]);
      } catch (UnsupportedEncodingException e1) {
	    e1.printStackTrace();
      }
      // Finds the first of the 24 records containing "yyyy/MM/dd" for this day and appends its
      // name from LunarHolDay plus that record's characters 10 to 17.
      LunarTimeStr(nYear);
      SMonth=String.format("%04d/%02d/%02d",nYear,nMonth,nDay1);
      for(int i=0;i<24;i++){
  		if(LunarStr[i].indexOf(SMonth)!=-1){
		  InfoStresd+="，"+LunarHolDay[i]+": "+LunarStr[i].substring(10,18);
		  break;
		} 
      }	
      try {
  	    // MonthBreak compares the second character of the month name with that of the day name.
  	    if(CFarmcale2100.MonthBreak(SMonthA.substring(1,2).getBytes("UTF8"),
  		  SDayA.substring(1,2).getBytes("UTF8"))==1) {
	  	    InfoStresd+="，日逢月破大凶";
        }
  	    if(CFarmcale2100.NotSickDay(SDayA.getBytes("UTF8"))==1)	{	//病
		    InfoStresd+="，探病凶日";
  	    }
  	    // The key is lunar month and day, two digits each; for example 8 and 15 give "0815". A
  	    // leap month is negative, so month -4, day 5 gives "-405" and matches no key.
  	    SMonth=String.format("%02d%02d",nMonth1,nLunarDay);
  	    if(CFarmcale2100.YoungDay(SMonth.getBytes("UTF8"))==1) {
  		    InfoStresd+="，楊公忌日";
		} 
  	    for(int m=0;m<121;m++) {
  		  if(RedLetterDay[m].substring(0,4).equals(SMonth)) {			//紅
  		    InfoStresd+="，"+RedLetterDay[m].substring(4,RedLetterDay[m].length());
  		    break;
  		  }
  	    }
      } catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
      }
      // When WordType is 0, the text is passed through translate with Tran2Simp before display.
      if(CFarmcale2100.WordType==0) InfoStresd=CFarmcale2100.translate(InfoStresd, CFarmcale2100.Tran2Simp);
      DetailStr.setText(InfoStresd);
      int j=0;
      // j is the day name's position in the first 60 LunarYear entries and selects rows from
      // GetLunarStr tables 30, 31 and 32; j ends at 60 when the name is absent.
      while(j<60) {
        if(CFarmcale2100.LunarYear[j].equals(SDayA))break;
        j++;
      }
      fetusStr = "胎神：" + CFarmcale2100.GetLunarStr(30, j);
      fetusJoyStr = fetusStr+"，喜神財神：" + CFarmcale2100.GetLunarStr(31, j);
      if(CFarmcale2100.WordType==0) fetusJoyStr=CFarmcale2100.translate(fetusJoyStr, CFarmcale2100.Tran2Simp);
      DayStr.setText(fetusJoyStr);
      // Maps the branch character in the day name to the animal six places further on in
      // BirthPets; for example 子 (index 0) gives 馬 (index 6).
      if(SDayA.indexOf("子")!=-1)InfoStresd="馬";          
      else if(SDayA.indexOf("丑")!=-1)InfoStresd="羊";
      else if(SDayA.indexOf("寅")!=-1)InfoStresd="猴";
      else if(SDayA.indexOf("卯")!=-1)InfoStresd="雞";
      else if(SDayA.indexOf("辰")!=-1)InfoStresd="狗";
      else if(SDayA.indexOf("巳")!=-1)InfoStresd="豬";
      else if(SDayA.indexOf("午")!=-1)InfoStresd="鼠";
      else if(SDayA.indexOf("未")!=-1)InfoStresd="牛";
      else if(SDayA.indexOf("申")!=-1)InfoStresd="虎";
      else if(SDayA.indexOf("酉")!=-1)InfoStresd="兔";
      else if(SDayA.indexOf("戌")!=-1)InfoStresd="龍";
      else if(SDayA.indexOf("亥")!=-1)InfoStresd="蛇";
      int i;
      // i becomes the index of that animal in BirthPets, or 12 if none matches.
      for(i=0;i<12&&BirthPets[i]!=InfoStresd;i++){}
      try {
        SMonth=SDayA.substring(0,1);
        // Builds the clash line from the animal, LunarFlash on the year name and the day name's
        // first character, and LunarRinse on the day name's second character.
        InfoStresd="沖煞：沖"+InfoStresd
	      +String.format(" %2d", CFarmcale2100.LunarFlash(i, SYearA.getBytes("UTF8"),SMonth.getBytes("UTF8")))		 
	      +"歲煞"
	      +CFarmcale2100.LunarRinse(SDayA.substring(1,2).getBytes("UTF8")); 
      } catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
      }
      InfoStresd+="，每日吉時："+CFarmcale2100.GetLunarStr(32, j);
      if(CFarmcale2100.WordType==0) InfoStresd=CFarmcale2100.translate(InfoStresd, CFarmcale2100.Tran2Simp);
      DayStrer.setText(InfoStresd);
	}
	
	/**
	 * Opens NoteViewAdd for cell nSelect, only when Calconv succeeds. The leap sign is dropped
	 * through Math.abs, and the date text passed is NLDateStr as last set by the two-argument
	 * SearchDate.
	 */
	private void Add(int nSelect) {
	  int nDay1,nMonthL,nDayL;
  	  int []Year_Month= new int[11];
  	  for(int j=0;j<11;j++)Year_Month[j]=0;
      if(SDay_Text[nSelect].equals("")) nDay1=1;
      else nDay1=Integer.parseInt(SDay_Text[nSelect]);
      Year_Month[0]=0;
      Year_Month[1]=nYear;
      Year_Month[2]=nMonth;
      Year_Month[3]=nDay1;
      if(CFarmcale2100.Calconv(Year_Month)>0) {
        nMonthL=Math.abs(Year_Month[5]);       
        nDayL=Year_Month[6];
 	    Bundle bundlea = new Bundle();
	    Intent NoteViewAdd=new Intent(this,NoteViewAdd.class);
	    bundlea.putInt("nYear",nYear);
	    bundlea.putInt("nMonth",nMonth);
	    bundlea.putInt("Day",nDay1);
	    bundlea.putInt("LunMonth",nMonthL);
  	    bundlea.putInt("LunDay",nDayL);
  	    bundlea.putString("DateString", NLDateStr);
  	    NoteViewAdd.putExtras(bundlea);
  	    startActivity(NoteViewAdd);
      }
	}
	
	/**
	 * Opens NoteViewEdit with the Gregorian date of cell nSelect, where an empty cell becomes day
	 * 1, plus the last NLDateStr; no lunar values are sent.
	 */
	private void Edit(int nSelect) {
	  int nDayA;
	  if(SDay_Text[nSelect].equals("")) nDayA=1;
      else nDayA=Integer.parseInt(SDay_Text[nSelect]);
      Bundle bundleb = new Bundle();
      Intent NoteViewEdit=new Intent(this,NoteViewEdit.class);
      bundleb.putInt("nYear",nYear);
      bundleb.putInt("nMonth",nMonth);
      bundleb.putInt("Day",nDayA);
      bundleb.putString("DateString", NLDateStr);
      NoteViewEdit.putExtras(bundleb);
      startActivity(NoteViewEdit);
	}
	
	/**
	 * Same readout as the two-argument SearchDate, but it keeps its date text local and leaves
	 * NLDateStr untouched. onCreate uses it to refresh the restored selection.
	 */
	public static void SearchDate(int nSelect) {
      String fetusStr ,fetusJoyStr;
      String InfoStresd;
      String SDateStr;
      String SMonth;
	  Calendar cal;
	  cal = Calendar.getInstance();
	  int nMonth1,nDay1,nLunarDay;
	  int []Year_Month= new int[11];
	  for(int j=0;j<11;j++)Year_Month[j]=0;
      if(SDay_Text[nSelect].equals("")) nDay1=1;
      else nDay1=Integer.parseInt(SDay_Text[nSelect]);
      Year_Month[0]=0;
      Year_Month[1]=nYear;
      Year_Month[2]=nMonth;
      Year_Month[3]=nDay1;
      if(CFarmcale2100.Calconv(Year_Month)>0) {
        nMonth1=Year_Month[5];              
        nLunarDay=Year_Month[6];
        SDateStr=String.format("%d/%02d/%02d, 農曆: %s月%s",nYear,nMonth,nDay1,
  		   Year_Month[5]<0?"閏"+CFarmcale2100.Luarn_Month_Conv(Math.abs(Year_Month[5])):
  		   CFarmcale2100.Luarn_Month_Conv(Year_Month[5]),
  		   CFarmcale2100.Luarn_Day_Conv(Year_Month[6]));
      }
      else{
        SDateStr = String.format("%d/%02d/%02d",nYear, nMonth, nDay1);
        nMonth1=nLunarDay=1;
      }
      Year_Month[0]=nYear;
      Year_Month[1]=(int)nMonth;
      Year_Month[2]=(int)nDay1;
      // Uses the current hour of day, where the two-argument version fixes 12.
      Year_Month[3]=cal.get(Calendar.HOUR_OF_DAY);
      Year_Month[4]=30;
      Year_Month[5]=30;
      CFarmcale2100.Sun8Words(Year_Month, Float.parseFloat(String.format("%s.%s", "121","30"))*-1);
      String SYearA=CFarmcale2100.LunarYear[Year_Month[0]];
      String SMonthA=CFarmcale2100.LunarYear[Year_Month[1]];
      String SDayA=CFarmcale2100.LunarYear[Year_Month[2]];
      String SHourA=CFarmcale2100.LunarYear[Year_Month[3]];
      InfoStresd=SYearA+"年"+SMonthA+"月";
      DateStr.setText(SDateStr+", "+InfoStresd);  
      try {
	    InfoStresd=String.format("%s日，五行: %s，日宿: %s"
	    	  , SDayA
	    	  , CFarmcale2100.LunarSoundWX(SDayA.getBytes("UTF8"))
	    	  , LunarMansions[Year_Month[10]]);
      } catch (UnsupportedEncodingException e1) {
	    e1.printStackTrace();
      }
      LunarTimeStr(nYear);
      SMonth=String.format("%04d/%02d/%02d",nYear,nMonth,nDay1);
      for(int i=0;i<24;i++){
  		if(LunarStr[i].indexOf(SMonth)!=-1){
		  InfoStresd+="，"+LunarHolDay[i]+": "+LunarStr[i].substring(10,18);
		  break;
		} 
      }	
      try {
  	    if(CFarmcale2100.MonthBreak(SMonthA.substring(1,2).getBytes("UTF8"),
  		  SDayA.substring(1,2).getBytes("UTF8"))==1) {
	  	    InfoStresd+="，日逢月破大凶";
        }
  	    if(CFarmcale2100.NotSickDay(SDayA.getBytes("UTF8"))==1)	{	//病
		    InfoStresd+="，探病凶日";
  	    }
  	    SMonth=String.format("%02d%02d",nMonth1,nLunarDay);
  	    if(CFarmcale2100.YoungDay(SMonth.getBytes("UTF8"))==1) {
  		    InfoStresd+="，楊公忌日";
		} 
  	    for(int m=0;m<121;m++) {
  		  if(RedLetterDay[m].substring(0,4).equals(SMonth)) {	//紅
  		    InfoStresd+="，"+RedLetterDay[m].substring(4,RedLetterDay[m].length());
  		    break;
  		  }
  	    }
      } catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
      }
      if(CFarmcale2100.WordType==0) InfoStresd=CFarmcale2100.translate(InfoStresd, CFarmcale2100.Tran2Simp);
      DetailStr.setText(InfoStresd);
      int j=0;
      while(j<60){
        if(CFarmcale2100.LunarYear[j].equals(SDayA))break;
        j++;
      }
	  fetusStr = "胎神：" + CFarmcale2100.GetLunarStr(30, j);
	  fetusJoyStr = fetusStr+"，喜神財神：" + CFarmcale2100.GetLunarStr(31, j);
	  if(CFarmcale2100.WordType==0) fetusJoyStr=CFarmcale2100.translate(fetusJoyStr, CFarmcale2100.Tran2Simp);
	  DayStr.setText(fetusJoyStr);
      if(SDayA.indexOf("子")!=-1)InfoStresd="馬";          
      else if(SDayA.indexOf("丑")!=-1)InfoStresd="羊";
      else if(SDayA.indexOf("寅")!=-1)InfoStresd="猴";
      else if(SDayA.indexOf("卯")!=-1)InfoStresd="雞";
      else if(SDayA.indexOf("辰")!=-1)InfoStresd="狗";
      else if(SDayA.indexOf("巳")!=-1)InfoStresd="豬";
      else if(SDayA.indexOf("午")!=-1)InfoStresd="鼠";
      else if(SDayA.indexOf("未")!=-1)InfoStresd="牛";
      else if(SDayA.indexOf("申")!=-1)InfoStresd="虎";
      else if(SDayA.indexOf("酉")!=-1)InfoStresd="兔";
      else if(SDayA.indexOf("戌")!=-1)InfoStresd="龍";
      else if(SDayA.indexOf("亥")!=-1)InfoStresd="蛇";
      int i;
      for(i=0;i<12&&BirthPets[i]!=InfoStresd;i++){}
      try {
        SMonth=SDayA.substring(0,1);
        InfoStresd="沖煞：沖"+InfoStresd
	      +String.format(" %2d", CFarmcale2100.LunarFlash(i, SYearA.getBytes("UTF8"),SMonth.getBytes("UTF8")))		 
	      +"歲煞"
	      +CFarmcale2100.LunarRinse(SDayA.substring(1,2).getBytes("UTF8")); 
      } catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
      }
      InfoStresd+="，每日吉時："+CFarmcale2100.GetLunarStr(32, j);
      if(CFarmcale2100.WordType==0) InfoStresd=CFarmcale2100.translate(InfoStresd, CFarmcale2100.Tran2Simp);
      DayStrer.setText(InfoStresd);      
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {  
	  // Item ids 2 to 4 are the values onOptionsItemSelected switches on.
	  menu.add(Menu.NONE,2,1,"日期查詢").setIcon(android.R.drawable.ic_menu_search);
	  menu.add(Menu.NONE,3,2,"新增/修改").setIcon(android.R.drawable.ic_menu_add);
	  menu.add(Menu.NONE,4,3,"返回").setIcon(android.R.drawable.ic_menu_revert);
	  return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  // 2 opens dialog 0 (the month query), 3 adds or edits a note, and 4 closes the screen,
	  // broadcasting the simple-mode exit first when MenuStatus is false. The method returns false
	  // for every item.
	  switch (item.getItemId()) {
	    case 2:
		  showDialog(0);
		  break;    
	    case 3:
		  AddOrEdit();
		  break;
	    case 4:
	      if(!MenuStatus){
		    Intent exitIntent=new Intent("com.CFarmcale2100.SimpleExit");
		    NoteView.this.sendBroadcast(exitIntent);
		  }
		  finish();  
	    }		  
	    return false;
	}
	
	/**
	 * Chooses the memo flags of the page CalDay last filled. A cell without "1" opens the add
	 * screen, and a marked cell opens the edit screen.
	 */
	private void AddOrEdit() {
	  int nGView;
	  nGView=NoteView.nGlobalView;
	  if(nGView==1){
	    if(SMemo_Text_Memo1[nSelectItem]!="1") Add(nSelectItem);
        else Edit(nSelectItem);		  
	  }
	  else if(nGView==2){
	    if(SMemo_Text_Memo2[nSelectItem]!="1") Add(nSelectItem);
        else Edit(nSelectItem);		  
	  }
	  else{
	    if(SMemo_Text_Memo3[nSelectItem]!="1") Add(nSelectItem);
        else Edit(nSelectItem);		  
	  }		  
	}
	
	/**
	 * Sets up the year and month wheels in v. The year wheel covers START_YEAR to END_YEAR, so
	 * 2024 is item 124. Calendar.MONTH counts from 0, which matches the month wheel's index for 1
	 * to 12. Text size is 10, 20 or 50 as density rises past 240 and 480.
	 */
	private void showDateTimePicker(View v) { 
	  Calendar cal = Calendar.getInstance();
	  int year = cal.get(Calendar.YEAR);
	  int month = cal.get(Calendar.MONTH);	    
      wv_year = (WheelView)v.findViewById(R.id.nq_year);
      wv_year.setAdapter(new NumericWheelAdapter(START_YEAR,END_YEAR));
      wv_year.setCyclic(true);
      wv_year.setLabel("年");
      wv_year.setCurrentItem(year-START_YEAR);
      wv_month = (WheelView)v.findViewById(R.id.nq_month);
      wv_month.setAdapter(new NumericWheelAdapter(1,12));
      wv_month.setCyclic(true);
      wv_month.setLabel("月");
      wv_month.setCurrentItem(month);  
      int textSize;    
	  if (CFarmcale2100.density < 240) {
        textSize = 10;
      } else if (CFarmcale2100.density < 480) {
        textSize = 20;
      } else {
        textSize = 50;
      }
      wv_month.TEXT_SIZE = textSize;
      wv_year.TEXT_SIZE = textSize;	    	  
	}
	
	/**
	 * Builds the month query dialog for id 0 from the note_query layout. showDialog keeps the
	 * created dialog, so the wheels start at the current month only on first creation.
	 */
	@Override
 	protected Dialog onCreateDialog(int id) {
	  final LayoutInflater factory = LayoutInflater.from(this);
	  View textEntryView=null;
 	  if(id==0) {
 		textEntryView = factory.inflate(R.layout.note_query, null);
 	  }
  	  Button button = (Button) textEntryView.findViewById(R.id.note_query_button);
 	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
 	  builder.setView(textEntryView);
 	  final AlertDialog alert = builder.create();
 	  showDateTimePicker(textEntryView);	
 	  button.setOnClickListener(  new View.OnClickListener() {
 		public void onClick(View v) {
         String SQueyText1;
         String SQueyText2;
         // Converts wheel positions back into values: year = item + START_YEAR and month = item +
         // 1.
         SQueyText1=Integer.toString(wv_year.getCurrentItem()+START_YEAR);
         SQueyText2=Integer.toString(wv_month.getCurrentItem()+1);
	 	 String SDay_Text_a[]=new String[42];
	 	 String SLunarDay_Text_a[]=new String[42];
	 	 String SMemo_Text_a[]=new String[42];
 		 for(int i=0;i<42;i++){
 		   SDay_Text_a[i]=SDay_Text[i];
 		   SLunarDay_Text_a[i]=SLunarDay_Text[i];
 		   SMemo_Text_a[i]=SMemo_Text[i];
 		 }
    	 // The chosen month becomes the displayed month, the dialog's query month and every page's
    	 // month; the invalidations then ask root and the three pages to redraw.
    	 nYear=nDialog_Queyr_Yeare=Integer.parseInt(SQueyText1);
    	 nMonth=nDialog_Query_Month=Integer.parseInt(SQueyText2);
    	 nQuery_Year1=nQuery_Year2=nQuery_Year3=nYear;
   		 nQuery_Month1=nQuery_Month2=nQuery_Month3=nMonth;  
    	 root.invalidate();
    	 drawview0.postInvalidate();
    	 drawview1.postInvalidate();
    	 drawview2.postInvalidate();         
    	 alert.dismiss();
 		}
 	  });
 	  return alert;
	}
    
	/**
	 * Shows a plain titled message that the user closes with Back or by touching outside it.
	 */
	private void ShowAlertDialog(String str_confirm,String ChineseAlert) {
   	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	  builder.setTitle(ChineseAlert);
   	  builder.setMessage(str_confirm);
	  builder.show();		
	}
}
