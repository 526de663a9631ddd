/*
 * Plain mutable holder for a selected date, today's date, grid positions, menu state, day and
 * lunar-day texts, and a queried date.
 */
package com.renroTor.CFarmcale2100;

class  Note_RetValue
{
	//回傳日期
	int  nYear;
	int  nMonth;
	int  nDAY;
	int     nToday_Year;
	int		nToday_Mon;
	int	    nToday_Day;
	int		nGselX;
	int     nGselY;
	boolean MenuStatus;
	
	int     nGToday_selX;
	int     nGToday_selY;

	/**
	 * Both text arrays have 42 fixed slots, so any index written must lie in 0 to 41.
	 */
	String  SDay_Text[]= new String[42];
	String  SLunarDay_Text[]= new String[42];
	/*--------------查詢回傳日期年月-----------------*/	
	int nDialog_Queyr_Yeare;
	int nDialog_Query_Month;
	int nDialog_Query_Day;
}
