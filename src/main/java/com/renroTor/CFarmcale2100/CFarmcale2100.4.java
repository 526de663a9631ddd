package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.KeyEvent;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CFarmcale2100 extends Activity {	
    static boolean bReadFile_OK;
    static Calendar calendar;
    static int density;
    static int nQuery_Day;
    static int nQuery_Month;
    static int nQuery_Year;
    /**
     * These static buffers are shared by every instance and call. Each download overwrites Totbuf
     * from index 0.
     */
    static byte[] Expbuff = new byte[800000];
    static byte[] Totbuf = new byte[250000];
    static int[][] n24_Weather = new int[12][3];
    static int WordType = 1;
    static int EraType = 0;
    static int nBackColor = -1;
    static int WinEffice = 0;
    public static ProgressDialog pdialog = null;
    static String SerURL = "";
    int NetWorkSta;
    int nRand;
    int nWeek;
    String[][] SText_File_Str = new String[12][43];
    int[] nDay = new int[12];
    int nKeySelectItem = -1;
    
	@Override
	public Object onRetainNonConfigurationInstance() {
		RetValue rt = new RetValue();
		rt.nQuery_Year = nQuery_Year;
		rt.nQuery_Month = nQuery_Month;
		rt.nQuery_Day = nQuery_Day;
		rt.nWeek = nWeek;
		rt.nKeySelectItem = nKeySelectItem;
		rt.density = density;
		// Values are copied element by element into the retained object, including the static
		// fields.
		for ( int i =0 ; i < 12 ; i ++ )
		     rt.nDay[i] = nDay[i] ;
		for ( int i =0 ; i < 12 ; i ++ )
			for ( int j=0 ; j < 3 ; j++ )
		         rt.n24_Weather[i][j] = n24_Weather[i][j] ;			     
		
		return rt;
	}	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// These are the D-pad up, down, left, right and center codes. They are consumed so the
		// activity ignores them.
		if (keyCode == 22 || keyCode == 21 || keyCode == 19 || keyCode == 20 || keyCode == 23)
		 {	
			return true;
		 }
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(CFarmcale2100.this);
			// 标题
			builder.setTitle("提 示 訊 息");
			// 内容
			builder.setMessage("您 確 定 要 離 開 嗎 ( Y / N ) ?");
			
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) 
					finish();
			    }
			};
			
		    builder.setPositiveButton("確 定 (Y)", listener);
		    builder.setNegativeButton("返 回 (N)", listener);
		    builder.show();
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
		
		// Returning true for Back stops the default close. Only the positive button calls
		// finish().
		return true;
	} 

	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivity = (ConnectivityManager) context
	              .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo net1 = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	      NetworkInfo net2 = connectivity
	              .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	      // This returns false whenever the Wi-Fi info is null, even if mobile data is connected.
	      if (net1 != null && (net1.isAvailable() || (net2 != null && net2.isAvailable())))
	          if (net1.isConnected() || (net2 != null && net2.isConnected())) 
	              return true; 
	      return false;	    
	}	
	
	// Returns true when there is no connected active network
	public static boolean isConnectionAvailable(Context context) {
        boolean connectionAvailable = true;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) connectionAvailable = false;
	    }
        return connectionAvailable;
    }	
	
    public void GetNetWorkSta() 
    {   
      // isConnectionAvailable returns false when a network is connected, so NetWorkSta is 2 when
      // online and 1 when offline.
      if(isConnectionAvailable(CFarmcale2100.this)==false) NetWorkSta=2 ;
      else NetWorkSta=1 ;       
    } //Get NetWorkSta
	
	public void Read_EraType(){
		try {
			FileInputStream MyInput = openFileInput("eratype.txt");
			StringBuffer StingBuff = new StringBuffer();
			int c;
			while ((c=MyInput.read()) != -1) {
				StingBuff.append((char) c);
				}
			MyInput.close();
			String str=StingBuff.toString();
			// Any content other than "1" or "0" gives EraType 2. A missing file writes "0" without
			// changing EraType.
			if (str.equals("1")) EraType=1 ;
			else if (str.equals("0")) EraType=0 ;
			else EraType=2 ;
			}
		catch (FileNotFoundException e) {
			try {
				// Mode 0 is private mode, which replaces any existing file.
				FileOutputStream MyOutPut=openFileOutput("eratype.txt",0);
				BufferedOutputStream OutStream = new BufferedOutputStream(MyOutPut);
				String str= "0" ;
				OutStream.write(str.getBytes());
				OutStream.close();
				MyOutPut.close();
			}
			catch (IOException e2) {}
		}
		catch (IOException e) {}
	}	

	public void Read_WordType(){
		try {
			FileInputStream MyInput = openFileInput("wordtype.txt");
			StringBuffer StingBuff = new StringBuffer();
			int c;
			while ((c=MyInput.read()) != -1) {
				StingBuff.append((char) c);
				}
			MyInput.close();
			String str=StingBuff.toString();
			// Anything other than "0" selects WordType 1.
			if (str.equals("1")) WordType=1 ;
			else if (str.equals("0")) WordType=0 ;
			else WordType=1 ;
			}
		catch (FileNotFoundException e) {
			try {
				FileOutputStream MyOutPut=openFileOutput("wordtype.txt",0);
				BufferedOutputStream OutStream = new BufferedOutputStream(MyOutPut);
				String str= "1" ;
				OutStream.write(str.getBytes());
				OutStream.close();
				MyOutPut.close();
			}
			catch (IOException e2) {}
		}
		catch (IOException e) {}
	}	

	public class ColorAdapterItem {
		int color;
		String name;

		public ColorAdapterItem(int color, String string) {
			this.color = color;
			this.name = string;
		}

		public int getColor() {
			return color;
		}

		public String getDisplayName() {
			return name;
		}
	}
	
	public void Read_BKColor(){
		List<ColorAdapterItem> schemes = new ArrayList<ColorAdapterItem>();
		schemes.add(new ColorAdapterItem(R.color.white,"白色"));
		schemes.add(new ColorAdapterItem(R.color.yellow,"黃色"));
		schemes.add(new ColorAdapterItem(R.color.fuchsia,"紫紅色"));
		schemes.add(new ColorAdapterItem(R.color.red,"紅色"));
		schemes.add(new ColorAdapterItem(R.color.silver,"銀色"));
		schemes.add(new ColorAdapterItem(R.color.gray,"灰色"));
		schemes.add(new ColorAdapterItem(R.color.olive,"橄欖色"));
		schemes.add(new ColorAdapterItem(R.color.purple,"紫色"));
		schemes.add(new ColorAdapterItem(R.color.maroon,"栗色"));		
		schemes.add(new ColorAdapterItem(R.color.aqua,"水藍色"));
		schemes.add(new ColorAdapterItem(R.color.lime,"青檸"));
		schemes.add(new ColorAdapterItem(R.color.teal,"藍綠色"));
		schemes.add(new ColorAdapterItem(R.color.green,"綠色"));
		schemes.add(new ColorAdapterItem(R.color.blue,"藍色"));
		schemes.add(new ColorAdapterItem(R.color.navy,"海軍藍"));
		schemes.add(new ColorAdapterItem(R.color.black,"黑色"));
		schemes.add(new ColorAdapterItem(R.color.LavenderBlush,"薰衣草"));
		schemes.add(new ColorAdapterItem(R.color.PeachPuff,"桃色"));
		schemes.add(new ColorAdapterItem(R.color.Gold,"金色"));
		schemes.add(new ColorAdapterItem(R.color.Pink,"粉紅"));
		schemes.add(new ColorAdapterItem(R.color.LightPink,"淺粉紅"));
		schemes.add(new ColorAdapterItem(R.color.Orange,"橙色"));
		schemes.add(new ColorAdapterItem(R.color.DarkOrange,"深橙色"));
		schemes.add(new ColorAdapterItem(R.color.Coral,"珊瑚"));
		schemes.add(new ColorAdapterItem(R.color.HotPink,"亮粉色"));
		schemes.add(new ColorAdapterItem(R.color.Tomato,"番茄"));	
		schemes.add(new ColorAdapterItem(R.color.OrangeRed,"橙色"));
		schemes.add(new ColorAdapterItem(R.color.DeepPink,"深粉色"));		
		
		try {
			FileInputStream MyInput = openFileInput("bkcolor.txt");
			StringBuffer StingBuff = new StringBuffer();
			int c;
			while ((c=MyInput.read()) != -1) {
				StingBuff.append((char) c);
				}
			MyInput.close();
			String str=StingBuff.toString();
			// The file holds an index into schemes, 0 to 27, with 0 being white. Only IOException
			// is caught, so a non-numeric entry or an out-of-range index throws.
			int n= Integer.parseInt(str) ; 
		    nBackColor = getResources().getColor(schemes.get(n).color);			
			}
		catch (FileNotFoundException e) {
			try {
				FileOutputStream MyOutPut=openFileOutput("bkcolor.txt",0);
				BufferedOutputStream OutStream = new BufferedOutputStream(MyOutPut);
				String str= "0" ;
				OutStream.write(str.getBytes());
				OutStream.close();
				MyOutPut.close();
			}
			catch (IOException e2) {}
		}
		catch (IOException e) {}
	}
	
	public void Read_WinEffect(){
		try {
			FileInputStream MyInput = openFileInput("wineffice.txt");
			StringBuffer StingBuff = new StringBuffer();
			int c;
			while ((c=MyInput.read()) != -1) {
				StingBuff.append((char) c);
				}
			MyInput.close();
			String str=StingBuff.toString();
			int n= Integer.parseInt(str) ; 
			WinEffice=n ;
			}
		catch (FileNotFoundException e) {
			try {
				FileOutputStream MyOutPut=openFileOutput("wineffice.txt",0);
				BufferedOutputStream OutStream = new BufferedOutputStream(MyOutPut);
				String str= "0" ;
				OutStream.write(str.getBytes());
				OutStream.close();
				MyOutPut.close();
			}
			catch (IOException e2) {}
		}
		catch (IOException e) {}
	}
	
    public void	Read_FontSet()
	{
    	try {
			FileInputStream MyInput=openFileInput("fontset.txt");
			StringBuffer StingBuff = new StringBuffer();
			int c;
			while ((c=MyInput.read()) != -1) 
			{
				StingBuff.append((char) c);
			}
			MyInput.close();
			String strFontSet=StingBuff.toString();
			// Codes "0", "1" and "2" map to 160, 240 and 320. Any other content gives 480.
			if (strFontSet.equals("0"))	density=160 ;
			else if (strFontSet.equals("1")) density=240 ;
		    else if (strFontSet.equals("2")) density=320 ;
			else density=480 ;
		}
		catch (FileNotFoundException e) 
		{
			try 
			{
			   String strFontSet=""; 
			   // With no file yet, the current density is saved as a code. For example, 200 is
			   // saved as "0", which reads back as 160 next time.
			   if (density < 240) strFontSet = "0";
			   else if (density < 320) strFontSet = "1";
			   else if (density < 480) strFontSet = "2";
			   else strFontSet = "3";
			   FileOutputStream MyOutPut=openFileOutput("fontset.txt",0);
			   BufferedOutputStream OutStream = new BufferedOutputStream(MyOutPut);
			   OutStream.write(strFontSet.getBytes());
			   OutStream.close();
			   MyOutPut.close();			
			}
			catch (IOException e2) {}
		}
		catch (IOException e) {}  
	}
    
	/**
	 * Only the file's existence is checked here. A missing file is created holding the default
	 * ringtone label, encoded with the platform default charset.
	 */
	public void Read_AlarmMp3(){
		try {
			FileInputStream MyInput = openFileInput("alarmmp3.txt");
			MyInput.close();
		}
		catch (FileNotFoundException e) {
			try {
				FileOutputStream MyOutPut=openFileOutput("alarmmp3.txt",0);
				BufferedOutputStream OutStream = new BufferedOutputStream(MyOutPut);
				String str= "預設鈴聲" ;
				OutStream.write(str.getBytes());
				OutStream.close();
				MyOutPut.close();
			}
			catch (IOException e2) {}
		}
		catch (IOException e) {}		 
	}
    
 /**
  * Returns the byte count written to Totbuf from index 0. It returns -1 for a malformed URL, an
  * I/O error, or a body over 250000 bytes. A status of 400 or above returns 0, which the caller
  * treats as failure.
  */
 public static int GetServerData(String strURL)
 {

	
  int len,i,len1 ;
  URL url = null;
  len=0 ;
  InputStream in = null;
  try {
   url = new URL(strURL);
  } catch (MalformedURLException e1) {
   e1.printStackTrace();
   return -1 ;
  }
  try {
   byte[] data = new byte[256];   
   HttpURLConnection uc = (HttpURLConnection)url.openConnection();
   in = uc.getInputStream();
   uc.connect();  
   if( uc.getResponseCode() < 400 ){
     while ((len1 = in.read(data)) > 0) {
         // This keeps len + len1 within Totbuf. For example, with len 249900 and a 256-byte chunk,
         // only 100 bytes are free, so the call returns -1.
         if (len1 > Totbuf.length - len) {
             Log.e("GetServerData","response too large");
             uc.disconnect();
             in.close();
             return -1;
         }
         for (i = 0; i < len1; i++)  Totbuf[len+i]=data[i];
         len = len+len1;
     }
   } else {
	   Log.e("GetServerData","error");
   }
  
   uc.disconnect();
   in.close();   
  } catch (IOException e) {   
   e.printStackTrace();
   return -1;
  }  
  
  return len ;
 }
    
 public void open_url_12_month(String str_Query_Year,String str_weburl){
   int ExpLen,n,Ci;
   long Tmu1,Tmu2 ;
   Tmu1=System.currentTimeMillis();
   bReadFile_OK=true ;
   String strURL = SerURL; 
   for(n=0;n<12;n++){ 	  
      // nRand is reassigned on every pass, including retries.
      nRand= calendar.get(Calendar.SECOND) + (int)(Math.random()*56921.0) * calendar.get(Calendar.MILLISECOND) + (int)(Math.random()*8326.0) ;
      ExpLen = GetServerData( DateToURL( Integer.parseInt(str_Query_Year) , (n + 1),1,strURL.getBytes()));
      if (ExpLen >0 ) 
       {
         ExpandData(n+1,ExpLen);        
         parser_file(n,false); 
         // The progress bar advances once per month that loads successfully.
         if (pdialog!=null) pdialog.incrementProgressBy(1);
       } 
      else 
    	n-- ;  
      Tmu2 = System.currentTimeMillis() ; 
      // The cast applies to the millisecond difference before dividing, so this is whole seconds.
      // For example, 181500 ms gives 181 and stops the loop.
      Ci = (int)(Tmu2-Tmu1)/1000 ;
      if ( Ci >=180 ) 
      {
    	  // A timeout clears bReadFile_OK. Months already parsed stay in SText_File_Str.
    	  bReadFile_OK=false ;
    	  break ;
      }
   } // **for(n=0;n<12;n++)    
   
 }// **  open_url_12_month

 public void ExpandData(int mon, int Explen)
 {

   String str="";  
   byte[] b = new byte[4096];   
   int Temp_len ;
   Temp_len = ExpandFile(Totbuf,Expbuff,1,0,Explen);
   int m,n,p,q; 
   p = 0;
   q = 0;
   // Only entries 0 to 37 are cleared. Entries 38 to 42 keep earlier values unless this data
   // overwrites them.
   for ( n = 0 ; n < 38 ; n ++) SText_File_Str[mon - 1][n] = "" ;
   // Split the expanded data into lines, dropping the byte before each line feed
   if (Temp_len > Expbuff.length) Temp_len = Expbuff.length;
   for ( m = 0 ; m < Temp_len ; m++ ) 
      {  
          if (Expbuff[m] == (byte)10) 
          {
             // Each line's last byte is dropped, so "AB\r\n" gives p = 3 and the two bytes "AB".
             // An empty line yields an empty string.
             byte[] temp = new byte[p > 0 ? p-1 : 0];
             for (n=0 ; n < temp.length ;n ++ ) temp[n] = b[n] ;
             try {
				str=new String(temp,"Big5");
			} catch (UnsupportedEncodingException e) {				
				e.printStackTrace();
			}
             // At most 43 lines are kept per month. Text after the final line feed is never
             // stored.
             if (q >= 43 ) break ;
             SText_File_Str[mon-1][q] = str ;
             q = q + 1;
             p = 0;
          }         
          else if (p < b.length) {
             b[p] =  (byte)Expbuff[m] ;
 	         p = p + 1 ;
          } 
       }//**for
  }//**ExpandData
 
};
