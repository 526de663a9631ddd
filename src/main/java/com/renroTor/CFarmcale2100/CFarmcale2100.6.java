package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;

public class CFarmcale2100 extends Activity {
	
	static int nRelease_Mode = 2;
	
	static int nServer_Year = 0;
	
	static String SAdv_String = "";
	
	static Calendar calendar;
		
	static String[][] SLuanMonth_Str = new String[12][33];//陰月
	
	public static boolean open_advfile()
	{
		InputStream  advfile_get = null;
		BufferedReader brd = null;
		int brd_start_flag = 0;
		try {
			String Adv_File_URL = "";
			
			// A mode of 1 selects the stg path; any other value uses the main path.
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
			
			// Reading stops at end of stream or at the first empty line, so anything after a blank
			// line is never read.
			while ((Str = brd.readLine()) != null && !Str.equals("")) {					
					if (brd_start_flag == 0) {
							fill_input_str = fill_input_str + " " + Str;					
							brd_start_flag = 1;
						} 
						else 	{						
							// Lines are joined as " " + first, then " , " + each next one, so "A"
							// and "B" become " A , B".
							fill_input_str = fill_input_str + " , " + Str;					
						}
			}
			// An empty read, or any exception, leaves the previous SAdv_String in place.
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
			return false;
		} 
	}
	//當網路問題時, 持續重新連線, 最多3分鐘;
	public boolean open_advfile_retry()
	{
		long start_timer = System.currentTimeMillis();
		long current_timer;
		int currtime;
		//当前时间超过180秒结束请求
		
		while(open_advfile() == false )
		{
			current_timer = System.currentTimeMillis() - start_timer;
			currtime = (int) current_timer;
			currtime = currtime / 1000;
			// Attempts repeat until one succeeds or 180 whole seconds have passed since the first
			// try.
			if(currtime >= 180)
			{
				return false;
			}
		}

		return true;
	}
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
			// Only the first line is used and must parse as an integer year.
			String year_input_str = brd.readLine();
			
				// An empty first line falls back to the device year, so calendar must be set
				// before this runs.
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
			// A missing line, a non-numeric line or a network error all end here with the device
			// year.
			nServer_Year = calendar.get(Calendar.YEAR);
			return false;
		}
	}
	
	/**
	 * nMonth must be 0 to 11, and each entry is rewritten in place.
	 */
	public void Luarn_Conv(int nMonth)
	{
		for(int i = 0; i<= 32 ;i++)
		{
			if(SLuanMonth_Str[nMonth][i] == null)
				continue;
			// "0" and "1" both become 一, negative values become the 閏 form, and any other text is
			// kept as is.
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
	 * Builds the string in reverse char order, so "abc" gives "cba" and an empty string gives "".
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
	
	public void ShowAlertDialoger(String SMsg, String STitle) {

		AlertDialog.Builder Dialog = new AlertDialog.Builder(CFarmcale2100.this);
		Dialog.setTitle(STitle);
		Dialog.setMessage(SMsg);
		// The listener does nothing, so OK only closes the dialog.
		Dialog.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
					}

				});
		Dialog.show();

	}
	
}
