/*
 * Opens the ImportDayAlarm screen each time the broadcast arrives. NEW_TASK lets a receiver's
 * non-activity context start it, and CLEAR_TOP brings an existing instance forward.
 */
package com.renroTor.CFarmcale2100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent){
    Intent myIntent = new Intent(context, ImportDayAlarm.class);
    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
                      Intent.FLAG_ACTIVITY_CLEAR_TOP );
    context.startActivity(myIntent);
  }

}
