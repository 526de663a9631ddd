package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import java.util.Calendar;

public class CFarmcale2100 extends Activity {
	public static ScrollLayoutFast root;
	public CFarmcaleDrawView drawview0, drawview1, drawview2;
	public static ProgressDialog pdialog = null;

	private static int START_YEAR;
	int nWeek, NetWorkSta;
	static int nToday_Year, nToday_Mon, nToday_Day;
	static int nQuery_Year, nQuery_Month, nQuery_Day;
	public int nWeek1 = 0, nWeek2 = 0, nWeek3=0;
	public int nQuery_Month1 = 0, nQuery_Month2 = 0, nQuery_Month3=0;
	int nKeySelectItem = -1;
	boolean bKeyDown = false;
	static int nCheck_Network=2;

	WheelView wv_year;
	WheelView wv_month;
	WheelView wv_day;
	
	static int nDialog_Queyr_Yeare, nDialog_Query_Month, nDialog_Query_Day;
	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater inflater = LayoutInflater.from(CFarmcale2100.this);
		final View timepickerview = inflater.inflate(R.layout.datewin, null);

		Button queryButton = (Button) timepickerview.findViewById(R.id.query_button);
		Button todayButton = (Button) timepickerview.findViewById(R.id.today_button);
		final CheckBox DateCheckBox = (CheckBox) timepickerview.findViewById(R.id.DateCheckBox);
		final Spinner KingListSpinner = (Spinner) timepickerview.findViewById(R.id.KingList);
		final EditText yearEdit = (EditText) timepickerview.findViewById(R.id.year_edittext); 
		final EditText monthEdit = (EditText) timepickerview.findViewById(R.id.month_edittext);
		final EditText dayEdit = (EditText) timepickerview.findViewById(R.id.day_edittext);
		
		
		int i, n, sizes;
		String mCurLunarStr;
		
