package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Main activity. It hosts the scrolling calendar pages, reads the settings, syncs the year from
 * network time and loads the data behind a progress dialog.
 */
public class CFarmcale2100 extends Activity {
		
	public static ScrollLayoutFast root;
	
	public CFarmcaleDrawView drawview0;
	public CFarmcaleDrawView drawview1;
	public CFarmcaleDrawView drawview2;
	
 	private LayoutInflater mInflater; 
 	
	public int nWeek1 = 0;
	public int nWeek2 = 0;
	public int nWeek3 = 0;
	public int nQuery_Month1 = 0;
	public int nQuery_Month2 = 0;
	public int nQuery_Month3 = 0;
	  
	static {
	     // Loaded when the class is initialized, before any native method can be called.
	     System.loadLibrary("lunarlibrary");
	}  
	
	public static final Map<Character, Character> Tran2Simp = 
	new HashMap<Character, Character>();
	
	public static final Map<Character, Character> Simp2Tran = 
	new HashMap<Character, Character>();
   	
	static public int nStatusBarHeight;
	private static int START_YEAR = -2069, END_YEAR = 2100;
	public static boolean bDownloadReady;
	public static String SDateAdvStr = "\u91d1\u525b\u7d93\u4e4b\u56db\u53e5\u5048\u8a9e : \u7121\u6211\u76f8\uff0c\u7121\u4eba\u76f8\uff0c\u7121\u773e\u751f\u76f8\uff0c\u7121\u58fd\u8005\u76f8\u3002\u51e1\u6240\u6709\u76f8\uff0c\u7686\u662f\u865b\u5984\u3002\u82e5\u898b\u8af8\u76f8\u975e\u76f8\uff0c\u5247\u898b\u5982\u4f86\u3002\u82e5\u4ee5\u8272\u898b\u6211\uff0c\u4ee5\u97f3\u8072\u6c42\u6211\uff0c\u662f\u4eba\u884c\u90aa\u9053\uff0c\u4e0d\u80fd\u898b\u5982\u4f86\u3002\u4e00\u5207\u6709\u70ba\u6cd5\uff0c\u5982\u5922\u5e7b\u6ce1\u5f71\uff0c\u5982\u9732\u4ea6\u5982\u96fb\uff0c\u61c9\u4f5c\u5982\u662f\u89c0\u3002\u85e5\u5e2b\u5048 : \u85e5\u5e2b\u5982\u4f86\u7409\u7483\u5149\uff0c\u7130\u7db2\u838a\u56b4\u7121\u7b49\u502b\uff0c\u7121\u908a\u884c\u9858\u5229\u6709\u60c5\uff0c\u81ea\u9042\u6240\u6c42\u7686\u4e0d\u9000\u3002\u89e3\u7d50\u89e3\u7d50\u89e3\u51a4\u7d50\uff0c\u89e3\u4e86\u591a\u5c11\u51a4\u548c\u696d\u3002\u6d17\u5fc3\u6d74\u616e\u767c\u8654\u8aa0\uff0c\u4eca\u5c0d\u4f5b\u524d\u6c42\u89e3\u7d50\u3002\u5468\u6613 : \u5929\u884c\u5065\uff0c\u541b\u5b50\u4ee5\u81ea\u5f37\u4e0d\u606f\u3002\u5730\u52e2\u5764\uff0c\u541b\u5b50\u4ee5\u539a\u5fb7\u8f09\u7269\u3002\u5143\u8005\u5584\u4e4b\u9577\u4e5f\uff0e\u4ea8\u8005\u5609\u4e4b\u6703\u4e5f\uff0e\u5229\u8005\u7fa9\u4e4b\u548c\u4e5f\uff0e\u8c9e\u8005\u4e8b\u4e4b\u5e79\u4e5f\uff0e\u541b\u5b50\u9ad4\u4ec1\uff0e\u8db3\u4ee5\u9577\u4eba\uff0e\u5609\u6703\u8db3\u4ee5\u5408\u79ae\uff0e\u5229\u7269\u8db3\u4ee5\u548c\u7fa9\uff0e\u8c9e\u56fa\u8db3\u4ee5\u5e79\u4e8b\uff0e\u541b\u5b50\u884c\u6b64\u56db\u5fb7\u8005\uff0e\u6545\u66f0\u4e7e\u5143\u4ea8\u5229\u8c9e\u3002\u5764\u81f3\u67d4\u800c\u52d5\u4e5f\u525b\uff0c\u81f3\u975c\u800c\u5fb7\u65b9\uff0c\u5f8c\u5f97\u4e3b\u800c\u6709\u5e38\uff0c\u542b\u842c\u7269\u800c\u5316\u5149\u3002\u5764\u9053\u5176\u9806\u4e4e\uff0c\u627f\u5929\u800c\u6642\u884c\u3002\u7a4d\u5584\u4e4b\u5bb6\uff0c\u5fc5\u6709\u9918\u6176\uff1b\u7a4d\u4e0d\u5584\u4e4b\u5bb6\uff0c\u5fc5\u6709\u9918\u6b83\u3002E-Mail : contact@mail.example";
	
