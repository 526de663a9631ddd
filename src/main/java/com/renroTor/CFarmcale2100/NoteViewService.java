/*
 * Runs in the background and, once a minute, looks for a reminder due now and opens NoteViewAlert
 * for it. onCreate registers a BootReceiver for the minute-tick broadcast when the static isAlive
 * flag is clear, opens a writable database and holds a partial wake lock. onStartCommand posts
 * FallbackRunnable, which calls updateNote and reschedules itself for the next whole minute.
 * updateNote stores the current date, time and lunar month and day in fields that QueryDB and
 * NoteView_Alert then read. onDestroy removes the handler callbacks, the receiver, the wake lock
 * and the database in turn.
 */
package com.renroTor.CFarmcale2100;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;

public class NoteViewService extends Service {

	 /**
	  * Static, so it outlives one service instance. onCreate sets it after registering the
	  * receiver, onStartCommand reads and clears it, and onDestroy clears it.
	  */
	 private static boolean isAlive;
	 /**
	  * The system broadcasts this action once a minute.
	  */
	 private String ACTION = "android.intent.action.TIME_TICK";
	 private IntentFilter filter;
	 private BootReceiver BReceiver;
	 private PowerManager.WakeLock wakeLock = null;
	 Calendar	calendar				 			;
	 DatabaseHelper 	mOpenHelper;
	 SQLiteDatabase 	db ;
	 /**
	  * Written by updateNote just before QueryDB reads them, so each check sees one consistent
	  * moment.
	  */
	 int hour,min,nYear,nMonth,nDAY,YearID;
	 /**
	  * LunShowMonth keeps the sign from the converter for display, while LunMonth holds its
	  * absolute value for matching against stored lunar months.
	  */
	 int LunMonth,LunDay,LunShowMonth;
	@Override
	public IBinder onBind(Intent bintent) {
		return null;
	}
	// 每過1分鐘來做一次!!
	private Handler mHandler;
	private FallbackRunnable mFallbackRunnable;
	private void updateNote() {    
		calendar = Calendar.getInstance(); 		
		calendar.setTimeInMillis(java.lang.System.currentTimeMillis());	
		hour=calendar.get(Calendar.HOUR_OF_DAY);	//24hr小時
		min =calendar.get(Calendar.MINUTE);			//分
	    nYear = calendar.get(Calendar.YEAR); 
	    // Calendar.MONTH is 0-based, so adding 1 gives 1 to 12, the form the table stores.
	    nMonth = calendar.get(Calendar.MONTH) + 1; 
	    nDAY = calendar.get(Calendar.DAY_OF_MONTH); 	
	    // Calconv reads the Gregorian date from slots 1 to 3; when it returns a positive value,
	    // the lunar month is read from slot 5 and the day from slot 6.
	    int[] LunarArray =new int[]{0,nYear,nMonth,nDAY,0,0,0,0,0,0,0};
	    YearID =  CFarmcale2100.Calconv(LunarArray) ;
	    // When YearID is not positive, the lunar fields keep their previous values, which are zero
	    // after creation.
	    if (YearID>0){
	    	LunShowMonth = LunarArray[5];
	    	LunMonth = Math.abs(LunarArray[5]);
	    	LunDay = LunarArray[6] ;    //日 
	    }            
	    QueryDB();
	}     
	 @Override
	 public void onCreate() {
		 super.onCreate();
		 Log.e( "************************* NoteViewService " , "onCreate" );
		 mHandler = new Handler();
		 mFallbackRunnable = new FallbackRunnable();
		//註冊接收的廣播
		filter = new IntentFilter();
		filter.addAction(ACTION);
		BReceiver = new BootReceiver() ;
		if ( !isAlive ) 
		{
			registerReceiver(BReceiver, filter);
			isAlive = true;
		}	
		mOpenHelper = new DatabaseHelper(this);
		db = mOpenHelper.getWritableDatabase();	
		acquireWakeLock();
	 }
	 
