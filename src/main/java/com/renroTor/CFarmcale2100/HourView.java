/*
 * Shows one calendar day split into twelve two-hour slots on three swipeable drawing pages, with a
 * sun-times line and detail dialogs. onCreate takes the date from intent extras, preselects a page
 * and slot with hour_select, builds the pages, and then fills the static SLine rows in one of
 * three ways: from the instance retained across a configuration change, from the previous load
 * when the date equals the cached SHourView_* date, or on a background thread. That thread
 * downloads and expands data for years before 1900 (open_url_hour, ExpandData) or reads a bundled
 * resource otherwise (open_hour); both paths end in parser_file, which splits one day's 11 lines
 * into rows. Back on the UI thread the pages are redrawn and Sun_Data writes the sun times, and
 * the orientation stays locked while loading runs.
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Activity for one day's slot view; the static fields below are shared by every instance and keep
 * their content after the activity is destroyed.
 */
public class HourView extends Activity {
	
	/**
	 * Static reference to the paging container, reassigned in every onCreate; it holds the three
	 * pages added by init_scrollview.
	 */
	public static ScrollLayoutFast root =null;
    private LayoutInflater mInflater;
    /**
     * Static handles to the three drawing pages, set by addViews in page order 0, 1, 2 and
     * invalidated together once data is ready.
     */
    public static HourViewDraw drawview0 =null;
    public static HourViewDraw drawview1 =null;
    public static HourViewDraw drawview2 =null;
    /**
     * Page index 0 to 2 that setToScreen opens first; chosen by hour_select or restored from
     * RetValue_Hour.
     */
    int nWhich_View = 0;
    String SYear,SMonth,SDay,SLunarStr4,SLunarStr5, DayStr, LunarYear;
    int nToday_Year,nToday_Mon,nToday_Day,YearID;
    int nHour,nHeight,nWidth;
    float mCenterX,mCenterY;
    static String[] SLine1_Str = new String[12];
    static String[] SLine2_Str = new String[12];
    static String[] SLine3_Str = new String[12];
    static String[] SLine4_Str = new String[12];
    static String[] SLine5_Str = new String[12];
    static String[] SLine6_Str = new String[12];
    static String[] SLine7_Str = new String[12];
    static String[] SLine8_Str = new String[1];
    static String[] SLine9_Str = new String[1];
    static String[] SLine10_Str = new String[1];
    static String[] SLine11_Str = new String[1];
    static String[] SLine12_Str = new String[12];
    /**
     * Random number drawn in onCreate before each load; open_url appends it to both the query and
     * the file name.
     */
    static int nRand;
    static String[] FlushKanStr = new String[12];
    static String[] LuckyDirStr = new String[12];
    /**
     * Per-slot texts written by HourConStr when bYi is true and shown by Detail_Hour; index k is
     * the slot number.
     */
    static String[] HourContBed  = new String[12];
    static String[] HourContBest = new String[12];
    /**
     * Start and end hours of the twelve slots, indexed like the SLine arrays; slot 0 spans
     * midnight, 23 to 01.
     */
    String[] SHour1 = {"23","01","03","05","07","09","11","13","15","17","19","21"};
    String[] SHour2 = {"01","03","05","07","09","11","13","15","17","19","21","23"};
    String[] SA = {"沖馬","沖羊","沖猴","沖雞","沖狗","沖豬","沖鼠","沖牛","沖虎","沖兔","沖龍","沖蛇"};
    String[] SS = {"煞南","煞東","煞北","煞西","煞南","煞東","煞北","煞西","煞南","煞東","煞北","煞西"};
    String[] SPG = {"踝","頭","目耳","面","頸","乳","胸","腹","心","膝","腰","股"};
    /**
     * One month of day records: 341 = 31 days × 11 lines, and parser_file reads day d from lines d
     * × 11 to d × 11 + 10.
     */
    String[] SText_File_Str=new String[341];
	int nButton=1;
	/**
	 * Result flag of open_url_hour, read by the loader thread right after that call returns.
	 */
	static boolean bReadFile_OK;
	InputStream in = null;
	BufferedReader bfread = null;
	int nDay;
    private ProgressDialog pdialog = null;
	boolean bKeyDown=true;
	boolean TouchMove = false;
	int nKeySelectItem = 0;
	TextView hour_date,hour_date2;
	URL url;
    Calendar calendar;
    Rotate3d leftAnimation = null;
	Rotate3d rightAnimation = null;
	Animation mTranslateAnimation;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.hour_view);
        AdView adView = (AdView) findViewById(R.id.adView);
    	AdRequest adRequest = new AdRequest.Builder().build();
    	adView.loadAd(adRequest);
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE); 
		Display screen = wm.getDefaultDisplay(); 
		// Pixel size from the older Display getters; nWidth later decides whether the date text is
		// resized.
		nWidth = screen.getWidth();  
		nHeight = screen.getHeight();

		// The launching intent must carry these extras, and SYear, SMonth and SDay must be numeric
		// text because they are parsed with Integer.parseInt throughout.
		Bundle bundle = HourView.this.getIntent().getExtras();
        SYear = bundle.getString("SYear");
        SMonth = bundle.getString("SMonth");
        SDay = bundle.getString("SDay");
        SLunarStr4 = bundle.getString("SLunarStr4");
        SLunarStr5 = bundle.getString("SLunarStr5");
        nToday_Year = bundle.getInt("nToday_Year");
        nToday_Mon = bundle.getInt("nToday_Mon");
        nToday_Day = bundle.getInt("nToday_Day");
        DayStr = bundle.getString("DayStr");
        LunarYear = bundle.getString("LunarYear");
        YearID = bundle.getInt("YearID");
		// Runs before the load decision because it selects the initial page and slot and also
		// creates calendar, which the nRand computation below reads.
		hour_select();
		// Pads to two digits so the string comparison with the cached SHourView_* date matches;
		// for example, day "7" becomes "07". Parsing is unaffected.
		if(SYear.length()==1){SYear="0"+SYear;}
		if(SMonth.length()==1){SMonth="0"+SMonth;}
		if(SDay.length()==1){SDay="0"+SDay;}

        // Stays false until one completion path below sets it true: restored data, cached date,
        // loader finish, or the progress dialog's exit button.
        CFarmcale2100.bDownloadReady = false;
		root=(ScrollLayoutFast)findViewById(R.id.root_hourview);
		mInflater = getLayoutInflater();
        // Pages must exist before setToScreen jumps to nWhich_View; setHourViewLauncher and
        // SetTypeView(2) then configure the container for this screen.
        init_scrollview();
        root.setToScreen(0,nWhich_View);
        root.setHourViewLauncher(this);  
        root.SetTypeView(2);     
        // Non-null only when the activity is recreated after a configuration change; it then
        // carries what onRetainNonConfigurationInstance packed, so no reload happens.
        RetValue_Hour data = (RetValue_Hour) getLastNonConfigurationInstance();
		if (data != null) {
            nWhich_View = data.nWhich_View;
            nKeySelectItem = data.nKeySelectItem;
        	SLine1_Str = data.SLine1_Str;
            SLine2_Str = data.SLine2_Str;
            SLine3_Str = data.SLine3_Str;
            SLine4_Str = data.SLine4_Str;
            SLine5_Str = data.SLine5_Str;
            SLine6_Str = data.SLine6_Str;
            SLine7_Str = data.SLine7_Str;
            SLine8_Str = data.SLine8_Str;
            SLine9_Str = data.SLine9_Str;
            SLine10_Str = data.SLine10_Str;
            SLine11_Str = data.SLine11_Str;
            SLine12_Str = data.SLine12_Str;
            HourContBed = data.HourContBed;
            HourContBest = data.HourContBest;
            // hour_date must be bound before Sun_Data, which writes the sun-times line into it.
            hour_date = (TextView) findViewById(R.id.hour_date);
            CFarmcale2100.bDownloadReady = true;
		    Sun_Data();
        }else{
        	boolean bLoad_Data = true;
        	// Decides whether the static rows can be reused. A null cached date forces a load
        	// without recording the date here; the checks at the end of onCreate fill it in.
        	if ((CFarmcale2100.SHourView_Year == null) || (CFarmcale2100.SHourView_Month == null) || (CFarmcale2100.SHourView_Day == null)){
	        	bLoad_Data = true;
        	}else{
	        	// Same date as the last load, so the static rows already hold this day.
	        	if ((CFarmcale2100.SHourView_Year.compareTo(SYear)==0) 
	        			&& (CFarmcale2100.SHourView_Month.compareTo(SMonth)==0)  
	        			&& (CFarmcale2100.SHourView_Day.compareTo(SDay)==0)){
	        		bLoad_Data = false;
	        	}else{
	        		// A different date is recorded as the cached one before loading starts.
	        		CFarmcale2100.SHourView_Year = SYear;
	        		CFarmcale2100.SHourView_Month = SMonth;
	        		CFarmcale2100.SHourView_Day = SDay;
	        		bLoad_Data = true;
	        	}
        	}
        	
        	if (bLoad_Data){
	        	bKeyDown = true;
	    	    // open_file uses nDay to skip the records of earlier days.
	    	    nDay = Integer.parseInt(SDay);
				// Mixes the current second, millisecond and two random terms; the largest possible
				// value stays well within int range.
				nRand = calendar.get(Calendar.SECOND) + ((int)(Math.random()*82155))*calendar.get(Calendar.MILLISECOND) + ((int)(Math.random()*6381));
	        	// Locks the current orientation so a rotation cannot recreate the activity
	        	// mid-load; the UI-thread completion resets it to unspecified.
	        	if (GetCurrScrDir()){
	        	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        	}else{
	        	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        	}
	        	
	        	pdialog = new ProgressDialog(HourView.this);
		        pdialog.setTitle("請  稍  後 !");
		        // Years below 1900 are fetched from the server and later ones are read from
		        // bundled resources; only the message text differs here.
		        if (Integer.parseInt(SYear) < 1900){
		        	pdialog.setMessage("資  料  下 載 中 ...");
		        }else{
		        	pdialog.setMessage("資  料  載 入 中 ...");
		        }
		        pdialog.setCancelable(false);
		        // The dialog cannot be cancelled, so this button is its only way out: it marks
		        // loading done, clears the cached year so the same date reloads next time, and
		        // closes the screen.
		        pdialog.setButton("離開", new DialogInterface.OnClickListener() {	         
		        	public void onClick(DialogInterface dialog, int which) {
		        		CFarmcale2100.bDownloadReady = true;
		        		CFarmcale2100.SHourView_Year = null;
		        		HourView.this.finish();
		            }
		        });
		        pdialog.show();
		        // Consumes the search key while the dialog is up; every other key returns false
		        // and gets default handling.
		        pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		            	switch (keyCode){
		                    case KeyEvent.KEYCODE_SEARCH:
			        	        return true;		  
	    	                default:
		                        break;
		            	}
		                 
		                return false;
		            }
		        });

		        // Parsing and network work run off the UI thread; everything that touches views is
		        // posted back through runOnUiThread.
		        new Thread(){
		            @Override
		            public void run() {
	                	if (Integer.parseInt(SYear) < 1900){
	                		open_url_hour(SYear, SMonth, SDay);
	                		// A failed download clears the cached year, so the incomplete static
	                		// rows are not reused for this date.
	                		if (!bReadFile_OK){ CFarmcale2100.SHourView_Year = null; }
		                }else{
		                	open_hour(SYear, SMonth, SDay);
		                }
		                
		                runOnUiThread(new Runnable(){
		                    @Override
		                    public void run() {
		                        // Dismisses the dialog and binds hour_date before the redraw and
		                        // before Sun_Data writes into hour_date.
		                        pdialog.dismiss();
		                        hour_date = (TextView) findViewById(R.id.hour_date);
		                        CFarmcale2100.bDownloadReady = true;
		                        root.invalidate();
		                        drawview0.postInvalidate();
		                        drawview1.postInvalidate();
		                        drawview2.postInvalidate();
		                        Sun_Data();
		                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		                    }
		                });
		            }
		        }.start();   		
        	}else{  
				// Cached date: runs the same completion steps as the loader, synchronously and
				// without a dialog.
				hour_date = (TextView) findViewById(R.id.hour_date);
				CFarmcale2100.bDownloadReady = true;
				root.invalidate();
				drawview0.postInvalidate();
				drawview1.postInvalidate();
				drawview2.postInvalidate();
				Sun_Data();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        	}
        }
		
		// On screens at least 480 px wide the text size follows density: density × 160 gives dpi,
		// e.g. 2.0 → 320 → size 11, and 1.5 → 240 → size 9.
		if (nWidth >= 480){
	        hour_date = (TextView) findViewById(R.id.hour_date);
        	DisplayMetrics dm = getResources().getDisplayMetrics();
	        int density = (int)(dm.density * 160);
	        if (density >= 320){
				hour_date.setTextSize(11);
	        }else{
				hour_date.setTextSize(9);
	        }
		}
		
		// Records the shown date when no cache key existed yet; the exit button or a failed
		// download may later null the year again.
		if (CFarmcale2100.SHourView_Year == null) {CFarmcale2100.SHourView_Year = SYear;}  
        if (CFarmcale2100.SHourView_Month == null) {CFarmcale2100.SHourView_Month = SMonth;}  
        if (CFarmcale2100.SHourView_Day == null) {CFarmcale2100.SHourView_Day = SDay;}  
    }

    /**
     * Adds three pages tagged "1" to "3"; the second argument picks which static drawview field
     * each page fills.
     */
    public void init_scrollview(){
    	for(int i=0;i<3;i++){
            addViews(Integer.toString(i+1),i+1);
        }
    }
    
    /**
     * Inflates one drawing page and registers it with this activity. nView is set to 1, 3, 2 for
     * pages 0, 1, 2, which is one plus the slot group hour_select and DetailHour assign to each
     * page: page 0 holds slots 0–3, page 1 slots 8–11 and page 2 slots 4–7.
     */
    private void addViews(String page,int color_flag){ 
    	View view =mInflater.inflate(R.layout.hour_view_draw, null);
		view.setTag(page);
		root.addView(view);
		if (color_flag==1){
			drawview0 = (HourViewDraw) view.findViewById(R.id.hourview_drawview);
			drawview0.setLauncher(this);
			drawview0.nView = 1;
		}else if (color_flag==2){
			drawview1 = (HourViewDraw) view.findViewById(R.id.hourview_drawview);
			drawview1.setLauncher(this);
			drawview1.nView = 3;
		}else{
			drawview2 = (HourViewDraw) view.findViewById(R.id.hourview_drawview);
			drawview2.setLauncher(this);
			drawview2.nView = 2;
		}
    }
    
	// Each code character adds a term; "z" closes the first list and the rest forms the second list.
	public void HourConStr(String STile, boolean bYi){
		String[] LuckyStr = new String[12];
		String[] FlushStr = new String[12];
		int Index = GetLunarIndex(STile);
		String Str = "";
		boolean bOK;
		String tempStr="";
		String SChar;
		int k = 0;
		int i = 0;
		
		while (k < 12){
			if (bYi){
				// Resets both outputs for slot k, so a code string that lacks one of the lists
				// leaves that slot empty rather than stale.
				HourContBest[k] = "";
				HourContBed[k] = "";
			}else{
				LuckyStr[k] = "";
				FlushStr[k] = "";
			}

			if (bYi){
				tempStr = CFarmcale2100.HourContent(0, Index, k);
			}else{
				tempStr = CFarmcale2100.HourContent(1, Index, k);
			}
			
			// bOK turns true once a 'z' separator is seen; it decides whether leftover text
			// belongs to the first list or the second.
			bOK = false;

			Str="";
			i = 0;
			while(i < tempStr.length()){
				// Characters with no mapping, such as 's', add nothing to Str.
				SChar = tempStr.substring(i, i+1);
				i += 1;
				if(bYi){
					if (SChar.equals("a")){
	    				Str = Str + "祭祀，";
					}else if (SChar.equals("b")){ 		    				
	    				Str = Str + "嫁娶，";
					}else if (SChar.equals("c")){		    				
	    				Str = Str + "上官，";
					}else if (SChar.equals("d")){		    				
	    				Str = Str + "開市，";
					}else if (SChar.equals("e")){		    				
	    				Str = Str + "祈福，";
					}else if (SChar.equals("f")){		    				
	    				Str = Str + "求財，";
					}else if (SChar.equals("g")){		    				
	    				Str = Str + "安床，";
					}else if (SChar.equals("h")){		    				
	    				Str = Str + "入宅，";
					}else if (SChar.equals("i")){		    				
	    				Str = Str + "出行，";
					}else if (SChar.equals("j")){		    				
	    				Str = Str + "移徙，";
					}else if (SChar.equals("k")){		    				
	    				Str = Str + "交易，";
					}else if (SChar.equals("l")){		    				
	    				Str = Str + "修造，";
					}else if (SChar.equals("m")){		    				
	    				Str = Str + "求嗣，";
					}else if (SChar.equals("n")){		    				
	    				Str = Str + "動土，";
					}else if (SChar.equals("o")){		    				
	    				Str = Str + "作灶，";
					}else if (SChar.equals("p")){		    				
	    				Str = Str + "上樑，";
					}else if (SChar.equals("q")){		    				
	    				Str = Str + "見貴，";
					}else if (SChar.equals("r")){		    				
	    				Str = Str + "焚香，";
					}else if (SChar.equals("t")){		    				
	    				Str = Str + "行船，";
					}else if (SChar.equals("u")){		    				
	    				Str = Str + "行舟，";
					}else if (SChar.equals("v")){		    				
	    				Str = Str + "認養，";
					}else if (SChar.equals("w")){		    				
	    				Str = Str + "祀灶，";
					}else if (SChar.equals("x")){		    				
	    				Str = Str + "蓋屋，";	    	
					}else if (SChar.equals("Z")){		    				
	    				Str = "日時相沖，不宜諸吉事";
					}else if (SChar.equals("z")){		    				
						// substring drops the trailing separator that is appended with every term.
						if ((Str.length() > 0) && (Str.indexOf("日時") == -1)){
		    				HourContBest[k] = "宜：" + Str.substring(0, Str.length()-1);
						}

		    			// When WordType is 0 the text is converted with Tran2Simp; this also runs
		    			// when the slot's text stayed empty.
		    			if (CFarmcale2100.WordType == 0){
		    				HourContBest[k] = CFarmcale2100.translate(HourContBest[k], CFarmcale2100.Tran2Simp);
		    			}
						Str="";
						bOK=true;
					}
				}else{
					if(SChar.equals("a")){		    				
	    				Str = Str + "金匱，";	    	
					}else if(SChar.equals("b")){		    				
	    				Str = Str + "大進，";
					}else if(SChar.equals("c")){		    				
	    				Str = Str + "比肩，";
					}else if(SChar.equals("d")){		    				
	    				Str = Str + "福德，";
					}else if(SChar.equals("e")){		    				
	    				Str = Str + "日建，";
					}else if(SChar.equals("f")){		    				
	    				Str = Str + "天德，";
					}else if(SChar.equals("g")){		    				
	    				Str = Str + "功曹，";
					}else if(SChar.equals("h")){		    				
	    				Str = Str + "寶光，";
					}else if(SChar.equals("i")){		    				
	    				Str = Str + "貴人，";
					}else if(SChar.equals("j")){		    				
	    				Str = Str + "天乙，";
					}else if(SChar.equals("k")){		    				
	    				Str = Str + "羅紋，";
					}else if(SChar.equals("l")){		    				
	    				Str = Str + "交貴，";
					}else if(SChar.equals("m")){		    				
	    				Str = Str + "六合，";
					}else if(SChar.equals("n")){		    				
	    				Str = Str + "武曲，";
					}else if(SChar.equals("o")){		    				
	    				Str = Str + "驛馬，";
					}else if(SChar.equals("p")){		    				
	    				Str = Str + "福星，";
					}else if(SChar.equals("q")){		    				
	    				Str = Str + "臨官，";
					}else if(SChar.equals("r")){		    				
	    				Str = Str + "喜神，";
					}else if(SChar.equals("t")){		    				
	    				Str = Str + "日祿，";
					}else if(SChar.equals("u")){		    				
	    				Str = Str + "天兵，";
					}else if(SChar.equals("v")){		    				
	    				Str = Str + "白虎，";
					}else if(SChar.equals("w")){		    				
	    				Str = Str + "玉堂，";
					}else if(SChar.equals("x")){		    				
	    				Str = Str + "帝旺，";
					}else if(SChar.equals("y")){		    				
	    				Str = Str + "天赦，";
					}else if(SChar.equals("A")){		    				
	    				Str = Str + "日刑，";
					}else if(SChar.equals("B")){		    				
	    				Str = Str + "三合，";
					}else if(SChar.equals("C")){		    				
	    				Str = Str + "雷兵，";
					}else if(SChar.equals("D")){		    				
	    				Str = Str + "六戊，";
					}else if(SChar.equals("E")){		    				
	    				Str = Str + "天牢，";
					}else if(SChar.equals("F")){		    				
	    				Str = Str + "天廚，";
					}else if(SChar.equals("G")){		    				
	    				Str = Str + "五合，";
					}else if(SChar.equals("H")){		    				
	    				Str = Str + "進貴，";
					}else if(SChar.equals("I")){		    				
	    				Str = Str + "大退，";
					}else if(SChar.equals("J")){		    				
	    				Str = Str + "元武，";
					}else if(SChar.equals("K")){		    				
	    				Str = Str + "司命，";
					}else if(SChar.equals("L")){		    				
	    				Str = Str + "日破，";
					}else if(SChar.equals("M")){		    				
	    				Str = Str + "地兵，";
					}else if(SChar.equals("N")){		    				
	    				Str = Str + "傳送，";
					}else if(SChar.equals("O")){		    				
	    				Str = Str + "天福，";
					}else if(SChar.equals("P")){		    				
	    				Str = Str + "太陽，";
					}else if(SChar.equals("Q")){		    				
	    				Str = Str + "日害，";
					}else if(SChar.equals("R")){		    				
	    				Str = Str + "勾陳，";
					}else if(SChar.equals("S")){		    				
	    				Str = Str + "青龍，";
					}else if(SChar.equals("T")){		    				
	    				Str = Str + "文昌，";
					}else if(SChar.equals("U")){		    				
	    				Str = Str + "天賊，";
					}else if(SChar.equals("V")){		    				
	    				Str = Str + "路空，";
					}else if(SChar.equals("W")){		    				
	    				Str = Str + "明堂，";
					}else if(SChar.equals("0")){		    				
	    				Str = Str + "天官，";
					}else if(SChar.equals("1")){		    				
	    				Str = Str + "貪狼，";
					}else if(SChar.equals("2")){		    				
	    				Str = Str + "國印，";
					}else if(SChar.equals("3")){		    				
	    				Str = Str + "天刑，";
					}else if(SChar.equals("4")){		    				
	    				Str = Str + "旬空，";
					}else if(SChar.equals("5")){		    				
	    				Str = Str + "長生，";
					}else if(SChar.equals("6")){		    				
	    				Str = Str + "狗食，";
					}else if(SChar.equals("7")){		    				
	    				Str = Str + "朱雀，";
					}else if(SChar.equals("8")){		    				
	    				Str = Str + "左輔，";
					}else if(SChar.equals("9")){		    				
	    				Str = Str + "金星，";
					}else if(SChar.equals("!")){		    				
	    				Str = Str + "少微，";
					}else if(SChar.equals("@")){		    				
	    				Str = Str + "不遇，";
					}else if(SChar.equals("$")){		    				
	    				Str = Str + "右弼，";
					}else if(SChar.equals("#")){		    				
	    				Str = Str + "進祿，";
					}else if(SChar.equals("%")){		    				
	    				Str = Str + "木星，";
					}else if(SChar.equals("&")){		    				
	    				Str = Str + "唐符，";
					}else if(SChar.equals("*")){		    				
	    				Str = Str + "水星，";
					}else if(SChar.equals("(")){		    				
	    				Str = Str + "黃道，";
					}else if(SChar.equals(")")){		    				
	    				Str = Str + "太陰，";
					}else if(SChar.equals("-")){		    				
	    				Str = Str + "中平，";
					}else if(SChar.equals("+")){		    				
	    				Str = Str + "祿貴，";
					}else if(SChar.equals("|")){		    				
	    				Str = Str + "時居，";
					}else if(SChar.equals("[")){		    				
	    				Str = Str + "日貴，";
					}else if(SChar.equals("]")){		    				
	    				Str = Str + "合局，";
					}else if(SChar.equals(":")){		    				
	    				Str = Str + "天地，";
					}else if(SChar.equals(";")){		    				
	    				Str = Str + "鳳輦，";
					}else if(SChar.equals(",")){		    				
	    				Str = Str + "財局，";
					}else if(SChar.equals(".")){		    				
	    				Str = Str + "五鬼，";
					}else if(SChar.equals("?")){		    				
	    				Str = Str + "金堂，";
					}else if(SChar.equals("_")){		    				
	    				Str = Str + "居時，";
					}else if(SChar.equals("{")){		    				
	    				Str = Str + "相資，";
					}else if(SChar.equals("}")){		    				
	    				Str = Str + "黑道，";
					}else if(SChar.equals("/")){		    				
	    				Str = Str + "五符，";
					}else if(SChar.equals("~")){		    				
	    				Str = Str + "刑合，";
					}else if(SChar.equals("^")){		    				
	    				Str = Str + "六甲，";
					}else if(SChar.equals("=")){		    				
	    				Str = Str + "趨乾，";
					}else if(SChar.equals("z")){		    				
						if (Str.length() > 0){
							LuckyStr[k] = "吉神：" + Str.substring(0, Str.length()-1);
						}

		    			if (CFarmcale2100.WordType == 0){
		    				LuckyStr[k] = CFarmcale2100.translate(LuckyStr[k], CFarmcale2100.Tran2Simp);
		    			}
						Str="";
						bOK=true;
					}
				}
			}
			
			// No 'z' was seen, so the whole collected text is the first list.
			if(!bOK){
				if (Str.length() > 0){
					if(bYi){
						// Text holding the clash notice yields an empty entry instead of a
						// suitable-list entry.
						if (Str.indexOf("日時") == -1){
							HourContBest[k] = "宜：" + Str.substring(0, Str.length()-1);

							if (CFarmcale2100.WordType == 0){
			    				HourContBest[k] = CFarmcale2100.translate(HourContBest[k], CFarmcale2100.Tran2Simp);
			    			}
						}else{
							HourContBest[k] = "";
						}
					}else{
						LuckyStr[k] = "吉神：" + Str.substring(0, Str.length()-1);

		    			if (CFarmcale2100.WordType == 0){
		    				LuckyStr[k] = CFarmcale2100.translate(LuckyStr[k], CFarmcale2100.Tran2Simp);
		    			}
					}
				}
			}else{
				// After 'z', whatever followed it forms the second list.
				if (Str.length() > 0){
					if(bYi){
						HourContBed[k] = "忌：" + Str.substring(0, Str.length()-1);

		    			if (CFarmcale2100.WordType == 0){
		    				HourContBed[k] = CFarmcale2100.translate(HourContBed[k], CFarmcale2100.Tran2Simp);
		    			}
					}else{
						FlushStr[k] = "凶煞：" + Str.substring(0, Str.length()-1);
		    			if (CFarmcale2100.WordType == 0){
		    				FlushStr[k] = CFarmcale2100.translate(FlushStr[k], CFarmcale2100.Tran2Simp);
		    			}
					}
				}
			}

			k++;
		}
	}
	
    /**
     * Linear search of the first 60 LunarYear entries; it returns the first matching position, or
     * -1 when nothing matches.
     */
    public int GetLunarIndex(String SLunarStr){
        String[] LunarArray = CFarmcale2100.LunarYear;
		int Index = -1;
		int i = 0;

		while (i < 60){
			if (LunarArray[i].equals(SLunarStr)){
				Index = i;
				break;
			}
			
			i += 1;
		}
		
		return Index;
    }
	
    /**
     * Finds the position of STarget and the first position equal to SLunar1 or SLunar2, then
     * returns the forward distance from the latter to the former around the 60-entry cycle,
     * counted from 1. For example, target 5 and match 2 give 4; target 2 and match 5 give 60 − 3 +
     * 1 = 58. A name that is not found counts as position 0.
     */
    public int FlushYear(String STarget, String SLunar1, String SLunar2){
        String[] SLunar = CFarmcale2100.LunarYear;
		int TargetPos = 0;
		int SunPos = 0;
		
		int i = 0;
		while (i < 60){
			if (SLunar[i].equals(STarget)){
				TargetPos = i;
				break;
			}

			i += 1;
		}
		
		i = 0;
		while (i < 60){
			if ((SLunar[i].equals(SLunar1)) || (SLunar[i].equals(SLunar2))){
				SunPos = i;
				break;
			}

			i += 1;
		}
		
		if(TargetPos >= SunPos){
			SunPos = (TargetPos - SunPos) + 1;
		}else{
			SunPos = 60 - (SunPos - TargetPos) + 1;
		}
		
		return SunPos;
    }
    
	/**
	 * Computes the day's sun times for the selected city and writes them into hour_date, which
	 * must already be bound. As the output format labels them, SCity holds the city name, then
	 * longitude degrees and minutes, then latitude degrees and minutes.
	 */
	public void Sun_Data(){
		int[] Timer = new int[7];
        String SSunOut = "";
        int nLocal = 0;
        int nlcoationZ = 0;
        int nTimerOffcalc = 0;
        int nTimerOff = 0;
        long longTimerstart, longTimerend, longTimershow;
        
    	// If any coordinate part is missing, the whole city entry is reset to a built-in default.
    	if ((CFarmcale2100.SCity[1] == null) 
                || (CFarmcale2100.SCity[2] == null) 
                || (CFarmcale2100.SCity[3] == null) 
                || (CFarmcale2100.SCity[4] == null)){
    		CFarmcale2100.SCity[0] = "台北市";
	        CFarmcale2100.SCity[1] = "121";
	        CFarmcale2100.SCity[2] = "30"; 
	        CFarmcale2100.SCity[3] = "25"; 
	        CFarmcale2100.SCity[4] = "03"; 
    	}
    	
		int Local_X = Integer.parseInt(CFarmcale2100.SCity[1]);
    	int Local_Y = Integer.parseInt(CFarmcale2100.SCity[2]);
		int Local_LocationX = Integer.parseInt(CFarmcale2100.SCity[3]);
		int Local_LocationY = Integer.parseInt(CFarmcale2100.SCity[4]);
    	Timer[0] = Integer.parseInt(SYear);
    	Timer[1] = Integer.parseInt(SMonth);
    	Timer[2] = Integer.parseInt(SDay);
    	Timer[3] = Local_X;
    	Timer[4] = Local_Y;
    	Timer[5] = Local_LocationX;
    	Timer[6] = Local_LocationY;
        // SunTimes returns five consecutive 8-character HH:mm:ss fields, cut out below at offsets
        // 0, 8, 16, 24 and 32.
        SSunOut = CFarmcale2100.SunTimes(Timer);

        // Longitude is read as "degrees.minutes" text, so 121 and 30 become 121.3. The chain snaps
        // it to the nearest multiple of 15 using ±7.5 bands; for example, 121.3 → 120 and -75.3 →
        // -75. A value outside every band gives 0.
        if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> -7.5) &&
                (Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 7.5)){
            nLocal = 0;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> 7.5) &&
                (Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 22.5)){
            nLocal = 15;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> 22.5) &&
                (Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 37.5)){
            nLocal = 30;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> 37.5) &&
                (Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 52.5)){
            nLocal = 45;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> 52.5) &&
                (Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 67.5)){
            nLocal = 60;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> 67.5) &&
                (Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 82.5)){
            nLocal = 75;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> 82.5) &&
                (Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 97.5)){
            nLocal = 90;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> 97.5) &&
                (Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 112.5)){
            nLocal = 105;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> 112.5) &&
	    		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 127.5)){
            nLocal = 120;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> 127.5) &&
	    		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 142.5)){
            nLocal = 135;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> 142.5) &&
	    		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 157.5)){
            nLocal = 150;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> 157.5) &&
        		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 172.5)){
            nLocal = 165;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> 172.5) &&
        		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 180)){
            nLocal = 180;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> -180) &&
        		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= -172.5)){
            nLocal = -180;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> -172.5) &&
        		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= -157.5)){
            nLocal = -165;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> -157.5) &&
        		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= -142.5)){
            nLocal = -150;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> -142.5) &&
        		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= -127.5)){
            nLocal = -135;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> -127.5) &&
	    		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= -112.5)){
            nLocal = -120;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> -112.5) &&
	    		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= -97.5)){
            nLocal = -105;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> -97.5) &&
	    		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= -82.5)){
            nLocal = -90;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> -82.5) &&
	    		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= -67.5)){
            nLocal = -75;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> -67.5) &&
	    		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= -52.5)){
            nLocal = -60;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> -52.5) &&
	    		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= -37.5)){
            nLocal = -45;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> -37.5) &&
	    		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= -22.5)){
            nLocal = -30;
        }else if((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))> -22.5) &&
	    		(Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= -7.5)){
            nLocal = -15;
        }else{
            nLocal = 0;
        }
        
        // Offset of that meridian from 120; for example, 120 → 0, 135 → -15 and -75 → 195.
        nlcoationZ = 120 - nLocal;

        // The hour shift is zero near 103.5 or when LocalSel is 3 or less, and -1 for longitudes
        // from 126 to 130. Otherwise it is the offset divided by 15 with integer truncation, e.g.
        // -15 → -1 and 195 → 13.
        if (((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))>= 103.4) &&
                (Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 103.6)) ||
                (CFarmcale2100.LocalSel <= 3)){
            nTimerOffcalc = 0;
        }else if ((Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))>= 126) &&
                (Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2]))<= 130)){
            nTimerOffcalc = -1;
        }else{
            nTimerOffcalc = nlcoationZ/ 15;
        }
        
        // Milliseconds added to each time, with the sign reversed: -1 hour becomes +3,600,000 ms,
        // and 13 hours becomes -46,800,000 ms.
        nTimerOff = (nTimerOffcalc * 60 * 60 * 1000) * -1;

        // The fixed date only gives SimpleDateFormat a full timestamp, because TimeAction keeps
        // just the time of day. Its millisecond result is divided by 1000 and split into hours,
        // minutes and seconds.
        String SStart = String.format("2011-01-01 %s",SSunOut.substring(0, 8));
        longTimerstart = TimeAction(SStart, nTimerOff) / 1000;
        int nHour = (int) (longTimerstart/3600);
        int nMin = (int) (longTimerstart%3600)/60 ;
        int nSec = (int) (longTimerstart%60) ;
        String STimerstart = String.format("%02d:%02d:%02d", nHour, nMin, nSec);

        // The field at offset 16 is shown second and the one at offset 8 third, so the display
        // order differs from SSunOut's order.
        String SSunnoon = String.format("2011-01-01 %s",SSunOut.substring(16, 24));
        longTimershow = TimeAction(SSunnoon, nTimerOff) / 1000;
        nHour = (int) (longTimershow/3600);
        nMin = (int) (longTimershow%3600)/60 ;
        nSec = (int) (longTimershow%60) ;
        String STimershow = String.format("%02d:%02d:%02d", nHour, nMin, nSec);

        String SStop = String.format("2011-01-01 %s",SSunOut.substring(8, 16));
        longTimerend = TimeAction(SStop, nTimerOff) / 1000;
        nHour = (int) (longTimerend/3600);
        nMin = (int) (longTimerend%3600)/60 ;
        nSec = (int) (longTimerend%60) ;
        String STimerstop = String.format("%02d:%02d:%02d", nHour, nMin, nSec);

        // The fields at offsets 24 and 32 become the last two values of the output line.
        String SEC = String.format("2011-01-01 %s",SSunOut.substring(24, 32));
        longTimerend = TimeAction(SEC, nTimerOff) / 1000;
        nHour = (int) (longTimerend/3600);
        nMin = (int) (longTimerend%3600)/60 ;
        nSec = (int) (longTimerend%60) ;
        String ST5 = String.format("%02d:%02d:%02d", nHour, nMin, nSec);

        String EEC = String.format("2011-01-01 %s",SSunOut.substring(32, 40));
        longTimerend = TimeAction(EEC, nTimerOff) / 1000;
        nHour = (int) (longTimerend/3600);
        nMin = (int) (longTimerend%3600)/60 ;
        nSec = (int) (longTimerend%60) ;
        String ST6 = String.format("%02d:%02d:%02d", nHour, nMin, nSec);

        String SSun;	        
        // Latitude minutes are zero-padded with %02d, while longitude minutes are printed as
        // stored.
        SSun = String.format("%s - 日出 %s , 中天 %s , 日落 %s\n{經度%d.%d" + " " +"緯度%d.%02d} 天亮 %s , 天黑 %s", CFarmcale2100.SCity[0], STimerstart, STimershow, STimerstop, Local_X, Local_Y, Local_LocationX, Local_LocationY, ST5, ST6);

        if (CFarmcale2100.WordType == 0){
        	SSun = CFarmcale2100.translate(SSun, CFarmcale2100.Tran2Simp);
        }
        hour_date.setText(SSun);
	}
	
	

	/**
	 * Parses SData, which callers must give in yyyy-MM-dd HH:mm:ss form, in the default time zone.
	 * It adds nLocation milliseconds and returns only the resulting time of day in ms, so a shift
	 * past midnight wraps: 05:00:00 with -13 h gives 16:00:00, which is 57,600,000.
	 */
	public long TimeAction(String SData, long nLocation){ 
    	 SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         Date d = null;
         try{ 
             d = sdf.parse(SData); 
         }catch (ParseException e) { 
             e.printStackTrace();
         }

         long nNewDate=d.getTime() + nLocation;
         d.setTime(nNewDate);

         int HH = d.getHours();
         int mm = d.getMinutes();
         int SS = d.getSeconds();
         
         return ((long)((HH*60*60) + (mm*60) + SS) * 1000);
     }   

	/**
	 * Returns start minus stop in milliseconds, with both parsed by the same pattern; for example,
	 * stop 10:00:00 and start 12:00:00 on the same date give 7,200,000.
	 */
	public long TimeDiff(String stop, String start) { 
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {  
            d = sdf.parse(stop);  
        } catch (ParseException e) { 
            e.printStackTrace();  
        }  
        long diff = d.getTime();  

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        try {  
            d = sdf.parse(start);  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  

        return d.getTime() - diff;
    }  

    /**
     * Returns true for portrait and for an undefined orientation, and false only for landscape.
     */
    public boolean GetCurrScrDir(){
        boolean bVertical = true;
        Configuration mControl = getResources().getConfiguration();
        if (mControl.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        	bVertical = true;
        }else if (mControl.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	bVertical = false;
        }else{
        	bVertical = true;
        }
                
        return bVertical;    	
    }
    
    @Override 
    public Object onRetainNonConfigurationInstance(){
        RetValue_Hour data = new RetValue_Hour(); 
		data.nWhich_View = nWhich_View; 
		data.nKeySelectItem = nKeySelectItem; 
		data.SLine1_Str = SLine1_Str; 
		data.SLine2_Str = SLine2_Str; 
		data.SLine3_Str = SLine3_Str; 
		data.SLine4_Str = SLine4_Str; 
		data.SLine5_Str = SLine5_Str; 
		data.SLine6_Str = SLine6_Str; 
		data.SLine7_Str = SLine7_Str; 
		data.SLine8_Str = SLine8_Str; 
		data.SLine9_Str = SLine9_Str; 
		data.SLine10_Str = SLine10_Str; 
		data.SLine11_Str = SLine11_Str; 
		data.SLine12_Str = SLine12_Str; 
        data.HourContBed = HourContBed;
        data.HourContBest = HourContBest;
		
    	return data;
    } 
    
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event)
 	{
 	   // D-pad keys are consumed and do nothing here; all other keys, including back, get default
 	   // handling.
 	   if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT||
 	    		keyCode==KeyEvent.KEYCODE_DPAD_LEFT||
 	    		keyCode==KeyEvent.KEYCODE_DPAD_UP||
 	    		keyCode==KeyEvent.KEYCODE_DPAD_DOWN||
 	    		keyCode==KeyEvent.KEYCODE_DPAD_CENTER)   
 	    {
 	    	return true;
 	    }
 	    else 
 	    {
 	       	return super.onKeyDown(keyCode, event);
 	    }

 	}

	/**
	 * Preselects the page and slot that hold the current hour, but only when the shown date is
	 * today; any other date opens page 0, slot 0. For example, hour 16 → page 1, slot 0, which
	 * DetailHour turns into slot index 8, 15 to 17. Hour 23 matches no case and keeps the fields'
	 * previous values, which are 0 on a fresh instance, the 23 to 01 slot.
	 */
	public void hour_select(){
		// Also initializes calendar, which onCreate later uses for nRand.
		calendar = Calendar.getInstance();
        
        if((nToday_Year == Integer.parseInt(SYear)) && (nToday_Mon == Integer.parseInt(SMonth)) && (nToday_Day == Integer.parseInt(SDay))){
			nHour = calendar.get(Calendar.HOUR_OF_DAY); 
			switch (nHour){
		      case 0:
	    	    nWhich_View = 0;
	    	    nKeySelectItem = 0;
	  		    break;
		      case 1: case 2:
			    nWhich_View = 0;
			    nKeySelectItem = 1;
			    break;		
		      case 3: case 4:
			    nWhich_View = 0;
			    nKeySelectItem = 2;
			    break;			
		      case 5: case 6:
			    nWhich_View = 0;
			    nKeySelectItem = 3;
			    break;			
		      case 7: case 8:
			    nWhich_View = 2;
			    nKeySelectItem = 0;
			    break;			
		      case 9: case 10:
			    nWhich_View = 2;
			    nKeySelectItem = 1;
			    break;			
		      case 11: case 12:
			    nWhich_View = 2;
			    nKeySelectItem = 2;
			    break;			
		      case 13: case 14:
			    nWhich_View = 2;
			    nKeySelectItem = 3;
			    break;			
		      case 15: case 16:
			    nWhich_View = 1;
			    nKeySelectItem = 0;
			    break;			
		      case 17: case 18:
			    nWhich_View = 1;
			    nKeySelectItem = 1;
			    break;			
		      case 19: case 20:
			    nWhich_View = 1;
			    nKeySelectItem = 2;
			    break;			
		      case 21: case 22:
			    nWhich_View = 1;
			    nKeySelectItem = 3;
			    break;			

		      default:
		        break;
			}
    	}else{
    		nWhich_View = 0;
    		nKeySelectItem = 0;
    	}
	}
  
	/**
	 * Expands the nFileSize compressed bytes in CFarmcale2100.Totbuf into Expbuff, then splits the
	 * result at line feeds into SText_File_Str, decoding each line as Big5. The byte before each
	 * line feed is dropped (nCache_X-1). Lines are stored from index 0, and parser_file later
	 * reads day d from index d × 11.
	 */
	public void ExpandData(int nFileMode, int nFileSize){
		byte[] Cache_Data = new byte[2048];
		int Cache_pos = 0;
		int nCache_X = 0;
		int Cache_X = 0;
		int nci = CFarmcale2100.ExpandFile(CFarmcale2100.Totbuf, CFarmcale2100.Expbuff,1,0,nFileSize);
    	byte[] buffer;
    	String SCharset = "";

    	for(int i= 0;i< 341;i++){
    		SText_File_Str[i] = "";
    	}
	
		while(Cache_pos< nci){
		    // Byte 10 is the line feed that ends each record line.
		    if (CFarmcale2100.Expbuff[Cache_pos] == 10){
			    buffer = new byte[nCache_X-1];
			    for(int i= 0;i< nCache_X-1;i++){
				buffer[i] = Cache_Data[i];
			    }
	
			    try {
			    	SCharset = new String(buffer, "Big5");
			    } catch (UnsupportedEncodingException e1) {
			    	e1.printStackTrace();
			    }
			    SText_File_Str[Cache_X] = SCharset;
			    // Set to -1 because the shared increment below brings it back to 0 for the next
			    // line.
			    nCache_X = -1;
			    Cache_X++;
		    }
		    else
			    Cache_Data[nCache_X] = CFarmcale2100.Expbuff[Cache_pos];
	
		    nCache_X++;
		    Cache_pos++;
	    }
	}
	
    /**
     * Reads a bundled resource for a year from 1900 on, expands it, skips to the requested month
     * and keeps up to 341 of its lines, then parses the requested day. Example: 2025 gives yer1
     * 125, resource offset 62 and yer3 1, the second year in that resource.
     */
    public void open_hour(String SYer,String SMon,String SDa){
		int yer = Integer.parseInt(SYer);
		int mon = Integer.parseInt(SMon);
		int yer1 = yer - 1900;
		int yer2 = yer1/2;
		int yer3 = yer1%2;
	
		String SCharset = "";
		int nci = 0;
		InputStream file = null;
		byte[] buffer=null;
	
		// each raw data resource holds two years, with consecutive resource ids
		file = this.getResources().openRawResource(R.raw.h_hour_000 + yer2);
		try {
			// available() is taken as the compressed length that is passed to ExpandFile.
			nci = file.available();
	
			file.read(CFarmcale2100.Totbuf);
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(file != null){
	            try {
	                file.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
		}
	
		byte[] Cache_Data = new byte[2048];
	
		nci = CFarmcale2100.ExpandFile(CFarmcale2100.Totbuf, CFarmcale2100.Expbuff,1,0,nci);
	
    	for(int i= 0;i< 341;i++){
    		SText_File_Str[i] = "";
    	}
	
		int Cache_pos = 0;
		int nCache_X = 0;
		int Cache_X = 0;
		int Pos =0;
		int nSelPos =0;
	
		// When the target is the second year of the pair, the first year's records are skipped:
		// 4015 = 11 × 365 lines after a 28-day February, otherwise 4026 = 11 × 366.
		if(yer3 != 0){
			for(int j=1;j<=yer3;j++){
				if(CFarmcale2100.GetMonthDay(yer-j, 2)==28)
					Pos+=4015;
				else
					Pos+=4026;
			}
		}
		// Then 11 lines per day are skipped for each earlier month; March 2025, with GetMonthDay
		// giving 31 and 28, yields 4026 + 11 × (31 + 28) = 4675.
		for(int k=1;k<mon;k++){
			Pos+=(11*CFarmcale2100.GetMonthDay(yer, k));
		}
	
		// nSelPos counts lines; only lines at or after Pos are stored, and the loop stops after
		// 341 of them, one 31-day month.
		while(Cache_pos< nci){
			if (CFarmcale2100.Expbuff[Cache_pos] == 10){
				if(nSelPos >= Pos){
				buffer = new byte[nCache_X-1];
				for(int i= 0;i< nCache_X-1;i++){
				    buffer[i] = Cache_Data[i];
				}
	
				try {
					SCharset = new String(buffer, "Big5");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		        SText_File_Str[Cache_X] = SCharset;
		        Cache_X++;
		        if(Cache_X>=341){
		        	break;
		        }
				}
				nCache_X = -1;
				nSelPos++;
			}else{
				Cache_Data[nCache_X] = CFarmcale2100.Expbuff[Cache_pos];
			}
	
			nCache_X++;
			Cache_pos++;
		}
	
		// The day number is 1-based, while parser_file's index is 0-based.
		parser_file(Integer.parseInt(SDa)-1);
    }

    /**
     * Repeatedly requests the month's data until GetServerData returns a positive byte count or
     * 180 seconds have passed since the first attempt. On success it expands and parses the day
     * and leaves bReadFile_OK true; on timeout it sets the flag false. The loader thread calls it.
     */
    public void open_url_hour(String SYear,String SMon,String SDay){
    	int nRet;
        long starttime;
        int timeout;
    
        String SNew_Url = CFarmcale2100.SerURL;
    	starttime = System.currentTimeMillis();
    	bReadFile_OK = true;
    	do{
    		int year = Integer.parseInt(SYear);
    		int mon = Integer.parseInt(SMon);
    		
    		nRet = CFarmcale2100.GetServerData(CFarmcale2100.DateToURL(year, mon, 4, SNew_Url.getBytes()));
    		if (nRet > 0){
				ExpandData(1, nRet);
				parser_file(Integer.parseInt(SDay)-1);
				return;
    		}
    		
			// Whole seconds elapsed since the first attempt.
			timeout = (int)(System.currentTimeMillis()-starttime)/1000;
    	}while (timeout < 180);
    	
    	bReadFile_OK = false;
    }

   /**
    * Sends a query carrying the year, month, day and nRand. Only on HTTP 200 does it read the
    * generated month file through open_file; that file's name is the year, the month, "_" and
    * nRand, with a .tdt suffix. nRelease_Mode 1 selects a separate path. Any exception or other
    * status returns false.
    */
   public boolean open_url(String SYear,String SMon,String SDay){
	   try{
		   String SUrl;
		   if (CFarmcale2100.nRelease_Mode == 1){
			   SUrl = "http://calendar-host.example/stg/calendar_1_zip.php?year=" + SYear + "&month=" + SMon + "&day=" + SDay  + "&area=1&city=0&rnd=" + String.valueOf(nRand);
		   }else{
			   SUrl = "http://calendar-host.example/calendar_1_zip.php?year=" + SYear + "&month=" + SMon + "&day=" + SDay  + "&area=1&city=0&rnd=" + String.valueOf(nRand);
		   }
		   
		   HttpGet httpRequest = new HttpGet(SUrl);		      
           HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);         

           if(httpResponse.getStatusLine().getStatusCode()==200){
        	   String FileName;
        	   if (CFarmcale2100.nRelease_Mode == 1){
        		   FileName = "http://calendar-host.example/stg/" + SYear + SMon + "_" + String.valueOf(nRand) + ".tdt";
        	   }else{
        		   FileName = "http://calendar-host.example/" + SYear + SMon + "_" + String.valueOf(nRand) + ".tdt";
        	   }
        	   return open_file(FileName);
           }
       }catch(Exception e){
           return false;
       }

       return false;
    }
   
    /**
     * Reads a Big5 text file from FileName, skipping (nDay-1) × 12 lines and keeping the next 12
     * in SText_File_Str[0..11]; nDay 3, for example, skips 24 lines. parser_file(0) then reads the
     * first 11 of them. On any exception it closes the reader, or the stream if no reader exists,
     * and returns false.
     */
    public boolean open_file(String FileName){
       String LineStr=" ";
	   in = null;
	   bfread=null;
		
       try {
	  	   url = new URL(FileName);
		   in = url.openStream();
	   	   bfread = new BufferedReader(new InputStreamReader(in, "BIG5"));
 
	       for(int i=1;i<nDay;i++){
	    	   for(int j=1;j<=12;j++){
	    	     LineStr=bfread.readLine();
	    	   }
	       }

	       for(int i=0;i<12;i++){
	         LineStr=bfread.readLine();
	         SText_File_Str[i] = LineStr;
	       }
	       
	       bfread.close();

	       in.close();

		   parser_file(0);
	  }catch(Exception e) { 
		   try { if (bfread != null) bfread.close(); else if (in != null) in.close(); } catch (IOException e2) { }
		   return false;
	  }

	  return true;
	}

    public void parser_file(int nVal){
    	try{
	        int nVal_T;
	      	StringTokenizer st = null;
	
	        nVal_T = (nVal * 11);

	      	st = new StringTokenizer(SText_File_Str[nVal_T + 0]);
	      	// Because this is a while loop, a line with 24 tokens is consumed twice, and the
	      	// second twelve overwrite the first.
	      	while(st.hasMoreTokens()){
	      		  	for(int i=12;i>0;i=i-1){
	      		  		SLine1_Str[12-i] = st.nextToken();
	    				if (CFarmcale2100.WordType == 0){
		      		  		SLine1_Str[12-i] = CFarmcale2100.translate(SLine1_Str[12-i], CFarmcale2100.Tran2Simp);
	    				}  		  		
	      		}
	      	}
	
	      	st = new StringTokenizer(SText_File_Str[nVal_T + 1]);
	      	if(st.hasMoreTokens()){
		      	for(int i=12;i>0;i=i-1){
		      		// Placeholders replace rows 2 to 6 when the queried year lies beyond the
		      		// server year, except in January of the year right after it. With nServer_Year
		      		// 2024, January 2025 gets real tokens, while February 2025 or any month of
		      		// 2026 gets placeholders. No tokens are consumed in that case.
		      		if((CFarmcale2100.nQuery_Year > CFarmcale2100.nServer_Year) && ((CFarmcale2100.nQuery_Year != (CFarmcale2100.nServer_Year + 1)) || (CFarmcale2100.nQuery_Month > 1))){
		      			SLine2_Str[12-i] = "　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　";
		      		}else{
		      			// '+' characters are removed from this row's tokens, as they are in rows
		      			// 3, 8, 9 and 11.
		      			SLine2_Str[12-i] = st.nextToken().replace("+", "");
	    				if (CFarmcale2100.WordType == 0){
		      				SLine2_Str[12-i] = CFarmcale2100.translate(SLine2_Str[12-i], CFarmcale2100.Tran2Simp);
	    				}  		  		
		      		}
		      	}
	      	}

	      	st = new StringTokenizer(SText_File_Str[nVal_T + 2]);
	      	if(st.hasMoreTokens()){
		      	for(int i=12;i>0;i=i-1){
		      		if((CFarmcale2100.nQuery_Year > CFarmcale2100.nServer_Year) && ((CFarmcale2100.nQuery_Year != (CFarmcale2100.nServer_Year + 1)) || (CFarmcale2100.nQuery_Month > 1))){
		      			SLine3_Str[12-i] = "　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　　";
		      		}else{
		      			SLine3_Str[12-i] = st.nextToken().replace("+", "");
	    				if (CFarmcale2100.WordType == 0){
		      				SLine3_Str[12-i] = CFarmcale2100.translate(SLine3_Str[12-i], CFarmcale2100.Tran2Simp);
	    				}  		  		
		      		}
		      	}
	      	}
	
	      	st = new StringTokenizer(SText_File_Str[nVal_T + 3]);
	      	if(st.hasMoreTokens()){
		      	for(int i=12;i>0;i=i-1){
		      		if((CFarmcale2100.nQuery_Year > CFarmcale2100.nServer_Year) && ((CFarmcale2100.nQuery_Year != (CFarmcale2100.nServer_Year + 1)) || (CFarmcale2100.nQuery_Month > 1))){
			      			SLine4_Str[12-i] = "＊";
		      		}else{
		      			SLine4_Str[12-i] = st.nextToken();
	    				if (CFarmcale2100.WordType == 0){
		      				SLine4_Str[12-i] = CFarmcale2100.translate(SLine4_Str[12-i], CFarmcale2100.Tran2Simp);
	    				}
		      		}
		      	}
	      	}
	
	      	st = new StringTokenizer(SText_File_Str[nVal_T + 4]);
	      	if(st.hasMoreTokens()){
		      	for(int i=12;i>0;i=i-1){
		      		if((CFarmcale2100.nQuery_Year > CFarmcale2100.nServer_Year) && ((CFarmcale2100.nQuery_Year != (CFarmcale2100.nServer_Year + 1)) || (CFarmcale2100.nQuery_Month > 1))){
			      			SLine5_Str[12-i] = "＊＊";
		      		}else{
		      			SLine5_Str[12-i] = st.nextToken();
	    				if (CFarmcale2100.WordType == 0){
		      				SLine5_Str[12-i] = CFarmcale2100.translate(SLine5_Str[12-i], CFarmcale2100.Tran2Simp);
	    				}  		  		
		      		}
		      	}
	      	}
		  
	      	st = new StringTokenizer(SText_File_Str[nVal_T + 5]);
	      	if(st.hasMoreTokens()){
		      	for(int i=12;i>0;i=i-1){
		      		if((CFarmcale2100.nQuery_Year > CFarmcale2100.nServer_Year) && ((CFarmcale2100.nQuery_Year != (CFarmcale2100.nServer_Year + 1)) || (CFarmcale2100.nQuery_Month > 1))){
			      			SLine6_Str[12-i] = "＊＊";
		      		}else{
		      			SLine6_Str[12-i] = st.nextToken();
	    				if (CFarmcale2100.WordType == 0){
		      				SLine6_Str[12-i] = CFarmcale2100.translate(SLine6_Str[12-i], CFarmcale2100.Tran2Simp);
	    				}  		  		
		      		}
		      	}
	      	}
	      	
	      	// Row 7 has no placeholder case and always takes real tokens.
	      	st = new StringTokenizer(SText_File_Str[nVal_T + 6]);
	      	if(st.hasMoreTokens()){
		      	for(int i=12;i>0;i=i-1){
		      			SLine7_Str[12-i] = st.nextToken();
	    				if (CFarmcale2100.WordType == 0){
			      				SLine7_Str[12-i] = CFarmcale2100.translate(SLine7_Str[12-i], CFarmcale2100.Tran2Simp);
		    			}
		      	}
	      	}
	
	      	st = new StringTokenizer(SText_File_Str[nVal_T + 7]);
	      	if(st.hasMoreTokens()){
	    			SLine8_Str[0] = st.nextToken().replace("+", "");
    				if (CFarmcale2100.WordType == 0){
	      				SLine8_Str[0] = CFarmcale2100.translate(SLine8_Str[0], CFarmcale2100.Tran2Simp);
    				}
		      	}
	      	
	      	st = new StringTokenizer(SText_File_Str[nVal_T + 8]);
	      	if(st.hasMoreTokens()){
	    			SLine9_Str[0] = st.nextToken().replace("+", "");
    				if (CFarmcale2100.WordType == 0){
	      				SLine9_Str[0] = CFarmcale2100.translate(SLine9_Str[0], CFarmcale2100.Tran2Simp);
    				}
		      	}
	      	
	      	st = new StringTokenizer(SText_File_Str[nVal_T + 9]);
	      	if(st.hasMoreTokens()){
    				SLine10_Str[0] = st.nextToken();
    				if (CFarmcale2100.WordType == 0){
	      				SLine10_Str[0] = CFarmcale2100.translate(SLine10_Str[0], CFarmcale2100.Tran2Simp);
    				}  		
		    }
	
	      	st = new StringTokenizer(SText_File_Str[nVal_T + 10]);
	      	if(st.hasMoreTokens()){
	    			SLine11_Str[0] = st.nextToken().replace("+", "");
    				if (CFarmcale2100.WordType == 0){
	      				SLine11_Str[0] = CFarmcale2100.translate(SLine11_Str[0], CFarmcale2100.Tran2Simp);
    				}
		      	}

    	}catch(Exception e) { 
    		
    	}     	
    }      
    
    /**
     * Computes the same cyclic 1-based distance as FlushYear: the position of STarget measured
     * forward from the first entry equal to SOld1 or SOld2.
     */
    public int GetOldYear(String STarget, String SOld1, String SOld2){
		int LunarIndex = 0;
		int Index = 0;
		int i = 0;

        String[] LunarArray = CFarmcale2100.LunarYear;
		i = 0;
		while(i < 60){
			if (LunarArray[i].equals(STarget)){
				LunarIndex = i;
				break;
			}

			i += 1;
		}
		
		i = 0;
		while(i < 60){
			if ((LunarArray[i].equals(SOld1)) || (LunarArray[i].equals(SOld2))){
				Index = i;
				break;
			}

			i += 1;
		}
	  
		if(LunarIndex >= Index){
			Index = (LunarIndex - Index) + 1;
		}else{
			Index = 60 - (Index - LunarIndex) + 1;
		}
	  
		return Index;
    }

   /**
    * Plain dialog with a title and a message and no buttons.
    */
   private void ShowAlertDialog(String message,String title) { 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title);
		builder.setMessage(message); 

		builder.show();
    }

	/**
	 * Shows message in the netabort layout; its exit button closes the dialog and then the
	 * activity.
	 */
	public void Netabort_Dlg(String message){
		View myLayout;
		LayoutInflater inflater = LayoutInflater.from(this); 
		myLayout = inflater.inflate(R.layout.netabort, null); 
		TextView NetStr = (TextView) myLayout.findViewById(R.id.NetStr);
		Button net_exit = (Button) myLayout.findViewById(R.id.net_exit); 
	    AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	    builder.setView(myLayout); 
	    net_exit.setFocusableInTouchMode(true);
	     
	    final AlertDialog Net_alert = builder.show();

		NetStr.setText(message);
	    net_exit.setOnClickListener(new OnClickListener(){ 
	        public void onClick(View v) { 
	            Net_alert.dismiss();
	            finish();
	        } 
	    });

	}

 	//动作监听-----------------------------------------------
	public void onButClick(View v) {	 
    		// Only the befo_week view opens the slot details; other ids are ignored.
    		if(v.getId()==R.id.befo_week){
    			DetailHour();
    		}
	};
	
	/**
	 * Maps the visible page to its slot group for Detail_Hour. Pages 1 and 2 are swapped because
	 * page 1 holds slots 8–11 and page 2 holds slots 4–7, consistent with hour_select. Example:
	 * page 2 with nKeySelectItem 1 → group 1 → slot 5, 09 to 11.
	 */
	public void DetailHour(){
		int curScreen = root.getCurScreen();
 	    if (curScreen == 1){
 	    	curScreen = 2;
 	    }else if (curScreen == 2){
 	    	curScreen = 1;
 	    }
 	    
 	    Detail_Hour(true, curScreen);
	}

	/**
	 * For size classes above LARGE, the shared configuration reports LARGE only for the duration
	 * of the super call and then gets its original value back.
	 */
	@Override
	public void openOptionsMenu() {
	    Configuration config = getResources().getConfiguration();
	    if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
	        int originalScreenLayout = config.screenLayout;
	        config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
	        super.openOptionsMenu();
	        config.screenLayout = originalScreenLayout;
	    } else {
	        super.openOptionsMenu();
	    }
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Item ids 2 and 3 are the values onOptionsItemSelected switches on.
    	menu.add(0,2, 1, "明細").setIcon(android.R.drawable.ic_menu_compass);
    	menu.add(0,3, 2, "返回").setIcon(android.R.drawable.ic_menu_revert);
        return true;
    }
 	
 	@Override
 	public boolean onOptionsItemSelected(MenuItem item) {
 		switch(item.getItemId()) {
 		case 2:
 			DetailHour();
 			break;
 		case 3:
 			finish();
 			break;
 		}
 		// Returns false even after an item has been handled.
 		return false;    	
 	}
 	   
    /**
     * Builds a dialog from the datafulls layout. With bShowHour it shows slot nType × 4 +
     * nKeySelectItem: its hour range, rows 2 and 3 with the HourConStr texts, and the year, month,
     * day and hour names computed by Sun8Words. Otherwise it shows the day texts SLunarStr4 and
     * SLunarStr5 with fixed text substitutions.
     */
    public void Detail_Hour(boolean bShowHour, int nType){
		int nPos;
		int[] Timer = new int[6];
        View myLayout;
        LayoutInflater inflater = LayoutInflater.from(this); 
        myLayout = inflater.inflate(R.layout.datafulls, null); 
        TextView ListHead = (TextView) myLayout.findViewById(R.id.ListHead);
        TextView DataFullStr1 = (TextView) myLayout.findViewById(R.id.DataFullStr1);
        TextView DataFullStr2 = (TextView) myLayout.findViewById(R.id.DataFullStr2);
        TextView Sun8Word = (TextView) myLayout.findViewById(R.id.Sun8Word);
        Button query_button = (Button) myLayout.findViewById(R.id.query_button); 
        AlertDialog.Builder builder = new AlertDialog.Builder(this); 
        builder.setView(myLayout); 
        query_button.setFocusableInTouchMode(true);
         
        final AlertDialog alert = builder.show();

        if (bShowHour){
            nPos = (nType * 4) + nKeySelectItem;

			ListHead.setText(String.format("時 辰 明 細 [ %s ~ %s ]", SHour1[nPos], SHour2[nPos]));
			// These texts come from HourContBest and HourContBed as HourConStr last filled them.
			DataFullStr1.setText(SLine2_Str[nPos] + "\n" + HourContBest[nPos]);
			DataFullStr2.setText(SLine3_Str[nPos] + "\n" + HourContBed[nPos]);
			
			int SunYear = Integer.valueOf(SYear);

			Timer[0] = Integer.valueOf(SYear);
			Timer[1] = Integer.valueOf(SMonth);
			Timer[2] = Integer.valueOf(SDay);
			// nPos × 2 is an hour inside the slot: slot 0 → 0, and slot 5 → 10, within 09 to 11.
			Timer[3] = nPos * 2;
			Timer[4] = 0;
			Timer[5] = 30;
			// Longitude is passed negated. Afterwards Timer[0..3] are read as indices into
			// LunarYear, so the results come back through the same array.
			CFarmcale2100.Sun8Words(Timer, Float.parseFloat(String.format("%s.%s", CFarmcale2100.SCity[1],CFarmcale2100.SCity[2])) * -1);
			// A negative year prints with a prefix and its absolute value.
			Sun8Word.setText(String.format("八字：%s年 %s月 %s日 %s時\n西元%s：%d 年 %s 月 %s 日", CFarmcale2100.LunarYear[Timer[0]], CFarmcale2100.LunarYear[Timer[1]], CFarmcale2100.LunarYear[Timer[2]], CFarmcale2100.LunarYear[Timer[3]], (SunYear < 0 ? "前" : ""), Math.abs(SunYear), SMonth, SDay));
        }else{
			ListHead.setText("日 期 明 細 :");
    	    DataFullStr1.setText(SLunarStr4);
    	    String SLunarStr5ok = SLunarStr5.replace("准堤", "準提");
    	    // The search strings in the two branches differ in script, matching the WordType
    	    // setting.
    	    if (CFarmcale2100.WordType == 1){
    	    	DataFullStr2.setText(SLunarStr5ok.replace("南鯤魚身", "南鯤鯓　"));
    	    }else{
    	    	DataFullStr2.setText(SLunarStr5ok.replace("南鲲鱼身", "南鲲鯓　"));
    	    }
    	}

		// The button only closes the dialog.
		query_button.setOnClickListener(new OnClickListener(){ 
			@Override
	        public void onClick(View v) { 
				alert.dismiss();
	        } 
	    });	
    }
}
