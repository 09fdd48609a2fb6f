package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service: fills the ad area with a plain "Ad" label instead of an ad.
 */
public final class AdLoader {

    private AdLoader() {
    }

    /**
     * @param activity Activity showing the ad
     * @param adLayout ad area to fill
     */
    public static void loadAd(final Activity activity, final LinearLayout adLayout) {
        final TextView adView = new TextView(activity);
        adView.setText("Ad");
        adLayout.removeAllViews();
        adLayout.addView(adView);
    }
}
