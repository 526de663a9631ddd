/*
 * Loads one year's text records and shows them on four paged drawing views inside a
 * ScrollLayoutFast, under a title built from that year. Years from 1900 on are read from a bundled
 * raw resource that holds twenty years per chunk. Earlier years are fetched through
 * CFarmcale2100.GetServerData. Both paths expand the bytes with CFarmcale2100.ExpandFile and
 * decode them as Big5 into 32 lines in SText_File_Str. parser_file then splits those lines into
 * the static SLine arrays. Loading runs on a worker thread behind a progress dialog that cannot be
 * cancelled, with screen orientation locked, and CFarmcale2100.SYearView_Year records which year
 * the static arrays hold so that showing the same year again skips the reload.
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.StringTokenizer;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Parsed data lives in static fields, so it survives when this activity is destroyed and
 * recreated, and a later instance showing the same year can reuse it without reading it again.
 */
public class YearView extends Activity {
	TextView year_date, year_date2, year_date3,year_date4;
	/**
	 * Set by the worker thread and read in the UI-thread callback after the load. Only
	 * open_url_year clears it, when it times out, so a local resource load always leaves it true.
	 */
	static boolean bReadFile_OK;
	private LayoutInflater mInflater;
	/**
	 * Static so the paging container stays reachable outside this instance. The activity registers
	 * itself with it through setYearViewLauncher in onCreate.
	 */
	public static ScrollLayoutFast root;
	URL url;
    Bitmap bitmap;
    Bitmap destbmp;
    /**
     * Page index carried across configuration changes through onRetainNonConfigurationInstance and
     * getLastNonConfigurationInstance.
     */
    int nWhich_View = 0,nButton=1;
    private ProgressDialog pdialog = null;
    Animation mTranslateAnimation;
	public static YearViewDraw drawview; 
    int nWidth,nHeight,BuddhaYn;
    int nWidth2,nHeight2;
    /**
     * Random value sent with server requests in open_url and used in the name of the file it then
     * downloads. It is recomputed only when a different year starts loading.
     */
    static int nRand;
    String StrTmp,SYear;
    /**
     * Kept as fields so open_file's finally block can close whichever of the two streams were
     * opened before an exception.
     */
    InputStream in = null;
    BufferedReader bfread = null;
    boolean TouchMove = false;
    /**
     * Raw decoded text for one year: exactly 32 entries, one per line of the year's record, with
     * missing lines left as empty strings by the byte loaders.
     */
    static String[] SText_File_Str  = new String[32];
    /**
     * SLineN_Str holds the tokens of SText_File_Str[N-1]. Each array's length equals the number of
     * tokens parser_file reads from that line: nine for the first line, five for the tenth, four
     * for the 27th, 31st and 32nd, seventeen for the 28th, two for the 29th, three for the 30th,
     * and one for every other line.
     */
    static String[] SLine1_Str  = new String[9];
    static String[] SLine2_Str  = new String[1];
    static String[] SLine3_Str  = new String[1];
    static String[] SLine4_Str  = new String[1];
    static String[] SLine5_Str  = new String[1];
    static String[] SLine6_Str  = new String[1];
    static String[] SLine7_Str  = new String[1];
    static String[] SLine8_Str  = new String[1];
    static String[] SLine9_Str  = new String[1];
    static String[] SLine10_Str = new String[5];
    static String[] SLine11_Str = new String[1];
    static String[] SLine12_Str = new String[1];
    static String[] SLine13_Str = new String[1];
    static String[] SLine14_Str = new String[1];
    static String[] SLine15_Str = new String[1];
    static String[] SLine16_Str = new String[1];
    static String[] SLine17_Str = new String[1];
    static String[] SLine18_Str = new String[1];
    static String[] SLine19_Str = new String[1];
    static String[] SLine20_Str = new String[1];
    static String[] SLine21_Str = new String[1];
    static String[] SLine22_Str = new String[1];
    static String[] SLine23_Str = new String[1];
    static String[] SLine24_Str = new String[1];
    static String[] SLine25_Str = new String[1];
    static String[] SLine26_Str = new String[1];
    static String[] SLine27_Str = new String[4];
    static String[] SLine28_Str = new String[17];
    static String[] SLine29_Str = new String[2];
    static String[] SLine30_Str = new String[3];
    static String[] SLine31_Str = new String[4];
    static String[] SLine32_Str = new String[4];
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.year_view);
        // Requests a banner ad for the layout's AdView. This is independent of the year data
        // loading below.
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        nWidth=display.getWidth();
        nHeight=display.getHeight();
        // Precondition: the launching intent must carry a "SYear" extra holding a decimal integer
        // string. A missing extras bundle or a non-numeric value throws here or at the parse
        // below.
        SYear=this.getIntent().getExtras().getString("SYear");
        // Cleared while this screen is loading. Every path below sets it back to true, whether the
        // data is ready, was already cached, or the user left through the dialog.
        CFarmcale2100.bDownloadReady=false;
        root = (ScrollLayoutFast)findViewById(R.id.root_yearview);
	    mInflater=getLayoutInflater();
        // The four pages must be added before setToScreen selects the first one.
        init_scrollview();
        root.setToScreen(0,0);
        root.setYearViewLauncher(this);
    	root.SetTypeView(2);  
        // A negative year is shown as its absolute value after a prefix. For example, -200 formats
        // as the prefix followed by " 200", and 2024 formats as " 2024".
        int iTmp=Integer.valueOf(SYear);
        if(iTmp<0)
        	StrTmp=String.format("前 %d" ,Math.abs(iTmp));        
        else	
        	StrTmp=String.format(" %d" ,iTmp);
        // BuddhaYn is the year plus 543, e.g. 2024 gives 2567. It is used only in the title when
        // CFarmcale2100.EraType is 2.
        BuddhaYn=iTmp+543;
        // A non-null value means the activity was recreated after a configuration change. The
        // static arrays already hold the parsed year, so only the title is rebuilt and no reload
        // happens.
        RetValue_Year o = (RetValue_Year)getLastNonConfigurationInstance();
	    if(o != null) {
        	nWhich_View = o.nWhich_View;
    	    year_date = (TextView) findViewById(R.id.year_date);
    		// The title uses the year alone, or BuddhaYn and the year when EraType is 2, and is
    		// converted with Tran2Simp when WordType is 0. The same composition is repeated after
    		// a fresh load and in the cached branch.
    		String SStr="西元"+StrTmp+" 年歲時記事";
    		if(CFarmcale2100.EraType==2)
    			SStr="佛曆"+BuddhaYn+" 年，西元"+StrTmp+" 年歲時記事";
    		if(CFarmcale2100.WordType == 0) 
    			SStr = CFarmcale2100.translate(SStr, CFarmcale2100.Tran2Simp);
	    	year_date.setText(SStr);
	    	CFarmcale2100.bDownloadReady=true;
        }
	    else {
	    	// A reload is needed when no year has been recorded yet or when the recorded year
	    	// differs from SYear. When it differs, the new year is recorded immediately.
	    	boolean bYearChg=false;
			if(CFarmcale2100.SYearView_Year !=null) {
				if(CFarmcale2100.SYearView_Year.compareTo(SYear)==0)
					bYearChg=false;
				else {
					bYearChg=true;
					CFarmcale2100.SYearView_Year=SYear;
				} 
			} else
				bYearChg=true;
			if (bYearChg) {
        		// Each cast truncates its own random factor first, so nRand ranges from 0 up to
        		// 52717 × 6922 = 364,907,474. This stays within int range.
        		nRand=(int)(Math.random()*52718)*(int)(Math.random()*6923);
        		// Locks the screen to its current orientation so that a rotation cannot recreate
        		// the activity while the worker thread is loading. GetCurrScrDir treats an
        		// undefined orientation as portrait.
        		if (GetCurrScrDir())
        			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        		else
        			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                pdialog = new ProgressDialog(YearView.this);
                pdialog.setTitle("請  稍  後 !");
                // The message differs by data source: years before 1900 come from the server and
                // later years from the bundled resource, matching the branch in the worker thread.
                if(Integer.parseInt(SYear)<1900)
                	pdialog.setMessage("資  料  下 載 中 ...");
                else
                	pdialog.setMessage("資  料  載 入 中 ...");
                // The dialog cannot be dismissed with Back, so the "離開" button is the only way out
                // while loading.
                pdialog.setCancelable(false);
    			pdialog.setButton("離開",new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
							// Leaving mid-load marks the data ready and forgets the recorded year,
							// so the next visit reloads it. The worker thread keeps running and
							// will still dismiss the dialog when it returns.
							CFarmcale2100.bDownloadReady = true;
							CFarmcale2100.SYearView_Year = null;
							finish();
    					}
    				});
    			pdialog.show();    		
    			// Consumes the search key while the dialog shows. Returning false lets every other
    			// key follow default handling.
    			pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
    			    public boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event) {
    			        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
    			            return true;
    			        }
    			        return false;
    			    } 
    			});
                // Loading runs off the UI thread because open_url_year can retry for up to 180
                // seconds and the resource path expands and parses the whole chunk.
                new Thread() {
                	public void run() {             		
                		// Reset before each load so a timeout from an earlier attempt does not
                		// carry over.
                		bReadFile_OK = true;
                		if(Integer.parseInt(SYear)<1900)
                    		open_url_year(SYear);
                		else
                			open_year(SYear);
                		// Dismissing the dialog, redrawing the pages and setting the title touch
                		// views, so these steps are posted back to the UI thread.
                		runOnUiThread(new Runnable() {
                			public void run() {
                				pdialog.dismiss();
                				CFarmcale2100.bDownloadReady=true;
                				// On a timeout, forgetting the recorded year forces a fresh load
                				// the next time this screen opens for any year.
                				if(!bReadFile_OK)
                					CFarmcale2100.SYearView_Year=null;
                				root.invalidate();    
                                year_date = (TextView) findViewById(R.id.year_date);
                        		String SStr="西元"+StrTmp+" 年歲時記事";
                        		if(CFarmcale2100.EraType==2)
                        			SStr="佛曆"+BuddhaYn+" 年，西元"+StrTmp+" 年歲時記事";
                        		if(CFarmcale2100.WordType == 0) 
                        			SStr = CFarmcale2100.translate(SStr, CFarmcale2100.Tran2Simp);
                        		year_date.setText(SStr);
                        		// Releases the orientation lock taken before loading, so the
                        		// screen can rotate again.
                        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    		}
                		});
                	}
                }.start();
			} else {
            	// Same year as the one recorded: the static arrays are already filled, so the
            	// pages are redrawn and titled without loading.
            	CFarmcale2100.bDownloadReady=true;
            	root.invalidate();    
                year_date = (TextView) findViewById(R.id.year_date);
        		String SStr="西元"+StrTmp+" 年歲時記事";
        		if(CFarmcale2100.EraType==2)
        			SStr="佛曆"+BuddhaYn+" 年，西元"+StrTmp+" 年歲時記事";
        		if(CFarmcale2100.WordType == 0) 
        			SStr = CFarmcale2100.translate(SStr, CFarmcale2100.Tran2Simp);
        		year_date.setText(SStr);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
	    }   	
        // 160 × density reaches 320 only when density is 2.0 or more. For example, density 2.0
        // gives 320 and enlarges the title, while 1.5 gives 240 and keeps the layout size.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if(((int)(160 * metrics.density)) >= 320) {
            year_date = (TextView) findViewById(R.id.year_date);
    		year_date.setTextSize(18);
        }   
        // On a first-ever load the year is recorded here, after the worker thread has started. A
        // later failure in that thread sets it back to null.
        if(CFarmcale2100.SYearView_Year == null)
			CFarmcale2100.SYearView_Year=SYear;
    }
    
	/**
	 * Adds four pages, tagged "1" to "4", in order.
	 */
	public void init_scrollview()
	{
		for(int i=0;i<4;i++)
        {
            addViews(Integer.toString(i+1),i+1);
        }
    }
    
    private void addViews(String id,int i) {		  			  	
        // Inflated without a parent, then attached to the container by addView.
        View view=mInflater.inflate(R.layout.year_view_draw, null);
        view.setTag(id);
        root.addView(view);
        // drawview is overwritten on each call, so after init_scrollview it refers to the fourth
        // page.
        drawview = (YearViewDraw) view.findViewById(R.id.yearview_drawview);
        drawview.setLauncher(this);
        // Page order and nView differ: pages 1, 2, 3 and 4 get nView 1, 4, 3 and 2.
        if(i==1)
        	drawview.nView=1;
        else if(i == 2)
        	drawview.nView=4;
        else if(i == 3)
        	drawview.nView=3;
        else
        	drawview.nView=2;
	}
    
	@Override
	public void onDestroy(){
		// Clears any orientation lock still in place, such as one left when the activity finishes
		// during a load.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		super.onDestroy();
	}
	
	/**
	 * Returns true for portrait and for any orientation that is neither portrait nor landscape. It
	 * returns false only for landscape.
	 */
	public boolean GetCurrScrDir()
    {
    	if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        } else
        	return true;
    		
    }
	
	/**
	 * The returned object reaches the next instance through getLastNonConfigurationInstance. Its
	 * presence is what makes onCreate skip the reload.
	 */
	public Object onRetainNonConfigurationInstance() {
		RetValue_Year o = new RetValue_Year();
    	o.nWhich_View = nWhich_View;
        return o;
	}

	/**
	 * Consumes all five D-pad keys so they have no effect on this screen. Every other key goes to
	 * the default Activity handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
        		|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT 
        		|| keyCode == KeyEvent.KEYCODE_DPAD_UP 
        		|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
        		|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
        	return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * Expands nl bytes from CFarmcale2100.Totbuf into Expbuff and splits the result into at most
     * 32 Big5 lines. Each line ends at a byte 10. Trailing bytes with no final line feed are not
     * stored.
     */
    public void ExpandData(int Idx,int nl) {
    	String STr1="";
		byte[] buff_str = new byte[2048];
    	int nt = 0;
    	// nlen is the expanded length returned by ExpandFile. Only that many bytes of Expbuff are
    	// scanned.
    	int nlen = CFarmcale2100.ExpandFile(CFarmcale2100.Totbuf,CFarmcale2100.Expbuff, 1, 0, nl);
    	for (int i=0;i<32;i++)
    		SText_File_Str[i]="";
    	int k =0;
    	int tol=0;
	    // Stops after 32 lines even if more expanded data remains, because SText_File_Str has
	    // exactly 32 slots.
	    while(nt<nlen && k<SText_File_Str.length) {
	    	if (CFarmcale2100.Expbuff[nt]==10) {
				// the last byte before the line feed is dropped
				int nCopy = Math.max(0, Math.min(tol-1, buff_str.length));
				byte[] by_str = new byte[nCopy];
				for (int j=0;j<nCopy;j++)
					by_str[j]=buff_str[j];
				try
				{
					// If Big5 decoding were unavailable, STr1 would keep the previous line's text,
					// which is then stored for this line.
					STr1 = new String(by_str,"Big5");

				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				SText_File_Str[k]=STr1;
				k++;
				// Set to -1 because the tol++ at the end of the loop brings it to 0, so the next
				// line's first byte goes into buff_str[0].
				tol=-1;
    		} else if (tol < buff_str.length)
    			buff_str[tol]=CFarmcale2100.Expbuff[nt];    		
    		nt++;
    		tol++;
	    }   	
    }
    
    public void open_year(String sYear){
    	int i=0;
    	int l=Integer.parseInt(sYear)-1900;
    	int nl=l/20;
    	int nt=l%20;
		String STr1="";
		byte[] buff_str = new byte[2048];
    	InputStream IS_year;
    	int nAvail = 0;
    	// one raw resource holds 20 years, 32 lines per year
    	i = nl+R.raw.i_year_00;
       	// The chunk's resource id is computed as an offset from i_year_00, so the chunk resources
       	// must have consecutive ids in year order.
       	IS_year=getResources().openRawResource(i);
       	try {
			// available() is taken as the compressed size and passed to ExpandFile. The whole
			// resource is read into the shared Totbuf in one call.
			nAvail = IS_year.available();
			IS_year.read(CFarmcale2100.Totbuf);	 			
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if(IS_year!=null)
					IS_year.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    	// Expands the compressed chunk into Expbuff. The loop below works on nlen expanded bytes.
    	int nlen = CFarmcale2100.ExpandFile(CFarmcale2100.Totbuf,CFarmcale2100.Expbuff, 1, 0, nAvail);
    	int i2=0;
    	for(i=0;i<32;i++) {
			SText_File_Str[i]="";
		}
    	int c1=0;
    	int c2=0;
    	int tol=0;
    	i2 =0;
    	// c1 counts every line feed in the chunk. Lines before nt × 32 are skipped but still reset
    	// tol, and the following 32 lines are decoded into SText_File_Str.
    	while(i2<nlen) {
    		if (CFarmcale2100.Expbuff[i2]==10)
    		{
    			if(c1>=(nt*32))
    			{
    				c2++;
					// Same truncation as in ExpandData: the byte just before each line feed is
					// left out of the decoded line.
					int nCopy = Math.max(0, Math.min(tol-1, buff_str.length));
					byte[] by_str = new byte[nCopy];
					for (int j=0;j<nCopy;j++)
						by_str[j]=buff_str[j];
					try
					{
						STr1 = new String(by_str,"Big5");
					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					SText_File_Str[c2-1]=STr1;
	    			// Stops once the year's 32 lines are collected, so later years in the chunk
	    			// are not decoded.
	    			if(c2>=32)
    					break;
    			}
    			c1++;
				tol=-1;
    		} else if (tol < buff_str.length) {
    			buff_str[tol]=CFarmcale2100.Expbuff[i2];
    		}
    		i2++;
    		tol++;
    	}
    	// Runs even if the resource read failed. In that case the entries may all be empty, and
    	// parser_file leaves the static arrays as they were.
    	parser_file();
    }
    
    /**
     * Used for years before 1900. The server request is retried until it returns data or 180
     * seconds have passed since the first attempt. On success the data goes through ExpandData and
     * parser_file. On timeout bReadFile_OK becomes false and the arrays are not touched.
     */
    public void open_url_year(String sYear){
    	long startTime=System.currentTimeMillis();
    	String ExMeth;
    	int nSubMeth = 2;
    	ExMeth = CFarmcale2100.SerURL;
    	bReadFile_OK = true;
    	while (true)
    	{
    		// A positive return is the number of bytes GetServerData placed for expansion, which
    		// becomes ExpandData's input length. Zero or negative means no data yet.
    		int nl = CFarmcale2100.GetServerData(CFarmcale2100.DateToURL(Integer.parseInt(sYear), 9, nSubMeth, ExMeth.getBytes()));
        	if (nl > 0)
        	{
        		ExpandData(1,nl);
        		parser_file();
        		return;
            }
    		// The elapsed milliseconds are cast to int and then divided by 1000, so 179,999 ms
    		// counts as 179 seconds and the next attempt still runs.
    		int telapsed = (int) (System.currentTimeMillis() - startTime) / 1000;
    		if (telapsed >= 180)
    		{
    			bReadFile_OK = false;
    			return;
    	    }
    	}	
    }
       
	/**
	 * Two-step download: a request that includes the year and nRand, then, on HTTP 200, a read of
	 * the file named from the same two values through open_file. Every exception, and any other
	 * status, returns false.
	 */
	public boolean open_url(String SYear){
		try {
        	String strURL;
			// A one-character year is padded to two characters, so "5" becomes "05". Longer years
			// are sent unchanged.
			if(SYear.length()==1)
				SYear="0"+SYear;
        	// CFarmcale2100.nRelease_Mode 1 selects a separate server path. Otherwise the steps
        	// are identical.
        	if(CFarmcale2100.nRelease_Mode==1) {
        		strURL = "http://www.almanac-data.example/stg/almanac_2.php?year="+SYear+"&month=01&day=01&rnd="+String.valueOf(nRand);
            	HttpGet httpGet = new HttpGet(strURL);
            	int nt = new DefaultHttpClient().execute(httpGet).getStatusLine().getStatusCode();
            	if (nt == 200) {
            		strURL = "http://www.almanac-data.example/stg/"+SYear+"_"+String.valueOf(nRand)+".tyt";
            		return open_file(strURL);
            	}
            	else
            		return false;
        	}
        	else {
        		strURL = "http://www.almanac-data.example/almanac_2.php?year="+SYear+"&month=01&day=01&rnd="+String.valueOf(nRand);
          		HttpGet httpGet = new HttpGet(strURL);
   				int nt = new DefaultHttpClient().execute(httpGet).getStatusLine().getStatusCode();
    			if (nt == 200) {
    				strURL = "http://www.almanac-data.example/"+SYear+"_"+String.valueOf(nRand)+".tyt";
    				return open_file(strURL);
    			}
    			else
    				return false;
        	}
        } catch (Exception e) {
            return false;
        }
	}
	
	/**
	 * Reads exactly 32 lines as BIG5 from the stream at strURL into SText_File_Str, then parses
	 * them. It returns true once parsing has been called, and false on any exception.
	 */
	public boolean open_file(String strURL){
		int i;
		in = null;
		bfread = null;
		try {
	 		url =new URL(strURL);	 		
			in=url.openStream();
	        bfread = new BufferedReader (new InputStreamReader(in,"BIG5"));
	        // At end of stream readLine returns null for the remaining entries. parser_file's
	        // tokenizer then throws on the first null line and stops parsing there.
	        for(i=0;i<32;i++)
	        	SText_File_Str[i]=bfread.readLine();
	        bfread.close(); 
	        if (in != null)
	    		in.close();
	        parser_file();
	        return true;
		} catch (Exception e) {
            return false;
        } finally {
        	// Closing again here makes sure the streams are released when an exception skips the
        	// closes above.
        	try {
        		if (bfread != null)
        			bfread.close();
        		if (in != null)
        			in.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
	}
	
	/**
	 * Splits each of the 32 lines on whitespace into the matching SLine array. A "+" inside a
	 * token is removed, a token of "*" becomes an empty string, and tokens are converted with
	 * Tran2Simp when WordType is 0. A line with no tokens leaves its array unchanged. A missing
	 * token or null line throws, which stops parsing, and the arrays after it keep their previous
	 * values.
	 */
	public void parser_file(){
		StringTokenizer st;
		String strTmp;
		try {
			// The first line must hold nine tokens. A tenth token starts a second pass that
			// overwrites from slot 0, and an incomplete pass throws.
			st=new StringTokenizer(SText_File_Str[0]);
			while(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				SLine1_Str[0]=strTmp.replace("+","");
				if(CFarmcale2100.WordType == 0) 
					SLine1_Str[0] = CFarmcale2100.translate(SLine1_Str[0], CFarmcale2100.Tran2Simp);
				strTmp=st.nextToken();
				SLine1_Str[1]=strTmp.replace("+","");
				if(CFarmcale2100.WordType == 0) 
					SLine1_Str[1] = CFarmcale2100.translate(SLine1_Str[1], CFarmcale2100.Tran2Simp);
				strTmp=st.nextToken();
				SLine1_Str[2]=strTmp.replace("+","");
				if(CFarmcale2100.WordType == 0) 
					SLine1_Str[2] = CFarmcale2100.translate(SLine1_Str[2], CFarmcale2100.Tran2Simp);
				strTmp=st.nextToken();
				SLine1_Str[3]=strTmp.replace("+","");
				if(CFarmcale2100.WordType == 0) 
					SLine1_Str[3] = CFarmcale2100.translate(SLine1_Str[3], CFarmcale2100.Tran2Simp);
				strTmp=st.nextToken();
				SLine1_Str[4]=strTmp.replace("+","");
				if(CFarmcale2100.WordType == 0) 
					SLine1_Str[4] = CFarmcale2100.translate(SLine1_Str[4], CFarmcale2100.Tran2Simp);
				strTmp=st.nextToken();
				SLine1_Str[5]=strTmp.replace("+","");
				if(CFarmcale2100.WordType == 0) 
					SLine1_Str[5] = CFarmcale2100.translate(SLine1_Str[5], CFarmcale2100.Tran2Simp);
				strTmp=st.nextToken();
				// For the last three tokens of the first line, "+" becomes a space instead of
				// being removed, so these tokens can carry multi-word text. This line also has no
				// "*" check, so a "*" here is stored as is.
				SLine1_Str[6]=strTmp.replace("+"," ");
				if(CFarmcale2100.WordType == 0) 
					SLine1_Str[6] = CFarmcale2100.translate(SLine1_Str[6], CFarmcale2100.Tran2Simp);
				strTmp=st.nextToken();
				SLine1_Str[7]=strTmp.replace("+"," ");
				if(CFarmcale2100.WordType == 0) 
					SLine1_Str[7] = CFarmcale2100.translate(SLine1_Str[7], CFarmcale2100.Tran2Simp);
				strTmp=st.nextToken();
				SLine1_Str[8]=strTmp.replace("+"," ");
				if(CFarmcale2100.WordType == 0) 
					SLine1_Str[8] = CFarmcale2100.translate(SLine1_Str[8], CFarmcale2100.Tran2Simp);
			}			
			st=new StringTokenizer(SText_File_Str[1]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine2_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine2_Str[0] = CFarmcale2100.translate(SLine2_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine2_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[2]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine3_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine3_Str[0] = CFarmcale2100.translate(SLine3_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine3_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[3]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine4_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine4_Str[0] = CFarmcale2100.translate(SLine4_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine4_Str[0]="";
			}           	
			st=new StringTokenizer(SText_File_Str[4]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine5_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine5_Str[0] = CFarmcale2100.translate(SLine5_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine5_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[5]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine6_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine6_Str[0] = CFarmcale2100.translate(SLine6_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine6_Str[0]="";
			}           	
			st=new StringTokenizer(SText_File_Str[6]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")){
					SLine7_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine7_Str[0] = CFarmcale2100.translate(SLine7_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine7_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[7]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine8_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine8_Str[0] = CFarmcale2100.translate(SLine8_Str[0], CFarmcale2100.Tran2Simp);
				}
				else 
					SLine8_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[8]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine9_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine9_Str[0] = CFarmcale2100.translate(SLine9_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine9_Str[0]="";
			}
			// The tenth line must hold at least five tokens. Fewer throws and ends parsing before
			// the remaining lines.
			st=new StringTokenizer(SText_File_Str[9]);
			if(st.hasMoreTokens())
			{
				for(int c1=0;c1<5;c1++) {
					strTmp=st.nextToken();
					if(!strTmp.equals("*")) {
						SLine10_Str[c1]=strTmp.replace("+","");
						if(CFarmcale2100.WordType == 0) 
							SLine10_Str[c1] = CFarmcale2100.translate(SLine10_Str[c1], CFarmcale2100.Tran2Simp);
					} else 
						SLine10_Str[c1]="";
				}
			} 			
			st=new StringTokenizer(SText_File_Str[10]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine11_Str[0]=strTmp.replace("+","");
    				if(CFarmcale2100.WordType == 0) 
						SLine11_Str[0] = CFarmcale2100.translate(SLine11_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine11_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[11]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine12_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine12_Str[0] = CFarmcale2100.translate(SLine12_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine12_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[12]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine13_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine13_Str[0] = CFarmcale2100.translate(SLine13_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine13_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[13]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine14_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine14_Str[0] = CFarmcale2100.translate(SLine14_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine14_Str[0]="";
			}           	
			st=new StringTokenizer(SText_File_Str[14]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine15_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine15_Str[0] = CFarmcale2100.translate(SLine15_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine15_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[15]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine16_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine16_Str[0] = CFarmcale2100.translate(SLine16_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine16_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[16]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine17_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine17_Str[0] = CFarmcale2100.translate(SLine17_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine17_Str[0]="";
			}           	
			st=new StringTokenizer(SText_File_Str[17]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine18_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine18_Str[0] = CFarmcale2100.translate(SLine18_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine18_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[18]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine19_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine19_Str[0] = CFarmcale2100.translate(SLine19_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine19_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[19]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine20_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine20_Str[0] = CFarmcale2100.translate(SLine20_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine20_Str[0]="";
			}           	
			st=new StringTokenizer(SText_File_Str[20]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")){
					SLine21_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine21_Str[0] = CFarmcale2100.translate(SLine21_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine21_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[21]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine22_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine22_Str[0] = CFarmcale2100.translate(SLine22_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine22_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[22]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine23_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine23_Str[0] = CFarmcale2100.translate(SLine23_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine23_Str[0]="";
			}           	
			st=new StringTokenizer(SText_File_Str[23]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine24_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine24_Str[0] = CFarmcale2100.translate(SLine24_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine24_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[24]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine25_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine25_Str[0] = CFarmcale2100.translate(SLine25_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine25_Str[0]="";
			}
			st=new StringTokenizer(SText_File_Str[25]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine26_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine26_Str[0] = CFarmcale2100.translate(SLine26_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine26_Str[0]="";
			}           	
			// The 27th line needs four tokens. Each token is handled independently, so "*" in one
			// slot does not affect the others.
			st=new StringTokenizer(SText_File_Str[26]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine27_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine27_Str[0] = CFarmcale2100.translate(SLine27_Str[0], CFarmcale2100.Tran2Simp);
				}
				else 
					SLine27_Str[0]="";
				strTmp=st.nextToken();	
				if(!strTmp.equals("*")) {
					SLine27_Str[1]=strTmp.replace("+","");	
					if(CFarmcale2100.WordType == 0) 
						SLine27_Str[1] = CFarmcale2100.translate(SLine27_Str[1], CFarmcale2100.Tran2Simp);
				} else 
					SLine27_Str[1]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine27_Str[2]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine27_Str[2] = CFarmcale2100.translate(SLine27_Str[2], CFarmcale2100.Tran2Simp);
				}
				else 
					SLine27_Str[2]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine27_Str[3]=strTmp.replace("+","");	
					if(CFarmcale2100.WordType == 0) 
						SLine27_Str[3] = CFarmcale2100.translate(SLine27_Str[3], CFarmcale2100.Tran2Simp);
				} else 
					SLine27_Str[3]="";
			}
			// The 28th line needs seventeen tokens, read in order into slots 0 to 16.
			st=new StringTokenizer(SText_File_Str[27]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine28_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[0] = CFarmcale2100.translate(SLine28_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[0]="";
				strTmp=st.nextToken();	
				if(!strTmp.equals("*")) {
					SLine28_Str[1]=strTmp.replace("+","");	
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[1] = CFarmcale2100.translate(SLine28_Str[1], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[1]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[2]=strTmp.replace("+","");		
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[2] = CFarmcale2100.translate(SLine28_Str[2], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[2]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[3]=strTmp.replace("+","");		
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[3] = CFarmcale2100.translate(SLine28_Str[3], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[3]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[4]=strTmp.replace("+","");		
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[4] = CFarmcale2100.translate(SLine28_Str[4], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[4]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[5]=strTmp.replace("+","");		
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[5] = CFarmcale2100.translate(SLine28_Str[5], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[5]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[6]=strTmp.replace("+","");		
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[6] = CFarmcale2100.translate(SLine28_Str[6], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[6]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[7]=strTmp.replace("+","");	
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[7] = CFarmcale2100.translate(SLine28_Str[7], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[7]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[8]=strTmp.replace("+","");	
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[8] = CFarmcale2100.translate(SLine28_Str[8], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[8]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[9]=strTmp.replace("+","");	
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[9] = CFarmcale2100.translate(SLine28_Str[9], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[9]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[10]=strTmp.replace("+","");		
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[10] = CFarmcale2100.translate(SLine28_Str[10], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[10]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[11]=strTmp.replace("+","");	
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[11] = CFarmcale2100.translate(SLine28_Str[11], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[11]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[12]=strTmp.replace("+","");	
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[12] = CFarmcale2100.translate(SLine28_Str[12], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[12]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[13]=strTmp.replace("+","");	
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[13] = CFarmcale2100.translate(SLine28_Str[13], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[13]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[14]=strTmp.replace("+","");		
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[14] = CFarmcale2100.translate(SLine28_Str[14], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[14]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[15]=strTmp.replace("+","");		
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[15] = CFarmcale2100.translate(SLine28_Str[15], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[15]="";
				strTmp=st.nextToken();		
				if(!strTmp.equals("*")) {
					SLine28_Str[16]=strTmp.replace("+","");		
					if(CFarmcale2100.WordType == 0) 
						SLine28_Str[16] = CFarmcale2100.translate(SLine28_Str[16], CFarmcale2100.Tran2Simp);
				} else 
					SLine28_Str[16]="";
			}
			// The 29th to 32nd lines read two, three, four and four tokens using the same "*" and
			// "+" rules.
			st=new StringTokenizer(SText_File_Str[28]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine29_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine29_Str[0] = CFarmcale2100.translate(SLine29_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine29_Str[0]="";
				strTmp=st.nextToken();	
				if(!strTmp.equals("*")) {
					SLine29_Str[1]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine29_Str[1] = CFarmcale2100.translate(SLine29_Str[1], CFarmcale2100.Tran2Simp);
				} else 
					SLine29_Str[1]="";
			}
			st=new StringTokenizer(SText_File_Str[29]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine30_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine30_Str[0] = CFarmcale2100.translate(SLine30_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine30_Str[0]="";
				strTmp=st.nextToken();	
				if(!strTmp.equals("*")) {
					SLine30_Str[1]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine30_Str[1] = CFarmcale2100.translate(SLine30_Str[1], CFarmcale2100.Tran2Simp);
				} else 
					SLine30_Str[1]="";
				strTmp=st.nextToken();	
				if(!strTmp.equals("*")) {
					SLine30_Str[2]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine30_Str[2] = CFarmcale2100.translate(SLine30_Str[2], CFarmcale2100.Tran2Simp);
				} else 
					SLine30_Str[2]="";
			}
			st=new StringTokenizer(SText_File_Str[30]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine31_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine31_Str[0] = CFarmcale2100.translate(SLine31_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine31_Str[0]="";
				strTmp=st.nextToken();	
				if(!strTmp.equals("*")) {
					SLine31_Str[1]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine31_Str[1] = CFarmcale2100.translate(SLine31_Str[1], CFarmcale2100.Tran2Simp);
				} else 
					SLine31_Str[1]="";
				strTmp=st.nextToken();	
				if(!strTmp.equals("*")) {
					SLine31_Str[2]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine31_Str[2] = CFarmcale2100.translate(SLine31_Str[2], CFarmcale2100.Tran2Simp);
				} else 
					SLine31_Str[2]="";
				strTmp=st.nextToken();	
				if(!strTmp.equals("*")) {
					SLine31_Str[3]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine31_Str[3] = CFarmcale2100.translate(SLine31_Str[3], CFarmcale2100.Tran2Simp);
				} else 
					SLine31_Str[3]="";
			}
			st=new StringTokenizer(SText_File_Str[31]);
			if(st.hasMoreTokens())
			{
				strTmp=st.nextToken();
				if(!strTmp.equals("*")) {
					SLine32_Str[0]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine32_Str[0] = CFarmcale2100.translate(SLine32_Str[0], CFarmcale2100.Tran2Simp);
				} else 
					SLine32_Str[0]="";
				strTmp=st.nextToken();	
				if(!strTmp.equals("*")) {
					SLine32_Str[1]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine32_Str[1] = CFarmcale2100.translate(SLine32_Str[1], CFarmcale2100.Tran2Simp);
				} else 
					SLine32_Str[1]="";
				strTmp=st.nextToken();	
				if(!strTmp.equals("*")) {
					SLine32_Str[2]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine32_Str[2] = CFarmcale2100.translate(SLine32_Str[2], CFarmcale2100.Tran2Simp);
				} else 
					SLine32_Str[2]="";
				strTmp=st.nextToken();	
				if(!strTmp.equals("*")) {
					SLine32_Str[3]=strTmp.replace("+","");
					if(CFarmcale2100.WordType == 0) 
						SLine32_Str[3] = CFarmcale2100.translate(SLine32_Str[3], CFarmcale2100.Tran2Simp);
				} else 
					SLine32_Str[3]="";
			}           	
		}
	    catch (Exception e) 
	    {
	    }
	}
    
    public void onButClick(View view){    
    	view.getId();
    }
    
    private void ShowAlertDialog(String msg, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.show();
	}
    
	/**
	 * Shows the netabort layout with Net_Str as its text. Its button closes the dialog and
	 * finishes the activity. The text is set after show() because the dialog is shown before the
	 * message is filled in.
	 */
	public void Netabort_Dlg(String Net_Str){
		final LayoutInflater factory = LayoutInflater.from(this);
		final View layout = factory.inflate(R.layout.netabort, null);
		final TextView tx =  (TextView) layout.findViewById(R.id.NetStr);
		final Button but = (Button) layout.findViewById(R.id.net_exit);		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
    	// Lets the exit button take focus in touch mode, so a single touch both focuses and
    	// activates it.
    	but.setFocusableInTouchMode(true); 
    	final AlertDialog alert = builder.show();
		tx.setText(Net_Str);     		
		but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	    			alert.dismiss();
	    			finish();
			}     				    
		});     				
	}      
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// A single menu entry with item id 2. onOptionsItemSelected finishes the activity for that
    	// id.
    	menu.add(0,2,2,"返回").setIcon(android.R.drawable.ic_menu_revert);
        return true;
    }    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for every item, including id 2 after finish() has been called.
		switch (item.getItemId()) {
			case 2:
				 finish(); 
		}
		return false;
    }	
	
}
