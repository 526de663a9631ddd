/*
 * Starts UpdateWidgetService when the widget is enabled or asked to update, with startService
 * below Android O and startForegroundService from O on. Unlike the small widget provider, it also
 * starts the service on deletion and on disabling, but only below O; from O on those two events
 * start nothing. Its log lines use the same tag as CFarmcale2100Widget, so the two providers
 * cannot be told apart in the log.
 */
package com.renroTor.CFarmcale2100;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CFarmcale2100WidgetMedium extends AppWidgetProvider {

  private Intent intent;

  @Override
  public void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);
    // This tag matches the other provider's, so this line gives no sign of which widget size
    // received the broadcast.
    Log.e("CFarmcale2100Widget","onReceive");
  }  

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
      int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    Log.e("CFarmcale2100Widget","onUpdate");
    if ( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
      intent = new Intent(context, UpdateWidgetService.class);
      context.startService(intent);
    } else context.startForegroundService(new Intent(context, UpdateWidgetService.class));
  }

  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);
    Log.e("CFarmcale2100Widget","onEnabled");
    if ( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
      intent = new Intent(context, UpdateWidgetService.class);
      context.startService(intent);
    } else context.startForegroundService(new Intent(context, UpdateWidgetService.class));
  }

  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
    Log.e("************************* CFarmcale2100Widget ","onDeleted");
    // This branch has no else, so on O and later deleting a widget starts no service.
    if ( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
      intent = new Intent(context, UpdateWidgetService.class);
      context.startService(intent);
    }
  }

  @Override
  public void onDisabled(Context context) {
    super.onDisabled(context);
    Log.e("************************* CFarmcale2100Widget ","onDisabled");
    // Like onDeleted, disabling starts the service only below O.
    if ( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
      intent = new Intent(context, UpdateWidgetService.class);
      context.startService(intent);
    }
  }
}