		KingListSpinner.setEnabled(false); 
		DateCheckBox.setChecked(false);
		// Manual year, month, day and spinner entry are only active while the box is checked;
		// otherwise the wheels supply the date.
		DateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    	yearEdit.setEnabled(isChecked); 
		    	monthEdit.setEnabled(isChecked);
		    	dayEdit.setEnabled(isChecked);
		    	KingListSpinner.setEnabled(isChecked); 
		    }
		});
		
		// The spinner holds indices 0..776, one per GetLunarStr(33, i) entry.
		sizes = 777;
		String[] spinnerInfo = new String[sizes];
		for (i = 0; i < sizes; i++) {
			mCurLunarStr = GetLunarStr(33, i);   // 逗號前為選項名稱
			// Every GetLunarStr(33, i) result must contain a comma, or substring(0, -1) throws.
			n = mCurLunarStr.indexOf(",");
			spinnerInfo[i] = mCurLunarStr.substring(0, n);
		}
		
		ArrayAdapter<String> spinnerAdapter = 	new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerInfo);   
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		KingListSpinner.setAdapter(spinnerAdapter);   
		KingListSpinner.setSelection(247);
		KingListSpinner.setOnItemSelectedListener( new Spinner.OnItemSelectedListener() {
			public void onItemSelected( AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String mCurLunarStr;
				String StartLunarStr;
				int n;
				
				// 逗號後為起始年份加兩位數月份
				mCurLunarStr = GetLunarStr(33, arg2);
				n = mCurLunarStr.indexOf(",");
				// The text after the comma is the year followed by exactly two month digits:
				// ",190201" gives year "1902" and month "01".
				StartLunarStr = mCurLunarStr.substring(n + 1, mCurLunarStr.length());
				n = StartLunarStr.length();
				
				yearEdit.setText(StartLunarStr.substring(0, n - 2));
				monthEdit.setText(StartLunarStr.substring(n - 2, n));
				dayEdit.setText("1");
			}
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		AlertDialog.Builder builder = new AlertDialog.Builder(CFarmcale2100.this);
		builder.setView(timepickerview);
		final AlertDialog dialog = builder.create();
		
		showDateTimePicker(timepickerview);
		queryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This is the year before the query. Only a change of year shows the progress
				// dialog and starts a data load; month or day changes just redraw.
				final int nLast_QueueYear = nQuery_Year;
				int nY = nQuery_Year, nM = nQuery_Month, nDD = nQuery_Day, nWT = nWeek;
				String YStr = "", MStr = "", DStr = "";
				if (DateCheckBox.isChecked()) {
					String yearstr = yearEdit.getText().toString();
					String monthstr = monthEdit.getText().toString();
					String daystr = dayEdit.getText().toString();
					// Only lengths are checked here; five characters leave room for a leading
					// minus, as in "-2070", and month and day take one or two digits.
					if (yearstr.length() <= 0 || yearstr.length() > 5 || monthstr.length() <= 0 || monthstr.length() >= 3 || daystr.length() <= 0 || daystr.length() >= 3) {
						ShowAlertDialoger("{ 年,月,日 } 等資料有錯誤,請更正 !","訊息視窗");
						return;
					} else {
						nY = Integer.valueOf(yearstr);
						nM = Integer.valueOf(monthstr);
						nDD = Integer.valueOf(daystr);
						// The year must fall in -2070..2100, the month in 1..12 and the day in
						// 1..31. The day is bounded by 31 for every month.
						if (nY <= 2100 && nY >= -2070 && nM <= 12 && nM >= 1 && nDD <= 31 && nDD >= 1) {   // 2100年12月31日
							nY = Integer.valueOf(yearstr);
							nM = Integer.valueOf(monthstr);
							nDD = Integer.valueOf(daystr);
						} else {
							ShowAlertDialoger("{ 年,月,日 } 等資料有錯誤,請更正 !","訊息視窗");
							return;
						}
					}
				} else {
					// The wheel index is offset by START_YEAR. Results of zero or below move down
					// one more, so year 0 never comes out: 0 becomes -1 and -5 becomes -6.
					nY = wv_year.getCurrentItem() + START_YEAR;
					if(nY<=0)
						nY=nY-1;
					nM = wv_month.getCurrentItem() + 1;
					nDD = wv_day.getCurrentItem() + 1;
				}
				nDialog_Queyr_Yeare = nQuery_Year = nY;
				nDialog_Query_Month = nQuery_Month = nM;
				nDialog_Query_Day = nQuery_Day = nDD;

				// Years 1–9 are padded to two digits, so 5 becomes "05"; other years, including
				// negative ones, print as they are.
				if (nQuery_Year >= 1 && nQuery_Year < 10)
					YStr = String.format("%02d", nQuery_Year);
				else
					YStr = String.format("%d", nQuery_Year);
				
				MStr = String.format("%02d", nQuery_Month);
				DStr = String.format("%02d", nQuery_Day);
				// Days map to week rows: 1–7 gives 0, 8–14 gives 1, 15–21 gives 2, 22–28 gives 3
				// and 29–31 gives 4.
				if (nQuery_Day <= 7)   { nWeek = 0; }
				else if ( nQuery_Day >  7  && nQuery_Day <= 14 ) { nWeek = 1; } 
				else if ( nQuery_Day > 14  && nQuery_Day <= 21 ) { nWeek = 2; }
				else if ( nQuery_Day > 21  && nQuery_Day <= 28 ) { nWeek = 3; }
				else if ( nQuery_Day >28) { nWeek = 4; }
				
				if (nQuery_Year != nLast_QueueYear) {
					if (GetCurrScrDir() == true)
						CFarmcale2100.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					else
						CFarmcale2100.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					// Years before 1900 are downloaded and need the network. If it is not
					// connected, only the year is rolled back; the month and day already hold the
					// new values.
					if(nQuery_Year<1900 && nCheck_Network==2) {
						GetNetWorkSta();
						if(NetWorkSta!=2) {
							nQuery_Year = nLast_QueueYear;
							OK_Dlg("網路未連線 , 請先連上網路...");
							return;
						}		
					}
					pdialog = new ProgressDialog(CFarmcale2100.this);
					pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pdialog.setTitle("請  稍  後 !");
					
					if(nQuery_Year<1900)   pdialog.setMessage("資  料 下 載  中 ...");
					else                            pdialog.setMessage("資  料 載 入 中 ...");
					
					pdialog.setProgress(0);
					pdialog.setMax(12);
					// The dialog cannot be cancelled, so "離開" is the only way out and it closes
					// the activity. The search key is also swallowed so it cannot interrupt.
					pdialog.setCancelable(false);
					pdialog.setButton("離開", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish(); 
						}
					});
					pdialog.show();
					pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_SEARCH)  return true;  
							
							return false;
						};
					});
				}
				
				// Final copies are needed so the worker thread can read these values.
				final int nYY = nQuery_Year;
				final String YStr1 = YStr, DStr1 = DStr;
				new Thread() {
					public void run() {
						// Only a change of year loads data: years before 1900 use
						// open_url_12_month, later years use open_url with today's month.
						if(nYY!=nLast_QueueYear) {
							if(nYY<1900) 
								open_url_12_month(YStr1,DStr1);
							else
								open_url(nQuery_Year, nToday_Mon);
						}
						// {{ 支援 Multi-Thread 之 UI update , 這一段一定要寫在這裡, 不能拿到 run 外面 }}
						CFarmcale2100.this.runOnUiThread(new Runnable() {
							public void run() {
								if(nYY!=nLast_QueueYear) {
									pdialog.dismiss(); 
									CFarmcale2100.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);	
								}
								nWeek1 = nWeek;   nWeek2 = nWeek; nWeek3 = nWeek;
								nQuery_Month1 = nQuery_Month;   nQuery_Month2 = nQuery_Month; nQuery_Month3 = nQuery_Month;
								bKeyDown = true;
								// Weekday column within the week row, with 0 remapped to 6: day 7
								// gives 6, day 8 gives 0 and day 15 gives 0.
								nKeySelectItem = (nQuery_Day % 7) - 1;
								if(nKeySelectItem==-1)  nKeySelectItem = 6;
								SearchDate(nWeek, nWeek, nKeySelectItem, nKeySelectItem,  nQuery_Year, nQuery_Month, nQuery_Day, nQuery_Year, nQuery_Month, nQuery_Day);
								root.invalidate();	
								drawview0.postInvalidate(); drawview1.postInvalidate(); drawview2.postInvalidate();
							}
						});
				      }	
				}.start();
				// The picker closes at once while the worker thread keeps running.
				dialog.dismiss();
			}
		});

		todayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int nY = nQuery_Year, nM = nQuery_Month, nDD = nQuery_Day, nWT = nWeek;
				Calendar c = Calendar.getInstance();
				
				nToday_Year = c.get(Calendar.YEAR);
				nToday_Mon = c.get(Calendar.MONTH) + 1;
				nToday_Day = c.get(Calendar.DAY_OF_MONTH);
				
				if(nToday_Day<=7)   { nWeek = 0; }
				else if ( nToday_Day >  7  && nToday_Day <= 14 ) { nWeek = 1; } 
				else if ( nToday_Day > 14  && nToday_Day <= 21 ) { nWeek = 2; }
				else if ( nToday_Day > 21  && nToday_Day <= 28 ) { nWeek = 3; }
				else if ( nToday_Day >28) { nWeek = 4; }
				
				// The Today button reloads data only when today's year differs from the one
				// currently shown.
				if (nToday_Year != nQuery_Year) {
					if (GetCurrScrDir() == true)
						CFarmcale2100.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					else
						CFarmcale2100.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					pdialog = new ProgressDialog(CFarmcale2100.this);
					pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pdialog.setTitle("請  稍  後 !");
					pdialog.setMessage("資  料 載 入 中 ...");
					pdialog.setProgress(0);
					pdialog.setMax(12);
					pdialog.setCancelable(false);
					pdialog.setButton("離開", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish(); 
						} 
					});
					pdialog.show();
					pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_SEARCH)  return true;   //攔截，不再將此事件【繼續傳遞】下去
							return false;
						};       
					});
				}
				
				new Thread() {
					public void run() {
						// The query fields are set on the worker thread before open_url runs and
						// before the UI redraw reads them.
						if(nToday_Year!=nQuery_Year) {
							nQuery_Year = nToday_Year;  nQuery_Month = nToday_Mon; nQuery_Day = nToday_Day;
							open_url(nQuery_Year, nToday_Mon);
						} else {
							nQuery_Month = nToday_Mon; nQuery_Day = nToday_Day;
						}
						
						// {{ 支援 Multi-Thread 之 UI update , 這一段一定要寫在這裡, 不能拿到 run 外面 }}
						CFarmcale2100.this.runOnUiThread(new Runnable() {
							public void run() {
								pdialog.dismiss(); 
								CFarmcale2100.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
								nWeek1 = nWeek;   nWeek2 = nWeek;   nWeek3 = nWeek;
								nQuery_Month1 = nToday_Mon;   nQuery_Month2 = nToday_Mon; nQuery_Month3 = nToday_Mon;
			
								bKeyDown = true;
								nKeySelectItem = (nToday_Day%7)-1;
								if(nKeySelectItem==-1)  nKeySelectItem = 6;
								SearchDate(nWeek, nWeek, nKeySelectItem, nKeySelectItem,  nQuery_Year, nQuery_Month, nQuery_Day, nQuery_Year, nQuery_Month, nQuery_Day);
								root.invalidate();
								// ===== 上下左右日期都要配合改變 ==========================  
								drawview0.postInvalidate(); drawview1.postInvalidate(); drawview2.postInvalidate();
							}
						});
				      }	
				}.start();
			dialog.dismiss();
		}});
		return dialog;
	}
}
