/*
 * Holds row texts for an hour view. Most rows have twelve slots and four have one, alongside the
 * selected item and the current view.
 */
package com.renroTor.CFarmcale2100;

class RetValue_Hour {
	// 宿
	String[] SLine1_Str = new String[12];
	// 時
	String[] SLine2_Str = new String[12];
	// 吉神
	String[] SLine4_Str = new String[12];
	// 凶煞
	String[] SLine5_Str = new String[12];
	// 空亡
	String[] SLine6_Str = new String[12];
	// 喜神
	String[] SLine7_Str = new String[12];
	// 陽貴
	String[] SLine8_Str = new String[1];
	// 陰貴
	String[] SLine9_Str = new String[1];
	// 陽得
	String[] SLine10_Str = new String[1];
	// 陰得
	String[] SLine11_Str = new String[1];
	// 諺語
	String[] HourContBest = new String[12];
	/**
	 * Twelve slots, matching HourContBest.
	 */
	String[] HourContBed = new String[12];
	// 理事
	String[] SLine3_Str = new String[12];
	// 地支沖煞
	String[] SLine12_Str = new String[12];
	int nKeySelectItem;
	int nWhich_View;
}
