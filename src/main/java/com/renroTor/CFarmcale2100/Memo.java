/*
 * Shows the note for one solar date passed in the launching intent's extras. onCreate converts
 * that date to lunar through CFarmcale2100.Calconv and writes both dates and the weekday into the
 * header. It then opens the database through DatabaseHelper and loads any stored row for the date
 * with Show_Memo, which sets the checkbox and memo text. The screen is held in portrait while
 * open; onDestroy restores free orientation and closes the database.
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class Memo extends Activity {
    
	/**
	 * Static, so shared by all instances: Show_Memo sets 2 when a row exists for the date and 1
	 * when none does.
	 */
	static int nInsert_Or_Update_Data;
	String SYear,SMonth,SDay,SMemo,SAlertCheck;		//SAlertCheck: 鬧鐘 (0:否 1:是)
    DatabaseHelper mOpenHelper;
    SQLiteDatabase db;
    TextView DateStr;
    EditText MemoData;
    CheckBox Alert_Check;
	int nIndex,nView;
	int nWeek;
	String[] SWeek={"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};	

    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo);
	
		Bundle bundle = getIntent().getExtras();
		SYear = bundle.getString("SYear");
		SMonth = bundle.getString("SMonth");
		SDay = bundle.getString("SDay");
		nIndex = bundle.getInt("nIndex");
		nView = bundle.getInt("nView");
		

		{
			// Slots 1 to 3 carry the solar year, month and day into Calconv; the code below reads
			// the lunar month from slot 5 and the lunar day from slot 6.
			final int[] day=new int[11];
		
			for(int i=0;i<11;i++)
				day[i]=0;			
			day[1] = Integer.valueOf(SYear);
			day[2] = Integer.valueOf(SMonth);
			day[3] = Integer.valueOf(SDay);

			String sloday =null;
	   		int nmc=0;
	  		nmc = CFarmcale2100.Calconv(day);

	   		// When nmc is zero or negative, sloday stays null and %s prints it as the text null.
	   		if(nmc>0)
			{
	  			// a negative lunar month marks a leap month
	  			if(day[5] < 0)
	  				sloday = "閏"+ CFarmcale2100.Luarn_Month_Conv (Math.abs(day[5]));
	  			else
	  				sloday = CFarmcale2100.Luarn_Month_Conv (day[5]);
			}
	
			DateStr = (TextView) findViewById(R.id.memo_date);
			// With SMonth "3", SDay "5" and nIndex 9, the date reads with 03 and 05, and the
			// weekday is SWeek[9 % 7] = SWeek[2].
			DateStr.setText(
						 String.format("國曆："+"%d/%02d/%02d %s，"+"農曆："+"%s月 %s", 
								Integer.valueOf(SYear) ,
								Integer.valueOf(SMonth)  ,
								Integer.valueOf(SDay) ,
								SWeek[nIndex % 7],
								sloday,
								CFarmcale2100.Luarn_Day_Conv(day[6])
								)
						 );
	    }
	
			MemoData = (EditText) findViewById(R.id.memo_data);
			Alert_Check = (CheckBox) findViewById(R.id.memo_checkbox);
	
			// Matches the checked box Show_Memo sets when no row is found.
			SAlertCheck="1";
	
			mOpenHelper = new DatabaseHelper(this);
			db = mOpenHelper.getWritableDatabase();
			Show_Memo();
			
	       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	public void onDestroy()
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		if(db != null)
			db.close();
		super.onDestroy();
	}

	
	public void onButClick(final View view)
	{
		switch(view.getId())
		{
			// Saving also closes the screen, while deleting leaves it open.
			case R.id.memo_save_button:
				Save_Memo();
				finish();
				 break;
				 
			case R.id.memo_checkbox:
				Alert_Check();
				break;
				
			case R.id.memo_del_button:
				Del_Memo();
				break;

		}
		
	}
	
	public void Show_Memo()
	{
 	try
		 {
			 Cursor cc;
			 String[] strgscamp=new String[8];
			 strgscamp[0]="year";
			 strgscamp[1]="month";
			 strgscamp[2]="day";
			 strgscamp[3]="lunar_year";
			 strgscamp[4]="lunar_month";
			 strgscamp[5]="lunar_day";
			 strgscamp[6]="alert";
			 strgscamp[7]="memo";
			
			// Matches rows on the solar year, month and day only; if several match, only the first
			// is shown.
			cc = db.query("CFarmcale2100Note", strgscamp, "year="+SYear+" and month="+SMonth +" and day="+SDay,  null, null, null, null);
			int cout=cc.getCount();
			if(cout!=0)
			{
				cc.moveToFirst();
				SMemo=cc.getString(cc.getColumnIndexOrThrow("memo"));
				SAlertCheck=cc.getString(cc.getColumnIndexOrThrow("alert"));
				// Any stored alert value other than "1" leaves the box unchecked.
				if(SAlertCheck.equals("1"))
					Alert_Check.setChecked(true);
				else
					Alert_Check.setChecked(false);
				
				nInsert_Or_Update_Data=2;
			}
			else
			{
				// No stored row: an empty memo with the alert box checked.
				SMemo="";
				Alert_Check.setChecked(true);
				nInsert_Or_Update_Data=1;
			}
			MemoData.setText(SMemo);
			cc.close();
		 }
		 catch (SQLException e)
		 {			 
		 } 
	   }
	
	public void Save_Memo()
	 {
	 }
	
	public void Del_Memo()
	{
	}	 
	
	public void Alert_Check()
	{
		if(Alert_Check.isChecked()==true)
			SAlertCheck="1";
		else
			SAlertCheck="0";
	}
	
	/**
	 * Builds a dialog with only a title and message, with no buttons.
	 */
	private void ShowAlertDialog(String text, String title) 
	{
	   AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
	   alertbox.setTitle(title);
	   alertbox.setMessage(text);
	   alertbox.show();
	 }

}
