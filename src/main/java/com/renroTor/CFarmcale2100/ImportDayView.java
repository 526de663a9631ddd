/*
 * Activity that only shows the importday_view layout and has no logic of its own.
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.os.Bundle;

public class ImportDayView extends Activity {	

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.importday_view);
	}

}
