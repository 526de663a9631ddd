/*
 * Edits or deletes the note stored for one calendar day. onCreate reads the year, month and day
 * extras, opens a writable database, and calls SearchTodayData. That method loads the first
 * matching row into the title, memo, repeat radios, alert checkbox and hour/minute wheels, and
 * keeps its num key. The radio listener and Alert_Check keep the Repeat and AlertCheck codes in
 * step with the widgets, and SaveData writes them back, with the wheel positions, to the row with
 * that num. Saving or a confirmed delete returns RESULT_OK; cancel finishes without setting a
 * result.
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

public class NoteViewEdit extends Activity {
	CheckBox 		Alert_Check;
	DatabaseHelper 	DatabaseHpr ;
	SQLiteDatabase  SqlDB;
	RadioGroup		repeat_group;
	EditText    	title;
	EditText    	memo;
	RadioButton     norepeat;
	RadioButton     repeat_month;
	RadioButton     repeat_year;
	RadioButton     repeat_lunar_month;
	RadioButton     repeat_lunar_year;
	
    TextView        TitleStr;
    WheelView 		wv_hour		;
    WheelView 		wv_min		;	
	int Year, Month, Day;
	int Hour  , Min;
	/**
	 * Codes as stored in the table: AlertCheck is "1" or "0". Repeat is "0" for none, "1" and "2"
	 * for day-of-month and month-and-day repeats, and "3" and "4" for the lunar forms, as
	 * NoteViewService matches them.
	 */
	String   AlertCheck;
	String   Repeat;
	/**
	 * Key of the loaded row, concatenated as-is into the num= where clause of both update and
	 * delete.
	 */
	String 	 Num;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noteview_edit);
		AdRequest adRequest =
		  new AdRequest.Builder().build();

		// Start loading the ad in the background.
		AdView adView = (AdView)this.findViewById(R.id.adView);
		 adView.loadAd(adRequest);	        
     	TitleStr        = (TextView)findViewById(R.id.TitleStr);		
     	title    		= (EditText)findViewById(R.id.title);
     	memo    		= (EditText)findViewById(R.id.memo);
     	repeat_group    = (RadioGroup) findViewById( R.id.repeat_group );
     	repeat_group.setOnCheckedChangeListener(repeat_listen);
    	norepeat  		= (RadioButton) findViewById( R.id.norepeat);
     	repeat_month  	= (RadioButton) findViewById( R.id.repeat_month);
     	repeat_year  	= (RadioButton) findViewById( R.id.repeat_year);
     	repeat_lunar_month  	= (RadioButton) findViewById( R.id.repeat_lunar_month);
     	repeat_lunar_year  	= (RadioButton) findViewById( R.id.repeat_lunar_year);
     	Alert_Check 	= (CheckBox)findViewById( R.id.remind );
		WindowManager 		wm;
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
  	    // Screen width in pixels, used to size the radio button margins below.
  	    final int nWidth = wm.getDefaultDisplay().getWidth();
		// A -5 dp value converted to pixels; as a negative bottom margin it tightens the vertical
		// spacing between the radios.
		final int nDefalut_Height = DensityDpToPx.dpToPx(this, -5);
        // One shared LayoutParams object is applied to all five radios. Each gets a right margin
        // of half the screen width, e.g. 540 px on a 1080 px wide display.
        LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) norepeat.getLayoutParams(); 
        layoutParams.setMargins(0, 0,nWidth/2, nDefalut_Height); 
        norepeat.setLayoutParams(layoutParams); 
     	repeat_month  	= (RadioButton) findViewById( R.id.repeat_month);
        repeat_month.setLayoutParams(layoutParams); 
     	repeat_year  	= (RadioButton) findViewById( R.id.repeat_year);
        repeat_year.setLayoutParams(layoutParams); 
     	repeat_lunar_month  	= (RadioButton) findViewById( R.id.repeat_lunar_month);
        repeat_lunar_month.setLayoutParams(layoutParams); 
     	repeat_lunar_year  	= (RadioButton) findViewById( R.id.repeat_lunar_year);
        repeat_lunar_year.setLayoutParams(layoutParams); 
    	Bundle  bundle = this.getIntent().getExtras();
    	// The key names are not uniform: "nYear" and "nMonth", but plain "Day". getInt yields 0
    	// for a missing key.
    	Year   =   bundle.getInt("nYear");
    	Month   =   bundle.getInt("nMonth");
    	Day   =   bundle.getInt("Day");
    	TitleStr.setText(bundle.getString("DateString"));
     	// The database stays open for the activity and is closed by SaveData, Delete_Func or onDestroy.
     	DatabaseHpr = new DatabaseHelper(this) ;
     	SqlDB =   DatabaseHpr.getWritableDatabase();
        SearchTodayData();
    }
    
	/**
	 * Turns the checked radio into the Repeat code that SaveData stores: norepeat to "0", month to
	 * "1", year to "2", lunar month to "3", lunar year to "4".
	 */
	private RadioGroup.OnCheckedChangeListener repeat_listen = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.norepeat:
				Repeat="0";
				break;
			case R.id.repeat_month:
				Repeat="1";
				break;
			case R.id.repeat_year:
				Repeat="2";
				break;
				
			case R.id.repeat_lunar_month:
				Repeat="3";
				break;		
			case R.id.repeat_lunar_year:
				Repeat="4";
				break;					
			}
		}
	};    
		/**
		 * Reads the note for Year/Month/Day into the widgets and fields. It is the only place the
		 * hour and minute wheels get their adapters, labels and text size.
		 */
		private void SearchTodayData() {
			Cursor contactCursor =null;
			int num =0;
			try{
			
				// Year, month and day are matched against the literal text from String.valueOf;
				// e.g. month 3 is compared as '3'.
				contactCursor =
						SqlDB.query("CFarmcale2100Note", NoteView.col,  "year"+"='"+ String.valueOf(Year) +"'" +" and " + "month"+"='"+ String.valueOf(Month)+"'" +" and " + "day"+"='"+ String.valueOf(Day) +"'", null, null, null,null);
				num = contactCursor.getCount();
				contactCursor.moveToFirst();
				// Only the first row is read. With no row the widgets keep their layout defaults
				// and Num, Repeat and AlertCheck stay null.
				if (num!=0){
					Num      =   contactCursor.getString(contactCursor.getColumnIndexOrThrow("num"));
					title.setText(contactCursor.getString(contactCursor.getColumnIndexOrThrow("title")));
					memo.setText(contactCursor.getString(contactCursor.getColumnIndexOrThrow("memo")));
					Repeat      =   contactCursor.getString(contactCursor.getColumnIndexOrThrow("repeat"));
					// Exactly one radio is checked for each code; any value other than "1" to "4"
					// falls back to no repeat.
					if(Repeat.equals("1")){
						norepeat.setChecked(false);
						repeat_month.setChecked(true);
						repeat_year.setChecked(false);
						repeat_lunar_month.setChecked(false);
						repeat_lunar_year.setChecked(false);						
					}else if(Repeat.equals("2")){
						norepeat.setChecked(false);
						repeat_month.setChecked(false);
						repeat_year.setChecked(true);
						repeat_lunar_month.setChecked(false);
						repeat_lunar_year.setChecked(false);						
					}else if(Repeat.equals("3")){
						norepeat.setChecked(false);
						repeat_month.setChecked(false);
						repeat_year.setChecked(false);
						repeat_lunar_month.setChecked(true);
						repeat_lunar_year.setChecked(false);						
					}else if(Repeat.equals("4")){
						norepeat.setChecked(false);
						repeat_month.setChecked(false);
						repeat_year.setChecked(false);
						repeat_lunar_month.setChecked(false);
						repeat_lunar_year.setChecked(true);						
					}else{					
						norepeat.setChecked(true);
						repeat_month.setChecked(false);
						repeat_year.setChecked(false);
						repeat_lunar_month.setChecked(false);
						repeat_lunar_year.setChecked(false);
					}	
					AlertCheck     =   contactCursor.getString(contactCursor.getColumnIndexOrThrow("alert"));
					// Any stored value other than "1" leaves the box unchecked.
					if ( AlertCheck.equals("1") ) Alert_Check.setChecked(true);
					else   					   	  Alert_Check.setChecked(false);
					// Hour and minute are stored as text and parsed. They serve directly as wheel
					// item indices because both adapters start at 0, e.g. hour 7 selects item 7.
					Hour=Integer.parseInt( contactCursor.getString(contactCursor.getColumnIndexOrThrow("hour")));
					Min =Integer.parseInt( contactCursor.getString(contactCursor.getColumnIndexOrThrow("min")));
					wv_hour = (WheelView) findViewById(R.id.fshour);
					// 0 to 23 for hours and 0 to 59 for minutes; cyclic, so scrolling past either
					// end wraps around.
					NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter( 0,23,"");
					wv_hour.setAdapter(numericWheelAdapter1);
					wv_hour.setCyclic(true);
					wv_hour.setLabel("時");
					wv_hour.setCurrentItem(Hour);
			        wv_min = (WheelView) findViewById(R.id.fsmin);
					NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter( 0,59,"");
					wv_min.setAdapter(numericWheelAdapter2);
					wv_min.setCyclic(true);
					wv_min.setLabel("分");
					wv_min.setCurrentItem(Min);
					int  TEXT_SIZE = 0;
					// Picks a wheel text size from the main activity's density, e.g. 320 falls in
					// the second band and gives 20, while 480 or more gives 50.
					if (CFarmcale2100.density < 240) {
						TEXT_SIZE  = 12;
					} else if (CFarmcale2100.density < 480) {
						TEXT_SIZE  = 20;
					}else{
						TEXT_SIZE  = 50;
					}
					wv_hour.TEXT_SIZE = TEXT_SIZE;
					wv_min.TEXT_SIZE = TEXT_SIZE;
					setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} 
				contactCursor.close();
			}catch (SQLException e){}	

		}   
	@Override
	protected void onDestroy() {
		// SaveData and Delete_Func already close the database, so isOpen is checked before closing
		// it again here.
		if (SqlDB != null && SqlDB.isOpen()) SqlDB.close();
		super.onDestroy();
	}
	/**
	 * Runs only when the checkbox is clicked; until then AlertCheck keeps the value read from the
	 * row.
	 */
	public void Alert_Check(){
		if (Alert_Check.isChecked())	AlertCheck="1";
		else    						AlertCheck="0";
	}    	
	/**
	 * Shared click handler that dispatches on the clicked view's id.
	 */
	public void onButClick( View v )
	{
	    	switch(  v.getId() )
		    {
	    		case R.id.cancel:
	    			finish();
	    			break;
	    		case R.id.remind:
	    			Alert_Check();
	    			break;
	    		case R.id.finish:
	    			Finish();
	    			break;
	    		case R.id.del:
	    			Delete();
	    			break;
		    }
	}	 	
	/**
	 * Writes the row first, then reports RESULT_OK to the caller and closes.
	 */
	private void Finish(){
		SaveData();
		Intent mIntent = new Intent();
     	setResult(RESULT_OK, mIntent); 
     	finish();
	}
	private void SaveData(){
		String		str0		 = title.getText().toString();
		String		str1		 = memo.getText().toString();
	    try{
	    	ContentValues cv = new ContentValues();
		    // The wheel item indices are stored directly as hour and minute text, since both
		    // adapters start at 0.
		    cv.put("hour",    String.valueOf(wv_hour.getCurrentItem()));	
		    cv.put("min",	  String.valueOf(wv_min.getCurrentItem()));	
     	   	cv.put("alert",   AlertCheck);
     	   	cv.put("repeat",  Repeat);	
     	   	cv.put("title",   str0);	
     	   	cv.put("memo",    str1);		   	
		    // Updates only the row whose num matches the loaded one. An SQLException is swallowed
		    // here, so Finish still reports RESULT_OK after a failed write.
		    SqlDB.update("CFarmcale2100Note", cv, "num="+Num, null);
		    SqlDB.close();
	    }catch (SQLException e){}			
	}	 
	/**
	 * Asks for confirmation first; only the positive button deletes.
	 */
	private void Delete(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(NoteViewEdit.this);
    	builder.setTitle("提 示 訊 息");
    	builder.setMessage("您 確 定 要 刪 除 嗎 ( Y / N ) ?");
    	DialogInterface.OnClickListener Trans_Listener =
    	    new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int whichButton) {
	    	 switch (whichButton) {
    	     // Deletes the row, reports RESULT_OK and closes the editor.
    	     case AlertDialog.BUTTON_POSITIVE:
	    		 Delete_Func();
					Intent mIntent = new Intent();
			     	setResult(RESULT_OK, mIntent);  			
			     	finish();
    	         break;
    	     // The negative button just dismisses the dialog and leaves the editor open.
    	     case AlertDialog.BUTTON_NEGATIVE:
    	         break;
    	 } }};
    	 builder.setPositiveButton("確 定 (Y)", Trans_Listener);
    	 builder.setNegativeButton("返 回 (N)", Trans_Listener);
    	 builder.show();   	
	}
	private void Delete_Func(){
	    try{
	    	// Removes the row with the loaded num, then closes the database that onDestroy would
	    	// otherwise close.
	    	SqlDB.delete("CFarmcale2100Note", "num="+Num, null);
	    	SqlDB.close();
	    }catch (SQLException e){}			
	}
}
