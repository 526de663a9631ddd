package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Covers the deprecated ProgressDialog.setButton(CharSequence, OnClickListener) call in
 * DownloadData.
 */
@SuppressWarnings("deprecation")
public class CFarmcale2100 extends Activity {
	
	public static ScrollLayoutFast root;
	
	public CFarmcaleDrawView drawview0,drawview1,drawview2;
	
	int nWeek;
	public int nWeek1=0,nWeek2=0,nWeek3=0;
	static int nToday_Mon,nQuery_Month;
	public int nQuery_Month1=0,nQuery_Month2=0,nQuery_Month3=0;
    
    static int nHeight,density;
    
    public boolean bDownloadData = false;
    
    public static ProgressDialog pdialog = null;
	/**
	 * Shows a blocking progress dialog, loads data on a worker thread, then resets every page to
	 * the loaded week and month on the UI thread. SYear must parse as an integer.
	 */
	public void DownloadData(final String SYear,final String SDay) {
	
				// Pins the current orientation while loading so a rotation cannot recreate the
				// activity under the running worker thread. The pin is released once loading ends.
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
				// With cancel off, Back cannot close the dialog. The only way out is the button,
				// which finishes the whole activity.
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
						if (keyCode== 84){
							return true;
						}else
						
						return false;
					}
				});
								

				(new Thread() {    
	                public void run() {     
	                	
	                	  // Years below 1900 take the twelve-month path with SDay. Other years are
	                	  // loaded through open_url for the month in nToday_Mon.
	                	  if (Integer.valueOf(SYear)< 1900) {
	                		    
	   							open_url_12_month(SYear, SDay);  
	   							
	   						}
	   						else
	   						{
	   							open_url(Integer.valueOf(SYear),nToday_Mon);
	   						}
	                	    // The dialog and views may only be touched on the UI thread, so the
	                	    // wrap-up is posted back to it.
	                	    CFarmcale2100.this.runOnUiThread(new Runnable() {
	                			
	                			public void run() {
	                		   	
	                				pdialog.dismiss();
	               
	                				// All three page copies get the same week and month, so every
	                				// page starts on the newly loaded data after the load.
	                				nWeek3=nWeek2 =nWeek1 =nWeek;
	                				nQuery_Month3=nQuery_Month2=nQuery_Month1=nQuery_Month;
	                				root.invalidate();
	                				drawview0.postInvalidate();
	                				drawview1.postInvalidate();
	                				drawview2.postInvalidate();
                				                            				
	                				bDownloadData = false;		
	                				// Undoes the orientation pin set at the start of DownloadData.
	                				setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
	                	   } 
	                	   });
	                	 
						}
	                
	                }).start();
	               
		     }

		private void ShowAlertDialog(String args1, String args2) {
			AlertDialog.Builder builder = null;

			builder = new AlertDialog.Builder(this);
			builder.setTitle(args2);
			builder.setMessage(args1);

			builder.show();
		}
		
		////////////////////////////
		
		public void Netabort_Dlg(String strShow) {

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
			
			// The button and text view are held directly, so filling the text after show() still
			// updates the visible dialog.
			final AlertDialog alert = Netbuilder.show();
			NetStr.setText(strShow);
		
			net_exit.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
				    		alert.dismiss(); // 當按下AlertDialog的按鈕時關閉  
				    		
				    		// Unlike OK_Dlg, this button also ends the activity.
				    		finish(); //back to desktop
				}
			});
			
		}
		
		////////////////////////////
		////////////////////////////
		
		public void OK_Dlg(String strShow) {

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
			// Below 240 dpi every type uses the same 12-pixel rows.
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
			
			// Type 0, type 2001 and all other types each take their own row height, chosen by
			// density.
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
		
		if (str.length() == 0)
			return;
		
		x = start_x;
		y = start_y;
		digit_count = 0;
		row = 0;
		for (counter = 0; counter < temp_len; counter++) {
			
			String tempstr = str.substring(counter,counter+1);
			
			// Only two digits pair up. A third consecutive digit falls to the else branch, takes
			// its own row and resets the count.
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
					// row was already advanced for the first digit, so this baseline matches that
					// digit's row.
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
	 * Same vertical layout as ShowLineStr, but offset serves as both the row height and the digit
	 * spacing. It has no length caps. With offset 24, a lone digit sits at x+6 and a paired second
	 * digit at x+13.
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
	 * Counts the rows the vertical layout uses for the first len characters, with each two-digit
	 * pair counted once. "12月" with len 3 gives 2. Empty str gives 0. The type caps of ShowLineStr
	 * are not applied.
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
	 * Unknown strings fall back to black. A null str throws NullPointerException from equals.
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

	
	/**
	 * Null or empty input returns early. No color is set for unmatched strings, so the paint keeps
	 * its previous color. Both traditional and simplified forms are matched.
	 */
	public static void ChiColor(String str,Paint paint) {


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
	 * No color is set for unmatched strings, so the caller's current paint color stays.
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
	 * Unmatched strings leave the paint color unchanged.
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
	 * Unmatched strings leave the paint color unchanged.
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
	 * Unmatched strings leave the paint color unchanged.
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

	
}
