/*
 * Plain holder for which view is shown and the selected key item.
 */
package com.renroTor.CFarmcale2100;

 class  RetValue_YearLock
{
	int     nWhich_View;
	int     nKeySelectItem;
}
