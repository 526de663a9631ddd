/*
 * Converts a solar date and time that the user enters into an 八字 line and a lunar date. onCreate
 * fills the fields with defaults and computes an initial Sun8Words result. The region button
 * stores its pick in LocalSel, which decides which city list the city button offers. The query
 * button parses the fields, takes a longitude from the chosen city text, calls
 * CFarmcale2100.Sun8Words and Calconv, and writes the results to two text views.
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class DateTransfer extends Activity{
  /**
   * Holds the latest Sun8Words result; it is appended to the lunar date line after each query.
   */
  String S8WordTime ;
  /**
   * 0 selects the ChinaCity list; any other value selects TaiWanCity. It starts at 1.
   */
  int LocalSel ;
  int Year,Month,Day;
  
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.datetransfer);

    LocalSel = 1 ;
    EditText yearedit = (EditText)findViewById(R.id.yearedit);
    yearedit.setText("2010");
    EditText monthedit = (EditText)findViewById(R.id.monthedit);
    monthedit.setText("10");
    EditText dayedit = (EditText)findViewById(R.id.dayedit);
    dayedit.setText("10");
    EditText houredit = (EditText)findViewById(R.id.houredit);
    houredit.setText("12");
    EditText minedit = (EditText)findViewById(R.id.minedit);
    minedit.setText("0");
    // The longitude is passed negated (-121.3), the same sign the query path produces by
    // multiplying the parsed city value by -1.
    int [] S8Caltime = { 2010,10,10,12,0,0, };
    S8WordTime = CFarmcale2100.Sun8Words(S8Caltime,-121.3);
  } 
    
  public void onButClick(View view){
    switch ( view.getId() ){
        case R.id.localbt:
          ShowAlertDialogAndList(true);
          break ; 
        case R.id.citybt:
            ShowAlertDialogAndList(false);
            break ; 
        case R.id.query_button:
          try {
            EditText yearedit = (EditText)findViewById(R.id.yearedit);
            // Integer.parseInt throws NumberFormatException if any field is empty or not a whole
            // number; the query is then skipped.
            int yearint = Integer.parseInt(yearedit.getText().toString());
            EditText monthedit = (EditText)findViewById(R.id.monthedit);
            int monthint = Integer.parseInt(monthedit.getText().toString());
            EditText dayedit = (EditText)findViewById(R.id.dayedit);
            int dayint = Integer.parseInt(dayedit.getText().toString());
            EditText houredit = (EditText)findViewById(R.id.houredit);
            int hourint = Integer.parseInt(houredit.getText().toString());
            EditText minedit = (EditText)findViewById(R.id.minedit);
            int minint = Integer.parseInt(minedit.getText().toString());
            TextView Cityview = (TextView)findViewById(R.id.City);
            String CityStr = (String)Cityview.getText();
            // Takes the text after the first "(" up to one character before the first ","; for
            // example, "City(121.5E,25.0N)" gives "121.5". If that text is not a number,
            // Float.parseFloat throws NumberFormatException and the catch below ends the query.
            String LongitudeStr = CityStr.substring(CityStr.indexOf("(")+1, CityStr.indexOf(",")-1);
            int [] S8int = { yearint,monthint,dayint,hourint,minint,0};
            S8WordTime = CFarmcale2100.Sun8Words(S8int, Float.parseFloat(LongitudeStr)*-1 );
            // After the call, the entries of S8int are used as indexes into LunarYear, not as the
            // year, month, day and hour typed in.
            String S8str = "八字 : " +
                           CFarmcale2100.LunarYear[S8int[0]]+"年 "+
                           CFarmcale2100.LunarYear[S8int[1]]+"月 "+
                           CFarmcale2100.LunarYear[S8int[2]]+"日 "+
                           CFarmcale2100.LunarYear[S8int[3]]+"時" ;
            TextView S8 = (TextView)findViewById(R.id.sun8str);
            S8.setText(S8str);
            
            // Index 0 set to 0 marks the input as a solar date and 1 to 3 carry year, month and
            // day; after a successful Calconv, 4 to 6 hold lunar year, month and day.
            int [] DayInfo = new int[11];
            for ( int Index = 0 ; Index < 11 ;Index++ )
              DayInfo[Index] = 0 ;
            DayInfo[0] = 0 ; //公曆
            DayInfo[1] = yearint ;
            DayInfo[2] = monthint ;
            DayInfo[3] = dayint ;
            int Ret = CFarmcale2100.Calconv(DayInfo);
            // Only a positive return updates the lunar line; otherwise the view keeps its previous
            // text.
            if (Ret > 0) {
              // A negative month marks a leap month; for example, -4 gives the prefix "閏" and
              // month 4.
              int Month1 = Math.abs(DayInfo[5]);
              String Leap;
              if (DayInfo[5] < 0)
                Leap = "閏";
              else
                Leap = "";
              String LunarDateStr = String.format("農曆 : %s %d 年 %d 月 %d 日 %s",Leap ,DayInfo[4],Month1,DayInfo[6],S8WordTime);
              TextView LunarDate = (TextView)findViewById(R.id.lunarstr);
              LunarDate.setText(LunarDateStr);
            }
          } catch (NumberFormatException e) {
          }
          break ;        
    }      
  }
  
  /**
   * When Type is true, the dialog lists regions and the pick is stored in LocalSel; when false, it
   * lists the city set that LocalSel chooses, and the pick replaces the City text that the query
   * parses.
   */
  private void ShowAlertDialogAndList(boolean Type){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    if ( Type ) 
      builder.setTitle("請 選 擇 區 域");
    else 
      builder.setTitle("請 選 擇 城 市");
    DialogInterface.OnClickListener ListListener = new DialogInterface.OnClickListener(){  
      public void onClick(DialogInterface dialog,int which) {
        TextView TV ;
        if ( Type ){
          LocalSel = which ;
          TV = (TextView)findViewById(R.id.local);
          TV.setText(PersonSetting.LocalType[which]);          
        }else{
          TV = (TextView)findViewById(R.id.City);
          if ( LocalSel == 0 )
            TV.setText(PersonSetting.ChinaCity[which]);            
          else
            TV.setText(PersonSetting.TaiWanCity[which]);            
        }
      }
    };
    if ( Type) 
      builder.setItems(PersonSetting.LocalType, ListListener );
    else {
      if ( LocalSel == 0 )
        builder.setItems(PersonSetting.ChinaCity, ListListener );
      else 
        builder.setItems(PersonSetting.TaiWanCity, ListListener );
    }
    builder.show();
  }
  
  public void ShowAlertDialog(String CStr, String Title){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(Title);
    builder.setMessage(CStr);
    builder.show();
  }
}
