/*
 * Shows the twelve zodiac fortunes for one year as twelve pages of a horizontal scroll layout,
 * with a detail dialog for a chosen topic. onCreate reads the year from the intent and derives a
 * branch string through CFarmcale2100. It then either reuses text already held in the static
 * arrays (same year cached, or recreation after a configuration change) or starts a background
 * thread that runs open_year under the class lock. open_year and ExpandData expand a packed buffer
 * into Big5 lines in SText_File_Str, and parser_file slices those lines into the per-zodiac SLine
 * arrays that Detail_Year reads. The static arrays, SYearLock_Year and bDownloadReady form shared
 * state, and bDownloadReady is set true only once text is in place or the user leaves the loading
 * dialog.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Most of the year text lives in static fields, so it outlives an instance across rotation.
 */
public class YearLock extends Activity {
		/**
		 * In the shown code this is only carried across configuration changes through
		 * RetValue_YearLock.
		 */
		int 				nWhich_View = 0;
		/**
		 * Static and reassigned by every onCreate, so it refers to the newest instance's layout.
		 */
		public static ScrollLayoutFast    root;
		private LayoutInflater 			  mInflater;	
		/**
		 * Set true when open_url_year starts, and set false only when its 180-second retry window
		 * runs out.
		 */
		static boolean bReadFile_OK;
		/**
		 * Load generation counter, bumped under the YearLock.class lock each time onCreate starts
		 * a file load. A loader thread records its year as cached only if the counter still equals
		 * the value it captured.
		 */
		private static int nLoadSeq = 0;
		
		/**
		 * After init_scrollview this points at the view of the last page added, the one given
		 * nView 2.
		 */
		public static YearLockDraw drawview;		
		
		/**
		 * Decoded text lines of the expanded file: two blocks of 216 (12 zodiacs by 18 lines),
		 * chosen by the cale_type passed to parser_file. Slots the file does not reach stay empty
		 * strings.
		 */
		static String[] SText_File_Str = new String[432];	
				
		/**
		 * Fixed zodiac names in order; SLine2 to SLine19 hold the 18 parsed lines for each of
		 * these 12 entries at the same index.
		 */
		static String[] SLine1_Str  = new String[]{"鼠","牛","虎","兔","龍","蛇","馬","羊","猴","雞","狗","豬"};
		static String[] SLine2_Str   = new String[12];
		static String[] SLine3_Str   = new String[12];
		static String[] SLine4_Str   = new String[12];
		static String[] SLine5_Str   = new String[12];
		static String[] SLine6_Str   = new String[12];
		static String[] SLine7_Str   = new String[12];
		static String[] SLine8_Str   = new String[12];
		static String[] SLine9_Str   = new String[12];
		static String[] SLine10_Str  = new String[12];
		static String[] SLine11_Str  = new String[12];
		static String[] SLine12_Str  = new String[12];
		static String[] SLine13_Str  = new String[12];
		static String[] SLine14_Str  = new String[12];
		static String[] SLine15_Str  = new String[12];
		static String[] SLine16_Str  = new String[12];
		static String[] SLine17_Str  = new String[12];
		static String[] SLine18_Str  = new String[12];
		static String[] SLine19_Str  = new String[12];
		
		String  SYear;
		String	SYear_Title;
		String  ZhiStr;
		TextView year_date;
		//############################
		int nWidth;	
		int nHeight;
		//#######################
		int nKeySelectItem = 0;
		Animation mTranslateAnimation;
		boolean  bKeyDown = true;
	    int		 nButton = 1;
		boolean  TouchMove = false;
		
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
		    setContentView(R.layout.year_lock); 
        
