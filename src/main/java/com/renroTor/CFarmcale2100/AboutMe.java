package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AboutMe extends Activity{
  /**
   * This field is static and not final: when WordType is 0 it is overwritten with its translated
   * form, so a later open in the same process starts from the already translated text.
   */
  private static String Copyright = "CFarmCale2100 5.5 Copyright(c) 2011. <br>All Rights Reserved .<br><br>請注意本軟體使用規則 :<br>1. 僅提供 \"參考\" 使用 , 如有 \"錯誤\" 敬請原諒 , 並請告知 !<br>2. 僅提供 \"非商業\" 行為使用 , 如需 \"引用\" , \"出版\" ... 等情況 , 請取得合法授權" ;
  private static final String INFO = "E-Mail : author@mail.example <br>";
  
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aboutme);
    AdView adView =(AdView)this.findViewById(R.id.adView);        
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);        
    TextView Copyrightview = (TextView)findViewById(R.id.Copyright);
    if ( CFarmcale2100.WordType == 0 )
      Copyright = CFarmcale2100.translate(Copyright, CFarmcale2100.Tran2Simp);    
    Copyrightview.setText(Html.fromHtml(Copyright));
    TextView infoview = (TextView)findViewById(R.id.info_textview);
    infoview.setText(Html.fromHtml(INFO));      
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    int base = Menu.FIRST;
    // Menu.FIRST is 1, so this item's id is 2, the value onOptionsItemSelected checks before
    // finishing.
    menu.add(0,base+1,base+1,"返回").setIcon(android.R.drawable.ic_menu_revert);
    return true;
  }  

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int item_id = item.getItemId();
    if ( item_id == 2 ){
      AboutMe.this.finish();
    }
    // Returns false even after finishing, so the selection is not reported as handled.
    return false;
  }
}
