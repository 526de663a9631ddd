package com.renroTor.CFarmcale2100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by UpdateWidgetService for the clock tick and clock changes: a start with no extras
 * makes the service redraw the widgets.
 */
public class TimeReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    context.startService(new Intent(context, UpdateWidgetService.class));
  }
}
