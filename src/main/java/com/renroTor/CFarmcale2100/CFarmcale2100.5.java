package com.renroTor.CFarmcale2100;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class CFarmcale2100 extends Activity {
	/**
	 * This is the lookup table passed to translate whenever WordType is 0. With the default
	 * WordType of 1, text is left as read.
	 */
	public static final Map Tran2Simp = new HashMap();

	/**
	 * Static per-month tables indexed [month 0–11][day index 0–32] and shared by all instances.
	 * SLine25 to SLine39 hold a single value per month.
	 */
	static String[][] SLine1_Str = new String[12][33];
	static String[][] SLine2_Str = new String[12][33];
	static String[][] SLine3_Str = new String[12][33];
	static String[][] SLine4_Str = new String[12][33];
	static String[][] SLine5_Str = new String[12][33];
	static String[][] SLine6_Str = new String[12][33];
	static String[][] SLine7_Str = new String[12][33];
	static String[][] SLine8_Str = new String[12][33];
	static String[][] SLine9_Str = new String[12][33];
	static String[][] SLine10_Str = new String[12][33];
	static String[][] SLine11_Str = new String[12][33];
	static String[][] SLine12_Str = new String[12][33];
	static String[][] SLine13_Str = new String[12][33];
	static String[][] SLine14_Str = new String[12][33];
	static String[][] SLine15_Str = new String[12][33];
	static String[][] SLine16_Str = new String[12][33];
	static String[][] SLine17_Str = new String[12][33];
	static String[][] SLine18_Str = new String[12][33];
	static String[][] SLine19_Str = new String[12][33];
	static String[][] SLine20_Str = new String[12][33];
	static String[][] SLine21_Str = new String[12][33];
	static String[][] SLine22_Str = new String[12][33];
	static String[][] SLine23_Str = new String[12][33];
	static String[][] SLine24_Str = new String[12][33];
	static String[][] SLine25_Str = new String[12][1];
	static String[][] SLine26_Str = new String[12][1];
	static String[][] SLine27_Str = new String[12][1];
	static String[][] SLine28_Str = new String[12][1];
	static String[][] SLine29_Str = new String[12][1];
	static String[][] SLine30_Str = new String[12][1];
	static String[][] SLine31_Str = new String[12][1];
	static String[][] SLine32_Str = new String[12][1];
	static String[][] SLine33_Str = new String[12][1];
	static String[][] SLine34_Str = new String[12][1];
	static String[][] SLine35_Str = new String[12][1];
	static String[][] SLine36_Str = new String[12][1];
	static String[][] SLine37_Str = new String[12][1];
	static String[][] SLine38_Str = new String[12][1];
	static String[][] SLine39_Str = new String[12][1];
	static String[][] SLine44_Str = new String[12][33];
	static String[][] SLine45_Str = new String[12][33];
	static String[][] SLine46_Str = new String[12][33];
	static String[][] SLuanMonth_Str = new String[12][33];

	/**
	 * These are the raw text rows for each month, read one row per table. Each row is split on
	 * whitespace.
	 */
	String[][] SText_File_Str = new String[12][43];

	int[] nDay = new int[12];

	static int[][] n24_Weather = new int[12][3];
	static int WordType=1;
	
	static int nQuery_Year=0;
	static int nServer_Year=0;
    
	// 解析檔案: 將一個月的文字行拆成各個表格
	public void parser_file(int Month,boolean Bype2) 
	{
		nDay[Month] = 0;
		for (int i = 0; i < 3; i++)
		{
			// -1 means no solar term is recorded in that slot. Up to three per month are kept.
			n24_Weather[Month][i] = -1;
		}
		// 初始化陽農轉換
		for (int i = 0; i < 33; i++)
		{
			SLuanMonth_Str[Month][i] = null;
		}
	    // Any exception from here on ends parsing for this month. Tables filled so far keep their
	    // values.
	    try{
		  //----------------------------------------------------------
		  boolean EndDay = false;
		  //第1行
	      StringTokenizer st = new StringTokenizer(SText_File_Str[Month][0]);
	      //while the line have "space"
	      while (st.hasMoreTokens()) {
	    	// Row 1 is read in blocks of 33 tokens. "Ed" marks the end of the month and is stored
	    	// as "". Only tokens before it count as days, so nDay sets how many tokens every later
	    	// day row must supply.
	    	for(int j=33; j>0; j--)
	    	{
	            SLine1_Str[Month][33-j] = st.nextToken();
	            //檢查月底是否有 "Ed"
	  	        if ( SLine1_Str[Month][33-j].equals("Ed") ) {
			       SLine1_Str[Month][33-j]="";
			       EndDay=true;
	  	        }
	  	        else{
	  	    	   if ( !EndDay ) {
	  	    		   nDay[Month]++;
	  	    	   }
	  	        }
	    	}
	      } 
	      
          //第2行，"七" 標示節氣所在的日期
		  StringTokenizer st2 = new StringTokenizer(SText_File_Str[Month][1]);
	      //while the line have "space"
	      if (st2.hasMoreTokens())
	      {
		      int i=0;
		      // Index 33-j runs 0 … nDay-1, e.g. nDay 30 gives 0 … 29. Each day row needs at least
		      // nDay tokens.
		      for(int j=33; j>(33-nDay[Month]); j--)
		    	{
		            SLine2_Str[Month][33-j] = st2.nextToken();
		  	        if ( SLine2_Str[Month][33-j].equals("七") ) {
		  	        	// The index of each "七" is recorded as a solar-term day. Slots left at -1
		  	        	// mean there is no such term.
		  	        	n24_Weather[Month][i]=33-j;
		  	        	i++;
		  	        }
		    	}
	      }
		  //----------------------------------------------------------
		  //第3行
	      StringTokenizer st3 = new StringTokenizer(SText_File_Str[Month][2]);
	      //while the line have "space"
		  if (st3.hasMoreTokens())
		  {
			  for(int j=33; j>(33-nDay[Month]); j--)
			  {
				SLine3_Str[Month][33-j] = st3.nextToken();
			  }
		  }
		  //----------------------------------------------------------
		  // 節氣附加文字所在的行
		  int nStR=27;
		  int nEnD=32;
		  // The Bype2 layout stores the term suffix texts in rows 21 and 22, instead of 27 and 32.
		  if (Bype2) {
		  	  nStR=21;
		  	  nEnD=22;
		  }
		  
          StringTokenizer st44 = new StringTokenizer(SText_File_Str[Month][nStR]);
          if ( st44.hasMoreTokens()) {
        	  SLine28_Str[Month][0]=st44.nextToken(); 
          }
        
          //-------- Begin
          if (n24_Weather[Month][1]!=-1) {
        	  // 本月有第二個節氣
              StringTokenizer st45 = new StringTokenizer(SText_File_Str[Month][nEnD]);
              // The second suffix is read only when a second solar term was found in row 2.
              if ( st45.hasMoreTokens()) {
            	  SLine33_Str[Month][0]=st45.nextToken(); 
              }
          }
          //-------- end
		  //第4行，農曆
		  StringTokenizer st4 = new StringTokenizer(SText_File_Str[Month][3]);
		  String strMonth="";
		  boolean bLuan_Move=false;
		  boolean bLuanMonth_Move=false;
		  String SSubStr=null;
	      // while the line have "space"
		  if (st4.hasMoreTokens())
		  {
			  for(int j=33; j>(33-nDay[Month]); j--)
			  {
			     String sLuanMonth = st4.nextToken();
			     if (!sLuanMonth.equals("*")) {
			       if ( sLuanMonth.length()>2 )
			       {
			    	  SSubStr=sLuanMonth.substring(0,2);
			          String SSubStr3=sLuanMonth.substring(0,3);
			          // A "農曆" token starts a new lunar month, unless it falls on a solar-term
			          // day. The two characters at index 3–4, with "+" removed, are kept as the
			          // month number. A "農曆閏" token marks a leap month: the number is taken from
			          // index 4–5 and stored negated, e.g. 4 becomes "-4". Days after it inherit
			          // the last month seen.
			          if ( (SSubStr.equals("農曆") && !SSubStr3.equals("農曆閏")) &&
			         	   ((33-j)!=n24_Weather[Month][0] && (33-j)!=n24_Weather[Month][1] && (33-j)!=n24_Weather[Month][2]) ) {
			         	  strMonth=sLuanMonth.substring(3,5).replace("+","");
			        	  SLuanMonth_Str[Month][33-j]=strMonth;
			        	  bLuan_Move=true;
			          }
	                  else if  (SSubStr3.equals("農曆閏") &&
	                		  ((33-j)!=n24_Weather[Month][0] && (33-j)!=n24_Weather[Month][1] && (33-j)!=n24_Weather[Month][2]) ) {
				          strMonth=sLuanMonth.substring(4,6).replace("+","");
			        	  SLuanMonth_Str[Month][33-j]=String.valueOf(Integer.parseInt(strMonth)*(-1));
				          bLuan_Move=true;
			        	  bLuanMonth_Move=true;   
			          }
	                  else if  (bLuan_Move) {  
			                    if ( !bLuanMonth_Move )
			        	          SLuanMonth_Str[Month][33-j]=strMonth;
			        	        else
			        	          SLuanMonth_Str[Month][33-j]=String.valueOf(Integer.parseInt(strMonth)*(-1));	  
	      	                 }
			       }
			       else {
                         if (bLuan_Move) {
                        	 if (!bLuanMonth_Move) 
			        	        SLuanMonth_Str[Month][33-j]=strMonth;
                        	 else
			        	        SLuanMonth_Str[Month][33-j]=String.valueOf(Integer.parseInt(strMonth)*(-1));
                         }
			       }
			       //Display word
                   SLine4_Str[Month][33-j] = sLuanMonth.replace("+","");
		           if ( WordType==0 ) { //CHT->CHS
                       SLine4_Str[Month][33-j] = translate(SLine4_Str[Month][33-j],Tran2Simp); 
		           }
			     }
			     else {
		               SLine4_Str[Month][33-j] = "";
		               if (bLuan_Move) {
		        	       if ( !bLuanMonth_Move ) 
		        	          SLuanMonth_Str[Month][33-j]=strMonth;
		        	       else
		        	          SLuanMonth_Str[Month][33-j]=String.valueOf(Integer.parseInt(strMonth)*(-1));
		               }
			      }
			    }
	      } 
		  
		  //Find SLuanMonth first begin
		  int nMax_SLuanMonth_Idx=0;
		  int nLuan_J=33;
		  for(; nLuan_J>(33-nDay[Month]); nLuan_J--)
		  {
		     if (SLuanMonth_Str[Month][33-nLuan_J]!=null)
		     {
		    	 if ( !bLuanMonth_Move ) {
		           nMax_SLuanMonth_Idx=Integer.parseInt(SLuanMonth_Str[Month][33-nLuan_J])-1;
		           if (nMax_SLuanMonth_Idx==0) nMax_SLuanMonth_Idx=12;
		    	 }
		    	 else
			       nMax_SLuanMonth_Idx=Integer.parseInt(SLuanMonth_Str[Month][33-nLuan_J])*(-1);	 
				 break;
		     }
		  }
		  // For this query year, February's days without a month are all set to "1" rather than
		  // taking the previous-month rule.
		  if ( nQuery_Year==-7 && Month==1) {
			  for(int j=33; j>(33-nDay[Month]); j--)
			  {
			     if (SLuanMonth_Str[Month][33-j]==null)
			    	 SLuanMonth_Str[Month][33-j]="1"; 
			  }
		  }
		  else  {
			  // 第一個已知月份之前的日子屬於上一個月
			  for(int j=33; j>nLuan_J; j--)
			  {
			     if (SLuanMonth_Str[Month][33-j]==null)
			    	 SLuanMonth_Str[Month][33-j]=Integer.toString(nMax_SLuanMonth_Idx); 
			  }
		  }
		  //Find SLuanMonth first end
          //Conver to Luar
		  Luarn_Conv(Month);
		  
		  int TmpI=1;
		  // 農曆節日後加上節氣文字
	      for(int j=33; j>(33-nDay[Month]); j--)
	      {
  		    // Data from the file is used only for years up to nServer_Year, plus January and
  		    // February (Month 0 or 1) of the following year. This test is the exact negation of
  		    // the one used in later rows. Outside that range, row 4 text is blanked here, and
  		    // later rows get "" or "＊" instead of tokens.
  		    if ( !(nQuery_Year>nServer_Year) || (nQuery_Year==(nServer_Year+1) && Month<=1) )
  		    {
  		    	for(int i=0;i<LunarHolDay.length;i++){ 
  		    		if (SLine4_Str[Month][33-j].indexOf(LunarHolDay[i])!=-1)
  		            {
  		    			// The first holiday found in the month gets the first term's suffix
  		    			// (SLine28). Every later one gets the second term's suffix (SLine33).
  		    			// String.replace changes every occurrence in the cell.
  		    			if ( TmpI==1 ) {
  	  		    		  SLine4_Str[Month][33-j]=SLine4_Str[Month][33-j].replace(LunarHolDay[i],
  	  		    				  LunarHolDay[i]+SLine28_Str[Month][0]);
  	  		    		  TmpI=TmpI+1;
  	  		    		  break;
  		    			}
  		    			SLine4_Str[Month][33-j]=SLine4_Str[Month][33-j].replace(LunarHolDay[i],
	  		    				  LunarHolDay[i]+SLine33_Str[Month][0]); 
  		    			break;
  		            }
   		    	} 
  		    }
  		    else {
  		    	SLine4_Str[Month][33-j]="";
  		    }
	     }
	      

	      //第5行
          StringTokenizer st5 = new StringTokenizer(SText_File_Str[Month][4]);
	      int [] intDate = new int[11];
	      //國曆逐日轉農曆
	      int nLuarDate=1;
	      //while the line have "space"
	      if (st5.hasMoreTokens())
	      {
		      for(int j=33; j>(33-nDay[Month]); j--)
		      {
	  		    if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) {
	  		    	int nPos=33-j;
		  		    // The out-of-range path writes only matched days, so all 33 slots are cleared
		  		    // once at the first day. This stops labels from an earlier parse from
		  		    // remaining.
		  		    if (nPos==0)
		  		    {
		  		       for(int i=0; i<33;i++)
		  		    	   SLine5_Str[Month][i]="";
		  		    }
	                //陽曆轉陰曆
		  		    intDate[0]=0;
		  		    // The month is passed 1-based and the day is nLuarDate, which counts 1, 2, …
		  		    // once per day.
		  		    intDate[1]=nQuery_Year;
		  		    intDate[2]=Month+1;
		  		    intDate[3]=nLuarDate;
			        if (Calconv(intDate)>0) {
			        	// Calconv's results at index 5 and 6 are formatted as four digits, e.g. 3
			        	// and 5 give "0305". This is matched against the first four characters of
			        	// each RedLetterDay entry, and the rest of the entry is the label.
			        	String sMonthDay=String.format("%02d%02d",intDate[5],intDate[6]);
			        	if (intDate[5]>0) {
			        		for (int p=0; p<121; p++) {
				        		if (NoteView.RedLetterDay[p].substring(0,4).equals(sMonthDay))  {
				        		   // 節氣佔用的位置之後往後移
				        		   if ( n24_Weather[Month][0]!=-1 && nPos>=n24_Weather[Month][0])
				        			   nPos++;
				        		   if ( n24_Weather[Month][1]!=-1 && nPos>=n24_Weather[Month][1])
				        			   nPos++;
				        		   SLine5_Str[Month][nPos]=NoteView.RedLetterDay[p].substring(4,NoteView.RedLetterDay[p].length());
					        	   break;
				        		}
			        		}
			        	}
			        }
	  		    }
	  		    else {
	  		    	// Tokens are consumed only on the in-range path. Each row has its own
	  		    	// tokenizer, so skipping them affects no other row.
	  		    	String sCh=st5.nextToken();
	  		    	if ( sCh.equals("*") ) {
	  		    		SLine5_Str[Month][33-j]="";
	  		    	}
	  		    	else {
	  		    		SLine5_Str[Month][33-j]=sCh.replace("+","");
	  		    		if ( WordType==0 ) { //CHT->CHS
	  		    			SLine5_Str[Month][33-j] = translate(SLine5_Str[Month][33-j],Tran2Simp); 
	  		    		}
	  		    	}
	  		    }
	                
	  		    nLuarDate++;
		      }
	      }	      
	      //第6行
          StringTokenizer st6 = new StringTokenizer(SText_File_Str[Month][5]);
		  if (st6.hasMoreTokens()) {
		      for(int j=33; j>(33-nDay[Month]); j--)
		      {
		    	 SLine6_Str[Month][33-j] = st6.nextToken();
		      }
          }
	      
		  //第7行
          StringTokenizer st_7 = new StringTokenizer(SText_File_Str[Month][6]);
		  if (st_7.hasMoreTokens()){
		      for(int j=33; j>(33-nDay[Month]); j--){
	    		  if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) SLine7_Str[Month][33-j]="＊";
	    		  else SLine7_Str[Month][33-j] = st_7.nextToken();
			 }
	      }
		  //第8行
		  StringTokenizer st_8 = new StringTokenizer(SText_File_Str[Month][7]);
		  if (st_8.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--) {
	              SLine8_Str[Month][33-j] = st_8.nextToken();
	              if ( WordType==0 ) { //CHT->CHS
	                  SLine8_Str[Month][33-j] = translate(SLine8_Str[Month][33-j], Tran2Simp); 
			      }
			  }
          }
		  //第9行
		  StringTokenizer st_9 = new StringTokenizer(SText_File_Str[Month][8]);
		  if (st_9.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--) {
				  SLine9_Str[Month][33-j] = st_9.nextToken();
                  if ( WordType==0 ) { //CHT->CHS
                      SLine9_Str[Month][33-j] = translate(SLine9_Str[Month][33-j],Tran2Simp); 
		          }
			  }
		  }
		  
	      //第10行
		  StringTokenizer st_10 = new StringTokenizer(SText_File_Str[Month][9]);
		  if (st_10.hasMoreTokens()){
		      for(int j=33; j>(33-nDay[Month]); j--){
		          SLine10_Str[Month][33-j] = st_10.nextToken();
	              if ( WordType==0 ) { //CHT->CHS
	                  SLine10_Str[Month][33-j] = translate(SLine10_Str[Month][33-j],Tran2Simp); 
			      }
		      }
          }		  
		  
		  //第11行
		  StringTokenizer st_11 = new StringTokenizer(SText_File_Str[Month][10]);
		  if (st_11.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--){
				  if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) SLine11_Str[Month][33-j]="＊";
		          else SLine11_Str[Month][33-j] = st_11.nextToken();
			  }
          }
	      
		  //第12行
		  StringTokenizer st_12 = new StringTokenizer(SText_File_Str[Month][11]);
		  if (st_12.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--){
				  if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) SLine12_Str[Month][33-j]="";
		          else SLine12_Str[Month][33-j] = st_12.nextToken();
			  }
          }
	      //第13行
		  StringTokenizer st_13 = new StringTokenizer(SText_File_Str[Month][12]);
		  if (st_13.hasMoreTokens()){
			   for(int j=33; j>(33-nDay[Month]); j--){
				   if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) SLine13_Str[Month][33-j]="";
		           else SLine13_Str[Month][33-j] = st_13.nextToken();
			   }
          }		  
		  
		  //第14行
		  StringTokenizer st_14 = new StringTokenizer(SText_File_Str[Month][13]);
		  if (st_14.hasMoreTokens()){
			   for(int j=33; j>(33-nDay[Month]); j--){
				   if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) SLine14_Str[Month][33-j]="";
		           else SLine14_Str[Month][33-j] = st_14.nextToken();
			   }
          }	
		  
		  //第15行
		  StringTokenizer st_15 = new StringTokenizer(SText_File_Str[Month][14]);
		  if (st_15.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--){
				  String sCh=st_15.nextToken();
		          if ( sCh.equals("*") ) {
		              SLine15_Str[Month][33-j] ="";
		          }
		          else {
                      SLine15_Str[Month][33-j] = sCh.replace("+","");
                      if ( WordType==0 ) { //CHT->CHS
                          SLine15_Str[Month][33-j] = translate(SLine15_Str[Month][33-j],Tran2Simp); 
	         		  }
			      }
			  }
          }		  
		  
		  //第16行
		  StringTokenizer st_16 = new StringTokenizer(SText_File_Str[Month][15]);
		  if (st_16.hasMoreTokens()){
		      for(int j=33; j>(33-nDay[Month]); j--){
			      if ( (nQuery_Year>nServer_Year) && (nQuery_Year!=(nServer_Year+1) || Month>1) ) {
			    	  SLine16_Str[Month][33-j]="";
			      }
			      else {
				      String sCh=st_16.nextToken();
				      if ( sCh.equals("*") ) {
				          SLine16_Str[Month][33-j]="";
			          }
				      else {
			              SLine16_Str[Month][33-j]=sCh.replace("+","");
			              if ( WordType==0 ) { //CHT->CHS
			                  SLine16_Str[Month][33-j] = translate(SLine16_Str[Month][33-j],Tran2Simp); 
		         		  }
			          }
			      }
			  }
          }	
	      
		  // The 宜/不宜 rows are 16/17 in the Bype2 layout and 20/21 otherwise. Rows 17–20 are read
		  // only in the longer layout.
		  int nDie=16; // 宜/不宜 所在的行
		  if ( !Bype2 ){
			  nDie=20;
		      //第17行
			  StringTokenizer st_17 = new StringTokenizer(SText_File_Str[Month][16]);
			  if (st_17.hasMoreTokens()) {
			      for(int j=33; j>(33-nDay[Month]); j--)
				  {
					   SLine17_Str[Month][33-j] = st_17.nextToken();
				  }
              }
			  
			  //第18行
			  StringTokenizer st_18_1 = new StringTokenizer(SText_File_Str[Month][17]);
			  if (st_18_1.hasMoreTokens()) {
			      for(int j=33; j>(33-nDay[Month]); j--)
				  {
					   SLine18_Str[Month][33-j] = st_18_1.nextToken();
				  }
              }
              //第19行
			  StringTokenizer st_18_2 = new StringTokenizer(SText_File_Str[Month][18]);
			  if (st_18_2.hasMoreTokens()) {
			      for(int j=33; j>(33-nDay[Month]); j--)
				  {
					   SLine19_Str[Month][33-j] = st_18_2.nextToken();
	                   if ( WordType==0 ) { //CHT->CHS
	                       SLine19_Str[Month][33-j] = translate(SLine19_Str[Month][33-j],Tran2Simp); 
			           }
				  }
              }
			  
              //第20行
			  StringTokenizer st_18_3 = new StringTokenizer(SText_File_Str[Month][19]);
			  if (st_18_3.hasMoreTokens()) {
			      for(int j=33; j>(33-nDay[Month]); j--)
				  {
					   SLine20_Str[Month][33-j] = st_18_3.nextToken();
	                   if ( WordType==0 ) { //CHT->CHS
	                       SLine20_Str[Month][33-j] = translate(SLine20_Str[Month][33-j],Tran2Simp); 
			           }
				  }
              }
		  }

		  //宜
		  StringTokenizer st19 = new StringTokenizer(SText_File_Str[Month][nDie]);
		  if (st19.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--)
			  {
				  SLine21_Str[Month][33-j] = st19.nextToken();
				  SLine21_Str[Month][33-j] =  SLine21_Str[Month][33-j].replace("+","");
	              if ( WordType==0 ) { //CHT->CHS
	                  SLine21_Str[Month][33-j] = translate(SLine21_Str[Month][33-j],Tran2Simp); 
			      }
			  }
	      }

		  //不宜
		  StringTokenizer st20 = new StringTokenizer(SText_File_Str[Month][nDie+1]);
		  if (st20.hasMoreTokens()){
			  for(int j=33; j>(33-nDay[Month]); j--)
			  {
				  SLine22_Str[Month][33-j] = st20.nextToken();
	              if ( WordType==0 ) { //CHT->CHS
	            	  SLine22_Str[Month][33-j] = translate(SLine22_Str[Month][33-j],Tran2Simp); 
			      }
			  }
	      }
		  
		  // The rows for SLine25 and the comma-split text are 18/19 in the Bype2 layout and 24/25
		  // otherwise.
		  nDie=18;
		  if ( !Bype2 ){
			  nDie=24;
		      //第23行
              StringTokenizer st_23 = new StringTokenizer(SText_File_Str[Month][22]);
              if (st_23.hasMoreTokens()) {
			      for(int j=33; j>(33-nDay[Month]); j--)
				  {
					   SLine23_Str[Month][33-j] = st_23.nextToken();
		               if ( WordType==0 ) { //CHT->CHS
		            	   SLine23_Str[Month][33-j] = translate(SLine23_Str[Month][33-j],Tran2Simp); 
				       }
				  }
              }
              //第24行
              StringTokenizer st_24 = new StringTokenizer(SText_File_Str[Month][23]);
              if(st_24.hasMoreTokens()) {
			      for(int j=33; j>(33-nDay[Month]); j--)
				  {
					   SLine24_Str[Month][33-j] = st_24.nextToken();
		               if ( WordType==0 ) { //CHT->CHS
		            	   SLine24_Str[Month][33-j] = translate(SLine24_Str[Month][33-j],Tran2Simp); 
				       }
				  }
              }
		  }
		  
		  StringTokenizer st25 = new StringTokenizer(SText_File_Str[Month][nDie]);
          if (st25.hasMoreTokens()) {
              SLine25_Str[Month][0] = st25.nextToken();
              if ( WordType==0 ) { //CHT->CHS
                  SLine25_Str[Month][0] = translate(SLine25_Str[Month][0],Tran2Simp); 
	      	  }
          }
          // 沒有內容時沿用第4行最後取出的前兩字
          StringTokenizer st26TMP = new StringTokenizer(SText_File_Str[Month][nDie+1]);
		  // This falls back to the first two characters of the last row-4 token longer than two
		  // characters.
		  String sBuff=SSubStr;
		  if ( st26TMP.hasMoreTokens())
		  {			  
			  sBuff=st26TMP.nextToken();
		      sBuff=sBuff.replace("+","");
		  }
          int nS_26_Idx=sBuff.length();
	      int nIdx1 = sBuff.indexOf("，");
          // 以全形逗號分成兩段
          if(nIdx1==-1) {
             nIdx1=nS_26_Idx;
          }
          // The text is split at the full-width comma, e.g. "甲，乙" gives "甲" and "乙".
          SLine26_Str[Month][0]=sBuff.substring(0,nIdx1);
		  SLine27_Str[Month][0]=sBuff.substring(nIdx1+1,nS_26_Idx);
		  
		  //有閏月時, 在第一個"農曆"之前的月份前加"閏"
		  if ( SLine26_Str[Month][0].indexOf("閏")!=-1 && SLine26_Str[Month][0].indexOf("至閏")==-1) {
			  for(int j=33; j>(33-nDay[Month]); j--)
			  {
			    if ( SLine4_Str[Month][33-j].length()==0) {
			      SLuanMonth_Str[Month][33-j]="閏"+SLuanMonth_Str[Month][33-j];
			    }
			    else { 
			        if ( !SLine4_Str[Month][33-j].substring(0,2).equals("農曆"))  {   
				      SLuanMonth_Str[Month][33-j]="閏"+SLuanMonth_Str[Month][33-j];
			        }
                    else {
			           break;
			        }
			    }
			  } //end for 
		  }		  
		  
		  String sNull="";
		  if (!Bype2) {
	  		  //第29行
	          StringTokenizer st28 = new StringTokenizer(SText_File_Str[Month][28]);
			  if (st28.hasMoreTokens() && !Bype2) {
	              sNull = st28.nextToken();
				  // Both "+" and "-" are removed from these single-value rows.
				  SLine29_Str[Month][0]=sNull.replace("+","");
				  SLine29_Str[Month][0]=SLine29_Str[Month][0].replace("-","");
			  }
	          //第30行
	          StringTokenizer st29 = new StringTokenizer(SText_File_Str[Month][29]);
			  if (st29.hasMoreTokens() && !Bype2) {
	              sNull = st29.nextToken();
				  SLine30_Str[Month][0]=sNull.replace("+","");
				  SLine30_Str[Month][0]=SLine30_Str[Month][0].replace("-","");
			  }
			  //第31行
	          StringTokenizer st30 = new StringTokenizer(SText_File_Str[Month][30]);
			  if (st30.hasMoreTokens() && !Bype2) {
	              sNull = st30.nextToken();
				  SLine31_Str[Month][0]=sNull.replace("+","");
				  SLine31_Str[Month][0]=SLine31_Str[Month][0].replace("-","");
			  }
			  //第32行
	          StringTokenizer st31 = new StringTokenizer(SText_File_Str[Month][31]);
			  if (st31.hasMoreTokens() && !Bype2) {
	              sNull = st31.nextToken();
				  SLine32_Str[Month][0]=sNull.replace("+","");
				  SLine32_Str[Month][0]=SLine32_Str[Month][0].replace("-","");
			  }
	              
			  //第34行
	          StringTokenizer st33 = new StringTokenizer(SText_File_Str[Month][33]);
			  // Row 32 is skipped here because it holds the second term suffix read through nEnD.
			  if (st33.hasMoreTokens() && !Bype2) {
				  sNull=st33.nextToken();
				  SLine34_Str[Month][0]=sNull.replace("+","");
				  SLine34_Str[Month][0]=SLine34_Str[Month][0].replace("-","");
			  }
			  //第35行
	          StringTokenizer st34 = new StringTokenizer(SText_File_Str[Month][34]);
			  if (st34.hasMoreTokens() && !Bype2) {
	              sNull=st34.nextToken();
				  SLine35_Str[Month][0]=sNull.replace("+","");
				  SLine35_Str[Month][0]=SLine35_Str[Month][0].replace("-","");
			  }
			  //第36行
	          StringTokenizer st35 = new StringTokenizer(SText_File_Str[Month][35]);
			  if (st35.hasMoreTokens() && !Bype2) {
	              sNull=st35.nextToken();
				  SLine36_Str[Month][0]=sNull.replace("+","");
				  SLine36_Str[Month][0]=SLine36_Str[Month][0].replace("-","");
			  }
			  //第37行
	          StringTokenizer st36 = new StringTokenizer(SText_File_Str[Month][36]);
			  if (st36.hasMoreTokens() && !Bype2) {
	              sNull=st36.nextToken();
				  SLine37_Str[Month][0]=sNull.replace("+","");
				  SLine37_Str[Month][0]=SLine37_Str[Month][0].replace("-","");
			  }
		  }
          
          
		  // The first solar-term name is in row 37 (23 in the Bype2 layout). The second name is in
		  // the following row.
		  int nDie37=37; // 節氣名稱所在的行
		  if (Bype2) {
			  nDie37=23;
		  }
          
		  //節氣名稱
          StringTokenizer st37Word= new StringTokenizer(SText_File_Str[Month][nDie37]);
          if (st37Word.hasMoreTokens()){
              SLine38_Str[Month][0]=st37Word.nextToken();
          }
          //本月第二個節氣名稱
          sBuff="";
          StringTokenizer st38AA = new StringTokenizer(SText_File_Str[Month][nDie37+1]);
          if (st38AA.hasMoreTokens()){
        	  SLine39_Str[Month][0]=st38AA.nextToken(); 
        	  sBuff=SLine39_Str[Month][0];
          }
          // If the second solar term is one of these twelve, the day boundary is the second term's
          // day. Otherwise the first term's name and day are used. A term index of -1 makes every
          // day use sBuff.
          if ( sBuff.equals("雨水") || sBuff.equals("春分") ||
               sBuff.equals("穀雨") || sBuff.equals("小滿") ||
               sBuff.equals("夏至") || sBuff.equals("大暑") ||
               sBuff.equals("處暑") || sBuff.equals("秋分") ||
               sBuff.equals("霜降") || sBuff.equals("小雪") ||
               sBuff.equals("冬至") || sBuff.equals("大寒")
        	 ) {
          	  nS_26_Idx=n24_Weather[Month][1]; 
          }
          else
          {
          	  sBuff=SLine38_Str[Month][0];
              nS_26_Idx=n24_Weather[Month][0]; 
          }

          // 節氣之前的日子用上一個節氣
          String AA="";
		  for(int j=0;j<33;j++) {
			  // The second character of the row 6 token selects the entry passed to GetYanYinHon.
			  String s=SLine6_Str[Month][j].substring(1,2);
			  int nJ=j+1;
			  // j+1 is compared with a 0-based term index, so the switch happens at j = nS_26_Idx
			  // - 1. For example, term index 10 switches at j = 9. Days before the switch use the
			  // term preceding sBuff.
			  if (nJ>=nS_26_Idx){
		          // "穀雨" is looked up under the key "AA雨", and the "小滿" branch below passes the
		          // same key. Both places must change together.
		          if ( sBuff.equals("穀雨") ) {
			          sBuff="AA雨";
		          }
				  AA=GetYanYinHon(sBuff.getBytes("UTF8"),s.getBytes("UTF8"));
			  }
			  else {
			      if ( sBuff.equals("雨水") ) {
				      AA=GetYanYinHon("大寒".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("春分") ) {
				      AA=GetYanYinHon("雨水".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("穀雨") ) { 
				      AA=GetYanYinHon("春分".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("小滿") ) { 
					  AA=GetYanYinHon("AA雨".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("夏至") ) {
					  AA=GetYanYinHon("小滿".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("大暑") ) {
					  AA=GetYanYinHon("夏至".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("處暑") ) {
					  AA=GetYanYinHon("大暑".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("秋分") ) {
					  AA=GetYanYinHon("處暑".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("霜降") ) {
					  AA=GetYanYinHon("秋分".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("小雪") ) {
					  AA=GetYanYinHon("霜降".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("冬至") ) {
					  AA=GetYanYinHon("小雪".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
			      else if ( sBuff.equals("大寒") ) {
					  AA=GetYanYinHon("冬至".getBytes("UTF8"),s.getBytes("UTF8"));
			      }
 			    }
		        if ( nQuery_Year>nServer_Year && (nQuery_Year!=(nServer_Year+1) || Month>1) ) {
			        SLine44_Str[Month][j]="＊";
			        SLine45_Str[Month][j]="＊";
		  	        SLine46_Str[Month][j]="＊";
			    }
			  	else {
					// AA needs three characters. If it is shorter, the slots not reached keep
					// their previous contents.
					try {
		                SLine44_Str[Month][j]=AA.substring(0,1);
		                SLine45_Str[Month][j]=AA.substring(1,2);
		                SLine46_Str[Month][j]=AA.substring(2,3);
					} catch(Exception ex) {
					}
				}
		  }

      }catch(Exception ex){
	  }
   }
 
}
