package com.renroTor.CFarmcale2100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GetBroadcast extends BroadcastReceiver{

  @Override
  public void onReceive(Context context, Intent intent) {
    "android.intent.action.PACKAGE_RESTARTED".equals(intent.getAction());
  }
}
