package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CFarmcale2100 extends Activity {
	public static boolean bDownloadReady=false;
	public static ScrollLayoutFast root;	
	public static int nStatusBarHeight;
	
	public int nWeek1=0;
	public int nWeek2=0;
	public int nWeek3=0;
	
	public int nQuery_Month1=0;
	public int nQuery_Month2=0;
	public int nQuery_Month3=0;

	public int nLeftRight=0;
	public int nFirstScrollLeftRight=0;
	public boolean bFirstTouch=true;
	public boolean bTouchLeft=false;
	public boolean bTouchRight = false;
	public boolean bTouchMonth = false;
    public boolean CheckSntpTime=false;
    public boolean bDownloadData=false;
    public boolean bEndYear = false;
    public boolean bTouchMove=false;
    
    static int CaleType;
    static int nWidth;
    static int nHeight;
    static int density;
	/**
	 * nCheck_Network starts at 2, which turns on the network check for years before 1900.
	 */
	static int nRelease_Mode=2;
	int nWeek;
    static int nToday_Day;
    static int nToday_Mon;
    static int nToday_Year;
    static int nQuery_Day;
    static int nQuery_Month;
    static int nQuery_Year;
    static Calendar calendar;
    static int nAlarm_Hour;
    static int nDialog_Query_Day;
    static int nDialog_Query_Month;
    static int nDialog_Queyr_Yeare;
    public static String SYearView_Year;
    public static String SYearLock_Year;
    public static String SHourView_Year;
    public static String SHourView_Month;
    public static String SHourView_Day;
    static int nCheck_Network=2;
    static String SRecv_Month;
    static String SRecv_Day;
    static int LocalSel=0;
    static String SRecv_SL;
    static int CitySel=0;
    /**
     * Ten entries, indexed 0 to 9.
     */
    public static final String[] Gan = { "\u7532", "\u4e59", "\u4e19", "\u4e01", "\u620a", "\u5df1", "\u5e9a", "\u8f9b", "\u58ec", "\u7678" };
    /**
     * Twelve entries, indexed 0 to 11.
     */
    public static final String[] Zhi = { "\u5b50", "\u4e11", "\u5bc5", "\u536f", "\u8fb0", "\u5df3", "\u5348", "\u672a", "\u7533", "\u9149", "\u620c", "\u4ea5" };
    static byte[] Expbuff=new byte[800000];
	static byte[] Totbuf=new byte[250000];
	static boolean bReadFile_OK = false;

	/**
	 * Indexed by month minus 1, then by day column; the detail lookup treats an empty string as a
	 * cell with no date.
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
	 * One value per month, indexed by month minus 1.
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
	static String[][] SLine41_Str=new String[12][33];
	static String[][] SLine42_Str=new String[12][33];
	static String[][] SLine43_Str=new String[12][33];
	static String[][] SLine44_Str=new String[12][33];
	static String[][] SLine45_Str=new String[12][33];
	static String SLine46_Str[][]=new String[12][33]; 
	static String[][] SLuanMonth_Str=new String[12][33];
	
	public static final String[] LunarMansions = { "\u89d2", "\u4ea2", "\u6c10",  //角宿 亢宿 氐宿
        "\u623f", "\u5fc3", "\u5c3e", "\u7b95",  //房宿 心宿 尾宿 箕宿
        "\u6597", "\u725b", "\u5973", "\u865b",  //斗宿 牛宿 女宿 虛宿
        "\u5371", "\u5ba4", "\u58c1", "\u594e",  //危宿 室宿 壁宿 奎宿
        "\u5a41", "\u80c3", "\u6634", "\u7562",  //婁宿 胃宿 昴宿 畢宿
        "\u89dc", "\u53c3", "\u4e95", "\u9b3c",  //觜宿 參宿 井宿 鬼宿
        "\u67f3", "\u661f", "\u5f35", "\u7ffc",  //柳宿 星宿 張宿 翼宿
        "\u8eeb" }; //軫宿
	private static final String[] LunarHolDay = { "\u5c0f\u5bd2", "\u5927\u5bd2", "\u7acb\u6625", "\u96e8\u6c34",
        "\u9a5a\u87c4", "\u6625\u5206", "\u6e05\u660e", "\u7a40\u96e8", "\u7acb\u590f", "\u5c0f\u6eff",
        "\u8292\u7a2e", "\u590f\u81f3", "\u5c0f\u6691", "\u5927\u6691", "\u7acb\u79cb", "\u8655\u6691",
        "\u767d\u9732", "\u79cb\u5206", "\u5bd2\u9732", "\u971c\u964d", "\u7acb\u51ac", "\u5c0f\u96ea",
        "\u5927\u96ea", "\u51ac\u81f3" };
	/**
	 * 60 entries indexed 0 to 59; Calconv's positive result minus 1 indexes this table.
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
	static int nBackColor=0xFFFFFFFF;	
	/**
	 * Message 1 copies SAdv_String into SDateAdvStr only when it is non-empty, so an empty string
	 * keeps the earlier text. Message 2 opens TranslucentButton after a 100 ms delay.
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
    public static final Map Tran2Simp = new HashMap();
    public static final Map Simp2Tran = new HashMap();    
		
	int nRand;
	/**
	 * Per month, slots 0 and 1 are grid columns that hold no date and must be skipped when mapping
	 * a cell to a day; -1 means none.
	 */
	static int[][] n24_Weather = new int[12][3];
	Animation mTranslateAnimation;
	
	static long TimeDiff=0L;
	static int WordType=1;
	static int EraType=0;
	static int WinEffice=0;
	
	static final CharSequence[] years = new String[4170];
	static final CharSequence[] months=new String[12];
	static final CharSequence[] days=new String[31];
	static String[] SCity=new String[5];
    public static ProgressDialog pdialog = null;
    
    static String SerURL="";
    static String SerLocal="";
    static String SAdv_String="";
    static String SLunar_Hour="";
    static String ChiString="121.30";
    static String WeiString="25.03";
    static String SWrongMessage="\u7db2\u8def\u672a\u9023\u7dda  \u6216 \u7db2\u8def\u9023\u7dda\u5931\u6557";
    static int nGoogle_bar=23;
    static int nServer_Year=0;
    static String SRecv_Memo=null;
    private static int START_YEAR;
    private static int END_YEAR;
    public static String SDateAdvStr;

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
    String[][] SText_File_Str=new String[12][43];
    int[] nDay=new int[12];
    int nButton=1;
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
     * Menu actions arrive as broadcasts with fixed action strings; each one either finishes this
     * activity, opens the menu, or dispatches on a menu id.
     */
    private BroadcastReceiver MenuAction = new BroadcastReceiver() {
		 public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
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
	              // With no "MemuID" extra the value is 0, which matches no case, so nothing
	              // opens.
	              int m1 = intent.getIntExtra("MemuID", 0);
	              switch(m1)
	                {
		              case 1001:
		            		 DetailView();
		            		 
			              break;
		              case 1002: // 日時局
		            	  
		            	  // Years before 1900 go through the network check, and only when
		            	  // nCheck_Network is 2; any NetWorkSta other than 2 shows the dialog and
		            	  // leaves onReceive.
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
		            	  
						// Turns the tapped grid cell into a column of the month's day rows: week
						// times seven plus the selected cell, e.g. week 2, cell 3 gives 17.
						int i0 = nWeek * 7 + nKeySelectItem;
						// Columns listed in n24_Weather hold no date, so each one at or before the
						// cell pushes it right by one; -1 means the month has none. The second
						// check must run after the first, since it compares against the already
						// shifted index, e.g. 17 with a first entry of 10 becomes 18.
						if (n24_Weather[nQuery_Month - 1][0] != -1
								&& i0 >= n24_Weather[nQuery_Month - 1][0])
							i0++;
						if (n24_Weather[nQuery_Month - 1][1] != -1
								&& i0 >= n24_Weather[nQuery_Month - 1][1])
							i0++;
						// Rows are 33 wide, so a shifted index past the end is ignored; an empty
						// string marks a cell with no date.
						if (i0 < 33
								&& !SLine1_Str[nQuery_Month - 1][i0].equals("")) {

							String sJ = SLine6_Str[nQuery_Month - 1][i0];
							Intent intent6 = new Intent();
							intent6.setClass(CFarmcale2100.this, HourView.class);
							b1.putString("SYear", String.valueOf(nQuery_Year));
							b1.putString("SMonth", String.valueOf(nQuery_Month));
							b1.putString("SDay",SLine1_Str[nQuery_Month - 1][i0]);

							b1.putString("DayStr",SLine6_Str[nQuery_Month - 1][i0]);
							b1.putString("SLunarStr4",SLine4_Str[nQuery_Month - 1][i0]);
							b1.putString("SLunarStr5",SLine5_Str[nQuery_Month - 1][i0]);
							// Builds the lookup key from the first two characters of sJ in reverse
							// order; sJ needs at least two characters or substring throws.
							String tt1=sJ.substring(1, 2)+sJ.substring(0, 1);
							int nYearID = 0;
							// Linear search over all 60 entries; with no match nYearID stays 0.
							for (int ki = 0; ki < 60; ki++) {
								if (LunarYear[ki].equals(tt1)) {
									nYearID = ki;
									break;
								}

							}

							int iv_year;
							iv_year = nQuery_Year;

							// Calconv reads the Gregorian date from slots 1 to 3 (year, month,
							// day); slot 0 and the rest stay 0.
							int[] y = new int[11];
							for (int iv = 0; iv < y.length; iv++)
								y[iv] = 0;

							y[0] = 0;
							y[1] = iv_year;
							y[2] = nQuery_Month;
							y[3] = Integer.parseInt(SLine1_Str[nQuery_Month - 1][i0]);
							// a positive result is the 1-based index into LunarYear
							int cn = Calconv(y);

							// When Calconv returns 0 or less, neither LunarYear nor YearID goes
							// into the bundle.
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

		            	  // YearView is offered only for years up to nServer_Year.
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
		            	  
		                  // YearLock is offered for nServer_Year, or for the year before once the
		                  // current month is past August. Calendar.MONTH is zero-based, hence the
		                  // +1: September gives 8 + 1 = 9.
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
		            	  intent1.setClass(CFarmcale2100.this, Name.class);
		            	  CFarmcale2100.this.startActivity(intent1);
		            	  break;
		              case 1007:
		            	  intent1.setClass(CFarmcale2100.this, FateCale.class);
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

}
