// Stand-in for the Mobile Ads SDK's ad listener (the ad service can't be had here): the six callbacks
// the app overrides, in the old SDK's signatures; the stand-in never fires them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }
    public void onAdFailedToLoad(int errorCode) { }
    public void onAdOpened() { }
    public void onAdLeftApplication() { }
    public void onAdClosed() { }
    public void onAdClicked() { }
}