	 /**
	  * Acquires at most one lock per service; a partial lock keeps the CPU running while the
	  * screen is off.
	  */
	 private void acquireWakeLock()
	 {
		 if ( wakeLock==null )
		 {
			 PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		     wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
		     if (wakeLock!=null)
		     {
		    	 wakeLock.acquire();   	 
		     } 	 
		 }
	 }
	 
	 private void releaseWakeLock()
	 {
		 if ( wakeLock!=null )
		 {
		    wakeLock.release();
		    wakeLock = null;
		 }
	 }
	 
	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		 isAlive = false;
		 // Removes the pending minute run first, so updateNote cannot query the database after it
		 // is closed below.
		 mHandler.removeCallbacks(mFallbackRunnable);
		 if (BReceiver!=null)
		 {
			//取消廣播的註冊
			unregisterReceiver(BReceiver);	
			BReceiver = null;
		 }
		 releaseWakeLock();
		 db.close();
		 mOpenHelper.close();
     }
	 /**
	  * Each run reschedules itself for the start of the next minute; the first run is posted from
	  * onStartCommand.
	  */
	 private class FallbackRunnable implements Runnable {

	        public void run() {
	        	updateNote(); 
	        	// Delays until the next whole minute, e.g. at 12:00:45.300 the remainder is 45300
	        	// ms, so it waits 14700 ms and runs at 12:01:00.000.
	        	mHandler.postDelayed(this, 60 * 1000 - System.currentTimeMillis() % (60 * 1000) );
	        }
	 }
	 @Override
	 public int onStartCommand(Intent intent, int flags, int startId) {
	     super.onStartCommand(intent, flags, startId);
	     // The runnable is posted only while isAlive is set, and the flag is then cleared, so
	     // repeated start commands do not stack extra minute loops.
	     if ( isAlive )
	     {
	    	 mHandler.post(mFallbackRunnable);
	     }
	     isAlive = false;
		 // START_STICKY asks the system to recreate the service if it is killed.
		 return START_STICKY; // run until explicitly stopped.
	 }
	 	private void QueryDB() {
			Cursor m_Cursor =null;
			int num ;
			int i;
			try{
			
				m_Cursor =
						db.query("CFarmcale2100Note", NoteView.col,  "alert"+ "=1", null, null, null,"sort_date" + " desc");
				num = m_Cursor.getCount();
				m_Cursor.moveToFirst();
				if (num!=0){
					for (i=0;i<num;i++){
						String SYear      =   m_Cursor.getString(m_Cursor.getColumnIndexOrThrow("year"));
						String SMonth     =   m_Cursor.getString(m_Cursor.getColumnIndexOrThrow("month"));
						String SDay       =   m_Cursor.getString(m_Cursor.getColumnIndexOrThrow("day"));	
						String SLunMonth  =   m_Cursor.getString(m_Cursor.getColumnIndexOrThrow("lunar_month"));
						String SLunDay    =   m_Cursor.getString(m_Cursor.getColumnIndexOrThrow("lunar_day"));						
						String SHour      =   m_Cursor.getString(m_Cursor.getColumnIndexOrThrow("hour"));	
						String SMin       =   m_Cursor.getString(m_Cursor.getColumnIndexOrThrow("min"));
						String STitle     =   m_Cursor.getString(m_Cursor.getColumnIndexOrThrow("title"));
						String SMemo      =   m_Cursor.getString(m_Cursor.getColumnIndexOrThrow("memo"));	
						String Repeat     =   m_Cursor.getString(m_Cursor.getColumnIndexOrThrow("repeat"));										
						// Each repeat code matches different fields. "0" needs the full date and
						// time, "1" the day of the month, "2" month and day, "3" the lunar day,
						// and "4" the lunar month and day; all of them also need hour and minute.
						// Other codes never match.
						if ( Repeat.equals("0") ){
							if ( nYear  == Integer.parseInt(SYear) &&
							     nMonth == Integer.parseInt(SMonth) &&
							     nDAY == Integer.parseInt(SDay) &&
							     hour == Integer.parseInt(SHour) &&
							     min  == Integer.parseInt(SMin) 
							    	){
									Log.e( "************************* NoteViewService"  , "SHour="+SHour);
									NoteView_Alert( STitle, SMemo);
									// Stopping at the first match means at most one reminder opens
									// per tick.
									break;
							     }
						}else if ( Repeat.equals("1") ){
							if ( nDAY == Integer.parseInt(SDay) &&
							     hour == Integer.parseInt(SHour) &&
							     min  == Integer.parseInt(SMin) 
							    	){
								 NoteView_Alert( STitle, SMemo);
								break;
							     }
						}else if ( Repeat.equals("2") ){
							if ( nMonth == Integer.parseInt(SMonth) &&
							     nDAY == Integer.parseInt(SDay) &&
							     hour == Integer.parseInt(SHour) &&
							     min  == Integer.parseInt(SMin) 
							    	){
								  NoteView_Alert( STitle, SMemo);
								 break;
							     }
						}else if ( Repeat.equals("3") ){
							if ( 
							     LunDay == Integer.parseInt(SLunDay) &&
							     hour == Integer.parseInt(SHour) &&
							     min  == Integer.parseInt(SMin) 
							    	){
								  NoteView_Alert( STitle, SMemo);
								 break;
							     }
						}else if ( Repeat.equals("4") ){
							if ( 
								  LunMonth == Integer.parseInt(SLunMonth) &&
							     LunDay == Integer.parseInt(SLunDay) &&
							     hour == Integer.parseInt(SHour) &&
							     min  == Integer.parseInt(SMin) 
							    	){
								  NoteView_Alert( STitle, SMemo);
								 break;
							     }
						}						
						m_Cursor.moveToNext();
					}
				} 
				m_Cursor.close();
			}catch (SQLException e){}	
		}              

	 private void NoteView_Alert( String STitle, String SMemo)
	 {
		 String SYMDate;
	    Bundle  bundle =  new Bundle(); 
     	// With a lunar date available the line shows both calendars; otherwise only the Gregorian
     	// year, month and day.
     	if ( YearID > 0 )
     	{ 
	    	String SLunarMonth_Text = null;
	    	// A negative month is shown as its absolute value with the 閏 prefix.
	    	if ( LunShowMonth<0 )  SLunarMonth_Text="閏"+ CFarmcale2100.Luarn_Month_Conv( Math.abs(LunShowMonth));
	    	else 	 SLunarMonth_Text= CFarmcale2100.Luarn_Month_Conv(LunShowMonth);
	    	SYMDate = String.format( "%d/%02d/%02d,農曆: %s月%s 記事提醒", nYear ,nMonth,nDAY,SLunarMonth_Text,
	    			   CFarmcale2100.Luarn_Day_Conv( LunDay) );	       			
     	}
     	else
     	{			
     		SYMDate = String.format("%d年 %d 月 %s日  記 事 提 醒"  , nYear, nMonth, nDAY);
     	}
    	bundle.putString("STitle", STitle);
    	bundle.putString("SMemo", SMemo);
    	bundle.putString("Str", SYMDate);
    	// NoteViewAlert rings only when this extra equals "Ring".
    	bundle.putString("Ring", "Ring");	// NoteViewAlert rings R.raw.sound only with this extra
		
    	Intent intent = new Intent();
    	// NEW_TASK is needed to start an activity from a service.
    	intent.setClassName("com.renroTor.CFarmcale2100", "com.renroTor.CFarmcale2100.NoteViewAlert");
        // NEW_TASK is required because the start comes from a service context; NO_ANIMATION
        // suppresses the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	intent.putExtras(bundle); 
    	startActivity(intent);			 
	 }
}
