/*
 * Plain holder for a queried date, day and per-month arrays, density and selection.
 */
package com.renroTor.CFarmcale2100;

 class  RetValue
{
	int nQuery_Year;
	int nQuery_Month;
	int nQuery_Day;
	int[] nDay = new int[12];
	int     nWeek;	
	int[][]  n24_Weather = new int[12][3];
	int     density;
	int     nKeySelectItem;
}
