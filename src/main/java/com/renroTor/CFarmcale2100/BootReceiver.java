package com.renroTor.CFarmcale2100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Started at boot, and on each clock tick while NoteViewService or UpdateWidgetService runs:
 * keeps the note reminder service running.
 */
public class BootReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    context.startService(new Intent(context, NoteViewService.class));
  }
}
