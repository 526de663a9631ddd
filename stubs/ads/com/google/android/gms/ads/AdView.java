// Stand-in for the Mobile Ads SDK's banner view (the ad service can't be had here): a plain, empty
// View that a layout can hold. It loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) { super(context); }
    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void loadAd(AdRequest request) { }
    public void setAdListener(AdListener adListener) { listener = adListener; }
}
