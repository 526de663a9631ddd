/*
 * Keeps the app's home-screen calendar widgets and note alerts current while running as a service.
 * onCreate draws every widget once, opens the note database and registers receivers for screen
 * on/off and for clock ticks and time changes. The screen receiver re-registers the tick receiver
 * and redraws on screen on, and drops it on screen off. updateTimeWidget first calls CalLaunDay,
 * which writes the date, lunar, hour and day-note strings into instance fields, then copies those
 * fields into each small and medium widget. updateNote fills the solar and lunar date fields and
 * then runs QueryDatabase, which raises at most one note alert through NoteView_Alert.
 */
package com.renroTor.CFarmcale2100;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.format.Time;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class UpdateWidgetService extends Service {
	
	/**
	 * Registered for the same clock actions as receiver, but only when startClockListener is
	 * called with true.
	 */
	private BootReceiver BReceiver;
	/**
	 * Null while the screen is off, so that clock ticks are not handled then; ScreenOnOff
	 * recreates it on screen on.
	 */
	private TimeReceiver receiver;
	private NotificationManager nm;
	
	/**
	 * 0 for Sunday up to 6 for Saturday, from DAY_OF_WEEK minus 1; it picks the weekday name and
	 * the widget background.
	 */
	int WeekNum;
	int Year;
	int Month;
	int DAY;
	/**
	 * Result of Calconv in updateNote; above zero means the lunar fields were filled, and
	 * NoteView_Alert checks it before printing the lunar date.
	 */
	int YearID;
	/**
	 * updateNote stores the absolute value, but CalLaunDay stores the signed month, negative for a
	 * leap month, so its sign depends on which method ran last.
	 */
	int LunMonth;
	int LunDay;
	/**
	 * Keeps the sign of the lunar month so that NoteView_Alert can add the leap-month prefix.
	 */
	int LunShowMonth;
	/**
	 * These strings are written by CalLaunDay and only read afterwards by updateTimeWidget.
	 */
	String SLaunMonth;
	String SLaunDay;
	String CHourStr;
	String DateContStr1;
	String DateContStr2;
	String DateString;
	String NewDate;

	Calendar calendar;
	private String ItemStr = "CFarmcale2100 電子農民曆";
	int hour;
	int min;
	
	/**
	 * Static, so it is shared by onCreate, onStartCommand and onDestroy across service instances.
	 */
	private static boolean isAlive;	
	DatabaseHelper DatabaseHpr;
	SQLiteDatabase SqlDB;
	
    /**
     * Null whenever no lock is held.
     */
    private PowerManager.WakeLock wakeLock = null;
    
    private void updateNote(){
    	int[] LunDate = new int[11];
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);
		Year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January becomes 1 here to match the stored notes.
		Month = calendar.get(Calendar.MONTH) + 1;
		DAY = calendar.get(Calendar.DAY_OF_MONTH);
		LunDate[0] = 0;					// Calendar Mode 0=西元年
		LunDate[1] = Year;				// 西元年
		LunDate[2] = Month;				// 西元月
		LunDate[3] = DAY;					// 西元日
		// Slot 0 selects solar input and slots 1 to 3 hold the date; when the result is above
		// zero, slots 5 and 6 hold the lunar month and day.
		YearID = CFarmcale2100.Calconv(LunDate);
		// On a result of zero or less, the lunar fields keep their previous values.
		if (YearID > 0) {
			LunShowMonth = LunDate[5];
			LunMonth = Math.abs(LunDate[5]);
			LunDay = LunDate[6];
		}
		// QueryDatabase compares rows against the fields set above, so it must run after them.
		QueryDatabase();
    }

	public void updateTimeWidget() {
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, CFarmcale2100Widget.class));
		final int N = appWidgetIds.length;
		// Must run first: it fills every string and WeekNum read below. Its return value is not
		// used.
		CalLaunDay();
		// The lunar month, lunar day and hour strings joined; its length chooses the day text size
		// below.
		String LDate = SLaunMonth + SLaunDay + CHourStr;
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			RemoteViews views = new RemoteViews(getPackageName(), R.layout.cfarmcale2100_widget);
			// Update Widget Text display
			views.setTextViewText(R.id.widget_month, NewDate);
			views.setTextViewText(R.id.widget_day, LDate);
			views.setTextViewText(R.id.widget_daystr, DateString);
			views.setTextViewText(R.id.widget_con1, DateContStr1);
			views.setTextViewText(R.id.widget_con2, DateContStr2);
			// 168 of 255 is about 65.9% opaque.
			views.setInt(R.id.widgetbkimage, "setAlpha", 168);  //  %65

			// Sunday (0) uses cal7, and Monday to Saturday (1 to 6) use cal1 to cal6.
			if (WeekNum == 0)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal7);
			else if (WeekNum == 1)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal1);
			else if (WeekNum == 2)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal2);
			else if (WeekNum == 3)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal3);
			else if (WeekNum == 4)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal4);
			else if (WeekNum == 5)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal5);
			else if (WeekNum == 6)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal6);

			float f = getResources().getDisplayMetrics().density;
			// Converts the density factor to dpi: a factor of 1.5 gives 240 and 2.0 gives 320, so
			// the first branch is for screens below 2x.
			int den = (int) (160 * f);
			if (den < 320) {
				// For example, a length of 4 gives size 18, 7 gives 20, and 5, 6 or 8 and more
				// give 17.
				int x = LDate.length();
				if (x <= 4)
					views.setFloat(R.id.widget_day, "setTextSize", 18F);
				else if (x == 7)
					views.setFloat(R.id.widget_day, "setTextSize", 20F);
				else
					views.setFloat(R.id.widget_day, "setTextSize", 17F);
				views.setFloat(R.id.widget_month, "setTextSize", 17F);
				views.setFloat(R.id.widget_con1, "setTextSize", 14F);
				views.setFloat(R.id.widget_con2, "setTextSize", 14F);
				views.setFloat(R.id.sp1, "setTextSize", 1F);
				views.setFloat(R.id.sp2, "setTextSize", 0F);
				views.setFloat(R.id.sp3, "setTextSize", 1F);
			} else {
				// On dense screens lengths below 7 leave the layout's own size.
				int x = LDate.length();
				if (x == 7)
					views.setFloat(R.id.widget_day, "setTextSize", 24F);
				else if (x >= 8)
					views.setFloat(R.id.widget_day, "setTextSize", 20F);
				views.setFloat(R.id.sp1, "setTextSize", 4F);
				views.setFloat(R.id.sp2, "setTextSize", 3F);
				views.setFloat(R.id.sp3, "setTextSize", 3F);
			}
			// Click to open the calendar
			Intent iLogin = new Intent(this, CFarmcale2100.class);
			// Request code 0 and flags 0, so each widget gets an equal PendingIntent that opens
			// the main calendar.
			PendingIntent pendIntent = PendingIntent.getActivity(this, 0, iLogin, 0);
			views.setOnClickPendingIntent(R.id.widgetbkimage, pendIntent);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}

		// Update CFarmcale2100WidgetMedium

		final int[] appWidgetIds1 = appWidgetManager.getAppWidgetIds(new ComponentName(this, CFarmcale2100WidgetMedium.class));
		// The medium layout shows only the date, lunar date and day notes; it has no constellation
		// or year-animal lines.
		final int N1 = appWidgetIds1.length;
		String LDate1 = SLaunMonth + SLaunDay + CHourStr;

		for (int i = 0; i < N1; i++) {
			int appWidgetId = appWidgetIds1[i];
			RemoteViews views = new RemoteViews(getPackageName(), R.layout.cfarmcale2100_widgetmedium);

			views.setInt(R.id.widgetbkimage, "setAlpha", 168);
			// Update Widget Text display
			views.setTextViewText(R.id.widget_month, NewDate);
			views.setTextViewText(R.id.widget_day, LDate1);
			views.setTextViewText(R.id.widget_daystr, DateString);

			if (WeekNum == 0)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal7);
			else if (WeekNum == 1)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal1);
			else if (WeekNum == 2)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal2);
			else if (WeekNum == 3)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal3);
			else if (WeekNum == 4)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal4);
			else if (WeekNum == 5)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal5);
			else if (WeekNum == 6)
				views.setImageViewResource(R.id.widgetbkimage, R.drawable.cal6);

			float f = getResources().getDisplayMetrics().density;
			int den = (int) (160 * f);
			// Logged at error level for each medium widget on each redraw.
			Log.e("density = " + den + "", "LDate = " + SLaunMonth + SLaunDay);

			// Same density split as the small widget, with smaller text sizes.
			if (den < 320) {
				int x = LDate1.length();
				if (x <= 4)
					views.setFloat(R.id.widget_day, "setTextSize", 13F);
				else if (x == 7)
					views.setFloat(R.id.widget_day, "setTextSize", 15F);
				else
					views.setFloat(R.id.widget_day, "setTextSize", 13F);
				views.setFloat(R.id.widget_month, "setTextSize", 12F);
				views.setFloat(R.id.sp1, "setTextSize", 0F);
				views.setFloat(R.id.sp3, "setTextSize", 0F);
			} else {
				int x = LDate1.length();
				if (x == 7)
					views.setFloat(R.id.widget_day, "setTextSize", 15F);
				else if (x >= 8)
					views.setFloat(R.id.widget_day, "setTextSize", 14F);

				views.setFloat(R.id.widget_month, "setTextSize", 14F);
				views.setFloat(R.id.sp1, "setTextSize", 2F);
				views.setFloat(R.id.sp3, "setTextSize", 1F);
			}

			// Click to open the calendar
			Intent iLogin = new Intent(this, CFarmcale2100.class);
			PendingIntent pendIntent = PendingIntent.getActivity(this, 0, iLogin, 0);
			views.setOnClickPendingIntent(R.id.widgetbkimage, pendIntent);
			appWidgetManager.updateAppWidget(appWidgetId, views);

		}
	}
	
	/**
	 * Uses its own Calendar rather than the calendar field, so it works whether or not updateNote
	 * ran first.
	 */
	private String CalLaunDay() {

		int[] LunDate = new int[11];
		final String[] STWeek = new String[] { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		// The array is reused for Sun8Words below, so every slot starts at zero.
		for (int t = 0; t < 11; t++)
			LunDate[t] = 0;
		int ServerYear = calendar.get(Calendar.YEAR);
		int ServerMonth = calendar.get(Calendar.MONTH) + 1;
		int ServerDay = calendar.get(Calendar.DAY_OF_MONTH);
		LunDate[0] = 0;		// Calendar Mode 0=西元年
		LunDate[1] = ServerYear;			// 西元年
		LunDate[2] = ServerMonth;			// 西元月
		LunDate[3] = ServerDay;				// 西元日
		int Lnum = CFarmcale2100.Calconv(LunDate);
		// When the conversion fails, single spaces keep the widget text defined.
		if (Lnum > 0) {
			String DText = "";
			int LnMonth = LunDate[5];
			int LnDay = LunDate[6];
			// A negative lunar month marks a leap month and gets the leap prefix.
			if (LnMonth < 0)
				DText = "閏";
			DText += CFarmcale2100.Luarn_Month_Conv(Math.abs(LnMonth));
			SLaunMonth = DText + "月";
			SLaunDay = CFarmcale2100.Luarn_Day_Conv(LnDay);
			LunMonth = LnMonth; LunDay = LnDay;
		} else {
			SLaunMonth = " ";
			SLaunDay = " ";
		}
		
		WeekNum = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// Must run before the array is reused below: slots 1 to 3 still hold the solar year, month
		// and day, giving for example "Y/3/5 " plus the weekday name.
		NewDate = String.format("%d", LunDate[1]) + "/"	+ String.format("%d", LunDate[2]) + "/" + String.format("%d ", LunDate[3]) + STWeek[WeekNum];
		
		Time Nowtime = new Time();
		Nowtime.setToNow();
		
		// The array is refilled as solar year, month, day and hour for Sun8Words; afterwards slots
		// 0 to 3 are read as indexes into LunarYear for the year, month, day and hour.
		LunDate[0] = ServerYear;
		LunDate[1] = ServerMonth;
		LunDate[2] = ServerDay;
		LunDate[3] = calendar.get(Calendar.HOUR_OF_DAY);
		LunDate[4] = 30;
		LunDate[5] = 30;
		// ChiString is parsed as a float and negated before the call; a non-numeric value throws
		// NumberFormatException.
		CFarmcale2100.Sun8Words(LunDate, Float .parseFloat(CFarmcale2100.ChiString) * (-1));
		String HourWu = CFarmcale2100.LunarYear[LunDate[3]];
		String DayWu = CFarmcale2100.LunarYear[LunDate[2]];
		String MonthWu = CFarmcale2100.LunarYear[LunDate[1]];
		String YearWu = CFarmcale2100.LunarYear[LunDate[0]];
		// Keeps only the second character of the hour entry, then wraps it as " X時".
		CHourStr = HourWu.subSequence(1, 2) + "";
		CHourStr = " " + CHourStr + "時";
		// With false, DayTypeStr gives the animal of the year entry itself rather than its
		// opposite.
		String Animal = DayTypeStr(YearWu, false);

		DateContStr1 = Animal + "年";
		DateContStr2 = Star12(ServerMonth, ServerDay);
		// The day notes are appended in order: month break, sick-visit day, the day checked by
		// YoungDay, festival, then the fixed notes below, joined with "，".
		DateString = "";
		try {
			// Only the second character of the month and day entries is passed, as UTF-8 bytes; a
			// result of 1 sets the first note.
			if (CFarmcale2100.MonthBreak(MonthWu.substring(1, 2).getBytes("UTF8") , DayWu.substring(1, 2).getBytes("UTF8")) == 1) 
				DateString = "日逢月破大凶";

			int bl = CFarmcale2100.NotSickDay(DayWu.getBytes("UTF8"));
			if (bl == 1) {
				if (DateString.length() == 0) 
					DateString = "探病凶日";
				else 
					DateString += "，探病凶日";
			}
			// Uses the LunMonth and LunDay fields, set from today's LnMonth and LnDay above. For
			// month 3, day 5 the key is "0305". A leap month is negative, e.g. "-305", and matches
			// no key, as in NoteView and the main calendar.
			String LunDayStr = String.format("%02d%02d", LunMonth, LunDay);
			int bl1 = CFarmcale2100.YoungDay(LunDayStr.getBytes("UTF8"));
			if (bl1 == 1) {
				if (DateString.length() == 0) 
					DateString = "楊公忌日";
				else 
					DateString += "，楊公忌日";
			}

			// Each RedLetterDay entry starts with a four-character lunar key; the rest of the
			// first match is appended and the scan stops.
			for (int ll2 = 0; ll2 < 121; ll2++) {
				String RedDay = NoteView.RedLetterDay[ll2].substring(0, 4);
				if (RedDay.equals(LunDayStr)) {
					if (DateString.length() == 0) 
						DateString = NoteView.RedLetterDay[ll2].substring(4, NoteView.RedLetterDay[ll2].length());
					else 
						DateString += "，" + NoteView.RedLetterDay[ll2].substring(4, NoteView.RedLetterDay[ll2].length());
					break;
				}
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		int aa;
		// Finds the index of the day entry among the first 60 LunarYear entries; if none matches,
		// aa ends at 60.
		for (aa = 0; aa < 60; aa++) {
			if (CFarmcale2100.LunarYear[aa].equals(DayWu))
				break;
		}
		
		String Str = "";
		// Rows 30 and 31 of GetLunarStr are read at the day's index aa.
		String HanDone = "胎神：" + CFarmcale2100.GetLunarStr(30, aa); // 胎神
		Str = HanDone + "，喜神財神：" + CFarmcale2100.GetLunarStr(31, aa);
		if (DateString.length() == 0) 
			DateString = Str;
		else 
			DateString += "，" + Str;

		// With true, DayTypeStr gives the animal opposite the day's branch, for example 馬 for a 子
		// day.
		Str = DayTypeStr(DayWu, true); // 本日所沖生肖
		int KillNum;
		for (KillNum = 0; KillNum < 12; KillNum++) {
			if (NoteView.BirthPets[KillNum] == Str)
				break;
		}
		// The first character of the day entry, passed with the year entry to LunarFlash.
		String YearData = DayWu.substring(0, 1);
		int Num1;
		try {
			Num1 = CFarmcale2100.LunarFlash(KillNum, YearWu.getBytes("UTF8"), YearData.getBytes("UTF8"));
			String Animal2 = CFarmcale2100.LunarRinse(DayWu.substring(1, 2).getBytes("UTF8"));
			// The number from LunarFlash is padded to width 2, so 5 becomes " 5".
			String NewStr = "沖煞：沖" + Str + String .format(" %2d", Num1) + "歲煞" + Animal2;
			if (DateString.length() == 0) 
				DateString = NewStr;
			else 
				DateString += "，" + NewStr;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the animal of the first branch character found, tested in the order 子 to 亥. With
	 * DayAnimal false it is that branch's own animal, and with true the animal six branches away:
	 * 寅 gives 虎 with false and 猴 with true. A string with none of the twelve characters gives an
	 * empty string.
	 */
	String DayTypeStr(String DayWu, boolean DayAnimal) { // 生肖
		if (DayWu.indexOf("子") != -1 ) {
			if (DayAnimal) 
				return("馬");
			else 
				return("鼠");
		} 
		else if (DayWu.indexOf("丑") != -1) {
			if (DayAnimal) 
				return("羊");
			else 
				return("牛");
		} 
		else if (DayWu.indexOf("寅") != -1) {
			if (DayAnimal) 
				return("猴");
			else 
				return("虎");
		} 
		else if (DayWu.indexOf("卯") != -1) {
			if (DayAnimal) 
				return("雞");
			else 
				return("兔");
		} 
		else if (DayWu.indexOf("辰") != -1) {
			if (DayAnimal) 
				return("狗");
			else 
				return("龍");
		} 
		else if (DayWu.indexOf("巳") != -1) {
			if (DayAnimal) 
				return("豬");
			else 
				return("蛇");
		} 
		else if (DayWu.indexOf("午") != -1) {
			if (DayAnimal) 
				return("鼠");
			else 
				return("馬");
		} 
		else if (DayWu.indexOf("未") != -1) {
			if (DayAnimal) 
				return("牛");
			else 
				return("羊");
		} 
		else if (DayWu.indexOf("申") != -1) {
			if (DayAnimal) 
				return("虎");
			else 
				return("猴");
		} 
		else if (DayWu.indexOf("酉") != -1) {
			if (DayAnimal) 
				return("兔");
			else 
				return("雞");
		} 
		else if (DayWu.indexOf("戌") != -1) {
			if (DayAnimal) 
				return("龍");
			else 
				return("狗");
		} 
		else if (DayWu.indexOf("亥") != -1) {
			if (DayAnimal) 
				return("蛇");
			else 
				return("豬");
		} else
			return("");
	}

	@Override
	public IBinder onBind(Intent intent) {
	      // Returning null means the service can only be started, not bound.
	      return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// From Android O a service started with startForegroundService must call startForeground
		// soon after, or the system stops it; from 8.1 its notification needs a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("widget", ItemStr, NotificationManager.IMPORTANCE_MIN));
		    startForeground(1, new Notification.Builder(this, "widget").setSmallIcon(R.drawable.icon).build());
		}
		Log.e("Service", "onCreate");
		SLaunMonth = "";
		SLaunDay = "";
		// Drawn before the database is opened, which works because CalLaunDay reads no notes.
		updateTimeWidget();
		nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		DatabaseHpr = new DatabaseHelper(this);
		SqlDB = DatabaseHpr.getWritableDatabase(); 
		
		receiver = new TimeReceiver();
		BReceiver= new BootReceiver();
		
		// One receiver object is registered twice with separate filters; a single
		// unregisterReceiver in onDestroy removes both.
		registerReceiver(ScreenOnOff, new IntentFilter(Intent.ACTION_SCREEN_ON));
    	registerReceiver(ScreenOnOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    	
		// Only the first creation while isAlive is false registers the clock receivers; isAlive
		// then also tells onStartCommand to skip its first redraw.
		if (!isAlive) { // 未啟動中
			isAlive = true;
			startClockListener(true);  // 註冊廣播
		}
	}

	/**
	 * number is a percentage scaled to 0–255, so 65 gives 165; every pixel's alpha byte is
	 * replaced and its RGB bits are kept. The result is a new ARGB_8888 bitmap built from the
	 * edited pixels.
	 */
	public Bitmap setAlpha(Bitmap sourceImg, int number) { 
		int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()]; 
		sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0,	sourceImg.getWidth(), sourceImg.getHeight()); // 获得图片的ARGB值 
		number = number * 255 / 100; 
		for (int i = 0; i < argb.length; i++) { 
			argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF); // 修改最高2位的值 
		} 
		sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888); 
		return sourceImg; 
	}
    
    /**
     * Creates and acquires a partial wake lock only when none is held, so repeated calls hold a
     * single lock.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (wakeLock != null) {
            	wakeLock.acquire();
            }
        }
    }
	
    /**
     * Releasing and nulling lets a later acquireWakeLock take a new lock; onDestroy calls this.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
	
	/**
	 * Registers for clock ticks, time changes and time zone changes. With true, both BReceiver and
	 * receiver are registered, as in onCreate; with false, only receiver, as after screen on.
	 */
	public void startClockListener(boolean TimeChangedReciver) {
		Log.e("Service", "startClockListener");
		IntentFilter iTimetick = new IntentFilter();
		iTimetick.addAction(Intent.ACTION_TIME_TICK);
		iTimetick.addAction("android.intent.action.TIME_CHANGED");
		iTimetick.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		iTimetick.addAction(Intent.ACTION_TIME_CHANGED);

        if (TimeChangedReciver) {
    		registerReceiver(BReceiver, iTimetick);
    		registerReceiver(receiver, iTimetick);
        }
        else {
        	registerReceiver(receiver, iTimetick);
        }
	}
	
	/**
	 * On screen on, recreates receiver if it was dropped, registers it and redraws at once, so the
	 * widget is current before the next tick; on screen off, unregisters and nulls it.
	 */
	BroadcastReceiver ScreenOnOff = new BroadcastReceiver() {  // 監視螢幕資訊
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
				Log.e("[BroadcastReceiver]", "Screen ON");
				if (receiver == null)
					receiver = new TimeReceiver();
				startClockListener(false);
				updateTimeWidget();
			}
			else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
				Log.e("[BroadcastReceiver]", "Screen OFF");
				if (receiver != null) {
					unregisterReceiver(receiver);
					receiver = null;
				}
			}
		}
	};
	
	/**
	 * The SNTP request runs on its own thread because Android forbids network access on the main
	 * thread; the timeout is 30000 ms.
	 */
	public void GetNetTime() {			            
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            	SntpClient client = new SntpClient();		            
				if(client.requestTime("time.google.com", 30000)){
					// Current time is the NTP time at the reply plus the time elapsed since that
					// reply, measured on the monotonic elapsedRealtime clock.
					long ntpnow = client.getNtpTime() + SystemClock.elapsedRealtime() - client.getNtpTimeReference();
					Date myDate = new Date(ntpnow);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM");
				    String NetDate = (sdf.format(myDate));
				    StringTokenizer Str = new StringTokenizer(NetDate);
				}else{
					Log.e("UpdateWidgetService", "Time Out !");
				}
            }
        });

        // Start the new thread.
        thread.start();
	}
	
	/**
	 * Rows with alert = 1 from every year are scanned, newest sort_date first, so repeating notes
	 * saved in an earlier year still alert. The first note due this minute raises an alert and
	 * ends the scan, so each call raises at most one. A non-numeric field makes parseInt throw
	 * NumberFormatException, which the SQLException catch does not handle.
	 */
	private void QueryDatabase() {
		try {
			String[] args = { "1" };
			String sortstr = "sort_date" + " desc";
			Cursor cursor = SqlDB.query("CFarmcale2100Note", NoteView.col, "alert = ?", args, null, null, sortstr);
			int num_rows = cursor.getCount();
			// The cursor is advanced only at the end of each pass, so a break leaves it on the
			// matching row.
			cursor.moveToFirst(); 
			if (num_rows != 0) {
				for (int j = 0; j < num_rows; j++) {
	        		String sYear = cursor.getString(cursor.getColumnIndexOrThrow("year"));
	                String sMonth = cursor.getString(cursor.getColumnIndexOrThrow("month"));
	                String sDay = cursor.getString(cursor.getColumnIndexOrThrow("day"));
	                String sLunMonth = cursor.getString(cursor.getColumnIndexOrThrow("lunar_month"));
	                String sLunDay = cursor.getString(cursor.getColumnIndexOrThrow("lunar_day"));
	                String Hour = cursor.getString(cursor.getColumnIndexOrThrow("hour"));
	                String Min = cursor.getString(cursor.getColumnIndexOrThrow("min"));
	                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
	                String Memo = cursor.getString(cursor.getColumnIndexOrThrow("memo"));
	                String Repeat = cursor.getString(cursor.getColumnIndexOrThrow("repeat"));
					// Repeat codes: 0 matches the full solar date, 1 the solar day each month, 2
					// solar month and day each year, 3 the lunar day each month, 4 lunar month and
					// day each year; all also need hour and minute. For example, a code 1 row with
					// day 15, hour 8 and minute 30 alerts at 08:30 on the 15th of each month.
					if ( (Repeat.equals("0")) ) {  // 一次性
						if ( (Year == Integer.parseInt(sYear)) && (Month  == Integer.parseInt(sMonth)) && (DAY == Integer.parseInt(sDay)) && (hour == Integer.parseInt(Hour)) && (min == Integer.parseInt(Min))) {
	
							NoteView_Alert(title, Memo);
							break;
						}
					}
					else if ((Repeat.equals("1")) ) { // 每月
						if (( DAY  == Integer.parseInt(sDay)) &&  (hour == Integer.parseInt(Hour)) && (min == Integer.parseInt(Min))) {
							NoteView_Alert(title, Memo);
							break;
						}
					}
					else if ((Repeat.equals("2")) ) { // 每年
						if (( Month  == Integer.parseInt(sMonth))   &&  (DAY == Integer.parseInt(sDay)) &&  (hour == Integer.parseInt(Hour)) && (min == Integer.parseInt(Min))) {
							NoteView_Alert(title, Memo);
							break;
						}
					}
					else if ((Repeat.equals("3")) ) { // 農曆每月
						if (( LunDay  == Integer.parseInt(sLunDay)) &&  (hour == Integer.parseInt(Hour)) && (min == Integer.parseInt(Min))) {
							NoteView_Alert(title, Memo);
							break;
						}
					}
					else if ((Repeat.equals("4")) ) { // 農曆每年
						// Compares with LunMonth as last written by updateNote or CalLaunDay;
						// updateNote writes it without sign.
						if (( LunMonth  == Integer.parseInt(sLunMonth))   &&  (LunDay == Integer.parseInt(sLunDay)) &&  (hour == Integer.parseInt(Hour)) && (min == Integer.parseInt(Min))) {
							NoteView_Alert(title, Memo);
							break;
						}
					}
					cursor.moveToNext();
			
				}
			}
			cursor.close();
		} 
		catch (SQLException e) {
		}
	}

	/**
	 * Builds a heading with the solar date, and the lunar date when YearID is above zero, then
	 * opens NoteViewAlert with the title, memo and heading in its extras.
	 */
	private void NoteView_Alert(String Title, String Memo) {	
		Bundle b = new Bundle();
		String Str = "";
		
		if (YearID > 0) {
			String DText2 = "";
            if (LunShowMonth < 0) 
            	DText2 = "閏"+ CFarmcale2100.Luarn_Month_Conv(Math.abs(LunShowMonth)); 
            else 
            	DText2 = CFarmcale2100.Luarn_Month_Conv(LunShowMonth); 
			// Month and day are zero-padded, so month 3, day 5 prints as 03/05.
			Str = String .format("%d/%02d/%02d，農曆：%s月%s 記事提醒", Year, Month, DAY, DText2, CFarmcale2100.Luarn_Day_Conv(LunDay));
		} else 
			Str = String .format("%d年 %d 月 %s 日 記 事 提 醒", Year, Month, DAY);
	
		Notification.Builder builder = new Notification.Builder(this);
		Intent intent = new Intent(this, CFarmcale2100.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		builder.setSmallIcon(R.drawable.icon);
		builder.setContentTitle(ItemStr + "提醒您");
		builder.setContentText(Title + "  " + Memo);
		b.putString("STitle", Title);
		b.putString("SMemo", Memo);
		b.putString("Str", Str);
		
		intent = new Intent(this, NoteViewAlert.class); // 带入記事資料
		// NEW_TASK is required to start an activity from a service context; CLEAR_TASK replaces
		// any task already holding that activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	@Override
    public void onDestroy() { 
		super.onDestroy(); 
		// Cleared so that the next onCreate registers the clock receivers again.
		isAlive = false;

		// Each receiver is nulled after it is removed, so the checks skip any that are already
		// gone.
		if(BReceiver != null) {
			unregisterReceiver(BReceiver);
			BReceiver = null;
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if(ScreenOnOff != null) {
			unregisterReceiver(ScreenOnOff);
			ScreenOnOff = null;
		}
		releaseWakeLock();
		// Closing the helper closes the database that it opened in onCreate.
		DatabaseHpr.close();
	}
	
	@Override  
	public int onStartCommand(Intent intent, int flags, int startId) {  
	    super.onStartCommand(intent, flags, startId);      
	    if (isAlive) {
	    	isAlive = false;
	    }
	    else {
	    	if ((intent == null) || (intent.getExtras() == null))
		    	updateTimeWidget();
		}

	    // Returns the base class's default start mode.
	    return super.onStartCommand(intent, flags, startId); 
	 }   
	
	 /**
	  * Returns the Western zodiac sign for a solar month and day using fixed boundaries. For
	  * example, month 1 day 19 falls through to the last branch, and month 1 day 20 matches the
	  * first. A month or day outside every range returns an empty string.
	  */
	 private String Star12(int Month,int Day){
			String Str = "";
			if( (Month == 1 && Day >= 20) || (Month == 2 && Day <= 18) ){
				Str = "水瓶座";
			}
			else if( (Month == 2 && Day >= 19) || (Month == 3 && Day <= 20) ){
				Str = "雙魚座";
			}
			else if( (Month == 3 && Day >= 21) || (Month == 4 && Day <= 19) ){
				Str = "牡羊座";
			}
			else if( (Month == 4 && Day >= 20) || (Month == 5 && Day <= 20) ){
				Str = "金牛座";
			}
			else if( (Month == 5 && Day >= 21) || (Month == 6 && Day <= 21) ){
				Str = "雙子座";
			}
			else if( (Month == 6 && Day >= 22) || (Month == 7 && Day <= 22) ){
				Str = "巨蟹座";
			}
			else if( (Month == 7 && Day >= 23) || (Month == 8 && Day <= 22) ){
				Str = "獅子座";
			}
			else if( (Month == 8 && Day >= 23) || (Month == 9 && Day <= 22) ){
				Str = "處女座";
			}
			else if( (Month == 9 && Day >= 23) || (Month == 10 && Day <= 23) ){
				Str = "天秤座";
			}
			else if( (Month == 10 && Day >= 24) || (Month == 11 && Day <= 22) ){
				Str = "天蠍座";
			}
			else if( (Month == 11 && Day >= 23) || (Month == 12 && Day <= 21) ){
				Str = "射手座";
			}
			else if( (Month == 12 && Day >= 22) || (Month == 1 && Day <= 19) ){
				Str = "摩羯座";
			}
			return Str;
		}
}