		    //****************
	        AdView ad_score = (AdView)findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder()
	     	  .build();
	    	// Trigger a request for an ad
	    	ad_score.loadAd(adRequest);
		    //****************
		    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);		
			Display Screen = wm.getDefaultDisplay();
			// Display.getWidth gives the pixel width in the current orientation; it decides the
			// title text size further down.
			nWidth = Screen.getWidth(); 
			nHeight  =  Screen.getHeight();
			
			Bundle extras = getIntent().getExtras();
			// extras must be non-null and carry SYear as a decimal year string, since parseInt and
			// valueOf read it below.
			SYear = extras.getString("SYear");
	
			// EraType 0 shows the Western year alone. EraType 1 shows the Western year minus 1911,
			// and any other value shows it plus 543, each with the Western year in parentheses.
			if(CFarmcale2100.EraType == 0)
				SYear_Title = "西元 "+SYear+" 年 12 生 肖 流 年 運 勢";
			else if(CFarmcale2100.EraType == 1)
			{
				int nYear;
				nYear  = Integer.parseInt(SYear) - 1911;
				SYear_Title = "國曆 "+nYear+" 年 (西元 "+SYear+") 12 生肖流年運勢";
			}
			else
			{
				int nYear;
				nYear  = Integer.parseInt(SYear) + 543;
				SYear_Title = "佛曆 "+nYear+" 年 (西元 "+SYear+") 12 生肖流年運勢";
			}
				
			
			// Cleared until text is ready; it is set true again after a load, on a cache hit, on
			// restore, or when the user leaves the progress dialog.
			CFarmcale2100.bDownloadReady = false;
			
			root = (ScrollLayoutFast)findViewById(R.id.root_yearlock);
			mInflater = getLayoutInflater();			
			// The pages must exist before setToScreen selects the first one.
			init_scrollview();
			  
			root.setToScreen(0,0);
			root.setYearLockLauncher(this);
			root.SetTypeView(2);

			
			// 計算流年生肖
			int i;
			// Only slots 0 to 5 are set. Sun8Words receives the whole array, and ZhiStr is looked
			// up with whatever slot 0 holds after that call.
			int[] sTTT = new int[11];

			for(i=0;i<11;i++)
				sTTT[i] = 0;
		
			sTTT[0] = Integer.valueOf(SYear);
			sTTT[1] = 6;
			sTTT[2] = 19;
			sTTT[3] = 7;
			sTTT[4] = 30;
			sTTT[5] = 0;
			
			// The two SCity parts are joined with a dot, parsed as one number and negated: parts
			// "8" and "25" give 8.25, so -8.25 is passed.
			CFarmcale2100.Sun8Words(sTTT, Float.parseFloat(String.format("%s.%s",CFarmcale2100.SCity[1],CFarmcale2100.SCity[2])) * -1); 
		
			ZhiStr = CFarmcale2100.LunarYear[sTTT[0]];  
			
			// **************************
			RetValue_YearLock retStatus = (RetValue_YearLock)getLastNonConfigurationInstance();
			//==================================
			if( retStatus != null )
			{
				nWhich_View = retStatus.nWhich_View;
				nKeySelectItem = retStatus.nKeySelectItem; 
				
				year_date = (TextView)findViewById(R.id.year_lock_date);
				year_date.setText(SYear_Title); 	
				
				CFarmcale2100.bDownloadReady = true;
			
			}
			else
			{			
				boolean bCheck_Year = false;
				// The class lock makes the cache check and the counter bump atomic with respect to
				// a loader thread, which runs open_year under the same lock.
				synchronized(YearLock.class)
				{
				
				if( CFarmcale2100.SYearLock_Year != null)
				{				
					// Same year already parsed: only parser_file reruns, so a changed CaleType or
					// WordType takes effect without reading the file again.
					if( CFarmcale2100.SYearLock_Year.compareTo(SYear) == 0)
						parser_file(CFarmcale2100.CaleType);						
					else
					{
						// With the cached year cleared, another onCreate during this load sees no
						// cache and starts its own load instead of using text being replaced.
						CFarmcale2100.SYearLock_Year = null;					
						bCheck_Year = true;
					}
				}
				else
					bCheck_Year = true;			
				if( bCheck_Year == true)
					nLoadSeq++;
				}
			
				if( bCheck_Year == true)
				{
					bKeyDown = true;
					
					// Pins the current orientation so rotating the device cannot recreate the
					// activity during the load; the UI runnable unpins it afterwards.
					if(GetCurrScrDir() == true)
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					else	
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				
			    	// pdialog is created only on this path and dismissed by this load's UI
			    	// runnable.
			    	pdialog = new ProgressDialog(YearLock.this);					
					pdialog.setTitle("請  稍  後 !");					
			    	pdialog.setMessage("資  料  載 入 中 ...");					
					
			    	// Back cannot dismiss it. The only exit is the button, which marks ready and
			    	// finishes the activity while the thread keeps running.
			    	pdialog.setCancelable(false);
					
					pdialog.setButton("離開",new android.content.DialogInterface.OnClickListener() 
					{   
						@Override  
						public void onClick(DialogInterface dialog, int which) 
						{   
							CFarmcale2100.bDownloadReady = true;
							YearLock.this.finish();								
						}
					}  );	
					
					pdialog.show();
				
					// Consumes the search key and passes every other key on to the dialog's
					// default handling.
					pdialog.setOnKeyListener(new DialogInterface.OnKeyListener()
					{
						@Override
						public boolean onKey(DialogInterface arg0, int nKey, KeyEvent ev) {
						if(nKey == KeyEvent.KEYCODE_SEARCH)
				    		return true;
				    	else
				    		return false;
						}   
					});
				
					// Snapshot of the counter for this load, compared after open_year to see
					// whether another load started meanwhile.
					final int nSeq = nLoadSeq;
					Thread timer = new Thread()
					{    	
						@Override			
						public void run() 
						{							
							synchronized(YearLock.class)
							{
								// open_year reads, expands and parses into the static arrays.
								// Holding the class lock keeps a concurrent onCreate cache check
								// from seeing them half written.
								open_year();
								if(nSeq == nLoadSeq)
									CFarmcale2100.SYearLock_Year = SYear;
							}
					       	
						    // View changes must run on the UI thread, so the dialog dismissal, the
						    // title and the redraw are posted there.
						    runOnUiThread(new Runnable() 
							{
						    	@Override
								public void run() 
								{		
						    		pdialog.dismiss();
								
						    		year_date = (TextView)findViewById(R.id.year_lock_date);
									year_date.setText(SYear_Title); 	
							
									CFarmcale2100.bDownloadReady = true;
									root.invalidate();
									setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);						
								}
							});
						}	    	
					};
					timer.start();											
				
				}
				else
				{
					// Cache hit: the text is already parsed, so the page shows at once and
					// orientation stays free.
					year_date = (TextView)findViewById(R.id.year_lock_date);
					year_date.setText(SYear_Title); 	
					
					CFarmcale2100.bDownloadReady = true;
					root.invalidate();
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);						
				}
			} 
		
			//根據螢幕解析度切換tag文字大小
			if(nWidth >= 480)
			{
				// Reached on screens 480 pixels or wider; the size follows density. Density 2.0
				// gives 320 dpi and size 16, and 1.5 gives 240 and size 13. Narrower screens keep
				// the layout's size.
				year_date = (TextView)findViewById(R.id.year_lock_date);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int densityDPI = (int)(dm.density * 160);		 
				if(densityDPI >= 320)			 
					 year_date.setTextSize(16);
				else
					 year_date.setTextSize(13);
			}
			
			// When no load is running, the cached year is recorded here. A load records it once
			// finished.
			if(CFarmcale2100.SYearLock_Year  == null && CFarmcale2100.bDownloadReady)
				CFarmcale2100.SYearLock_Year = SYear;
		
		}	
		
		/**
		 * Adds 12 pages tagged "1" to "12"; i is incremented before use, so addViews sees 1 first
		 * and 12 last.
		 */
		public void init_scrollview() 
		{
			for (int i=0;i<12;) 
			{				
					 ++i;
					 addViews(Integer.toString(i), i);
			}
		}
		
		/**
		 * Inflates one page and sets its nView. Page 1 gets 1 and page n from 2 to 12 gets 14 - n,
		 * so the pages run 1, 12, 11, ..., 2; page 4, for example, gets 10.
		 */
		private void addViews(String tag,int nNO) 
		{
			View layout = mInflater.inflate(R.layout.year_lock_draw,null);       
		    layout.setTag(tag);	             
		    root.addView(layout);
		    drawview = (YearLockDraw) layout.findViewById(R.id.yearlock_drawview);	
		    drawview.setLauncher(this);
		      
		    if(nNO == 1)
		    	drawview.nView = 1;
		    else if(nNO == 2)
		    	drawview.nView = 12;
		    else if(nNO == 3)
		    	drawview.nView = 11;
		    else if(nNO == 4)
		    	drawview.nView = 10;
		    else if(nNO == 5)
		    	drawview.nView = 9;
		    else if(nNO == 6)
		    	drawview.nView = 8;
		    else if(nNO == 7)
		    	drawview.nView = 7;   
		    else if(nNO == 8)
			    drawview.nView = 6;
		    else if(nNO == 9)
		    	drawview.nView = 5;
		    else if(nNO == 10)
	           	drawview.nView = 4;
		    else if(nNO == 11)
	 	        drawview.nView = 3;
		    else
	              drawview.nView = 2;
				 
		}	
		
		/**
		 * Returns false only for landscape; portrait and any other orientation value count as
		 * portrait.
		 */
		public boolean GetCurrScrDir()
		{
			if(	this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				return true;
			else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
				return false;
			else
				return true;
		}
		
		@Override
		public Object onRetainNonConfigurationInstance()
		{
			// Only the view and field indexes are carried; the year text survives in static
			// fields.
			RetValue_YearLock vv = new RetValue_YearLock();
			vv.nWhich_View = nWhich_View;	
			vv.nKeySelectItem = nKeySelectItem;		
				  
			return vv;
		}
		
		/**
		 * Shows the message in a custom dialog whose button both closes it and finishes the
		 * activity.
		 */
		public void Netabort_Dlg(String Str) 
		{
			View textEntryView = LayoutInflater.from(this).inflate(R.layout.netabort, null);
			TextView  textView_1 = (TextView)textEntryView.findViewById(R.id.NetStr);						
			Button  button_1 = (Button)textEntryView.findViewById(R.id.net_exit);
		         
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(textEntryView);
			
			button_1.setFocusableInTouchMode(true);	
			
			final AlertDialog alert = builder.show();
			textView_1.setText(Str);
			button_1.setOnClickListener(new android.view.View.OnClickListener() 
			 {
				@Override
				public void onClick(View v) 
				{ 
					alert.dismiss(); 
					YearLock.this.finish();
				}
			 }); 
		 }
		
		 @Override			
		 public boolean onKeyDown(int keyCode, KeyEvent msg)
		 {   
			 // D-pad keys are consumed so they do nothing on this screen; every other key falls
			 // through to the default handling.
			 if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
						keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
						keyCode == KeyEvent.KEYCODE_DPAD_UP ||
						keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
						keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
			 {
					return true;
			 }				
			 else	
					return super.onKeyDown(keyCode,msg);		
		} 
		 
		 public void open_year()
		 {
		 
			// Finds the first CFarmcale2100.Zhi entry contained in ZhiStr; if none matches, the
			// loop ends with nYear at 12.
			int nYear;
			for(nYear = 0;nYear <12;nYear++)
			{
				if( ZhiStr.indexOf(CFarmcale2100.Zhi[nYear] ) != -1)
					break;
			}
			
			// raw resources of the twelve zodiac years follow each other
			InputStream is = getResources().openRawResource(R.raw.g_zodiac_00 + nYear);
	    
			int file_size;				
		
			file_size = 0;
		
			try	
			{			
				// available gives the byte count the read is expected to fill, and that count
				// bounds ExpandFile below.
				file_size = is.available();			
				is.read(CFarmcale2100.Totbuf);
			}
			catch (IOException e1) 
			{
				e1.printStackTrace();
			}
			finally
			{
				try 
				{
		            if (is != null) 
		            {
		                is.close();
		            }
		        } 
				catch (IOException e) 
				{
		            e.printStackTrace();
		        }
			}
		
			int nexplen;
			int i,n_i,n,nLine;
			String strLine = "";
		
			byte[] Lbuf = new byte[4096];
		
			// ExpandFile turns the raw bytes in Totbuf into Expbuff and returns the expanded
			// length that the loop below scans.
			nexplen = CFarmcale2100.ExpandFile(CFarmcale2100.Totbuf,CFarmcale2100.Expbuff,1,0,file_size);		
		
			// Every slot is reset first, so lines absent from this file read as empty strings
			// rather than text from an earlier year.
			for(i=0;i<432;i++)
				SText_File_Str[i] = "";
		
			i = n_i = nLine = 0;
		
			byte[] bb;
		
			// Splits Expbuff on newline bytes: bytes collect in Lbuf from index n_i, and each
			// newline closes one line. Bytes after the last newline never form a line.
			while( i < nexplen)
			{			
				if(CFarmcale2100.Expbuff[i] == '\n')
				{
					// drop the last byte of the line before decoding
					n_i =n_i -1;			
					// Example: bytes a, b, c, then a newline leave n_i at 3, trimmed to 2, so only
					// a and b are decoded.
					bb = new byte[n_i];
		
					for(n=0;n<n_i;n++)
						bb[n] = Lbuf[n];						
		           
					try
					{
						// If the Big5 charset is unsupported, strLine keeps the previous line's
						// text.
						strLine = new String(bb,"Big5");	
					}
					catch(UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					SText_File_Str[nLine] = strLine;			   		
					nLine++;
		   		
					// Set to -1 because the increment at the loop's end brings it to 0 for the
					// next line.
					n_i = -1;				
				}
				else		
					Lbuf[n_i] = CFarmcale2100.Expbuff[i];
			
				i=i+1;
				n_i = n_i +1;
			}
		
			
			// Slices the fresh lines into the SLine arrays for the current CaleType.
			parser_file(CFarmcale2100.CaleType);
		}
		
		/**
		 * Same line split as open_year, but over len bytes already placed in Totbuf; the caller
		 * runs parser_file afterwards.
		 */
		public void ExpandData(int in,int len)
		{
		    int nexplen;
		   				
			int i = 0,n_i = 0,n,nLine = 0;
			
			String strLine = "";
		    
			byte[] Lbuf = new byte[4096];
		
			nexplen = CFarmcale2100.ExpandFile(CFarmcale2100.Totbuf,CFarmcale2100.Expbuff,1,0,len);		
			
			for(i=0;i<432;i++)
				SText_File_Str[i] = "";
		
			i = n_i = 0;
		
			byte[] bb;
		
			while( i < nexplen)
			{			
				if(CFarmcale2100.Expbuff[i] == '\n')
				{
					// drop the last byte of the line before decoding
					n_i =n_i -1;			
					bb = new byte[n_i];
		
					for(n=0;n<n_i;n++)
						bb[n] = Lbuf[n];						
		           
					try
					{
						strLine = new String(bb,"Big5");	
					}
					catch(UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					SText_File_Str[nLine] = strLine;			   		
		   		
					n_i = -1;				
					nLine++;
				}
				else		
					Lbuf[n_i] = CFarmcale2100.Expbuff[i];
			
				i=i+1;
				n_i = n_i +1;
			}
		
			
		}

		/**
		 * Polls GetServerData for the packed year file until it returns a positive length or 180
		 * seconds pass, retrying at once with no pause between attempts.
		 */
		public void open_url_year(String number) 
		{
				long  startTime=System.currentTimeMillis();
			
				bReadFile_OK = true;
			
				do
				{ 	
					String sUrl =  CFarmcale2100.SerURL+"/YearLuck.gif";
			     
					int nLen;
					nLen = CFarmcale2100.GetServerData(sUrl);
			     
					// On data it expands and parses, then sends a query carrying the year. That
					// request's failure or response is ignored, and the method returns with
					// bReadFile_OK still true.
					if( nLen > 0)
					{				
						ExpandData(1,nLen);
						
						parser_file(CFarmcale2100.CaleType);
						
						try
						{
							 String Query_Str = CFarmcale2100.SerURL+"/cfarmcale2100_server_query.php?Query=4&QueryYear="+number+"&QueryMonth=-1&QueryDay=-1" ;
						    
							 HttpGet request = new HttpGet(Query_Str); 
						     
						     HttpClient client_Insert = new DefaultHttpClient(); 						     
						     client_Insert.execute(request);
						}
						catch (Exception  ee) 
						{					
						} 
						return;												
					 } 
				}
				// give up after 180 seconds without data
				while( (int)(System.currentTimeMillis()-startTime)/1000 < 180 );
			
				// Reached only when the time window ends without data.
				bReadFile_OK =false;
		}

		public void parser_file(int cale_type) 
		{
			int i;
			try
			{
				for(i=0;i<12;i++)
				{
					SLine2_Str[i] = SText_File_Str[cale_type*216+i*18];
					SLine3_Str[i] = SText_File_Str[cale_type*216+i*18+1];
					SLine4_Str[i] = SText_File_Str[cale_type*216+i*18+2];
					SLine5_Str[i] = SText_File_Str[cale_type*216+i*18+3];
					SLine6_Str[i] = SText_File_Str[cale_type*216+i*18+4];
					SLine7_Str[i] = SText_File_Str[cale_type*216+i*18+5];
					SLine8_Str[i] = SText_File_Str[cale_type*216+i*18+6];
					SLine9_Str[i] = SText_File_Str[cale_type*216+i*18+7];
	 				SLine10_Str[i] = SText_File_Str[cale_type*216+i*18+8];
					SLine11_Str[i] = SText_File_Str[cale_type*216+i*18+9];
					SLine12_Str[i] = SText_File_Str[cale_type*216+i*18+10];
					SLine13_Str[i] = SText_File_Str[cale_type*216+i*18+11];
					SLine14_Str[i] = SText_File_Str[cale_type*216+i*18+12];
					SLine15_Str[i] = SText_File_Str[cale_type*216+i*18+13];
					SLine16_Str[i] = SText_File_Str[cale_type*216+i*18+14];
					SLine17_Str[i] = SText_File_Str[cale_type*216+i*18+15];
					SLine18_Str[i] = SText_File_Str[cale_type*216+i*18+16];
					SLine19_Str[i] = SText_File_Str[cale_type*216+i*18+17];
						
					// WordType 0 passes every field through translate with Tran2Simp; other values
					// keep the decoded text.
					if(CFarmcale2100.WordType == 0)
					{
						SLine2_Str[i] = CFarmcale2100.translate(SLine2_Str[i],CFarmcale2100.Tran2Simp);
						SLine3_Str[i] = CFarmcale2100.translate(SLine3_Str[i],CFarmcale2100.Tran2Simp);
						SLine4_Str[i] = CFarmcale2100.translate(SLine4_Str[i],CFarmcale2100.Tran2Simp);
						SLine5_Str[i] = CFarmcale2100.translate(SLine5_Str[i],CFarmcale2100.Tran2Simp);
						SLine6_Str[i] = CFarmcale2100.translate(SLine6_Str[i],CFarmcale2100.Tran2Simp);
						SLine7_Str[i] = CFarmcale2100.translate(SLine7_Str[i],CFarmcale2100.Tran2Simp);
						SLine8_Str[i] = CFarmcale2100.translate(SLine8_Str[i],CFarmcale2100.Tran2Simp);
						SLine9_Str[i] = CFarmcale2100.translate(SLine9_Str[i],CFarmcale2100.Tran2Simp);
						SLine10_Str[i] = CFarmcale2100.translate(SLine10_Str[i],CFarmcale2100.Tran2Simp);
						SLine11_Str[i] = CFarmcale2100.translate(SLine11_Str[i],CFarmcale2100.Tran2Simp);
						SLine12_Str[i] = CFarmcale2100.translate(SLine12_Str[i],CFarmcale2100.Tran2Simp);
						SLine13_Str[i] = CFarmcale2100.translate(SLine13_Str[i],CFarmcale2100.Tran2Simp);
						SLine14_Str[i] = CFarmcale2100.translate(SLine14_Str[i],CFarmcale2100.Tran2Simp);
						SLine15_Str[i] = CFarmcale2100.translate(SLine15_Str[i],CFarmcale2100.Tran2Simp);
						SLine16_Str[i] = CFarmcale2100.translate(SLine16_Str[i],CFarmcale2100.Tran2Simp);
						SLine17_Str[i] = CFarmcale2100.translate(SLine17_Str[i],CFarmcale2100.Tran2Simp);
						SLine18_Str[i] = CFarmcale2100.translate(SLine18_Str[i],CFarmcale2100.Tran2Simp);
						SLine19_Str[i] = CFarmcale2100.translate(SLine19_Str[i],CFarmcale2100.Tran2Simp);
					}
				}
			}
			catch(Exception e)
			{
			}
		}
		
		public void onButClick(View v)
		{
			if(v.getId() == R.id.up_year_lock_button)
			{
				DetailYear();
			}
		}	
		
		/**
		 * Turns the current screen number into an array index. A screen k from 1 to 11 becomes 12
		 * - k, one below 13 - k, the nView of the (k+1)th page added. Any other number passes
		 * unchanged; screen 3 gives 9.
		 */
		public  void DetailYear()
		{
			int which_nest;
			which_nest =  root.getCurScreen(); 

			if(which_nest == 1)//12 1 2 3 4 5 6 7 8 9 10 11
				which_nest = 11;
			else if(which_nest == 2)//11 12 1 2 3 4 5 6 7 8 9 10 
				which_nest = 10;
			else if(which_nest == 3)//10 11 12 1 2 3 4 5 6 7 8 9
				which_nest = 9;
			else if(which_nest == 4)//9 10 11 12 1 2 3 4 5 6 7 8
				which_nest = 8;
			else if(which_nest == 5)//8 9 10 11 12 1 2 3 4 5 6 7
				which_nest = 7;
			else if(which_nest == 6)//7 8 9 10 11 12 1 2 3 4 5 6
				which_nest = 6;
			else if(which_nest == 7)//6 7 8 9 10 11 12 1 2 3 4 5
				which_nest = 5;
			else if(which_nest == 8)//5 6 7 8 9 10 11 12 1 2 3 4
				which_nest = 4;
			else if(which_nest == 9)//4 5 6 7 8 9 10 11 12 1 2 3
				which_nest = 3;
			else if(which_nest == 10 )//3 4 5 6 7 8 9 10 11 12 1 2
				which_nest = 2;
			else if(which_nest == 11 )//2 3 4 5 6 7 8 9 10 11 12 1
				which_nest = 1;
			
			Detail_Year(which_nest);
		}
		
		@Override
	    public boolean onCreateOptionsMenu(Menu menu) 
	    {
			// Item ids 2 and 3 are the ones handled in onOptionsItemSelected.
			menu.add(0, 2,1,"明細").setIcon(android.R.drawable.ic_menu_compass);
			menu.add(0, 3,2,"返回").setIcon(android.R.drawable.ic_menu_revert);		
	    	return true;		
	    }
	 
		@Override
		public boolean onOptionsItemSelected(MenuItem item) 
		{
			switch(item.getItemId())
		    {
				case 2:
					DetailYear();
					break;
		    		
		    	case 3:
		    		finish();
		    		break;
		    }
			// Returns false even after handling an item.
			return false;
		}
		
		/**
		 * nwhich indexes the SLine arrays from 0 to 11, and nKeySelectItem picks the field shown.
		 */
		public void Detail_Year(int nwhich)
		{
			View textEntryView = LayoutInflater.from(this).inflate(R.layout.year_lock_datafulls, null);
			TextView  textView_1 = (TextView)textEntryView.findViewById(R.id.ListHead);
			TextView  textView_2 = (TextView)textEntryView.findViewById(R.id.yl_DataFullStr1);
			Button    button_1   = (Button)textEntryView.findViewById(R.id.yl_query_button); 
		         
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(textEntryView);
			
			button_1.setFocusableInTouchMode(true);			
	           
			final AlertDialog alert = builder.show();
			textView_1.setText("運 勢 明 細 :");
		         
			// 0 and 1 show SLine6 and SLine7 whole, and 2 shows fixed text. Values 3 to 14 show
			// SLine8 to SLine19 minus their last character, and any other value leaves the
			// layout's text.
			if(nKeySelectItem == 0)
			{
				textView_2.setText(SLine6_Str[nwhich]);	
			}
			else if(nKeySelectItem == 1)
			{
				textView_2.setText(SLine7_Str[nwhich]);	
			}
			else  if(nKeySelectItem == 2)
			{
				textView_2.setText("每月運勢");	
			 	
			}
			else  if(nKeySelectItem == 3)
			{				
					String str = SLine8_Str[nwhich];		
					textView_2.setText(str.substring(0, str.length()-1));
			}
			else  if(nKeySelectItem == 4)
			{
					String str = SLine9_Str[nwhich];
					textView_2.setText(str.substring(0, str.length()-1));	
			}
			else  if(nKeySelectItem == 5)
			{
					String str = SLine10_Str[nwhich];
					textView_2.setText(str.substring(0, str.length()-1));	
			 	
			}
			else  if(nKeySelectItem == 6)
			{
					String str = SLine11_Str[nwhich];
					textView_2.setText(str.substring(0, str.length()-1));	
			}
			else  if(nKeySelectItem == 7)
			{
					String str = SLine12_Str[nwhich];
					textView_2.setText(str.substring(0, str.length()-1));	
			 	
			}
			else  if(nKeySelectItem == 8)
			{
					String str = SLine13_Str[nwhich];
					textView_2.setText(str.substring(0, str.length()-1));	
			 			
			}
			else  if(nKeySelectItem == 9)
			{
					String str = SLine14_Str[nwhich];
					textView_2.setText(str.substring(0, str.length()-1));	
			 			
			}
			else  if(nKeySelectItem == 10)
			{
					String str = SLine15_Str[nwhich];
					textView_2.setText(str.substring(0, str.length()-1));	
			 			
			}
			else  if(nKeySelectItem == 11)
			{
					String str = SLine16_Str[nwhich];
					textView_2.setText(str.substring(0, str.length()-1));	
			 			
			}
			else  if(nKeySelectItem == 12)
			{
					String str = SLine17_Str[nwhich];
					textView_2.setText(str.substring(0, str.length()-1));	
			 			
			}
			else  if(nKeySelectItem == 13)
			{
					String str = SLine18_Str[nwhich];
					textView_2.setText(str.substring(0, str.length()-1));	
			 			
			}
			else  if(nKeySelectItem == 14)
			{
					String str = SLine19_Str[nwhich];
					textView_2.setText(str.substring(0, str.length()-1));	
			 			
			}

		
			// The button only closes the dialog; the activity stays open.
			button_1.setOnClickListener(new android.view.View.OnClickListener() 
			 {
				@Override
				public void onClick(View v) 
					{
						alert.dismiss(); 
					}
			 }); 
		}
		
		//#########################################################################################
		 // 進度條
		   private ProgressDialog pdialog = null;	
}
