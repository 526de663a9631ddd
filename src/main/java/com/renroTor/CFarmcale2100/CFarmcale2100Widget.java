/*
 * Starts UpdateWidgetService when the widget is first enabled and on each update request. Below
 * Android O it uses startService; from O on it uses startForegroundService. The provider keeps no
 * widget state itself, and deletion and disabling only defer to the base class.
 */
package com.renroTor.CFarmcale2100;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CFarmcale2100Widget extends AppWidgetProvider {

  /**
   * Holds only the intent from the latest start below O; each call replaces it.
   */
  private Intent intent;

  @Override
  public void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);
    // Logs at error level for every broadcast the provider receives, before any callback runs.
    Log.e("CFarmcale2100Widget","onReceive");
  }  

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
      int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    Log.e("CFarmcale2100Widget","onUpdate");
    // From Android O on, starting a background service this way throws IllegalStateException, so
    // from O the service is started as a foreground service (it calls startForeground).
    if ( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
      intent = new Intent(context, UpdateWidgetService.class);
      context.startService(intent);
    } else context.startForegroundService(new Intent(context, UpdateWidgetService.class));
  }

  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);
    Log.e("CFarmcale2100Widget","onEnabled");
    // Uses the same version split as onUpdate, so enabling and updating start the same service.
    if ( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
      intent = new Intent(context, UpdateWidgetService.class);
      context.startService(intent);
    } else context.startForegroundService(new Intent(context, UpdateWidgetService.class));
  }

  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
  }

  @Override
  public void onDisabled(Context context) {
    super.onDisabled(context);
  }
}
