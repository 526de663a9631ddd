/*
 * Plain holder carrying only the selected key item.
 */
package com.renroTor.CFarmcale2100;

 class  RetValue_Day
{
	int    nKeySelectItem;
}
