/*
 * Form for adding a memo to one calendar date. It reads the solar and lunar date from intent
 * extras. The user enters a title, memo text, an hour and minute on two wheels, a reminder flag
 * and a repeat mode. Pressing confirm inserts one row into CFarmcale2100Note and returns
 * RESULT_OK, while cancel finishes without saving or setting a result. The writable database is
 * opened in onCreate and closed after the insert or in onDestroy.
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NoteViewAdd extends Activity {
	int Year,Month,Day,LunMonth,LunDay;
	TextView TitleStr;
	/**
	 * Alert is stored as "0" or "1", and Repeat as a code from "0" to "4" set by repeat_listen.
	 */
	String Title,Memo,Alert = "0", Repeat = "0";
	EditText edittitle,editmemo;
	DatabaseHelper DatabaseHpr;
	SQLiteDatabase SqlDB;
	CheckBox Alert_Check;
	RadioGroup repeat_group;
	RadioButton norepeat;
	WheelView wv_hour;
    WheelView wv_min;
    int Hour,Min;
   
      
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noteview_add);
        
        AdView adView = (AdView)this.findViewById(R.id.adView); 
    	AdRequest adr = new AdRequest.Builder().build(); 
    	adView.loadAd(adr);
        
        
        TitleStr =(TextView) findViewById(R.id.TitleStr);        
        edittitle = (EditText) findViewById (R.id.title);
        editmemo = (EditText) findViewById (R.id.memo);
        
        Alert_Check = (CheckBox)findViewById(R.id.remind);
        Alert_Check.setChecked(false);
        
        repeat_group=(RadioGroup)findViewById(R.id.repeat_group);
       
        repeat_group.setOnCheckedChangeListener(repeat_listen);
   	 	
        norepeat=(RadioButton)findViewById(R.id.norepeat);
        norepeat.setChecked(true);
        // One LayoutParams object is shared by all five repeat buttons. It gives each a right
        // margin of half the screen width and a bottom margin of -5dp in pixels, which pulls the
        // next button upward.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
        int width = wm.getDefaultDisplay().getWidth(); 
        int Height = -5; // 위 아래의 간격  
        int leftMargin = 0; // 왼쪽간격  
        int rightMargin = width/2;// 오른쪽간격 
       Height = DensityDpToPx.dpToPx(NoteViewAdd.this, Height); // 마진 간격을 dip로 변경  
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)norepeat.getLayoutParams();   
        params.setMargins(leftMargin, 0, rightMargin, Height);         
        norepeat.setLayoutParams(params);    
        
        
        RadioButton repeat_month=(RadioButton)findViewById(R.id.repeat_month);        
        repeat_month.setLayoutParams(params);   
        
        RadioButton repeat_year=(RadioButton)findViewById(R.id.repeat_year);        
        repeat_year.setLayoutParams(params);         
        
        RadioButton repeat_lunar_month=(RadioButton)findViewById(R.id.repeat_lunar_month);        
        repeat_lunar_month.setLayoutParams(params);         
        
        RadioButton repeat_lunar_year=(RadioButton)findViewById(R.id.repeat_lunar_year);        
        repeat_lunar_year.setLayoutParams(params);         
        
        
        
        
        // The intent must carry these extras; the date string becomes the title text.
        Bundle extras = getIntent().getExtras();        
        Year = extras.getInt("nYear");
        Month = extras.getInt("nMonth");
        Day = extras.getInt("Day");
        LunMonth = extras.getInt("LunMonth");
        LunDay = extras.getInt("LunDay");        
        TitleStr.setText(extras.getString("DateString"));
        
        DatabaseHpr = new DatabaseHelper(this); 
        SqlDB = DatabaseHpr.getWritableDatabase();		
		
		
		// Both wheels start at the current hour and minute.
		Time tm = new Time();
		tm.setToNow();
				
		Hour = tm.hour;
		Min = tm.minute;
				
		
		wv_hour = (WheelView) findViewById(R.id.fshour);
        wv_hour.setAdapter(new NumericWheelAdapter(0, 23,""));
        wv_hour.setCyclic(true);
        wv_hour.setLabel("時");
        wv_hour.setCurrentItem(Hour);

        wv_min = (WheelView) findViewById(R.id.fsmin);
        wv_min.setAdapter(new NumericWheelAdapter(0, 59,""));
        wv_min.setCyclic(true);
        wv_min.setLabel("分");
        wv_min.setCurrentItem(Min);
        
        int nTextSize;
        
        // Wheel text size is 12 below density 240, 20 below 480, and 50 otherwise.
        if (CFarmcale2100.density < 240)
		{
        		nTextSize = 12;
		}
        else if (CFarmcale2100.density < 480)
		{
        		nTextSize = 20;
		}
        else
		{
        		nTextSize = 50;
		}
        wv_hour.TEXT_SIZE = nTextSize;
        wv_min.TEXT_SIZE = nTextSize;
      	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	
    }
    

    @Override
    protected void onDestroy() {
        if (SqlDB != null && SqlDB.isOpen()) {
            SqlDB.close();
        }
        super.onDestroy();
    }

    /**
     * Alert changes only here, when onButClick receives the remind id. It starts at "0", matching
     * the unchecked box.
     */
    public void Alert_Check(){
    	if (Alert_Check.isChecked())
    	{            		
    		Alert = "1";        		
    	}
    	else
    	{
    		Alert = "0";
    	}
    }
    
    private RadioGroup.OnCheckedChangeListener repeat_listen = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup arg0, int nID) {
		
			switch(nID){
			
			//반복안함.
			case R.id.norepeat:
				Repeat = "0";
				break;
				
				//매월반복
			case R.id.repeat_month:
				Repeat = "1";
				 
				break;
				
				//매년반복
			case R.id.repeat_year:
				Repeat = "2";
				 
				break;
				
				//매음월반복
			case R.id.repeat_lunar_month:
				Repeat = "3";
				 
				break;
				
				//매음년반복
			case R.id.repeat_lunar_year:
				Repeat = "4";
				 
				break;
				default:
					break;
		}	
		}
     }; 
    
    
    /**
     * Dispatches by view id: finish saves and closes, cancel just closes, and remind syncs Alert.
     */
    public void onButClick(View v)
	{
    	int btnID = v.getId();
		switch (btnID) {

		// ----------------------------
		// 확인
		// ----------------------------
		case R.id.finish: //확인
			Finish();
			break;

		// ----------------------------
		// 취소
		// ----------------------------
		case R.id.cancel: //취소			
			finish();
			break;
			
		case R.id.remind:	//알림
			Alert_Check();
			break;
			
		}
	}

	/**
	 * The row is saved before RESULT_OK is set and the activity finishes, so the caller sees the
	 * result only after the insert attempt.
	 */
	private void Finish() {
				
		SaveData();						
		setResult(RESULT_OK, new Intent());
		finish();
	}
	
	private void SaveData() {
		
		Title = edittitle.getText().toString();
		Memo = editmemo.getText().toString();
		try
		{
			Time tm = new Time();
			tm.setToNow();
			
			// Time.month counts from 0, so 1 is added to get the calendar month.
			String SMonth = String.valueOf(tm.month+1);
			String SDay = String.valueOf(tm.monthDay);
			String SHour = String.valueOf(tm.hour);
			String SMin = String.valueOf(tm.minute);
			String SSec = String.valueOf(tm.second);
			
			// Single digits get a leading zero, so 7 becomes "07".
			if(SMonth.length() ==1){
				SMonth = '0' + SMonth;
			}
			if(SDay.length() ==1){
				SDay = '0' + SDay;
			}
			if(SHour.length() ==1){
				SHour = '0' + SHour;
			}
			if(SMin.length() ==1){
				SMin = '0' + SMin;
			}
			if(SSec.length() ==1){
				SSec = '0' + SSec;
			}
			
			
			String SMonth2 = String.valueOf(Month);
			String SDay2 = String.valueOf(Day);
			
			if(SMonth2.length() ==1){
				SMonth2 = '0' + SMonth2;
			}
			if(SDay2.length() ==1){
				SDay2 = '0' + SDay2;
			}
			
			// SortDate is yyyyMMdd; for example, Year 2024, Month 3, Day 5 gives "20240305". For
			// four-digit years, string order matches date order.
			String SortDate = (String.valueOf(Year) + SMonth2 + SDay2);
			
			// Num is the save time as yyyyMMddHHmmss, for example "20240305091502". Two saves in
			// the same second get the same value.
			String Num = (String.valueOf(tm.year)+SMonth+SDay+SHour+SMin+SSec);			
			
		ContentValues contentValues = new ContentValues();
		contentValues.put("num", Num);
		contentValues.put("sort_date", SortDate);
		contentValues.put("year", String.valueOf(Year));
	    contentValues.put("month", String.valueOf(Month));
	    contentValues.put("day", String.valueOf(Day));
	    contentValues.put("lunar_year", String.valueOf(Year));
	    contentValues.put("lunar_month", String.valueOf(LunMonth));
	    contentValues.put("lunar_day", String.valueOf(LunDay));	  
	    // Wheel positions equal the hour and minute because both adapters start at 0.
	    contentValues.put("hour", wv_hour.getCurrentItem());
	    contentValues.put("min", wv_min.getCurrentItem());
	    contentValues.put("alert", Alert);
	    contentValues.put("repeat", Repeat);	
	    contentValues.put("title", Title);
	    contentValues.put("memo", Memo);
		SqlDB.insert("CFarmcale2100Note", null, contentValues);
		// Closing here is why onDestroy checks isOpen before closing again.
		SqlDB.close();
		}
        catch(SQLException e)
        {
        }
	}

	
}
