// Stand-in for the Mobile Ads SDK's initialisation status (the ad service can't be had here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus { }
