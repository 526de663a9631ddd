/*
 * Plain holder with a single field recording which view is shown.
 */
package com.renroTor.CFarmcale2100;

class RetValue_Year {

	int nWhich_View;

}