    RelativeLayout MainLayout; 

    static int nWidth;
	static int nHeight;
	static int density;
	  
  	static int nQuery_Year;
  	static int nQuery_Month;
  	static int nQuery_Day;
  	static int nToday_Year;
  	static int nToday_Mon;
  	static int nToday_Day;
   	static int nDialog_Queyr_Yeare;
  	static int nDialog_Query_Month;
  	static int nDialog_Query_Day;
  	static Calendar calendar;
  	
  	int nWeek;
    
  	int[] nDay = new int[12];
	static int[][] n24_Weather = new int [12][3];
  	
	static int LocalSel;
	static int CitySel;
	static int WordType=1;
	static int CaleType;
	static int nGoogle_bar=23;
	static int nServer_Year = 0;
	
	TextView DateStr;
	boolean bKeyDown;
	
	int nKeySelectItem = -1;
	public static ProgressDialog pdialog = null;	
	static String SerURL = "";
	static String SerLocal = ""; 
	static String ChiString = "121.30";
	static String WeiString = "25.03";	
	public boolean CheckSntpTime = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
		  @Override
		  public void onInitializationComplete(InitializationStatus initializationStatus) {
		  }
		});
		// If the name is not found, getIdentifier returns 0, and getDimensionPixelSize then throws
		// Resources.NotFoundException.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
   		nStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
   		
   		bDownloadReady = false;  
		
   		root = (ScrollLayoutFast)findViewById(R.id.root);
 		mInflater = getLayoutInflater();
		
   		init_scrollview(); 
   		   		 
 		root.setLauncher(this);
 		root.SetTypeView(0);
 		
 		IntentFilter intentfilter=new IntentFilter();
	    intentfilter.addAction("com.CFarmcale2100.Menu");
	    intentfilter.addAction("com.CFarmcale2100.StartMenu");
	    intentfilter.addAction("com.CFarmcale2100.SimpleExit");
	    
	    registerReceiver(MenuAction, intentfilter);
	    
   		// Converts the density factor to dots per inch. For example, 1.5 gives 240.
   		density = (int)(getResources().getDisplayMetrics().density * 160f); 
   		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE); 
   		Display d = wm.getDefaultDisplay();   	
   		
   		nWidth = d.getWidth();
   		nHeight = d.getHeight();   	
   	
   		// Below 240 dpi the bar height is 23; at 240 or more it is 31.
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
 	  
  	    String sTemp = "";
  	    try {
  	    	FileInputStream fis = openFileInput("settings.txt");
  	    	StringBuffer buffer = new StringBuffer();
  	    	// Reads byte by byte and casts each byte to char, so only single-byte characters come
  	    	// through unchanged.
  	    	while (true) {
  	        	int ch  = fis.read();
  	            if (ch == -1) break;
  	            buffer.append((char)ch);
  	        }
  	        fis.close();
  	        sTemp = new String(buffer);
  		} catch (IOException e) {
  	   }
  		
  	    // settings.txt holds whitespace-separated tokens in this order: LocalSel, CitySel,
  	    // CaleType, ChiString, WeiString, SerLocal. A missing file, missing tokens or an
  	    // unparsable number leave the defaults set above in place.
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
    	
    	String smon = ChineseTranList(true);	  	
    	String sdays = ChineseTranList(false);	  	
    	// Pairs character i of the two lists. Characters past the shorter length are ignored, and
    	// a repeated character keeps its last pairing. These static maps must be filled before
    	// translate() is called below.
    	int nMinLen = Math.min(smon.length(), sdays.length());
    	for(int i=0; i<nMinLen; i++) {
    		Character t = smon.charAt(i);
    		Character s = sdays.charAt(i);
    		Tran2Simp.put(t, s);
    		Simp2Tran.put(s, t);
    	}
        
    	final Object data = getLastNonConfigurationInstance();
    	// On a configuration change, today is taken from the saved query date rather than the
    	// calendar. The download is skipped and the data is marked ready at once.
    	if( data != null ) { // restore the state kept across a configuration change
			RetValue rt = (RetValue) data;
		
			nToday_Year = nQuery_Year = rt.nQuery_Year;
			nToday_Mon = nQuery_Month = rt.nQuery_Month;
			nToday_Day = nQuery_Day = rt.nQuery_Day;
			nWeek = rt.nWeek;
			nKeySelectItem = rt.nKeySelectItem;
			 
			for(int i=0; i<12; i++) 
  				nDay[i] = rt.nDay[i]; 
  			 
			for(int i=0; i<12; i++) {
				for(int j=0; j<3; j++)
				  n24_Weather[i][j] = rt.n24_Weather[i][j]; 
      		}		
			bDownloadReady = true;
			 
			// All three pages start on the same week and month.
			nWeek3 = nWeek2 = nWeek1 = nWeek;	
			nQuery_Month3 = nQuery_Month2 = nQuery_Month1 = nQuery_Month;	
						 
		  	DateStr = (TextView)findViewById(R.id.datestr);
		  	 
		  	// Replaces the density computed earlier in this method with the saved value.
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
    		
	   		// WordType 0 converts the text with Tran2Simp; any other value uses Simp2Tran.
	   		// Read_WordType() must run first.
	   		if(WordType == 0) {
	    		SDateAdvStr = translate(SDateAdvStr, Tran2Simp);
	    	}
	    	else
	    	{
	    		SDateAdvStr = translate(SDateAdvStr, Simp2Tran);
	    	}
	    	 
	    	 
	   		calendar = Calendar.getInstance();
	   		nDialog_Queyr_Yeare = nQuery_Year = nToday_Year =  calendar.get(Calendar.YEAR);
	   		nDialog_Query_Month = nQuery_Month = nToday_Mon =  calendar.get(Calendar.MONTH)+1;
	   		nDialog_Query_Day = nQuery_Day = nToday_Day =  calendar.get(Calendar.DAY_OF_MONTH);
	 
	    	// Buckets the day into weeks 0 to 4: days 1 to 7 give 0, 8 to 14 give 1, 15 to 21 give
	    	// 2, 22 to 28 give 3, and 29 to 31 give 4.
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
	    	 
	    	SharedPreferences nymData = getSharedPreferences("NYM", 0);
	       	
	       	int nServerYear, nServerMon;
	  	    nServerYear = nymData.getInt("NYMy", 0); 
	  	    nServerMon = nymData.getInt("NYMm", 0);	    	
	  	   
	      	nServer_Year = YearLuck(); 
	      	
	  	    // A stored year/month counts only if it is at least YearLuck() and the month is 1 to
	  	    // 12. The defaults 0/0 always fail this, so nServer_Year keeps YearLuck(). An equal
	  	    // year from October on moves to the next year: for example, stored 2024/11 against
	  	    // 2024 gives 2025.
	  	    if( nServerYear >= nServer_Year && nServerMon >=1 && nServerMon <= 12) {
		    	if( nServerYear == nServer_Year && nServerMon >= 10) {
			    	 nServer_Year = nServerYear + 1;
		    	}
		    	else if(nServerYear > nServer_Year) {
		    		 nServer_Year = nServerYear;
		    	}
	    	}    	 
	     
	     	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
	     	 
	     	// The update service is started once if either widget size has an instance placed.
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
	    	 
		   	 // Orientation stays fixed while the load thread runs, since a rotation would recreate
		   	 // the activity. It is released when the load completes.
		   	 if(GetCurrScrDir() == true) {
		   		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		   	 }
		   	 else
		   	 {
		   		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		   	 }
		     	   
		     GetNetTime("time.google.com");	
		     // CheckSntpTime is set by the first request's thread, which has only just started
		     // when this line reads the flag.
		     if(CheckSntpTime == false ) {
		    	 GetNetTime("cn.pool.ntp.org");	
		     }
	     
			      	  
		  	pdialog = new ProgressDialog(this); 
		  								 
			pdialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
			pdialog.setTitle("\u8acb  \u7a0d  \u5f8c !");
			pdialog.setMessage("\u8cc7  \u6599 \u8f09 \u5165 \u4e2d ...");
			pdialog.setProgress( 0 );
			// Progress runs from 0 to 12.
			pdialog.setMax(12);    
			// The dialog cannot be cancelled. Only its button leaves, and that finishes the
			// activity.
			pdialog.setCancelable(false);
			pdialog.setButton("\u96e2\u958b", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								CFarmcale2100.this.finish();
							}
			});
						
			pdialog.show();
						
			pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				  public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
			 
				      // Consumes the search key while the dialog is shown.
				      if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				    	  return true; // Pretend we processed it
				      }
			 
				      return false; // Any other keys are still processed as normal
				  }
			});
		  
			// open_url runs off the UI thread. The dialog, the selection and the redraw are all
			// handled back on the UI thread once it returns.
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
				    		// Maps the day to a column from 0 to 6. Day 1 gives 0, day 15 gives 0,
				    		// and day 7 gives -1, which is moved to 6.
				    		nKeySelectItem = (nToday_Day % 7) - 1;
				    		if(nKeySelectItem == -1)
				    			nKeySelectItem = 6;
				    		
				    		// Marks the data ready only after open_url has returned.
				    		bDownloadReady = true; 
				    		
				    		root.invalidate();	 
				             
				         	drawview0.postInvalidate();
							drawview1.postInvalidate(); 
							drawview2.postInvalidate();
				            
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);  
												                                           
							Message msg = new Message();
              			    msg.what = 2;
              			    mHandler.sendMessage(msg);    			    
						}	
	    	    	});
	    	    }
		    }.start();
    	}
    	
    	// Only screens at least 480 wide change the date text size: 18 at 320 dpi or more, 13
    	// otherwise.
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
		new Thread(new Runnable(){
	        public void run(){
	        	SntpClient client = new SntpClient();
	        		if (client.requestTime(SntpString, 30000) == true) {
	        			// Shifts the server time by the local time elapsed since the reply
	        			// arrived. For example, an NTP time of 1,000,000 ms taken at elapsed 5,000
	        			// ms, read at elapsed 7,000 ms, gives 1,002,000 ms.
	        			long now = client.getNtpTime() + SystemClock.elapsedRealtime()
	        					                       - client.getNtpTimeReference();
	        			Date date = new Date( now );
	        			SimpleDateFormat format = new SimpleDateFormat("yyyy MM");
	        			String dateString = format.format( date );
	                
	        			java.util.StringTokenizer stt = new java.util.StringTokenizer(dateString);    	
	        			// The "yyyy MM" pattern yields two tokens, for example "2024 03", parsed
	        			// as 2024 and 3.
	        			if (stt.hasMoreTokens()) {
	        				int nNetYear = Integer.parseInt(stt.nextToken());
	        				int nNetMon = Integer.parseInt(stt.nextToken());
	                		// Only a year not older than nServer_Year is saved. The value is
	                		// written from this background thread, so nServer_Year and
	                		// CheckSntpTime change after GetNetTime has already returned.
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
	 * Only the toolbar button is handled; clicks from other views are ignored.
	 */
	public void onButClick(View v)
 	{
 		
 	   	 if( v.getId() == R.id.ToolBarbutton )
 	     { 
 		   	 startActivity(new Intent(CFarmcale2100.this, TranslucentButton.class));
 		 }
 	}
 	
	/**
	 * Replaces every character found in the table and leaves all others as they are. The input
	 * string is not changed; a new string is returned.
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
}
