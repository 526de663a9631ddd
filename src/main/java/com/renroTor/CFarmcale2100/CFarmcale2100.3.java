package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CFarmcale2100 extends Activity {
    public static ScrollLayoutFast root;   
	private static int START_YEAR;
	private static int END_YEAR;

	public static final String[] Gan = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };	/**天干 */ 
	public static final String[] Zhi = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };   /**十二地支 */
		
	WheelView wv_year;
	WheelView wv_month;
	WheelView wv_day;

	private LayoutInflater mInflater;
	
	public CFarmcaleDrawView drawview0 ;
	public CFarmcaleDrawView drawview1 ;
	public CFarmcaleDrawView drawview2 ;
   
	public static ProgressDialog pdialog = null;
	static int density;

	static byte[] Expbuff = new byte[ 800000 ];				//解壓縮
	static byte[] Totbuf = new byte[ 250000 ] ;				//讀緩衝BUF
	
	/** 曆書電子書 */
    String[][] SText_File_Str = new  String[12][43] ;			//原文TXT與農曆單元
    
    static String[][] SLine1_Str = new String[12][33] ;			//第1行字串
    static String[][] SLine2_Str = new String[12][33] ;			//第2行字串
    static String[][] SLine3_Str = new String[12][33] ;			//第3行字串
    
    static String[][] SLine6_Str = new String[12][33] ; 			//第6行字串
    static String[][] SLine7_Str = new String[12][33] ; 			//第7行字串
    static String[][] SLine10_Str = new String[12][33] ; 			//第10行字串

	//--------------------------------
	// 月曆陰曆文件

    public boolean open_url(int nyear,int nmonth) 
	{

	    int n ;
		String nDateStr ;
	    
		if(nyear>=1&&nyear<10) nDateStr=String.format("%02d%02d", nyear,nmonth);
		else nDateStr=String.format("%d%02d", nyear,nmonth);	

		// Only 1900-01 to 2100-12 load, e.g. 2024 and 3 format to 202403. All 12 months of the
		// year are read whatever nmonth is, and the progress bar moves once per month.
		if(Integer.parseInt(nDateStr)>=190001&&Integer.parseInt(nDateStr)<=210012) {
			for( n=1;n<=12;n++)  {Read_file(nyear,n);if(pdialog!=null) pdialog.incrementProgressBy(1);}
		}

		return true;					 							  
	}	

   public void Read_file(int nyear , int nmonth)
	{
	   
		int tday ;
		String comfun = "";	
		byte[] tbuff = new byte[ 8192 ];
		int ld1 = 0 ;
		
		int k,ti,zsize,linenum ;
		int mday = 0;
			
		mday =  GetMonthDay(nyear,nmonth) ;
		// From here nmonth is a 0-based index into the line arrays.
		nmonth--;
		
		for( tday=0;tday<mday;tday++) {
			
			SLine1_Str[nmonth][tday]=String.format("%d", tday+1)	;				//日期1 
		
			  int[] b2 = new int[11];
			  for(int i=0;i<11;i++) b2[i] = 0  ;
			  b2[0] = 0 ; b2[1] = nyear ; b2[2] = nmonth+1 ; b2[3] = tday+1 ;	    //日期2 
			  ti = Calconv(b2);
			  if(ti>0) {
	     		 if( b2[7]==1) comfun = "一" ;
	     		 else if( b2[7]==2) comfun = "二" ;
	     		 else if( b2[7]==3) comfun = "三" ;
	     		 else if( b2[7]==4) comfun = "四" ;
	     		 else if( b2[7]==5) comfun = "五" ;
	     		 else if( b2[7]==6) comfun = "六" ;
	     		 else if( b2[7]==0) comfun = "日" ;
	             SLine2_Str[nmonth][tday]=comfun;

				 SLine3_Str[nmonth][tday]=CDayNumStr(b2[6],true)	;				//日期3 
				 SLine10_Str[nmonth][tday]=LunarMansions[b2[10]];				//日期10 
				 SLine6_Str[nmonth][tday]=Zhi[b2[9]] + Gan[b2[8]];				//日期6 
		 		 comfun=Gan[b2[8]] + Zhi[b2[9]] ;
				 SLine7_Str[nmonth][tday]=LunarSoundWX(comfun,null)  ;			//日期7 
			}		
		}

	    // Slots past the month's last day, up to index 32, are set to empty strings so no day
	    // keeps text from another month.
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
		// Five years share one raw file, so 1987 gives file index 17 and year 2 within it. The ids
		// after R.raw.f_1900 are taken to be the following files in order.
		int nfilepoff = ((nyear-1900)%5);
		InputStream is = getResources().openRawResource(R.raw.f_1900+nyearidx);
		try {	
			// The size from available() goes to ExpandFile as the packed length. The file must fit
			// in Totbuf (250000 bytes) and the expanded text in Expbuff (800000 bytes). Both
			// buffers are static, so calls to Read_file must not overlap.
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
		int nlen = ExpandFile(Totbuf,Expbuff,1,0,zsize);

		// Only slots 0 to 37 are cleared, and at most 26 are filled below.
		for(k=0;k<38;k++) SText_File_Str[nmonth][k]="" ;

		int kline=0,kppos=0;
		
	    String tmp_file_str ="";
		// 每月 26 行，每年 12 個月
		linenum = nmonth*26 + nfilepoff * (12*26);			
		for(k=0;k<nlen;k++)
		{
			if( Expbuff[k] == 0x0a )
			{
				// Lines before linenum are skipped. From there up to 26 lines are kept, each
				// without its last byte before the newline, and decoded as Big5. A line must fit
				// in tbuff's 8192 bytes.
				if( kline >= linenum )
				{
					// 去掉行尾最後一個位元組
					byte[] newBlist = new byte[ld1-1];	
					for(int j2=0;j2<ld1-1;j2++) newBlist[j2] = tbuff[j2];

					try {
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

		parser_file(nmonth, true);
	}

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

	  // The table holds the characters reversed, and tb false swaps them into reading order: 21
	  // gives "一廿" with true and "廿一" with false. Days outside 1 to 30 give an empty string, so tb
	  // false needs a day in that range.
	  if(tb==true) return s ;

	  // 字序反轉
	  return  s.substring(1,2)+s.substring(0,1) ;
  }

  /**
   * Maps a stem-branch pair to one of five elements, 12 pairs each. Any other text gives an empty
   * string. When a Paint is given, its colour is set to match.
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
   * Colours are opaque ARGB. Any other text leaves the Paint colour unchanged.
   */
  public static void FiveTypeColor(String gz,Paint draw_font_gz) {
	  if(gz.equals("木")) 	draw_font_gz.setColor(0xff008000);
	  else if(gz.equals("火")) draw_font_gz.setColor(0xff800000);
	  else if(gz.equals("土")) draw_font_gz.setColor(0xff808000);
	  else if(gz.equals("金")) draw_font_gz.setColor(0xff808080);
	  else if(gz.equals("水"))	draw_font_gz.setColor(0xff000080);   
  }

    public void init_scrollview() {
        for (int i = 0; i < 3; i++) {
            addViews(Integer.toString(i+1), i+1);
        }
    }


    private void addViews(String tag, int nV) {
        View view = mInflater.inflate(R.layout.maindraw, null);
        // Pages are tagged "1" to "3", and each draw view's nView matches its page.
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

	public static String BigStr(byte[] readbuff ){

		String xx = null;
	    try {
	    	xx =  new String(readbuff,"BIG5");
	    } catch (Exception e) { 
	    }	    

	     // Null when the Big5 decode fails.
	     return xx;
	}	
    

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
		// The year wheel counts from START_YEAR. Calendar.MONTH is already 0-based like the month
		// wheel, while the day needs minus one.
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
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
			    wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);
		
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little
						.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
					// The day goes back to the first when the month has 30 days or fewer, since
					// the old index may be past the end. 31-day months keep it. Any wheel change
					// clears DateCheckBox.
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

		int lscrsize ;
		// Wheel text size by screen density: below 240 gives 10, below 480 gives 20, otherwise 80.
		if(density < 240) lscrsize = 10 	;
		else if(density < 480)  lscrsize = 20 	;
		else lscrsize = 80 	;

		wv_day.TEXT_SIZE = lscrsize ;
		wv_month.TEXT_SIZE = lscrsize  ;
		wv_year.TEXT_SIZE = lscrsize ;
		
	}  
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// unregister receiver
		if (this.MenuAction != null) {
			unregisterReceiver(this.MenuAction);
			// Cleared after unregistering so a second call does not unregister it again.
			this.MenuAction = null;
		}

	}	
	
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU:
			Intent s_TranslucentButton = new Intent(this, TranslucentButton.class);
			startActivity(s_TranslucentButton);

		}
    	
		// The menu key opens TranslucentButton, and the event still goes on to the default
		// handling.
		return super.onKeyUp(keyCode, event);
    }

	public boolean GetCurrScrDir() {//現在顯示方向，橫向時回傳 false
		// True for every orientation except landscape, including square or undefined.
		return this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT
				||this.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE;
    }

}
