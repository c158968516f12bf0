// Stand-in for the ads library (com.gi.adslibrary): no ad network is called.
package com.gi.adslibrary;

import android.app.Activity;
import android.widget.Toast;

/**
 * The cached interstitial is a plain toast.
 */
public class AdsLibBinding {

	public static void loadAdsConfig(Activity activity) {
	}

	public static void cacheInterstitial(Activity activity) {
	}

	public static void showCachedInterstitial(Activity activity) {
		Toast.makeText(activity.getApplicationContext(), "Ad", Toast.LENGTH_SHORT).show();
	}
}
