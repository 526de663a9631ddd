/*
 * Shows an alarm screen for a marked day and plays a ringtone, but only once the current hour has
 * reached CFarmcale2100.nAlarm_Hour; before that hour it closes itself at once. It fills the memo
 * box and date line from the static SRecv_* values on CFarmcale2100. It reads the ringtone choice
 * from the first line of the private file alarmmp3.txt, then plays either that file path or the
 * bundled raw sound. The one MediaPlayer field is stopped by the Back key and released in
 * onDestroy.
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;

public class ImportDayAlarm extends Activity {

	EditText memo;
	MediaPlayer mp = new MediaPlayer();
	Calendar calendar;
	String SAlert_Every_Hour;
	CheckBox Alert_Every_Hour_Check;
	String SD,SL,SM;
	TextView date;
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.importday_alarm);
		
		calendar = Calendar.getInstance();
		// With nAlarm_Hour 8, a launch at 7:59 gives HOUR_OF_DAY 7, so the activity finishes; from
		// 8:00 on the screen is built.
		if(calendar.get(Calendar.HOUR_OF_DAY) >= CFarmcale2100.nAlarm_Hour)
		{
			memo = (EditText) findViewById(R.id.imda_memo_data);
			memo.setText(CFarmcale2100.SRecv_Memo);
			date = (TextView) findViewById(R.id.imda_date);
			// Nothing in the app sets the SRecv_* values; without them the date line stays empty.
			if(CFarmcale2100.SRecv_Day!=null) {
			// Only "1" picks the solar calendar label; any other value shows the lunar one.
			if(CFarmcale2100.SRecv_SL.equals("1"))
				SL = "國曆";
			else
				SL = "農曆";
			// Month "0" means every month, and then the date line below leaves out the month
			// suffix.
			if(CFarmcale2100.SRecv_Month.equals("0"))
				SM = "每月";
			else
				SM = CFarmcale2100.SRecv_Month;
				
			if(SM.equals("每月"))
				date.setText("重要記事提醒 : "+SL+"  "+SM+"  "+CFarmcale2100.SRecv_Day+"日");
			else
				date.setText("重要記事提醒 : "+SL+"  "+SM+"月   "+CFarmcale2100.SRecv_Day+"日");
			}

			Alert_Every_Hour_Check = (CheckBox) findViewById(R.id.imda_every_hour_check);
			// Starts at "1" and changes only when the checkbox click reaches Alert_Check.
			SAlert_Every_Hour="1";

			String SMp3Path = null;
	        try
			{
				FileInputStream fIn = openFileInput("alarmmp3.txt");
    		    InputStreamReader isr = new InputStreamReader(fIn,"UTF-8");
    		    BufferedReader brd = new BufferedReader(isr);
    		    // Only the first line is used; an empty file gives null here.
    		    SMp3Path=brd.readLine();
    		    fIn.close();
    		    isr.close();
    		    brd.close();
			} 
			catch (IOException e) 
			{
			}
			// no stored ringtone setting: play nothing
			if(SMp3Path==null)
				SMp3Path="";

			File filemp3=new File(SMp3Path);
		    // An existing file path wins; otherwise the text is compared with the default-ringtone
		    // keyword.
		    if(filemp3.exists())
		    {	
				try {
					mp.setDataSource(SMp3Path.trim());
					mp.prepare();
					mp.start();	
				} 
				catch (IllegalArgumentException e) 
				{
				}
				catch (IllegalStateException e) 
				{
				}
				catch (IOException e)
				{
				}
				
			 }
		    else if(SMp3Path.trim().equals("預設鈴聲"))
		    {
				// The empty player created with the field is released before the field points at a
				// player built from R.raw.sound.
				mp.release();
				mp=MediaPlayer.create(this, R.raw.sound);
				try
				{
					if(mp!=null)
						mp.stop();
					mp.prepare();
					mp.start();
				}
				catch(IllegalArgumentException e)
				{						
				} 
				catch(IllegalStateException e)
				{						
				}
				catch(IOException e)
				{						
				}						
		    }		
		}
		else
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		 
		// Back stops playback before finishing; stop on a player that never started throws
		// IllegalStateException, which is ignored here.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			
			if(mp!=null)
			{
				try
				{
					mp.stop();
				}
				catch(IllegalStateException e)
				{
				}
			}			
			finish();
	        return true;
		}

		return super.onKeyDown(keyCode, msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the field to null makes the null check in onKeyDown skip a released player.
		if(mp!=null)
		{
			mp.release();
			mp=null;
		}
	}
	
	public void onButClick(final View view)
	{
		switch(view.getId())
		{
		case R.id.imda_every_hour_check:
			Alert_Check();
			break;
		}
		
	}
	
	public void Alert_Check()
	{
		if(Alert_Every_Hour_Check.isChecked()==true)
			SAlert_Every_Hour="1";
		else
			SAlert_Every_Hour="0";
	}


}
