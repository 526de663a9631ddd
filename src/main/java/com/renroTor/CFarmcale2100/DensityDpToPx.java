package com.renroTor.CFarmcale2100;

import android.content.Context;

/**
 * dp to pixels with the screen's real density, rounded half away from zero, so -5 dp and 5 dp
 * give pixel counts of the same size.
 */
public class DensityDpToPx {
	public static int dpToPx(Context context, int dp) {
		float px = dp * context.getResources().getDisplayMetrics().density;
		return (int) (px < 0 ? px - 0.5f : px + 0.5f);
	}
}
